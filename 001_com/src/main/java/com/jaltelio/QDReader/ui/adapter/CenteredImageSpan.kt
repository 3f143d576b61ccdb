package com.jaltelio.QDReader.ui.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import com.tencent.matrix.trace.core.AppMethodBeat

class CenteredImageSpan constructor(drawable: Drawable) : ImageSpan(drawable) {
    init {
        AppMethodBeat.i(30889);
        AppMethodBeat.o(30889);
    }

    /**
     * Places the drawable at x, centered vertically between the line's top and bottom, ignoring
     * the baseline y and the paint; the drawable's bounds give its height.
     */
    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float,
        top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        AppMethodBeat.i(30884);
        // Save and restore keep the translate from shifting the text drawn after this span.
        canvas.save();
        canvas.translate(x, top + (bottom - top - getDrawable().bounds.height()) / 2f);
        getDrawable().draw(canvas);
        canvas.restore();
        AppMethodBeat.o(30884);
    }
}
