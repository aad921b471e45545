/*
 * Builds the request string. execute writes the header and then the subclass body into one
 * JSONObject, adds an Auth object from the cached account, and logs a copy without Auth. It then
 * wraps the text as {"data","encryptkey"} through mCryptor. Subclasses supply bodyWriteTo and may
 * replace authWriteTo or change mHeader before execute runs.
 */
package com.melsavan.interfaces.network.framwork;

import android.text.TextUtils;

import com.melsavan.interfaces.Cryptor.ABSCryptor;
import com.melsavan.interfaces.Cryptor.Cryptor;
import com.melsavan.interfaces.Cryptor.RSAConfig;
import com.melsavan.interfaces.authentactor.AccountBean;
import com.melsavan.interfaces.authentactor.AccountCacheHelper;
import com.melsavan.utils.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Request {
	private final String TAG = Request.class.getSimpleName();

	/**
	 * These are distinct powers of two, so they can be OR-ed together as bit flags.
	 */
	protected static int USELESS_ACCOUNT = 1;
	protected static int USELESS_USER = 2;
	protected static int USELESS_ACTIVITY = 4;
	
	/**
	 * Each request owns its own header; subclasses set its locale fields or token before sending.
	 */
	protected ABSHeader mHeader = new ABSHeader();
	protected Cryptor mCryptor = new ABSCryptor();
	protected String BODY = "Body";
	protected String AUTH = "Auth";

	/**
	 * mCryptor.encrypt returns a map holding AES_DATA and RSA_DATA. The key field joins the
	 * protocol version, public key number 5 and the RSA data into one string. Without a cryptor,
	 * the plain text goes under "data".
	 */
	private String encryptBody(String strBody) throws JSONException {
		String sRetdata = "";
		if (null != mCryptor) {
			Map map = mCryptor.encrypt(strBody);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("data", map.get("AES_DATA"));
			jsonObject.put("encryptkey", RSAConfig.instance().getProtocolVer() + RSAConfig.instance().getPublicKeyNum(5) + map.get("RSA_DATA"));
			sRetdata = jsonObject.toString();
			Logger.log("整体请求数据:" + jsonObject.toString());
		} else {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("data", strBody);
			sRetdata = jsonObject.toString();

		}
		return sRetdata;
	}

	/**
	 * Returns the same object, or null when given null. It uses the token before the voucher, so a
	 * cached account that has both authenticates by Token and UserID.
	 */
	protected JSONObject authWriteTo(JSONObject jsobj) throws JSONException {
		if (jsobj != null) {
			AccountBean curAccount = AccountCacheHelper.getInstance().getCurAccount();
			if (curAccount != null) {
				// The voucher is masked as "***" so that it never reaches the log.
				Logger.log("loginname:"+ curAccount.getLoginName() + ",logintype:"
						+ curAccount.getLoginType() + ",userid:"
						+ curAccount.getUserID() + ",userdc:"
						+ (TextUtils.isEmpty(curAccount.getVoucher()) ? "" : "***") + ",loginTime:"
						+ curAccount.getLoginTime());
			} else {
				Logger.log("AccountCacheHelper:accountBean IS NULL");
			}
			String voucher = "";
			String token = "";
			if (curAccount != null) {
				voucher = curAccount.getVoucher();
				token = curAccount.getLoginToken();
			}

			JSONObject avalue = new JSONObject();
			// 有 Token 时用 Token 认证；否则有凭证时按账号登录，都没有时 LoginType 为 100
			if (TextUtils.isEmpty(token)) {
				if (TextUtils.isEmpty(voucher)) {
					avalue.put("LoginType", 100);
				} else {
					avalue.put("LoginType", 2);
					avalue.put("LoginName",
							curAccount.getLoginName());
					avalue.put("PassWord",
							curAccount.getVoucher());
				}
			} else {
				avalue.put("Token", token);
				avalue.put("UserID", curAccount.getUserID());
			}
			// This literal must match AUTH, which execute strips from the logged copy.
			jsobj.put("Auth", avalue);
		}
		return jsobj;
	}

	protected abstract JSONObject bodyWriteTo(JSONObject bodyJsobj);

	/**
	 * Returns null when any step throws, or when the built object is empty.
	 */
	public String execute() {

		String sRetBody = null;
		try {
			JSONObject jsobj = new JSONObject();
			// The header goes in first, so any key that bodyWriteTo writes again replaces the
			// header's value.
			jsobj = mHeader.writeTo(jsobj);
			JSONObject jsBobj = bodyWriteTo(jsobj);
			// If bodyWriteTo returns null, authWriteTo returns null, the toString call throws, and
			// execute returns null.
			String strBody = authWriteTo(jsBobj).toString();
			// The copy is re-parsed from strBody, so removing Auth for the log leaves the text to
			// be sent untouched.
			JSONObject logObj = new JSONObject(strBody);
			logObj.remove(AUTH);
			Logger.log("请求数据:" + logObj.toString());
			if (null != jsBobj && jsBobj.length() > 0 && null != strBody
					&& strBody.length() > 0) {
				sRetBody = encryptBody(strBody);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}
		return sRetBody;
	}

	public ABSHeader getmHeader() {
		return mHeader;
	}

	public void setToken(String tokenID) {
		// writeTo sends this as TokenID only when it is non-empty.
		mHeader.TokenID = tokenID;
	}

}
