/*
 * Builds the login Body from public fields the caller sets. A null or empty name or password is
 * left out, while LoginType is always written and is 0 when never set.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录请求 (/login, /rlogin)
 */
public class LoginReq extends Request {
	public String LoginName;
	public String PassWord;
	public int LoginType;

	@Override
	protected JSONObject bodyWriteTo(JSONObject jsonObj) {
		if (jsonObj != null) {
			JSONObject para = new JSONObject();
			try {
				if (!TextUtils.isEmpty(LoginName)) {
					para.put("LoginName", LoginName);
				}
				if (!TextUtils.isEmpty(PassWord)) {
					para.put("PassWord", PassWord);
				}
				para.put("LoginType", LoginType);
				// RegisterReq reads this Body object back to add its own keys, so it must stay
				// under BODY.
				jsonObj.put(BODY, para);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObj;
	}
}
