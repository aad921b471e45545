package com.pelsaro.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.pelsaro.game.GameEvent;

import tw.com.mycard.paymentsdk.MyCardPayActivity;
import tw.com.mycard.paymentsdk.MyCardSDK;

/** MyCard pay from the script, result through AppActivity.onActivityResult. */
@RunWith(RobolectricTestRunner.class)
public class MyCardPaymentTest {
	private AppActivity activity;

	@Before
	public void setUp() {
		Cocos2dxJavascriptJavaBridge.clear();
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** The script pays; the MyCard screen opens; answer(screen) acts on it; its result goes back. */
	private String pay(String transid, boolean back) {
		MyCardPayment.initSDK();
		MyCardPayment.pay(transid);
		ShadowActivity sa = shadowOf(activity);
		ShadowActivity.IntentForResult started = sa.getNextStartedActivityForResult();
		assertEquals(MyCardSDK.REQUEST_CODE, started.requestCode);
		ActivityController<MyCardPayActivity> screen = Robolectric.buildActivity(MyCardPayActivity.class, started.intent).setup();
		MyCardPayActivity pay = screen.get();
		if (back) {
			pay.onBackPressed();
		} else {
			ViewGroup root = (ViewGroup) pay.findViewById(android.R.id.content);
			ViewGroup layout = (ViewGroup) root.getChildAt(0);
			View button = layout.getChildAt(1);
			assertTrue(button.performClick());
		}
		assertTrue(pay.isFinishing());
		Intent result = shadowOf(pay).getResultIntent();
		sa.receiveResult(started.intent, shadowOf(pay).getResultCode(), result);
		List<String> told = Cocos2dxJavascriptJavaBridge.getEvaluated();
		assertEquals(1, told.size());
		return told.get(0);
	}

	@Test
	public void unpaidIsFailure() {
		assertTrue(pay("MC-1", false).contains(GameEvent.PAY_FAILURE));
	}

	@Test
	public void paidIsSuccess() {
		MyCardPayActivity.markPaid("MC-2");
		assertTrue(pay("MC-2", false).contains(GameEvent.PAY_SUCCESS));
	}

	@Test
	public void backIsCancel() {
		assertTrue(pay("MC-3", true).contains(GameEvent.PAY_CANCEL));
	}
}
