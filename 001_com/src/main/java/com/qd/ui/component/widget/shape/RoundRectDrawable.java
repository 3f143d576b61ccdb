/*
 * A ShapeDrawable backed by a RoundRectShape, which is a rounded or plain rectangle with an
 * optional arrow on one side. Its setters forward colour, arrow shift, gravity, shadow and insets
 * to that shape. The drawable's padding is kept equal to the caller's inner padding plus the arrow
 * height on the arrow side, so content laid out inside stays clear of the arrow. updateShapeSize
 * rebuilds the shape's paths for the current bounds.
 */
package com.qd.ui.component.widget.shape;

import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

import androidx.annotation.Nullable;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class RoundRectDrawable extends ShapeDrawable {
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int gravity;
    private int gravityOffset;

    /**
     * @param r         圆角半径，为 0 时不使用圆角
     * @param width     箭头的总宽度
     * @param height    箭头的高度
     * @param minRadius 距离两边圆角最小的箭头距离
     */
    public RoundRectDrawable(float r, int width, int height, int minRadius, int gravity, float blurRadius) {
        // A zero radius passes null, which makes the shape draw a plain rectangle. Any other value
        // fills all eight corner radii, an x and a y for each of the four corners.
        this(r == 0 ? null : new float[]{r, r, r, r, r, r, r, r}, width, height, minRadius, gravity, blurRadius);
        AppMethodBeat.i(75403);
        AppMethodBeat.o(75403);
    }

    public RoundRectDrawable(@Nullable float[] r, int width, int height, int minRadius, int gravity, float blurRadius) {
        super(new RoundRectShape(r, width, height, gravity, minRadius, blurRadius));
        AppMethodBeat.i(75412);
        // The arrow height is what setGravity adds to the padding on the arrow's side.
        gravityOffset = height;
        setGravity(gravity);
        AppMethodBeat.o(75412);
    }

    public void updateShapeSize() {
        AppMethodBeat.i(75471);
        Shape shape = getShape();
        // onResize is called directly rather than through resize, so the paths are rebuilt even
        // when the bounds size has not changed. This lets changes to gravity, shift or insets show
        // at the same size.
        if (shape instanceof RoundRectShape) {
            Rect bound = getBounds();
            ((RoundRectShape) shape).onResize(bound.width(), bound.height());
        }
        AppMethodBeat.o(75471);
    }

    public void setGravity(int gravity) {
        AppMethodBeat.i(75446);
        this.gravity = gravity;
        Shape shape = getShape();
        if (shape instanceof RoundRectShape) {
            ((RoundRectShape) shape).setArrowGravity(gravity);
            // 低 4 位为箭头所在的边：1 左、2 上、3 右、4 下
            switch (gravity & 0xf) {
                // The stored paddings are never modified here, so calling setGravity repeatedly
                // never adds the arrow height twice.
                case 1:
                    setPadding(paddingLeft + gravityOffset, paddingTop, paddingRight, paddingBottom);
                    break;
                // Example: an inner padding of 8 on every side with an arrow height of 10 on side
                // 2 gives padding 8, 18, 8, 8.
                case 2:
                    setPadding(paddingLeft, paddingTop + gravityOffset, paddingRight, paddingBottom);
                    break;
                case 3:
                    setPadding(paddingLeft, paddingTop, paddingRight + gravityOffset, paddingBottom);
                    break;
                case 4:
                    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + gravityOffset);
                    break;
                // With no side, or an unknown side, the inner padding is used alone.
                default:
                    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
        AppMethodBeat.o(75446);
    }

    /**
     * Colours both the drawable's paint, which draws the body, and the shape's own paint, which
     * draws the arrow, so the two match.
     */
    public void setFillColor(int color) {
        AppMethodBeat.i(75416);
        getPaint().setColor(color);
        Shape shape = getShape();
        if (shape instanceof RoundRectShape) {
            ((RoundRectShape) shape).setFillColor(color);
        }
        AppMethodBeat.o(75416);
    }

    public void setArrowShift(int shift) {
        AppMethodBeat.i(75429);
        Shape shape = getShape();
        if (shape instanceof RoundRectShape) {
            ((RoundRectShape) shape).setArrowShift(shift);
        }
        AppMethodBeat.o(75429);
    }

    /**
     * Changes only the drawable's paint, so the body changes colour and the arrow keeps the
     * shape's fill colour.
     */
    public void setPaintColor(int color) {
        AppMethodBeat.i(75419);
        getPaint().setColor(color);
        AppMethodBeat.o(75419);
    }

    /**
     * Same effect as setFillColor: the body and the arrow both take the colour.
     */
    public void setBackgroundColor(int color) {
        AppMethodBeat.i(75426);
        getPaint().setColor(color);
        Shape shape = getShape();
        if (shape instanceof RoundRectShape) {
            ((RoundRectShape) shape).setFillColor(color);
        }
        AppMethodBeat.o(75426);
    }

    /**
     * The shadow is set on the shape's own paint, which draw uses for the arrow path.
     */
    public void setShadowRadius(float radius) {
        AppMethodBeat.i(75462);
        Shape shape = getShape();
        if (shape instanceof RoundRectShape) {
            ((RoundRectShape) shape).setShadowRadius(radius);
        }
        AppMethodBeat.o(75462);
    }

    public void setInnerPadding(int left, int top, int right, int bottom) {
        AppMethodBeat.i(75455);
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        // setGravity is re-run so the new inner padding is combined with the arrow height again.
        // The shape insets only move the drawn rectangle once onResize runs, for example through
        // updateShapeSize.
        setGravity(gravity);
        Shape shape = getShape();
        if (shape instanceof RoundRectShape) {
            ((RoundRectShape) shape).setInsets(left, top, right, bottom);
        }
        AppMethodBeat.o(75455);
    }
}
