/*
 * Draws a row of page dots as one custom view. setCount and setCountAndPosition store the page
 * count and the selected index, then request a new layout. onMeasure sizes the view from count,
 * diameter, gap and borderWidth, and onDraw paints every dot from those same fields, so the
 * measured size and the drawing stay in step. onPageSelected only moves the selected index and
 * redraws. The color setters store values without redrawing, so a change shows at the next draw.
 */
package com.qd.ui.component.widget.banner.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.qd.ui.component.widget.banner.core.PageIndicator;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.StyleRes;
import app.resources.StyleableRes;

/**
 * Draws count dots in one row starting at x = borderWidth, filling the dot at position with selectedColor.
 * Nothing is drawn for zero or one page.
 */
public class DotIndicator extends View implements PageIndicator {

    private int selectedColor;
    private int unselectedColor;
    private int selectedBorderColor;
    private int unselectedBorderColor;
    private int diameter;
    private int gap;
    private int borderWidth;

    private int count;
    private int position;

    private Paint fillPaint;
    private Paint strokePaint;

    public DotIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(79185);

        // Values come from the XML attributes first, then defStyleAttr, then
        // dot_indicator_default_style. The literal defaults below apply only when none of these
        // sets the attribute, and the size defaults of 10 are raw pixels, not dp.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.DotIndicator, defStyleAttr, StyleRes.dot_indicator_default_style);

        selectedColor = a.getColor(StyleableRes.DotIndicator_dot_indicatorSelectedColor, 0xffff0000);
        unselectedColor = a.getColor(StyleableRes.DotIndicator_dot_indicatorUnselectedColor, 0xffffffff);
        selectedBorderColor = a.getColor(StyleableRes.DotIndicator_dot_indicatorSelectedBorderColor, 0xff000000);
        unselectedBorderColor = a.getColor(StyleableRes.DotIndicator_dot_indicatorUnselectedBorderColor, 0xff000000);
        borderWidth = a.getDimensionPixelSize(StyleableRes.DotIndicator_dot_indicatorBorderWidth, 0);
        diameter = a.getDimensionPixelSize(StyleableRes.DotIndicator_dot_indicatorDiameter, 10);
        gap = a.getDimensionPixelSize(StyleableRes.DotIndicator_dot_indicatorGap, 10);

        a.recycle();

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        // Copying fillPaint keeps its anti-aliasing. The stroke is centered on the circle edge, so
        // half of borderWidth lies outside the dot, and the borderWidth margin that onMeasure adds
        // on each side leaves room for it.
        strokePaint = new Paint(fillPaint);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(borderWidth);
        AppMethodBeat.o(79185);
    }

    @Override
    public void setCount(int count) {
        AppMethodBeat.i(79190);
        // A new count always resets the selection to the first page; setCountAndPosition takes
        // position before count.
        setCountAndPosition(0, count);
        AppMethodBeat.o(79190);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position, int positionOffsetPixels, Object data) {
        AppMethodBeat.i(79189);
        setPosition(position);
        AppMethodBeat.o(79189);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setCountAndPosition(int position, int count) {
        AppMethodBeat.i(79193);
        this.count = count;
        this.position = position;
        // This uses requestLayout rather than only invalidate, because the measured width depends
        // on count.
        requestLayout();
        AppMethodBeat.o(79193);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(79205);
        if (count > 1) {

            // The measured height is diameter plus twice borderWidth, so half of it is the
            // vertical center of every dot.
            int cy = getMeasuredHeight() / 2;
            for (int i = 0; i < count; i++) {
                // For example, with diameter 10, gap 10 and no border the centers are at 5, 25 and 45.
                int cx = borderWidth + ((i * (diameter + gap)) + (diameter / 2));
                if (i == position) {
                    fillPaint.setColor(selectedColor);
                } else {
                    fillPaint.setColor(unselectedColor);
                }

                // The radius uses integer division, so an odd diameter such as 11 draws circles of
                // radius 5.
                canvas.drawCircle(cx, cy, diameter / 2, fillPaint);
                if (borderWidth > 0) {
                    if (i == position) {
                        strokePaint.setColor(selectedBorderColor);
                    } else {
                        strokePaint.setColor(unselectedBorderColor);
                    }

                    canvas.drawCircle(cx, cy, diameter / 2, strokePaint);

                }
            }

        }
        AppMethodBeat.o(79205);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(79207);
        // Both measure specs are ignored. For example, count 3, diameter 10 and gap 10 give 30 +
        // 20 = 50, and borderWidth 2 makes the view 54 by 14. Count 0 would give -10, which max
        // clamps to 0.
        int width = Math.max(0, diameter * count + gap * (count - 1));
        setMeasuredDimension(width + borderWidth * 2, diameter + borderWidth * 2);
        AppMethodBeat.o(79207);
    }

    public void setPosition(int position) {
        AppMethodBeat.i(79195);
        // Only invalidates, since the selected index does not change the view's size. An index
        // outside 0 to count - 1 leaves every dot unselected.
        this.position = position;
        invalidate();
        AppMethodBeat.o(79195);
    }


    public void setSelectedBorderColor(int selectedBorderColor) {
        this.selectedBorderColor = selectedBorderColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setUnSelectedColor(int unSelectedColor) {
        this.unselectedColor = unSelectedColor;

    }

    public void setUnselectedBorderColor(int unselectedBorderColor) {
        this.unselectedBorderColor = unselectedBorderColor;

    }
}
