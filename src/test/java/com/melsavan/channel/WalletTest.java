package com.melsavan.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melsavan.ui.activity.iapppay.IAppPayHubActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet (virtual currency) hub of a signed-in account. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	private static final String APP = "3000100002";
	@Rule
	public PayFlow f = new PayFlow();

	@Test
	public void walletPaysFromBalanceAndBackCancels() throws Exception {
		// sign in from the hub, then leave that payment
		Activity hub = f.startPay(APP, f.gw.placeOrder(APP, "Seeds", "30", "TWD"));
		PayFlow.signIn(hub, "alice", "alice123");
		PayFlow.backOk(hub);
		f.awaitResults(1);

		// signed in, the app's pay flow opens the wallet hub
		String transid = f.gw.placeOrder(APP, "Seeds", "30", "TWD");
		Activity wallet = f.startPay(APP, transid);
		assertTrue(wallet instanceof IAppPayHubActivity);
		PayFlow.press(wallet, "button_submit");
		// the order reply waits in the paused main looper while the test pays the order
		for (int i = 0; i < 250 && f.gw.lastRequest("/pay") == null; i++) {
			Thread.sleep(20);
		}
		assertEquals(3000, f.gw.lastRequest("/pay").getJSONObject("Body").getInt("PayType"));
		Thread.sleep(300);
		f.gw.markPaid(transid);
		f.awaitResults(2);
		assertEquals("0|" + f.gw.appRespSign(transid) + "|", f.results.get(1));
		assertEquals(470, f.gw.balance("alice"));
		assertTrue(wallet.isFinishing());

		wallet = f.startPay(APP, f.gw.placeOrder(APP, "Seeds", "30", "TWD"));
		PayFlow.backOk(wallet);
		f.awaitResults(3);
		assertTrue(f.results.get(2).startsWith("2|"));
		assertTrue(wallet.isFinishing());
	}
}
