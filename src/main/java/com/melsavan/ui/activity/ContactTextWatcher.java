package com.melsavan.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class ContactTextWatcher implements TextWatcher {
    final FeedBackActivity activity;

    ContactTextWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable) {
        activity.feedbackEmail = paramEditable.toString().trim();
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence,
                                        int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public final void onTextChanged(CharSequence paramCharSequence,
                                    int paramInt1, int paramInt2, int paramInt3) {
    }
}
