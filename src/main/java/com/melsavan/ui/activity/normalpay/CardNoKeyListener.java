package com.melsavan.ui.activity.normalpay;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Number field of the TrueMoney / GsCash card dialogs: digits and the spaces the formatter
 * inserts, numeric keyboard.
 */
final class CardNoKeyListener extends NumberKeyListener {
	private static final char[] ACCEPTED = "0123456789 ".toCharArray();
	final Object listView;

	CardNoKeyListener(PayTypeListView listView) {
		this.listView = listView;
	}

	CardNoKeyListener(ChargeTypeListView listView) {
		this.listView = listView;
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
