package com.melsavan.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melsavan.ui.res.ResourceHelper;

/**
 * Handles a pick in an option dialog. optionType selects the list it serves: 0 country, 1 currency,
 * 2 language.
 */
final class OptionClickListener implements AdapterView.OnItemClickListener {

    final SelectSettingsActivity activity;
    final int optionType;
    final TextView textView;
    final String[] options;

    OptionClickListener(SelectSettingsActivity activity,
        int optionType, TextView textView, String[] options) {
        this.activity=activity;
        this.optionType = optionType;
        this.textView = textView;
        this.options = options;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos,
                                  long id) {
        if (optionType == 0) {
            activity.selectedCountry = activity.countryCodes.get(pos);
            // Picking a country also refills currencies and languages for the new code.
            SelectSettingsActivity.onCountrySelected(activity, activity.selectedCountry);
        } else if (optionType == 1) {
            activity.selectedCurrency = activity.currencyCodes.get(pos);
        } else if (optionType == 2) {
            activity.selectedLanguage = activity.languageCodes.get(pos);
        }
        // pos indexes both options and the matching code list, so options must follow that list's
        // order. Any other optionType only updates the text view.
        textView.setText(options[pos]);
        activity.dialog.dismiss();
        // All three areas are marked selected after any pick, not only the changed one.
        activity.findViewById(
                ResourceHelper
                        .getId(activity.context, "country_area"))
                .setSelected(true);
        activity.findViewById(
                ResourceHelper
                        .getId(activity.context, "currency_area"))
                .setSelected(true);
        activity.findViewById(
                ResourceHelper
                        .getId(activity.context, "language_area"))
                .setSelected(true);
    }
}
