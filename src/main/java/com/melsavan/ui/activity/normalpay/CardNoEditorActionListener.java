/*
 * Handles IME action keys for the card number field that PayTypeListView.showDialog builds, asking
 * the list view to hide the soft keyboard for that field. Actions other than Go, Next and Done
 * return false, so the platform's default handling still applies to them.
 */
package com.melsavan.ui.activity.normalpay;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

final class CardNoEditorActionListener
	implements TextView.OnEditorActionListener
{

	CardNoEditorActionListener(PayTypeListView payTypeView, EditText editText)
	{
		this.payTypeView = payTypeView;
		this.editText = editText;
	}

	/**
	 * Go, Next and Done hide the keyboard and consume the action.
	 */
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
    {
		if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_DONE) {
            payTypeView.closedSoftKeyBoard(editText);
             return true;
        }
		return false;
    }

	private final PayTypeListView payTypeView;
	private final EditText editText;
}
