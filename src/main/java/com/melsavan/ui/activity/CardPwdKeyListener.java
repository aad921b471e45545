package com.melsavan.ui.activity;

import android.text.InputType;

/**
 * Card password field (top-up and card pay screens): the card number's characters, shown as
 * typed, no suggestions.
 */
public final class CardPwdKeyListener extends CardNumKeyListener {

	public CardPwdKeyListener(PayBaseActivity activity) {
		super(activity);
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
	}
}
