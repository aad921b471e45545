package com.melsavan.ui.activity;

import android.content.DialogInterface;

import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.sdk.main.MelsaVanFactory;

final class ConfirmChargeClickListener implements
        DialogInterface.OnClickListener {

    final PutAmountForChargeActivity activity;

    ConfirmChargeClickListener(PutAmountForChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // After confirmation, card pay types are submitted by the activity itself. All others go
        // to startCharge with charge info built from the current amount.
        if (Cashier.instance().ifCardsPaytype(activity.rechargeSchema.Cards)) {
            activity.submitCharge();
        } else {
            MelsaVanFactory.mSDKMain.startCharge(MelsaVanFactory.mSDKMain
                    .buildChargeInfo(activity.rechargeSchema, activity.amount), activity);
        }
    }

}
