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

    OrderResponseCallback(CustomH5PayHandler customh5payhandler)
    {
        handler = customh5payhandler;
    }

    @Override
    public final void onCallback(Object obj)
    {
        obj = (OrderMsgResponse)obj;
        Logger.verbose((new StringBuilder()).append("---------------  code :").append(((OrderMsgResponse) (obj)).getRetCode()).toString());
        Logger.verbose((new StringBuilder()).append("-----===-------   msg :").append(((OrderMsgResponse) (obj)).getErrorMsg()).toString());
        handler.mCallback.OnorderSuccess();
        if (((OrderMsgResponse) (obj)).getRetCode() == 0)
        {
            if (!TextUtils.isEmpty(((OrderMsgResponse) (obj)).getPayParam()))
            {
                handler.mPayInfo = new PayInfoBean();
                handler.mPayInfo.setOrderID(((OrderMsgResponse) (obj)).getOrderID());
                if (((OrderMsgResponse) (obj)).getPayChannel_child() != null)
                {
                    handler.mPayInfo.setPayChannel_child(((OrderMsgResponse) (obj)).getPayChannel_child());
                }
                handler.mPayInfo.setPayParam(((OrderMsgResponse) (obj)).getPayParam());
                handler.mPayInfo.setPayChannel(handler.mOrderBean.getPayChannel().PayType);
                handler.mPayInfo.setCharge(handler.mOrderBean.isCharge());
                handler.mPayInfo.setPayInfo(((OrderMsgResponse) (obj)).getPayInfo());
                if (((OrderMsgResponse) (obj)).getView_Schema() != null)
                {
                    handler.mPayInfo.setView_Schema(((OrderMsgResponse) (obj)).getView_Schema());
                }
                
                Logger.debug(((OrderMsgResponse) (obj)).getPayParam());
                try
                {
                    Logger.debug("自定义H5界面开始反射调起H5");
                    Class class1 = Class.forName("com.melsavan.channel.h5pay.H5payHandler");
                    class1.getDeclaredMethod("callWebView", new Class[] {
                        com.melsavan.interfaces.bean.PayInfoBean.class, com.melsavan.interfaces.callback.PayCallback.class, android.app.Activity.class
                    }).invoke(class1.newInstance(), new Object[] {
                        handler.mPayInfo, handler.mCallback, handler.mActivity
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Logger.debug((new StringBuilder()).append("自定义H5界面反射调起H5失败").append(e.toString()).toString());
                }
            } else
            {
                CustomH5PayHandler customh5payhandler = handler;
                String s = ((OrderMsgResponse) (obj)).getOrderID();
                customh5payhandler.mCallback.onPaySuccess(s, Cashier.instance().getTransID(), "", ((OrderMsgResponse) (obj)).view_Schema);
            }
        } else
        if (((OrderMsgResponse) (obj)).getRetCode() == 6111 || ((OrderMsgResponse) (obj)).getRetCode() == 6110)
        {
            handler.hashMap.put("code", ((OrderMsgResponse) (obj)).getRetCode() + "");
            if (handler.mOrderBean.isCharge())
            {
                EventTracker.trackEvent("13010", handler.hashMap);
            } else
            {
                EventTracker.trackEvent("12009", handler.hashMap);
            }
            handler.mCallback.OnorderSuccess();
            CustomH5PayHandler customh5payhandler1 = handler;
            String s1 = ((OrderMsgResponse) (obj)).getOrderID();
            String s2 = Cashier.instance().getTransID();
            customh5payhandler1.mCallback.onQueryPrev(s1, s2, "", handler.mOrderBean.getPayChannel(), ((OrderMsgResponse) (obj)).getRetCode(), ((OrderMsgResponse) (obj)).getErrorMsg());
        } else
        {
            String s3 = "";
            if (!TextUtils.isEmpty(((OrderMsgResponse) (obj)).getOrderID()))
            {
                s3 = ((OrderMsgResponse) (obj)).getOrderID();
            }
            handler.hashMap.put("code", ((OrderMsgResponse) (obj)).getRetCode() + "");
            if (handler.mOrderBean.isCharge())
            {
                EventTracker.trackEvent("13010", handler.hashMap);
            } else
            {
                EventTracker.trackEvent("12009", handler.hashMap);
            }
            handler.mCallback.onOrderFail(s3, Cashier.instance().getTransID(), "", ((OrderMsgResponse) (obj)).getRetCode(), ((OrderMsgResponse) (obj)).getErrorMsg(), ((OrderMsgResponse) (obj)).getPayInfo(), ((OrderMsgResponse) (obj)).view_Schema);
        }
    }

}
