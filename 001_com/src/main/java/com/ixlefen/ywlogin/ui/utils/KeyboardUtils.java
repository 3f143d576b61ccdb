package com.ixlefen.ywlogin.ui.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers of the sign-in screens.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /** Focuses view and shows the soft keyboard for it; flags as InputMethodManager.showSoftInput. */
    public static void showSoftInput(View view, int flags) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, flags);
        }
    }
}
