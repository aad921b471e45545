/*
 * Cancel handler for the minimum-payment prompt. It closes the dialog and records event 12005 when
 * the schema's VC is set or 12007 otherwise. Unlike MinPayConfirmListener, it starts no payment.
 */
package com.melsavan.ui.activity.normalpay;

import android.content.DialogInterface;

import com.melsavan.interfaces.network.protocol.schemas.Min_Pay_Schema;
import com.melsavan.utils.EventTracker;

final class MinPayDismissListener  implements DialogInterface.OnClickListener{
	final PayTypeListView listView;		
	final Min_Pay_Schema minPaySchema;
	MinPayDismissListener(PayTypeListView payTypeListView,Min_Pay_Schema minPaySchema) {
		super();
		this.listView = payTypeListView;		
		this.minPaySchema = minPaySchema;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {		
		dialog.dismiss();
		dialog.cancel();	
		if(this.minPaySchema.VC!=null){
		    EventTracker.trackEvent("12005", null);		
		}else{
			EventTracker.trackEvent("12007", null);			
		}		
	}

}
