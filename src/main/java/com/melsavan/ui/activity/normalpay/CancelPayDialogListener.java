/*
 * Handles the confirm button of the cancel-payment prompt. It records event 11007 and closes the
 * dialog. It then reports result code 2 through the shared callback, with an empty second argument
 * and the melsavan_ui_callback_cancel_pay string, and finally closes the full pay hub.
 */
package com.melsavan.ui.activity.normalpay;

import android.content.DialogInterface;

import com.melsavan.interfaces.callback.CallbackUtil;
import com.melsavan.utils.EventTracker;

/**
 * 点击弹出提示对话框的确认键响应</ br>
 * 
 * 
 */
final class CancelPayDialogListener implements DialogInterface.OnClickListener {
    final PayHubActivity activity;

    CancelPayDialogListener(PayHubActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventTracker.trackEvent("11007", null);
        dialog.dismiss();
        dialog.cancel();
        CallbackUtil.getCallback()
                .onPayResult(
                        2,
                        "",
                        activity.getResString("melsavan_ui_callback_cancel_pay"));
        activity.finishFullPayHub();
    }
}
