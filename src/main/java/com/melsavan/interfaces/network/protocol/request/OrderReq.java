/*
 * Order request that stores the eight values given to its only constructor and writes them into
 * Body. The two int fields are always written, so an unset value still goes out as 0. Each string
 * field is left out when it is null or empty.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单请求 (/pay)
 */
public class OrderReq extends Request {
	int PayType;
	String PayInfo;
	String FeeID;
	String Price;
	int IgnoreLast;
	String PayPwd;
	String TransID;
	String Currency;

	/**
	 * The FinalPayPrice argument is stored in Price and sent under the key Price.
	 */
	public OrderReq(int PayType, String PayInfo, String FeeID, String FinalPayPrice,
			int IgnoreLast, String PayPwd, String TransID, String Currency) {
		this.PayType = PayType;
		this.PayInfo = PayInfo;
		this.FeeID = FeeID;
		this.Price = FinalPayPrice;
		this.IgnoreLast = IgnoreLast;
		this.PayPwd = PayPwd;
		this.TransID = TransID;
		this.Currency = Currency;
	}

	@Override
	protected JSONObject bodyWriteTo(JSONObject jsonObj) {
		if (jsonObj != null) {
			JSONObject para = new JSONObject();
			try {
				para.put("PayType", PayType);
				if (!TextUtils.isEmpty(PayInfo)) {
					para.put("PayInfo", PayInfo);
				}
				if (!TextUtils.isEmpty(FeeID)) {
					para.put("FeeID", FeeID);
				}
				if (!TextUtils.isEmpty(Price)) {
					para.put("Price", Price);
				}
				// IgnoreLast is written unconditionally, like PayType.
				para.put("IgnoreLast", IgnoreLast);
				if (!TextUtils.isEmpty(PayPwd)) {
					para.put("PayPwd", PayPwd);
				}
				if (!TextUtils.isEmpty(TransID)) {
					para.put("TransID", TransID);
				}
				if (!TextUtils.isEmpty(Currency)) {
					para.put("Currency", Currency);
				}
				jsonObj.put(BODY, para);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObj;
	}

	/**
	 * PayInfo and PayPwd are not included, so printing the request does not show them.
	 */
	@Override
	public String toString() {
		return "OrderReq [PayType=" + PayType + ", FeeID=" + FeeID + ", Price=" + Price
				+ ", IgnoreLast=" + IgnoreLast + ", TransID=" + TransID + ", Currency="
				+ Currency + "]";
	}
}
