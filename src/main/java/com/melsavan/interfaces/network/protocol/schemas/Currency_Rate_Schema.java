/*
 * Reads the exchange-rate fields for one currency. The buy and sell rates and the unit pattern
 * stay strings. The scale and mode values are ints left at 0 when absent. writeTo returns null.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 汇率信息; currency "_VC" 为虚拟币汇率
 */
public class Currency_Rate_Schema extends ABSIO {
	public String currency;
	public String eXRateBuy;
	public String eXRateSell;
	public String eUnit;// DecimalFormat 格式, 如 "#,##0.00 USD"
	public int KeepScale;
	public int scale;
	public int sMode;
	public int uMode;

	public Currency_Rate_Schema() {
	}

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if (json != null) {
			if (json.has("Currency"))
				currency = json.getString("Currency");
			// Rates are kept as strings, so no precision is lost to double parsing here.
			if (json.has("EXRateBuy"))
				eXRateBuy = json.getString("EXRateBuy");
			if (json.has("EXRateSell"))
				eXRateSell = json.getString("EXRateSell");
			if (json.has("EUnit"))
				eUnit = json.getString("EUnit");
			// KeepScale and Scale are separate keys and fill separate fields.
			if (json.has("KeepScale"))
				KeepScale = json.getInt("KeepScale");
			if (json.has("Scale"))
				scale = json.getInt("Scale");
			if (json.has("SMode"))
				sMode = json.getInt("SMode");
			if (json.has("UMode"))
				uMode = json.getInt("UMode");
		}
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		return null;
	}
}
