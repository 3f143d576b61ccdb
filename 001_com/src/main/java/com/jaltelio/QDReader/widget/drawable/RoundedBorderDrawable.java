/*
 * Draws a rounded-rectangle outline, with an optional fill, sized to the drawable's bounds.
 * onBoundsChange must run before draw: it creates outerRect, clamps the stroke width to half the
 * shorter side, and insets the rectangle by half the stroke so the line stays inside. draw does
 * nothing while outerRect is null. On each call, draw rebuilds the shared Paint and Path and
 * scales the alpha of the stroke and fill colours by the value from setAlpha. The colour filter is
 * carried across these resets.
 */
package com.jaltelio.QDReader.widget.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class RoundedBorderDrawable extends Drawable {
    /**
     * Drawable-level alpha in 0..255, multiplied into each colour's own alpha in draw.
     */
    private int alpha = 255;
    private int fillColor = 0;
    private RectF innerRect;
    private RectF outerRect;
    private Paint paint = new Paint();
    private Path path = new Path();
    private float paddingX = 0;
    private float paddingY = 0;
    /**
     * Eight values, an x and a y radius per corner in the order top-left, top-right, bottom-right,
     * bottom-left, which is the layout Path.addRoundRect expects.
     */
    private float[] radii;
    private int strokeColor = -16777216;
    private float strokeWidth = 1.0f;

    public RoundedBorderDrawable() {
        this(-16777216, 1.0f, 5.0f);
    }

    /**
     * A fill colour of 0 means no fill, since draw skips the fill step for 0.
     */
    public RoundedBorderDrawable(int strokeColor, float strokeWidth, float radius) {
        this(strokeColor, strokeWidth, 0, radius, radius, radius, radius);
    }

    public RoundedBorderDrawable(int strokeColor, float strokeWidth, int fillColor, float radius) {
        this(strokeColor, strokeWidth, fillColor, radius, radius, radius, radius);
    }

    public RoundedBorderDrawable(int strokeColor, float strokeWidth, int fillColor, float topLeftRadius,
                                 float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        AppMethodBeat.i(118394);
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.fillColor = fillColor;
        this.radii = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        this.innerRect = new RectF();
        AppMethodBeat.o(118394);
    }

    // Replaces every negative corner radius with the given one.
    private void applyDefaultRadius(float radius) {
        // A radius of zero or below leaves the array untouched.
        if (this.radii != null && radius > 0.0f) {
            for (int i = 0; i < this.radii.length; i++) {
                float[] radii = this.radii;
                radii[i] = radii[i] < 0.0f ? radius : radii[i];
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        AppMethodBeat.i(118402);
        // Paint.reset clears the colour filter, so it is read first and put back afterwards.
        ColorFilter colorFilter = this.paint.getColorFilter();
        this.paint.reset();
        this.paint.setColorFilter(colorFilter);
        this.path.reset();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(this.strokeColor);
        // Example: a stroke colour with alpha 128 at drawable alpha 128 gives 128 * 128 / 255 =
        // 64.
        this.paint.setAlpha(Color.alpha(this.strokeColor) * this.alpha / 255);
        this.paint.setStrokeWidth(this.strokeWidth);
        // Null until the first onBoundsChange, so nothing is drawn before bounds are set.
        if (this.outerRect != null) {
            this.path.addRoundRect(this.outerRect, this.radii, Path.Direction.CW);
            canvas.drawPath(this.path, this.paint);
            if (this.fillColor != 0) {
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setColor(this.fillColor);
                this.paint.setAlpha(Color.alpha(this.fillColor) * this.alpha / 255);
                if (this.innerRect != null) {
                    // innerRect collapses to a zero-size point at the centre of outerRect, so the
                    // path still holds the outer rounded rectangle and the fill covers that shape.
                    this.innerRect.set((this.outerRect.left + this.outerRect.right) / 2.0f, (this.outerRect.top + this.outerRect.bottom) / 2.0f, (this.outerRect.left + this.outerRect.right) / 2.0f, (this.outerRect.top + this.outerRect.bottom) / 2.0f);
                    // With a zero-size innerRect, this test passes whenever the bounds have
                    // positive width and height.
                    if (this.innerRect.width() < ((float) (getBounds().right - getBounds().left)) && this.innerRect.height() < ((float) (getBounds().bottom - getBounds().top))) {
                        this.path.addRoundRect(this.innerRect, this.radii, Path.Direction.CCW);
                        canvas.drawPath(this.path, this.paint);
                    }
                }
            }
        }
        AppMethodBeat.o(118402);
    }

    @Override
    public int getOpacity() {
        AppMethodBeat.i(118432);
        int alpha = this.paint.getAlpha();
        AppMethodBeat.o(118432);
        // Always TRANSLUCENT, whatever the paint's alpha.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        AppMethodBeat.i(118419);
        super.onBoundsChange(rect);
        if (this.outerRect == null) {
            this.outerRect = new RectF();
        }
        float width = (float) (rect.right - rect.left);
        float height = (float) (rect.bottom - rect.top);
        // halfSide is half the shorter side: bounds of 100 by 40 give narrow false and halfSide
        // 20.
        boolean narrow = width < height;
        float halfSide = narrow ? width / 2.0f : height / 2.0f;
        // A stroke wider than halfSide, or a negative one, is clamped to halfSide and the fill is
        // dropped. Both fields keep these values, so later bounds changes see the clamped width.
        if (this.strokeWidth > halfSide || this.strokeWidth < 0.0f) {
            this.strokeWidth = halfSide;
            this.fillColor = 0;
        }
        applyDefaultRadius(halfSide - (narrow ? this.paddingX : this.paddingY));
        // Coordinates start at 0,0 rather than at rect.left and rect.top. With a 1 px stroke, 100
        // by 40 bounds and no padding, outerRect becomes 0.5, 0.5, 99.5, 39.5.
        float left = 0.0f + (this.strokeWidth / 2.0f) + this.paddingX;
        float top = 0.0f + (this.strokeWidth / 2.0f) + this.paddingY;
        float right = (width - (this.strokeWidth / 2.0f)) - this.paddingX;
        float bottom = (height - (this.strokeWidth / 2.0f)) - this.paddingY;
        RectF rectF = this.outerRect;
        // Taking the min and max keeps left <= right and top <= bottom even when stroke and
        // padding exceed the size.
        rectF.set(left < right ? left : right, top < bottom ? top : bottom,
                right > left ? right : left, bottom > top ? bottom : top);
        AppMethodBeat.o(118419);
    }

    @Override
    public void setAlpha(int alpha) {
        AppMethodBeat.i(118428);
        // Stored as well as set on the paint, because draw resets the paint and rebuilds alpha
        // from this field.
        this.alpha = alpha;
        this.paint.setAlpha(alpha);
        AppMethodBeat.o(118428);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        AppMethodBeat.i(118437);
        this.paint.setColorFilter(colorFilter);
        AppMethodBeat.o(118437);
    }
}
