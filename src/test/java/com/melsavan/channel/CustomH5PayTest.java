/*
 * Robolectric tests for the dialog of pay type 3200. setUp places an order, opens the hub, taps
 * that pay type and checks the custom page URL. One test calls the page's JavaScript submit and
 * checks the follow-up order and H5 page; the other walks Back through the page history and then
 * out of the dialog.
 */
package com.melsavan.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.melsavan.channel.customh5pay.CustomH5WebViewDlg;
import com.melsavan.channel.h5pay.WebViewDlg;
import com.melsavan.ui.res.ResourceHelper;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pay type's own page, its submit, and Back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayFlow.PostingWebView.class)
public class CustomH5PayTest {
	/**
	 * The PayFlow rule supplies the gateway f.gw and the collected app results f.results.
	 */
	@Rule
	public PayFlow f = new PayFlow();
	private Activity hub;
	private CustomH5WebViewDlg dlg;
	private WebView page;

	@Before
	public void setUp() {
		// an order in dollars, shown to the player located in TW in their currency
		hub = f.startPay(f.gw.placeOrder(PayFlow.APP, "Starter Pack", "4.99", "USD"));
		PayFlow.tap(hub, 3200);
		dlg = PayFlow.dialog(CustomH5WebViewDlg.class);
		page = PayFlow.webView(dlg);
		assertEquals(f.gw.baseUrl() + "/h5/custom?paytype=3200", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void submitPlacesOrderAndOpensH5Pay() throws Exception {
		// The submit handler is reached by reflection, as the page script would reach it, and must
		// carry @JavascriptInterface or WebView would not expose it to script.
		Object js = shadowOf(page).getJavascriptInterface("MelsaVanHtml");
		Method submit = js.getClass().getMethod("handleSubmit", String.class);
		assertTrue(submit.isAnnotationPresent(JavascriptInterface.class));
		String info = "{\"paytype\":\"3200\",\"account\":\"a1\"}";
		submit.invoke(js, info);

		PayFlow.dialog(WebViewDlg.class);
		assertFalse(dlg.isShowing());
		// The submitted text is sent to /pay unchanged as PayInfo.
		assertEquals(info, f.gw.lastRequest("/pay").getJSONObject("Body").getString("PayInfo"));
		assertEquals(f.gw.baseUrl() + "/h5/pay", PayFlow.PostingWebView.url);
		// the page charges what the hub showed
		assertEquals("150 TWD", ((TextView) hub.findViewById(ResourceHelper.getId(hub, "tv_price_aipay"))).getText().toString());
		assertTrue(PayFlow.PostingWebView.body, PayFlow.PostingWebView.body.contains("amount=150&currency=TWD"));
	}

	@Test
	public void backGoesBackThenCancels() {
		// While the page can go back, Back navigates inside the page and the dialog stays open.
		shadowOf(page).setCanGoBack(true);
		dlg.onBackPressed();
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		assertTrue(dlg.isShowing());

		shadowOf(page).setCanGoBack(false);
		dlg.onBackPressed();
		// With no history left Back closes the dialog; after idling there must be no /pay request
		// and no result.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dlg.isShowing());
		assertNull(f.gw.lastRequest("/pay"));
		assertTrue(f.results.isEmpty());
	}
}
