/*
 * Follows MelsaVan.startPay from its argument checks to the screen it opens, under Robolectric
 * with PayFlow supplying the gateway and game activity. The tests cover the guard toasts, a first
 * pay that calls /location, caches the locale and opens PayHubActivity, and a stored locale that
 * goes straight to /beg and opens IAppPayHubActivity. They also cover failed or unusable location
 * replies that open SelectSettingsActivity, and a /beg error reported to the merchant callback.
 * MelsaVanFactory.mAppID and the Cashier singleton outlive a test, so setUp resets both. Each test
 * waits through PayFlow.started for the screen the flow opens.
 */
package com.melsavan.sdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsavan.channel.PayFlow;
import com.melsavan.http.HttpResponseCallback;
import com.melsavan.interfaces.AccountSDKInterface;
import com.melsavan.interfaces.authentactor.AccountCacheHelper;
import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.interfaces.callback.IPayResultCallback;
import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.response.LocationResponse;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.interfaces.network.protocol.schemas.User_Schema;
import com.melsavan.ui.activity.SelectSettingsActivity;
import com.melsavan.ui.activity.iapppay.IAppPayHubActivity;
import com.melsavan.ui.activity.normalpay.PayHubActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.GatewayStandIn;

/** MelsaVan.startPay from its checks up to the pay hub, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartPayTest {
	private static final String APP = "3000100001";
	/**
	 * A second app id; with a signed-in player its pay leads to the IAppPayHubActivity screen.
	 */
	private static final String WALLET_APP = "3000100002";

	@Rule
	public PayFlow f = new PayFlow();
	private GatewayStandIn gw;
	private Activity activity;

	/** What the merchant's callback was told. */
	static class Merchant implements IPayResultCallback {
		List<String> results = new ArrayList<String>();

		public void onPayResult(int retCode, String sign, String info) {
			results.add(retCode + "|" + sign + "|" + info);
		}
	}

	@Before
	public void setUp() {
		// the SDK's singletons outlive one test's application
		MelsaVanFactory.mAppID = "";
		Cashier.instance().init();
		gw = f.gw;
		activity = f.game;
	}

	/**
	 * Builds the pay info string startPay takes, e.g. transid=T1&appid=3000100001.
	 */
	private static String order(String transid, String appId) {
		return "transid=" + transid + "&appid=" + appId;
	}

	/**
	 * Depth-first walk that collects the text of every visible TextView, buttons and edit fields
	 * included; only each view's own visibility is checked, so a visible child of a hidden parent
	 * is still collected.
	 */
	private static void texts(View v, List<String> out) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	@Test
	public void startPayChecksInitOrderAndCallback() {
		Merchant m = new Merchant();
		// Before init, the call stops at the init toast.
		MelsaVan.getInstance().startPay(activity, order("T1", APP), m);
		assertEquals("Please first init", ShadowToast.getTextOfLatestToast());

		MelsaVan.getInstance().init(activity, MelsaVan.PORTRAIT, APP);
		// Each guard toasts and returns before anything is kept or sent: the callback stays null
		// and neither /location nor /beg is requested.
		MelsaVan.getInstance().startPay(activity, "", m);
		assertEquals("startPay -- params is null ", ShadowToast.getTextOfLatestToast());
		MelsaVan.getInstance().startPay(activity, order("T1", APP), null);
		assertEquals("startPay -- IPayResultCallback is null ", ShadowToast.getTextOfLatestToast());
		assertNull(MelsaVanFactory.mPayResultCallback);
		assertNull(gw.lastRequest("/location"));
		assertNull(gw.lastRequest("/beg"));
	}

	@Test
	public void withoutLocaleItLocatesCachesAndOpensTheHubWithTheOrder() throws Exception {
		String transid = gw.placeOrder(APP, "100 Gems", "30", "TWD");
		MelsaVan.getInstance().init(activity, MelsaVan.PORTRAIT, APP);
		MelsaVan.getInstance().startPay(activity, order(transid, APP), new Merchant());

		Intent hub = PayFlow.started();
		assertEquals(PayHubActivity.class.getName(), hub.getComponent().getClassName());
		// The hub intent carries PAY_TYPE_MARK 0 here and 3000 in the wallet case below.
		assertEquals(0, hub.getIntExtra("PAY_TYPE_MARK", -1));
		assertNotNull(gw.lastRequest("/location"));
		PreferencesHelper prefs = new PreferencesHelper(activity);
		// The located country TW and currency TWD are cached and marked as set, and the /beg that
		// follows sends Country TW.
		assertTrue(prefs.isSetAppLanguage());
		assertEquals("TW", prefs.getCountry());
		assertEquals("TWD", prefs.getCurrency());
		assertEquals("TW", gw.lastRequest("/beg").getString("Country"));

		// the SMS pay types are one entry of the hub's list, their group holds all three
		List shown = Cashier.instance().getmFilterPaytypeSchema();
		// The SMS entry is expected last in the filtered list.
		Paytype_Schema sms = (Paytype_Schema) shown.get(shown.size() - 1);
		assertEquals("SMS", sms.PayTypeDesc);
		assertEquals(3, Cashier.instance().getmPaytypeGroupList().size());

		// Building the hub from the captured intent renders the order, whose visible texts must
		// show the wares name and the price joined to its currency as "30 TWD".
		PayHubActivity screen = Robolectric.buildActivity(PayHubActivity.class, hub).setup().get();
		List<String> shownTexts = new ArrayList<String>();
		texts(screen.getWindow().getDecorView(), shownTexts);
		assertTrue(shownTexts.toString(), shownTexts.contains("100 Gems"));
		assertTrue(shownTexts.toString(), shownTexts.contains("30 TWD"));
	}

	@Test
	public void storedLocaleGoesStraightToBegAndARepeatIsIgnored() throws Exception {
		String transid = gw.placeOrder(WALLET_APP, "Seed pack", "1.99", "USD");
		MelsaVan.getInstance().init(activity, MelsaVan.PORTRAIT, WALLET_APP);
		// With a locale already stored, the flow does not call /location.
		MelsaVan.getInstance().setLang(activity, "US", "USD", "EN");
		// a signed-in player: the stand-in's view then asks for the wallet hub
		User_Schema alice = new User_Schema();
		alice.LoginName = "alice";
		alice.UserID = "U10001";
		alice.Voucher = "alice123";
		AccountCacheHelper.getInstance().addOrUpdateAccount(activity, alice);

		Merchant first = new Merchant();
		Merchant second = new Merchant();
		MelsaVan.getInstance().startPay(activity, order(transid, WALLET_APP), first);
		// The second startPay arrives while the first is still running and is ignored: its
		// callback gets nothing and the stored pay info stays the first order's.
		MelsaVan.getInstance().startPay(activity, order("T0000", WALLET_APP), second);

		Intent hub = PayFlow.started();
		assertEquals(IAppPayHubActivity.class.getName(), hub.getComponent().getClassName());
		assertEquals(3000, hub.getIntExtra("PAY_TYPE_MARK", -1));
		assertNull(gw.lastRequest("/location"));
		assertEquals("USD", gw.lastRequest("/beg").getString("Currency"));
		assertEquals(order(transid, WALLET_APP), MelsaVanFactory.mSDKMain.getStrPayInfo());
		assertEquals("Seed pack", Cashier.instance().getWaresName());
		assertEquals("1.99", MelsaVanFactory.mSDKMain.getFinalPay());
		assertTrue(second.results.isEmpty());
	}

	@Test
	public void locationFailureOpensTheSettingsScreen() throws Exception {
		// With the gateway stopped, the /location request fails.
		gw.stop();
		MelsaVan.getInstance().init(activity, MelsaVan.PORTRAIT, APP);
		MelsaVan.getInstance().startPay(activity, order("T1", APP), new Merchant());

		Intent settings = PayFlow.started();
		assertEquals(SelectSettingsActivity.class.getName(), settings.getComponent().getClassName());
		// The settings intent carries an extra under MelsaVanFactory.TAG.
		assertTrue(settings.hasExtra(MelsaVanFactory.TAG));
	}

	@Test
	public void aRefusedLocationOpensTheSettingsScreen() throws Exception {
		MelsaVan.getInstance().init(activity, MelsaVan.PORTRAIT, APP);
		// Set before startPay, so the next reply gw gives, the one to /location, is the altered
		// one; it also leads to the settings screen.
		gw.nextReplyBadSign();
		MelsaVan.getInstance().startPay(activity, order("T1", APP), new Merchant());

		assertEquals(SelectSettingsActivity.class.getName(), PayFlow.started().getComponent().getClassName());
	}

	@Test
	public void aLocatedCountryMissingFromTheListOpensTheSettingsScreen() throws Exception {
		MelsaVan.getInstance().init(activity, MelsaVan.PORTRAIT, APP);
		// A hand-built location reply whose located country JP is absent from an empty Countries
		// list; passing it straight to cacheLocationPosition skips the network.
		JSONObject json = new JSONObject().put("RetCode", 0).put("Body", new JSONObject().put("Loc", "[\"JP\"]")
				.put("Countries", new JSONArray()).put("LastM", 1));
		PreferencesHelper prefs = new PreferencesHelper(activity);
		SDKMain.getInstance(activity).cacheLocationPosition(Response.decodeJson(LocationResponse.class, json), prefs, APP);

		assertEquals(SelectSettingsActivity.class.getName(), PayFlow.started().getComponent().getClassName());
		// Nothing is cached in that case, so the country stays empty.
		assertTrue(prefs.getCountry().isEmpty());
	}

	@Test
	public void begSessionWithoutAnActivityOpensTheHub() throws Exception {
		String transid = gw.placeOrder(APP, "100 Gems", "30", "TWD");
		MelsaVan.getInstance().init(activity, MelsaVan.PORTRAIT, APP);
		SDKMain main = SDKMain.getInstance(activity);
		// begSession is called on SDKMain directly, with no activity passed, after init with
		// ZH-TW, TW and TWD; it still opens the hub.
		main.init(APP, "ZH-TW", "TW", "TWD", "", 0);
		main.begSession(order(transid, APP), transid);

		assertEquals(PayHubActivity.class.getName(), PayFlow.started().getComponent().getClassName());
	}

	@Test
	public void aBegReplyWithoutOrderInfoOpensTheHub() throws Exception {
		SDKMain main = SDKMain.getInstance(activity);
		main.init(APP, "ZH-TW", "TW", "TWD", "", 0);
		// BegSessionListener is an inner class, so it is created on the main instance; a reply
		// with RetCode 0 and no order info still opens the hub.
		main.new BegSessionListener().onPostExecute(new JSONObject().put("RetCode", 0));

		assertEquals(PayHubActivity.class.getName(), PayFlow.started().getComponent().getClassName());
	}

	/** An account plugin whose only constructor is private. */
	static class PrivatePlugin implements AccountSDKInterface {
		private PrivatePlugin() {
		}

		public void queryAccountInfo(String token, HttpResponseCallback callback) {
		}
	}

	@Test
	public void anAccountPluginWithAPrivateConstructorIsCreated() {
		// The second argument is the class name that createAccountInterface instantiates.
		assertTrue(HubFactory.getInstance().createAccountInterface("private", PrivatePlugin.class.getName())
				instanceof PrivatePlugin);
	}

	@Test
	public void begFailureGivesTheMerchantTheServersCodeAndMessage() throws Exception {
		MelsaVan.getInstance().init(activity, MelsaVan.PORTRAIT, APP);
		MelsaVan.getInstance().setLang(activity, "TW", "TWD", "ZH-TW");
		final Merchant m = new Merchant();
		// gw has no order T404, so the /beg reply is an error.
		MelsaVan.getInstance().startPay(activity, order("T404", APP), m);

		// The failure reaches the callback asynchronously, so idleUntil runs the looper until a
		// result is recorded.
		PayFlow.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !m.results.isEmpty();
			}
		});
		// The merchant gets gw's NO_ORDER code, an empty sign and the server's message, the same
		// message is toasted, and the callback is then dropped.
		assertEquals(GatewayStandIn.NO_ORDER + "||Order not found: T404", m.results.get(0));
		assertEquals("Order not found: T404", ShadowToast.getTextOfLatestToast());
		assertNull(MelsaVanFactory.mPayResultCallback);
	}
}
