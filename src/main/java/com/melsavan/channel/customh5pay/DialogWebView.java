package com.melsavan.channel.customh5pay;

import android.content.Context;
import android.webkit.WebView;

final class DialogWebView extends WebView
{

    final CustomH5WebViewDlg dialog;

    DialogWebView(CustomH5WebViewDlg customh5webviewdlg, Context context)
    {
        super(context);
        dialog = customh5webviewdlg;
    }
}
