package com.melsavan.channel.customh5pay;

import android.text.TextUtils;

final class SubmitRunnable
    implements Runnable
{

    final CustomH5WebViewDlg dialog;
    final String payInfo;

    SubmitRunnable(CustomH5WebViewDlg customh5webviewdlg, String s)
    {
        dialog = customh5webviewdlg;
        payInfo = s;
    }

    @Override
    public final void run()
    {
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
