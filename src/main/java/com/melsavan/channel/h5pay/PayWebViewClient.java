/*
 * Drives the payment WebView for a WebViewDlg. It tracks page starts and finishes and manages the
 * dialog's loading indicator. It also watches for redirects to the loopback address, which end the
 * payment: the redirect's path selects failure, cancel or success on the dialog's IWebCallback,
 * then loading stops and the dialog closes.
 */
package com.melsavan.channel.h5pay;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;

import java.util.HashMap;
import java.util.Map;

final class PayWebViewClient extends WebViewClient {
	final WebViewDlg dialog;

	PayWebViewClient(WebViewDlg dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		Logger.info("onPageFinished url " + url);
		Map<String, String> param = new HashMap<String, String>();
		param.put("time", "" + System.currentTimeMillis());
		if (this.dialog.payInfoBean.isCharge()) {
			EventTracker.trackEvent("13008", param);
		} else {
			EventTracker.trackEvent("12003", param);
		}
		// The progress dialog is dismissed but not cleared here, so addLoadingProgress finds it
		// non-null on later page starts and creates no new one.
		if (this.dialog.m_pDialog != null) {
			this.dialog.m_pDialog.dismiss();
		}

		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {

		Logger.error("onPageStarted url " + url);
		// Once a loopback redirect has ended the payment, no loading indicator is added for any
		// page that still starts.
		if (!this.dialog.isWebViewStop) {
			this.dialog.addLoadingProgress();
		}

		Map<String, String> param = new HashMap<String, String>();
		param.put("time", "" + System.currentTimeMillis());
		if (this.dialog.payInfoBean.isCharge()) {
			EventTracker.trackEvent("13007", param);
		} else {
			EventTracker.trackEvent("12002", param);
		}
		super.onPageStarted(view, url, favicon);
	}

	/**
	 * 拦截本地回调地址,通知支付结果并关闭对话框
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String url) {

		Logger.debug("shouldOverrideUrlLoading loading url :" + url);

		if (url.startsWith("http://127.0.0.1/PAY_FAIL")) {
			this.dialog.isWebViewStop = true;
			this.dialog.mWebCallback.PayError("支付失败");
			if (this.dialog.m_pDialog != null) {
				this.dialog.m_pDialog.dismiss();
				this.dialog.m_pDialog = null;
			}

			webview.stopLoading();
			this.dialog.dismiss();

		} else if (url.startsWith("http://127.0.0.1/PAY_CANCEL")) {
			this.dialog.isWebViewStop = true;
			this.dialog.mWebCallback.PayCancel(false);

			if (this.dialog.m_pDialog != null) {
				this.dialog.m_pDialog.dismiss();
				this.dialog.m_pDialog = null;
			}
			webview.stopLoading();
			this.dialog.dismiss();

		} else if (url.startsWith("http://127.0.0.1/")) {
			this.dialog.isWebViewStop = true;
			this.dialog.mWebCallback.PaySuccess();
			if (this.dialog.m_pDialog != null) {
				this.dialog.m_pDialog.dismiss();
				this.dialog.m_pDialog = null;
			}
			webview.stopLoading();
			this.dialog.dismiss();

		}
		// Returning true for any loopback URL keeps the WebView from requesting it; other URLs get
		// the default handling.
		return url.startsWith("http://127.0.0.1/") || super.shouldOverrideUrlLoading(webview, url);
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {

		// Any certificate error cancels the request, so the page fails to load instead of
		// proceeding.
		handler.cancel();
	}
}
