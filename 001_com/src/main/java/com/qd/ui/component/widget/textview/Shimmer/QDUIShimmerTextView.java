package com.qd.ui.component.widget.textview.Shimmer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * TextView whose text paint gets a sliding linear gradient from ShimmerHelper. The gradient is
 * built only once the view has a size, and the primary color follows the text color.
 */
public class QDUIShimmerTextView extends AppCompatTextView implements ShimmerTarget {

    private ShimmerHelper shimmer;

    public QDUIShimmerTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(79054);
        // The helper shares this view's text paint, so the shader it sets is the one the text is
        // drawn with.
        this.shimmer = new ShimmerHelper(this, getPaint(), attrs);
        // Seeds the primary color from the text color after the superclass has applied the XML
        // attributes.
        this.shimmer.setPrimaryColor(this.getCurrentTextColor());
        AppMethodBeat.o(79054);
    }

    public QDUIShimmerTextView(final Context context, final AttributeSet attrs,
                               final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(79057);
        this.shimmer = new ShimmerHelper(this, getPaint(), attrs);
        this.shimmer.setPrimaryColor(this.getCurrentTextColor());
        AppMethodBeat.o(79057);
    }

    // Public APIs

    /**
     * @return Whether the shimmer gradient has been set up
     */
    @Override
    public boolean isShimmering() {
        AppMethodBeat.i(79068);
        boolean isShimmering = this.shimmer.isShimmering();
        AppMethodBeat.o(79068);
        return isShimmering;
    }

    /**
     * @return The current value of gradientX
     */
    public float getGradientX() {
        AppMethodBeat.i(79058);
        float gradientX = this.shimmer.getGradientX();
        AppMethodBeat.o(79058);
        return gradientX;
    }

    /**
     * @return The current primary color - by default, this is the same as this View's text color.
     * Please note that if {@link #setTextColor(int)} is called after {@link #setPrimaryColor(
     *int)}, the value passed in that last call will be overridden.
     */
    public int getPrimaryColor() {
        AppMethodBeat.i(79073);
        int primaryColor = this.shimmer.getPrimaryColor();
        AppMethodBeat.o(79073);
        return primaryColor;
    }

    /**
     * @return The current reflection color - by default, this is pure white
     */
    public int getReflectionColor() {
        AppMethodBeat.i(79077);
        int reflectionColor = this.shimmer.getReflectionColor();
        AppMethodBeat.o(79077);
        return reflectionColor;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        AppMethodBeat.i(79099);
        // shimmer is unassigned while the superclass constructor runs, so calls made during
        // super(...) are skipped.
        if (this.shimmer != null) {
            // The shader has to be set and positioned before the superclass draws the text with
            // the same paint.
            this.shimmer.draw();
        }
        super.onDraw(canvas);
        AppMethodBeat.o(79099);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        AppMethodBeat.i(79096);
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.shimmer != null) {
            // Rebuilds the gradient for the new width. The setup callback fires only on the first
            // size change.
            this.shimmer.start();
        }
        AppMethodBeat.o(79096);
    }

    /**
     * Sets a {@link ShimmerHelper.AnimationSetupCallback} on the underlying {@link
     * ShimmerHelper} instance.
     *
     * @param animationSetupCallback The callback to set
     */
    @Override
    public void setAnimationSetupCallback(final ShimmerHelper.AnimationSetupCallback animationSetupCallback) {
        AppMethodBeat.i(79071);
        this.shimmer.setAnimationSetupCallback(animationSetupCallback);
        AppMethodBeat.o(79071);
    }

    /**
     * Sets the gradient x value
     *
     * @param gradientX gradient x value
     */
    public void setGradientX(final float gradientX) {
        AppMethodBeat.i(79062);
        this.shimmer.setGradientX(gradientX);
        AppMethodBeat.o(79062);
    }

    /**
     * Sets the primary shimmer color. If you don't set this explicitly, it will default to this
     * View's text color. Please be aware that if {@link #setTextColor(int)} is used after this
     * method, the value passed here will be overridden.
     *
     * @param primaryColor primary shimmer color value
     */
    public void setPrimaryColor(final int primaryColor) {
        AppMethodBeat.i(79075);
        this.shimmer.setPrimaryColor(primaryColor);
        AppMethodBeat.o(79075);
    }

    /**
     * Sets the reflection shimmer color.
     *
     * @param reflectionColor reflection shimmer color value
     */
    public void setReflectionColor(final int reflectionColor) {
        AppMethodBeat.i(79078);
        this.shimmer.setReflectionColor(reflectionColor);
        AppMethodBeat.o(79078);
    }

    /**
     * Turns the shimmer shader on or off
     *
     * @param shimmering Whether the shimmer shader should be drawn or not
     */
    @Override
    public void setShimmering(final boolean shimmering) {
        AppMethodBeat.i(79066);
        this.shimmer.setShimmering(shimmering);
        AppMethodBeat.o(79066);
    }

    @Override
    public void setTextColor(final int color) {
        AppMethodBeat.i(79084);
        super.setTextColor(color);
        // shimmer is null during super(...), hence the check. Any text color change replaces an
        // explicitly set primary color.
        if (this.shimmer != null) {
            this.shimmer.setPrimaryColor(this.getCurrentTextColor());
        }
        AppMethodBeat.o(79084);
    }

    @Override
    public void setTextColor(final ColorStateList colors) {
        AppMethodBeat.i(79090);
        super.setTextColor(colors);
        if (this.shimmer != null) {
            // Same as the int overload: the list's current color becomes the primary color.
            this.shimmer.setPrimaryColor(this.getCurrentTextColor());
        }
        AppMethodBeat.o(79090);
    }
}
