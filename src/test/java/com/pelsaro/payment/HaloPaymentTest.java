package com.pelsaro.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.GatewayStandIn;

@RunWith(RobolectricTestRunner.class)
public class HaloPaymentTest {
	private GatewayStandIn gw;
	private AppActivity activity;

	@Before
	public void setUp() {
		ShadowLog.stream = System.out;
		gw = GatewayStandIn.start();
		System.setProperty("melsavan.server", gw.baseUrl());
		Cocos2dxJavascriptJavaBridge.clear();
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		gw.stop();
	}

	@Test
	public void explore() throws Exception {
		HaloPayment.init("3000100001");
		String transid = gw.placeOrder("3000100001", "100 Gems", "30", "TWD");
		HaloPayment.pay(new JSONObject().put("transid", transid).put("appid", "3000100001").toString());
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		Intent a = shadowOf(activity).getNextStartedActivity();
		Intent b = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println("XX " + a + " / " + b + " beg=" + gw.lastRequest("/beg"));
		System.out.println("XX told " + Cocos2dxJavascriptJavaBridge.getEvaluated());
	}
}
