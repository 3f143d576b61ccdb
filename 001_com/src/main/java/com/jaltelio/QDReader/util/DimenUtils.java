/*
 * Thin wrappers that read a dimension resource through the context's Resources, either as a raw
 * float in pixels or as a whole pixel size.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;

import androidx.annotation.DimenRes;

import com.tencent.matrix.trace.core.AppMethodBeat;

public final class DimenUtils {

    public static float getDimenFloat(Context context, @DimenRes int resId) {
        AppMethodBeat.i(7375);
        float f = context.getResources().getDimension(resId);
        AppMethodBeat.o(7375);
        return f;
    }

    public static int getDimenPixelSize(Context context, @DimenRes int resId) {
        AppMethodBeat.i(7378);
        // getDimensionPixelSize rounds to an int and keeps any non-zero dimension at least one
        // pixel, unlike the float read above.
        int i = context.getResources().getDimensionPixelSize(resId);
        AppMethodBeat.o(7378);
        return i;
    }
}
