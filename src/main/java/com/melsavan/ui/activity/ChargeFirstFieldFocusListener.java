package com.melsavan.ui.activity;

import android.view.View;

final class ChargeFirstFieldFocusListener implements View.OnFocusChangeListener {
    final PutAmountForChargeActivity activity;

    ChargeFirstFieldFocusListener(PutAmountForChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.firstFieldLayout.setSelected(true);
        } else
            activity.firstFieldLayout.setSelected(false);
    }
}
