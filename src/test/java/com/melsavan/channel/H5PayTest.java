/*
 * Robolectric tests for H5 pay types 3140, whose page is loaded by URL, and 3170, whose form is
 * posted. Each test opens the dialog from the hub, makes the page return to a result address and
 * checks the gateway queries, toasts and app result. The last test builds WebViewDlg directly to
 * check how pay parameters become a form body.
 */
package com.melsavan.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.melsavan.channel.h5pay.WebViewDlg;
import com.melsavan.interfaces.bean.PayInfoBean;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** H5 pay from the hub against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayFlow.PostingWebView.class)
public class H5PayTest {
	@Rule
	public PayFlow f = new PayFlow();
	private String transid;
	private Activity hub;

	@Before
	public void setUp() {
		transid = f.order();
		hub = f.startPay(transid);
	}

	/**
	 * Taps the pay type in the hub and returns the WebViewDlg that opens.
	 */
	private WebViewDlg open(int payType) {
		PayFlow.tap(hub, payType);
		return PayFlow.dialog(WebViewDlg.class);
	}

	/** The page leaves for a return address; waits for the result query of orderId when one is expected. */
	private void pageReturns(WebViewDlg dlg, String address, final String orderId) {
		WebView page = PayFlow.webView(dlg);
		// Calling the WebViewClient by hand plays the page navigating to the return address.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/" + address);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dlg.isShowing());
		if (orderId != null) {
			// The result query is not immediate, so the test waits until the last /qr request
			// names this order id.
			PayFlow.idleUntil(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return f.gw.lastRequest("/qr") != null
							&& orderId.equals(f.gw.lastRequest("/qr").getJSONObject("Body").getString("OrderID"));
				}
			});
		}
	}

	@Test
	public void getPageReturnAddressesAndUnpaidQuery() {
		WebViewDlg dlg = open(3140);
		Uri url = Uri.parse(shadowOf(PayFlow.webView(dlg)).getLastLoadedUrl());
		assertEquals(f.gw.baseUrl() + "/h5/pay", url.buildUpon().clearQuery().build().toString());
		assertEquals(transid, url.getQueryParameter("transid"));
		// A cancel return closes the dialog without any result query.
		pageReturns(dlg, "PAY_CANCEL?x=1", null);
		assertNull(f.gw.lastRequest("/qr"));

		dlg = open(3140);
		// A fail return still queries the order, using the orderid the dialog put into the page
		// URL.
		pageReturns(dlg, "PAY_FAIL?x=1", Uri.parse(shadowOf(PayFlow.webView(dlg)).getLastLoadedUrl()).getQueryParameter("orderid"));

		ShadowToast.reset();
		dlg = open(3140);
		pageReturns(dlg, "PAY_SUCCESS?x=1", Uri.parse(shadowOf(PayFlow.webView(dlg)).getLastLoadedUrl()).getQueryParameter("orderid"));
		// The order was never marked paid, so the success return's query ends in the not-paid
		// toast, with no result and the hub left open.
		PayFlow.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "The order is not paid yet".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(f.results.isEmpty());
		assertFalse(hub.isFinishing());
	}

	@Test
	public void postPagePaidEndsWithSign() {
		WebViewDlg dlg = open(3170);
		assertEquals(f.gw.baseUrl() + "/h5/pay", PayFlow.PostingWebView.url);
		assertTrue(PayFlow.PostingWebView.body, PayFlow.PostingWebView.body.contains("transid=" + transid));
		// Marked paid before the return, the query succeeds: the hub reports code 0, the gateway's
		// signature and an empty last field joined by |, then finishes.
		f.gw.markPaid(transid);
		pageReturns(dlg, "PAY_SUCCESS", null);
		f.awaitResults(1);
		assertEquals("0|" + f.gw.appRespSign(transid) + "|", f.results.get(0));
		assertTrue(hub.isFinishing());
	}

	/** Pay parameters without charset and with a lower-case method still post the form. */
	@Test
	public void postWithoutCharsetLowerCase() {
		PayInfoBean bean = new PayInfoBean();
		// params is itself JSON text; its value "x y" is form-encoded with the space as +.
		bean.setPayParam("{\"url\":\"http://127.0.0.1:9/p\",\"type\":\"post\",\"params\":\"{\\\"a\\\":\\\"x y\\\"}\"}");
		new WebViewDlg(hub, bean, null).show();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://127.0.0.1:9/p", PayFlow.PostingWebView.url);
		assertEquals("a=x+y", PayFlow.PostingWebView.body);
	}
}
