/*
 * Charge button handler for a pay hub dialog. It closes the dialog, records event 13002 and starts
 * ChargeActivity through an explicit intent with no extras. The pay hub is not finished, so it
 * stays on the back stack.
 */
package com.melsavan.ui.activity.normalpay;

import android.content.DialogInterface;
import android.content.Intent;

import com.melsavan.utils.EventTracker;

final class PayHubChargeDialogListener implements DialogInterface.OnClickListener {
    final PayHubActivity activity;

    PayHubChargeDialogListener(PayHubActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
        EventTracker.trackEvent("13002", null);
        Intent intent = new Intent();
        intent.setClass(activity, ChargeActivity.class);
        activity.startActivity(intent);
    }
}
