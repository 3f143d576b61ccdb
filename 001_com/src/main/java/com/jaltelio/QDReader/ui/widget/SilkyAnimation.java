package com.jaltelio.QDReader.ui.widget;

import android.graphics.Matrix;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class SilkyAnimation {

    /**
     * Position maps to the fit mode: 0 FILL, 1 START, 2 CENTER, 3 END.
     */
    private static final Matrix.ScaleToFit[] SCALE_TO_FIT = {Matrix.ScaleToFit.FILL, Matrix.ScaleToFit.START,
            Matrix.ScaleToFit.CENTER, Matrix.ScaleToFit.END};

    /**
     * Source-only annotations, so nothing is kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScaleType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RepeatMode {
    }

}
