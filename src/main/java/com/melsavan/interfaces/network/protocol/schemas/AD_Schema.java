/*
 * Reads only the image address from ImageUrl. writeTo produces no JSON and returns null.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告信息
 */
public class AD_Schema extends ABSIO {
	public String imageUrl;// 广告图片地址

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if (json != null) {
			if (json.has("ImageUrl"))
				imageUrl = json.getString("ImageUrl");
		}
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		return null;
	}
}
