/*
 * Holds client configuration read from JSON: readFrom fills the config version, title, unit, two
 * protocol URLs and isShow when their keys are present, and writeTo returns null.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始登录返回的更新结构
 * 
 * 
 */
public class ClientCfg_Schema extends ABSIO {
	public String payhub_title;// 控制台名称
	public long cfgVersion;
	/**
	 * Not filled by readFrom, so it stays 0 unless other code sets it.
	 */
	public long cardsVersion;
	public String unit;// 货币单位
	public boolean isShow;
	public String RegUrl;
	public String RechargeUrl;
	/**
	 * 以下字段不由readFrom填充
	 */
	public String rech;
	public String gameCfg;
	public String mobiCfg;
	public String agreenUrl;
	public String bankListUrl;
	public String bankRech;
	public String serviceUrl;
	public String serviceTel;

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if (null != json) {
			if (json.has("CfgVersion")) {
				cfgVersion = json.getLong("CfgVersion");
			}
			if (json.has("PayhubTitle")) {
				payhub_title = json.getString("PayhubTitle");
			}
			if (json.has("Unit")) {
				unit = json.getString("Unit");
			}
			// The dotted name is one literal key, not a nested lookup: it matches
			// {"Protocol.RegUrl": ...}, not {"Protocol": {"RegUrl": ...}}.
			if(json.has("Protocol.RegUrl")){
				RegUrl = json.getString("Protocol.RegUrl");
			}
			if(json.has("Protocol.RechargeUrl")){
				RechargeUrl = json.getString("Protocol.RechargeUrl");
			}
			if (json.has("isShow")) {
				isShow = json.getBoolean("isShow");
			}
		}
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		return null;
	}
}
