/*
 * Turns dialog outcomes into payment callbacks on the handler. A cancel reports -101, and an error
 * reports a failure with code -100 and the localized "halo_sub_pay_fail_info" message. A submit
 * stores the page's pay info on the order and places the order.
 */
package com.melsavan.channel.customh5pay;

import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.utils.Logger;

final class PayH5Callback
    implements IH5Callback
{

    final CustomH5PayHandler handler;

    PayH5Callback(CustomH5PayHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void OnCancel()
    {
        Logger.debug("OnCancel");
        // With no callback set, a cancel is only logged.
        if (handler.mCallback != null)
        {
            handler.mCallback.onPayCancel(-101);
        }
    }

    @Override
    public final void OnError(String errDescription)
    {
        Logger.debug("OnError----errDescription=" + errDescription);
        if (handler.mCallback != null)
        {
            handler.mCallback.onPayFail("", Cashier.instance().getTransID(), "", -100, ResourceHelper.getString(handler.mActivity, "halo_sub_pay_fail_info"), null);
        }
    }

    @Override
    public final void OnSuccess(String payInfo)
    {	
        Logger.debug("OnSuccess--payInfo=" + payInfo);
        // The info is stored on the order bean before order passes that same bean to OnOrder.
        handler.mOrderBean.setPayInfo(payInfo);
        handler.order(handler.mActivity, handler.mOrderBean);
    }

}
