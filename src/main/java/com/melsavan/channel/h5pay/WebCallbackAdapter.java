/*
 * Relays payment-page outcomes to the handler's PayCallback. A cancel is reported as -101 and a
 * failure as -100 with a localized message. Success and failure read the order ID from the
 * handler's mPayInfo.
 */
package com.melsavan.channel.h5pay;

import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.ui.res.ResourceHelper;

import java.util.HashMap;

final class WebCallbackAdapter implements IWebCallback {
	final H5payHandler handler;

	WebCallbackAdapter(H5payHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void PayCancel(boolean isback) {
		// True and false for isback give the same cancel report. A null callback makes each method
		// here do nothing.
		if (handler.mCallback != null) {
			handler.mCallback
					.onPayCancel(-101);
		}
	}

	@Override
	public final void PaySuccess() {
		if (handler.mCallback != null) {
			handler.mCallback.onPaySuccess(
					handler.mPayInfo.getOrderID(),
					Cashier.instance().getTransID(), "",
					null);
		}
	}

	@Override
	public final void PayError(String msg) {
		if (handler.mCallback != null) {
			HashMap<String, String> hashmap = new HashMap<String, String>();
			hashmap.put("retcode", "msg:" + msg);
			handler.mCallback
					.onPayFail(
							handler.mPayInfo.getOrderID(),
							Cashier.instance().getTransID(),
							"",
							-100,
							ResourceHelper
									.getString(
											handler.mActivity,
											"halo_sub_pay_fail_info"), null);
		}
	}
}
