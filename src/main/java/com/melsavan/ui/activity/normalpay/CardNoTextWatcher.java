/*
 * Sets the owning PayTypeListView's textEdited flag on any change to the card number text.
 * showDialog clears that flag before each dialog, so it tells whether the text changed since the
 * latest dialog opened.
 */
package com.melsavan.ui.activity.normalpay;

import android.text.Editable;
import android.text.TextWatcher;

final class CardNoTextWatcher
	implements TextWatcher
{

	CardNoTextWatcher(PayTypeListView payTypeView)
	{
		this.payTypeView = payTypeView;
	}

	public final void afterTextChanged(Editable editable)
	{
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if (!payTypeView.textEdited)
			payTypeView.textEdited = true;
	}

	private final PayTypeListView payTypeView;
}
