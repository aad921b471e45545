/*
 * Sends messages straight to PayBaseActivity's private handler and checks the dialog each one
 * shows and what a button then does. A button may report to the merchant callback and finish,
 * dismiss and stay, or finish and reopen the hub. The post helper delivers the message as what,
 * arg1 and the text as obj.
 */
package com.melsavan.ui;

import static com.melsavan.ui.UiFlow.dialog;
import static com.melsavan.ui.UiFlow.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.melsavan.ui.activity.PayBaseActivity;
import com.melsavan.ui.activity.normalpay.PayHubActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PayBaseActivity's handler turns SDK messages into dialogs and results. */
@RunWith(RobolectricTestRunner.class)
public class PayHandlerTest {

	/** Posts an SDK message to the screen's handler as SDKMain does; returns the dialog it shows. */
	static Dialog post(PayBaseActivity screen, int what, int arg1, String text) throws Exception {
		// The field is private, so it is read by reflection; renaming it breaks this helper.
		Field f = PayBaseActivity.class.getDeclaredField("handler");
		f.setAccessible(true);
		// Delivers what, arg1, an arg2 of 0 and the text as obj; the dialog that follows must show
		// the same text.
		Message.obtain((Handler) f.get(screen), what, arg1, 0, text).sendToTarget();
		Dialog d = dialog();
		assertEquals(text, ((TextView) view(d, "tv_message")).getText().toString());
		return d;
	}

	@Test
	public void specialCodeAndResultDialogsReportToTheMerchant() throws Exception {
		UiFlow flow = new UiFlow();
		PayHubActivity hub = flow.pay(PayHubActivity.class);
		// After 10101 with arg1 6251, the positive button closes the dialog, reports code 0 with
		// empty text, written "0:" in results, and finishes the hub.
		Dialog special = post(hub, 10101, 6251, "Order rejected");
		view(special, "b_positive_button").performClick();
		assertFalse(special.isShowing());
		assertEquals("[0:]", flow.results.toString());
		assertTrue(hub.isFinishing());

		// A fresh flow and hub, since the first hub is finishing.
		flow = new UiFlow();
		hub = flow.pay(PayHubActivity.class);
		// a code the filter sends to handleSpecialCode shows its dialog too
		post(hub, 10095, 338, "Card rejected").dismiss();
		// 10095 with arg1 2010 reports that code and the text once confirmed, then finishes the
		// hub.
		Dialog result = post(hub, 10095, 2010, "Payment refused");
		view(result, "b_positive_button").performClick();
		assertEquals("[2010:Payment refused]", flow.results.toString());
		assertTrue(hub.isFinishing());
	}

	@Test
	public void previousOrderDialogContinueQueryStaysPayAgainReopensHub() throws Exception {
		UiFlow flow = new UiFlow();
		PayHubActivity hub = flow.pay(PayHubActivity.class);
		// 10106 carries an order number as its text; the negative button keeps querying, so the
		// dialog closes and the hub stays.
		Dialog previous = post(hub, 10106, 0, "P20240501000001");
		assertEquals(UiFlow.text(hub, "melsavan_ui_dialog_msg_to_continue_query"),
				((TextView) view(previous, "b_negative_button")).getText().toString());
		view(previous, "b_negative_button").performClick();
		assertFalse(previous.isShowing());
		assertFalse(hub.isFinishing());

		previous = post(hub, 10106, 0, "P20240501000001");
		// The positive button finishes this hub and starts a new PayHubActivity, and no result
		// reaches the merchant.
		view(previous, "b_positive_button").performClick();
		assertTrue(hub.isFinishing());
		UiFlow.next(PayHubActivity.class);
		assertTrue(flow.results.isEmpty());
	}
}
