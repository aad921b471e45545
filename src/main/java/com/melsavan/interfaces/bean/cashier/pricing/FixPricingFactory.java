package com.melsavan.interfaces.bean.cashier.pricing;

/**
 * Turns pricing expressions "[type]:[express]" into FixPricing objects and back.
 */
public abstract class FixPricingFactory {

	public abstract FixPricing create(String express);

	public abstract String toExpress(FixPricing fixPricing);
}
