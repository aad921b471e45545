/*
 * Builds the card-payment session request: order, optional transaction and config version, plus
 * terminal info in Body. Authentication uses only the stored voucher and never the login token.
 * bodyWriteTo sets the caller's country, currency and language on the header and writes the header
 * a second time, so these replace the values from execute's first write.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.authentactor.AccountBean;
import com.melsavan.interfaces.authentactor.AccountCacheHelper;
import com.melsavan.interfaces.network.framwork.Request;
import com.melsavan.interfaces.network.protocol.schemas.TerminalInfo_Schema;
import com.melsavan.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BegSessionCardPayReq extends Request {
	String CPOrder;
	String TansID;
	String CfgVersion = null;
	/**
	 * Static, so one TerminalInfo_Schema is shared by every instance.
	 */
	static TerminalInfo_Schema terminalInfo = new TerminalInfo_Schema();
	String country;
	String currency;
	String language;

	public BegSessionCardPayReq(String CPOrder, String CfgVersion,
			String Tansid, String country, String currency, String lang) {
		this.CPOrder = CPOrder;
		if (!TextUtils.isEmpty(CfgVersion))
			this.CfgVersion = CfgVersion;
		this.TansID = Tansid;
		this.country = country;
		this.currency = currency;
		this.language = lang;
	}

	/**
	 * Unlike the base version, it ignores the login token. With a voucher, it sends LoginType 2
	 * with the name and voucher; otherwise it sends LoginType 100.
	 */
	protected JSONObject authWriteTo(JSONObject jsobj) throws JSONException {

		AccountBean curAccount = AccountCacheHelper.getInstance()
				.getCurAccount();
		if (curAccount != null) {
			Logger.log(
					"loginname:" + curAccount.getLoginName() + ",logintype:"
							+ curAccount.getLoginType() + ",userid:"
							+ curAccount.getUserID() + ",userdc:"
							+ (TextUtils.isEmpty(curAccount.getVoucher()) ? "" : "***") + ",loginTime:"
							+ curAccount.getLoginTime());
		} else {
			Logger.log("accountBean is null");
		}
		String voucher = "";
		if (curAccount != null) {
			voucher = curAccount.getVoucher();
		}

		JSONObject avalue = new JSONObject();
		if (!TextUtils.isEmpty(voucher)) {
			avalue.put("LoginType", 2);
			avalue.put("LoginName", curAccount.getLoginName());
			avalue.put("PassWord", voucher);
			jsobj = jsobj.put("Auth", avalue);
		} else {
			avalue.put("LoginType", 100);
			jsobj = jsobj.put("Auth", avalue);
		}

		return jsobj;
	}

	protected JSONObject bodyWriteTo(JSONObject jsonObj) {
		if (jsonObj != null) {
			JSONObject para = new JSONObject();
			try {
				para.put("CPOrder", CPOrder);

				if (!TextUtils.isEmpty(TansID)) {
					para.put("TansID", TansID);
				}
				if (!TextUtils.isEmpty(CfgVersion)) {

					para.put("CfgVersion", CfgVersion);
				}

				    // TerminalInfo_Schema adds its fields to para, and the result replaces para.
				    para = terminalInfo.writeTo(para);
				    
				    // These must be set before the writeTo below. For example, "US"/"USD"/"en"
				    // replace the preference values written earlier, while three empty strings
				    // fall back to the preferences again.
				    mHeader.mCountry = country;
				    mHeader.mCurrency = currency;
				    mHeader.mLang = language;
				    
				    // Rewrites every header key on top of execute's first write.
				    jsonObj = mHeader.writeTo(jsonObj);
				    jsonObj.put(BODY, para);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return jsonObj;
	}
}
