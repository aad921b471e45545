/*
 * Closes the dialog whose button was pressed, dismissing and then cancelling it, with no other
 * effect on the pay hub.
 */
package com.melsavan.ui.activity.normalpay;

import android.content.DialogInterface;

final class PayHubDismissListener  implements DialogInterface.OnClickListener{
	final PayHubActivity activity;
	PayHubDismissListener(PayHubActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {		
		dialog.dismiss();
		dialog.cancel();			
	}

}
