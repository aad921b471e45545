/*
 * Drives the card pay screen reached from the hub's card pay type. Choosing a card type in the
 * dropdown dialog shows or hides the card number row, and the pay button toasts a tip for each
 * missing field in turn. A complete entry sends a pay request whose PayInfo JSON carries cardtype,
 * cardno and cardpwd. The second test pays a voucher with only its password, which ends in a
 * WebViewDlg page. UiFlow supplies the order and records the last pay request.
 */
package com.melsavan.ui;

import static com.melsavan.ui.UiFlow.dialog;
import static com.melsavan.ui.UiFlow.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melsavan.channel.PayFlow;
import com.melsavan.channel.h5pay.WebViewDlg;
import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.ui.activity.normalpay.CardInfoActivity;
import com.melsavan.ui.activity.normalpay.PayHubActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Card pay from the hub's card pay type. */
@RunWith(RobolectricTestRunner.class)
public class CardPayTest {
	/** The card screen of the hub's card pay type, for a new order. */
	private static CardInfoActivity cardScreen(UiFlow flow) throws Exception {
		// Taps the hub's pay type row by its label, then takes the CardInfoActivity that tap
		// starts.
		PayHubTest.tapPayType(flow.pay(PayHubActivity.class), "MOL Card");
		return UiFlow.next(CardInfoActivity.class);
	}

	/** Picks the card type in that row of the type dialog. */
	private static void chooseCard(CardInfoActivity card, int row) {
		// Opens the type dialog and clicks the given row of its list; as the tests show, row 0 is
		// the points card and row 1 the voucher.
		view(card, "dropdown").performClick();
		((ListView) view(dialog(), "list")).performItemClick(null, row, row);
	}

	@Test
	public void cardTypeRowsToastsAndPayWithCardData() throws Exception {
		UiFlow flow = new UiFlow();
		CardInfoActivity card = cardScreen(flow);
		assertEquals("MOL Card", ((TextView) view(card, "tv_left_activity_title")).getText().toString());
		assertEquals("MOL Points Card", ((TextView) view(card, "cardTypeEditText")).getText().toString());
		assertEquals(View.VISIBLE, view(card, "card_no_area").getVisibility());
		assertEquals(View.VISIBLE, view(card, "card_pwd_area").getVisibility());

		// Row 1 hides the card number row and row 0 shows it again, while the password row stays
		// visible in both.
		chooseCard(card, 1);
		assertEquals("MOL Voucher", ((TextView) view(card, "cardTypeEditText")).getText().toString());
		assertEquals(View.GONE, view(card, "card_no_area").getVisibility());
		assertEquals(View.VISIBLE, view(card, "card_pwd_area").getVisibility());
		chooseCard(card, 0);
		assertEquals(View.VISIBLE, view(card, "card_no_area").getVisibility());

		// With empty fields the card number tip is toasted first; once a number is typed, the
		// password tip follows.
		view(card, "button_pay").performClick();
		assertEquals(UiFlow.text(card, "melsavan_cardinfo_tip_cardno"), ShadowToast.getTextOfLatestToast());
		((EditText) view(card, "cardNumEditText")).setText("1234 5678 9012 34");
		view(card, "button_pay").performClick();
		assertEquals(UiFlow.text(card, "melsavan_cardinfo_tip_pwd"), ShadowToast.getTextOfLatestToast());
		((EditText) view(card, "cardPwdsEditText")).setText("pw42");
		view(card, "button_pay").performClick();
		// The spaces typed into the number are removed before sending: "1234 5678 9012 34" goes
		// out as 12345678901234.
		JSONObject body = flow.lastPay();
		// The card pay type sends PayType 3290, and the points card is cardtype 1.
		assertEquals(3290, body.getInt("PayType"));
		JSONObject sent = new JSONObject(body.getString("PayInfo"));
		assertEquals("1", sent.getString("cardtype"));
		assertEquals("12345678901234", sent.getString("cardno"));
		assertEquals("pw42", sent.getString("cardpwd"));

		// a cashier whose list of card schemas is empty
		Cashier.instance().getmCards_Schema().clear();
		// Rebuilding the screen from the same intent after the card schema list was emptied leaves
		// the type field blank rather than failing.
		card = Robolectric.buildActivity(CardInfoActivity.class, card.getIntent()).setup().get();
		assertEquals("", ((TextView) view(card, "cardTypeEditText")).getText().toString());
	}

	@Test
	public void voucherIsPaidWithItsPasswordAlone() throws Exception {
		UiFlow flow = new UiFlow();
		CardInfoActivity card = cardScreen(flow);
		chooseCard(card, 1);
		view(card, "button_pay").performClick();
		assertEquals(UiFlow.text(card, "melsavan_cardinfo_tip_pwd"), ShadowToast.getTextOfLatestToast());

		((EditText) view(card, "cardPwdsEditText")).setText("pw42");
		view(card, "button_pay").performClick();
		// Paying the voucher opens a WebViewDlg whose loaded URL carries paytype 3290, and the
		// PayInfo sent has cardtype 2.
		WebView page = PayFlow.webView(PayFlow.dialog(WebViewDlg.class));
		assertEquals("3290", Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("paytype"));
		assertEquals("2", new JSONObject(flow.lastPay().getString("PayInfo")).getString("cardtype"));
	}
}
