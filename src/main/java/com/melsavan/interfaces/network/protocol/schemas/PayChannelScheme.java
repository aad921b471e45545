/*
 * Lists the payment channels, each pairing a channel name with the fully qualified class name of
 * its handler, and both are read back through getters. In every constant, the entry string is the
 * channel name followed by a dot and a class name.
 */
package com.melsavan.interfaces.network.protocol.schemas;

/**
 * Handler classes are named only as strings, so renaming or moving one is not checked at compile
 * time. Both strings must be edited together to keep the name-plus-class pattern.
 */
public enum PayChannelScheme {

	/**
	 * 虚拟化币交易
	 */
	VIRTUALCOIN("com.melsavan.channel.iapppay","com.melsavan.channel.iapppay.IappPayHandler"),


	/**
	 * H5 WEB方式交易
	 */
	H5PAY("com.melsavan.channel.h5pay","com.melsavan.channel.h5pay.H5payHandler"),

	/**
	 * Indomog方式交易
	 */
	INDOMOG("com.melsavan.channel.indomog","com.melsavan.channel.indomog.IndomogPayHandler"),

	/**
	 * Ipay88方式交易
	 */
	IPAY88("com.melsavan.channel.ipay88","com.melsavan.channel.ipay88.Ipay88PayHandler"),

	/**
	 * Paypal方式交易
	 */
	PAYPAL("com.melsavan.channel.paypal","com.melsavan.channel.paypal.PayPalHandler"),

	/**
	 * FortumoPay方式交易
	 */
	FORTUMO("com.melsavan.channel.fortumo","com.melsavan.channel.fortumo.FortumoHandler"),

	/**
	 * GSCASHPAY方式交易
	 */
	GSCASH("com.melsavan.channel.gscash", "com.melsavan.channel.gscash.GsCashHandler"),
	/**
	 * Coinportpay方式交易
	 */
	COINPORT("com.melsavan.channel.coinport", "com.melsavan.channel.coinport.CoinportPayHandler"),

	/**
	 * UPAY方式交易
	 */
	UPAY("com.melsavan.channel.upay", "com.melsavan.channel.upay.UpayHandler"),

	/**
	 * yandex money
	 */
	YANDEXMONEY("com.melsavan.channel.yandex","com.melsavan.channel.yandex.YandexMoneyHandler"),
	
	/*
	 * custom h5 page方式交易
	 */
	CUSTOMPAGE("com.melsavan.channel.customh5pay","com.melsavan.channel.customh5pay.CustomH5PayHandler");
	
	
	
	
	
	private String payChannelName;
	private String payChannelEntry;

	/**
	 * Enum constructors are implicitly private; the two values are set once here, and no setter
	 * changes them.
	 */
	private PayChannelScheme(String payChannelName, String payChannelEntry) {
		this.payChannelName = payChannelName;
		this.payChannelEntry = payChannelEntry;
	}

	/**
	 * Returns the handler class name. For example, YANDEXMONEY gives
	 * "com.melsavan.channel.yandex.YandexMoneyHandler".
	 */
	public final String getChannelEntry() {
		return payChannelEntry;
	}

	public final String getChannelName() {
		return payChannelName;
	}

}
