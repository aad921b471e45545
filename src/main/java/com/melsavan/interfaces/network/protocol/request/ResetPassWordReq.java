/*
 * Password-reset Body with the login name, the code and the new password, each left out when null
 * or empty. The Body object itself is always attached, even when all three values are missing.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码 (/resetpasswd)
 */
public class ResetPassWordReq extends Request {
	public String LoginName;
	public String Code;
	public String PassWord;

	@Override
	protected JSONObject bodyWriteTo(JSONObject jsonObj) {
		if (jsonObj != null) {
			JSONObject para = new JSONObject();
			try {
				if (!TextUtils.isEmpty(LoginName)) {
					para.put("LoginName", LoginName);
				}
				if (!TextUtils.isEmpty(Code)) {
					para.put("Code", Code);
				}
				if (!TextUtils.isEmpty(PassWord)) {
					para.put("PassWord", PassWord);
				}
				jsonObj.put(BODY, para);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObj;
	}
}
