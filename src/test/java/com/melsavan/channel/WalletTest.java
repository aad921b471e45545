package com.melsavan.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.melsavan.ui.activity.iapppay.IAppPayHubActivity;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.ui.widget.CommonDialog;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	private PayFlow f;

	@Before
	public void setUp() {
		ShadowLog.stream = System.out;
		f = new PayFlow();
	}

	@After
	public void tearDown() {
		f.gw.stop();
	}

	private static void click(Activity a, String id) {
		a.findViewById(ResourceHelper.getId(a, id)).performClick();
	}

	private static void type(Activity a, String layout, String text) {
		((EditText) a.findViewById(ResourceHelper.getId(a, layout)).findViewById(ResourceHelper.getId(a, "myEditText"))).setText(text);
	}

	@Test
	public void explore2() throws Exception {
		Activity hub = f.startPay("3000100002", f.gw.placeOrder("3000100002", "Seeds", "30", "TWD"));
		click(hub, "btn_login");
		final Activity login = PayFlow.next();
		type(login, "input_layout", "alice");
		type(login, "et_password_layout", "alice123");
		click(login, "btn_submit");
		PayFlow.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		for (int i = 0; i < 50; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20); }
		System.out.println("XX after login " + org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Activity first = f.startPay("3000100002", f.gw.placeOrder("3000100002", "Seeds", "30", "TWD"));
		System.out.println("XX first " + first + " " + f.results);
		first.onBackPressed();
		PayFlow.click(PayFlow.dialog(CommonDialog.class).getWindow().getDecorView(), "melsavan_ui_dialog_positive");
		PayFlow.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !f.results.isEmpty();
			}
		});
		System.out.println("XX results " + f.results + " " + first.isFinishing());
	}
}
