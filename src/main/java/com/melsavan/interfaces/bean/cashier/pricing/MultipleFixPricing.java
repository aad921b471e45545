/*
 * Parses comma-separated fixed charge amounts into BigDecimals and writes them back as plain text;
 * init hands back the NoFixPricing singleton when the text is null, has a non-number, or yields no
 * amount.
 */
package com.melsavan.interfaces.bean.cashier.pricing;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 多个固定金额: "MUL:a,b,c", the fixed amounts a charge may take (plain decimals, in the given
 * order), e.g. "MUL:50,100,500".
 */
public class MultipleFixPricing implements FixPricing {

	public static final String TYPE = "MUL";

	private List<BigDecimal> prices = new ArrayList<BigDecimal>();

	public MultipleFixPricing() {
	}

	public FixPricing init(String express) {
		// Clearing first keeps a reused instance from holding amounts of an earlier init.
		prices.clear();
		if (express == null) {
			return NoFixPricing.getInstance();
		}
		String[] parts = express.split(",");
		for (String part : parts) {
			String p = part.trim();
			// Empty parts, as in "50,,100", are skipped rather than failing.
			if (p.length() == 0) {
				continue;
			}
			try {
				prices.add(new BigDecimal(p));
			} catch (NumberFormatException e) {
				return NoFixPricing.getInstance();
			}
		}
		if (prices.isEmpty()) {
			return NoFixPricing.getInstance();
		}
		return this;
	}

	public String getType() {
		return TYPE;
	}

	public String express() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < prices.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			// Plain text avoids exponent form: 1E+2 is written "100".
			sb.append(prices.get(i).toPlainString());
		}
		return sb.toString();
	}
}
