/*
 * Handles the server's reply to the order placed after the H5 page submits. The reply is cast to
 * OrderMsgResponse and sorted by return code. Code 0 with pay parameters builds a PayInfoBean on
 * the handler and passes it by reflection to another channel's handler; code 0 without them
 * reports payment success. Codes 6110 and 6111 go to onQueryPrev, and any other code reports an
 * order failure. Every branch reads and writes fields of the CustomH5PayHandler it was given.
 */
package com.melsavan.channel.customh5pay;

import android.app.Activity;
import android.text.TextUtils;

import com.melsavan.interfaces.AbstractAsyncTask;
import com.melsavan.interfaces.bean.PayInfoBean;
import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.interfaces.callback.PayCallback;
import com.melsavan.interfaces.network.protocol.response.OrderMsgResponse;
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;

final class OrderResponseCallback
    implements AbstractAsyncTask.Callback
{

    final CustomH5PayHandler handler;

    OrderResponseCallback(CustomH5PayHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void onCallback(Object resp)
    {
        OrderMsgResponse orderResp = (OrderMsgResponse) resp;
        Logger.verbose("---------------  code :" + orderResp.getRetCode());
        Logger.verbose("-----===-------   msg :" + orderResp.getErrorMsg());
        // Runs for every reply before the code is checked, so the caller hears that the order call
        // returned even when a failure is reported next.
        handler.mCallback.OnorderSuccess();
        if (orderResp.getRetCode() == 0)
        {
            // Non-empty pay parameters send the order on to the reflective web-view step. Without
            // them, the order is reported as paid at once.
            if (!TextUtils.isEmpty(orderResp.getPayParam()))
            {
                handler.mPayInfo = new PayInfoBean();
                handler.mPayInfo.setOrderID(orderResp.getOrderID());
                // The optional child channel and view schema are copied only when present;
                // otherwise the bean keeps whatever values it starts with.
                if (orderResp.getPayChannel_child() != null)
                {
                    handler.mPayInfo.setPayChannel_child(orderResp.getPayChannel_child());
                }
                handler.mPayInfo.setPayParam(orderResp.getPayParam());
                handler.mPayInfo.setPayChannel(handler.mOrderBean.getPayChannel().PayType);
                handler.mPayInfo.setCharge(handler.mOrderBean.isCharge());
                handler.mPayInfo.setPayInfo(orderResp.getPayInfo());
                if (orderResp.getView_Schema() != null)
                {
                    handler.mPayInfo.setView_Schema(orderResp.getView_Schema());
                }
                
                Logger.debug(orderResp.getPayParam());
                try
                {
                    Logger.debug("自定义H5界面开始反射调起H5");
                    // The class is loaded by name at run time. If it is absent, or the lookup or
                    // call throws, the catch only logs the exception and reports nothing to the
                    // callback.
                    Class class1 = Class.forName("com.melsavan.channel.h5pay.H5payHandler");
                    // The target class needs a no-arg constructor and a callWebView(PayInfoBean,
                    // PayCallback, Activity) declared on the class itself. getDeclaredMethod
                    // ignores inherited methods, and invoke fails if that method is not accessible
                    // from here.
                    class1.getDeclaredMethod("callWebView", new Class[] {
                        com.melsavan.interfaces.bean.PayInfoBean.class, com.melsavan.interfaces.callback.PayCallback.class, android.app.Activity.class
                    }).invoke(class1.newInstance(), new Object[] {
                        handler.mPayInfo, handler.mCallback, handler.mActivity
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Logger.debug("自定义H5界面反射调起H5失败" + e.toString());
                }
            } else
            {
                handler.mCallback.onPaySuccess(orderResp.getOrderID(), Cashier.instance().getTransID(), "", orderResp.view_Schema);
            }
        } else
        if (orderResp.getRetCode() == 6111 || orderResp.getRetCode() == 6110)
        {
            // The return code is added to the shared map before tracking. For example, a reply of
            // 6110 sends "code"="6110" together with the pay type that handler stored.
            handler.hashMap.put("code", orderResp.getRetCode() + "");
            if (handler.mOrderBean.isCharge())
            {
                EventTracker.trackEvent("13010", handler.hashMap);
            } else
            {
                EventTracker.trackEvent("12009", handler.hashMap);
            }
            handler.mCallback.OnorderSuccess();
            handler.mCallback.onQueryPrev(orderResp.getOrderID(), Cashier.instance().getTransID(), "", handler.mOrderBean.getPayChannel(), orderResp.getRetCode(), orderResp.getErrorMsg());
        } else
        {
            // Starts as "" so that a null or empty order ID is passed as an empty string rather
            // than null.
            String orderId = "";
            if (!TextUtils.isEmpty(orderResp.getOrderID()))
            {
                orderId = orderResp.getOrderID();
            }
            handler.hashMap.put("code", orderResp.getRetCode() + "");
            if (handler.mOrderBean.isCharge())
            {
                EventTracker.trackEvent("13010", handler.hashMap);
            } else
            {
                EventTracker.trackEvent("12009", handler.hashMap);
            }
            handler.mCallback.onOrderFail(orderId, Cashier.instance().getTransID(), "", orderResp.getRetCode(), orderResp.getErrorMsg(), orderResp.getPayInfo(), orderResp.view_Schema);
        }
    }

}
