/*
 * Draws a row of page markers in which the entry at position is a rounded bar of lineWidth by
 * lineHeight and every other entry is a circle of unselectedRadius. Sizes and offsets are kept in
 * dp and converted to pixels through CommonUtils when drawing and measuring.
 */
package com.dev.component.ui.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.qd.ui.component.util.CommonUtils;

import app.resources.ResourceHub;

public class FindLeadingPointView extends View {
    Paint paint;
    int count;
    int position;
    int selectedColor = Color.RED;
    int  unselectedColor = Color.WHITE;
    /**
     * Read only by onMeasure, to size the height.
     */
    int selectedRadius = 3;
    int unselectedRadius = 3;
    int   lineWidth = 3;
    int lineHeight = 3;
    int spacing = 6;

    public FindLeadingPointView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup(0, 0);
    }

    /**
     * Neither invalidates nor requests layout, although count sets the measured width.
     */
    public void setup(int position, int count) {
        paint = new Paint();
        paint.setAntiAlias(true);
        if (count == 0) {
            this.count = count;
            this.position = position;
        } else {
            this.count = count;
            this.position = position;
        }
    }

    /**
     * Stores the values ResourceHub.getColorValue returns for the arguments, without redrawing.
     */
    public void setColors(int color1, int color2) {
        selectedColor = ResourceHub.getColorValue(color1);
        unselectedColor = ResourceHub.getColorValue(color2);
    }

    public void setLineSize(int linewidth, int lineheight) {
        this.lineWidth = linewidth;
        this.lineHeight = lineheight;
    }

    public void setUnRadius(int unradius) {
        this.unselectedRadius = unradius;
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    public void setSpacing(int spacing){
        this.spacing = spacing;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // x tracks a circle's center or the bar's left edge, and y is the shared center line. With
        // defaults, count 3 and position 1 give a circle at 3, a bar from 12 to 15 and a circle at
        // 24, each 6 dp apart edge to edge.
        int x = 0, y = unselectedRadius + 5;
        for(int i = 0; i < count; i++){
            if(i == 0 && i != position)x += unselectedRadius;
            else if(i == 0 && i == position);
            else if(i > 0 && i == position)x += unselectedRadius + spacing;
            else if(i > 0 && i ==position + 1)x += lineWidth + spacing + unselectedRadius;
            else x += unselectedRadius * 2 + spacing;

            if(i == position){
                paint.setColor(selectedColor);
                canvas.drawRoundRect(
                        CommonUtils.dpToPxFloatWithContext(getContext(), x),
                        CommonUtils.dpToPxFloatWithContext(getContext(), (y - lineHeight / 2)),
                        CommonUtils.dpToPxFloatWithContext(getContext(), (lineWidth + x)),
                        CommonUtils.dpToPxFloatWithContext(getContext(), (lineHeight / 2 + y)),
                        CommonUtils.dpToPxFloatWithContext(getContext(), lineHeight / 2),
                        CommonUtils.dpToPxFloatWithContext(getContext(), lineHeight / 2), paint);
            }else {
                paint.setColor(unselectedColor);
                canvas.drawCircle(
                        CommonUtils.dpToPxIntWithContext(getContext(), x), CommonUtils.dpToPxIntWithContext(getContext(), y),
                        CommonUtils.dpToPxIntWithContext(getContext(), unselectedRadius), paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With defaults and count 3: 6 * 2 + 3 + 12 = 27 dp, which is the last circle's right
        // edge.
        int width = (unselectedRadius * 2 * (count - 1)) + (lineWidth) + (spacing * (count-1));
        int base_height = unselectedRadius > selectedRadius ? unselectedRadius : selectedRadius;
        // The center line sits radius + 5 from the top, leaving 8 dp below the circles.
        int height = base_height * 2 + 13;
        setMeasuredDimension(CommonUtils.dpToPxIntWithContext(getContext(), width), CommonUtils.dpToPxIntWithContext(getContext(), height));
    }

    public FindLeadingPointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(0, 0);
    }
}
