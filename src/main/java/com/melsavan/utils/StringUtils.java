package com.melsavan.utils;

/**
 * String helpers.
 */
public class StringUtils {

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * The trimmed text, or null when str is null or only blanks.
	 */
	public static String trim(String str) {
		if (str == null) {
			return null;
		}
		String result = str.trim();
		return result.length() == 0 ? null : result;
	}

	/**
	 * Replaces every occurrence of search in text. A null text comes back as it is; an empty
	 * search changes nothing.
	 */
	public static String replace(String text, String search, String replacement) {
		if (isEmpty(text) || isEmpty(search) || replacement == null) {
			return text;
		}
		return text.replace(search, replacement);
	}
}
