/*
 * Checks the two factories that turn "[type]:[express]" strings into objects.
 * FixPricingFactoryImpl builds MultipleFixPricing from a MUL list and trims the spaces around it.
 * For an unknown type, a missing type, a bad amount or null it returns the shared NoFixPricing.
 * PayLimitFactoryImpl builds RANGE, ENUM and MUL limits, and input it cannot read yields a limit
 * with neither a minimum nor a maximum.
 */
package com.melsavan.interfaces.bean.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melsavan.interfaces.bean.cashier.paylimit.EnumPayLimit;
import com.melsavan.interfaces.bean.cashier.paylimit.MultiPayLimit;
import com.melsavan.interfaces.bean.cashier.paylimit.PayLimit;
import com.melsavan.interfaces.bean.cashier.paylimit.PayLimitFactoryImpl;
import com.melsavan.interfaces.bean.cashier.pricing.FixPricing;
import com.melsavan.interfaces.bean.cashier.pricing.FixPricingFactoryImpl;
import com.melsavan.interfaces.bean.cashier.pricing.MultipleFixPricing;
import com.melsavan.interfaces.bean.cashier.pricing.NoFixPricing;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.ArrayList;

import org.junit.Test;

/** The "[type]:[express]" pricing and pay-limit expressions are read; pricing is printed back. */
public class ExpressionTest {

	@Test
	public void fixPricingReadsAndPrintsBack() {
		FixPricingFactoryImpl f = new FixPricingFactoryImpl();
		FixPricing p = f.create(" MUL:50,100,500 ");
		assertTrue(p instanceof MultipleFixPricing);
		// The surrounding spaces are not printed back.
		assertEquals("MUL:50,100,500", f.toExpress(p));
		assertEquals("MUL:50,100,500", f.toString(p));
		// unknown type, no type, a bad amount and nothing: no fixed pricing, printed as null
		for (String bad : new String[] {"ONE:5", "50,100", "MUL:50,x", null}) {
			// assertSame: the fallback must be the single shared instance, not just an equal
			// object.
			assertSame(bad, NoFixPricing.getInstance(), f.create(bad));
		}
		// A MUL type with no amounts prints back as null.
		assertNull(f.toExpress(f.create("MUL:")));
	}

	@Test
	public void payLimitReads() {
		PayLimitFactoryImpl f = new PayLimitFactoryImpl();
		PayLimit range = f.create("RANGE:1,500");
		assertEquals(new BigDecimal("1"), range.getMin());
		assertEquals(new BigDecimal("500"), range.getMax());
		// An empty upper bound leaves the maximum null.
		assertNull(f.create("RANGE:10,").getMax());

		EnumPayLimit en = (EnumPayLimit) f.create("ENUM:50|100|30");
		// Values keep their written order as strings, while min and max are the numeric extremes:
		// 30 and 100 from 50|100|30.
		assertEquals(Arrays.asList("50", "100", "30"), new ArrayList<Object>(en.getLimits()));
		assertEquals(new BigDecimal("30"), en.getMin());
		assertEquals(new BigDecimal("100"), en.getMax());

		// Parts are split on ';' and each is read as its own expression; the maximum of the whole
		// is 200, the largest of 200 and 20.
		MultiPayLimit mul = (MultiPayLimit) f.create("MUL:RANGE:5,200;ENUM:10|20");
		assertEquals(2, mul.getLimits().size());
		assertTrue(mul.getLimits().get(1) instanceof EnumPayLimit);
		assertEquals(new BigDecimal("200"), mul.getMax());

		// not an expression, a bad part: any amount
		for (String bad : new String[] {"1-500", "MUL:RANGE:5,200;ENUM:x", "RANGE:1", null}) {
			PayLimit none = f.create(bad);
			assertNull(bad, none.getMin());
			assertNull(bad, none.getMax());
		}
	}
}
