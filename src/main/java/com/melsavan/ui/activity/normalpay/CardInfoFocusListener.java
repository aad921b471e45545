/*
 * Mirrors input focus onto the activity's card-number area: the area is selected exactly while the
 * watched view holds focus.
 */
package com.melsavan.ui.activity.normalpay;

import android.view.View;

final class CardInfoFocusListener implements View.OnFocusChangeListener {
	final CardInfoActivity activity;
	CardInfoFocusListener(CardInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v,
							  boolean hasFocus) {
		if (hasFocus) {
			activity.cardNoArea.setSelected(true);
		} else {
			activity.cardNoArea.setSelected(false);
		}
	}


}
