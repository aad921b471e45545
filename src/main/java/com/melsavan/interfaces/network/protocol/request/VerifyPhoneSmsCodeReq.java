package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验短信验证码 (/ckregcode)
 */
public class VerifyPhoneSmsCodeReq extends Request {
	public String Phone;
	public String SmsCode;

	@Override
	protected JSONObject bodyWriteTo(JSONObject jsonObj) {
		if (jsonObj != null) {
			JSONObject para = new JSONObject();
			try {
				if (!TextUtils.isEmpty(Phone)) {
					para.put("Phone", Phone);
				}
				if (!TextUtils.isEmpty(SmsCode)) {
					para.put("SmsCode", SmsCode);
				}
				jsonObj.put(BODY, para);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObj;
	}
}
