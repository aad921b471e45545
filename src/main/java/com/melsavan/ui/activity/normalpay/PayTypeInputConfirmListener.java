/*
 * Validates a card number from the pay-type input dialog and, on success, stores it on the shared
 * Cashier and starts payment for the held pay type. Spaces are stripped, then the number must pass
 * InputValidator and match a length on the list view picked by checkType. On failure a toast names
 * the expected length and the handler returns before dismissing the dialog.
 */
package com.melsavan.ui.activity.normalpay;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.utils.InputValidator;

final class PayTypeInputConfirmListener implements DialogInterface.OnClickListener{
	
	final PayTypeListView listView;
	final EditText cardNoInput;
	final int checkType;
	final Paytype_Schema paytype;

	PayTypeInputConfirmListener(PayTypeListView payTypeListView,EditText cardNoInput,int checkType,Paytype_Schema paytype) {
		super();
		this.listView = payTypeListView;
		this.cardNoInput = cardNoInput;
		this.checkType = checkType;
		this.paytype = paytype;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
    	String cardNo = this.cardNoInput.getText().toString().trim().replaceAll(" ", "");
    	// checkType 1 checks against trueMoneyMaxLength with aipay_truemoney_check; any other
    	// value checks against gsCashMaxLength with halo_truemoney_check.
    	if(checkType==1){
    	if(!InputValidator.isValid(cardNo)||cardNo.length()!=this.listView.trueMoneyMaxLength){
    		Toast.makeText(this.listView.context, String.format(ResourceHelper.getString2(this.listView.context, "aipay_truemoney_check"), this.listView.trueMoneyMaxLength), Toast.LENGTH_SHORT).show();
	    	return ;
	    	}
    	}else{
	    	if(!InputValidator.isValid(cardNo)||cardNo.length()!=this.listView.gsCashMaxLength){
	    		Toast.makeText(this.listView.context, String.format(ResourceHelper.getString2(this.listView.context, "halo_truemoney_check"), this.listView.gsCashMaxLength), Toast.LENGTH_SHORT).show();
		    	return ;
		    	}
    	}
    	Cashier.instance().setCardNo(cardNo);
    	// The list view's context is cast to PayHubActivity, so that context must be a
    	// PayHubActivity.
    	MelsaVanFactory.mSDKMain.startPay(MelsaVanFactory.mSDKMain.buildPayInfo(this.paytype), (PayHubActivity)this.listView.context);
    	this.listView.dialog.dismiss();			
	}

}
