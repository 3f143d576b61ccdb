/*
 * Header view that redraws when refresh is called. onDraw adds nothing to View's default drawing.
 * Each constructor starts pos at the origin. Pos is a cloneable point whose copyAt yields a copy
 * moved to new coordinates.
 */
package com.jaltelio.QDReader.readerengine.view.content;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.Serializable;

public class QDHeaderStarView extends View implements Refreshable {
    private Pos pos;
    public QDHeaderStarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(83461);
        pos = new Pos(0, 0);
        pos.copyAt(0, 0);
        pos.copyAt(0, 0);
        AppMethodBeat.o(83461);
    }

    public QDHeaderStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(83470);
        pos = new Pos(0, 0);
        pos.copyAt(0, 0);
        pos.copyAt(0, 0);
        AppMethodBeat.o(83470);
    }

    /**
     * The flag is ignored; this body is empty.
     */
    public void setRefresh(boolean refresh) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(83472);
        super.onDraw(canvas);
        AppMethodBeat.o(83472);
    }

    @Override
    public void refresh() {
        AppMethodBeat.i(83499);
        // Schedules a redraw on the UI thread rather than drawing at once.
        invalidate();
        AppMethodBeat.o(83499);
    }

    static class Pos implements Cloneable, Serializable {
        public float x, y;
        public Pos(float x, float y) {
            this.x = x;
            this.y = y;
        }

        /**
         * Object.clone makes a field-for-field copy, which is then moved to x and y. Pos
         * implements Cloneable, so the catch is not expected to run; if it did, the stack trace
         * would be printed and null returned.
         */
        public Pos copyAt(float x, float y) {
            AppMethodBeat.i(82344);
            Pos p = null;
            try {
                p = (Pos) super.clone();
                p.x = x;
                p.y = y;
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(82344);
            return p;
        }
    }

}
