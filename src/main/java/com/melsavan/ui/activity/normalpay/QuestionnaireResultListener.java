package com.melsavan.ui.activity.normalpay;

import android.app.Dialog;

import com.melsavan.ui.widget.QuestionnaireCallBack;

/**
 * Maps the chosen option to its survey id before passing the result to PayHubActivity.
 */
final class QuestionnaireResultListener implements QuestionnaireCallBack {
	public final void callBack(Dialog dialog, int checkbox, boolean result) {
		String selectIds = "";
		String selectId = "";
		if (checkbox != -1) {
			// checkbox is 1-based into surveyOptions. -1, 0 or an out-of-range value leaves the id
			// empty.
			if (checkbox > 0 && checkbox <= hubActivity.surveyOptions.length)
				selectId = hubActivity.surveyOptions[checkbox - 1].id + "";
		}

		// A true result appends ",0": id 5 gives "5,0", and no selection gives ",0".
		if (result)
			selectIds = selectId + ",0";
		else
			selectIds = selectId;

		PayHubActivity.startFeedBack(hubActivity, 0, selectIds, result);
	}

	QuestionnaireResultListener(PayHubActivity payhubactivity) {
		super();
		hubActivity = payhubactivity;
	}

	private final PayHubActivity hubActivity;
}
