package com.melsavan.interfaces;

import android.app.Activity;

import com.melsavan.interfaces.bean.OrderBean;
import com.melsavan.interfaces.callback.PayCallback;

/**
 * Contract of a pay channel plugin that HubFactory loads.
 */
public interface PayChannelInterface {

	public void startPay(OrderBean orderBean, PayCallback callback, Activity context);
}
