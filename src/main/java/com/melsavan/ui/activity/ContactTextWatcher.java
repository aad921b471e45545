/*
 * Keeps the feedback activity's feedbackEmail in step with the watched text field by storing its
 * trimmed text after every edit; the before and on change hooks do nothing.
 */
package com.melsavan.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class ContactTextWatcher implements TextWatcher {
    final FeedBackActivity activity;

    ContactTextWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Trimming means input made only of spaces is stored as an empty string.
        activity.feedbackEmail = editable.toString().trim();
    }

    @Override
    public final void beforeTextChanged(CharSequence s,
                                        int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s,
                                    int start, int before, int count) {
    }
}
