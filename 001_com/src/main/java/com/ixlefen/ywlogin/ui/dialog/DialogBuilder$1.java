/*
 * Runnable that asks the input method service to show the soft keyboard for one EditText. Because
 * it is a Runnable, a caller can post it so the request runs later on a handler's thread.
 */
package com.ixlefen.ywlogin.ui.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tencent.matrix.trace.core.AppMethodBeat;

class DialogBuilder$1 implements Runnable {
    final DialogBuilder builder;
    final EditText editText;

    DialogBuilder$1(DialogBuilder builder, EditText editText) {
        this.builder = builder;
        this.editText = editText;
    }

    public void run() {
        AppMethodBeat.i(50110);
        final InputMethodManager imm = (InputMethodManager) this.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and then nothing happens. Flags 0 makes a plain
        // request, with neither SHOW_IMPLICIT nor SHOW_FORCED set.
        if (imm != null) {
            imm.showSoftInput(this.editText, 0);
        }

        AppMethodBeat.o(50110);
    }
}
