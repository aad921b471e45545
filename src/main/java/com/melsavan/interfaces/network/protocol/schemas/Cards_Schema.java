/*
 * Holds one card entry that readFrom decodes from short JSON keys; absent keys leave the strings
 * null and viewType 0, and writeTo returns null.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡信息结构
 * 
 * 
 */
public class Cards_Schema extends ABSIO {
	/* Array [Object] */
	public String card_Code;// 卡号代码
	public String card_Name;// 卡号名称
	public String card_Type;// 卡类型
	public String lenghConfig;// 卡号码长度限制
	/**
	 * Filled from the integer key "F". The other fields map from "Code", "Type", "Name", "LenCfg"
	 * and "Limit", and all of them are kept as strings without parsing.
	 */
	public int viewType;// 卡展示
	public String limit;

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if (null != json) {
			if(json.has("Code")){
				card_Code = json.getString("Code");
			}
			if(json.has("Type")){
				card_Type = json.getString("Type");
			}
			if(json.has("Name")){
				card_Name = json.getString("Name");
			}
			if(json.has("LenCfg")){
				lenghConfig = json.getString("LenCfg");
			}
			if(json.has("F")){
				viewType = json.getInt("F");
			}
			if(json.has("Limit")){
				limit = json.getString("Limit");
			}
		}
		
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		return null;
	}

	
}
