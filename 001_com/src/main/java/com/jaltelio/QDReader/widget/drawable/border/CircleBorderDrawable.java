package com.jaltelio.QDReader.widget.drawable.border;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A circle outline centred in the bounds. A negative radius makes the circle as large as the
 * shorter side allows; the stroke is kept inside the bounds.
 */
public class CircleBorderDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private float drawRadius;
    private float centerX;
    private float centerY;

    public CircleBorderDrawable(int strokeColor, float strokeWidth, float radius) {
        this.radius = radius;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        centerX = bounds.exactCenterX();
        centerY = bounds.exactCenterY();
        float halfSide = Math.min(bounds.width(), bounds.height()) / 2f;
        float outer = radius < 0 ? halfSide : Math.min(radius, halfSide);
        drawRadius = Math.max(0f, outer - paint.getStrokeWidth() / 2f);
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawRadius > 0) {
            canvas.drawCircle(centerX, centerY, drawRadius, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
