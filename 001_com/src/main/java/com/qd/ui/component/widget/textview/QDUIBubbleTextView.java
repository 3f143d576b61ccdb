/*
 * Draws the view's text centered in a bubble. The constructor sets the bubble_shape_bg background,
 * a white text color, a default size and the app typeface. onMeasure fixes the view size from the
 * measure specs, and onDraw paints the text itself instead of using TextView's text drawing. The
 * text size is chosen at every draw from the text length: 1, 2, or any other length.
 */
package com.qd.ui.component.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.qd.ui.component.util.ViewUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.DimenRes2;
import app.resources.DrawableResources;
import app.resources.ResourceHub;

public class QDUIBubbleTextView extends AppCompatTextView {
    /**
     * Applied to the paint in every onDraw, so a color set from XML or with setTextColor does not
     * change the drawn text.
     */
    private int textColor;
    private float measuredWidth;//view的宽
    private float measuredHeight;//view的高
    /**
     * Used for both dimensions whenever the matching spec mode is AT_MOST.
     */
    private int defaultSize;

    public QDUIBubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDUIBubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(109962);
        initView();
        AppMethodBeat.o(109962);
    }

    private void initView() {
        AppMethodBeat.i(109974);
        defaultSize = getResources().getDimensionPixelSize(DimenRes2.length_16);
        textColor = Color.parseColor("#FFFFFF");
        ViewUtils.setBackgroundCompat(this, ResourceHub.getDrawableById(DrawableResources.bubble_shape_bg));
        applyFontStyle();
        AppMethodBeat.o(109974);
    }

    /**
     * 应用字体
     */
    private void applyFontStyle() {
        AppMethodBeat.i(109983);
        Typeface typeface = getTypeface();
        int typefaceType = typeface != null ? typeface.getStyle() : Typeface.NORMAL;
        switch (typefaceType) {
            case Typeface.NORMAL:
                if (ResourceHub.getRegularTypeface() != null) {
                    setTypeface(ResourceHub.getRegularTypeface());
                }
                setLineSpacing(0f, 1.1f);
                break;
            case Typeface.BOLD:
                Typeface typeface1 = ResourceHub.getBoldTypeface();
                if (typeface1 != null) {
                    setTypeface(typeface1);
                }
                setLineSpacing(0f, 0.9f);
                break;
        }
        AppMethodBeat.o(109983);
    }

    private float getTextVerticalOffset() {
        AppMethodBeat.i(110037);
        // ascent is negative and descent positive, so the sum is negative when the glyphs sit
        // mostly above the baseline. Example: ascent -10 and descent 3 give -7.
        float offset = getPaint().getFontMetrics().descent + getPaint().getFontMetrics().ascent;
        AppMethodBeat.o(110037);
        return offset;
    }

    private float getBubbleTextSize() {
        AppMethodBeat.i(110027);
        float size;
        int length = getText().toString().length();
        // A length of 0 falls into the default branch, the same as a length of 3 or more.
        switch (length) {
            case 1:
                size = getResources().getDimensionPixelSize(DimenRes2.qd_fontsize_10);
                break;
            case 2:
                size = getResources().getDimensionPixelSize(DimenRes2.qd_fontsize_8);
                break;
            default:
                size = getResources().getDimensionPixelSize(DimenRes2.qd_fontsize_6);
                break;
        }
        AppMethodBeat.o(110027);
        return size;
    }

    private float getTextWidth() {
        AppMethodBeat.i(110033);
        float width = getPaint().measureText(getText().toString());
        AppMethodBeat.o(110033);
        return width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(110012);
        TextPaint paint = getPaint();
        paint.setColor(textColor);
        // The size is set before getTextWidth and getTextVerticalOffset run, because both read
        // this same paint.
        paint.setTextSize(getBubbleTextSize());
        float x, y;
        // getWidth() / 2 is integer division, done before subtracting half the measured text
        // width.
        x = getWidth() / 2 - (getTextWidth()) / 2;
        // Subtracting half the offset centers the glyph box. With offset -7 and height 40, the
        // baseline goes to 23.5.
        y = getHeight() / 2 - getTextVerticalOffset() / 2;
        // super.onDraw is not called, so TextView's own text drawing is skipped. The background is
        // drawn by View before onDraw.
        canvas.drawText(getText().toString(), x, y, paint);
        AppMethodBeat.o(110012);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(110001);
        // super runs first; its result is then replaced by setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (wSpecMode) {
            case MeasureSpec.AT_MOST:
                // AT_MOST, typical for wrap_content, ignores the given limit and uses defaultSize.
                measuredWidth = defaultSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.EXACTLY:
                measuredWidth = wSpecSize;
                break;
        }
        switch (hSpecMode) {
            case MeasureSpec.AT_MOST:
                measuredHeight = defaultSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.EXACTLY:
                measuredHeight = hSpecSize;
                break;
        }
        // Fractional sizes round up.
        setMeasuredDimension((int) Math.ceil(measuredWidth), (int) Math.ceil(measuredHeight));
        AppMethodBeat.o(110001);
    }
}
