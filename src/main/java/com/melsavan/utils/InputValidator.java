package com.melsavan.utils;

/**
 * Checks card numbers typed by the user (spaces already removed).
 */
public class InputValidator {

	/**
	 * True for a non-empty string of digits only. The length is checked by the caller.
	 */
	public static boolean isValid(String cardNo) {
		if (cardNo == null || cardNo.length() == 0) {
			return false;
		}
		for (int i = 0; i < cardNo.length(); i++) {
			if (!Character.isDigit(cardNo.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
