/*
 * Drives the pay hub's sign-in paths under Robolectric against the accounts GatewayStandIn holds.
 * The paths are a typed sign-in with a wrong and then a right password, registration from the same
 * screen, silent re-sign-in from a saved voucher, and re-sign-in after clearUserDC drops the
 * voucher. Each test opens the hub with UiFlow.pay, takes started screens with next, and polls
 * with until, because replies arrive asynchronously. AccountCacheHelper's current account is the
 * shared state the tests read to see who is signed in. setUp starts the gateway and publishes it
 * through the static UiFlow.gw, and tearDown stops it and clears that field again.
 */
package com.melsavan.openid.channel;

import static com.melsavan.ui.UiFlow.next;
import static com.melsavan.ui.UiFlow.started;
import static com.melsavan.ui.UiFlow.until;
import static com.melsavan.ui.UiFlow.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melsavan.interfaces.authentactor.AccountBean;
import com.melsavan.interfaces.authentactor.AccountCacheHelper;
import com.melsavan.interfaces.network.protocol.schemas.User_Schema;
import com.melsavan.openid.channel.ui.LoginActivity;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.UiFlow;
import com.melsavan.ui.activity.normalpay.PayHubActivity;
import com.melsavan.ui.res.ResourceHelper;
import com.selnevex.gog.tw.TestApplication;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GatewayStandIn;

