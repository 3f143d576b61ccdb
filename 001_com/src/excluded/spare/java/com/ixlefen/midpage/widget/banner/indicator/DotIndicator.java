/*
 * Draws a horizontal row of filled circles, one per page, as a banner page indicator driven
 * through OnPageChangeListener. The current page is drawn in the selected color, and borders are
 * optional. setPageState sets the count and current index and requests a new layout, because the
 * measured width depends on the count. setPosition and onDataChanged only move the highlight and
 * redraw. Colors, border width, diameter and gap come from DotIndicator attributes with a default
 * style.
 */
package com.ixlefen.midpage.widget.banner.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixlefen.midpage.Resources2;
import com.ixlefen.midpage.widget.banner.core.OnPageChangeListener;

public class DotIndicator extends View implements OnPageChangeListener {
    private Paint fillPaint;
    private Paint strokePaint;

    private int pageCount;
    private int currentPosition;
    private int selectedColor;
    private int unselectedColor;
    private int selectedBorderColor;
    private int unselectedBorderColor;
    private int borderWidth;
    private int diameter;
    private int gap;


    public DotIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults apply only when neither the XML nor the default style sets a value; the
        // diameter and gap defaults are 10 raw pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Resources2.Styleable.DotIndicator, defStyleAttr, Resources2.Style.dot_indicator_default_style);
        selectedColor = typedArray.getColor(Resources2.Styleable.DotIndicator_dot_indicatorSelectedColor, Color.RED);
        unselectedColor = typedArray.getColor(Resources2.Styleable.DotIndicator_dot_indicatorUnselectedColor, Color.WHITE);
        selectedBorderColor = typedArray.getColor(Resources2.Styleable.DotIndicator_dot_indicatorSelectedBorderColor, Color.BLACK);
        unselectedBorderColor = typedArray.getColor(Resources2.Styleable.DotIndicator_dot_indicatorUnselectedBorderColor, Color.BLACK);
        borderWidth = typedArray.getDimensionPixelSize(Resources2.Styleable.DotIndicator_dot_indicatorBorderWidth, 0);
        diameter = typedArray.getDimensionPixelSize(Resources2.Styleable.DotIndicator_dot_indicatorDiameter, 10);
        gap = typedArray.getDimensionPixelSize(Resources2.Styleable.DotIndicator_dot_indicatorGap, 10);
        typedArray.recycle();

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // The stroke paint copies the fill paint, keeping anti-aliasing, then switches to stroke
        // style with the border width.
        strokePaint = new Paint(fillPaint);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(borderWidth);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDataChanged(int currentPostion, int itemCount, Object data) {
        // Only the highlighted index changes; itemCount and data are ignored, so the dot count
        // stays as last set.
        setPosition(currentPostion);
    }

    @Override
    public void onPageSelected(int position) {
        setPageState(0, position);
    }

    public void setPageState(int position, int pageCount) {
        this.pageCount = pageCount;
        this.currentPosition = position;
        // Uses requestLayout rather than invalidate, because onMeasure derives the width from
        // pageCount.
        requestLayout();
    }

    public void setPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        // The count is unchanged, so a redraw without remeasure is enough.
        invalidate();
    }

    /**
     * 绘制底部圈
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // A single page, or none, draws nothing.
        if (pageCount > 1) {
            // 高度
            int y = getMeasuredHeight() / 2;
            int x = diameter / 2;
            for (int i = 0; i < pageCount; i++) {
                if (i == currentPosition) {
                    fillPaint.setColor(selectedColor);
                } else {
                    fillPaint.setColor(unselectedColor);
                }

                // Centres go left to right: with diameter 10 and gap 10, i = 0, 1, 2 gives cx 5,
                // 25, 45, all on the vertical middle.
                int cx = x + (i * (diameter + gap));
                int radius = diameter / 2;
                canvas.drawCircle(cx, y, radius, fillPaint);
                // The border is a stroke on the same circle, so half its width lies outside the
                // radius; with borderWidth 0 no border is drawn.
                if (borderWidth > 0) {
                    if (i == currentPosition) {
                        strokePaint.setColor(selectedBorderColor);
                    } else {
                        strokePaint.setColor(unselectedBorderColor);
                    }
                    canvas.drawCircle(cx, y, radius, strokePaint);
                }
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored: three dots with diameter 10, gap 10 and border 2 give width
        // 30 + 20 + 4 = 54 and height 10 + 4 = 14.
        int width = diameter * pageCount + gap * (pageCount - 1) + 2 * borderWidth;
        int height = diameter + 2 * borderWidth;
        setMeasuredDimension(width, height);
    }


}
