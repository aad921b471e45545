/*
 * Handles the cancel choice of the pay-cancel questionnaire. It records event 11009; when the user
 * opts out of future prompts it also records 11010 and stores USER_QUESTION_SHOW as false. It then
 * closes the dialog, reports result code 2 with the cancel-pay string, and closes the pay hub.
 */
package com.melsavan.ui.activity.normalpay;

import android.app.Dialog;

import com.melsavan.interfaces.callback.CallbackUtil;
import com.melsavan.ui.widget.QuestionnaireCallBack;
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;

final  class QuestionnaireCancelCallback  implements QuestionnaireCallBack{
	final PayHubActivity activity;

	

	QuestionnaireCancelCallback(PayHubActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void callBack(Dialog dialog, int result, boolean isShowLessForever) {
		EventTracker.trackEvent("11009", null);
		if(isShowLessForever){		
			EventTracker.trackEvent("11010", null);			
			activity.preferences.put("USER_QUESTION_SHOW", false);		
    		Logger.debug("用户点击下次不再询问按钮");
		}
		dialog.dismiss();		
		dialog.cancel();
		CallbackUtil.getCallback().onPayResult(2, "",activity.getResString( "melsavan_ui_callback_cancel_pay"));
		activity.finishFullPayHub();
	}

}
