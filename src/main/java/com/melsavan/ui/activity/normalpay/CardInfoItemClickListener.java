/*
 * Applies a pick from the card-type list. It shows the card name in the given field, switches the
 * visible card areas to that type's view type, looks up the card code by name, and closes the
 * picker.
 */
package com.melsavan.ui.activity.normalpay;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

final class CardInfoItemClickListener implements AdapterView.OnItemClickListener {
	final CardInfoActivity activity;
	final EditText input;
	CardInfoItemClickListener(CardInfoActivity activity, EditText input) {
		super();
		this.activity = activity;
		this.input = input;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
        activity.selectedIndex = position;
        input.setText(activity.cardNames.get(position));
        activity.setCardAreaVisibility(activity.viewTypes[position]);
        // The position must be valid for both cardNames and viewTypes, and the name must be a key
        // of cardCodeByName for cardType to receive that type's code.
        activity.cardType = activity.cardCodeByName.get(activity.cardNames.get(position));
        // The old number and password are cleared because they were typed for the previously
        // chosen card type.
        activity.cardNumEdit.setText("");
        activity.cardPwdEdit.setText("");
        activity.selectDialog.dismiss();
        // Key listeners are rebound for the new card type.
        activity.bindKeyListeners();
    }

}
