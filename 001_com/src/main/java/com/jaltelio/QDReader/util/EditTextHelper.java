/*
 * Two small EditText helpers: one replaces the view's input filters with a single length limit,
 * and the other places the caret after the last character.
 */
package com.jaltelio.QDReader.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.EditText;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class EditTextHelper {
    public static void setMaxLength(EditText editText, int length) {
        AppMethodBeat.i(7423);
        // Any filters already on the view are replaced, not added to.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(length);
        editText.setFilters(filters);
        AppMethodBeat.o(7423);
    }

    public static void moveCursorToEnd(EditText editText) {
        AppMethodBeat.i(7429);
        Editable etext = editText.getText();
        // Only spannable text can carry a selection; for other text the cursor is left where it
        // is.
        if (etext instanceof Spannable) {
            Selection.setSelection(etext, etext.length());
        }
        AppMethodBeat.o(7429);
    }
}
