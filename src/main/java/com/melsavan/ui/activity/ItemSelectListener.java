package com.melsavan.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

/**
 * Applies a card type picked from the type dialog.
 */
final class ItemSelectListener implements AdapterView.OnItemClickListener{

    final PutAmountForChargeActivity activity;
    final EditText editText;

    ItemSelectListener(PutAmountForChargeActivity activity, EditText editText) {
        this.activity=activity;
        this.editText = editText;
    }

    @Override
    public final void onItemClick(
            final AdapterView<?> parent, final View view,
            final int position, final long id) {
        activity.selectedCardIndex = position;
        // position indexes viewTypes and cardNames alike, so both must follow the dialog's order.
        activity.updateCardViews(activity.viewTypes[position]);
        editText.setText(activity.cardNames.get(position));
        activity.cardType = activity.cardCodeMap.get(activity.cardNames
                .get(position));
        // The card number and CVV are cleared because they belonged to the previous type, and the
        // key listeners are then bound again for the new one.
        activity.cardNumEditText.setText("");
        activity.cardPwdEditText.setText("");
        activity.dialog.dismiss();
        activity.setKeyListeners();
    }
}
