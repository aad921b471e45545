/*
 * Dismisses the dialog held in PayTypeListView.dialog rather than the one passed in, so showDialog
 * must have set that field first.
 */
package com.melsavan.ui.activity.normalpay;

import android.content.DialogInterface;

final class DialogDismissListener
	implements DialogInterface.OnClickListener
{

	DialogDismissListener(PayTypeListView payTypeView)
	{
		this.payTypeView = payTypeView;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		
		payTypeView.dialog.dismiss();
	}

	private final PayTypeListView payTypeView;
}
