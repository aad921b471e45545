package com.melsavan.interfaces.bean;

import com.melsavan.interfaces.network.protocol.schemas.View_Schema;

/**
 * 支付信息: what a pay channel keeps of a placed order (order id, the server's pay parameters,
 * pay type) while its pay page runs.
 */
public class PayInfoBean {

	private String orderID;
	private String payChannel_child;
	private String payParam;
	private int payChannel;
	private boolean charge;
	private String payInfo;
	private View_Schema view_Schema;

	public PayInfoBean() {
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setPayChannel_child(String payChannel_child) {
		this.payChannel_child = payChannel_child;
	}

	/**
	 * The server's pay parameters (JSON text).
	 */
	public String getPayParam() {
		return payParam;
	}

	public void setPayParam(String payParam) {
		this.payParam = payParam;
	}

	/**
	 * The PayType of the order.
	 */
	public void setPayChannel(int payChannel) {
		this.payChannel = payChannel;
	}

	public boolean isCharge() {
		return charge;
	}

	public void setCharge(boolean charge) {
		this.charge = charge;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

	public void setView_Schema(View_Schema view_Schema) {
		this.view_Schema = view_Schema;
	}
}
