package com.melsavan.interfaces.bean.cashier.pricing;

/**
 * 定价: the amounts a charge may take, written as "[type]:[express]" (see FixPricingFactoryImpl).
 */
public interface FixPricing {

	/**
	 * Reads the part after "[type]:"; returns the pricing to use (NoFixPricing when the part is not
	 * valid).
	 */
	FixPricing init(String express);

	String getType();

	/**
	 * The part after "[type]:", as init reads it.
	 */
	String express();
}
