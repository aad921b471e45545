/*
 * Limits the top-up amount field to the ten digits and asks for a numeric keyboard. Points and
 * signs are rejected, so only whole amounts can be typed.
 */
package com.melsavan.ui.activity;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Amount field of the top-up screen: digits only, numeric keyboard.
 */
final class AmountKeyListener extends NumberKeyListener {
	private static final char[] ACCEPTED = "0123456789".toCharArray();
	final PutAmountForChargeActivity activity;

	AmountKeyListener(PutAmountForChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected char[] getAcceptedChars() {
		return ACCEPTED;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}
}
