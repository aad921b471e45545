/*
 * Mirrors focus on the watched field onto the activity's cardNoArea: the area is marked selected
 * while the field has focus and unselected once focus leaves.
 */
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
            activity.cardNoArea.setSelected(true);
        } else
            activity.cardNoArea.setSelected(false);
    }
}
