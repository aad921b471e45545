/*
 * Drives one payment through the SDK's screens under Robolectric as a JUnit rule. before() starts
 * a GatewayStandIn, points the melsavan.server property at it and builds the game activity.
 * after() settles the test application, clears the property and stops the gateway. startPay calls
 * init and then startPay on the MelsaVan singleton, records each callback in results and returns
 * the first activity launched. The static helpers rest on idleUntil, which runs the main looper
 * until a condition holds, so tests can wait for launches, dialogs or results and then find views
 * by class, id name or shown text and click them.
 */
package com.melsavan.channel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melsavan.interfaces.callback.IPayResultCallback;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.sdk.main.MelsaVan;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.ui.widget.CommonDialog;
import com.selnevex.gog.tw.TestApplication;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import standin.GatewayStandIn;

/** Test rule and helper: the gateway stand-in, the game's activity and the screens of one payment. */
public class PayFlow extends ExternalResource {
	/**
	 * Default app id for order() and startPay(String); a test that needs another app passes its
	 * own to startPay(String, String).
	 */
	public static final String APP = "3000100001";
	/**
	 * Replaced in every before(), so each test has its own gateway and game activity.
	 */
	public GatewayStandIn gw;
	public AppActivity game;
	/** What reached the merchant's callback: "code|sign|info". */
	public final List<String> results = new ArrayList<String>();

	/** WebView shadow that also records postUrl (the plain one ignores it). */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Static, so a test reads the last post through PostingWebView.url and body without
		 * holding the shadow.
		 */
		public static String url;
		public static String body;

