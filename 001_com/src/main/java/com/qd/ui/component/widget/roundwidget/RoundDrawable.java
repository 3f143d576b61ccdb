/*
 * Extends GradientDrawable with rounded corners, a solid or gradient fill and a solid or dashed
 * border, configurable from the QDUIRoundButton attributes through createFromAttributes. Before
 * Lollipop, GradientDrawable takes only plain int colors. On those versions the fill and border
 * ColorStateLists are kept in fields, resolved for the current state when set, and resolved again
 * in onStateChange. isStateful reports these lists so state changes reach the drawable. When
 * autoRadius is on, onBoundsChange sets the corner radius to half the shorter side.
 */
package com.qd.ui.component.widget.roundwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.resources.StyleableRes;
import com.qd.ui.component.util.DrawableUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 支持圆角、背景色、边框和渐变色的统一 drawable 样式。
 */
public class RoundDrawable extends GradientDrawable {
//    圆角 radius 小于等于零时的处理方式，为 true 时，圆角大小为 View 大小的一半
    private boolean autoRadius = true;
    /**
     * Remembered so onStateChange can redraw the stroke with the same width and dash.
     */
    private int strokeWidth = 0;
    private float dashGap = 0f;
    /**
     * Filled only on versions before Lollipop; from Lollipop on, the platform resolves the lists
     * itself and these stay null.
     */
    private ColorStateList fillColor;
    private ColorStateList strokeColor;

    public static RoundDrawable createFromAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        AppMethodBeat.i(114437);

        TypedArray ta = context.obtainStyledAttributes(attrs,
                StyleableRes.QDUIRoundButton, defStyleAttr, 0);
        ColorStateList qdBackgroundColor = ta.getColorStateList(StyleableRes.QDUIRoundButton_qd_backgroundColor);

//        边框颜色和边框的数值大小
        ColorStateList qdBorderColor = ta.getColorStateList(StyleableRes.QDUIRoundButton_qd_borderColor);
        int qdBorderWidth = ta.getDimensionPixelSize(StyleableRes.QDUIRoundButton_qd_borderWidth, 0);
        int qdBorderDashGap = ta.getDimensionPixelSize(StyleableRes.QDUIRoundButton_qd_borderDashGap, 0);

//        未设置任何圆角时，是否让圆角自适应为 View 大小的一半
        boolean isRadiusAdjustBounds = ta.getBoolean(StyleableRes.QDUIRoundButton_qd_isRadiusAdjustBounds, false);

        int radius = ta.getDimensionPixelSize(StyleableRes.QDUIRoundButton_qd_radius, 0);
        int radiusTopLeft = ta.getDimensionPixelSize(StyleableRes.QDUIRoundButton_qd_radiusTopLeft, 0);
        int radiusTopRight = ta.getDimensionPixelSize(StyleableRes.QDUIRoundButton_qd_radiusTopRight, 0);
        int radiusBottomLeft = ta.getDimensionPixelSize(StyleableRes.QDUIRoundButton_qd_radiusBottomLeft, 0);
        int radiusBottomRight = ta.getDimensionPixelSize(StyleableRes.QDUIRoundButton_qd_radiusBottomRight, 0);

        int gradientOrientation = ta.getInt(StyleableRes.QDUIRoundButton_qd_rb_gradientOrientation,
                7);
        int gradientStartColor = ta.getColor(
                StyleableRes.QDUIRoundButton_qd_rb_gradientStartColor, 0);
        int gradientEndColor = ta.getColor(
                StyleableRes.QDUIRoundButton_qd_rb_gradientEndColor, 0);
        ta.recycle();

        RoundDrawable roundDrawable = new RoundDrawable();

        // Zero for both gradient colors counts as no gradient, so an explicitly transparent start
        // and end color also gives a plain fill.
        if (gradientStartColor == 0 && gradientEndColor == 0) {
//       不添加渐变色
            roundDrawable.setFillColor(qdBackgroundColor);
        } else {
//        添加渐变色
            DrawableUtils.applyGradient(roundDrawable, gradientStartColor, gradientEndColor, qdBackgroundColor, gradientOrientation);
        }

        // A positive dash gap alone selects a dashed border. Width and color default to 0 and null
        // when they are not set.
        if (qdBorderDashGap > 0) {
            roundDrawable.setDashedBorder(qdBorderWidth, qdBorderColor, qdBorderDashGap);
        } else {
            roundDrawable.setBorder(qdBorderWidth, qdBorderColor);
        }

//        当设置了每个角的数值的时候，调用setCornerRadii(float[] radii)进行单个数值圆角的设置
        if (radiusTopLeft > 0 || radiusTopRight > 0 || radiusBottomLeft > 0 || radiusBottomRight > 0) {
            float[] radii = new float[8];
            radii[0] = radii[1] = radiusTopLeft;
            radii[2] = radii[3] = radiusTopRight;
            radii[4] = radii[5] = radiusBottomRight;
            radii[6] = radii[7] = radiusBottomLeft;
            roundDrawable.setCornerRadii(radii);
            isRadiusAdjustBounds = false;
        } else {
            roundDrawable.setCornerRadius(radius);
            // Auto radius survives only when the attribute is true and no radius of any kind is
            // positive.
            if (radius > 0) {
                isRadiusAdjustBounds = false;
            }

        }
        roundDrawable.setAutoRadius(isRadiusAdjustBounds);

