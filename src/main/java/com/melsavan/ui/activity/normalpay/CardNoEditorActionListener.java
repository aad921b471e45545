package com.melsavan.ui.activity.normalpay;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

final class CardNoEditorActionListener
	implements TextView.OnEditorActionListener
{

	CardNoEditorActionListener(PayTypeListView paytypelistview, EditText edittext)
	{
		payTypeView = paytypelistview;
		editText = edittext;
	}

	/**
	 * keyCode holds the IME action id, not a key code. Go, Next and Done hide the keyboard and
	 * consume the action.
	 */
	public final boolean onEditorAction(TextView textview, int keyCode, KeyEvent event)
    {
		if (keyCode == EditorInfo.IME_ACTION_GO || keyCode == EditorInfo.IME_ACTION_NEXT
                || keyCode == EditorInfo.IME_ACTION_DONE) {
            payTypeView.closedSoftKeyBoard(editText);
             return true;
        }
		// Other actions are left to the default handling.
		return false;
    }

	private final PayTypeListView payTypeView;
	private final EditText editText;
}
