/*
 * Sends a payment order to the server and converts the reply for the caller. onOrder builds an
 * OrderReq from the OrderBean, posts it through the HttpReqTask singleton, and turns the decoded
 * OrderRsp into an OrderMsgResponse on both the success and error paths before passing it to the
 * callback. A reply that cannot be decoded on the success path becomes code 1001 with a localized
 * failure message.
 */
package com.melsavan.interfaces;

import android.content.Context;

import com.melsavan.http.HttpResponseCallback;
import com.melsavan.interfaces.bean.OrderBean;
import com.melsavan.interfaces.network.HttpReqTask;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.request.OrderReq;
import com.melsavan.interfaces.network.protocol.response.OrderMsgResponse;
import com.melsavan.interfaces.network.protocol.response.OrderRsp;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.utils.Logger;

import org.json.JSONObject;

public class OnOrder {
    static final String TAG = OnOrder.class.getSimpleName();

    /**
     * 计费接口
     *
     * @param params
     * @param cb     回调
     */
    public void onOrder(final Context context, final OrderBean params, final AbstractAsyncTask.Callback cb) {
        // Both checks throw before any request is sent, so the callback is never called for
        // invalid arguments.
        if (params == null) {
            throw new IllegalArgumentException("order params is invalid");
        }
        if (cb == null) {
            throw new IllegalArgumentException("order callback is invalid");
        }

        // params.getPayChannel() must be non-null, because the pay type is read from it while the
        // request is built.
        OrderReq orderReq = new OrderReq(params.getPayChannel().PayType, params.getPayInfo(), params.getFeeID(), params.getFinalPayPrice(), params.getIgnoreLast(), params.getPayPwd(), params.getTransID(), params.getCurrency());
        Logger.debug(orderReq.toString());

        HttpReqTask.getInstance().order(orderReq, new HttpResponseCallback() {

            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(JSONObject object) {
                // A null result is treated below as a reply in the wrong format.
                OrderRsp resp = Response.decodeJson(OrderRsp.class, object);

                if (resp != null) {
                    OrderMsgResponse oResp = new OrderMsgResponse();
                    // Order id, child pay channel and pay param are copied only when order info is
                    // present. Otherwise they stay at the defaults of OrderMsgResponse.
                    if (resp.getOrderInfo() != null) {
                        oResp.OrderID = resp.getOrderInfo().OrderID;
                        oResp.PayChannel_child = resp.getOrderInfo().payChannel;
                        oResp.PayParam = resp.getOrderInfo().PayParam;
                    }

                    if (resp.getView() != null) {
                        oResp.view_Schema = resp.getView();
                    }

                    oResp.RetCode = resp.getmHeader().RetCode;
                    oResp.ErrorMsg = resp.getmHeader().ErrMsg;
                    // PayInfo is echoed from the request, not taken from the reply.
                    oResp.PayInfo = params.getPayInfo();

                    if (cb != null) {
                        cb.onCallback(oResp);
                    }
                } else {
                    Logger.error("订单请求响应为空或者CmdID不对!!!");
                    OrderMsgResponse oResp = new OrderMsgResponse();
                    Logger.error("消息格式错误.json=[" + object.toString() + "]非下单协议");
                    // 1001 is neither 0, 6110 nor 6111, so IappPayOrderCallback routes it to
                    // onOrderFail.
                    oResp.RetCode = 1001;
                    oResp.ErrorMsg = ResourceHelper.getString2(context, "ipay_common_pay_fail");

                    if (cb != null) {
                        cb.onCallback(oResp);
                    }
                }

            }

            @Override
            public void onError(JSONObject object) {
                Logger.error("订单请求响应onError回调!!!");
                OrderRsp resp = Response.decodeJson(OrderRsp.class, object);

                OrderMsgResponse oResp = new OrderMsgResponse();
                if (resp.getOrderInfo() != null) {
                    oResp.OrderID = resp.getOrderInfo().OrderID;
                    oResp.PayChannel_child = resp.getOrderInfo().payChannel;
                    oResp.PayParam = resp.getOrderInfo().PayParam;
                }

                if (resp.getView() != null) {
                    oResp.view_Schema = resp.getView();
                }

                oResp.RetCode = resp.getmHeader().RetCode;
                oResp.ErrorMsg = resp.getmHeader().ErrMsg;
                oResp.PayInfo = params.getPayInfo();

                Logger.error(oResp.getErrorMsg());

                if (cb != null) {
                    cb.onCallback(oResp);
                }
            }

            public void dismissPD() {
            }
        });

    }
}
