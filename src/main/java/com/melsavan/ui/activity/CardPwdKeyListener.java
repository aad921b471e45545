package com.melsavan.ui.activity;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Card password field: digits and letters, shown as typed, no suggestions.
 */
final class CardPwdKeyListener extends NumberKeyListener {
	private static final char[] ACCEPTED = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();
	final PutAmountForChargeActivity activity;

	CardPwdKeyListener(PutAmountForChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected char[] getAcceptedChars() {
		return ACCEPTED;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
	}
}
