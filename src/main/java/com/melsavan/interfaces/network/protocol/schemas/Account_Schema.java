/*
 * Reads account fields, each only when its key exists. Absent numbers keep 0 and an absent
 * SupportWallet keeps false. writeTo returns null.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户信息
 */
public class Account_Schema extends ABSIO {
	public String LoginName;
	public String UserID;
	public String UserType;// Q 游客, R 注册用户, T
	public long Balance;// 余额
	public int NoPwdLimit;// 免密额度
	public boolean SupportWallet;

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if (json != null) {
			if (json.has("LoginName"))
				LoginName = json.getString("LoginName");
			if (json.has("UserID"))
				UserID = json.getString("UserID");
			if (json.has("UserType"))
				UserType = json.getString("UserType");
			// org.json getLong also accepts a numeric string, so "100" and 100 both give a Balance
			// of 100.
			if (json.has("Balance"))
				Balance = json.getLong("Balance");
			if (json.has("NoPwdLimit"))
				NoPwdLimit = json.getInt("NoPwdLimit");
			// getBoolean also accepts the strings "true" and "false".
			if (json.has("SupportWallet"))
				SupportWallet = json.getBoolean("SupportWallet");
		}
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		return null;
	}
}
