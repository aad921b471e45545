package com.melsavan.ui.activity.normalpay;

import android.text.Editable;
import android.text.TextWatcher;

final class CardNoTextWatcher
	implements TextWatcher
{

	CardNoTextWatcher(PayTypeListView paytypelistview)
	{
		payTypeView = paytypelistview;
	}

	public final void afterTextChanged(Editable editable)
	{
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	/**
	 * Only ever sets textEdited to true. It stays true until showDialog resets it for the next
	 * dialog.
	 */
	public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
		if (!payTypeView.textEdited)
			payTypeView.textEdited = true;
	}

	private final PayTypeListView payTypeView;
}
