/*
 * Confirm handler for the minimum-payment prompt. It closes the dialog, records event 12004 when
 * the schema's VC is set or 12006 otherwise, and then starts payment with the held pay type
 * through the list view.
 */
package com.melsavan.ui.activity.normalpay;

import android.content.DialogInterface;

import com.melsavan.interfaces.network.protocol.schemas.Min_Pay_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.utils.EventTracker;

final class MinPayConfirmListener implements DialogInterface.OnClickListener{
	
	final PayTypeListView listView;
	final Min_Pay_Schema minPaySchema;
	final Paytype_Schema paytypeSchema;

	MinPayConfirmListener(PayTypeListView payTypeListView,Min_Pay_Schema minPaySchema,Paytype_Schema paytypeSchema) {
		super();
		this.listView = payTypeListView;
		this.minPaySchema = minPaySchema;
		this.paytypeSchema = paytypeSchema;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {		
		dialog.dismiss();	
		dialog.cancel();
		// VC only decides which event is recorded; payment starts the same way in both branches.
		if(this.minPaySchema.VC!=null){
		    EventTracker.trackEvent("12004", null);		
		}else{
			EventTracker.trackEvent("12006", null);			
		}	
	 this.listView.startPay(this.paytypeSchema);    	
	}

}
