/*
 * Turns a "type:payload" string into a FixPricing object and back again. create looks up the text
 * before the first colon in a type table, builds the registered class with its no-argument
 * constructor and passes the rest of the string to init. Any failure along the way yields the
 * shared NoFixPricing instance. toExpress reverses this and gives null for that instance.
 */
package com.melsavan.interfaces.bean.cashier.pricing;

import com.melsavan.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class FixPricingFactoryImpl extends FixPricingFactory {
	
	public static final String conf = FixPricingFactoryImpl.class.getName() + ".properties";
	
	/**
	 * Maps a type prefix to the FixPricing class that create instantiates; the constructor
	 * registers only "MUL".
	 */
	@SuppressWarnings("unchecked")
	Map typeMappedClass = new HashMap();
	
	@SuppressWarnings("unchecked")
	public FixPricingFactoryImpl() {
		typeMappedClass.put("MUL", MultipleFixPricing.class);
	}
	
	@Override
	public FixPricing create(String express) {
		FixPricing fixPricing = null;
		
		// [type]:[express]
		express = StringUtils.trim(express);
		
		if (express == null) {
			fixPricing = NoFixPricing.getInstance();
		} else {
			int index = express.indexOf(':');
			
			// A colon at index 0, as in ":abc", means an empty type and is treated the same as
			// having no colon at all.
			if (index <= 0) {
				fixPricing = NoFixPricing.getInstance();
			} else {
				String type = express.substring(0, index);
				Class fixPricingCls = (Class)typeMappedClass.get(type);
				
				if (fixPricingCls == null) {
					fixPricing = NoFixPricing.getInstance();
				} else {
					try {
						fixPricing = (FixPricing)fixPricingCls.newInstance();
					} catch (Exception ex) {
						return NoFixPricing.getInstance();
					}
					
					// For "MUL:abc", init receives "abc", and create returns whatever init returns
					// rather than the freshly built instance.
					fixPricing = fixPricing.init(express.substring(index + 1));
				}
			}
		}
		
		return fixPricing;
	}

	@Override
	public String toExpress(FixPricing fixPricing) {
		if (fixPricing == null || fixPricing == NoFixPricing.getInstance()) {
			return null;
		} else {
			return fixPricing.getType() + ":" + fixPricing.express();
		}
	}
	
	public String toString(FixPricing fixPricing) {
		return fixPricing.getType() + ":" + fixPricing.express();
	}
}
