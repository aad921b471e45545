/*
 * Reads one notify address from NotifyUrl. QueryRsp decodes an array of these. writeTo returns
 * null.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果通知页地址
 */
public class Notify_Schema extends ABSIO {
	public String notifyUrl;

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if (json != null) {
			if (json.has("NotifyUrl"))
				notifyUrl = json.getString("NotifyUrl");
		}
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		return null;
	}
}
