package com.melsavan.utils;

/**
 * Checks text values.
 */
public class StringChecker {

	/**
	 * True when str holds something other than blanks.
	 */
	public static boolean isValid(String str) {
		return str != null && str.trim().length() > 0;
	}
}
