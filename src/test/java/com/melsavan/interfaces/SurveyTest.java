/*
 * Checks the survey path of the SDK against the gateway from a PayFlow rule, using the rule's game
 * activity as context. setUp gives AppConfig the app id APP and stores country TW and language
 * ZH-TW, the pair under which the survey settings are read back. One test runs SurveyService once
 * and checks the stored switch, config version and response. The other tests submit a choice
 * through SDKMain and wait for a Result callback to report success or failure.
 */
package com.melsavan.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.melsavan.AppConfig;
import com.melsavan.channel.PayFlow;
import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.interfaces.network.protocol.response.SurveyOptionRsp;
import com.melsavan.sdk.main.SDKMain;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.GatewayStandIn;

/** The survey options service and the survey submit, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
	private static final String APP = "3000100001";

	@Rule
	public PayFlow f = new PayFlow();
	private GatewayStandIn gw;
	private Activity activity;
	private PreferencesHelper prefs;

	@Before
	public void setUp() {
		gw = f.gw;
		activity = f.game;
		// AppConfig is a shared instance, so its app id is set again in each test.
		AppConfig.getInstance().init(activity.getApplicationContext());
		AppConfig.getInstance().appId = APP;
		prefs = new PreferencesHelper(activity);
		prefs.setCountry("TW");
		prefs.setLang("ZH-TW");
	}

	@Test
	public void surveyServiceFetchesAndStoresTheSurvey() throws Exception {
		// handleIntent runs the service's work on the test thread, so its request and stored
		// values are in place when the call returns.
		Robolectric.buildIntentService(SurveyService.class, new Intent(activity, SurveyService.class)).handleIntent();

		assertEquals("TW", gw.lastRequest("/overseas/survey/get").getString("region"));
		assertEquals(1, prefs.getQuestionOnOff("TW", "ZH-TW"));
		assertEquals(3, prefs.getQuestionCfgVersion("TW", "ZH-TW"));
		SurveyOptionRsp rsp = new SurveyOptionRsp();
		// The stored response is raw JSON that SurveyOptionRsp can parse again; here it holds
		// three options.
		rsp.parseJson(new JSONObject(prefs.getQuestionResponse("TW", "ZH-TW")));
		assertEquals(3, rsp.optionList.length);
	}

	/** What the submit reported. */
	static class Result implements ISurveySubmitCallback {
		/**
		 * Null until one of the callbacks runs; submit() waits for it to be set.
		 */
		String result;

		public void onSuccess() {
			result = "success";
		}

		public void onFailed() {
			result = "failed";
		}
	}

	private Result submit(String email) throws Exception {
		SDKMain main = SDKMain.getInstance(activity);
		// init gets the same app, language, region and currency that setUp stored.
		main.init(APP, "ZH-TW", "TW", "TWD", "", 0);
		final Result r = new Result();
		// Choice "1" with the given email; the remaining arguments are passed as they are.
		main.submitSurveyOptions(2, "1", "", email, r);
		PayFlow.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return r.result != null;
			}
		});
		return r;
	}

	@Test
	public void submitSendsTheChoiceWithTheDeviceFields() throws Exception {
		assertEquals("success", submit("").result);
		JSONObject sent = gw.lastRequest("/overseas/survey/submit");
		assertEquals("1", sent.getString("choice"));
		assertEquals(APP, sent.getString("aid"));
		JSONObject device = sent.getJSONObject("mobileAttrs");
		// The device fields must equal the Build values the test runs with.
		assertEquals(Build.MODEL, device.getString("model"));
		assertEquals("Android", device.getString("osType"));
		assertEquals(Build.VERSION.RELEASE, device.getString("osVersion"));
	}

	@Test
	public void aRefusedSubmitReportsFailure() throws Exception {
		// When gw refuses the email the callback reports failure, and the email is still part of
		// the request.
		assertEquals("failed", submit("not-an-address").result);
		assertTrue(gw.lastRequest("/overseas/survey/submit").has("email"));
	}
}
