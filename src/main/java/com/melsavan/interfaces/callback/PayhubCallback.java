/*
 * Base class for listeners of a payment flow, with abstract hooks named for the steps before
 * paying, ordering and querying the result, and for the success or failure of the order, the
 * payment and the result query. Only onPay(Handler) has a body, and it only logs, so a subclass
 * must implement every other hook.
 */
package com.melsavan.interfaces.callback;

import android.os.Handler;

import com.melsavan.interfaces.network.protocol.response.QueryRsp;
import com.melsavan.utils.Logger;

public abstract class PayhubCallback implements QueryPayResultCallback {

    private static final String TAG = "PayhubCallback";

    /**
     * 支付结果需要在上层activity处理
     *
     * @param handler
     */
    public void onPay(Handler handler) {
        Logger.debug("onPay(Handler),支付结果需要在上层activity处理");
    }

    public abstract void onPrePay();

    public abstract void onPreOrder();

    public abstract void onPreQueryPayResult();

    public abstract void onOrderFail(int error_code, String msg, Object... payChannel);

    public abstract void onOrderSuccess(String orderId, String payResultOut, Integer payType);

    public abstract void onPaySuccess(String orderId, Integer amount);

    public abstract void onQueryPayResultSuccess(QueryRsp queryRsp);

    public abstract void onQueryPayResultFail(int errorCode, String errorMsg, Object... payChannel);

    public abstract void onPayFail(int errorCode, String msg);
}
