/*
 * Runs on the UI thread after the page submits. Non-empty pay info goes to OnSuccess and anything
 * else to OnError, and the dialog is closed either way.
 */
package com.melsavan.channel.customh5pay;

import android.text.TextUtils;

final class SubmitRunnable
    implements Runnable
{

    final CustomH5WebViewDlg dialog;
    final String payInfo;

    SubmitRunnable(CustomH5WebViewDlg dialog, String payInfo)
    {
        this.dialog = dialog;
        this.payInfo = payInfo;
    }

    @Override
    public final void run()
    {
        // TextUtils.isEmpty treats both null and "" as empty, so a page that submits no value
        // takes the error path.
        if (!TextUtils.isEmpty(payInfo))
        {
            dialog.mWebCallback.OnSuccess(payInfo);
            dialog.dismiss();
        } else
        {
            dialog.mWebCallback.OnError("页面提交数据为空");
            dialog.dismiss();
        }
    }
}
