/*
 * Click handler with an empty body; setting it makes a view clickable, so taps on that view are
 * consumed without any action.
 */
package com.melsavan.ui.activity.normalpay;

import android.view.View;

final class PayHubEmptyClickListener implements View.OnClickListener {

    final PayHubActivity activity;

    PayHubEmptyClickListener(PayHubActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
