/*
 * A TextView that, after its text size is set, caps its line count at the number of whole lines
 * that fit its measured height. setTextSize raises a pending flag, stored as needsRelayout =
 * false, and the next onDraw uses it once and clears it.
 */
package com.jaltelio.QDReader.readerengine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDNotCutLastLineTextView extends AppCompatTextView {
    private boolean needsRelayout = true;

    public QDNotCutLastLineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QDNotCutLastLineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void fitLinesToHeight() {
        AppMethodBeat.i(81302);
        // Integer division drops a partial line; for example, 100 px of height with 30 px lines
        // gives 3 lines.
        int maxLines = getMeasuredHeight() / getLineHeight();
        setLines(maxLines);
        AppMethodBeat.o(81302);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(81299);
        if (!needsRelayout) {
            fitLinesToHeight();
            needsRelayout = true;
        }
        super.onDraw(canvas);
        AppMethodBeat.o(81299);
    }

    @Override
    public void setTextSize(int unit, float size) {
        AppMethodBeat.i(81304);
        needsRelayout = false;
        super.setTextSize(unit, size);
        AppMethodBeat.o(81304);
    }
}
