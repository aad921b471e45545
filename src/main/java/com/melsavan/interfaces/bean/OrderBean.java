package com.melsavan.interfaces.bean;

import com.melsavan.interfaces.network.protocol.schemas.Feeinfo_Schema;
import com.melsavan.interfaces.network.protocol.schemas.PayChannelScheme;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Recharge_Schema;

/**
 * 下单信息: what SDKMain builds for a pay, bind-card or charge order and hands to the pay
 * channel plugin. The plugin is chosen from the pay type through PayChannelScheme:
 * PayType 3000 and the SMS types 3241-3243 go to VIRTUALCOIN, a pay type with a PayUrl to
 * CUSTOMPAGE, every other one to H5PAY.
 */
public class OrderBean {

	private Paytype_Schema payChannel;
	private String payInfo;
	private String currency;
	private String finalPayPrice;
	private String originalPrice;
	private int discount;
	private int ifSplit;
	private boolean charge;
	private boolean supportWallet;
	private long balance;
	private Feeinfo_Schema feeInfo;
	private String transID;
	private int ignoreLast;
	private String payPwd;

	public OrderBean() {
	}

	/**
	 * The chosen pay type; for a charge order the charge type (a Recharge_Schema).
	 */
	public Paytype_Schema getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(Paytype_Schema payChannel) {
		this.payChannel = payChannel;
	}

	/**
	 * The charge type of a charge order; it is also the order's pay channel.
	 */
	public void setChargeChannel(Recharge_Schema chargeChannel) {
		this.payChannel = chargeChannel;
	}

	private PayChannelScheme getPayChannelScheme() {
		if (payChannel == null) {
			return PayChannelScheme.H5PAY;
		}
		switch (payChannel.PayType) {
		case Paytype_Schema.PAY_ACCOUNT_ViRTUAL:
		case Paytype_Schema.PAY_ACCOUNT_VNPT_VLETTEL:
		case Paytype_Schema.PAY_ACCOUNT_VNPT_VINAPHONE:
		case Paytype_Schema.PAY_ACCOUNT_VNPT_MOBIFONE:
			return PayChannelScheme.VIRTUALCOIN;
		default:
			if (payChannel.PayUrl != null && !"".equals(payChannel.PayUrl)) {
				return PayChannelScheme.CUSTOMPAGE;
			}
			return PayChannelScheme.H5PAY;
		}
	}

	/**
	 * Package of the channel plugin for this order's pay type.
	 */
	public String getPayChannelName() {
		return getPayChannelScheme().getChannelName();
	}

	/**
	 * Handler class of the channel plugin for this order's pay type.
	 */
	public String getPayChannelEntry() {
		return getPayChannelScheme().getChannelEntry();
	}

	public String getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getFinalPayPrice() {
		return finalPayPrice;
	}

	public void setFinalPayPrice(String finalPayPrice) {
		this.finalPayPrice = finalPayPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public void setIfSplit(int ifSplit) {
		this.ifSplit = ifSplit;
	}

	public boolean isCharge() {
		return charge;
	}

	public void setCharge(boolean charge) {
		this.charge = charge;
	}

	public void setSupportWallet(boolean supportWallet) {
		this.supportWallet = supportWallet;
	}

	public void setBalance(long balance) {
		this.balance = balance;
	}

	public void setFeeInfo(Feeinfo_Schema feeInfo) {
		this.feeInfo = feeInfo;
	}

	/**
	 * FeeID of the fee point the order buys; null without one and for a charge order (a top-up
	 * buys no fee point, its amount is the final pay price).
	 */
	public String getFeeID() {
		return charge || feeInfo == null ? null : feeInfo.FeeID;
	}

	public String getTransID() {
		return transID;
	}

	public void setTransID(String transID) {
		this.transID = transID;
	}

	public int getIgnoreLast() {
		return ignoreLast;
	}

	public void setIgnoreLast(int ignoreLast) {
		this.ignoreLast = ignoreLast;
	}

	public String getPayPwd() {
		return payPwd;
	}

	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}
}
