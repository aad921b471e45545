/*
 * Tests the pay-cancel questionnaire and the feedback screen from end to end. hub opens the pay
 * hub, runs the service intent it started in this thread with handleIntent, and can close the ad.
 * questionnaire opens the dialog with back and checks that it has three choices. A submit is
 * detected when the server's last survey request differs from the one saved just before the tap
 * and the loading dialog has closed, so each test saves last() before every submit. The last test
 * builds CommonDialog directly to check which callbacks its buttons fire.
 */
package com.melsavan.ui;

import static com.melsavan.ui.UiFlow.dialog;
import static com.melsavan.ui.UiFlow.text;
import static com.melsavan.ui.UiFlow.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melsavan.interfaces.SurveyService;
import com.melsavan.ui.activity.FeedBackActivity;
import com.melsavan.ui.activity.normalpay.PayHubActivity;
import com.melsavan.ui.widget.CommonDialog;
import com.melsavan.ui.widget.IPayLoadingDialog;
import com.melsavan.ui.widget.QuestionnaireCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pay-cancel questionnaire and the feedback screen, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {
	/**
	 * The path whose last request body submitted and last read back from the server.
	 */
	static final String SUBMIT = "/overseas/survey/submit";

	/** Opens the hub, runs the survey service it started and closes the ad the first hub shows. */
	static PayHubActivity hub(UiFlow flow, boolean ad) throws Exception {
		final PayHubActivity hub = flow.pay(PayHubActivity.class);
		// The next started service intent is taken as the one the hub started for the survey.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(SurveyService.class, service).handleIntent();
		if (ad) {
			UiFlow.awaitAd(hub);
			view(hub, "remoteImageView_close").performClick();
		}
		return hub;
	}

	static Dialog questionnaire(PayHubActivity hub) {
		hub.onBackPressed();
		Dialog q = dialog();
		assertEquals(3, ((RadioGroup) view(q, "paycancle_radiogroup")).getChildCount());
		return q;
	}

	/**
	 * The index is zero-based, while the submitted choice is one-based: index 2 sends "3", index 0
	 * sends "1".
	 */
	static void choose(Dialog q, int i) {
		((RadioGroup) view(q, "paycancle_radiogroup")).getChildAt(i).performClick();
	}

	/** Waits until a new submit arrived and its reply was handled (the loading dialog is gone). */
	static JSONObject submitted(final String before) throws Exception {
		// The latest dialog must already be the loading dialog the submit tap showed. The wait
		// then needs both a changed request and that dialog closed.
		final Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof IPayLoadingDialog);
		UiFlow.until(new Callable<Boolean>() {
			public Boolean call() {
				return !last().equals(before) && !loading.isShowing();
			}
		});
		return UiFlow.gw.lastRequest(SUBMIT);
	}

	static String last() {
		JSONObject r = UiFlow.gw.lastRequest(SUBMIT);
		// Empty when nothing has been submitted yet, so the first submit always differs from it.
		return r == null ? "" : r.toString();
	}

	@Test
	public void backShowsTheQuestionnaire() throws Exception {
		final UiFlow flow = new UiFlow();
		PayHubActivity hub = hub(flow, true);
		String cancel = "2:" + text(hub, "melsavan_ui_callback_cancel_pay");
		Dialog q = questionnaire(hub);
		// Submitting with no choice only shows a toast and keeps the dialog; the title bar's right
		// button then closes it without a result.
		view(q, "b_positive_button").performClick();
		assertEquals(text(hub, "halo_paycancle_no_select"), ShadowToast.getTextOfLatestToast());
		assertTrue(q.isShowing());
		view(q, "titlebar_right_btn").performClick();
		assertFalse(q.isShowing());

		q = questionnaire(hub);
		choose(q, 1);
		// More-feedback starts the feedback screen with IS_POSITIVE 0 and the choice as a
		// one-based string: index 1 gives "2".
		view(q, "paycancle_moreFeedBack").performClick();
		Intent fb = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FeedBackActivity.class.getName(), fb.getComponent().getClassName());
		assertEquals(0, fb.getIntExtra(FeedBackActivity.IS_POSITIVE, 1));
		assertEquals("2", fb.getStringExtra(FeedBackActivity.OPTION_CHOICE));

		choose(q, 2);
		String before = last();
		view(q, "b_positive_button").performClick();
		assertEquals("3", submitted(before).getString("choice"));
		assertEquals("[" + cancel + "]", flow.results.toString());
		assertTrue(hub.isFinishing());

		hub = hub(flow, false);
		q = questionnaire(hub);
		// With the checkbox ticked, quitting still reports cancel; the next hub's back then shows
		// the plain exit dialog instead of the questionnaire.
		view(q, "paycancle_checkbox").performClick();
		view(q, "b_negative_button").performClick();
		assertEquals("[" + cancel + ", " + cancel + "]", flow.results.toString());
		assertFalse(q.isShowing());

		hub = hub(flow, false);
		hub.onBackPressed();
		assertEquals(text(hub, "melsavan_ui_dialog_message_exit"), ((TextView) view(dialog(), "tv_message")).getText().toString());
	}

	@Test
	public void feedbackScreenSendsTextAndEmail() throws Exception {
		final UiFlow flow = new UiFlow();
		PayHubActivity hub = hub(flow, true);
		UiFlow.menu(hub).performItemClick(null, 1, 1);
		FeedBackActivity fb = UiFlow.next(FeedBackActivity.class);
		View submit = view(fb, "feedBack_submit");
		// Submit stays disabled until the content field has text.
		assertFalse(submit.isEnabled());
		((EditText) view(fb, "feedBack_content_et")).setText("  Too slow ");
		assertTrue(submit.isEnabled());
		((EditText) view(fb, "feedBack_email_et")).setText("me@");
		String before = last();
		submit.performClick();
		JSONObject sent = submitted(before);
		// The content is sent trimmed and the email as typed. This submit's reply shows the failed
		// toast, and the screen stays open.
		assertEquals("Too slow", sent.getString("feedback"));
		assertEquals("me@", sent.getString("email"));
		assertEquals(text(fb, "halo_feed_back_submit_failed"), ShadowToast.getTextOfLatestToast());
		assertFalse(fb.isFinishing());

		ConnectivityManager cm = (ConnectivityManager) fb.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, submit only shows a toast, so last() is not compared here. The
		// saved network info is put back afterwards.
		shadowOf(cm).setActiveNetworkInfo(null);
		submit.performClick();
		assertEquals(text(fb, "halo_network_unconnent"), ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(online);

		((EditText) view(fb, "feedBack_email_et")).setText("me@example.com");
		before = last();
		submit.performClick();
		submitted(before);
		assertTrue(fb.isFinishing());
		// Feedback opened from the menu reports no pay result.
		assertTrue(flow.results.isEmpty());

		hub.onBackPressed();
		Dialog q = dialog();
		choose(q, 0);
		// Opened from the questionnaire, the feedback submit carries the choice (index 0 gives
		// "1") and submitType 0. It then reports the cancel result and finishes.
		view(q, "paycancle_moreFeedBack").performClick();
		fb = UiFlow.next(FeedBackActivity.class);
		((EditText) view(fb, "feedBack_content_et")).setText("Price");
		before = last();
		view(fb, "feedBack_submit").performClick();
		sent = submitted(before);
		assertEquals("1", sent.getString("choice"));
		assertEquals(0, sent.getInt("submitType"));
		assertEquals("[2:" + text(hub, "melsavan_ui_callback_cancel_pay") + "]", flow.results.toString());
		assertTrue(fb.isFinishing());
	}

	@Test
	public void buttonsWithOnlyTheirQuestionnaireCallbacks() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> got = new ArrayList<Integer>();
		QuestionnaireCallBack record = new QuestionnaireCallBack() {
			public void callBack(Dialog dialog, int index, boolean isShowLessForever) {
				got.add(index);
			}
		};
		// The questionnaire setters make both buttons pass index -1, since no choice exists in
		// this dialog.
		Dialog d = new CommonDialog.Builder(a).setPosQuestionnaireCallBack("OK", record)
				.setNegQuestionnaireCallBack("Quit", record).show();
		view(d, "b_positive_button").performClick();
		view(d, "b_negative_button").performClick();
		assertEquals("[-1, -1]", got.toString());

		// In the pay-cancel layout, with no positive callback set, more-feedback neither closes
		// the dialog nor calls back.
		d = new CommonDialog.Builder(a).setNegQuestionnaireCallBack("Quit", record).showPayCancelDialog();
		view(d, "paycancle_moreFeedBack").performClick();
		assertTrue(d.isShowing());
		assertEquals("[-1, -1]", got.toString());
	}
}
