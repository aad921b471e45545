/*
 * Reads the minimum pay, virtual-coin and recharge-fee texts, leaving each one null when its key
 * is missing. writeTo returns null.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最小支付额提示
 */
public class Min_Pay_Schema extends ABSIO {
	public String MinPay;
	public String VC;// 虚拟币, 可为空
	public String RecharFee;

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if (json != null) {
			if (json.has("MinPay"))
				MinPay = json.getString("MinPay");
			if (json.has("VC"))
				VC = json.getString("VC");
			// The JSON key RecharFee fills the field of the same name.
			if (json.has("RecharFee"))
				RecharFee = json.getString("RecharFee");
		}
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		return null;
	}
}
