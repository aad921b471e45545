package com.melsavan.interfaces.bean.cashier.paylimit;

import java.math.BigDecimal;

/**
 * 充值限额, a range: "RANGE:min,max" (plain decimals; an empty side has no bound, e.g.
 * "RANGE:10," is 10 or more). A PayLimit with neither bound allows any amount. Subclasses:
 * EnumPayLimit ("ENUM:"), MultiPayLimit ("MUL:"); see PayLimitFactoryImpl.
 */
public class PayLimit {

	public static final String TYPE = "RANGE";

	protected BigDecimal min;
	protected BigDecimal max;

	public PayLimit() {
	}

	/**
	 * Reads the part after "[type]:"; returns this, or null when the part is not valid.
	 */
	public PayLimit init(String express) {
		min = null;
		max = null;
		if (express == null) {
			return null;
		}
		int index = express.indexOf(',');
		if (index < 0 || express.indexOf(',', index + 1) >= 0) {
			return null;
		}
		try {
			min = toDecimal(express.substring(0, index));
			max = toDecimal(express.substring(index + 1));
		} catch (NumberFormatException e) {
			return null;
		}
		return this;
	}

	static BigDecimal toDecimal(String text) {
		text = text.trim();
		return text.length() == 0 ? null : new BigDecimal(text);
	}

	/**
	 * The smallest amount allowed; null for no lower bound.
	 */
	public BigDecimal getMin() {
		return min;
	}

	/**
	 * The largest amount allowed; null for no upper bound.
	 */
	public BigDecimal getMax() {
		return max;
	}
}
