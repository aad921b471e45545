package com.melsavan.ui.activity.normalpay;

import android.content.DialogInterface;

import com.melsavan.interfaces.network.protocol.schemas.Min_Pay_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;

/**
 * Confirm button of the minimum-pay tip on the group screen.
 */
final class PayTypeGroupPayListener
	implements DialogInterface.OnClickListener
{

	PayTypeGroupPayListener(PayTypeGroupsActivity paytypegroupsactivity, Min_Pay_Schema min_pay_schema, Paytype_Schema paytype_schema)
	{
		activity = paytypegroupsactivity;
		minPaySchema = min_pay_schema;
		paytypeSchema = paytype_schema;
	}

	public final void onClick(DialogInterface dialog, int another)
	{
		dialog.dismiss();
		dialog.cancel();
		 // Logs 12004 when VC is set and 12006 otherwise. minPaySchema must be non-null.
		 if (minPaySchema.VC != null)
		 {
			 com.melsavan.utils.EventTracker.trackEvent("12004", null);
		 }
		 else
		 {
			 com.melsavan.utils.EventTracker.trackEvent("12006", null);
		 }
		 // Payment is handed to the activity only after the dialog is closed and the event is
		 // logged.
		 activity.pay(paytypeSchema);
	}

	private final PayTypeGroupsActivity activity;
	private final Min_Pay_Schema minPaySchema;
	private final Paytype_Schema paytypeSchema;
}
