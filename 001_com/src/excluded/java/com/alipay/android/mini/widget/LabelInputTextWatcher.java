/*
 * Works out a MiniLabelInput's display state again once each edit is done, using the same
 * three-way choice as LabelFocusListener but reading focus from the edit text itself.
 */
package com.alipay.android.mini.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class LabelInputTextWatcher implements TextWatcher {
    final MiniLabelInput labelInput;

    LabelInputTextWatcher(MiniLabelInput labelInput) {
        this.labelInput = labelInput;
    }

    /**
     * Nothing happens before or during a change; the work waits until the Editable has settled.
     */
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {

    }

    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    public final void afterTextChanged(Editable s) {
        // Non-empty text that is enabled and focused gives active, other non-empty text gives
        // idle, and empty text gives the empty state.
        if (MiniLabelInput.getEditText(labelInput).getText().toString()
                .length() > 0)
            if ((MiniLabelInput.getEditText(labelInput).isEnabled())
                    && (MiniLabelInput.getEditText(labelInput).isFocused()))
                MiniLabelInput.showActiveState(labelInput);
            else
                MiniLabelInput.getEditText(labelInput).showIdleState();

        else
            MiniLabelInput.showEmptyState(labelInput);
    }

}
