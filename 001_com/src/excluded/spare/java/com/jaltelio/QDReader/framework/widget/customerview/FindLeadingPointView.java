/*
 * Draws a row of page-indicator dots: every index except the current one is a circle in the normal
 * color, and the current one is a rounded bar in the selected color. All geometry fields are in dp
 * and are converted to pixels with DensityUtil at draw and measure time. A caller sets the dot
 * count and selected index through init, then moves the highlight with setPosition. onMeasure
 * sizes the view from the same fields that onDraw steps through, so the last dot ends exactly at
 * the measured width.
 */
package com.jaltelio.QDReader.framework.widget.customerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.qd.ui.component.util.DensityUtil;

import app.skin.SkinManager2;

public class FindLeadingPointView extends View {
    Context context;
    int position;
    int count;
    Paint paint;
    int selectedColor = Color.RED;
    int normalColor = Color.WHITE;
    /**
     * Lower bound for the half-height factor in onMeasure, so the view keeps the same height when
     * radius is smaller than this.
     */
    int maxRadiusFactor = 3;
    int radius = 3;
    int selectedWidth = 3;
    int selectedHeight = 3;
    int spacing = 6;

    public FindLeadingPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Both constructors start with zero dots, so nothing is drawn until init supplies a count.
        init(0, 0);
    }

    public FindLeadingPointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(0, 0);
    }

    /**
     * Replaces the paint and stores the dot count and selected index; both branches store the same
     * values.
     */
    public void init(int currentposition, int exitcount) {
        paint = new Paint();
        paint.setAntiAlias(true);
        if (exitcount != 0) {
            this.count = exitcount;
            this.position = currentposition;
        } else {
            this.count = exitcount;
            this.position = currentposition;
        }
    }

    /**
     * Both values go through SkinManager2.getColor before being stored. Neither this nor
     * setSelectedSize nor setUnRadius requests a redraw.
     */
    public void setColors(int selectedColor, int normalColor) {
        this.selectedColor = SkinManager2.getColor(selectedColor);
        this.normalColor = SkinManager2.getColor(normalColor);
    }

    public void setSelectedSize(int width, int height) {
        this.selectedWidth = width;
        this.selectedHeight = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw_X is the left edge for the bar and the center for a circle, and each branch steps
        // from the previous mark to the next one. With radius 3, spacing 6, selectedWidth 3 and
        // position 1: i=0 gives center 3, i=1 gives bar left edge 3+3+6=12, and i=2 gives center
        // 12+3+6+3=24.
        int draw_X = 0;
        // Vertical center in dp, placed 5 below the top of a circle of this radius.
        int draw_Y = radius + 5;
        for (int i = 0; i < count; i++) {
            if (i == 0 && i != position) {
                draw_X = radius;
            } else if (i == 0 && i == position) {
                draw_X = 0;
            } else if (i > 0 && i == position) { // selected point
                draw_X = draw_X + radius + spacing;
            } else if (i > 0 && i == position + 1) {
                draw_X = draw_X + selectedWidth + spacing + radius;
            } else { //non_selected page point
                draw_X = draw_X + radius * 2 + spacing;
            }
            if (i == position) { // selected point
                paint.setColor(selectedColor);
                // selectedHeight / 2 is integer division, so a height of 3 gives a bar from
                // draw_Y-1 to draw_Y+1 with a corner radius of 1.
                canvas.drawRoundRect(DensityUtil.dpToPxFloat(getContext(), draw_X), DensityUtil.dpToPxFloat(getContext(), draw_Y - selectedHeight / 2),
                        DensityUtil.dpToPxFloat(getContext(), draw_X + selectedWidth), DensityUtil.dpToPxFloat(getContext(), draw_Y + selectedHeight / 2),
                        DensityUtil.dpToPxFloat(getContext(), selectedHeight / 2), DensityUtil.dpToPxFloat(getContext(), selectedHeight / 2), paint);
            } else { //non-selected pages point
                paint.setColor(normalColor);
                int radiusRedraw = DensityUtil.dpToPx(getContext(), radius);
                canvas.drawCircle(DensityUtil.dpToPx(getContext(), draw_X), DensityUtil.dpToPx(getContext(), draw_Y), radiusRedraw, paint);
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //Measure the width of the control
        int selected_to_unselected_number = radius * 2 * (count - 1);
        int selected_spacing_number = (count - 1) * spacing;
        int width = selected_to_unselected_number + selectedWidth + selected_spacing_number;

        int factor = maxRadiusFactor > radius ? maxRadiusFactor : radius;
        // With the default fields the factor is 3, so the height is 19 dp.
        int height = factor * 2 + 13;
        setMeasuredDimension(DensityUtil.dpToPx(getContext(), width), DensityUtil.dpToPx(getContext(), height));
    }

    public void setPosition(int newposition) {
        this.position = newposition;
        // Only redraws; the measured width does not depend on position.
        invalidate();
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
        invalidate();
    }

    public void setUnRadius(int radius) {
        this.radius = radius;
    }

}
