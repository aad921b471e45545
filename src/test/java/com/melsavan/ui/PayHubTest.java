package com.melsavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melsavan.ui.activity.normalpay.PayHubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 5, job 2: the pay hub opened by startPay and its exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class PayHubTest {

	@Test
	public void hubShowsOrderAndExitDialogCancelStaysOkReportsCancel() throws Exception {
		UiFlow flow = new UiFlow();
		PayHubActivity hub = flow.pay(PayHubActivity.class);
		assertEquals("100 Gems", ((TextView) UiFlow.view(hub, "tv_wares_name_aipay")).getText().toString());
		assertEquals("30 TWD", ((TextView) UiFlow.view(hub, "tv_price_aipay")).getText().toString());

		hub.onBackPressed();
		Dialog exit = UiFlow.dialog();
		assertTrue(exit.isShowing());
		UiFlow.view(exit, "b_negative_button").performClick();
		assertFalse(exit.isShowing());
		assertFalse(hub.isFinishing());
		assertTrue(flow.results.isEmpty());

		UiFlow.view(hub, "rl_left_activity").performClick();
		exit = UiFlow.dialog();
		UiFlow.view(exit, "b_positive_button").performClick();
		assertEquals("2:" + UiFlow.text(hub, "melsavan_ui_callback_cancel_pay"), flow.results.get(0));
		assertTrue(hub.isFinishing());
	}
}
