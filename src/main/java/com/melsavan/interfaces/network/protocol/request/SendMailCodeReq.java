/*
 * Puts LoginName and Email into Body, skipping either one when it is null or empty. When both are
 * missing, an empty Body is still sent.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送找回密码邮件验证码 (/findback)
 */
public class SendMailCodeReq extends Request {
	public String LoginName;
	public String Email;

	@Override
	protected JSONObject bodyWriteTo(JSONObject jsonObj) {
		if (jsonObj != null) {
			JSONObject para = new JSONObject();
			try {
				if (!TextUtils.isEmpty(LoginName)) {
					para.put("LoginName", LoginName);
				}
				if (!TextUtils.isEmpty(Email)) {
					para.put("Email", Email);
				}
				// The Body is attached even when it is empty.
				jsonObj.put(BODY, para);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObj;
	}
}
