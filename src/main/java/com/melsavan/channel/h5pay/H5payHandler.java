/*
 * Starts an H5 payment. startPay stores the order, callback and activity, then places the order.
 * The OrderCallback reply fills mPayInfo and opens a WebViewDlg, and WebCallbackAdapter relays the
 * page's outcome to mCallback. callWebView skips ordering and opens the page from pay info it is
 * given.
 */
package com.melsavan.channel.h5pay;

import android.app.Activity;

import com.melsavan.interfaces.OnOrder;
import com.melsavan.interfaces.PayChannelInterface;
import com.melsavan.interfaces.bean.OrderBean;
import com.melsavan.interfaces.bean.PayInfoBean;
import com.melsavan.interfaces.callback.PayCallback;

public class H5payHandler implements PayChannelInterface {
	static final String TAG = H5payHandler.class.getSimpleName();
	PayCallback mCallback;
	Activity mActivity;
	OrderBean mOrderBean;
	PayInfoBean mPayInfo;

	@Override
	public void startPay(OrderBean orderBean, PayCallback callback,
			Activity activity) {
		// These fields must be set before handler() runs, because OrderCallback reads them when
		// the order reply arrives.
		mOrderBean = orderBean;
		mCallback = callback;
		mActivity = activity;
		handler();
	}

	public void handler() {
		new OnOrder().onOrder(mActivity, mOrderBean, new OrderCallback(this));
		
	}

	public void gotoPay(PayInfoBean mPayInfo) {
		WebViewDlg mPayWebView = new WebViewDlg(mActivity, mPayInfo,
				new WebCallbackAdapter(this));
		mPayWebView.show();
	}

	public void callWebView(PayInfoBean payInfo, PayCallback callBack, Activity activity) {
		mCallback = callBack;
		mActivity = activity;
		mPayInfo = payInfo;
		gotoPay(mPayInfo);
	}
}
