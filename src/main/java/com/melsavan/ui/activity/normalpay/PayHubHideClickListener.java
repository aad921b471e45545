/*
 * Hides the pay hub's remote image layout on click, using GONE so the layout no longer takes up
 * space.
 */
package com.melsavan.ui.activity.normalpay;

import android.view.View;

final class PayHubHideClickListener implements View.OnClickListener {
	final PayHubActivity activity;

	PayHubHideClickListener(PayHubActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.remoteImageLayout.setVisibility(View.GONE);
	}
}
