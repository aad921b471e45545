package com.melsavan.ui.activity.normalpay;

import android.app.Dialog;

import com.melsavan.ui.widget.QuestionnaireCallBack;

/**
 * Maps the chosen option to its survey id before passing the result to PayHubActivity.
 */
final class QuestionnaireResultListener implements QuestionnaireCallBack {
	public final void callBack(Dialog dialog, int index, boolean isShowLessForever) {
		String selectIds = "";
		String selectId = "";
		if (index != -1) {
			// index is 1-based into surveyOptions. -1, 0 or an out-of-range value leaves the id
			// empty.
			if (index > 0 && index <= hubActivity.surveyOptions.length)
				selectId = hubActivity.surveyOptions[index - 1].id + "";
		}

		// A true isShowLessForever appends ",0": id 5 gives "5,0", and no selection gives ",0".
		if (isShowLessForever)
			selectIds = selectId + ",0";
		else
			selectIds = selectId;

		PayHubActivity.startFeedBack(hubActivity, 0, selectIds, isShowLessForever);
	}

	QuestionnaireResultListener(PayHubActivity hubActivity) {
		super();
		this.hubActivity = hubActivity;
	}

	private final PayHubActivity hubActivity;
}
