/*
 * Reads a country code and local name, plus arrays of currency and language entries decoded
 * element by element through ABSIO.decodeSchemaArray. writeTo returns null.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国家信息, 含该国的币种和语言
 */
public class Country_Schema extends ABSIO {
	public String country_code;
	public String country_name_loc;
	public Currency_Info_Schema[] currencyInfos;
	public Language_Info_Schema[] langInfos;

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if (json != null) {
			if (json.has("Code"))
				country_code = json.getString("Code");
			if (json.has("LocName"))
				country_name_loc = json.getString("LocName");
			// A JSONException while decoding Currencies stops this method, so langInfos then stays
			// null.
			if (json.has("Currencies"))
				currencyInfos = ABSIO.decodeSchemaArray(Currency_Info_Schema.class, "Currencies", json);
			if (json.has("Langs"))
				langInfos = ABSIO.decodeSchemaArray(Language_Info_Schema.class, "Langs", json);
		}
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		return null;
	}
}
