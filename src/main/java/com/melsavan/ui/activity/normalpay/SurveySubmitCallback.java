/*
 * Handles submitting the pay-cancel questionnaire. An index of -1 shows a toast asking for a
 * choice and leaves the dialog open. Otherwise it builds a choice-id string, records event 11008,
 * applies the opt-out, shows a progress bar and submits the choices. SurveySubmitResultCallback
 * then finishes the flow.
 */
package com.melsavan.ui.activity.normalpay;

import android.app.Dialog;

import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.widget.QuestionnaireCallBack;
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;

final class SurveySubmitCallback implements QuestionnaireCallBack {
  final PayHubActivity activity;
	
	SurveySubmitCallback(PayHubActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void callBack(Dialog dialog, int index, boolean isShowLessForever) {
		Logger.debug("paycancle--点击的选项--index="+index);  
		if(index==-1){       
    		
    		activity.showToastAtCenter(activity.getResString("halo_paycancle_no_select"));
    		
		}else{ 
			
    		
    		
			String choiceIds = "";
			
			// The index is 1-based into surveyOptions, and 0 or an out-of-range value leaves the
			// ids empty. Example: index 2 with the opt-out set gives the second option's id
			// followed by ",0".
			if(index>0&&index<=activity.surveyOptions.length){
				choiceIds+=activity.surveyOptions[index-1].id;
			}						
			EventTracker.trackEvent("11008", null);
			if(isShowLessForever){		
				EventTracker.trackEvent("11010", null);			
				activity.preferences.put("USER_QUESTION_SHOW", false);		
	    		Logger.debug("用户点击下次不再询问按钮");
	    		choiceIds+=",0";
			}
			
			MelsaVanFactory.mSDKMain.showProgressBar(activity, "Loading...");
			MelsaVanFactory.mSDKMain.submitSurveyOptions(0, choiceIds, "", "",new SurveySubmitResultCallback(this,dialog));
		}					
    	
	}

}
