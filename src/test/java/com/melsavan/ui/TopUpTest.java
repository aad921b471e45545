/*
 * Walks the top-up path: from the hub to the charge screen's channel list, then into the amount
 * screen for one channel, and on to the pay request or web page it leads to. The tests change the
 * SDK's charge-type schemas in place through MelsaVanFactory.mSDKMain after the list is shown. The
 * amount screen opened next therefore reads the changed rate, limits and cards. flow.lastPay waits
 * for the first /pay body sent since startPay.
 */
package com.melsavan.ui;

import static com.melsavan.ui.UiFlow.dialog;
import static com.melsavan.ui.UiFlow.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melsavan.channel.PayFlow;
import com.melsavan.channel.h5pay.WebViewDlg;
import com.melsavan.interfaces.network.protocol.schemas.Recharge_Schema;
import com.melsavan.openid.channel.ui.WebActivity;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.activity.PutAmountForChargeActivity;
import com.melsavan.ui.activity.normalpay.ChargeActivity;
import com.melsavan.ui.activity.normalpay.PayHubActivity;
import com.melsavan.ui.res.ResourceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Top-up list, amount screen (limits, rate, fee confirmation, introduction) and the charge order. */
@RunWith(RobolectricTestRunner.class)
public class TopUpTest {

	/** The list of top-up channels on the charge screen. */
	private static ListView topUps(ChargeActivity charge) {
		// Same nesting as the hub's pay-type list: the first child of the first child of
		// ll_charge_listview.
		return (ListView) ((ViewGroup) ((ViewGroup) view(charge, "ll_charge_listview")).getChildAt(0)).getChildAt(0);
	}

	@Test
	public void amountLimitsFeeConfirmationIntroductionAndChargeOrder() throws Exception {
		UiFlow flow = new UiFlow();
		PayHubActivity hub = flow.pay(PayHubActivity.class);
		// the screen the hub's charge button opens for a signed-in user
		hub.startActivity(new Intent(hub, ChargeActivity.class));
		ChargeActivity charge = UiFlow.next(ChargeActivity.class);
		ListView list = topUps(charge);
		assertEquals("[PayPal, CashU, MOL Card]", PayHubTest.rows(list, "tv_pay_type_name").toString());
		// a channel that keeps a 10% handling fee
		((Recharge_Schema) MelsaVanFactory.mSDKMain.getChargeType().get(0)).RechrRate = "0.9";
		list.performItemClick(null, 0, 0);
		PutAmountForChargeActivity put = UiFlow.next(PutAmountForChargeActivity.class);
		assertEquals("PayPal", ((TextView) view(put, "tv_left_title_master")).getText().toString());
		EditText amount = (EditText) view(put, "edit_vc_price");
		TextView tip = (TextView) view(put, "text_currency_price");
		// 1000 is outside this channel's limits: the tip shows 0 Hi and pay stays disabled. 10 is
		// accepted, and the tip then contains 270Hi.
		amount.setText("1000");
		assertEquals("0 Hi", tip.getText().toString());
		assertFalse(view(put, "btn_charge_pay").isEnabled());
		amount.setText("10");
		assertTrue(tip.getText().toString(), tip.getText().toString().contains("270Hi"));
		assertTrue(view(put, "btn_charge_pay").isEnabled());

		view(put, "btn_charge_pay").performClick();
		Dialog fee = dialog();
		// With rate 0.9, an amount of 10.00 USD gives a fee of 1.00 USD (10 × 0.1) and leaves 9.00
		// USD (10 × 0.9). These three values fill the halo_chargefeee_tips format.
		String tips = put.getString(ResourceHelper.getStringId(put, "halo_chargefeee_tips"), "10.00 USD", "1.00 USD", "9.00 USD");
		assertEquals(tips, ((TextView) view(fee, "tv_message")).getText().toString());
		view(fee, "b_positive_button").performClick();
		// Confirming sends the order; its body has an empty FeeID, the currency USD and the amount
		// as the string 10.00.
		JSONObject body = flow.lastPay();
		assertEquals(3140, body.getInt("PayType"));
		assertEquals("", body.optString("FeeID"));
		assertEquals("USD", body.optString("Currency"));
		assertTrue(body.toString(), body.toString().contains("\"10.00\""));

		view(put, "tv_charge_introduce").performClick();
		WebActivity web = UiFlow.next(WebActivity.class);
		WebView page = (WebView) view(web, "webview");
		// The introduction link opens the web screen on the terms page under the server's base
		// URL.
		assertEquals(UiFlow.gw.baseUrl() + "/h5/page?name=recharge-terms", shadowOf(page).getLastLoadedUrl());

		// a channel whose range has no top, with a card code that no card schema has
		Recharge_Schema cashU = (Recharge_Schema) MelsaVanFactory.mSDKMain.getChargeType().get(1);
		// The range has a lower bound but no upper one, alongside an enum of amounts. Card code 9
		// matches no card schema, so the card type field stays empty.
		cashU.Limit = "MUL:RANGE:1,;ENUM:5|10";
		cashU.Cards = "[9]";
		list.performItemClick(null, 1, 1);
		put = UiFlow.next(PutAmountForChargeActivity.class);
		assertEquals("CashU", ((TextView) view(put, "tv_left_title_master")).getText().toString());
		assertEquals("", ((TextView) view(put, "cardTypeEditText")).getText().toString());
	}

	@Test
	public void voucherIsToppedUpWithItsPasswordAlone() throws Exception {
		UiFlow flow = new UiFlow();
		PayHubActivity hub = flow.pay(PayHubActivity.class);
		// After sign-in, the hub's charge button leads to the charge screen; position 2 is the
		// third channel in the list.
		PayFlow.signIn(hub, "alice", "alice123");
		view(hub, "btn_charge").performClick();
		topUps(UiFlow.next(ChargeActivity.class)).performItemClick(null, 2, 2);
		PutAmountForChargeActivity put = UiFlow.next(PutAmountForChargeActivity.class);
		// Picking the second card type hides the card number area, so only the amount and password
		// are entered.
		view(put, "dropdown").performClick();
		((ListView) view(dialog(), "list")).performItemClick(null, 1, 1);
		assertEquals(View.GONE, view(put, "card_no_area").getVisibility());
		((EditText) view(put, "edit_vc_price")).setText("10");
		((EditText) view(put, "cardPwdsEditText")).setText("pw42");
		view(put, "btn_charge_pay").performClick();
		// The pay opens a web dialog whose loaded URL carries the paytype. PayInfo in the /pay
		// body is itself a JSON string and is parsed again to read cardtype.
		WebView page = PayFlow.webView(PayFlow.dialog(WebViewDlg.class));
		assertEquals("3290", Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("paytype"));
		assertEquals("2", new JSONObject(flow.lastPay().getString("PayInfo")).getString("cardtype"));
	}
}