		@Implementation
		protected void postUrl(String u, byte[] data) {
			url = u;
			// A null body stays null instead of becoming a string; other bytes are read as UTF-8.
			body = data == null ? null : new String(data, StandardCharsets.UTF_8);
		}
	}

	@Override
	protected void before() {
		gw = GatewayStandIn.start();
		// The property is set before the activity is built, so anything read while the activity
		// starts already sees the gateway's address.
		System.setProperty("melsavan.server", gw.baseUrl());
		Cocos2dxJavascriptJavaBridge.clear();
		game = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@Override
	protected void after() {
		// Settled first; the gateway is stopped last, only after the property no longer points at
		// it.
		TestApplication.settle();
		System.clearProperty("melsavan.server");
		gw.stop();
	}

	public String order() {
		// Places a 30 TWD order for "100 Gems" under APP and returns the transid that startPay
		// takes.
		return gw.placeOrder(APP, "100 Gems", "30", "TWD");
	}

	/** The merchant's calls: init, then startPay for a new order; returns the hub. */
	public Activity startPay(String transid) {
		return startPay(APP, transid);
	}

	public Activity startPay(String app, String transid) {
		// init runs before startPay on every call, so each payment starts from an SDK initialised
		// for that app.
		MelsaVan.getInstance().init(game, 1, app);
		// The order string puts transid first and appid second, e.g. transid T1 under APP gives
		// "transid=T1&appid=3000100001".
		MelsaVan.getInstance().startPay(game, "transid=" + transid + "&appid=" + app, new IPayResultCallback() {
			@Override
			public void onPayResult(int code, String sign, String info) {
				// Kept as code|sign|info, e.g. code 0, sign S and empty info give "0|S|", the
				// whole form that WalletTest compares.
				results.add(code + "|" + sign + "|" + info);
			}
		});
		// The hub is the activity startPay launched; next() waits for that launch and builds it.
		return next();
	}

	/** Waits until the merchant's callback was told n results. */
	public void awaitResults(final int n) {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Tests for equality, so waiting for 1 after a second result has already arrived
				// never succeeds and times out.
				return results.size() == n;
			}
		});
	}

	public static void idleUntil(Callable<Boolean> done) {
		try {
			// At most 500 rounds with a 20 ms sleep each, about 10 seconds of sleeping; the sleep
			// gives other threads time to post their work to the looper.
			for (int i = 0; i < 500; i++) {
				// Idling before the check lets posted work run, so the condition sees its effects.
				shadowOf(Looper.getMainLooper()).idle();
				if (done.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// An exception from the condition or from an interrupted sleep fails the test as an
			// AssertionError.
			throw new AssertionError(e);
		}
		fail("timed out");
	}

	/** Waits for the next started activity; returns its intent. */
	public static Intent started() {
		final Intent[] started = new Intent[1];
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity takes the intent off the queue, so successive calls
				// return launches in order and never return the same one twice.
				started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Waits for the next started activity and builds it. */
	public static Activity next() {
		Intent started = started();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
			// Built with the same intent, so the activity sees the extras its starter put in.
			return Robolectric.buildActivity(cls, started).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the pay type in the hub's list. */
	public static void tap(Activity hub, int payType) {
		// Relies on the list's rows following the order of getmFilterPayType(): if the wanted type
		// is third in that list, row 2 is clicked.
		List<?> types = MelsaVanFactory.mSDKMain.getmFilterPayType();
		ListView list = find(hub.getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < types.size(); i++) {
			if (((Paytype_Schema) types.get(i)).PayType == payType) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		fail("no pay type " + payType);
	}

	/** Waits for a dialog of the given class to show; returns the latest such. */
	public static <T extends Dialog> T dialog(final Class<T> cls) {
		final List<T> found = new ArrayList<T>();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Matches go to the front of the list, so the last shown match is the one
				// returned; matches are only added in the round that ends the wait.
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					// isShowing skips dialogs that were shown and have since been dismissed.
					if (cls.isInstance(d) && d.isShowing()) {
						found.add(0, cls.cast(d));
					}
				}
				return !found.isEmpty();
			}
		});
		return found.get(0);
	}

	public static WebView webView(Dialog d) {
		WebView w = find(d.getWindow().getDecorView(), WebView.class);
		assertNotNull(w);
		return w;
	}

	/** Clicks the view with that id name. */
	public static void press(Activity a, String id) {
		a.findViewById(ResourceHelper.getId(a, id)).performClick();
	}

	/** Back, then OK in the exit question. */
	public static void backOk(Activity a) {
		a.onBackPressed();
		// The positive button is found by the text of the melsavan_ui_dialog_positive string, so
		// the right button is hit in any locale.
		click(dialog(CommonDialog.class).getWindow().getDecorView(), "melsavan_ui_dialog_positive");
	}

	/** Signs in from the hub's login button. */
	public static void signIn(Activity hub, String name, String password) {
		press(hub, "btn_login");
		// The login activity is the one the login button launched.
		final Activity login = next();
		((EditText) login.findViewById(ResourceHelper.getId(login, "input_layout"))
				.findViewById(ResourceHelper.getId(login, "myEditText"))).setText(name);
		((EditText) login.findViewById(ResourceHelper.getId(login, "et_password_layout"))
				.findViewById(ResourceHelper.getId(login, "myEditText"))).setText(password);
		press(login, "btn_submit");
		// The sign-in counts as done once the login screen is finishing.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
	}

	/** Clicks the view showing the text of the named string resource. */
	public static void click(View root, String stringName) {
		// The string name is resolved in the view's own package, and the lookup matches the text
		// exactly as shown.
		String text = root.getContext().getString(root.getContext().getResources()
				.getIdentifier(stringName, "string", root.getContext().getPackageName()));
		View v = findText(root, text);
		// On failure the message is the text that was looked for.
		assertNotNull(text, v);
		v.performClick();
		// Idles so the click's posted work runs before the caller continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static View findText(View v, String text) {
		// Depth-first, parent before children; the first exact match wins.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View t = findText(((ViewGroup) v).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	public static <T extends View> T find(View v, Class<T> cls) {
		// The root itself counts, and the search goes depth-first in the same way as findText.
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), cls);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
