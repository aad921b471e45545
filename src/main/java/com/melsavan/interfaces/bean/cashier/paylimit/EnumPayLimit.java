package com.melsavan.interfaces.bean.cashier.paylimit;

import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 枚举限额: "ENUM:a|b|c", the exact amounts allowed (plain decimals, kept as written, in order).
 * Min and max are the smallest and the largest of them.
 */
public class EnumPayLimit extends PayLimit {

	public static final String TYPE = "ENUM";

	private Set<String> limits = new LinkedHashSet<String>();

	public EnumPayLimit() {
	}

	@Override
	public PayLimit init(String express) {
		limits.clear();
		min = null;
		max = null;
		if (express == null) {
			return null;
		}
		String[] parts = express.split("\\|");
		for (String part : parts) {
			String p = part.trim();
			if (p.length() == 0) {
				continue;
			}
			BigDecimal value;
			try {
				value = new BigDecimal(p);
			} catch (NumberFormatException e) {
				return null;
			}
			limits.add(p);
			if (min == null || value.compareTo(min) < 0) {
				min = value;
			}
			if (max == null || value.compareTo(max) > 0) {
				max = value;
			}
		}
		return limits.isEmpty() ? null : this;
	}

	/**
	 * The exact amounts allowed, as written.
	 */
	public Set getLimits() {
		return limits;
	}
}
