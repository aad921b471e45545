/*
 * Closes the clicked dialog and records tracking event 12004 when the minimum-pay schema has a VC
 * value, or 12006 when VC is null. It then asks PayTypeGroupsActivity to pay with the chosen pay
 * type, so the event is always logged before payment starts.
 */
package com.melsavan.ui.activity.normalpay;

import android.content.DialogInterface;

import com.melsavan.interfaces.network.protocol.schemas.Min_Pay_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;

final class PayTypeGroupPayListener
	implements DialogInterface.OnClickListener
{

	PayTypeGroupPayListener(PayTypeGroupsActivity activity, Min_Pay_Schema minPaySchema, Paytype_Schema paytypeSchema)
	{
		this.activity = activity;
		this.minPaySchema = minPaySchema;
		this.paytypeSchema = paytypeSchema;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		dialog.cancel();
		 if (minPaySchema.VC != null)
		 {
			 com.melsavan.utils.EventTracker.trackEvent("12004", null);
		 }
		 else
		 {
			 com.melsavan.utils.EventTracker.trackEvent("12006", null);
		 }
		 activity.pay(paytypeSchema);
	}

	private final PayTypeGroupsActivity activity;
	private final Min_Pay_Schema minPaySchema;
	private final Paytype_Schema paytypeSchema;
}
