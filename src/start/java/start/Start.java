package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsaro.payment.HaloPayment;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.GatewayStandIn;

/**
 * The program's start under Robolectric (its host here): the gateway stand-in on 127.0.0.1, the server setting
 * pointed at it, an order placed with it as the game's server would, AppActivity launched, then the game script's
 * part: HaloPayment.init(appid) and HaloPayment.pay({"transid","appid"}). Prints the activity on top with its visible
 * texts, and each event the script received. Values: -Dappid, -Dwares, -Dprice, -Dcurrency.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		String appid = System.getProperty("appid", "3000100001");
		GatewayStandIn gw = GatewayStandIn.start();
		System.setProperty("melsavan.server", gw.baseUrl());
		String transid = gw.placeOrder(appid, System.getProperty("wares", "100 Gems"),
				System.getProperty("price", "30"), System.getProperty("currency", "TWD"));
		System.out.println("gateway stand-in at " + gw.baseUrl() + ", order placed: " + transid);

		Activity top = Robolectric.buildActivity(AppActivity.class).setup().get();
		HaloPayment.init(appid);
		HaloPayment.pay(new JSONObject().put("transid", transid).put("appid", appid).toString());

		// lets the looper run, launching each activity the app starts, until nothing new happens for 3 s
		long quiet = System.currentTimeMillis() + 3000;
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < Math.min(end, quiet);) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				top = Robolectric.buildActivity(cls, next).setup().get();
				quiet = System.currentTimeMillis() + 3000;
			}
			Thread.sleep(20);
		}

		System.out.println("activity on top: " + top.getClass().getName());
		print("  ", top.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog:");
			print("  ", dialog.getWindow().getDecorView());
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		System.out.println("events the game script received:");
		for (String js : Cocos2dxJavascriptJavaBridge.getEvaluated()) {
			System.out.println("  " + js);
		}
		gw.stop();
	}

	private static void print(String indent, View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(indent, ((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
