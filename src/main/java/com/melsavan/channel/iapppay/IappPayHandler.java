/*
 * Starts a payment order for one channel. startPay stores the order and the result callback, then
 * order() sends the order through OnOrder with an IappPayOrderCallback, which reads both back when
 * the server replies. mCallback is static, so a second startPay replaces the callback that any
 * pending reply will use.
 */
package com.melsavan.channel.iapppay;

import android.app.Activity;

import com.melsavan.interfaces.OnOrder;
import com.melsavan.interfaces.PayChannelInterface;
import com.melsavan.interfaces.bean.OrderBean;
import com.melsavan.interfaces.callback.PayCallback;
import com.melsavan.utils.Logger;

/**
 * 爱贝游戏支付入口
 */
public class IappPayHandler implements PayChannelInterface {
    static final String TAG = IappPayHandler.class.getSimpleName();
    OrderBean mOrderBean;
    /**
     * Shared by every instance. IappPayOrderCallback reports each result through it, so it must be
     * set before order() runs.
     */
    public static PayCallback mCallback;


    private void order(Activity activity, final OrderBean params) {
        OnOrder orderHandler = new OnOrder();
        orderHandler.onOrder(activity, params, new IappPayOrderCallback(this, params, activity));
    }


    @Override
    public void startPay(OrderBean mOrderBean, PayCallback callback, Activity activity) {
        this.mOrderBean = mOrderBean;
        IappPayHandler.mCallback = callback;
        Logger.debug("----------   IAPPPAY START -----  ");
        order(activity, this.mOrderBean);
    }

}
