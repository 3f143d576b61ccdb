/*
 * Draws a filled shape across the whole view in one two-color linear gradient: the top half of the
 * ellipse that fits the view's bounds, with a rectangle from mid-height to the bottom underneath
 * it. The result is a block with a rounded top edge. The size comes only from the measure specs
 * the parent passes in.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.framework.core.util.ScreenUtil;

/**
 * 此View实现大致原理:
 * 画弧形背景 弧形为整个View矩形内椭圆的上半部分
 * 画矩形背景 从 View高度 / 2 处画到底部 来对弧形背景下方进行填充
 * 矩形顶部位置对 View高度 / 2 进行向下取整(floor)
 */

public class ArcView extends View {

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ArcView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int measureWidth = this.getWidth();
        int measureHeight = this.getHeight();

        super.onDraw(canvas);
        Paint mPaint = new Paint();
        // The gradient runs from (0,0) to (screen width, 500) in pixels, whatever the view's own
        // size. CLAMP repeats the end colors past those points.
        mPaint.setShader(new LinearGradient(0, 0, ScreenUtil.getScreenWidth(), 500, new int[]{Color.parseColor("#ff6857"), Color.parseColor("#ed424b")}, null, Shader.TileMode.CLAMP));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF(0, 0, measureWidth, measureHeight);
        // Floor puts the rectangle's top at or above the arc's chord. For example, with a height
        // of 101 the top is 50, while the chord is at 50.5, so no gap shows between the two
        // shapes.
        RectF rectFBottom = new RectF(0, (int) Math.floor(measureHeight / 2f), measureWidth, measureHeight);
        // The arc starts at -180° (the left end) and sweeps 180° clockwise over the top. With
        // useCenter false the fill is closed by the horizontal chord through the center.
        canvas.drawArc(rectF, -180, 180, false, mPaint);
        canvas.drawRect(rectFBottom, mPaint);
    }
}
