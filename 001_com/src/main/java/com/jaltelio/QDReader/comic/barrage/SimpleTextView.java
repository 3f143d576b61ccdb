/*
 * Minimal text view that hands measuring and drawing of its CharSequence to a BarrageTextDrawer
 * and keeps only a TextPaint, the text and a current color itself. The text, size and gravity
 * setters mark the drawer dirty and request layout and/or redraw only when the value actually
 * changes. onMeasure takes its size from the drawer. onDraw paints with the current color and
 * passes isHighlighted, which subclasses can override.
 */
package com.jaltelio.QDReader.comic.barrage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class SimpleTextView extends View {
    private final TextPaint paint;

    private CharSequence text = "";
    /**
     * Shared with subclasses. It holds gravity and the measured size, and its dirty flag is set by
     * every setter that changes text, size or gravity.
     */
    protected BarrageTextDrawer layout;
    private int currentColor;
    private ColorStateList textColors;


    @Override
    @Deprecated
    public void setBackground(Drawable background) {
        AppMethodBeat.i(98756);

        super.setBackground(background);

        AppMethodBeat.o(98756);
    }

    @Override
    @Deprecated
    public void setBackgroundResource(int resid) {
        AppMethodBeat.i(98757);

        super.setBackgroundResource(resid);

        AppMethodBeat.o(98757);
    }

    public SimpleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(98730);

        Resources res = getResources();
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Density is copied from the display metrics before the drawer is created.
        paint.density = res.getDisplayMetrics().density;
        layout = new BarrageTextDrawer(this);

        AppMethodBeat.o(98730);
    }

    /**
     * 是否高亮
     */
    protected boolean isHighlighted() {
        return false;
    }

    private void updateTextColor() {
        AppMethodBeat.i(98748);

        // Picks the color for the current drawable state, 0 if none matches, and redraws only when
        // it differs.
        int color = textColors.getColorForState(getDrawableState(), 0);

        if (color != currentColor) {
            currentColor = color;
            invalidate();
        }

        AppMethodBeat.o(98748);
    }

    public void setGravity(int gravity) {
        AppMethodBeat.i(98734);

        if (layout.position.gravity != gravity) {
            layout.position.gravity = gravity;
            layout.dirty = true;
            invalidate();
        }

        AppMethodBeat.o(98734);
    }

    /**
     * Sets the TextView's text content
     */
    public final void setText(CharSequence text) {
        AppMethodBeat.i(98736);

        // Skips an identical reference, and a null that would replace text that is already empty.
        // Null is stored as empty, so setText(null) on "abc" leaves "" and triggers a relayout.
        if (this.text != text && (text != null || !"".equals(this.text))) {
            this.text = text;
            if (text == null) {
                this.text = "";
            }

            layout.dirty = true;
            requestLayout();
            invalidate();
        }

        AppMethodBeat.o(98736);
    }

    public void setTextColor(int color) {
        AppMethodBeat.i(98746);

        // Wraps the single color in a state list, so every drawable state resolves to it.
        textColors = ColorStateList.valueOf(color);
        updateTextColor();

        AppMethodBeat.o(98746);
    }

    /**
     * Sets the TextView's text size
     *
     * @param size Size in SP unit.
     */
    public void setTextSize(float size) {
        AppMethodBeat.i(98740);

        setTextSizeUnit(TypedValue.COMPLEX_UNIT_SP, size);

        AppMethodBeat.o(98740);
    }

    private void setRawTextSize(float size) {
        AppMethodBeat.i(98744);

        // Exact float comparison; an unchanged size causes no relayout.
        if (size != paint.getTextSize()) {
            paint.setTextSize(size);
            layout.dirty = true;
            requestLayout();
            invalidate();
        }

        AppMethodBeat.o(98744);
    }

    public void setTextSizeUnit(int unit, float size) {
        AppMethodBeat.i(98742);
        Context context = getContext();
        Resources res;
        // Without a context, system resources supply the display metrics for the conversion.
        if (context == null) {
            res = Resources.getSystem();
        } else {
            res = context.getResources();
        }
        // Converts to pixels, e.g. 14 sp at a scaled density of 3 becomes 42 px.
        float originalSize = TypedValue.applyDimension(unit, size, res.getDisplayMetrics());

        setRawTextSize(originalSize);
        AppMethodBeat.o(98742);
    }

    public Paint getPaint() {
        return paint;
    }

    public final CharSequence getText() {
        return this.text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(98755);

        // currentColor is the value updateTextColor last resolved from textColors.
        paint.setColor(currentColor);

        layout.draw(canvas, this.text, paint, isHighlighted());

        AppMethodBeat.o(98755);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        AppMethodBeat.i(98753);
        super.onLayout(changed, left, top, right, bottom);

        AppMethodBeat.o(98753);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(98751);

        // The drawer computes a size from the specs, text and paint, and that size is reported as
        // the measured dimension.
        layout.measure(widthMeasureSpec, heightMeasureSpec, this.text, paint);

        BarrageTextDrawer.TextSize layoutSize = layout.size;
        setMeasuredDimension(layoutSize.width, layoutSize.height);

        AppMethodBeat.o(98751);
    }
}
