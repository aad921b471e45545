package com.melsavan.interfaces.bean.cashier.paylimit;

import com.melsavan.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a charge type's Limit, "[type]:[express]":
 * <ul>
 * <li>"RANGE:min,max": PayLimit, an amount from min to max (an empty side has no bound);</li>
 * <li>"ENUM:a|b|c": EnumPayLimit, exactly one of the amounts;</li>
 * <li>"MUL:[type]:[express];[type]:[express]": MultiPayLimit, several of the above.</li>
 * </ul>
 * Amounts are plain decimals. An empty, unknown or invalid expression gives a PayLimit without
 * bounds (any amount).
 */
public class PayLimitFactoryImpl {

	Map<String, Class<? extends PayLimit>> typeMappedClass = new HashMap<String, Class<? extends PayLimit>>();

	public PayLimitFactoryImpl() {
		typeMappedClass.put(PayLimit.TYPE, PayLimit.class);
		typeMappedClass.put(EnumPayLimit.TYPE, EnumPayLimit.class);
		typeMappedClass.put(MultiPayLimit.TYPE, MultiPayLimit.class);
	}

	public PayLimit create(String express) {
		PayLimit limit = parse(express);
		return limit == null ? new PayLimit() : limit;
	}

	/**
	 * The limit of the expression; null when it is empty, unknown or invalid.
	 */
	PayLimit parse(String express) {
		// [type]:[express]
		express = StringUtils.trim(express);
		if (express == null) {
			return null;
		}
		int index = express.indexOf(':');
		if (index <= 0) {
			return null;
		}
		Class<? extends PayLimit> cls = typeMappedClass.get(express.substring(0, index));
		if (cls == null) {
			return null;
		}
		PayLimit limit;
		try {
			limit = cls.newInstance();
		} catch (Exception ex) {
			return null;
		}
		return limit.init(express.substring(index + 1));
	}
}
