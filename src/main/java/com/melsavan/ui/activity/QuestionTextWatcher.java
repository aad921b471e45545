/*
 * Tracks the feedback question text. After each edit it stores the trimmed text in the activity's
 * feedbackContent and enables the submit button only while that text is non-empty.
 */
package com.melsavan.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class QuestionTextWatcher implements TextWatcher {
    final FeedBackActivity activity;

    QuestionTextWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        activity.feedbackContent = editable.toString().trim();
        // Because the text is trimmed first, input made only of whitespace keeps the button
        // disabled. FeedBackSubmitCallback applies the same rule when it re-enables the button
        // after a failed submit.
        if (!TextUtils.isEmpty(activity.feedbackContent)) {
            activity.submitButton.setEnabled(true);
        } else {
            activity.submitButton.setEnabled(false);
        }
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
