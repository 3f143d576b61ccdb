/*
 * Draws a filled curved shape that stays flat on the right and bulges left, then draws an inflated
 * text label over it, for a pull-to-see-more edge. onMeasure caps the width at maxWidth (40dp).
 * onLayout saves the size only when the bounds change and swaps the label between moreText and a
 * release prompt when the width crosses maxWidth, tracking the state in expanded.
 * setBackgroundColor is overridden to color the fill paint instead of the view background.
 */
package com.dev.component.ui.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.qd.ui.component.util.CommonUtils;

import app.color.ColorIds;
import com.qd.ui.res.IdResources;
import com.qd.ui.res.LayoutResources;

public class QDUIBezierView extends RelativeLayout {
    /**
     * Applied to the label in the constructor and replaced through setMoreTextColor.
     */
    int moreTextColor;
    String moreText;
    private int viewHeight;
    private int viewWidth;
    TextView moreTextView;
    Paint paint;
    private Path path;
    private int maxWidth;
    /**
     * True while the label shows the release prompt, that is, once the width has reached maxWidth.
     */
    public boolean expanded;

    public QDUIBezierView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDUIBezierView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        moreTextColor = Color.rgb(155, 155, 155);
        maxWidth = CommonUtils.dpToPxRounded(getContext(), 40.0F);
        LayoutInflater.from(getContext()).inflate(LayoutResources.layout_bezier_view, this, true);
        moreTextView = findViewById(IdResources.text);
        moreTextView.setTextColor(moreTextColor);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // This goes to the override, which dereferences paint, so it must run after paint is
        // created; it sets the curve fill, not a view background.
        setBackgroundColor(ContextCompat.getColor(getContext(), ColorIds.black_alpha_8));
        path = new Path();
        moreText = "更多";
    }

    /**
     * 画背景+文字
     */
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // The path is rebuilt on every draw from the sizes saved in onLayout.
        path.reset();
        // lineTo - the starting point is the last point in the contour, which we don't have here, so we have to start with moveTo like this:
        path.moveTo(viewWidth, 0);
        //设置控制点坐标（-viewWidth,viewHeight/2）和终点坐标（viewWidth,viewHeight）
        path.quadTo(-viewWidth, viewHeight * 0.5f, viewWidth, viewHeight);
        // The shape is drawn before the children so the label sits on top of it.
        canvas.drawPath(path, paint);
        super.dispatchDraw(canvas);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

        // Only the size shrinks; the measure mode is kept, so an AT_MOST spec of 60dp becomes
        // AT_MOST 40dp.
        if (widthSize > maxWidth) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.getMode(widthMeasureSpec));
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        //只有当view的尺寸变化时才需要操作
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        } else {
            return;
        }

        // The label changes only when the width crosses the limit, so repeated layouts on the same
        // side leave the text alone.
        if (viewWidth >= maxWidth && !expanded) {
            moreTextView.setText("释放查看");
            expanded = true;
        } else if (viewWidth < maxWidth && expanded) {
            moreTextView.setText(moreText);
            expanded = false;
        }

    }

    @Override
    public void setBackgroundColor(int color) {
        paint.setColor(color);
    }

    /**
     * Updates the label at once, even while expanded; the stored text returns when the width drops
     * back below maxWidth.
     */
    public void setMoreText(String text) {
        moreText = text;
        moreTextView.setText(text);
    }

    public void setMoreTextColor(int color) {
        moreTextColor = color;
        if (null != moreTextView) {
            moreTextView.setTextColor(color);
        }
    }
}
