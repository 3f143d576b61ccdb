/*
 * A LinearLayout whose background is a RoundDrawable built from its XML attributes, with setters
 * for fill, gradient, border and corner radii that edit that drawable in place. Each setter
 * fetches the background through getRoundDrawable and does nothing if it is not a RoundDrawable.
 * Press and enabled changes go to a lazily created AlphaViewHelper, and press handling can be
 * switched off through setChangeAlphaWhenPressedDisable.
 */
package com.qd.ui.component.widget.roundwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.qd.ui.component.helper.AlphaViewHelper;
import com.qd.ui.component.util.ViewUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDUIRoundLinearLayout extends LinearLayout {

    /**
     * True makes setPressed bypass the alpha helper; enabled changes are forwarded either way.
     */
    private boolean changeAlphaWhenPressedDisable = false;

    public QDUIRoundLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        AppMethodBeat.i(87487);
        init(context, attrs, 0);
        AppMethodBeat.o(87487);
    }

    public QDUIRoundLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(87491);
        init(context, attrs, defStyleAttr);
        AppMethodBeat.o(87491);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        AppMethodBeat.i(87493);
        // Sets the background once at construction; every later setter depends on finding this
        // RoundDrawable still installed.
        ViewUtils.setBackgroundKeepPadding(this, RoundDrawable.createFromAttributes(context, attrs, 0));
        AppMethodBeat.o(87493);
    }

    private AlphaViewHelper alphaViewHelper;

    /**
     * Built on first use and kept for the life of the view, so its settings persist across calls.
     */
    private AlphaViewHelper getAlphaViewHelper() {
        AppMethodBeat.i(87498);
        if (alphaViewHelper == null) {
            alphaViewHelper = new AlphaViewHelper(this);
        }
        AlphaViewHelper alphaViewHelper = this.alphaViewHelper;
        AppMethodBeat.o(87498);
        return alphaViewHelper;
    }

    /**
     * Holds the single solid color twice; allocated on first use and overwritten on each call.
     */
    private int[] solidColorHolder;

    @Override
    public void setBackgroundColor(@ColorInt int solidColor) {
        AppMethodBeat.i(87514);
        RoundDrawable roundDrawable = getRoundDrawable();
        if (roundDrawable != null) {
            // mutate isolates this drawable's state from others built from the same resource
            // before the colors change.
            roundDrawable = (RoundDrawable) roundDrawable.mutate();
            if (null == solidColorHolder) {
                solidColorHolder = new int[2];
            }
            // Equal start and end stops give a flat fill: 0xFF0000FF becomes {0xFF0000FF,
            // 0xFF0000FF}.
            solidColorHolder[1] = solidColorHolder[0] = solidColor;
            roundDrawable.setColors(solidColorHolder);
        }
        AppMethodBeat.o(87514);
    }

    /**
     * The varargs array goes straight to the drawable; an empty call passes an array of length 0.
     */
    public void setBackgroundGradientColor(@ColorInt int... gradientColorList) {
        AppMethodBeat.i(87517);
        RoundDrawable roundDrawable = getRoundDrawable();
        if (roundDrawable != null) {
            roundDrawable = (RoundDrawable) roundDrawable.mutate();
            roundDrawable.setColors(gradientColorList);
        }
        AppMethodBeat.o(87517);
    }

    public void setBorderColor(int borderWidth, int borderColor) {
        AppMethodBeat.i(87503);
        RoundDrawable roundDrawable = getRoundDrawable();
        if (roundDrawable != null) {
            // With a positive dash gap the border stays dashed using that same gap, and only width
            // and color are updated; otherwise the border is solid. No mutate happens before this
            // edit.
            if (roundDrawable.getDashGap() > 0) {
                roundDrawable.setDashedBorder(borderWidth, ColorStateList.valueOf(borderColor), roundDrawable.getDashGap());
            } else {
                roundDrawable.setBorder(borderWidth, ColorStateList.valueOf(borderColor));
            }
        }
        AppMethodBeat.o(87503);
    }

    /**
     * 设置圆角/圆形
     *
     * @param radius 圆角半径
     */
    public void setCornerRadius(float radius) {
        AppMethodBeat.i(87520);
        // RoundDrawable is used through the GradientDrawable API here; without a RoundDrawable
        // background the call does nothing, and the drawable is not mutated first.
        GradientDrawable gradientDrawable = getRoundDrawable();
        if (gradientDrawable != null) {
            gradientDrawable.setCornerRadius(radius);
        }
        AppMethodBeat.o(87520);
    }

    /**
     * radii follows GradientDrawable.setCornerRadii: eight values, an x/y pair for each corner
     * from top-left going clockwise, and it overrides any single radius set before.
     */
    public void setCornerRadii(float[] radii) {
        AppMethodBeat.i(87527);
        GradientDrawable gradientDrawable = getRoundDrawable();
        if (gradientDrawable != null) {
            gradientDrawable.setCornerRadii(radii);
        }
        AppMethodBeat.o(87527);
    }

    /**
     * 获得 RoundDrawable
     *
     * @return 获取背景
     */
    @Nullable
    public RoundDrawable getRoundDrawable() {
        AppMethodBeat.i(87531);
        // A missing background fails instanceof as well, so null covers both no background and a
        // background of another type.
        if (getBackground() instanceof RoundDrawable) {
            RoundDrawable roundDrawable = (RoundDrawable) getBackground();
            AppMethodBeat.o(87531);
            return roundDrawable;
        }
        AppMethodBeat.o(87531);
        return null;
    }

    @Override
    public void setPressed(boolean pressed) {
        AppMethodBeat.i(87538);
        super.setPressed(pressed);
        // Skipped while the switch is on, so the helper stays unaware of presses, though super has
        // already updated the pressed state.
        if (!changeAlphaWhenPressedDisable) {
            getAlphaViewHelper().onPressedChanged(this, pressed);
        }
        AppMethodBeat.o(87538);
    }

    @Override
    public void setEnabled(boolean enabled) {
        AppMethodBeat.i(87539);
        super.setEnabled(enabled);
        getAlphaViewHelper().onEnabledChanged(this, enabled);
        AppMethodBeat.o(87539);
    }

    /**
     * 单一控制设置{@link QDUIRoundLinearLayout}点击效果
     *
     * @param changeAlphaWhenPress 是否需要改变透明度
     */
    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        AppMethodBeat.i(87541);
        getAlphaViewHelper().setChangeAlphaWhenPress(changeAlphaWhenPress);
        AppMethodBeat.o(87541);
    }

    /**
     * 单一控制设置{@link QDUIRoundLinearLayout}禁用效果
     *
     * @param changeAlphaWhenDisable 是否需要改变透明度
     */
    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        AppMethodBeat.i(87543);
        getAlphaViewHelper().setChangeAlphaWhenDisable(changeAlphaWhenDisable);
        AppMethodBeat.o(87543);
    }

    /**
     * Only stores the flag; it is read at the next setPressed and does not undo alpha already
     * applied.
     */
    public void setChangeAlphaWhenPressedDisable(boolean changeAlphaWhenPressedDisable) {
        this.changeAlphaWhenPressedDisable = changeAlphaWhenPressedDisable;
    }
}
