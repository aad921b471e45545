/*
 * Walks one SMS payment: in the hub, pay type 3241 opens a group list whose second row leads to
 * SmsPayActivity, and the order it sends carries pay type 3242. On that screen the query button
 * starts disabled. Copying the SMS text puts it on the clipboard, starts an smsto: intent and
 * enables the query button. A query for the unpaid order ends in a toast, and the merchant's
 * callback is not told anything.
 */
package com.melsavan.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melsavan.ui.activity.SmsPayActivity;
import com.melsavan.ui.res.ResourceHelper;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** SMS pay (3241-3243) from the hub's SMS group. */
@RunWith(RobolectricTestRunner.class)
public class SmsPayTest {
	@Rule
	public PayFlow f = new PayFlow();

	/**
	 * The cast requires the id to name a TextView or a subclass of it.
	 */
	private TextView view(Activity a, String id) {
		return (TextView) a.findViewById(ResourceHelper.getId(a, id));
	}

	@Test
	public void smsScreenCopyThenQuery() throws Exception {
		Activity hub = f.startPay(f.order());
		PayFlow.tap(hub, 3241);
		Activity group = PayFlow.next();
		// Row 1, the second row of the group's list, leads to the SMS screen.
		PayFlow.find(group.getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
		Activity sms = PayFlow.next();
		assertTrue(sms instanceof SmsPayActivity);
		assertEquals(3242, f.gw.lastRequest("/pay").getJSONObject("Body").getInt("PayType"));

		assertTrue(view(sms, "sms_pay_tip").getText().toString().contains("9029"));
		String content = view(sms, "sms_pay_sms_content").getText().toString();
		assertTrue(content, content.startsWith("HP P"));
		// substring(3) drops the leading "HP " and keeps the rest, which begins with "P"; the
		// query must send exactly that as its OrderID.
		final String orderId = content.substring(3);
		TextView query = view(sms, "sms_pay_query_button");
		assertFalse(query.isEnabled());

		view(sms, "sms_pay_copy_content").performClick();
		ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(content, clip.getPrimaryClip().getItemAt(0).getText().toString());
		// Copying also starts an activity, taken here from the application's queue of launches.
		Intent smsto = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("smsto:9029", smsto.getDataString());
		assertTrue(query.isEnabled());

		query.performClick();
		// The wait ends only when the last query names this order and the latest toast reports it
		// unpaid, so another query does not end it.
		PayFlow.idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return f.gw.lastRequest("/qr") != null
						&& orderId.equals(f.gw.lastRequest("/qr").getJSONObject("Body").getString("OrderID"))
						&& "The order is not paid yet".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// An unpaid query reports nothing to the merchant.
		assertTrue(f.results.isEmpty());
	}
}
