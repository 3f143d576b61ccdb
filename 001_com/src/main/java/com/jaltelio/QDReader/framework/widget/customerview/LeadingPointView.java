/*
 * Draws a horizontal row of count filled circles, painting the circle at index position with
 * activeColor and every other circle with inactiveColor. All sizes are ints in dp and are turned
 * into pixels through CommonUtils.dpToPx only when the view is measured and drawn. Callers first
 * call initialize to set the count and the selected index, then call setPosition to move the
 * highlight. setPosition and setSpacing redraw the view at once, while setColors and
 * setDotGeometry wait for the next pass.
 */
package com.jaltelio.QDReader.framework.widget.customerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.qd.ui.component.util.CommonUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.ResourceHub;

public class LeadingPointView extends View {
    /**
     * Created in initialize and reused for every circle, with only its color changed between
     * circles; both constructors call initialize, so it exists before onDraw runs.
     */
    Paint paint;
    /* position = 所选点，最左为0 */
    int activeColor = 0xFFFF0000, inactiveColor = 0xFFFFFFFF, count, position,
            edgePadding = 3, dotRadius = 3, dotSpacing = 6;

    public LeadingPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(124317);
        // With count 0 nothing is drawn, and the width collapses to edgePadding*2 - dotRadius + 13
        // dp until initialize is called again.
        initialize(0, 0);
        AppMethodBeat.o(124317);
    }

    public LeadingPointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(124321);
        initialize(0, 0);
        AppMethodBeat.o(124321);
    }

    /**
     * 初始化参数
     * @param p 默认选择哪个点
     * @param c 点的总数
     */
    public void initialize(int p, int c) {
        // Builds a fresh Paint on every call; c and p are stored as given, with no range check.
        AppMethodBeat.i(124325);
        paint = new Paint();
        paint.setAntiAlias(true);
        if (c != 0) {
            count = c;
            position = p;
        } else {
            count = c;
            position = p;
        }
        AppMethodBeat.o(124325);
    }

    /**
     * 设置颜色
     * @param a 选中颜色
     * @param i 未选中颜色
     */
    public void setColors(int a, int i) {
        AppMethodBeat.i(124334);
        // Both arguments are resource ids that are resolved to color values here, so passing a
        // color value that is already resolved would be looked up as an id.
        activeColor = ResourceHub.getColorById(a);
        inactiveColor = ResourceHub.getColorById(i);
        AppMethodBeat.o(124334);
    }

    /**
     *
     * @param edge 距离边缘边距
     * @param radius 点的半径
     */
    public void setDotGeometry(int edge, int radius) {
        // Only stores the values, so they appear at the next measure and draw pass; dotSpacing is
        // set separately by setSpacing.
        edgePadding = edge;
        dotRadius = radius;

    }

    /**
     * 描绘点，setPosition使用
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(124357);
        super.onDraw(canvas);

        // x is advanced before each circle is drawn, so the first center sits one full step in:
        // with the defaults the centers fall at x = 12, 24 and 36 dp, and every circle at y = 8
        // dp.
        int x = 0, y = 5 + dotRadius;
        for (int i = 0; i < count; i++) {
            x += 2 * dotRadius + dotSpacing;
            if (i == position) {
                paint.setColor(activeColor);
            } else {
                paint.setColor(inactiveColor);
            }
            canvas.drawCircle(CommonUtils.dpToPx(getContext(), x), CommonUtils.dpToPx(getContext(), y),
                    CommonUtils.dpToPx(getContext(), dotRadius), paint);
        }
        AppMethodBeat.o(124357);
    }

    /**
     * 测量布局
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(124367);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The incoming specs are ignored and the super result is overwritten. With the defaults
        // and count 3, the width is (6+6)*3 + 6 - 3 + 13 = 52 dp, and the height is max(3,3)*2 +
        // 13 = 19 dp.
        int desiredWidth = (dotRadius * 2 + dotSpacing) * count + edgePadding * 2 - dotRadius + 13,
                desiredHeight = (dotRadius > edgePadding ? dotRadius : edgePadding) * 2 + 13;
        int measuredWidth, measuredHeight;

        measuredWidth = CommonUtils.dpToPx(getContext(), desiredWidth);
        measuredHeight = CommonUtils.dpToPx(getContext(), desiredHeight);

        setMeasuredDimension(measuredWidth, measuredHeight);
        AppMethodBeat.o(124367);
    }

    /**
     * 设置位置
     * @param position 点位置
     */
    public void setPosition(int position) {
        AppMethodBeat.i(124336);
        // The index is not range checked, and only a redraw is requested because the size does not
        // depend on position.
        this.position = position;
        invalidate();
        AppMethodBeat.o(124336);
    }

    /**
     * 设置点之间的间距
     * @param spacing
     */
    public void setSpacing(int spacing) {
        AppMethodBeat.i(124342);
        // Spacing also enters the width formula in onMeasure, but only invalidate is called here,
        // so the measured width is kept until some later layout pass.
        dotSpacing = spacing;
        invalidate();
        AppMethodBeat.o(124342);
    }
}
