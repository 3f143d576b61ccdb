/*
 * Fills an arched shape with a red linear gradient: the upper half of an ellipse inscribed in the
 * view, set on a rectangle that covers the view's lower half.
 */
package com.qd.ui.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.jaltelio.QDReader.core.util.ScreenUtil;

public class ArcView extends View {
    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        super.onDraw(canvas);

        Paint mPaint = new Paint();
        // The gradient spans from the origin to (screen width, 500px), whatever the view's size;
        // pixels beyond that end keep the last color because of CLAMP.
        LinearGradient linearGradient = new LinearGradient(0, 0,
                ScreenUtil.getScreenWidth(),
                500,
                new int[]{Color.parseColor("#ff6857"), Color.parseColor("#ed424b")},
                null,
                Shader.TileMode.CLAMP);
        mPaint.setShader(linearGradient);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        RectF arcRectF = new RectF(0, 0, width, height);
        RectF rectangleRectF = new RectF(0, (int) Math.floor(height / 2), width, height);

        // Starting at -180 and sweeping 180 traces the ellipse's upper half, and useCenter false
        // fills it to the chord at mid-height. For example, width 200 and height 100 give an arc
        // over y 0–50 and a rectangle over y 50–100.
        canvas.drawArc(arcRectF, -180, 180, false, mPaint);
        canvas.drawRect(rectangleRectF, mPaint);
    }
}
