/*
 * Runs each HttpReqTask call against a GatewayStandIn on a local port and checks the decoded
 * replies and the refusals. setUp gives AppConfig the app id APP and points
 * AppConfig.SERVER_PROPERTY at the gateway. tearDown settles the application, then clears the
 * property and stops the gateway. Each request reports to a Result: await() runs the main looper
 * until a callback arrives and returns RetCode, and refused() also requires a non-empty ErrMsg.
 * beg() and login() wrap calls that several tests share. The tests cover location, session,
 * ordering, querying, sign-in, registration, password reset, key refresh and the two kinds of
 * failure.
 */
package com.melsavan.interfaces.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.melsavan.AppConfig;
import com.melsavan.channel.PayFlow;
import com.melsavan.http.HttpResponseCallback;
import com.melsavan.interfaces.AbstractAsyncTask;
import com.melsavan.interfaces.Cryptor.RSAConfig;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.request.BegSessionCardPayReq;
import com.melsavan.interfaces.network.protocol.request.LocationRequest;
import com.melsavan.interfaces.network.protocol.request.LoginReq;
import com.melsavan.interfaces.network.protocol.request.OrderReq;
import com.melsavan.interfaces.network.protocol.request.QueryReq;
import com.melsavan.interfaces.network.protocol.request.RegisterReq;
import com.melsavan.interfaces.network.protocol.request.ResetPassWordReq;
import com.melsavan.interfaces.network.protocol.request.SendMailCodeReq;
import com.melsavan.interfaces.network.protocol.request.SendSmsCodeReq;
import com.melsavan.interfaces.network.protocol.request.VerifyPhoneSmsCodeReq;
import com.melsavan.interfaces.network.protocol.response.BegSessionCardPayRsp;
import com.melsavan.interfaces.network.protocol.response.LocationResponse;
import com.melsavan.interfaces.network.protocol.response.OrderRsp;
import com.melsavan.interfaces.network.protocol.response.QueryRsp;
import com.melsavan.interfaces.network.protocol.schemas.Country_Schema;
import com.selnevex.gog.tw.TestApplication;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GatewayStandIn;

