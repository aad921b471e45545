/*
 * Closes the clicked dialog and records tracking event 12005 when the minimum-pay schema has a VC
 * value, or 12007 when VC is null. Unlike the pay listener, it starts no payment.
 */
package com.melsavan.ui.activity.normalpay;

import android.content.DialogInterface;

import com.melsavan.interfaces.network.protocol.schemas.Min_Pay_Schema;

final class PayTypeGroupCancelListener
	implements DialogInterface.OnClickListener
{

	PayTypeGroupCancelListener(PayTypeGroupsActivity activity, Min_Pay_Schema minPaySchema)
	{
		this.activity = activity;
		this.minPaySchema = minPaySchema;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		dialog.cancel();
		 if (minPaySchema.VC != null)
		 {
			 com.melsavan.utils.EventTracker.trackEvent("12005", null);
		 }
		 else
		 {
			 com.melsavan.utils.EventTracker.trackEvent("12007", null);
		 }
	}

	private final PayTypeGroupsActivity activity;
	private final Min_Pay_Schema minPaySchema;
}
