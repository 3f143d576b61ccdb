/*
 * Draws page dots like DotIndicator, but inside a fixed box of 42 by 12 dp. The row is placed so
 * that two dots sit symmetrically about the horizontal center, and every dot touches the bottom
 * edge. setCount and setCountAndPosition store the count and the selected index, and
 * onPageSelected moves the index. Every setter that changes what is drawn calls invalidate.
 * Nothing is drawn when count is 1 or below.
 */
package com.qd.ui.component.widget.banner.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.widget.banner.core.PageIndicator;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.StyleRes;
import app.resources.StyleableRes;

public class DotIndicatorWithBg extends View implements PageIndicator {
    private int selectedColor;
    private int unselectedColor;
    private int selectedBorderColor;
    // 未选中边框色
    private int unselectedBorderColor;
    // 点直径大小
    private int diameter;
    // 间距大小
    private int gap;
    // 边框大小
    private int borderWidth;
    // 点数量
    private int count;
    /**
     * Index of the selected dot; a value outside 0 to count - 1 leaves every dot in the unselected
     * colors.
     */
    private int position;

    private Paint fillPaint;
    private Paint strokePaint;

    public DotIndicatorWithBg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotIndicatorWithBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(94719);

        // Reads the same DotIndicator styleable and default style as DotIndicator, so both views
        // accept the same attributes and defaults. Here diameter and gap shape only the drawing,
        // not the measured size.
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

        strokePaint = new Paint(fillPaint);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(borderWidth);
        AppMethodBeat.o(94719);
    }

    @Override
    public void setCount(int count) {
        AppMethodBeat.i(94731);
        // Resets the selection to the first page whenever the count changes.
        setCountAndPosition(0, count);
        AppMethodBeat.o(94731);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position, int positionOffsetPixels, Object data) {
        AppMethodBeat.i(94728);
        setPosition(position);
        AppMethodBeat.o(94728);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setCountAndPosition(int position, int count) {
        AppMethodBeat.i(94734);
        this.count = count;
        this.position = position;
        requestLayout();
        // invalidate repaints the dots even though the fixed size gives layout nothing new to
        // measure.
        invalidate();
        AppMethodBeat.o(94734);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(94762);
        if (count == 1) {
            // 单个的时候，不显示
            AppMethodBeat.o(94762);
            return;
        }


        if (count > 0) {
            // Places each center diameter / 2 above the bottom edge, so the bottoms of the dots
            // line up with the bottom of the view.
            int cy = getMeasuredHeight() - diameter / 2;
            for (int i = 0; i < count; i++) {
                // The last term shifts the row so the first two centers sit at width / 2 minus and
                // plus (diameter + gap) / 2. With width 84, diameter 10 and gap 10, they land at
                // 32 and 52 around the center 42, and any further dots continue to the right.
                int cx = ((i * (diameter + gap)) + (diameter / 2) + (getMeasuredWidth() / 2 - gap / 2 - diameter));
                if (i == position) {
                    fillPaint.setColor(selectedColor);
                } else {
                    fillPaint.setColor(unselectedColor);
                }

                // diameter >> 1 equals diameter / 2 for non-negative values.
                canvas.drawCircle(cx, cy, diameter >> 1, fillPaint);
                if (borderWidth > 0) {
                    if (i == position) {
                        strokePaint.setColor(selectedBorderColor);
                    } else {
                        strokePaint.setColor(unselectedBorderColor);
                    }

                    canvas.drawCircle(cx, cy, diameter >> 1, strokePaint);

                }
            }

        }
        AppMethodBeat.o(94762);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(94765);
        // Ignores the measure specs and the count; only these two dp values set the size.
        setMeasuredDimension(CommonUtils.dpToPxIntWithContext(getContext(), 42), CommonUtils.dpToPxIntWithContext(getContext(), 12));
        AppMethodBeat.o(94765);
    }

    public void setPosition(int position) {
        AppMethodBeat.i(94738);
        this.position = position;
        invalidate();
        AppMethodBeat.o(94738);
    }

    public void setSelectedColor(int selectedColor) {
        AppMethodBeat.i(94742);
        this.selectedColor = selectedColor;
        invalidate();
        AppMethodBeat.o(94742);
    }

    public void setUnselectedColor(int unselectedColor) {
        AppMethodBeat.i(94746);
        this.unselectedColor = unselectedColor;
        invalidate();
        AppMethodBeat.o(94746);
    }
}
