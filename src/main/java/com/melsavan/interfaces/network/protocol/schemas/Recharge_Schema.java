/*
 * Extends the pay-type schema with card, limit, rate and third-party currency text, each left null
 * when its key is missing.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值方式 (RechrTypeList): 支付方式加充值限额、充值比率和第三方币种
 */
public class Recharge_Schema extends Paytype_Schema {
	public String Cards;// 卡类型代码的 JSON 数组
	public String Limit;// 充值限额表达式
	public String RechrRate;// 充值比率
	public String currency_third_party;// 第三方币种

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		// The parent reads its own keys from the same object first.
		super.readFrom(json);
		if (json != null) {
			if (json.has("Cards"))
				Cards = json.getString("Cards");
			if (json.has("Limit"))
				Limit = json.getString("Limit");
			if (json.has("RechrRate"))
				RechrRate = json.getString("RechrRate");
			// The JSON key Currency fills currency_third_party.
			if (json.has("Currency"))
				currency_third_party = json.getString("Currency");
		}
	}
}
