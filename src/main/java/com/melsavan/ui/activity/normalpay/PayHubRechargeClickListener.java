/*
 * Handles the recharge click in the pay hub. If the Cashier balance is below the current
 * virtual-currency fee price, it shows the charge dialog for the SDK's virtual schema. Otherwise
 * it opens IAppPayHubActivity with fixed extras.
 */
package com.melsavan.ui.activity.normalpay;

import android.content.Intent;
import android.view.View;

import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.activity.iapppay.IAppPayHubActivity;

final class PayHubRechargeClickListener implements View.OnClickListener {

    final PayHubActivity activity;
    PayHubRechargeClickListener(PayHubActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Example: a balance of 50 with price "100" opens the charge dialog; a balance of 100 or
        // more opens the pay hub, because an equal balance passes the check.
        if (Cashier.instance().getBalance() < Integer
                .parseInt(Cashier.instance().getmCurrVcFeeinfoSchema().price)) {
            PayHubActivity.showVcChargeDialog(activity, MelsaVanFactory.mSDKMain
                    .getVirtualSchema());
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, IAppPayHubActivity.class);
            intent.putExtra("COME_TYPE", 1);
            intent.putExtra("PAY_TYPE_MARK", 3000);
            intent.putExtra("PAY_TYPE_ISCHAEGE_MARK", false);
            activity.startActivity(intent);
        }

    }

}
