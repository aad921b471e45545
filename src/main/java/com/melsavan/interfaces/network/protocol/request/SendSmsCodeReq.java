/*
 * Puts Phone into Body when it is non-empty; otherwise an empty Body is still attached.
 * VerifyPhoneSmsCodeReq builds on the Body this method creates.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送短信验证码 (/regcode)
 */
public class SendSmsCodeReq extends Request {
	public String Phone;

	@Override
	protected JSONObject bodyWriteTo(JSONObject jsonObj) {
		if (jsonObj != null) {
			JSONObject para = new JSONObject();
			try {
				if (!TextUtils.isEmpty(Phone)) {
					para.put("Phone", Phone);
				}
				jsonObj.put(BODY, para);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObj;
	}
}
