package com.melsavan.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups the digits of a card number field in fours, separated by spaces, while the user types.
 * The confirm listeners strip the spaces again.
 */
public class EditTextFormatter implements TextWatcher {

	private static final int GROUP = 4;

	private EditText mEditText;

	private boolean mFormatting = false;

	public EditTextFormatter(EditText editText) {
		this.mEditText = editText;
		editText.addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (mFormatting) {
			return;
		}
		String text = s.toString();
		String digits = text.replace(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && i % GROUP == 0) {
				sb.append(' ');
			}
			sb.append(digits.charAt(i));
		}
		String formatted = sb.toString();
		if (formatted.equals(text)) {
			return;
		}
		mFormatting = true;
		// Keep the cursor after the same number of digits as before the change.
		int cursor = mEditText.getSelectionEnd();
		int digitsBefore = cursor < 0 ? digits.length() : text.substring(0, Math.min(cursor, text.length())).replace(" ", "").length();
		s.replace(0, s.length(), formatted);
		int pos = digitsBefore + (digitsBefore > 0 ? (digitsBefore - 1) / GROUP : 0);
		mEditText.setSelection(Math.min(pos, mEditText.getText().length()));
		mFormatting = false;
	}
}
