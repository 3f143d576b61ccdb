/*
 * Uses reflection to set a field of the system InputMethodManager to null, so that the manager no
 * longer holds the last view it served. The looked-up Field is cached in a static across calls,
 * and a static flag lets the whole method be turned off.
 */
package com.jaltelio.QDReader.core.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Field;

public class InputMethodUtils {
    /**
     * While false, clearLastServedView returns at once without touching the manager.
     */
    private static boolean clearEnabled = true;
    private static Field lastServedViewField;

    // Clears the InputMethodManager's reference to the last served view via reflection.
    public static void clearLastServedView(Context context) {
        AppMethodBeat.i(51277);
        if (!clearEnabled) {
            AppMethodBeat.o(51277);
            return;
        }
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager manager = (InputMethodManager) context.getSystemService("input_method");
        if (manager == null) {
            AppMethodBeat.o(51277);
            return;
        }
        for (String str : new String[]{"mLastSrvView"}) {
            try {
                if (lastServedViewField == null) {
                    // The lookup runs only while the cache is empty, and later calls reuse the
                    // Field.
                    lastServedViewField = manager.getClass().getDeclaredField(str);
                }
                if (lastServedViewField == null) {
                    clearEnabled = false;
                }
                if (lastServedViewField != null) {
                    lastServedViewField.setAccessible(true);
                    lastServedViewField.set(manager, null);
                }
            } catch (Throwable th) {
            }
        }
        AppMethodBeat.o(51277);
    }
}
