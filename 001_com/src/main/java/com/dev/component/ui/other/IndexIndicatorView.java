/*
 * Fills its background with bgColor, transparent by default, and draws an indicatorWidth by
 * indicatorHeight rectangle at the top edge. The rectangle is centered on centerX, which
 * setCenterX moves before redrawing.
 */
package com.dev.component.ui.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.resources.ColorResources;

public class IndexIndicatorView extends View {

    private int indicatorWidth;
    private int indicatorHeight;
    private int bgColor;
    private Paint indicatorPaint;
    private float centerX;

    public IndexIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bgColor = ContextCompat.getColor(context, ColorResources.transparent);
    }

    public IndexIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgColor = ContextCompat.getColor(context, ColorResources.transparent);
    }

    /**
     * Creates the paint, so it must run before the first draw and before setIndicatorColor. It
     * does not redraw.
     */
    public void setIndicator(int indicatorW, int indicatorH, int color) {
        this.indicatorWidth = indicatorW;
        this.indicatorHeight = indicatorH;
        indicatorPaint = new Paint();
        indicatorPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(bgColor);
        // The path starts at the origin, but its first and closing segments lie along y 0, so only
        // the rectangle is filled. Halving uses integer division: width 7 puts 3 px on each side,
        // 6 px in all.
        Path path = new Path();
        path.lineTo(centerX - indicatorWidth / 2, 0);
        path.lineTo(centerX - indicatorWidth / 2, indicatorHeight);
        path.lineTo(centerX + indicatorWidth / 2, indicatorHeight);
        path.lineTo(centerX + indicatorWidth / 2, 0);
        path.close();
        canvas.drawPath(path, indicatorPaint);
    }

    /**
     * Does not invalidate, so the color appears on the next redraw.
     */
    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
    }

    public void setBGColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
        invalidate();
    }
}
