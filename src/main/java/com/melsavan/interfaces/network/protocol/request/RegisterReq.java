/*
 * Adds Phone and SmsCode to the Body that LoginReq writes, skipping each one when it is null or
 * empty.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册请求 (/reg): the login fields plus the phone and its SMS code.
 */
public class RegisterReq extends LoginReq {
	public String Phone;
	public String SmsCode;

	@Override
	protected JSONObject bodyWriteTo(JSONObject jsonObj) {
		// Must run first, because the parent creates the Body object that getJSONObject reads back
		// below.
		super.bodyWriteTo(jsonObj);
		if (jsonObj != null) {
			try {
				JSONObject para = jsonObj.getJSONObject(BODY);
				if (!TextUtils.isEmpty(Phone)) {
					para.put("Phone", Phone);
				}
				if (!TextUtils.isEmpty(SmsCode)) {
					para.put("SmsCode", SmsCode);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObj;
	}
}
