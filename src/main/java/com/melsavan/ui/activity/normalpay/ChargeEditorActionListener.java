/*
 * Closes the soft keyboard for the given input when the keyboard's Done, Go or Next action fires,
 * and consumes that action; any other action is left to default handling.
 */
package com.melsavan.ui.activity.normalpay;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

final class ChargeEditorActionListener implements TextView.OnEditorActionListener{
	final ChargeTypeListView payTypeListView;
	final EditText input;
	ChargeEditorActionListener(ChargeTypeListView payTypeListView,EditText input) {
		super();
		this.payTypeListView = payTypeListView;
		this.input = input;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
				|| actionId == EditorInfo.IME_ACTION_NEXT) {

			this.payTypeListView.closedSoftKeyBoard(this.input);
			// Returning true consumes the action, so for Next the system does not also move focus.
			return true;
		}
		return false;
	}

}
