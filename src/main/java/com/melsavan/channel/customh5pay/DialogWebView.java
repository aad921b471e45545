/*
 * Plain WebView that keeps a reference to its hosting dialog and adds no behavior of its own.
 */
package com.melsavan.channel.customh5pay;

import android.content.Context;
import android.webkit.WebView;

final class DialogWebView extends WebView
{

    final CustomH5WebViewDlg dialog;

    DialogWebView(CustomH5WebViewDlg dialog, Context context)
    {
        super(context);
        this.dialog = dialog;
    }
}
