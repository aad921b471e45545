/*
 * Reads Code and LocName into code and name_local when present; writeTo returns null.
 * Currency_Info_Schema uses the same keys.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语言: 代码和本地名称
 */
public class Language_Info_Schema extends ABSIO {
	public String code;
	public String name_local;

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if (json != null) {
			if (json.has("Code"))
				code = json.getString("Code");
			if (json.has("LocName"))
				name_local = json.getString("LocName");
		}
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		return null;
	}
}
