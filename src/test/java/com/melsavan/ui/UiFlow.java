package com.melsavan.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melsavan.interfaces.callback.IPayResultCallback;
import com.melsavan.sdk.main.MelsaVan;
import com.melsavan.ui.res.ResourceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.GatewayStandIn;

/** Test driver of the SDK screens: the game's activity, init, startPay against the gateway stand-in. */
public final class UiFlow {
	static final String APP = "3000100001";
	/** Kept across tests; a test that wants a fresh one starts it here first and stops it after. */
	public static GatewayStandIn gw;
	final List<String> results = new ArrayList<String>();
	public AppActivity host;
	String transId;
	String payBefore;

	public UiFlow() throws Exception {
		if (gw == null) {
			gw = GatewayStandIn.start();
		}
		System.setProperty("melsavan.server", gw.baseUrl());
		host = Robolectric.buildActivity(AppActivity.class).setup().get();
		MelsaVan.getInstance().init(host, MelsaVan.PORTRAIT, APP);
	}

	/** startPay of a new order; returns the screen the SDK opens. */
	public <T extends Activity> T pay(Class<T> screen) throws Exception {
		startPay();
		return next(screen);
	}

	void startPay() {
		JSONObject before = gw.lastRequest("/pay");
		payBefore = before == null ? "" : before.toString();
		transId = gw.placeOrder(APP, "100 Gems", "30", "TWD");
		MelsaVan.getInstance().startPay(host, "transid=" + transId + "&appid=" + APP, new IPayResultCallback() {
			@Override
			public void onPayResult(int code, String sign, String msg) {
				results.add(code + ":" + msg);
			}
		});
	}

	/** Waits for the SDK to start the given screen, then creates and resumes it. */
	public static <T extends Activity> T next(final Class<T> screen) throws Exception {
		final Intent[] found = new Intent[1];
		until(new Callable<Boolean>() {
			public Boolean call() {
				found[0] = started(screen);
				return found[0] != null;
			}
		});
		return Robolectric.buildActivity(screen, found[0]).setup().get();
	}

	/** The first not yet taken start of the given screen, or null; other starts are passed over. */
	public static Intent started(Class<?> screen) {
		Intent i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
				return i;
			}
		}
		return null;
	}

	/** Body of the first /pay request sent since startPay. */
	JSONObject lastPay() throws Exception {
		final JSONObject[] body = new JSONObject[1];
		until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				JSONObject req = gw.lastRequest("/pay");
				body[0] = req == null ? null : req.getJSONObject("Body");
				return req != null && !req.toString().equals(payBefore);
			}
		});
		return body[0];
	}

	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static View view(Activity a, String id) {
		View v = a.findViewById(ResourceHelper.getId(a, id));
		assertNotNull(id, v);
		return v;
	}

	static View view(Dialog d, String id) {
		View v = d.findViewById(ResourceHelper.getId(d.getContext(), id));
		assertNotNull(id, v);
		return v;
	}

	/** Waits for the hub's ad overlay to show. */
	static void awaitAd(final Activity hub) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return view(hub, "remoteImageView_layout").getVisibility() == View.VISIBLE;
			}
		});
	}

	/** Opens the hub's menu; returns its list. */
	static ListView menu(Activity hub) {
		view(hub, "ll_right_activity_btn").performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return (ListView) menu.getContentView().findViewById(ResourceHelper.getId(hub, "lv_list_aipay"));
	}

	static Dialog dialog() {
		idle();
		return ShadowDialog.getLatestDialog();
	}

	static String text(Activity a, String name) {
		return ResourceHelper.getString2(a, name);
	}
}
