/*
 * WebView client for the payment dialog. It tracks page-start and page-finish events with a
 * timestamp, creates the progress dialog on start and dismisses it on finish, and cancels any load
 * that hits an SSL error. The event codes depend on the dialog's charge flag.
 */
package com.melsavan.channel.customh5pay;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;

import java.util.HashMap;
import java.util.Map;

final class DialogWebViewClient extends WebViewClient
{

    final CustomH5WebViewDlg dialog;

    DialogWebViewClient(CustomH5WebViewDlg dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onPageFinished(WebView webview, String url)
    {
        Logger.verbose("onPageFinished url " + url);
        // The progress dialog is null if no page has started through this client, because only
        // onPageStarted creates it.
        if (dialog.m_pDialog != null)
        {
            dialog.m_pDialog.dismiss();
        }
        Map map = new HashMap();
        // Epoch milliseconds stored as text, so the start and finish events of one page can be
        // compared.
        map.put("time", "" + System.currentTimeMillis());
        if (dialog.isCharge)
        {
            EventTracker.trackEvent("13008", map);
        } else
        {
            EventTracker.trackEvent("12003", map);
        }
        super.onPageFinished(webview, url);
    }

    @Override
    public final void onPageStarted(WebView webview, String url, Bitmap bitmap)
    {
        Logger.info("onPageStarted url " + url);
        Map map = new HashMap();
        map.put("time", "" + System.currentTimeMillis());
        if (dialog.isCharge)
        {
            EventTracker.trackEvent("13007", map);
        } else
        {
            EventTracker.trackEvent("12002", map);
        }
        dialog.addLoadingProgress();
        super.onPageStarted(webview, url, bitmap);
    }

    @Override
    public final void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror)
    {
        // cancel stops the failing load instead of proceeding past the certificate error.
        sslerrorhandler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        Logger.debug("shouldOverrideUrlLoading loading url :" + url);
        // Returns the default result, so the WebView itself loads every URL; this override only
        // logs it.
        return super.shouldOverrideUrlLoading(webview, url);
    }
}
