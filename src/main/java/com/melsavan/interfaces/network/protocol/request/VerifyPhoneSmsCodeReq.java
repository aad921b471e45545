/*
 * Adds SmsCode, when non-empty, to the Body that the SMS request writes.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验短信验证码 (/ckregcode): the phone plus the SMS code.
 */
public class VerifyPhoneSmsCodeReq extends SendSmsCodeReq {
	public String SmsCode;

	@Override
	protected JSONObject bodyWriteTo(JSONObject jsonObj) {
		// Runs first so that Body exists for the getJSONObject call below.
		super.bodyWriteTo(jsonObj);
		if (jsonObj != null) {
			try {
				if (!TextUtils.isEmpty(SmsCode)) {
					jsonObj.getJSONObject(BODY).put("SmsCode", SmsCode);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObj;
	}
}
