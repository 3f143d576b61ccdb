/*
 * Keeps a MiniLabelInput's look in step with focus: each focus change is first passed to the
 * input's edit text, then a display state is chosen from the current text and the new focus.
 */
package com.alipay.android.mini.widget;

import android.view.View;

final class LabelFocusListener implements View.OnFocusChangeListener {
    final MiniLabelInput labelInput;

    LabelFocusListener(MiniLabelInput labelInput) {
        this.labelInput = labelInput;

    }

    public final void onFocusChange(View v, boolean hasFocus) {
        MiniLabelInput.getEditText(labelInput).handleFocusChange(v,
                hasFocus);
        // Non-empty text shows the active state only while the field is enabled and gaining focus,
        // otherwise idle; empty text shows the empty state whatever the focus.
        if (MiniLabelInput.getEditText(labelInput).getText().toString()
                .length() > 0)
            if ((MiniLabelInput.getEditText(labelInput).isEnabled())
                    && (hasFocus))
                MiniLabelInput.showActiveState(labelInput);
            else
                MiniLabelInput.getEditText(labelInput).showIdleState();

        else
            MiniLabelInput.showEmptyState(labelInput);
    }

}
