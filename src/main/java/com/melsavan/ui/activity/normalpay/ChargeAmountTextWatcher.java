/*
 * Marks the owning charge list view as having received amount input. The flag is only ever set to
 * true here and never cleared, so it stays set even after the field is emptied again.
 */
package com.melsavan.ui.activity.normalpay;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Only onTextChanged acts. Any change sets amountEntered, and the
 * other callbacks do nothing.
 */
final class ChargeAmountTextWatcher implements TextWatcher{
	final ChargeTypeListView listView;

	ChargeAmountTextWatcher(ChargeTypeListView chargeTypeListView) {
		super();
		this.listView  =chargeTypeListView; 
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// The guard only skips a redundant write to a flag that is already true.
		if(!listView.amountEntered){
			this.listView.amountEntered = true;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {		
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}


}
