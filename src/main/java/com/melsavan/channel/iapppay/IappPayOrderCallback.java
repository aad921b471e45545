/*
 * Turns the order server's reply into calls on the shared PayCallback. On success, SMS pay types
 * open an activity loaded by class name, and other types report payment success at once. Codes
 * 6110 and 6111 log a tracking event and ask the caller to query the previous order. Any other
 * code logs the same event and reports an order failure. OnorderSuccess is called for every reply
 * before the code is examined.
 */
package com.melsavan.channel.iapppay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melsavan.interfaces.AbstractAsyncTask;
import com.melsavan.interfaces.bean.OrderBean;
import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.interfaces.network.protocol.response.OrderMsgResponse;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;

import java.util.HashMap;
import java.util.Map;

final class IappPayOrderCallback implements AbstractAsyncTask.Callback {
    final OrderBean orderBean;
    final Activity activity;
    final IappPayHandler handler;

    IappPayOrderCallback(IappPayHandler handler,OrderBean orderBean,Activity activity) {
        this.handler=handler;
        this.orderBean=orderBean;
        this.activity=activity;
    }

    @Override
    public final void onCallback(Object response) {
        // OnOrder always passes an OrderMsgResponse, both for a decoded reply and for an
        // undecodable one, so this cast holds for that caller.
        final OrderMsgResponse oResp = (OrderMsgResponse) response;

        Logger.debug("---------------  code :" + oResp.getRetCode());
        Logger.debug("-----===-------   msg :" + oResp.getErrorMsg());

        Map<String, String> paramsStr = new HashMap<>();
        // Reads the pay type from the handler's stored order. In the startPay flow this is the
        // same object as orderBean.
        paramsStr.put("paytype", "" + this.handler.mOrderBean.getPayChannel().PayType);
        IappPayHandler.mCallback.OnorderSuccess();
        if (oResp.getRetCode () == 0) {
            // SMS pay types are completed in SmsPayActivity
            if (orderBean.getPayChannel().PayType == 3242 || orderBean.getPayChannel().PayType == 3243 || orderBean.getPayChannel ( ).PayType == 3241) {
                String payParam = oResp.getPayParam().trim();
                Paytype_Schema payChannel = orderBean.getPayChannel();

                Class mClass = null;
                try {
                    mClass = Class.forName("com.melsavan.ui.activity.SmsPayActivity");
                    Intent intent = new Intent(activity, mClass);
                    // Keeps the flags already set and adds FLAG_ACTIVITY_NO_USER_ACTION, so the
                    // launching activity is not told that the user left it.
                    intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    // These extra keys, together with the serializable pay channel, are everything
                    // the started activity receives about the order.
                    intent.putExtra("SMS_PAY_PARAM", payParam);
                    intent.putExtra("SMS_PAY_CHANEL", payChannel);
                    intent.putExtra("SMS_PAY_IS_CHARGE", this.handler.mOrderBean.isCharge());
                    intent.putExtra("SMS_PAY_ORDER_ID", oResp.getOrderID());
                    intent.putExtra("SMS_PAY_VIEW_SCHEMA", oResp.view_Schema);
                    activity.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    Logger.debug(e.toString());
                }
            } else {
                // The transaction id comes from the Cashier singleton, not from the response. The
                // third argument is always empty here.
                IappPayHandler.mCallback.onPaySuccess(oResp.getOrderID(), Cashier.instance().getTransID(), "", oResp.view_Schema);
            }
        } else if (oResp.getRetCode() == 6111 || oResp.getRetCode() == 6110) {
            // the previous order has to be queried
            paramsStr.put("code", "" + oResp.getRetCode());
            // The charge flag selects which of the two tracking event ids is recorded. The same
            // pair is used in the failure branch below.
            if (this.handler.mOrderBean.isCharge()) {
                EventTracker.trackEvent("13010", paramsStr);
            } else {
                EventTracker.trackEvent("12009", paramsStr);
            }

            IappPayHandler.mCallback.OnorderSuccess();
            IappPayHandler.mCallback.onQueryPrev(oResp.getOrderID(), Cashier.instance().getTransID(), "", this.handler.mOrderBean.getPayChannel(), oResp.getRetCode(), oResp.getErrorMsg());
        } else {
            paramsStr.put("code", "" + oResp.getRetCode());
            if (this.handler.mOrderBean.isCharge()) {
                EventTracker.trackEvent("13010", paramsStr);
            } else {
                EventTracker.trackEvent("12009", paramsStr);
            }

            // TextUtils.isEmpty covers both null and "", so onOrderFail receives "" rather than
            // null when the reply carried no order id.
            String orderId = "";
            if (!TextUtils.isEmpty(oResp.getOrderID())) {
                orderId = oResp.getOrderID();
            }
            IappPayHandler.mCallback.onOrderFail(orderId, Cashier.instance().getTransID(), "", oResp.getRetCode(), oResp.getErrorMsg(), oResp.getPayInfo(), oResp.view_Schema);
        }
    }
}
