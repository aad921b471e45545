package com.melsavan.channel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.melsavan.channel.h5pay.WebViewDlg;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
	@Test
	public void explore() throws Exception {
		ShadowLog.stream = System.out;
		final PayFlow f = new PayFlow();
		String transid = f.order();
		Activity hub = f.startPay(transid);
		System.out.println("XX hub " + hub);
		PayFlow.tap(hub, 3140);
		WebViewDlg dlg = PayFlow.dialog(WebViewDlg.class);
		WebView w = PayFlow.webView(dlg);
		System.out.println("XX url " + shadowOf(w).getLastLoadedUrl());
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://127.0.0.1/PAY_SUCCESS?x=1");
		PayFlow.idleUntil(new Callable<Boolean>() { public Boolean call() { return f.gw.lastRequest("/qr") != null; } });
		for (int i = 0; i < 100; i++) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20); }
		System.out.println("XX results " + f.results + " toast " + ShadowToast.getTextOfLatestToast() + " dlg " + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " hubfinishing " + hub.isFinishing());
		f.gw.markPaid(transid);
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://127.0.0.1/PAY_SUCCESS?x=1");
		for (int i = 0; i < 100; i++) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20); }
		System.out.println("XX results " + f.results + " toast " + ShadowToast.getTextOfLatestToast() + " hubfinishing " + hub.isFinishing());
	}
}
