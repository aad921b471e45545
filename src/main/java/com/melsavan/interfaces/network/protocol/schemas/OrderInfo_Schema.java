/*
 * Reads the order ID, the sub-channel and the pay parameters from a pay-order reply, each left
 * null when its key is missing. writeTo returns null.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单返回的支付订单信息 (PayOrderInfo)
 */
public class OrderInfo_Schema extends ABSIO {
	public String OrderID;
	public String payChannel;// 子渠道
	public String PayParam;// 渠道支付参数

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if (json != null) {
			if (json.has("OrderID"))
				OrderID = json.getString("OrderID");
			// The key PayChannel fills the lower-case field payChannel.
			if (json.has("PayChannel"))
				payChannel = json.getString("PayChannel");
			if (json.has("PayParam"))
				PayParam = json.getString("PayParam");
		}
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		return null;
	}
}
