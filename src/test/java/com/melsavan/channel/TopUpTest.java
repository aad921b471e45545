/*
 * Tops up a signed-in account: the hub is closed, alice signs in, and on the charge screen the row
 * for pay type 3140 opens an amount screen where 2 is entered. The pay page shows in a WebViewDlg.
 * The test reads orderid from the URL the page loaded, marks that order paid on gw and hands the
 * page's client a PAY_SUCCESS URL. It then waits for the recharge-success toast and checks that gw
 * and Cashier agree on a balance of 560. It also checks that a WebActivity was launched on the
 * recharge page for that order.
 */
package com.melsavan.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.melsavan.channel.h5pay.WebViewDlg;
import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.openid.channel.ui.WebActivity;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.res.ResourceHelper;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A paid top-up order, its toast, the balance and the notify page. */
@RunWith(RobolectricTestRunner.class)
public class TopUpTest {
	@Rule
	public PayFlow f = new PayFlow();

	@Test
	public void paidTopUpToastBalanceAndNotifyPage() throws Exception {
		final Activity hub = f.startPay(f.order());
		PayFlow.press(hub, "remoteImageView_close");
		PayFlow.signIn(hub, "alice", "alice123");
		PayFlow.press(hub, "btn_charge");
		Activity charge = PayFlow.next();
		List<?> types = MelsaVanFactory.mSDKMain.getChargeType();
		// Row index i is taken to match the type's position in getChargeType(); the loop clicks
		// every row whose type matches.
		for (int i = 0; i < types.size(); i++) {
			if (((Paytype_Schema) types.get(i)).PayType == 3140) {
				PayFlow.find(charge.getWindow().getDecorView(), ListView.class).performItemClick(null, i, i);
			}
		}
		Activity amount = PayFlow.next();
		((EditText) amount.findViewById(ResourceHelper.getId(amount, "edit_vc_price"))).setText("2");
		PayFlow.press(amount, "btn_charge_pay");

		WebView page = PayFlow.webView(PayFlow.dialog(WebViewDlg.class));
		// The order id is read from the page's query string, e.g. a URL ending in ?orderid=P1
		// gives P1.
		String orderId = Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("orderid");
		// Marked paid before the success URL is handed over, so any later query of this order
		// finds it paid.
		f.gw.markPaid(orderId);
		// Calls the client directly, as if the pay page had moved on to a URL ending in
		// PAY_SUCCESS.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/PAY_SUCCESS");
		final String done = hub.getString(ResourceHelper.getStringId(hub, "melsavan_ui_toast_msg_recharge_success"));
		PayFlow.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return done.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The gateway and the SDK's Cashier must both show the new balance.
		assertEquals(560, f.gw.balance("alice"));
		assertEquals(560, Cashier.instance().getBalance());
		// The next launch after the top-up must be the notify page.
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(f.gw.baseUrl() + "/h5/page?name=recharge&orderid=" + orderId, web.getStringExtra("PARAM_REQUIRED_STRING_URL"));
		assertTrue(f.results.isEmpty());
	}
}
