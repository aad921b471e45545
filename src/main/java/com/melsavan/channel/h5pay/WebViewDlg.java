/*
 * Full-screen dialog that hosts the payment WebView. The constructor parses the pay-parameter JSON
 * into a URL, a method, a charset and, for POST, a form-encoded body. onCreate builds the layout,
 * loads the page by GET or POST and installs PayWebViewClient, which shares m_pDialog,
 * isWebViewStop and mWebCallback with this dialog. The back key steps through the page history and
 * reports a cancel once no earlier page is left.
 */
package com.melsavan.channel.h5pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melsavan.interfaces.bean.PayInfoBean;
import com.melsavan.ui.widget.FullScreenDialog;
import com.melsavan.ui.widget.ProgressDialog;
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;

import java.net.URLEncoder;
import java.util.Iterator;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class WebViewDlg extends FullScreenDialog {
	static final String TAG = WebViewDlg.class.getSimpleName();
	private WebView m_WebView;
	private Activity m_acActivity;
	IWebCallback mWebCallback;
	PayInfoBean payInfoBean;
	ProgressDialog m_pDialog;
	private final String METHOD_GET = "GET";
	private final String METHOD_POST = "POST";
	private String url;
	private String method_type;
	private String charset = "UTF-8";
	private byte[] postData;
	/**
	 * PayWebViewClient sets this once a loopback redirect has ended the payment; after that, page
	 * starts add no loading indicator.
	 */
	boolean isWebViewStop = false;

	public WebViewDlg(Activity activity, PayInfoBean payInfo,
			IWebCallback cb) {
		super(activity);
		this.mWebCallback = cb;
		this.m_acActivity = activity;
		payInfoBean = payInfo;
		parsingPayParam(payInfoBean.getPayParam());
	}

	/**
	 * The progress dialog is created only once; while m_pDialog is non-null, further calls do
	 * nothing.
	 */
	final void addLoadingProgress() {
		if (m_pDialog == null) {
			m_pDialog = new ProgressDialog(m_acActivity, "Loading...");
		}
	}

	/**
	 * 获得post请求的data数据
	 */
	private byte[] getPostData(JSONObject jbParam, String charset) {
		byte[] data = null;

		try {

			// Builds key=value pairs joined by '&', URL-encoding each value in the given charset.
			// For {"a":"x y","b":1} this yields a=x+y&b=1, in the JSONObject's key order.
			StringBuffer s = new StringBuffer();

			Iterator<String> iter = jbParam.keys();
			while (iter.hasNext()) {
				String key = iter.next();
				Object value = jbParam.get(key);
				s.append(key);
				s.append("=");
				s.append(URLEncoder.encode(value.toString(), charset));
				s.append("&");
			}

			String s1 = s.toString();

			Logger.debug("postDataStr :" + s1);

			// The substring drops the trailing '&'. With an empty object the string is empty, so
			// the substring throws and the catch leaves the result null.
			data = EncodingUtils.getBytes(s1.substring(0, s1.length() - 1),
					charset);

		} catch (Exception e) {
			Logger.error("将json ---> byte[] :" + e.toString());
			e.printStackTrace();
		}

		return data;
	}

	private void parsingPayParam(String payParams) {
		try {

			JSONObject jbParams = new JSONObject(payParams);

			// optString yields an empty string for a missing url or type, and charset keeps its
			// current value when absent.
			url = jbParams.optString("url");
			method_type = jbParams.optString("type");
			charset = jbParams.optString("charset", charset);

			// Only a POST type reads the nested "params" string. A parse failure anywhere is
			// logged, and fields not yet assigned keep their defaults.
			if (method_type.equalsIgnoreCase(METHOD_POST)) {
				postData = getPostData(new JSONObject(
						jbParams.getString("params")), charset);
			}

		} catch (Exception e) {
			Logger.debug("解析支付参数异常:" + e.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout f = new RelativeLayout(this.getContext());
		f.setLayoutParams(p);

		m_WebView = new PayWebView(this, m_acActivity);
		m_WebView.setVerticalScrollBarEnabled(false);
		m_WebView.setHorizontalScrollBarEnabled(false);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		m_WebView.setLayoutParams(params);
		f.addView(m_WebView);

		this.addContentView(f, p);
		// A type other than GET or POST, compared ignoring case, loads nothing.
		if (method_type.equalsIgnoreCase(METHOD_GET)) {
			m_WebView.loadUrl(url);
		} else if (method_type.equalsIgnoreCase(METHOD_POST)) {
			m_WebView.postUrl(url, postData);
		}

		m_WebView.getSettings().setJavaScriptEnabled(true);
		m_WebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		m_WebView.setWebViewClient(new PayWebViewClient(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// 返回键
		case KeyEvent.KEYCODE_BACK: {
			Logger.error("WebViewDialog", "onKeyDown",
					"onKeyDown curr url:" + m_WebView.getUrl());

			// Back first steps through the WebView's history. Only on the first page does it
			// record a tracking event, report a cancel with isback true and close the dialog.
			if (m_WebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
				m_WebView.goBack(); // goBack()表示返回WebView的上一页面
			} else {
				if (payInfoBean.isCharge()) {
					EventTracker.trackEvent("13009", null);
				} else {
					EventTracker.trackEvent("12008", null);
				}
				if (mWebCallback != null) {
					mWebCallback.PayCancel(true);
					dismiss();
				} else {
					return super.onKeyDown(keyCode, event);
				}
			}
			// Returning true consumes the back key, so the default handling does not also run.
			return true;
		}

		default: {
			return super.onKeyDown(keyCode, event);
		}
		}
	}

	public void setWebCallback(IWebCallback cb) {
		mWebCallback = cb;
	}


}
