/*
 * Draws a piece of text as a drawable, either through a StaticLayout as wide as the text's
 * measured width or, when textPath is set, along that path. The constructor takes size, typeface
 * family, style and colours from the theme's text appearance, falling back to 15 px and a single
 * colour. Each change of text, size or typeface rebuilds the layout in updateLayout, which also
 * sets textBounds and with it the intrinsic size. The text colour is picked from a ColorStateList
 * for the current drawable state and is updated on state changes.
 */
package com.jaltelio.QDReader.widget.drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class TextDrawable extends Drawable {
    /**
     * Single theme attribute whose value is read as a style resource id.
     */
    private static final int[] TEXT_APPEARANCE_ATTRS = new int[]{16842804};
    /**
     * Attributes read from that style; the loop below treats index 0 as text size, 1 as typeface
     * family, 2 as style and 3 as colours.
     */
    private static final int[] TEXT_ATTRS = new int[]{16842901, 16842902, 16842903, 16842904};
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout layout;
    /**
     * Never null, because setText replaces null with an empty string.
     */
    private CharSequence text = "";
    private ColorStateList textColors;
    private Path textPath;
    /**
     * Set by updateLayout to the layout's size and by onBoundsChange to the bounds;
     * getIntrinsicWidth and getIntrinsicHeight report it.
     */
    private Rect textBounds;
    private TextPaint textPaint;
    private Resources resources;

    public TextDrawable(Context context) {
        Typeface typeface = null;
        AppMethodBeat.i(108132);
        this.resources = context.getResources();
        this.textBounds = new Rect();
        this.textPaint = new TextPaint(1);
        this.textPaint.density = this.resources.getDisplayMetrics().density;
        this.textPaint.setDither(true);
        TypedArray appearanceAttrs = context.getTheme().obtainStyledAttributes(TEXT_APPEARANCE_ATTRS);
        // -1 marks a theme without the attribute; in that case no style is read and the defaults
        // below stand.
        int resourceId = appearanceAttrs.getResourceId(0, -1);
        appearanceAttrs.recycle();
        TypedArray textAttrs = resourceId != -1 ? context.obtainStyledAttributes(resourceId, TEXT_ATTRS) : null;
        ColorStateList colorStateList = null;
        int typefaceIndex = -1;
        int textStyle = -1;
        // Fallback in pixels, used when the style gives no size.
        int textSize = 15;
        int i;
        if (textAttrs != null) {
            // getIndex yields only the attributes the style actually defines, so any missing one
            // keeps its -1 or default value.
            for (i = 0; i < textAttrs.getIndexCount(); i++) {
                int index = textAttrs.getIndex(i);
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index == 3) {
                                colorStateList = textAttrs.getColorStateList(index);
                            }
                        } else {
                            textStyle = textAttrs.getInt(index, textStyle);
                        }
                    } else {
                        typefaceIndex = textAttrs.getInt(index, typefaceIndex);
                    }
                } else {
                    textSize = textAttrs.getDimensionPixelSize(index, textSize);
                }
            }
            textAttrs.recycle();
        }
        if (colorStateList == null) {
            colorStateList = ColorStateList.valueOf(-16777216);
        }
        // The colour is set before the size because setTextSizePx may rebuild the layout, which
        // measures with the paint.
        setTextColorList(colorStateList);
        setTextSizePx(textSize);
        // Family values 1, 2 and 3 map to sans-serif, serif and monospace. Any other value leaves
        // the typeface null, so applyTypefaceAndStyle falls back to the default typeface for the
        // style.
        if (typefaceIndex != 1) {
            if (typefaceIndex != 2) {
                if (typefaceIndex == 3) {
                    typeface = Typeface.MONOSPACE;
                }
            } else {
                typeface = Typeface.SERIF;
            }
        } else {
            typeface = Typeface.SANS_SERIF;
        }
        applyTypefaceAndStyle(typeface, textStyle);
        AppMethodBeat.o(108132);
    }

    private void updateLayout() {
        AppMethodBeat.i(108187);
        // Path mode builds no layout and empties the bounds, so both intrinsic sizes report -1.
        if (this.textPath != null) {
            this.layout = null;
            this.textBounds.setEmpty();
        } else {
            // The width is the measured width rounded up, so only explicit line breaks start new
            // lines. For empty text the width is 0, textBounds is empty, and both intrinsic sizes
            // report -1.
            this.layout = new StaticLayout(this.text, this.textPaint, (int) Math.ceil((double) Layout.getDesiredWidth(this.text, this.textPaint)), this.alignment, 1.0f, 0.0f, false);
            this.textBounds.set(0, 0, this.layout.getWidth(), this.layout.getHeight());
        }
        invalidateSelf();
        AppMethodBeat.o(108187);
    }

    private void setTextSizePx(float textSize) {
        AppMethodBeat.i(108141);
        // Rebuilds only when the size actually differs from the paint's.
        if (textSize != this.textPaint.getTextSize()) {
            this.textPaint.setTextSize(textSize);
            updateLayout();
        }
        AppMethodBeat.o(108141);
    }

    private boolean updateColorForState(int[] stateSet) {
        AppMethodBeat.i(108190);
        // The second argument, -1, is what the list returns when it holds no colour for stateSet.
        int colorForState = this.textColors.getColorForState(stateSet, -1);
        // Returns true only on a real change, which onStateChange passes on to tell the caller
        // that the look changed.
        if (this.textPaint.getColor() != colorForState) {
            this.textPaint.setColor(colorForState);
            AppMethodBeat.o(108190);
            return true;
        }
        AppMethodBeat.o(108190);
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        AppMethodBeat.i(108210);
        Rect bounds = getBounds();
        // The translation to the bounds origin is undone by restoreToCount, so the caller's canvas
        // matrix is left as it was.
        int save = canvas.save();
        canvas.translate((float) bounds.left, (float) bounds.top);
        if (this.textPath == null) {
            this.layout.draw(canvas);
        } else {
            // Path mode draws the plain string, so any spans in the text are not applied.
            canvas.drawTextOnPath(this.text.toString(), this.textPath, 0.0f, 0.0f, this.textPaint);
        }
        canvas.restoreToCount(save);
        AppMethodBeat.o(108210);
    }

    public void setText(CharSequence charSequence) {
        AppMethodBeat.i(108133);
        if (charSequence == null) {
            charSequence = "";
        }
        this.text = charSequence;
        updateLayout();
        AppMethodBeat.o(108133);
    }

    public void setTextColor(int color) {
        AppMethodBeat.i(108168);
        setTextColorList(ColorStateList.valueOf(color));
        AppMethodBeat.o(108168);
    }

    public void setTextColorList(ColorStateList colorStateList) {
        AppMethodBeat.i(108172);
        this.textColors = colorStateList;
        // The new list is applied to the paint at once for the current state; nothing here calls
        // invalidateSelf.
        updateColorForState(getState());
        AppMethodBeat.o(108172);
    }

    public void setTextSize(int unit, float size) {
        AppMethodBeat.i(108138);
        // Converts to pixels with the display metrics; for example, 10 in dip units at density 2
        // gives 20 px.
        setTextSizePx(TypedValue.applyDimension(unit, size, this.resources.getDisplayMetrics()));
        AppMethodBeat.o(108138);
    }

    public void setTypeface(Typeface typeface) {
        AppMethodBeat.i(108153);
        // An identity check, so passing the same Typeface instance again does not rebuild the
        // layout.
        if (this.textPaint.getTypeface() != typeface) {
            this.textPaint.setTypeface(typeface);
            updateLayout();
        }
        AppMethodBeat.o(108153);
    }

    @Override
    public int getIntrinsicHeight() {
        AppMethodBeat.i(108197);
        // -1 tells callers there is no intrinsic height, as with empty text or path mode.
        if (this.textBounds.isEmpty()) {
            AppMethodBeat.o(108197);
            return -1;
        }
        int height = this.textBounds.bottom - this.textBounds.top;
        AppMethodBeat.o(108197);
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        AppMethodBeat.i(108201);
        if (this.textBounds.isEmpty()) {
            AppMethodBeat.o(108201);
            return -1;
        }
        int width = this.textBounds.right - this.textBounds.left;
        AppMethodBeat.o(108201);
        return width;
    }

    @Override
    public int getOpacity() {
        AppMethodBeat.i(108222);
        int opacity = PixelFormat.TRANSLUCENT;
        AppMethodBeat.o(108222);
        return opacity;
    }

    public void applyTypefaceAndStyle(Typeface typeface, int style) {
        AppMethodBeat.i(108162);
        // Style bits follow Typeface, where 1 is bold and 2 is italic.
        if (style > 0) {
            Typeface styledTypeface;
            if (typeface == null) {
                styledTypeface = Typeface.defaultFromStyle(style);
            } else {
                styledTypeface = Typeface.create(typeface, style);
            }
            setTypeface(styledTypeface);
            // Style bits the typeface cannot provide are emulated on the paint.
            int fakeStyle = ~(styledTypeface != null ? styledTypeface.getStyle() : 0) & style;
            boolean fakeItalic = false;
            // Example: style 3 on a typeface that provides only bold leaves 3 & ~1 = 2, so fake
            // bold stays off and the skew below becomes -0.25 for italic.
            this.textPaint.setFakeBoldText((fakeStyle & 1) != 0);
            TextPaint textPaint = this.textPaint;
            float skewX = 0.0f;
            if ((fakeStyle & 2) != 0) {
                fakeItalic = true;
            }
            if (fakeItalic) {
                skewX = -0.25f;
            }
            textPaint.setTextSkewX(skewX);
        } else {
            // A style of 0 or below clears any fake bold or skew left by an earlier call.
            this.textPaint.setFakeBoldText(false);
            this.textPaint.setTextSkewX(0.0f);
            setTypeface(typeface);
        }
        AppMethodBeat.o(108162);
    }

    @Override
    public boolean isStateful() {
        AppMethodBeat.i(108193);
        // The constructor always sets a non-null list, falling back to a single colour.
        boolean isStateful = this.textColors.isStateful();
        AppMethodBeat.o(108193);
        return isStateful;
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        AppMethodBeat.i(108191);
        // The bounds replace the layout size, so the intrinsic sizes follow the bounds until the
        // next updateLayout.
        this.textBounds.set(rect);
        AppMethodBeat.o(108191);
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        AppMethodBeat.i(108195);
        boolean updateColorForState = updateColorForState(stateSet);
        AppMethodBeat.o(108195);
        return updateColorForState;
    }

    @Override
    public void setAlpha(int alpha) {
        AppMethodBeat.i(108217);
        // Writes only when the value changes; no invalidateSelf is called here.
        if (this.textPaint.getAlpha() != alpha) {
            this.textPaint.setAlpha(alpha);
        }
        AppMethodBeat.o(108217);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        AppMethodBeat.i(108229);
        if (this.textPaint.getColorFilter() != colorFilter) {
            this.textPaint.setColorFilter(colorFilter);
        }
        AppMethodBeat.o(108229);
    }
}
