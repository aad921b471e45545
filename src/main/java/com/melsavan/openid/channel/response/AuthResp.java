/*
 * Base of the /login, /reg and /rlogin reply classes, which only name the reply type. bodyReadFrom
 * decodes the optional blocks of the Body through ABSIO's schema decoders.
 * OpenIdHandler.onLoginSuccess then reads the user block to save the account and token.
 */
package com.melsavan.openid.channel.response;

import com.melsavan.interfaces.network.framwork.ABSIO;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.schemas.Account_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Group_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Order_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Recharge_Schema;
import com.melsavan.interfaces.network.protocol.schemas.User_Schema;
import com.melsavan.interfaces.network.protocol.schemas.View_Schema;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common body of the login, registration and auto-login replies: the account, order, view and
 * recharge blocks of the session reply plus the signed-in user. Keys are those of the /beg reply;
 * a key left out of the Body leaves its field null.
 */
public abstract class AuthResp extends Response {
	public Account_Schema accountInfo;
	public Order_Schema orderInfo;
	public View_Schema viewInfo;
	public Recharge_Schema[] rechrTypeList;
	public Group_Schema[] rechrGroupList;
	/**
	 * When the reply has no "User" key, this stays null, and onLoginSuccess leaves the saved
	 * account and token unchanged.
	 */
	public User_Schema userInfo;

	@Override
	public void bodyReadFrom(JSONObject json) {
		// A reply without a Body leaves every field null, and no error is raised.
		if (json != null && json.has("Body")) {
			// One try covers every key in the order AccountInfo, OrderInfo, User, View,
			// RechrTypeList, RechrGroupList. A JSONException on one key, such as "User" holding a
			// string instead of an object, stops the rest. Blocks decoded before it stay set,
			// later ones stay null, and the error is only printed.
			try {
				JSONObject body = json.getJSONObject("Body");
				if (body.has("AccountInfo")) {
					accountInfo = (Account_Schema) ABSIO.decodeSchema(
							Account_Schema.class, body.getJSONObject("AccountInfo"));
				}
				if (body.has("OrderInfo")) {
					orderInfo = (Order_Schema) ABSIO.decodeSchema(
							Order_Schema.class, body.getJSONObject("OrderInfo"));
				}
				if (body.has("User")) {
					userInfo = (User_Schema) ABSIO.decodeSchema(
							User_Schema.class, body.getJSONObject("User"));
				}
				if (body.has("View")) {
					viewInfo = (View_Schema) ABSIO.decodeSchema(
							View_Schema.class, body.getJSONObject("View"));
				}
				if (body.has("RechrTypeList")) {
					// The array decoder is given the key and the body rather than the array
					// itself, and it reads the array out of the body.
					rechrTypeList = (Recharge_Schema[]) ABSIO.decodeSchemaArray(
							Recharge_Schema.class, "RechrTypeList", body);
				}
				if (body.has("RechrGroupList")) {
					rechrGroupList = (Group_Schema[]) ABSIO.decodeSchemaArray(
							Group_Schema.class, "RechrGroupList", body);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public Account_Schema getAccountInfo() {
		return accountInfo;
	}

	public Order_Schema getOrderInfo() {
		return orderInfo;
	}

	public User_Schema getUserInfo() {
		return userInfo;
	}
}