/** Sign-in from the pay hub (the sign-in plugin against the gateway stand-in's accounts). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	private GatewayStandIn gw;
	private UiFlow flow;

	/** A fresh stand-in per test, so its accounts and recorded requests start empty. */
	@Before
	public void setUp() throws Exception {
		// Setting the static UiFlow.gw as well lets UiFlow's static helpers reach the same gateway
		// this test asserts against; tearDown nulls it so no later test sees a stopped instance.
		gw = UiFlow.gw = GatewayStandIn.start();
		flow = new UiFlow();
	}

	@After
	public void tearDown() {
		// Settling runs before the melsavan.server property is cleared and the gateway stopped, so
		// whatever settle waits for still runs with both in place.
		TestApplication.settle();
		System.clearProperty("melsavan.server");
		gw.stop();
		UiFlow.gw = null;
	}

	/**
	 * Looks the view up by its resource name through UiFlow.view and reads its text; a view that
	 * is not a TextView throws ClassCastException here.
	 */
	private static String text(Activity a, String id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	/** Types into the name and password rows and taps the submit button. */
	private static void submit(Activity login, String name, String password) {
		// Both rows hold a child with the same id, myEditText, so each field is found inside its
		// own row container rather than on the activity as a whole.
		int field = ResourceHelper.getId(login, "myEditText");
		((EditText) view(login, "input_layout").findViewById(field)).setText(name);
		((EditText) view(login, "et_password_layout").findViewById(field)).setText(password);
		// Only the click sends the request; its outcome shows up later and is observed by polling,
		// not returned here.
		view(login, "btn_submit").performClick();
	}

	/** The hub shows the signed-in state: the pay button and the account's balance. */
	private static void awaitSignedIn(final PayHubActivity hub, String balance) throws Exception {
		// Polls until the login button's label becomes the halo_payhub_pay string, the sign that
		// sign-in finished, and only then checks the signed-in layout and balance.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return text(hub, "btn_login").equals(ResourceHelper.getString2(hub, "halo_payhub_pay"));
			}
		});
		assertEquals(View.VISIBLE, view(hub, "linear_logined").getVisibility());
		// Checks that the balance appears somewhere in the text, e.g. "500" for alice or "0" for a
		// new registration; the whole text is the failure message.
		assertTrue(text(hub, "tv_halo_payhub_balance"), text(hub, "tv_halo_payhub_balance").contains(balance));
	}

	/** An account signed in on an earlier visit, its credential (voucher) kept. */
	private void savedAccount() {
		// The saved account carries Voucher alice123, which the hub later sends as the password to
		// /beg and /rlogin, so nothing has to be typed.
		User_Schema alice = new User_Schema();
		alice.LoginName = "alice";
		alice.UserID = "U10001";
		alice.LoginType = "2";
		alice.Voucher = "alice123";
		// Stored under flow.host, so it has to run before flow.pay opens the hub for the hub to
		// find it.
		AccountCacheHelper.getInstance().addOrUpdateAccount(flow.host, alice);
	}

	@Test
	public void loginFromTheHubWrongPasswordStaysBackCloses() throws Exception {
		// The hub starts signed out: its login button still shows the halo_id_login label.
		final PayHubActivity hub = flow.pay(PayHubActivity.class);
		assertEquals(ResourceHelper.getString2(hub, "halo_id_login"), text(hub, "btn_login"));

		view(hub, "btn_login").performClick();
		LoginActivity login = next(LoginActivity.class);
		// Backing out of the first login screen finishes it without signing in; the second tap
		// then starts a fresh LoginActivity.
		login.onBackPressed();
		assertTrue(login.isFinishing());

		view(hub, "btn_login").performClick();
		final LoginActivity again = next(LoginActivity.class);
		assertEquals(ResourceHelper.getString2(again, "halo_id_login"), text(again, "tv_left_title_master"));
		submit(again, "alice", "wrong-password");
		// The refusal arrives asynchronously, so the test waits for the password tip to fill; the
		// screen stays open for a retry.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return text(again, "tv_password_tip").length() > 0;
			}
		});
		assertEquals("Wrong password", text(again, "tv_password_tip"));
		assertFalse(again.isFinishing());

		// The same screen takes the right password; success finishes it and leaves alice as the
		// current cached account.
		submit(again, "alice", "alice123");
		awaitSignedIn(hub, "500");
		assertTrue(again.isFinishing());
		assertEquals("alice", AccountCacheHelper.getInstance().getCurAccount().getLoginName());
	}

	@Test
	public void registerFromTheSignInScreenThenSignedIn() throws Exception {
		PayHubActivity hub = flow.pay(PayHubActivity.class);
		view(hub, "btn_login").performClick();
		LoginActivity login = next(LoginActivity.class);
		// Tapping the register tip turns the same LoginActivity into the register form, which
		// shows as its title changing to halo_id_register.
		view(login, "relativeLayout_login_register_tip").performClick();
		assertEquals(ResourceHelper.getString2(login, "halo_id_register"), text(login, "tv_left_title_master"));

		submit(login, "carol_new", "carol123");
		awaitSignedIn(hub, "0");
		assertTrue(login.isFinishing());
		// The registration must have gone to /reg with the typed name in Body.LoginName.
		assertEquals("carol_new", gw.lastRequest("/reg").getJSONObject("Body").getString("LoginName"));
		assertEquals("carol_new", AccountCacheHelper.getInstance().getCurAccount().getLoginName());
	}

	@Test
	public void savedAccountSignsInAgainWithoutTyping() throws Exception {
		savedAccount();
		PayHubActivity hub = flow.pay(PayHubActivity.class);
		awaitSignedIn(hub, "500");
		assertNull(started(LoginActivity.class));
		// No login screen was started, and the saved voucher went out as Auth.PassWord in /beg.
		assertEquals("alice123", gw.lastRequest("/beg").getJSONObject("Auth").getString("PassWord"));

		// the hub's account action signs the saved account in again through /rlogin, no screen
		AccountBean saved = AccountCacheHelper.getInstance().getCurAccount();
		// The current login token is kept so the poll below can notice the new one that /rlogin
		// hands out.
		final String session = saved.getLoginToken();
		hub.account(true, true);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return !session.equals(AccountCacheHelper.getInstance().getCurAccount().getLoginToken());
			}
		});
		// /rlogin must have carried the saved voucher as Body.PassWord.
		assertEquals(saved.getVoucher(), gw.lastRequest("/rlogin").getJSONObject("Body").getString("PassWord"));
		assertNull(started(LoginActivity.class));
	}

	@Test
	public void clearUserDCForgetsTheCredentialSoTheNextSignInAsks() throws Exception {
		PayHubActivity hub = flow.pay(PayHubActivity.class);
		view(hub, "btn_login").performClick();
		submit(next(LoginActivity.class), "alice", "alice123");
		awaitSignedIn(hub, "500");

		// clearUserDC keeps the account and its name but leaves its voucher null, so a later
		// re-sign-in has no credential to send.
		MelsaVanFactory.mSDKMain.clearUserDC(hub);
		AccountBean account = AccountCacheHelper.getInstance().getCurAccount();
		assertEquals("alice", account.getLoginName());
		assertNull(account.getVoucher());
		// the hub's account action asks again
		hub.account(true, true);
		// Without a voucher, the account action opens a LoginActivity that stays open, and no
		// /rlogin request is made.
		assertFalse(next(LoginActivity.class).isFinishing());
		assertNull(gw.lastRequest("/rlogin"));
	}
}