/** Each gateway job through HttpReqTask against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpReqTaskTest {
	private static final String APP = "3000100001";
	private GatewayStandIn gw;

	/** What one request's callback received: the reply (onPostExecute) or the error JSON (onError). */
	static class Result implements HttpResponseCallback {
		/**
		 * Set by whichever callback ran, so a refusal's JSON is read the same way as a reply's.
		 */
		JSONObject json;
		/**
		 * Set only by onError; the bad-sign case shows that a non-zero RetCode can still arrive
		 * through onPostExecute with this left false.
		 */
		boolean error;
		boolean done;

		public void onPostExecute(JSONObject json) {
			this.json = json;
			done = true;
		}

		public void onError(JSONObject json) {
			this.json = json;
			error = true;
			done = true;
		}

		/** Runs the looper until the callback came; returns the RetCode. */
		int await() throws Exception {
			// Gives up after 15 seconds of wall time; each round idles the main looper so posted
			// callbacks run, then sleeps 20 ms so the request thread can progress.
			for (long end = System.currentTimeMillis() + 15000; !done && System.currentTimeMillis() < end;) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			// Fails with "no callback" on timeout; otherwise json must hold a RetCode, whichever
			// callback set it.
			assertTrue("no callback", done);
			return json.getInt("RetCode");
		}

		/** Asserts a refusal: the stand-in's RetCode with an ErrMsg. */
		void refused(int retCode) throws Exception {
			assertEquals(retCode, await());
			assertFalse(json.getString("ErrMsg").isEmpty());
		}
	}

	@Before
	public void setUp() {
		// AppConfig is initialised and given APP before any request is built.
		AppConfig.getInstance().init(RuntimeEnvironment.getApplication());
		AppConfig.getInstance().appId = APP;
		gw = GatewayStandIn.start();
		// Requests reach the gateway only while this property holds its base URL.
		System.setProperty(AppConfig.SERVER_PROPERTY, gw.baseUrl());
	}

	@After
	public void tearDown() {
		// Settled before the property is cleared and the gateway stopped.
		TestApplication.settle();
		System.clearProperty(AppConfig.SERVER_PROPERTY);
		gw.stop();
	}

	private BegSessionCardPayRsp beg(String transid) throws Exception {
		Result r = new Result();
		// The first argument is the merchant's order string in the form PayFlow builds; transid is
		// also passed alone, together with region TW, currency TWD and language ZH-TW.
		HttpReqTask.getInstance().begSession(new BegSessionCardPayReq("transid=" + transid + "&appid=" + APP, "",
				transid, "TW", "TWD", "ZH-TW"), r);
		assertEquals(0, r.await());
		// Decoded only after await() has shown RetCode 0.
		return Response.decodeJson(BegSessionCardPayRsp.class, r.json);
	}

	private JSONObject login(String name, String password, boolean isR, int retCode) throws Exception {
		LoginReq req = new LoginReq();
		req.LoginName = name;
		req.PassWord = password;
		Result r = new Result();
		// isR false sends the account password; userAuthByPasswordAndAgainByVoucher calls it with
		// true and the Voucher from an earlier sign-in.
		HttpReqTask.getInstance().userAuth(req, r, isR);
		assertEquals(retCode, r.await());
		// ErrMsg must be empty exactly when retCode is 0, so a success that carries a message
		// fails the test.
		assertEquals(retCode != 0, r.json.getString("ErrMsg").length() > 0);
		return r.json;
	}

	@Test
	public void anAsyncTaskGivesItsResultOnItsThreadAndThatThreadEnds() {
		// Slot 0 receives the thread that ran doInBackground, slot 1 the thread that ran
		// onPostExecute.
		final Thread[] threads = new Thread[2];
		new AbstractAsyncTask() {
			protected void doInBackground(Callback callback, Object... params) {
				threads[0] = Thread.currentThread();
				// Passes "done" on through the callback; the test expects onPostExecute to follow
				// on this same thread.
				callback.onCallback(params[0]);
			}

			protected void onPostExecute(Object param) {
				threads[1] = Thread.currentThread();
			}
		}.execute("done");

		PayFlow.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the result has arrived and its thread has ended, so the thread does
				// not outlive its work.
				return threads[1] != null && !threads[1].isAlive();
			}
		});
		assertSame(threads[0], threads[1]);
	}

	@Test
	public void locationGivesCountriesAndTheLocatedCountry() throws Exception {
		Result r = new Result();
		// Only the first argument is given; the rest are null, null and 0. The reply must name VN
		// as the located country.
		HttpReqTask.getInstance().location(new LocationRequest("452041234567890", null, null, 0), r);
		assertEquals(0, r.await());
		LocationResponse rsp = Response.decodeJson(LocationResponse.class, r.json);
		// locCountryCode holds a JSON array as text and is compared as a string.
		assertEquals("[\"VN\"]", rsp.locCountryCode);
		assertTrue(rsp.lastModifed > 0);
		Country_Schema vn = null;
		for (Country_Schema c : rsp.countrys) {
			// Keeps the last VN entry; with no VN entry vn stays null and the next line fails.
			vn = "VN".equals(c.country_code) ? c : vn;
		}
		assertEquals("VND", vn.currencyInfos[0].code);
		assertEquals("VI", vn.langInfos[0].code);
	}

	@Test
	public void begSessionOnAPlacedOrder() throws Exception {
		String transid = gw.placeOrder(APP, "100 Gems", "30", "TWD");
		BegSessionCardPayRsp rsp = beg(transid);
		// Before any sign-in the account's UserType is "Q"; after the voucher sign-in in a later
		// test it is "R".
		assertEquals("Q", rsp.getAccountInfo().UserType);
		assertEquals(transid, rsp.getOrderInfo().TransID);
		assertEquals("100 Gems", rsp.getOrderInfo().WaresName);
		// The fee tip joins amount and currency, so 30 and TWD give "30 TWD".
		assertEquals("30 TWD", rsp.getOrderInfo().FeeInfo[0].feeTip);
		assertEquals("30", rsp.getOrderInfo().VcFeeInfo.price);
		assertTrue(rsp.getOrderInfo().PayTypeList.length > 3);
		assertEquals(1, rsp.getViewInfo().getLeadRegFlag());
		assertNotNull(rsp.exRateList);
		assertNotNull(rsp.cardsList[0].card_Code);
		assertTrue(rsp.RechrTypeList.length > 0);

		Result unknown = new Result();
		// T0 was never placed on gw, so the session is refused with NO_ORDER.
		HttpReqTask.getInstance().begSession(new BegSessionCardPayReq("transid=T0&appid=" + APP, "", "", "TW", "TWD",
				"EN"), unknown);
		unknown.refused(GatewayStandIn.NO_ORDER);
	}

	@Test
	public void orderGivesOrderIdAndPayParam() throws Exception {
		String transid = gw.placeOrder(APP, "100 Gems", "30", "TWD");
		// The fee id comes from a session on the same order, so order() needs beg() to run first.
		String feeId = beg(transid).getOrderInfo().FeeInfo[0].FeeID;
		Result r = new Result();
		HttpReqTask.getInstance().order(new OrderReq(3140, "", feeId, "30", 0, "", transid, "TWD"), r);
		assertEquals(0, r.await());
		OrderRsp rsp = Response.decodeJson(OrderRsp.class, r.json);
		assertTrue(rsp.getOrderInfo().OrderID.length() > 0);
		// PayParam is JSON inside a string; it is parsed again to check for a GET to gw's /h5/pay
		// page.
		JSONObject payParam = new JSONObject(rsp.getOrderInfo().PayParam);
		assertEquals("GET", payParam.getString("type"));
		assertTrue(payParam.getString("url").startsWith(gw.baseUrl() + "/h5/pay?"));
	}

	@Test
	public void queryIsUnpaidUntilMarkedPaid() throws Exception {
		String transid = gw.placeOrder(APP, "100 Gems", "30", "TWD");
		Result unpaid = new Result();
		HttpReqTask.getInstance().query(new QueryReq(null, transid, ""), unpaid);
		// An order that has not been marked paid is refused with NOT_PAID.
		unpaid.refused(GatewayStandIn.NOT_PAID);

		gw.markPaid(transid);
		Result paid = new Result();
		HttpReqTask.getInstance().query(new QueryReq(null, transid, ""), paid);
		assertEquals(0, paid.await());
		QueryRsp rsp = Response.decodeJson(QueryRsp.class, paid.json);
		// Once the order is paid, the reply's sign equals the one gw holds for that transid.
		assertEquals(gw.appRespSign(transid), rsp.getAppRespSign());
		assertEquals("Q", rsp.getAccountInfo().UserType);
	}

	@Test
	public void userAuthByPasswordAndAgainByVoucher() throws Exception {
		// login() also checks that this refusal carries an ErrMsg.
		login("alice", "wrong", false, GatewayStandIn.WRONG_PASSWORD);
		JSONObject user = login("alice", "alice123", false, 0).getJSONObject("Body").getJSONObject("User");
		assertTrue(user.getString("Token").length() > 0);
		// The Voucher from the password sign-in is sent as the password, with isR true.
		JSONObject again = login("alice", user.getString("Voucher"), true, 0).getJSONObject("Body");
		assertEquals("R", again.getJSONObject("AccountInfo").getString("UserType"));
		assertEquals(500, again.getJSONObject("AccountInfo").getLong("Balance"));
	}

	@Test
	public void registerWithThePhoneCode() throws Exception {
		SendSmsCodeReq send = new SendSmsCodeReq();
		send.Phone = "0987654321";
		Result sent = new Result();
		HttpReqTask.getInstance().sendSmsCode(send, sent);
		assertEquals(0, sent.await());
		// The code is read back from gw for the phone number it was sent to.
		String code = gw.sentCode("0987654321");

		VerifyPhoneSmsCodeReq verify = new VerifyPhoneSmsCodeReq();
		verify.Phone = "0987654321";
		// Prefixing "x" makes the code differ from the sent one, so the check is refused with
		// WRONG_CODE.
		verify.SmsCode = "x" + code;
		Result wrong = new Result();
		HttpReqTask.getInstance().verifyPhoneSmsCode(verify, wrong);
		wrong.refused(GatewayStandIn.WRONG_CODE);
		// The same request object is reused with the right code.
		verify.SmsCode = code;
		Result right = new Result();
		HttpReqTask.getInstance().verifyPhoneSmsCode(verify, right);
		assertEquals(0, right.await());

		RegisterReq reg = new RegisterReq();
		reg.LoginName = "carol";
		reg.PassWord = "carol123";
		reg.Phone = "0987654321";
		// Registration sends the verified code again, together with the phone.
		reg.SmsCode = code;
		Result registered = new Result();
		HttpReqTask.getInstance().userRegister(reg, registered);
		assertEquals(0, registered.await());
		assertEquals("carol", registered.json.getJSONObject("Body").getJSONObject("User").getString("LoginName"));
		// The new account must then be able to sign in with its password.
		login("carol", "carol123", false, 0);
	}

	@Test
	public void resetPasswordWithTheMailedCode() throws Exception {
		SendMailCodeReq mail = new SendMailCodeReq();
		mail.LoginName = "nobody";
		Result unknown = new Result();
		HttpReqTask.getInstance().sendMailCode(mail, unknown);
		// An unknown login name is refused with NO_ACCOUNT before any code is sent.
		unknown.refused(GatewayStandIn.NO_ACCOUNT);
		mail.LoginName = "bob";
		Result sent = new Result();
		HttpReqTask.getInstance().sendMailCode(mail, sent);
		assertEquals(0, sent.await());

		ResetPassWordReq reset = new ResetPassWordReq();
		reset.LoginName = "bob";
		reset.PassWord = "bob-new-1";
		// The mailed code is looked up by bob's mail address, where it was sent.
		reset.Code = "x" + gw.sentCode("bob@example.com");
		Result wrong = new Result();
		HttpReqTask.getInstance().resetPassword(reset, wrong);
		wrong.refused(GatewayStandIn.WRONG_CODE);
		reset.Code = gw.sentCode("bob@example.com");
		Result done = new Result();
		HttpReqTask.getInstance().resetPassword(reset, done);
		assertEquals(0, done.await());
		// After the reset the old password is refused and the new one is accepted.
		login("bob", "bob12345", false, GatewayStandIn.WRONG_PASSWORD);
		login("bob", "bob-new-1", false, 0);
	}

	@Test
	public void keyRefreshIsStoredAndTheRequestResent() throws Exception {
		// gw pushes a new key once; the request must still end with RetCode 0 and no error, which
		// means it was sent again with the new key.
		gw.pushKeyOnce();
		Result r = new Result();
		HttpReqTask.getInstance().location(new LocationRequest(), r);
		assertEquals(0, r.await());
		assertFalse(r.error);
		// The resent /location request carries key number 00002, the same number the SDK keeps in
		// its RSA key preferences.
		assertEquals("00002", gw.lastKeyNum("/location"));
		assertEquals("00002", RuntimeEnvironment.getApplication()
				.getSharedPreferences(RSAConfig.PUBLIC_KEY_FILE, Context.MODE_PRIVATE)
				.getString(RSAConfig.PUBLIC_KEY_NUM, null));
	}

	@Test
	public void badSignGives1002AndNoServerGivesMinusOne() throws Exception {
		// A reply with a bad signature arrives through onPostExecute with RetCode 1002 rather than
		// through onError.
		gw.nextReplyBadSign();
		Result r = new Result();
		HttpReqTask.getInstance().location(new LocationRequest(), r);
		assertEquals(1002, r.await());
		assertFalse(r.error);

		// Binding port 0 picks a free port; closing the socket leaves nothing listening there.
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		System.setProperty(AppConfig.SERVER_PROPERTY, "http://127.0.0.1:" + port);
		Result none = new Result();
		HttpReqTask.getInstance().location(new LocationRequest(), none);
		// With no server listening, the request fails through onError with RetCode -1.
		assertEquals(-1, none.await());
		assertTrue(none.error);
	}
}
