/*
 * Reads a fee point's ID, price text and display tip, each only when its key is present; writeTo
 * returns null. Order_Schema decodes it both as the FeeInfo array and as the single VcFeeInfo.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计费点信息
 */
public class Feeinfo_Schema extends ABSIO {
	public String FeeID;
	public String price;// 整数文本
	public String feeTip;// 显示用价格

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if (json != null) {
			if (json.has("FeeID"))
				FeeID = json.getString("FeeID");
			if (json.has("Price"))
				price = json.getString("Price");
			if (json.has("FeeTip"))
				feeTip = json.getString("FeeTip");
		}
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		return null;
	}
}
