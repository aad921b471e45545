/*
 * Handles the outcome of submitting the feedback survey. Both outcomes first dismiss the SDK
 * progress bar and then branch on the activity's feedbackType. Type 1 stays on the feedback screen
 * after a failure and closes it after a success. Any other type reports result code 2 with the
 * cancel-payment text to the registered callback and ends the pay hub, whichever way the submit
 * went.
 */
package com.melsavan.ui.activity;

import android.text.TextUtils;

import com.melsavan.interfaces.ISurveySubmitCallback;
import com.melsavan.interfaces.callback.CallbackUtil;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.utils.ChannelIdHelper;
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;

final class FeedBackSubmitCallback implements ISurveySubmitCallback {
    final FeedBackActivity activity;

    FeedBackSubmitCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailed() {
        Logger.debug(FeedBackActivity.TAG + "：提交问卷失败");
        MelsaVanFactory.mSDKMain.progressBarDismiss();
        // After a failure of type 1, the submit button is re-enabled only when non-blank content
        // is present. The toast tells a missing network apart from any other failure.
        if (activity.feedbackType == 1) {
            if (!TextUtils.isEmpty(activity.feedbackContent.trim())) {
                activity.submitButton.setEnabled(true);
            }
            if (!ChannelIdHelper.isNetworkConnected(activity)) {
                activity.showToastAtCenter(ResourceHelper.getString(activity,
                        "halo_network_unconnent"));
            } else {
                activity.showToastAtCenter(ResourceHelper.getString(activity,
                        "halo_feed_back_submit_failed"));
            }
        } else {
            CallbackUtil.getCallback().onPayResult(2, "", ResourceHelper
                    .getString(activity, "melsavan_ui_callback_cancel_pay"));
            activity.finishFullPayHub();
        }
    }

    @Override
    public final void onSuccess() {

        Logger.debug(FeedBackActivity.TAG + "：提交问卷成功");
        // The USER_QUESTION_SHOW preference is cleared, and event 11008 recorded, only when a
        // shown survey is submitted successfully, so a failed submit leaves the flag as it was.
        if (activity.surveyShown) {
            EventTracker.trackEvent("11008", null);
            activity.preferences.put("USER_QUESTION_SHOW", false);
        }
        MelsaVanFactory.mSDKMain.progressBarDismiss();
        if (activity.feedbackType == 1) {
            activity.finish();
        } else {
            CallbackUtil.getCallback().onPayResult(2, "", ResourceHelper
                    .getString(activity, "melsavan_ui_callback_cancel_pay"));
            activity.finishFullPayHub();
        }
    }

}
