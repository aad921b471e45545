package com.pelsaro.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.melsavan.channel.PayFlow;
import com.melsavan.channel.h5pay.WebViewDlg;
import com.melsavan.ui.activity.normalpay.PayHubActivity;
import com.melsavan.ui.res.ResourceHelper;
import com.pelsaro.game.GameEvent;

import java.util.List;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The script's HaloPayment.init/pay and the SDK's result as script events. */
@RunWith(RobolectricTestRunner.class)
public class HaloPaymentTest {
	@Rule
	public PayFlow f = new PayFlow();

	/** The script's calls for a new order; returns the SDK's pay hub. */
	private Activity scriptPays(String transid) throws Exception {
		HaloPayment.init(PayFlow.APP);
		HaloPayment.pay(new JSONObject().put("transid", transid).put("appid", PayFlow.APP).toString());
		return PayFlow.next();
	}

	private static void awaitEvent(final String event) {
		PayFlow.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Cocos2dxJavascriptJavaBridge.getEvaluated().toString().contains(event);
			}
		});
		assertEquals(1, Cocos2dxJavascriptJavaBridge.getEvaluated().size());
	}

	@Test
	public void payOpensHubForOrderAndBackCancels() throws Exception {
		String transid = f.order();
		Activity hub = scriptPays(transid);
		assertTrue(hub instanceof PayHubActivity);
		assertEquals("transid=" + transid + "&appid=" + PayFlow.APP,
				f.gw.lastRequest("/beg").getJSONObject("Body").getString("CPOrder"));

		hub.findViewById(ResourceHelper.getId(hub, "remoteImageView_close")).performClick();
		PayFlow.backOk(hub);
		awaitEvent(GameEvent.PAY_CANCEL);
		assertTrue(hub.isFinishing());
	}

	@Test
	public void paidOrderIsSuccess() throws Exception {
		String transid = f.order();
		Activity hub = scriptPays(transid);
		PayFlow.tap(hub, 3140);
		WebView page = PayFlow.webView(PayFlow.dialog(WebViewDlg.class));
		f.gw.markPaid(transid);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/PAY_SUCCESS");
		awaitEvent(GameEvent.PAY_SUCCESS);
	}

	@Test
	public void orderNotJsonIsFailure() {
		HaloPayment.init(PayFlow.APP);
		HaloPayment.pay("transid=T1");
		List<String> told = Cocos2dxJavascriptJavaBridge.getEvaluated();
		assertEquals(1, told.size());
		assertTrue(told.get(0).contains(GameEvent.PAY_FAILURE));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
