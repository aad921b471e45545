package com.melsavan.ui.activity.iapppay;

import android.content.DialogInterface;

/**
 * Negative button of the exit dialog: closes the dialog, the hub stays.
 */
final class ExitDialogCancelListener implements DialogInterface.OnClickListener {
	final IAppPayHubActivity hubActivity;

	ExitDialogCancelListener(IAppPayHubActivity hubActivity) {
		this.hubActivity = hubActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();
	}
}
