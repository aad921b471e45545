/*
 * Parses the signed-in user block of a reply into public string fields. AuthResp decodes it from
 * the Body's "User" key, and OpenIdHandler then saves it as the current account and stores its
 * token.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录信息
 */
public class User_Schema extends ABSIO {
	public String LoginName;
	public String UserID;
	public String LoginType;
	public String Voucher;// 登录凭证
	/**
	 * The field is lower-case but is read from the JSON key "Token". The has check is
	 * case-sensitive, so a reply that sends "token" leaves it unset.
	 */
	public String token;
	public String LoginTime;

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		// A null object or a missing key leaves that field as it was, which is null on a fresh
		// instance.
		if (json != null) {
			if (json.has("LoginName"))
				LoginName = json.getString("LoginName");
			if (json.has("UserID"))
				UserID = json.getString("UserID");
			if (json.has("LoginType"))
				LoginType = json.getString("LoginType");
			if (json.has("Voucher"))
				Voucher = json.getString("Voucher");
			if (json.has("Token"))
				token = json.getString("Token");
			if (json.has("LoginTime"))
				LoginTime = json.getString("LoginTime");
		}
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		return null;
	}
}
