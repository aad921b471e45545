/*
 * Reads an order's transaction ID and its app and ware names. It then reads the nested fee points,
 * the virtual-coin fee, the pay types and the pay groups through ABSIO decoding. Keys are read in
 * declaration order, and a JSONException from any nested block stops the rest. writeTo returns
 * null.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话订单信息 (OrderInfo): 应用、商品、计费点和可用的支付方式
 */
public class Order_Schema extends ABSIO {
	public String TransID;
	public String AppName;
	public String WaresName;
	public Feeinfo_Schema[] FeeInfo;// 计费点
	public Feeinfo_Schema VcFeeInfo;// 虚拟币计费
	public Paytype_Schema[] PayTypeList;// 支付方式
	public Group_Schema[] PayGroupList;// 支付方式分组

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if (json != null) {
			if (json.has("TransID"))
				TransID = json.getString("TransID");
			if (json.has("AppName"))
				AppName = json.getString("AppName");
			if (json.has("WaresName"))
				WaresName = json.getString("WaresName");
			if (json.has("FeeInfo"))
				FeeInfo = ABSIO.decodeSchemaArray(Feeinfo_Schema.class, "FeeInfo", json);
			// VcFeeInfo must be a single object, while FeeInfo must be an array of objects; the
			// same Feeinfo_Schema reads both.
			if (json.has("VcFeeInfo"))
				VcFeeInfo = ABSIO.decodeSchema(Feeinfo_Schema.class, json.getJSONObject("VcFeeInfo"));
			if (json.has("PayTypeList"))
				PayTypeList = ABSIO.decodeSchemaArray(Paytype_Schema.class, "PayTypeList", json);
			if (json.has("PayGroupList"))
				PayGroupList = ABSIO.decodeSchemaArray(Group_Schema.class, "PayGroupList", json);
		}
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		return null;
	}
}
