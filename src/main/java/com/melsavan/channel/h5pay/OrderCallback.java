/*
 * Turns the reply to an order request into one of three outcomes for H5payHandler: pay info, a
 * query of a prior order, or a failure report. A zero return code with a non-empty pay parameter
 * opens the payment page. Every other outcome records a tracking event, picked by whether the
 * order is a charge, and reports through the handler's PayCallback.
 */
package com.melsavan.channel.h5pay;

import android.text.TextUtils;

import com.melsavan.interfaces.AbstractAsyncTask;
import com.melsavan.interfaces.bean.PayInfoBean;
import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.interfaces.network.protocol.response.OrderMsgResponse;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;

import java.util.HashMap;
import java.util.Map;

final class OrderCallback implements AbstractAsyncTask.Callback {
	final H5payHandler handler;

	OrderCallback(H5payHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onCallback(Object resp) {
		// The cast assumes the task always hands back an OrderMsgResponse; any other type throws
		// ClassCastException.
		OrderMsgResponse orderResp = (OrderMsgResponse) resp;
		Logger.info("------------------resp :" + orderResp.getRetCode());
		Logger.info("------------------Msg  :" + orderResp.getErrorMsg());
		Logger.info("------------------PayChannel:"
				+ orderResp.getPayChannel_child());
		Map<String, String> param = new HashMap<String, String>();
		// Every tracking event carries the pay type. The non-zero branches also add the return
		// code under "code", while the empty-parameter case sends only the pay type.
		param.put("paytype",
				""
						+ handler.mOrderBean.getPayChannel().PayType);
		if (orderResp.getRetCode() == 0) {
			// The pay info is stored on the handler so that WebCallbackAdapter can later read its
			// order ID when the page reports success or failure.
			handler.mPayInfo = new PayInfoBean();
			handler.mPayInfo.setOrderID(orderResp.getOrderID());
			if (orderResp.getPayChannel_child() != null) {
				handler.mPayInfo.setPayChannel_child(orderResp
						.getPayChannel_child());
			}
			handler.mPayInfo.setPayParam(orderResp.getPayParam());
			handler.mPayInfo.setPayChannel(handler.mOrderBean
					.getPayChannel().PayType);
			handler.mPayInfo.setCharge(handler.mOrderBean.isCharge());
			handler.mPayInfo.setPayInfo(orderResp.getPayInfo());
			if (orderResp.getView_Schema() != null) {
				handler.mPayInfo.setView_Schema(orderResp.getView_Schema());
			}
			Logger.debug(orderResp.getPayParam());
			// WebViewDlg parses the pay parameter for its URL and method, so without it there is
			// no page to open; the order is then reported failed with code 600 and a localized
			// message.
			if (!TextUtils.isEmpty(orderResp.getPayParam())) {
				handler.gotoPay(handler.mPayInfo);
			} else {
				if (handler.mOrderBean.isCharge()) {
					EventTracker.trackEvent("13010", param);
				} else {
					EventTracker.trackEvent("12009", param);
				}

				handler.mCallback
						.onOrderFail(
								handler.mPayInfo.getOrderID(),
								Cashier.instance().getTransID(),
								"",
								600,
								ResourceHelper
										.getString(
												handler.mActivity,
												"halo_system_save"),
								orderResp.getView_Schema());
			}
		} else if (orderResp.getRetCode() == 6111
				|| orderResp.getRetCode() == 6110) {

			// Return codes 6110 and 6111 go to onQueryPrev with the server's order ID and message,
			// instead of a plain failure.
			param.put("code", "" + orderResp.getRetCode());
			if (handler.mOrderBean.isCharge()) {
				EventTracker.trackEvent("13010", param);
			} else {
				EventTracker.trackEvent("12009", param);
			}
			handler.mCallback.onQueryPrev(orderResp.getOrderID(),
					Cashier.instance().getTransID(), "",
					handler.mOrderBean.getPayChannel(),
					orderResp.getRetCode(), orderResp.getErrorMsg());

		} else {
			// The order ID stays an empty string when the reply's ID is null or empty, so this
			// failure callback never receives null for it.
			String ordid = "";
			if (!TextUtils.isEmpty(orderResp.getOrderID())) {
				ordid = orderResp.getOrderID();
			}
			param.put("code", "" + orderResp.getRetCode());
			if (handler.mOrderBean.isCharge()) {
				EventTracker.trackEvent("13010", param);
			} else {
				EventTracker.trackEvent("12009", param);
			}
			handler.mCallback.onOrderFail(ordid,
					Cashier.instance().getTransID(), "",
					orderResp.getRetCode(), orderResp.getErrorMsg(),
					orderResp.getPayInfo(), orderResp.getView_Schema());
		}
	}
}
