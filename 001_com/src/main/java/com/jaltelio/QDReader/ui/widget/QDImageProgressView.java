package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Download progress of a big image: a ring that fills clockwise from the top with the percentage
 * (0 to 100) in its middle.
 */
public class QDImageProgressView extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public QDImageProgressView(Context context) {
        this(context, null);
    }

    public QDImageProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDImageProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        this.mTrackPaint.setStyle(Paint.Style.STROKE);
        this.mTrackPaint.setStrokeWidth(stroke);
        this.mTrackPaint.setColor(0x66FFFFFF);
        this.mProgressPaint.setStyle(Paint.Style.STROKE);
        this.mProgressPaint.setStrokeWidth(stroke);
        this.mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        this.mProgressPaint.setColor(Color.WHITE);
        this.mTextPaint.setColor(Color.WHITE);
        this.mTextPaint.setTextAlign(Paint.Align.CENTER);
        this.mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /**
     * @param progress percent loaded; values outside 0..100 are clamped
     */
    public void setProgress(int progress) {
        int value = Math.max(0, Math.min(100, progress));
        if (value != this.mProgress) {
            this.mProgress = value;
            invalidate();
        }
    }

    public int getProgress() {
        return this.mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = this.mTrackPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        this.mOval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(this.mOval, 0, 360, false, this.mTrackPaint);
        canvas.drawArc(this.mOval, -90, 360f * this.mProgress / 100f, false, this.mProgressPaint);
        Paint.FontMetrics metrics = this.mTextPaint.getFontMetrics();
        float baseline = this.mOval.centerY() - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(this.mProgress + "%", this.mOval.centerX(), baseline, this.mTextPaint);
    }
}
