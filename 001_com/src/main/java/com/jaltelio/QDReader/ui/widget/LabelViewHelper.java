/*
 * Draws a diagonal ribbon label across one corner of a host view. The constructor reads size,
 * text, colours, visibility and corner from styled attributes, and draw() turns them into a thick
 * stroked line across the chosen corner with the text laid along it. The host view supplies the
 * canvas and its current width and height by calling draw from its own drawing pass. Each setter
 * changes one field and invalidates the given view only when the value differs, so the next draw
 * picks it up. Width, height and text size are held in pixels; the dp getters and the width and
 * height setters convert through the display density.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ViewStyleables;
import com.tencent.matrix.trace.core.AppMethodBeat;

@Deprecated
public class LabelViewHelper {
    private int position;
    private String text;
    private int textColor;
    private int textSize;
    private boolean visible;
    private int backgroundColor;
    private int width;
    private int height;
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private Paint strokePaint;
    private Paint trianglePaint;
    private Paint textPaint;
    private Path linePath;
    private Path trianglePath;
    private Rect textBounds;
    private int alpha;
    private Context context;

    public LabelViewHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        AppMethodBeat.i(12728);
        this.context = context;
        // Indices 0 to 7 below are positions in the ViewStyleables.LabelView array, so they must
        // stay in step with that array's order; each default applies when its attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.LabelView, defStyleAttr, 0);
        width = typedArray.getDimensionPixelSize(1, dpToPx(40F));
        height = typedArray.getDimensionPixelSize(2, dpToPx(20F));
        text = typedArray.getString(4);
        backgroundColor = typedArray.getColor(0, 0x9F27CDC0);
        textSize = typedArray.getDimensionPixelSize(6, dpToPx(14F));
        textColor = typedArray.getColor(5, 0xFFFFFFFF);
        visible = typedArray.getBoolean(7, true);
        // Position selects the corner, 1 to 4; the default of 1 is also the only corner for which
        // draw fills a background triangle.
        position = typedArray.getInteger(3, 1);
        typedArray.recycle();

        strokePaint = new Paint();
        strokePaint.setDither(true);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        trianglePaint = new Paint();
        trianglePaint.setDither(true);
        trianglePaint.setAntiAlias(true);


        linePath = new Path();
        linePath.reset();

        trianglePath = new Path();
        trianglePath.reset();

        textPaint = new Paint();
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);

        textBounds = new Rect();
        AppMethodBeat.o(12728);
    }

    /**
     * Sets the ribbon's end points so that each corner gets a 45-degree line cutting
     * trianglePadding pixels along both edges. For position 1 with padding 100 the line runs from
     * (0,100) to (100,0). Positions 1 and 4 run upward from left to right, while 2 and 3 run
     * downward, which fixes the direction the text reads in.
     */
    private void computeLinePoints(float trianglePadding, int viewWidth, int viewHeight) {
        switch (position) {
            case 1:
                startX = 0;
                startY = trianglePadding;
                endX = trianglePadding;
                endY = 0;
                break;
            case 2:
                startX = viewWidth - trianglePadding;
                startY = 0;
                endX = viewWidth;
                endY = trianglePadding;
                break;
            case 3:
                startX = 0;
                startY = viewHeight - trianglePadding;
                endX = trianglePadding;
                endY = viewHeight;
                break;
            case 4:
                startX = viewWidth - trianglePadding;
                startY = viewHeight;
                endX = viewWidth;
                endY = viewHeight - trianglePadding;
                break;
            // Any other position leaves the points from the previous call, or zero before the
            // first call, in place; setPosition rejects such values, but the value read from XML
            // is not checked.
            default:
                break;
        }
    }

    private int dpToPx(float value) {
        AppMethodBeat.i(12871);
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 40dp at density 2.0
        // gives 80.5, kept as 80.
        int result = (int) (value * density + 0.5F);
        AppMethodBeat.o(12871);
        return result;
    }

    private int pxToDp(float value) {
        AppMethodBeat.i(12874);
        float density = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 80px at density 2.0 gives 40.5, returned as 40.
        int result = (int) (value / density + 0.5F);
        AppMethodBeat.o(12874);
        return result;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getHeightDp() {
        AppMethodBeat.i(12884);
        int heightDp = pxToDp(height);
        AppMethodBeat.o(12884);
        return heightDp;
    }

    public int getWidthDp() {
        AppMethodBeat.i(12891);
        int widthDp = pxToDp(width);
        AppMethodBeat.o(12891);
        return widthDp;
    }

    public int getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSizeDp() {
        AppMethodBeat.i(12952);
        int textSizeDp = pxToDp(textSize);
        AppMethodBeat.o(12952);
        return textSizeDp;
    }

    public boolean isVisible() {
        return visible;
    }

    public void draw(Canvas canvas, int viewWidth, int viewHeight) {
        AppMethodBeat.i(12773);
        if (!visible || text == null) {
            AppMethodBeat.o(12773);
            return;
        }
        // The line sits the label width plus half its height from the corner, because the stroke
        // extends height/2 to either side of it. With width 80 and height 40 this is 100.
        float trianglePadding = width + height / 2F;
        computeLinePoints(trianglePadding, viewWidth, viewHeight);
        // The ribbon stroke takes a fixed colour resource; backgroundColor is used only for the
        // top-left triangle.
        strokePaint.setColor(ContextCompat.getColor(context, R.color.a3b));
        trianglePaint.setColor(backgroundColor);
        if (alpha != 0) {
            strokePaint.setAlpha(alpha);
        }
        // A stroke width equal to the label height makes the line a band height pixels thick,
        // centred on the diagonal.
        strokePaint.setStrokeWidth(height);
        // The reused path is reset on every draw because it also serves as the baseline for
        // drawTextOnPath below.
        linePath.reset();
        linePath.moveTo(startX, startY);
        linePath.lineTo(endX, endY);
        linePath.close();
        canvas.drawPath(linePath, strokePaint);
        if (position == 1) {
            //左上角画直角三角形
            trianglePath.reset();
            trianglePath.moveTo(0, 0);
            trianglePath.lineTo(viewWidth, 0);
            trianglePath.lineTo(0, viewHeight);
            trianglePath.close();
            canvas.drawPath(trianglePath, trianglePaint);
        }
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Centres the text on the diagonal, whose length is trianglePadding*sqrt(2), so its
        // midpoint lies at half that. With padding 100 and text 40px wide, 70.7 - 20 gives an
        // offset of 50.7 along the path.
        float textX = trianglePadding * 1.4142135F / 2.0F - textBounds.width() / 2;
        // Text longer than the diagonal would give a negative offset, so it is pinned to the start
        // of the path instead.
        if (textX < 0) {
            textX = 0;
        }
        // A vertical offset of half the text height moves the baseline below the path, roughly
        // centring the glyphs within the stroked band.
        canvas.drawTextOnPath(text, linePath, textX, textBounds.height() / 2, textPaint);
        AppMethodBeat.o(12773);
    }

    public void setBackgroundColor(View view, int backgroundColor) {
        AppMethodBeat.i(12926);
        if (this.backgroundColor != backgroundColor) {
            this.backgroundColor = backgroundColor;
            view.invalidate();
        }
        AppMethodBeat.o(12926);
    }

    /**
     * The argument is taken in dp, converted, and compared in pixels, so only a change that
     * survives rounding invalidates; setHeight behaves the same way.
     */
    public void setWidth(View view, int width) {
        AppMethodBeat.i(12889);
        if (this.width != dpToPx(width)) {
            this.width = dpToPx(width);
            view.invalidate();
        }
        AppMethodBeat.o(12889);
    }

    public void setHeight(View view, int height) {
        AppMethodBeat.i(12880);
        if (this.height != dpToPx(height)) {
            this.height = dpToPx(height);
            view.invalidate();
        }
        AppMethodBeat.o(12880);
    }

    public void setPosition(View view, int position) {
        AppMethodBeat.i(12907);
        // Values outside 1 to 4 are ignored without notice, and the corner keeps its previous
        // value.
        if (this.position != position && position <= 4 && position >= 1) {
            this.position = position;
            view.invalidate();
        }
        AppMethodBeat.o(12907);
    }

    public void setText(View view, String text) {
        AppMethodBeat.i(12945);
        // A null current text always counts as a change; setting the text to null makes draw skip
        // the label entirely.
        if (this.text == null || !this.text.equals(text)) {
            this.text = text;
            view.invalidate();
        }
        AppMethodBeat.o(12945);
    }

    public void setTextColor(View view, int textColor) {
        AppMethodBeat.i(12918);
        if (this.textColor != textColor) {
            this.textColor = textColor;
            view.invalidate();
        }
        AppMethodBeat.o(12918);
    }

    public void setTextSize(View view, int textSize) {
        AppMethodBeat.i(12957);
        if (this.textSize != textSize) {
            this.textSize = textSize;
            view.invalidate();
        }
        AppMethodBeat.o(12957);
    }

    public void setVisible(View view, boolean visible) {
        AppMethodBeat.i(12899);
        if (this.visible != visible) {
            this.visible = visible;
            view.invalidate();
        }
        AppMethodBeat.o(12899);
    }
}
