/*
 * Dialog button handler that ends the pay hub and then passes the stored result code and message
 * to the activity's pay callback. Afterwards it drops the activity's reference to that callback.
 */
package com.melsavan.ui.activity;

import android.content.DialogInterface;

final class PayResultDialogListener implements DialogInterface.OnClickListener {
    final PayBaseActivity.MessageHandler handler;
    final int resultCode;
    final String message;

    PayResultDialogListener(PayBaseActivity.MessageHandler handler, int resultCode, String message) {
        this.handler = handler;
        this.resultCode = resultCode;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        handler.activity.finishFullPayHub();
        handler.activity.payCallback.onPayResult(resultCode, "", message);
        handler.activity.payCallback = null;
    }
}
