/*
 * Button handler that only dismisses the dialog it was pressed on, without acting on the charge
 * activity.
 */
package com.melsavan.ui.activity;

import android.content.DialogInterface;

final class DismissClickListener implements
        DialogInterface.OnClickListener {

    final PutAmountForChargeActivity activity;

    DismissClickListener(PutAmountForChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
