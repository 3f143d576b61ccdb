/*
 * Draws a page indicator over a bitmap background: a row of filled circles along the bottom edge,
 * with the current one in the selected color and optional borders. It reads the same DotIndicator
 * attributes and default style as the plain dot indicator, but always measures to 42 by 12 dp.
 * setPageState stores the count and current index and loads the background bitmap from resources,
 * so no background appears until it has been called. setPosition and onDataChanged only move the
 * highlight.
 */
package com.ixlefen.midpage.widget.banner.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixlefen.midpage.AppConfig;
import com.ixlefen.midpage.Resources2;
import com.ixlefen.midpage.util.ScreenUtil;
import com.ixlefen.midpage.widget.banner.core.OnPageChangeListener;

public class DotIndicatorWithBg extends View implements OnPageChangeListener {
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
    private Bitmap backgroundBitmap;

    public DotIndicatorWithBg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotIndicatorWithBg(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Only the highlighted index changes; itemCount and data are ignored.
        setPosition(currentPostion);
    }

    @Override
    public void onPageSelected(int position) {
        setPageState(0, position);
    }

    public void setPageState(int position, int pageCount) {
        this.pageCount = pageCount;
        this.currentPosition = position;
        // The bitmap is decoded again on every call, replacing the previous one.
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), Resources2.Drawable2.midpage_img_indicator);
        requestLayout();
    }

    public void setPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        // Redraw only; the measured size does not depend on the position.
        invalidate();
    }

    /**
     * 绘制底部圈
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // A count of 1 returns before the background is drawn, so the whole view stays empty.
        if (pageCount == 1) { //如果只有一张图 不显示原点
            return;
        }
        //先画一个背景
        if (backgroundBitmap != null) {
            // The bitmap is drawn at its native size from the top-left corner, not scaled to the
            // measured area.
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        }
        // With a count of 0, only the background is drawn.
        if (pageCount > 0) {
            // 高度
            int y = getMeasuredHeight() - diameter / 2;
            // Each centre sits diameter/2 above the bottom, so every dot touches the bottom edge.
            int x = diameter / 2;
            // The offset centres a two-dot row on the view's midline. With width 80, diameter 10
            // and gap 10, the offset is 40 - 5 - 10 = 25 and the centres are 30 and 50, each 10
            // from 40. Further dots continue to the right at the same 20-pixel step.
            int offset = (getMeasuredWidth() / 2) - gap / 2 - diameter;
            for (int i = 0; i < pageCount; i++) {
                if (i == currentPosition) {
                    fillPaint.setColor(selectedColor);
                } else {
                    fillPaint.setColor(unselectedColor);
                }

                int cx = x + (i * (diameter + gap)) + offset;

                // diameter >> 1 halves a non-negative diameter, the same as diameter / 2.
                canvas.drawCircle(cx, y, (diameter >> 1), fillPaint);
                // The border is a stroke on the same circle, half outside the radius, and is
                // skipped when borderWidth is 0.
                if (borderWidth > 0) {
                    if (i == currentPosition) {
                        strokePaint.setColor(selectedBorderColor);
                    } else {
                        strokePaint.setColor(unselectedBorderColor);
                    }
                    canvas.drawCircle(cx, y, (diameter >> 1), strokePaint);
                }
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is fixed and ignores both measure specs and pageCount; the dp conversion uses
        // the context returned by AppConfig rather than this view's own.
        int width = ScreenUtil.dp2px(AppConfig.getContext(), 42.0F);
        int height = ScreenUtil.dp2px(AppConfig.getContext(), 12.0F);
        setMeasuredDimension(width, height);
    }


}
