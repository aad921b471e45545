package com.melsavan.interfaces.bean.cashier.pricing;

/**
 * 不定价: any amount; what an empty, unknown or invalid expression gives.
 */
public class NoFixPricing implements FixPricing {

	public static final String TYPE = "NO";

	private static final NoFixPricing instance = new NoFixPricing();

	private NoFixPricing() {
	}

	public static NoFixPricing getInstance() {
		return instance;
	}

	public FixPricing init(String express) {
		return this;
	}

	public String getType() {
		return TYPE;
	}

	public String express() {
		return "";
	}
}
