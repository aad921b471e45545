/*
 * Finishes the questionnaire submission started by SurveySubmitCallback. Failure and success run
 * the same steps: hide the progress bar, report result code 2 with the cancel-pay string, close
 * the pay hub and close the questionnaire dialog. The cancel is therefore reported whether or not
 * the submission succeeded.
 */
package com.melsavan.ui.activity.normalpay;

import android.app.Dialog;

import com.melsavan.interfaces.ISurveySubmitCallback;
import com.melsavan.interfaces.callback.CallbackUtil;
import com.melsavan.sdk.main.MelsaVanFactory;

final class SurveySubmitResultCallback implements ISurveySubmitCallback {
	final SurveySubmitCallback outerCallback;
	final Dialog dialog;
	
	SurveySubmitResultCallback(SurveySubmitCallback surveySubmitCallback,Dialog dialog) {
		super();
		this.outerCallback = surveySubmitCallback;
		this.dialog = dialog;
	}

	@Override
	public void onFailed() {
		MelsaVanFactory.mSDKMain.progressBarDismiss();				
		CallbackUtil.getCallback().onPayResult(2, "",outerCallback.activity.getResString( "melsavan_ui_callback_cancel_pay"));	
		outerCallback.activity.finishFullPayHub();	
		dialog.dismiss();		
		dialog.cancel();
	}

	@Override
	public void onSuccess() {
		MelsaVanFactory.mSDKMain.progressBarDismiss();				
		CallbackUtil.getCallback().onPayResult(2, "",outerCallback.activity.getResString( "melsavan_ui_callback_cancel_pay"));	
		outerCallback.activity.finishFullPayHub();	
		dialog.dismiss();		
		dialog.cancel();		
		
	}

}
