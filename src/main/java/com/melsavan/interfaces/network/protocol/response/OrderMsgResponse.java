/*
 * Plain holder with public fields and matching getters. Nothing here parses JSON, so every field
 * stays null or 0 until a caller assigns it.
 */
package com.melsavan.interfaces.network.protocol.response;

import com.melsavan.interfaces.network.protocol.schemas.View_Schema;

/**
 * 下单结果, 由 OnOrder 从 OrderRsp 和请求的 PayInfo 组装, 交给支付渠道回调
 */
public class OrderMsgResponse {
	public String OrderID;
	public String PayChannel_child;
	public String PayParam;
	public View_Schema view_Schema;
	/**
	 * 0 when never assigned.
	 */
	public int RetCode;
	public String ErrorMsg;
	public String PayInfo;

	public OrderMsgResponse() {
	}

	public int getRetCode() {
		return RetCode;
	}

	public String getErrorMsg() {
		return ErrorMsg;
	}

	public String getOrderID() {
		return OrderID;
	}

	public String getPayChannel_child() {
		return PayChannel_child;
	}

	public String getPayParam() {
		return PayParam;
	}

	public String getPayInfo() {
		return PayInfo;
	}

	public View_Schema getView_Schema() {
		return view_Schema;
	}
}
