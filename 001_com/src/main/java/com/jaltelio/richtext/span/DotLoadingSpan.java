/*
 * Draws a horizontal row of five filled dots as a replacement span that stands in for its text.
 * The constructor reads every dimension once through loadDimensions; if no ApplicationContext
 * instance exists, all of them stay 0. getSize and draw both call computeBounds for a box that is
 * almost as wide as the screen: getSize returns its right edge as the span width and sets the line
 * metrics, while draw moves the canvas and hands off to drawDots, which works in that box's local
 * coordinates.
 */
package com.jaltelio.richtext.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.richtext.TaggedSpan;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class DotLoadingSpan extends ReplacementSpan {

    /**
     * Chooses the vertical placement in draw: 1 centers the dots on the line, 2 pins them to the
     * line top, and any other value keeps them on the line bottom.
     */
    protected int alignment = 1;
    protected int marginLeft = 0;
    protected int marginHorizontal = 0;
    protected int verticalPadding = 0;
    protected int dotsWidth = 0;
    protected int dotGap = 0;
    float dotRadius;

    public DotLoadingSpan() {
        AppMethodBeat.i(121380);
        loadDimensions();
        AppMethodBeat.o(121380);
    }

    private void drawDots(Canvas canvas) {
        AppMethodBeat.i(121389);
        Rect bounds = computeBounds();
        int width = bounds.width();
        int height = bounds.height();
        float centerX = width/2f;
        // The first and last dots sit dotsWidth apart, centred on the box; the middle three are
        // placed at steps of one diameter plus dotGap from the left dot.
        float startX = centerX - dotsWidth/2f;
        float endX = centerX + dotsWidth/2f;
        // The dot centres are one radius above the box bottom, so the dots rest on that edge.
        float centerY = height - dotRadius;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffd5d8db);
        canvas.drawCircle(startX,centerY,dotRadius,paint);
        canvas.drawCircle(startX + 1 * (dotGap + dotRadius*2),centerY,dotRadius,paint);
        canvas.drawCircle(startX  + 2 * (dotGap + dotRadius*2),centerY,dotRadius,paint);
        canvas.drawCircle(startX + 3 * (dotGap + dotRadius*2),centerY,dotRadius,paint);
        canvas.drawCircle(endX,centerY,dotRadius,paint);
        AppMethodBeat.o(121389);
    }

    private Rect computeBounds() {
        AppMethodBeat.i(121384);
        // The box height comes from a separate dimension, not from dotRadius.
        int dotSize = ApplicationContext.getInstance().getResources().getDimensionPixelSize(TaggedSpan.length_4);
        // The horizontal margins come off both sides. For example, a 1080 px screen with
        // marginHorizontal 48 and marginLeft 0 gives a width of 984, so the box is (0, 0, 984,
        // dotSize).
        int width = (ScreenUtil.getScreenWidth() - marginHorizontal * 2 - marginLeft * 2);
        int height = dotSize;
        Rect rect = new Rect(marginLeft, 0, width + marginLeft, height);
        AppMethodBeat.o(121384);
        return rect;
    }


    private void loadDimensions() {
        AppMethodBeat.i(121381);
        if (ApplicationContext.getInstance() != null) {
            marginHorizontal = ApplicationContext.getInstance().getResources().getDimensionPixelSize(TaggedSpan.length_16);
            marginLeft = ApplicationContext.getInstance().getResources().getDimensionPixelSize(TaggedSpan.length_0);
            // The gap between dots reuses the horizontal margin value rather than a dimension of
            // its own.
            dotGap = marginHorizontal;
            dotsWidth = ApplicationContext.getInstance().getResources().getDimensionPixelSize(TaggedSpan.length_84);
            verticalPadding = ApplicationContext.getInstance().getResources().getDimensionPixelSize(TaggedSpan.length_16);
            dotRadius = ApplicationContext.getInstance().getResources().getDimensionPixelSize(TaggedSpan.length_2);
        }
        AppMethodBeat.o(121381);
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        AppMethodBeat.i(121387);
        Rect bounds = computeBounds();

        canvas.save();
        int position;
        int transY = bottom - bounds.bottom; // Align bottom by default

        // 1: centered, 2: top
        if (alignment == 1) {
            // With top 0, bottom 100 and a box bottom of 12, position is 50 and transY is 44, so
            // the 12 px box sits centred around y 50.
            position = bottom - (bottom - top) / 2;
            transY = position - bounds.bottom / 2;
        } else if (alignment == 2) {
            transY = top;
        }

        canvas.translate(x, transY);
        drawDots(canvas);

        canvas.restore();
        AppMethodBeat.o(121387);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        AppMethodBeat.i(121385);
        Rect bounds = computeBounds();
        // The space below the dots is twice the space above, so the reserved line height is uneven
        // around the dots.
        int topPadding = verticalPadding;
        int bottomPadding = verticalPadding * 2;

        if (fm != null) {
            // ascent and descent set the line height. For example, a box bottom of 40 and
            // verticalPadding of 10 give ascent -50 and descent 20.
            fm.ascent = -(bounds.bottom) - topPadding;
            fm.descent = bottomPadding;

            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The width includes the marginLeft offset, because it is the box's right edge and not its
        // width.
        int right = bounds.right;
        AppMethodBeat.o(121385);
        return right;
    }
}
