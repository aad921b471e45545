package com.melsavan.ui;

import static com.melsavan.ui.UiFlow.dialog;
import static com.melsavan.ui.UiFlow.view;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melsavan.ui.activity.normalpay.CardInfoActivity;
import com.melsavan.ui.activity.normalpay.PayHubActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 5, job 4: card pay from the hub's card pay type. */
@RunWith(RobolectricTestRunner.class)
public class CardPayTest {

	@Test
	public void cardTypeRowsToastsAndPayWithCardData() throws Exception {
		UiFlow flow = new UiFlow();
		PayHubActivity hub = flow.pay(PayHubActivity.class);
		PayHubTest.tapPayType(hub, "MOL Card");
		CardInfoActivity card = UiFlow.next(CardInfoActivity.class);
		assertEquals("MOL Card", ((TextView) view(card, "tv_left_activity_title")).getText().toString());
		assertEquals("MOL Points Card", ((TextView) view(card, "cardTypeEditText")).getText().toString());
		assertEquals(View.VISIBLE, view(card, "card_no_area").getVisibility());
		assertEquals(View.VISIBLE, view(card, "card_pwd_area").getVisibility());

		view(card, "dropdown").performClick();
		((ListView) view(dialog(), "list")).performItemClick(null, 1, 1);
		assertEquals("MOL Voucher", ((TextView) view(card, "cardTypeEditText")).getText().toString());
		assertEquals(View.GONE, view(card, "card_no_area").getVisibility());
		assertEquals(View.VISIBLE, view(card, "card_pwd_area").getVisibility());
		view(card, "dropdown").performClick();
		((ListView) view(dialog(), "list")).performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, view(card, "card_no_area").getVisibility());

		view(card, "button_pay").performClick();
		assertEquals(UiFlow.text(card, "melsavan_cardinfo_tip_cardno"), ShadowToast.getTextOfLatestToast());
		((EditText) view(card, "cardNumEditText")).setText("1234 5678 9012 34");
		view(card, "button_pay").performClick();
		assertEquals(UiFlow.text(card, "melsavan_cardinfo_tip_pwd"), ShadowToast.getTextOfLatestToast());
		((EditText) view(card, "cardPwdsEditText")).setText("pw42");
		view(card, "button_pay").performClick();
		JSONObject body = flow.lastPay();
		assertEquals(3290, body.getInt("PayType"));
		JSONObject sent = new JSONObject(body.getString("PayInfo"));
		assertEquals("1", sent.getString("cardtype"));
		assertEquals("12345678901234", sent.getString("cardno"));
		assertEquals("pw42", sent.getString("cardpwd"));
	}
}
