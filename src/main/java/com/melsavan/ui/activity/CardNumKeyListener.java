package com.melsavan.ui.activity;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Card number field (top-up and card pay screens): digits and letters, no suggestions.
 */
public class CardNumKeyListener extends NumberKeyListener {
	private static final char[] ACCEPTED = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();
	final PayBaseActivity activity;

	public CardNumKeyListener(PayBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	protected char[] getAcceptedChars() {
		return ACCEPTED;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
	}
}
