/*
 * Questionnaire callback that only closes the dialog and ignores the result and opt-out flag: no
 * event is tracked, no preference is stored and no pay result is reported.
 */
package com.melsavan.ui.activity.normalpay;

import android.app.Dialog;

import com.melsavan.ui.widget.QuestionnaireCallBack;

final class QuestionnaireDismissCallback implements QuestionnaireCallBack {
    final PayHubActivity activity;


    QuestionnaireDismissCallback(PayHubActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void callBack(Dialog dialog, int result, boolean isShowLessForever) {
        dialog.dismiss();
        dialog.cancel();
    }

}
