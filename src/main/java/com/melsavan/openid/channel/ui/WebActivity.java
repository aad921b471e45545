/*
 * Displays one web page in a WebView with JavaScript enabled. Setting a plain WebViewClient keeps
 * followed links inside this view instead of passing them to a browser. Back walks the view's
 * history before it closes the screen.
 */
package com.melsavan.openid.channel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.utils.Logger;

/**
 * Shows the page whose URL comes as extra PARAM_REQUIRED_STRING_URL; links open in the same view.
 */
public class WebActivity extends Activity {
	public static final String PARAM_REQUIRED_STRING_URL = "PARAM_REQUIRED_STRING_URL";
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayoutId(this, "melsavan_openid_webview_layout"));
		webView = (WebView) findViewById(ResourceHelper.getId(this, "webview"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra(PARAM_REQUIRED_STRING_URL);
		Logger.debug("WebActivity url:" + url);
		// Without the URL extra, the screen opens on an empty view.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// Back steps through earlier pages first and closes the activity only when no earlier page
		// remains.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