        AppMethodBeat.o(114437);
        return roundDrawable;
    }

    private boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public float getDashGap() {
        return dashGap;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * A single color is applied as a solid fill with setColor, and longer arrays become gradient
     * colors. Both paths call mutate first.
     */
    public void setGradientColors(int[] gradientColors) {
        AppMethodBeat.i(114358);
        if (gradientColors.length == 1) {
            ((RoundDrawable) mutate()).setColor(gradientColors[0]);
        } else {
            ((RoundDrawable) mutate()).setColors(gradientColors);
        }
        AppMethodBeat.o(114358);
    }

    public void setFillColor(@Nullable ColorStateList color) {
        AppMethodBeat.i(114350);
        // From Lollipop on, the platform setter takes the list directly. Earlier versions store
        // the list and apply its color for the current state, using transparent when the list is
        // null.
        if (isLollipopOrLater()) {
            super.setColor(color);
        } else {
            this.fillColor = color;
            setColor(color != null ? color.getColorForState(getState(),
                    Color.TRANSPARENT) : Color.TRANSPARENT);
        }
        AppMethodBeat.o(114350);
    }

    public boolean isAutoRadius() {
        return autoRadius;
    }

    public void setAutoRadius(boolean autoRadius) {
        this.autoRadius = autoRadius;
    }

    public void setBorder(int width, @Nullable ColorStateList color) {
        AppMethodBeat.i(114371);
        this.strokeWidth = width;
        // Clearing the dash makes later state changes in onStateChange redraw a solid line.
        this.dashGap = 0f;
        if (isLollipopOrLater()) {
            super.setStroke(width, color);
        } else {
            this.strokeColor = color;
            setStroke(width, color != null
                    ? color.getColorForState(getState(), Color.TRANSPARENT) : Color.TRANSPARENT);
        }
        AppMethodBeat.o(114371);
    }

    public void setDashedBorder(int width, @Nullable ColorStateList color, float dashGap) {
        AppMethodBeat.i(114378);
        this.strokeWidth = width;
        this.dashGap = dashGap;
        if (isLollipopOrLater()) {
            // The dash length equals the stroke width; for example, width 2 with gap 4 draws 2 px
            // dashes spaced 4 px apart.
            super.setStroke(width, color, width, dashGap);
        } else {
            this.strokeColor = color;
            setStroke(width, color != null
                            ? color.getColorForState(getState(), Color.TRANSPARENT) : Color.TRANSPARENT,
                    width, dashGap);
        }
        AppMethodBeat.o(114378);
    }

    @Override
    public boolean isStateful() {
        AppMethodBeat.i(114399);
        // Reports stateful when either stored list varies by state, so the owning view passes
        // state changes on.
        boolean superStateFull =
                (fillColor != null && fillColor.isStateful())
                        || ((strokeColor != null && strokeColor.isStateful())
                        || super.isStateful());
        AppMethodBeat.o(114399);
        return superStateFull;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        AppMethodBeat.i(114403);
        super.onBoundsChange(bounds);
        if (autoRadius) {
            // Uses integer division: bounds of 200 x 81 give a minimum of 81 and a radius of 40,
            // which rounds the short ends fully. It is reapplied on every bounds change,
            // overriding any radius set before.
            setCornerRadius(Math.min(bounds.width(), bounds.height()) / 2);
        }
        AppMethodBeat.o(114403);
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        AppMethodBeat.i(114391);
        boolean stateChange = super.onStateChange(stateSet);
        // Returns true whenever a stored list exists, which forces a redraw even when the resolved
        // color has not changed.
        if (fillColor != null) {
            int newFillColor = fillColor.getColorForState(stateSet, Color.TRANSPARENT);
            setColor(newFillColor);
            stateChange = true;
        }
        if (strokeColor != null) {
            int newStrokeColor = strokeColor.getColorForState(stateSet, Color.TRANSPARENT);
            // Reuses the remembered width and dash, so the border keeps its shape across states.
            if (dashGap > 0) {
                setStroke(strokeWidth, newStrokeColor, strokeWidth, dashGap);
            } else {
                setStroke(strokeWidth, newStrokeColor);
            }
            stateChange = true;
        }
        AppMethodBeat.o(114391);
        return stateChange;
    }
}
