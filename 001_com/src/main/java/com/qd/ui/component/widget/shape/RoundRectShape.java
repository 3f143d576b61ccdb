/*
 * Draws a rectangle with optional per-corner radii plus a small arrow on one side. onResize builds
 * both paths from the size. The body rectangle is shrunk by the arrow height on the arrow side and
 * then by the insets. The arrow is a five-point polygon whose base lies on that edge and whose tip
 * points outward by the arrow height. Gravity, shift and insets are only stored until the next
 * onResize, while colour and shadow act on the paint at once.
 */
package com.qd.ui.component.widget.shape;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class RoundRectShape extends Shape {

    /**
     * The shape's own paint, used only for the arrow. The body is drawn with the paint passed to
     * draw.
     */
    private Paint paint;
    private Path path;
    private RectF rect;
    private Path arrowPath;
    private float[] radii;
    private int arrowWidth;
    private int arrowHeight;
    private int arrowGravity;
    /**
     * Minimum distance between the ends of the body edge and the arrow base. It also bounds how
     * far arrowShift can move the arrow.
     */
    private int arrowMargin;
    private int arrowShift;
    private int insetLeft;
    private int insetTop;
    private int insetRight;
    private int insetBottom;
    private float shadowRadius;
    /**
     * @param r      四个角的圆角，格式为 leftTop, rightTop, rightBottom, leftBottom
     * @param width  箭头的总宽度
     * @param height 箭头的高度
     */
    RoundRectShape(@Nullable float[] r, int width, int height, int gravity, int minRadius, float blurRadius) {
        AppMethodBeat.i(76313);
        this.radii = r;
        this.rect = new RectF();
        this.path = new Path();
        this.arrowPath = new Path();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // This CornerPathEffect is on the arrow's paint only, so it rounds the arrow's corners and
        // leaves the body unchanged.
        if (blurRadius > 0f) {
            paint.setPathEffect(new CornerPathEffect(blurRadius));
        }
        this.arrowWidth = width;
        this.arrowHeight = height;
        this.arrowGravity = gravity;
        this.arrowMargin = minRadius;
        AppMethodBeat.o(76313);
    }

    void setFillColor(int color) {
        AppMethodBeat.i(76315);
        paint.setColor(color);
        AppMethodBeat.o(76315);
    }

    void setArrowShift(int shift) {
        this.arrowShift = shift;
    }

    void setArrowGravity(int gravity) {
        this.arrowGravity = gravity;
    }

    void setShadowRadius(float radius) {
        AppMethodBeat.i(76328);
        shadowRadius = radius;
        if (radius > 0) {
            // A shadow of the given radius with no offset and a fixed colour. A radius of zero or
            // less removes it.
            paint.setShadowLayer(radius, 0, 0, 0x37000000);
        } else {
            paint.clearShadowLayer();
        }
        AppMethodBeat.o(76328);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        AppMethodBeat.i(76332);
        // 画箭头
        canvas.drawPath(arrowPath, this.paint);
        // The arrow is drawn first and the body second, so the body covers the seam where they
        // meet.
        canvas.drawPath(path, paint);
        AppMethodBeat.o(76332);
    }

    void setInsets(int left, int top, int right, int bottom) {
        insetLeft = left;
        insetTop = top;
        insetRight = right;
        insetBottom = bottom;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void getOutline(@NonNull Outline outline) {
        AppMethodBeat.i(76427);
        float topLeftRadius = 0;

        // With null radii or eight equal radii, the outline is a round rect of the body with that
        // radius, or 0 when the radii are null. If any radius differs, the body path is used as a
        // convex path instead. The arrow is never part of the outline.
        if (radii != null) {
            topLeftRadius = radii[0];

            for (int x = 1; x < 8; x++) {
                if (radii[x] != topLeftRadius) {
                    outline.setConvexPath(path);
                    AppMethodBeat.o(76427);
                    return;
                }
            }
        }

        // Edges are rounded inward, with ceil for left and top and floor for right and bottom, so
        // the integer outline stays inside the body rectangle.
        outline.setRoundRect((int) Math.ceil(rect.left), (int) Math.ceil(rect.top),
                (int) Math.floor(rect.right), (int) Math.floor(rect.bottom), topLeftRadius);
        AppMethodBeat.o(76427);
    }

    @Override
    protected void onResize(float width, float height) {
        AppMethodBeat.i(76420);
        rect.set(0, 0, width, height);

        // 低 4 位为箭头所在的边：1 左、2 上、3 右、4 下
        switch (arrowGravity & 0xf) {
            case 1:
                // Example: a 100x60 shape with arrow height 8 on side 2 gets a body starting at
                // top 8 before the insets are applied.
                rect.left += arrowHeight;
                break;
            case 2:
                rect.top += arrowHeight;
                break;
            case 3:
                rect.right -= arrowHeight;
                break;
            case 4:
                rect.bottom -= arrowHeight;
        }
        // Insets are applied after the arrow space, so on the arrow side they are measured from
        // the body edge and not from the bounds.
        rect.left += insetLeft;
        rect.top += insetTop;
        rect.right -= insetRight;
        rect.bottom -= insetBottom;

        path.reset();
        if (radii != null) {
            path.addRoundRect(rect, radii, Path.Direction.CW);
        } else {
            path.addRect(rect, Path.Direction.CW);
        }
        int gravity = arrowGravity & 0xf;
        // With no side bits set no arrow is built, and arrowPath is left as it is.
        if (gravity != 0) {
            float x0;
            float x1;
            float x2;
            float x3;
            float x4;

            float y0;
            float y1;
            float y2;
            float y3;
            float y4;

            arrowPath.reset();
            // 高 4 位为箭头在边上的位置：16 靠右/靠下，32 居中，其余靠左/靠上
            final int type = arrowGravity & 0xf0;
            // arrowWidth / 2 is integer division. Width 13 gives halves of 6, so with the two 2px
            // shoulders the base spans 16.
            final float halfArrowWidth = arrowWidth / 2;
            // For left and right arrows every base point lies on the body edge x0, and the tip x2
            // sits arrowHeight outside it. Points 0 and 4 are the base ends, points 1 and 3 are
            // shoulders 2px inside them, and point 2 is the tip.
            if (gravity == 1 || gravity == 3) {
                if (gravity == 1) {
                    x0 = rect.left;
                    x2 = x0 - arrowHeight;
                } else {
                    x0 = rect.right;
                    x2 = arrowHeight + x0;
                }
                switch (type) {
                    // Example: bottom 100, margin 12 and width 20 give y0 88, y1 86, y2 76, y3 66
                    // and y4 64.
                    case 16:
                        y0 = rect.bottom - arrowMargin;
                        y1 = y0 - 2;
                        y2 = y1 - halfArrowWidth;
                        y3 = y2 - halfArrowWidth;
                        y4 = y3 - 2;
                        break;
                    case 32:
                        // Centred: the tip is at the middle of the edge, with the shoulders half a
                        // width either side.
                        y2 = (rect.top + rect.bottom) / 2;
                        y1 = y2 + halfArrowWidth;
                        y3 = y2 - halfArrowWidth;
                        y0 = y1 + 2;
                        y4 = y3 - 2;
                        break;
                    default:
                        // Any other position bits anchor the base's upper end arrowMargin below
                        // the top.
                        y4 = rect.top + arrowMargin;
                        y3 = y4 + 2;
                        y2 = y3 + halfArrowWidth;
                        y1 = halfArrowWidth + y2;
                        y0 = 2 + y1;
                }

                // 根据偏移来调整箭头的位置
                float offset = arrowShift;
                // A shift moves all five points together but is clamped so that the base stays
                // arrowMargin inside both ends. The bottom limit is checked last, so it wins if
                // both apply. Example: top 0, bottom 100, margin 12 and a centred width of 20 give
                // y4 38 and y0 62. A shift of 50 would move y0 to 112, so it is cut to 88 - 62 =
                // 26.
                if (offset != 0) {
                    if (offset + y4 < rect.top + arrowMargin) {
                        offset = (int) (rect.top + arrowMargin - y4);
                    }
                    if (offset + y0 > rect.bottom - arrowMargin) {
                        offset = (int) (rect.bottom - arrowMargin - y0);
                    }
                    y0 += offset;
                    y1 += offset;
                    y2 += offset;
                    y3 += offset;
                    y4 += offset;
                }
                x1 = x3 = x4 = x0;
            } else {
                // Side 2 puts the tip arrowHeight above the top edge. Every other value reaching
                // this branch puts it below the bottom edge.
                if (gravity == 2) {
                    y0 = rect.top;
                    y2 = y0 - arrowHeight;
                } else {
                    y0 = rect.bottom;
                    y2 = arrowHeight + y0;
                }

                switch (type) {
                    // Anchors the base's right end arrowMargin in from the right edge, with the
                    // points counting leftward from there.
                    case 16:
                        x4 = rect.right - arrowMargin;
                        x3 = x4 - 2;
                        x2 = x3 - halfArrowWidth;
                        x1 = x2 - halfArrowWidth;
                        x0 = x1 - 2;
                        break;
                    case 32:
                        x2 = (rect.left + rect.right) / 2;
                        x1 = x2 - halfArrowWidth;
                        x0 = x1 - 2;
                        x3 = halfArrowWidth + x2;
                        x4 = 2 + x3;
                        break;
                    default:
                        x0 = rect.left + arrowMargin;
                        x1 = x0 + 2;
                        x2 = x1 + halfArrowWidth;
                        x3 = halfArrowWidth + x2;
                        x4 = 2 + x3;
                }

                // 根据偏移来调整箭头的位置
                float offset = arrowShift;
                // Same clamp along x. The right limit is checked last, so it wins if both apply.
                if (offset != 0) {
                    if (offset + x0 < rect.left + arrowMargin) {
                        offset = (int) (rect.left + arrowMargin - x0);
                    }
                    if (offset + x4 > rect.right - arrowMargin) {
                        offset = (int) (rect.right - arrowMargin - x4);
                    }
                    x0 += offset;
                    x1 += offset;
                    x2 += offset;
                    x3 += offset;
                    x4 += offset;
                }
                y1 = y3 = y4 = y0;
            }

            // The path runs from one base end through a shoulder, the tip and the other shoulder
            // to the far base end, then closes along the edge.
            arrowPath.moveTo(x0, y0);
            arrowPath.lineTo(x1, y1);
            arrowPath.lineTo(x2, y2);
            arrowPath.lineTo(x3, y3);
            arrowPath.lineTo(x4, y4);
            arrowPath.close();
        }
        AppMethodBeat.o(76420);
    }
}
