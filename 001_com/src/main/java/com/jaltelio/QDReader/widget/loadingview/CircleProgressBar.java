package com.jaltelio.QDReader.widget.loadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * An indeterminate loading circle: an arc that grows, shrinks and turns while the view is
 * visible. Its colour steps through the colour scheme on each turn of the arc; it can draw an
 * arrow head at the arc's end, a filled disc behind it, and the arc's current length as a
 * percentage in the middle.
 */
public class CircleProgressBar extends View {

    private static final int DEFAULT_SIZE_DP = 40;
    private static final int STROKE_WIDTH_DP = 3;
    private static final int ARROW_SIZE_DP = 5;
    private static final int DEFAULT_COLOR = 0xFF3F8EF7;
    private static final int BACKGROUND_COLOR = 0xFFFAFAFA;
    private static final long CYCLE_MS = 1333;
    private static final float MIN_SWEEP = 10f;
    private static final float MAX_SWEEP = 270f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final Path arrowPath = new Path();
    private final float density;

    private int[] colors = {DEFAULT_COLOR};
    private boolean showArrow = true;
    private boolean showProgressText;
    private boolean circleBackgroundEnabled = true;
    private long startTime = -1;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(STROKE_WIDTH_DP * density);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(BACKGROUND_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10 * density);
    }

    /**
     * The arc takes these colours in turn, one per cycle.
     */
    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds == null || colorResIds.length == 0) {
            return;
        }
        int[] resolved = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            resolved[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        colors = resolved;
        invalidate();
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        invalidate();
    }

    public void setShowProgressText(boolean showProgressText) {
        this.showProgressText = showProgressText;
        invalidate();
    }

    public void setCircleBackgroundEnabled(boolean enabled) {
        this.circleBackgroundEnabled = enabled;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * density + 0.5f);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            startTime = -1;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = System.currentTimeMillis();
        if (startTime < 0) {
            startTime = now;
        }
        long elapsed = now - startTime;
        int cycle = (int) (elapsed / CYCLE_MS);
        float fraction = (elapsed % CYCLE_MS) / (float) CYCLE_MS;
        // The arc grows during the first half of a cycle and shrinks during the second.
        float growth = fraction < 0.5f ? fraction * 2 : (1 - fraction) * 2;
        float sweep = MIN_SWEEP + (MAX_SWEEP - MIN_SWEEP) * growth;
        float start = (elapsed % (CYCLE_MS * 5)) * 360f / (CYCLE_MS * 5) + cycle * (MAX_SWEEP - MIN_SWEEP);

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        if (circleBackgroundEnabled) {
            canvas.drawCircle(cx, cy, radius, backgroundPaint);
        }
        float inset = arcPaint.getStrokeWidth() * 2 + (showArrow ? ARROW_SIZE_DP * density : 0);
        float arcRadius = radius - inset;
        arcBounds.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
        int color = colors[cycle % colors.length];
        arcPaint.setColor(color);
        canvas.drawArc(arcBounds, start, sweep, false, arcPaint);

        if (showArrow) {
            double end = Math.toRadians(start + sweep);
            float ex = cx + (float) (arcRadius * Math.cos(end));
            float ey = cy + (float) (arcRadius * Math.sin(end));
            float arrow = ARROW_SIZE_DP * density;
            canvas.save();
            canvas.rotate(start + sweep, ex, ey);
            arrowPath.reset();
            arrowPath.moveTo(ex - arrow, ey);
            arrowPath.lineTo(ex + arrow, ey);
            arrowPath.lineTo(ex, ey + arrow);
            arrowPath.close();
            arcPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(arrowPath, arcPaint);
            arcPaint.setStyle(Paint.Style.STROKE);
            canvas.restore();
        }

        if (showProgressText) {
            int percent = Math.round(sweep * 100 / 360f);
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(percent + "%", cx, baseline, textPaint);
        }

        if (getVisibility() == VISIBLE && getWindowToken() != null) {
            postInvalidateOnAnimation();
        }
    }
}
