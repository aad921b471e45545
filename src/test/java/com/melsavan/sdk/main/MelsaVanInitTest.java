/*
 * Checks MelsaVan's setup calls under Robolectric, with the PayFlow rule supplying the gateway and
 * a game activity. init must store the app id in MelsaVanFactory.mAppID and the orientation in the
 * iapppay_config preferences, start location updates and upload stat event 10000, while bad
 * arguments are refused by a toast and nothing is stored. getAcid reads ACID from the manifest
 * metadata, setLang stores a locale only while none is stored, and the id given to setappUserId
 * travels on the /location request. mAppID is static, so setUp resets it before each test.
 */
package com.melsavan.sdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.melsavan.androidlocation.LocationAPI;
import com.melsavan.channel.PayFlow;
import com.melsavan.interfaces.callback.IPayResultCallback;
import com.melsavan.interfaces.confighelper.PreferencesHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.GatewayStandIn;

/** MelsaVan init, getAcid, setLang and setappUserId, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MelsaVanInitTest {
	/**
	 * The app id each test initialises with; it must also appear as appId in the uploaded event.
	 */
	private static final String APP = "3000100001";

	/**
	 * As a JUnit rule, PayFlow sets up the gateway and the game activity before each test and
	 * takes them down after it.
	 */
	@Rule
	public PayFlow f = new PayFlow();
	private GatewayStandIn gw;
	private Activity activity;

	@Before
	public void setUp() {
		// the SDK's statics outlive one test's application
		MelsaVanFactory.mAppID = "";
		gw = f.gw;
		activity = f.game;
	}

	@Test
	public void initSavesOrientationStartsLocationAndSendsEvent10000() throws Exception {
		MelsaVan.getInstance().init(activity, MelsaVan.LANDSCAPE, APP);

		assertEquals(APP, MelsaVanFactory.mAppID);
		assertEquals(MelsaVan.LANDSCAPE, activity.getSharedPreferences("iapppay_config", Context.MODE_PRIVATE)
				.getInt("mark_landscape", -1));

		// A GPS fix fed through Robolectric's LocationManager shadow; idling the main looper
		// delivers it, so LocationAPI then reports latitude 25.04.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(25.04);
		fix.setLongitude(121.56);
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(25.04, LocationAPI.getLastKnownLocation().getLatitude(), 1e-9);

		String upload = null;
		// The upload does not happen on the test thread, so the loop rescans statEvents every 20
		// ms for up to 10 s until a body carries eventId 10000.
		for (long end = System.currentTimeMillis() + 10000; upload == null && System.currentTimeMillis() < end;) {
			for (String body : gw.statEvents()) {
				if (body.contains("\"eventId\":\"10000\"")) {
					upload = body;
				}
			}
			Thread.sleep(20);
		}
		// On timeout the message lists every event that did arrive.
		assertNotNull("event 10000 not uploaded: " + gw.statEvents(), upload);
		assertTrue(upload, upload.contains("\"appId\":\"" + APP + "\""));
	}

	@Test
	public void initRefusesAWrongScreenTypeOrAnEmptyAppId() {
		// A screenType of 2 is outside 0 or 1 and is refused by a toast; the next call is refused
		// for its empty app id.
		MelsaVan.getInstance().init(activity, 2, APP);
		assertEquals("please sure param screenType is 0 or 1", ShadowToast.getTextOfLatestToast());
		MelsaVan.getInstance().init(activity, MelsaVan.PORTRAIT, "");
		assertEquals("please sure appId is not empty", ShadowToast.getTextOfLatestToast());

		// Neither refused call stores anything: mAppID keeps the value setUp gave it and
		// mark_landscape stays unset, so the read returns its default of -1.
		assertEquals("", MelsaVanFactory.mAppID);
		assertEquals(-1, activity.getSharedPreferences("iapppay_config", Context.MODE_PRIVATE)
				.getInt("mark_landscape", -1));
	}

	@Test
	public void getAcidGivesTheChannelIdOrNone() throws Exception {
		MelsaVan.getInstance().init(activity, MelsaVan.PORTRAIT, APP);
		// With no ACID metadata, the fallback text is returned.
		assertEquals("No channel identification", MelsaVan.getInstance().getAcid());

		Bundle meta = new Bundle();
		meta.putString("ACID", "20110");
		// Writes the ACID entry straight into the shadow package info's metaData, which is where
		// getAcid is expected to read it.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData = meta;
		assertEquals("20110", MelsaVan.getInstance().getAcid());
	}

	@Test
	public void setLangStoresAKnownLocaleOnlyOnce() {
		PreferencesHelper prefs = new PreferencesHelper(activity);
		// FR is not accepted, so nothing is stored and the country stays empty.
		MelsaVan.getInstance().setLang(activity, "FR", "EUR", "EN");
		assertEquals("", prefs.getCountry());

		// An empty language argument still ends with EN stored as the language, along with CN, CNY
		// and the localised country name.
		MelsaVan.getInstance().setLang(activity, "CN", "CNY", "");
		assertEquals("CN", prefs.getCountry());
		assertEquals("CNY", prefs.getCurrency());
		assertEquals("\u4e2d\u56fd", prefs.getCountryLocName());
		assertEquals("EN", prefs.getLang());

		// Once a locale is stored, a later setLang leaves it alone: country stays CN and language
		// stays EN.
		MelsaVan.getInstance().setLang(activity, "TW", "TWD", "ZH-TW");
		assertEquals("CN", prefs.getCountry());
		assertEquals("EN", prefs.getLang());
	}

	@Test
	public void setappUserIdGoesWithTheRequests() throws Exception {
		MelsaVan.getInstance().init(activity, MelsaVan.PORTRAIT, APP);
		MelsaVan.getInstance().setappUserId("player-42");
		// placeOrder registers an order with gw and returns its transid for the pay info string.
		String transid = gw.placeOrder(APP, "100 Gems", "30", "TWD");
		MelsaVan.getInstance().startPay(activity, "transid=" + transid + "&appid=" + APP, new IPayResultCallback() {
			public void onPayResult(int retCode, String sign, String info) {
			}
		});
		// the flow ends when it opens the next screen (no request left running for later tests)
		PayFlow.started();
		// The /location request's text must include the id given to setappUserId; String.valueOf
		// turns a missing request into "null" instead of throwing.
		assertTrue(String.valueOf(gw.lastRequest("/location")), String.valueOf(gw.lastRequest("/location")).contains("player-42"));
	}
}
