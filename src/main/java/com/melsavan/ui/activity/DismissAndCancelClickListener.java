/*
 * Closes a dialog from a button press by dismissing it and then cancelling it; the activity
 * reference stays untouched.
 */
package com.melsavan.ui.activity;

import android.content.DialogInterface;

final class DismissAndCancelClickListener implements
        DialogInterface.OnClickListener {

    final SmsPayActivity activity;

    DismissAndCancelClickListener(SmsPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Calling cancel after dismiss still lets any cancel listener on the dialog run.
        dialog.cancel();
    }
}
