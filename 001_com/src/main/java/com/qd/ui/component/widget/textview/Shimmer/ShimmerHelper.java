package com.qd.ui.component.widget.textview.Shimmer;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Drives the shimmer for one view through its paint. It builds a three-stop gradient one
 * view-width wide and slides it by gradientX on each draw.
 */
public class ShimmerHelper {
    private Paint paint;
    private View view;
    private LinearGradient gradient;
    private Matrix matrix;

    private float gradientX;
    private int primaryColor;
    private int reflectionColor;

    private boolean shimmering;
    private boolean started;

    private AnimationSetupCallback animationSetupCallback;

    /**
     * Callback invoked once, when the shimmer gradient is first set up.
     */
    public interface AnimationSetupCallback {

        /**
         * @param target The {@link View} the shimmer is drawn on.
         */
        void onAnimationSetup(final View target);
    }

    public ShimmerHelper(final View view, final Paint paint, final AttributeSet attrs) {
        AppMethodBeat.i(95932);
        this.view = view;
        this.paint = paint;
        this.init(attrs);
        AppMethodBeat.o(95932);
    }

    private void init(final AttributeSet attrs) {
        AppMethodBeat.i(95949);
        // The default reflection color is opaque white. The primary color stays 0 until a caller
        // sets it.
        this.reflectionColor = 0xFFFFFFFF;
        this.matrix = new Matrix();
        AppMethodBeat.o(95949);
    }

    private void updateShader() {
        AppMethodBeat.i(95953);
        // The gradient spans x from -width to 0, with primary at both ends and reflection in the
        // middle. CLAMP paints the primary color outside that span. A new instance is needed
        // because LinearGradient colors are fixed at construction.
        this.gradient = new LinearGradient(-this.view.getWidth(), 0, 0, 0, new int[]{
                this.primaryColor, this.reflectionColor, this.primaryColor,
        }, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
        this.paint.setShader(this.gradient);
        AppMethodBeat.o(95953);
    }

    /**
     * @return The current value of gradientX
     */
    public float getGradientX() {
        return this.gradientX;
    }

    /**
     * @return The current primary color
     */
    public int getPrimaryColor() {
        return this.primaryColor;
    }

    /**
     * @return The current reflection color - by default, this is pure white
     */
    public int getReflectionColor() {
        return this.reflectionColor;
    }

    /**
     * @return Whether the shimmer gradient has been set up
     */
    public boolean isShimmering() {
        // Reports whether start() has run, not the flag from setShimmering.
        return this.started;
    }

    public void draw() {
        AppMethodBeat.i(95959);
        if (this.shimmering) {
            // Puts the shader back after a non-shimmering draw has cleared it.
            if (this.paint.getShader() == null) {
                this.paint.setShader(this.gradient);
            }
            // The offset is twice gradientX. Example: width 200 and gradientX 100 give a translate
            // of 200, so the span moves to 0..200 with the reflection at x 100.
            this.matrix.setTranslate(this.gradientX * 2, 0);
            this.gradient.setLocalMatrix(this.matrix);
        } else {
            // With no shader, the text draws in its plain color.
            this.paint.setShader(null);
        }
        AppMethodBeat.o(95959);
    }

    protected void start() {
        AppMethodBeat.i(95955);
        // Rebuilt on every call because the span depends on the current view width.
        this.updateShader();
        if (this.started == false) {
            this.started = true;
            if (this.animationSetupCallback != null) {
                this.animationSetupCallback.onAnimationSetup(this.view);
            }
        }
        AppMethodBeat.o(95955);
    }

    /**
     * Sets a {@link ShimmerHelper.AnimationSetupCallback} on this
     * instance.
     *
     * @param animationSetupCallback The callback to set
     */
    public void setAnimationSetupCallback(final ShimmerHelper.AnimationSetupCallback animationSetupCallback) {
        this.animationSetupCallback = animationSetupCallback;
    }

    /**
     * Sets the gradient x value
     *
     * @param gradientX gradient x value
     */
    public void setGradientX(final float gradientX) {
        AppMethodBeat.i(95934);
        this.gradientX = gradientX;
        // Only schedules a redraw. The new offset is applied in draw().
        this.view.invalidate();
        AppMethodBeat.o(95934);
    }

    /**
     * Sets the primary shimmer color.
     *
     * @param primaryColor primary shimmer color value
     */
    public void setPrimaryColor(final int primaryColor) {
        AppMethodBeat.i(95943);
        this.primaryColor = primaryColor;
        // Before start() there is no width yet, so the color is only stored and is used when the
        // shader is first built.
        if (this.started) {
            this.updateShader();
        }
        AppMethodBeat.o(95943);
    }

    /**
     * Sets the reflection shimmer color.
     *
     * @param reflectionColor reflection shimmer color value
     */
    public void setReflectionColor(final int reflectionColor) {
        AppMethodBeat.i(95946);
        this.reflectionColor = reflectionColor;
        if (this.started) {
            this.updateShader();
        }
        AppMethodBeat.o(95946);
    }

    /**
     * Turns the shimmer shader on or off
     *
     * @param shimmering Whether the shimmer shader should be drawn or not
     */
    public void setShimmering(final boolean shimmering) {
        this.shimmering = shimmering;
    }

}
