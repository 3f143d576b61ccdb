/*
 * Mutable snapshot of a shape's geometry, stroke, scale, text and style, extending DoodleData. The
 * full constructor delegates to set, so both share one assignment path. equals compares every
 * stored field after the superclass equality check.
 */
package com.jaltelio.QDReader.doodle.model;

import android.graphics.PointF;
import android.text.TextUtils;

import com.jaltelio.QDReader.comic.screenshot.utils.QDDoodleUtil;
import com.jaltelio.QDReader.doodle.style.DoodleStyle;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ShapeInfo extends DoodleData {
    /**
     * Owned instance: set copies the coordinates into it instead of keeping the caller's PointF,
     * so later changes to that argument do not leak in.
     */
    public PointF position = new PointF();

    public float left;
    public float top;
    public float right;
    public float bottom;
    public float scale;
    public float strokeWidth;
    public int styleIndex;
    public String text;
    public DoodleStyle style;

    /**
     * Leaves all numeric fields at 0 and text and style null until set is called.
     */
    public ShapeInfo() {
        AppMethodBeat.i(86435);
        AppMethodBeat.o(86435);
    }

    public ShapeInfo(
            final PointF pos,
            final float left,
            final float top,
            final float right,
            final float bottom,
            final float sw,
            final float scale,
            final String text,
            final DoodleStyle style,
            int styleIndex,
            final long time) {
        AppMethodBeat.i(86438);
        set(pos, left, top, right, bottom, sw, scale, text, style, styleIndex, time);
        AppMethodBeat.o(86438);
    }

    public void set(
            final PointF pos,
            final float left,
            final float top,
            final float right,
            final float bottom,
            final float sw,
            final float scale,
            final String text,
            final DoodleStyle style,
            int styleIndex,
            final long time) {
        AppMethodBeat.i(86443);
        // A null pos leaves the previous position untouched (0,0 for a fresh instance), while
        // every other field is still overwritten.
        if (pos != null) {
            position.set(pos);
        }
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.strokeWidth = sw;
        this.scale = scale;
        this.text = text;
        this.style = style;
        this.styleIndex = styleIndex;
        // time is declared in DoodleData, not here.
        this.time = time;
        AppMethodBeat.o(86443);
    }

    /**
     * Position and the float fields go through QDDoodleUtil helpers, and text goes through the
     * null-safe TextUtils.equals. Style counts as equal when both are null or style.equals
     * matches, and styleIndex must match exactly.
     */
    @Override
    public boolean equals(Object obj) {
        AppMethodBeat.i(86457);
        if (this == obj) {
            AppMethodBeat.o(86457);
            return true;
        }
        if (obj == null) {
            AppMethodBeat.o(86457);
            return false;
        }
        if (!(obj instanceof ShapeInfo)) {
            AppMethodBeat.o(86457);
            return false;
        }
        ShapeInfo shapeInfo = (ShapeInfo) obj;
        // super.equals runs first, so any condition DoodleData imposes must also hold.
        if (super.equals(obj)
                && QDDoodleUtil.c(position, shapeInfo.position)
                && QDDoodleUtil.b(left, shapeInfo.left)
                && QDDoodleUtil.b(top, shapeInfo.top)
                && QDDoodleUtil.b(right, shapeInfo.right)
                && QDDoodleUtil.b(bottom, shapeInfo.bottom)
                && QDDoodleUtil.b(strokeWidth, shapeInfo.strokeWidth)
                && QDDoodleUtil.b(scale, shapeInfo.scale)
                && TextUtils.equals(text, shapeInfo.text)
                && ((style == null && shapeInfo.style == null)
                        || (style != null && style.equals(shapeInfo.style)))
                && styleIndex == shapeInfo.styleIndex) {
            AppMethodBeat.o(86457);
            return true;
        }
        AppMethodBeat.o(86457);
        return false;
    }
}
