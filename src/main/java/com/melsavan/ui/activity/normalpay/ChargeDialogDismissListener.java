/*
 * Button handler that dismisses the list view's stored dialog, not the argument, so
 * listView.dialog must reference the dialog shown.
 */
package com.melsavan.ui.activity.normalpay;

import android.content.DialogInterface;

final class ChargeDialogDismissListener implements DialogInterface.OnClickListener {
	   final ChargeTypeListView  listView;

	ChargeDialogDismissListener(ChargeTypeListView chargeTypeListView) {
		super();
		this.listView = chargeTypeListView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
    	this.listView.dialog.dismiss();
		
	}

}
