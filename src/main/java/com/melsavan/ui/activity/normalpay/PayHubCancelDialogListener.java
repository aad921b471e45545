/*
 * Cancel button handler for a pay hub dialog. It closes the dialog and records event 13003, and
 * leaves the activity in place, unlike the charge button, which opens ChargeActivity.
 */
package com.melsavan.ui.activity.normalpay;

import android.content.DialogInterface;

import com.melsavan.utils.EventTracker;

final class PayHubCancelDialogListener implements DialogInterface.OnClickListener {


    final PayHubActivity activity;
    PayHubCancelDialogListener(PayHubActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
        EventTracker.trackEvent("13003", null);

    }
}
