/*
 * Draws one filled circle, 3.5 dp in radius by default, centered in a fixed 10 by 10 dp square.
 * When a positive border width has been set, a circle 1 dp larger in the theme's white background
 * color is drawn under it and shows as a ring. Each setter redraws the view.
 */
package com.jaltelio.QDReader.framework.widget.customerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.qd.ui.component.util.CommonUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.ColorResources;
import app.resources.ResourceHub;

public class SmallDotsView extends View {
    /**
     * dotRadius is in dp; only whether borderWidth is positive is checked when drawing, and its
     * size is never used.
     */
    private float dotRadius = 3.5f, borderWidth = 0;
    private int dotsColor = Color.parseColor("#FF3F59");

    public SmallDotsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(81287);
        AppMethodBeat.o(81287);
    }

    public SmallDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(81284);
        AppMethodBeat.o(81284);
    }

    public SmallDotsView(Context context) {
        super(context);
        AppMethodBeat.i(81281);
        AppMethodBeat.o(81281);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(81292);
        super.onDraw(canvas);

        Paint circle = new Paint();

        circle.setColor(dotsColor);

        circle.setAntiAlias(true);

        // Half of the 10 dp square from onMeasure, used as both center coordinates, so this value
        // and desiredSize must be changed together.
        int half = CommonUtils.dpToPx(getContext(), 5);

        if (borderWidth > 0) {
            Paint border = new Paint();
            border.setAntiAlias(true);
            border.setColor(
                    ResourceHub.getColorValueFor(getContext(), ColorResources.background_bw_white));
            // The ring is drawn first, at dotRadius + 1 (4.5 dp with the default radius), so the
            // dot painted over it leaves a 1 dp band visible.
            canvas.drawCircle(half, half,
                    CommonUtils.dpToPxFloat(dotRadius + 1), border);
        }

        canvas.drawCircle(half, half,
                CommonUtils.dpToPxFloat(dotRadius), circle);

        AppMethodBeat.o(81292);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(81296);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int desiredSize, measuredSize;

        // Fixed size in dp; the measure specs passed in are ignored.
        desiredSize = 10;

        measuredSize = CommonUtils.dpToPx(getContext(), desiredSize);

        setMeasuredDimension(measuredSize, measuredSize);
        AppMethodBeat.o(81296);
    }

    public void setBorderWidth(int diameter) {
        AppMethodBeat.i(81295);
        // Any positive value turns the ring on; zero or a negative value turns it off.
        borderWidth = diameter;
        invalidate();
        AppMethodBeat.o(81295);
    }

    public void setDotsColor(int color) {
        AppMethodBeat.i(81293);
        dotsColor = color;
        invalidate();
        AppMethodBeat.o(81293);
    }
}
