package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page dots under a picture pager: one dot per picture, with a highlighted dot that follows the
 * pager while it is dragged. Nothing is drawn for a single picture.
 */
public class PhotoIndicator extends View {

    private final Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mSpacing;
    private int mMaxIndex;
    // The highlighted position: a page index plus the fraction of the drag towards the next page.
    private float mPosition;

    public PhotoIndicator(Context context) {
        this(context, null);
    }

    public PhotoIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        this.mRadius = 3 * density;
        this.mSpacing = 12 * density;
        this.mNormalPaint.setColor(0x66FFFFFF);
        this.mSelectedPaint.setColor(0xFFFFFFFF);
    }

    /** The number of pictures. */
    public void setMaxIndex(int maxIndex) {
        this.mMaxIndex = Math.max(0, maxIndex);
        this.mPosition = Math.min(this.mPosition, Math.max(0, this.mMaxIndex - 1));
        requestLayout();
        invalidate();
    }

    public void setCurrentIndex(int index) {
        this.mPosition = Math.max(0, Math.min(index, this.mMaxIndex - 1));
        invalidate();
    }

    /**
     * Follows ViewPager.onPageScrolled: position is the left page of the drag and offset the part
     * of it scrolled out. direction is 0 when the pager rests on a page (then the dot snaps to it),
     * else 1 or -1 for the side the drag goes to.
     */
    public void onPageScrolled(int position, float offset, int direction) {
        this.mPosition = direction == 0 ? position : position + offset;
        this.mPosition = Math.max(0, Math.min(this.mPosition, this.mMaxIndex - 1));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, this.mMaxIndex - 1) * this.mSpacing + 2 * this.mRadius);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * this.mRadius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mMaxIndex <= 1) {
            return;
        }
        float total = (this.mMaxIndex - 1) * this.mSpacing;
        float startX = (getWidth() - total) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < this.mMaxIndex; i++) {
            canvas.drawCircle(startX + i * this.mSpacing, cy, this.mRadius, this.mNormalPaint);
        }
        canvas.drawCircle(startX + this.mPosition * this.mSpacing, cy, this.mRadius, this.mSelectedPaint);
    }
}
