package com.melsavan.ui.activity.normalpay;

import android.content.DialogInterface;

/**
 * Negative button of the exit dialog: closes the dialog, the hub stays.
 */
final class ExitDialogCancelListener implements DialogInterface.OnClickListener {
	final PayHubActivity activity;

	ExitDialogCancelListener(PayHubActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();
	}
}
