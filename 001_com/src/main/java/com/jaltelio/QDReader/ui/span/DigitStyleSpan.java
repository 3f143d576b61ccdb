/*
 * StyleSpan that applies a typeface loaded from the app's assets for both drawing and measuring,
 * so the spanned text uses that font both in layout and on screen.
 */
package com.jaltelio.QDReader.ui.span;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.StyleSpan;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class DigitStyleSpan extends StyleSpan {
    /**
     * Loaded lazily on first use and then kept for the life of the process, shared by every
     * instance.
     */
    private static Typeface digitTypeface;

    public DigitStyleSpan() {
        // Style 0 is Typeface.NORMAL.
        super(0);
    }

    private static void applyDigitTypeface(Paint paint) {
        AppMethodBeat.i(16886);
        paint.setTypeface(loadDigitTypeface());
        AppMethodBeat.o(16886);
    }

    private static Typeface loadDigitTypeface() {
        AppMethodBeat.i(16890);
        if (digitTypeface == null) {
            digitTypeface = Typeface.createFromAsset(ApplicationContext.getInstance().getAssets(), "fonts/IxlefenFont_Regular.ttf");
        }
        Typeface typeface = digitTypeface;
        AppMethodBeat.o(16890);
        return typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        AppMethodBeat.i(16881);
        applyDigitTypeface(ds);
        AppMethodBeat.o(16881);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        AppMethodBeat.i(16882);
        super.updateMeasureState(paint);
        applyDigitTypeface(paint);
        AppMethodBeat.o(16882);
    }
}
