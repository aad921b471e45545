/*
 * Drives the pay hub under Robolectric through UiFlow. Each test places an order and runs
 * startPay, waits for the hub activity, then looks up views by resource name. It asserts on texts,
 * visibility, dialogs and the results the pay callback recorded. The static helpers read the
 * pay-type list by reaching two ViewGroup levels into its container and rendering each adapter
 * row; TopUpTest reuses rows for its own list. UiFlow.dialog idles the main looper before taking
 * the latest dialog, so a tap must come before the lookup of the dialog it opens.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.activity.FeedBackActivity;
import com.melsavan.ui.activity.normalpay.PayHubActivity;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.ui.widget.IPayLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The pay hub opened by startPay, its panels, menu and exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class PayHubTest {

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/**
	 * Each row is built afresh with getView(i, null, list), so this reads the texts the adapter
	 * produces, not what is on screen. An empty adapter gives an empty list.
	 */
	static List<String> rows(ListView list, String id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(text(list.getAdapter().getView(i, null, list).findViewById(ResourceHelper.getId(list.getContext(), id))));
		}
		return texts;
	}

	static ListView payTypes(PayHubActivity hub) {
		// The list must be the first child of the first child of ll_pay_list; any other nesting
		// makes a cast throw.
		return (ListView) ((ViewGroup) ((ViewGroup) view(hub, "ll_pay_list")).getChildAt(0)).getChildAt(0);
	}

	/** Taps the hub's pay type of that name. */
	static void tapPayType(PayHubActivity hub, String name) {
		ListView types = payTypes(hub);
		// If no row has that name, indexOf yields -1 and that position is passed on to
		// performItemClick.
		types.performItemClick(null, rows(types, "tv_pay_type_name").indexOf(name), 0);
	}

	@Test
	public void hubShowsOrderNoticeAdHelpVersionAndMenu() throws Exception {
		UiFlow flow = new UiFlow();
		final PayHubActivity hub = flow.pay(PayHubActivity.class);
		assertEquals("100 Gems", text(view(hub, "tv_wares_name_aipay")));
		assertEquals("30 TWD", text(view(hub, "tv_price_aipay")));
		// The expected line is built from the halo_payhub_balance format string with the argument
		// 0Hi, so the check follows the resource's wording.
		assertEquals(hub.getString(ResourceHelper.getStringId(hub, "halo_payhub_balance"), "0Hi"), text(view(hub, "tv_halo_payhub_balance")));
		List<String> types = rows(payTypes(hub), "tv_pay_type_name");
		// The whole list is the failure message, so a missing or unexpected type shows every name.
		assertTrue(types.toString(), types.contains("PayPal") && types.contains("SMS") && !types.contains("Viettel"));

		assertTrue(text(view(hub, "tv_notice_aipay")).contains("Top-up week: 10% more coins"));
		view(hub, "iv_notice_del_aipay").performClick();
		assertEquals(View.GONE, view(hub, "ll_notice_aipay").getVisibility());

		UiFlow.awaitAd(hub);
		// While the ad overlay is visible, back opens no new dialog; the latest dialog being
		// unchanged confirms it.
		Dialog before = dialog();
		hub.onBackPressed();
		assertEquals(before, dialog());
		view(hub, "remoteImageView_close").performClick();
		assertEquals(View.GONE, view(hub, "remoteImageView_layout").getVisibility());

		view(hub, "img_helper").performClick();
		Dialog help = dialog();
		assertEquals(UiFlow.text(hub, "halo_payhub_hi_helper"), text(view(help, "tv_message")));
		view(help, "b_positive_button").performClick();
		assertFalse(help.isShowing());

		view(hub, "v_title_bar_aipay").performLongClick();
		Dialog version = dialog();
		assertEquals("Current Version :3.1.5_global", text(view(version, "tv_message")));
		view(version, "b_positive_button").performClick();
		assertFalse(version.isShowing());

		// The menu has two rows. Position 1 closes the popup and opens feedback with IS_POSITIVE
		// 1. Position 0 starts the settings screen with the MelsaVanFactory.TAG extra true, which
		// SettingsTest treats as opened from the menu.
		ListView items = UiFlow.menu(hub);
		assertEquals(2, items.getAdapter().getCount());
		items.performItemClick(null, 1, 1);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertEquals(1, UiFlow.next(FeedBackActivity.class).getIntent().getIntExtra(FeedBackActivity.IS_POSITIVE, 0));
		UiFlow.menu(hub).performItemClick(null, 0, 0);
		Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.melsavan.ui.activity.SelectSettingsActivity", settings.getComponent().getClassName());
		assertTrue(settings.getBooleanExtra(MelsaVanFactory.TAG, false));
	}

	@Test
	public void hubIsRecreatedFromItsSavedState() throws Exception {
		UiFlow flow = new UiFlow();
		PayHubActivity hub = flow.pay(PayHubActivity.class);
		// as on a rotation: saved, destroyed and created again from the saved state
		ActivityController<PayHubActivity> rotated = Robolectric.buildActivity(PayHubActivity.class, hub.getIntent()).setup();
		rotated.recreate();
		assertEquals("30 TWD", text(view(rotated.get(), "tv_price_aipay")));
		// the payment's end closes it with the flow's other screens
		view(PayHandlerTest.post(hub, 10095, 2010, "Payment refused"), "b_positive_button").performClick();
		assertTrue(rotated.get().isFinishing());
	}

	/** Job 7: the loading dialog shows while startPay's requests run and goes when they end. */
	@Test
	public void loadingDialogShowsWhileRequestsRun() throws Exception {
		UiFlow flow = new UiFlow();
		// Only startPay, without waiting for the hub, so the loading dialog is caught while the
		// requests still run.
		flow.startPay();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof IPayLoadingDialog);
		assertTrue(loading.isShowing());
		assertEquals("Loading...", text(view(loading, "dialog_msg")));
		// next keeps idling the looper until the hub is started; by then the requests have ended
		// and the dialog is dismissed.
		UiFlow.next(PayHubActivity.class);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void exitDialogCancelStaysOkReportsCancelAndCloses() throws Exception {
		UiFlow flow = new UiFlow();
		final PayHubActivity hub = flow.pay(PayHubActivity.class);
		UiFlow.awaitAd(hub);
		// The ad is closed first, so back reaches the exit dialog instead of being taken by the
		// overlay.
		view(hub, "remoteImageView_close").performClick();

		hub.onBackPressed();
		Dialog exit = dialog();
		assertEquals(UiFlow.text(hub, "melsavan_ui_dialog_message_exit"), text(view(exit, "tv_message")));
		// The negative button only dismisses: no callback result, and the hub stays open.
		view(exit, "b_negative_button").performClick();
		assertFalse(exit.isShowing());
		assertFalse(hub.isFinishing());
		assertTrue(flow.results.isEmpty());

		// The title bar's left button opens the same exit dialog as back; confirming reports code
		// 2 with the cancel text and finishes the hub.
		view(hub, "rl_left_activity").performClick();
		view(dialog(), "b_positive_button").performClick();
		assertEquals("[2:" + UiFlow.text(hub, "melsavan_ui_callback_cancel_pay") + "]", flow.results.toString());
		assertTrue(hub.isFinishing());
	}
}
