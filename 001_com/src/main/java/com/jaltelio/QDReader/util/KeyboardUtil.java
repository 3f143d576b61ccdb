/*
 * Shows or hides the soft keyboard through InputMethodManager; each method catches any exception
 * and logs it through Logger instead of throwing.
 */
package com.jaltelio.QDReader.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class KeyboardUtil
{
    public static void hideKeyboardForView(Context context, View view) {
        AppMethodBeat.i(7476);
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(7476);
    }
    public static void showKeyboard(EditText editText, Context context) {
        AppMethodBeat.i(7488);
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // showSoftInput acts only on a view that can take input, and toggleSoftInput is then
            // called with SHOW_FORCED to show and HIDE_IMPLICIT_ONLY as its hide flag.
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }catch (Exception e){
            Logger.exception(e);
        }
        AppMethodBeat.o(7488);
    }

    public static void hideKeyboard(EditText editText, Context context) {
        AppMethodBeat.i(7502);
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard whether it was shown implicitly or forced.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }catch (Exception e){
            Logger.exception(e);
        }
        AppMethodBeat.o(7502);
    }
}
