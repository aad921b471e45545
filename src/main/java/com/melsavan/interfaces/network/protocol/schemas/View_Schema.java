/*
 * Parses the view block of a session reply: two integer lead flags, the registration and SMS
 * strings, and a map from pay type to the prompt shown for it. AuthResp decodes it from the Body's
 * "View" key.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 界面引导信息: 收银台引导、注册引导, 各支付方式的提示 (AllShows: PayType -> 提示)
 */
public class View_Schema extends ABSIO {
	/**
	 * Both int flags read as 0 when their key is absent, because int fields start at 0.
	 */
	public int PayhubLeadFlag;// 1: 打开虚拟币收银台
	public int RegLeadFlag;
	public String RegInfo;
	public String SmsCode;
	public Map<String, String> AllShows;

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if (json != null) {
			if (json.has("PayhubLeadFlag"))
				PayhubLeadFlag = json.getInt("PayhubLeadFlag");
			if (json.has("RegLeadFlag"))
				RegLeadFlag = json.getInt("RegLeadFlag");
			if (json.has("RegInfo"))
				RegInfo = json.getString("RegInfo");
			if (json.has("SmsCode"))
				SmsCode = json.getString("SmsCode");
			if (json.has("AllShows")) {
				JSONObject shows = json.getJSONObject("AllShows");
				// Each read builds a fresh map, so entries from an earlier parse don't carry over.
				// Without the key, AllShows stays null rather than empty. For example,
				// {"AllShows":{"1":"a","2":"b"}} gives a map of two entries.
				AllShows = new HashMap<String, String>();
				Iterator<String> keys = shows.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					AllShows.put(key, shows.getString(key));
				}
			}
		}
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		return null;
	}

	/**
	 * Returns RegLeadFlag unchanged.
	 */
	public int getLeadRegFlag() {
		return RegLeadFlag;
	}
}
