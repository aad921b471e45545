/*
 * Opens the account screen from the pay hub only when the SDK reports user status "Q", recording
 * event 14002 first; for any other status the click does nothing.
 */
package com.melsavan.ui.activity.normalpay;

import android.view.View;

import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.utils.EventTracker;

final class PayHubAccountClickListener implements View.OnClickListener {

	final PayHubActivity activity;

	PayHubAccountClickListener(PayHubActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (MelsaVanFactory.mSDKMain.getUserStatus().equals("Q")) {
			EventTracker.trackEvent("14002", null);
			activity.account(true, true);
		}
	}
}
