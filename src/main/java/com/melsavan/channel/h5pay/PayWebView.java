/*
 * A WebView that keeps the WebViewDlg passed at construction in its dialog field.
 */
package com.melsavan.channel.h5pay;

import android.content.Context;
import android.webkit.WebView;

final class PayWebView extends WebView {
	final WebViewDlg dialog;

	PayWebView(WebViewDlg dialog, Context context) {
		super(context);
		this.dialog = dialog;
	}
}
