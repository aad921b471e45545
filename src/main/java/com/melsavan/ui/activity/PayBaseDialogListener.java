/*
 * Dialog button handler for PayBaseActivity. When the SDK reports user status "T", it ends the pay
 * hub. Otherwise it reads the cached SMS code and finishes the activity with success. In both
 * cases the dialog is then dismissed and cancelled.
 */
package com.melsavan.ui.activity;

import android.content.DialogInterface;

import com.melsavan.interfaces.bean.ViewInfoCache;
import com.melsavan.sdk.main.MelsaVanFactory;

final class PayBaseDialogListener implements DialogInterface.OnClickListener {
    final PayBaseActivity activity;
    final int type;

    PayBaseDialogListener(PayBaseActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (MelsaVanFactory.mSDKMain.getUserStatus().equals("T")) {
            activity.finishFullPayHub();
        } else {
            ViewInfoCache.getInstance().getSmsCode();
            PayBaseActivity.finishWithSuccess(activity);
        }
        dialog.dismiss();
        dialog.cancel();
    }
}
