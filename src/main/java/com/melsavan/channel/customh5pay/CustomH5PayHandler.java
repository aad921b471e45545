/*
 * Runs a payment channel that opens an H5 payment page in a web-view dialog and, once the page
 * submits data, places the order. startPay stores the order, callback and activity in fields that
 * the helper classes in this package read later, so it must run before handler or order. handler
 * either shows the dialog for the channel's PayUrl or, when there is no URL, tracks an event and
 * reports an order failure. The dialog's PayH5Callback then calls order, and OrderResponseCallback
 * handles the reply.
 */
package com.melsavan.channel.customh5pay;

import android.app.Activity;
import android.text.TextUtils;

import com.melsavan.interfaces.OnOrder;
import com.melsavan.interfaces.PayChannelInterface;
import com.melsavan.interfaces.bean.OrderBean;
import com.melsavan.interfaces.bean.PayInfoBean;
import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.interfaces.callback.PayCallback;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class CustomH5PayHandler implements PayChannelInterface
{
	static final String TAG = CustomH5PayHandler.class.getSimpleName();
    Activity mActivity;
    OrderBean mOrderBean;
    PayCallback mCallback;
    PayInfoBean mPayInfo;
    /**
     * Event parameters shared with OrderResponseCallback, which adds a "code" entry. The map lives
     * as long as this handler, so entries put earlier stay in later events.
     */
    Map hashMap = new HashMap();
    
    private void gotoPay(final String url, boolean isCharge)
    {
        CustomH5WebViewDlg dialog = new CustomH5WebViewDlg(mActivity, url, isCharge, new PayH5Callback(this));
        dialog.show();
    }

    public void handler()
    {
        hashMap.put("paytype", mOrderBean.getPayChannel().PayType + "");
        String payUrl = mOrderBean.getPayChannel().PayUrl;
        Logger.debug("paytype_Schema.url--:" + payUrl);
        // A null or empty URL skips the dialog. The charge flag picks which failure event is
        // tracked, and the callback gets code 600 with the localized "halo_system_save" string and
        // the current transaction ID.
        if (!TextUtils.isEmpty(payUrl))
        {
            gotoPay(payUrl, mOrderBean.isCharge());
        } else
        {
            if (mOrderBean.isCharge())
            {
                EventTracker.trackEvent("13010", hashMap);
            } else
            {
                EventTracker.trackEvent("12009", hashMap);
            }
            mCallback.onOrderFail("", Cashier.instance().getTransID(), "", 600, ResourceHelper.getString(mActivity, "halo_system_save"), new Object[] {
                null
            });
        }
    }

    public void order(Activity activity, OrderBean orderBean)
    {
        (new OnOrder()).onOrder(activity, orderBean, new OrderResponseCallback(this));
    }

    @Override
    public void startPay(OrderBean orderBean, PayCallback callback, Activity activity)
    {
        mOrderBean = orderBean;
        mCallback = callback;
        mActivity = activity;
        handler();
    }
    
}
