package com.melsavan.interfaces.bean.cashier.paylimit;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合限额: "MUL:[type]:[express];[type]:[express]...", several limits together, e.g.
 * "MUL:RANGE:10,500;ENUM:50|100". Each part is read by PayLimitFactoryImpl; a part that is not
 * valid makes the whole expression invalid. Min and max are those of the last range part.
 */
public class MultiPayLimit extends PayLimit {

	public static final String TYPE = "MUL";

	private List<PayLimit> limits = new ArrayList<PayLimit>();

	public MultiPayLimit() {
	}

	@Override
	public PayLimit init(String express) {
		limits.clear();
		min = null;
		max = null;
		if (express == null) {
			return null;
		}
		PayLimitFactoryImpl factory = new PayLimitFactoryImpl();
		String[] parts = express.split(";");
		for (String part : parts) {
			if (part.trim().length() == 0) {
				continue;
			}
			PayLimit limit = factory.parse(part);
			if (limit == null) {
				return null;
			}
			limits.add(limit);
			if (!(limit instanceof EnumPayLimit) && !(limit instanceof MultiPayLimit)) {
				min = limit.getMin();
				max = limit.getMax();
			}
		}
		return limits.isEmpty() ? null : this;
	}

	/**
	 * The parts, in order.
	 */
	public List getLimits() {
		return limits;
	}
}
