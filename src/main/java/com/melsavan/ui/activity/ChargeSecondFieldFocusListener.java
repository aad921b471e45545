/*
 * Mirrors focus on the watched field onto the activity's cardPwdArea: the area is marked selected
 * while the field has focus and unselected once focus leaves.
 */
package com.melsavan.ui.activity;

import android.view.View;

final class ChargeSecondFieldFocusListener implements View.OnFocusChangeListener {
    final PutAmountForChargeActivity activity;

    ChargeSecondFieldFocusListener(PutAmountForChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.cardPwdArea.setSelected(true);
        } else
            activity.cardPwdArea.setSelected(false);
    }
}
