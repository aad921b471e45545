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
    Map hashMap = new HashMap();
    
    private void gotoPay(final String s, boolean flag)
    {
        CustomH5WebViewDlg customh5webviewdlg = new CustomH5WebViewDlg(mActivity, s, flag, new PayH5Callback(this));
        customh5webviewdlg.show();
    }

    public void handler()
    {
        hashMap.put("paytype", mOrderBean.getPayChannel().PayType + "");
        String s = mOrderBean.getPayChannel().PayUrl;
        Logger.debug((new StringBuilder()).append("paytype_Schema.url--:").append(s).toString());
        if (!TextUtils.isEmpty(s))
        {
            gotoPay(s, mOrderBean.isCharge());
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

    public void order(Activity activity, OrderBean orderbean)
    {
        (new OnOrder()).onOrder(activity, orderbean, new OrderResponseCallback(this));
    }

    @Override
    public void startPay(OrderBean orderbean, PayCallback paycallback, Activity activity)
    {
        mOrderBean = orderbean;
        mCallback = paycallback;
        mActivity = activity;
        handler();
    }
    
}
