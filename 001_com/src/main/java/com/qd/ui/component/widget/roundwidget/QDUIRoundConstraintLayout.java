/*
 * A ConstraintLayout whose background is a RoundDrawable built from its XML attributes at
 * construction. Setters change fill, gradient and border by editing that drawable in place. Each
 * setter first fetches it through getRoundDrawable and does nothing once the background has been
 * replaced by any other drawable. Press and enabled changes go to a lazily created
 * AlphaViewHelper, and press handling can be switched off with setChangeAlphaWhenPressedDisable.
 */
package com.qd.ui.component.widget.roundwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qd.ui.component.helper.AlphaViewHelper;
import com.qd.ui.component.util.ViewUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDUIRoundConstraintLayout extends ConstraintLayout {

    /**
     * When true, setPressed skips the alpha helper entirely; enabled changes still reach it.
     */
    private boolean changeAlphaWhenPressedDisable = false;

    public QDUIRoundConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        AppMethodBeat.i(117541);
        init(context, attrs, 0);
        AppMethodBeat.o(117541);
    }

    public QDUIRoundConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(117545);
        init(context, attrs, defStyleAttr);
        AppMethodBeat.o(117545);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        AppMethodBeat.i(117548);
        // Installs the drawable as background before any setter can run, which getRoundDrawable
        // depends on.
        ViewUtils.setBackgroundKeepPadding(this, RoundDrawable.createFromAttributes(context, attrs, 0));
        AppMethodBeat.o(117548);
    }

    private AlphaViewHelper alphaViewHelper;

    /**
     * Created on first use and then reused, so whatever state the helper keeps lives in one
     * instance per view.
     */
    private AlphaViewHelper getAlphaViewHelper() {
        AppMethodBeat.i(117552);
        if (alphaViewHelper == null) {
            alphaViewHelper = new AlphaViewHelper(this);
        }
        AlphaViewHelper alphaViewHelper = this.alphaViewHelper;
        AppMethodBeat.o(117552);
        return alphaViewHelper;
    }

    /**
     * Two-slot buffer allocated on the first solid-color call and refilled on each later one.
     */
    private int[] solidColorHolder;

    @Override
    public void setBackgroundColor(@ColorInt int solidColor) {
        AppMethodBeat.i(117555);
        RoundDrawable roundDrawable = getRoundDrawable();
        if (roundDrawable != null) {
            // mutate keeps the change off other drawables sharing the same constant state; the
            // result is used without being set back as the background.
            roundDrawable = (RoundDrawable) roundDrawable.mutate();
            if (null == solidColorHolder) {
                solidColorHolder = new int[2];
            }
            // A solid fill is a gradient whose two stops are equal, e.g. 0xFFFF0000 becomes
            // {0xFFFF0000, 0xFFFF0000}.
            solidColorHolder[1] = solidColorHolder[0] = solidColor;
            roundDrawable.setColors(solidColorHolder);
        }
        AppMethodBeat.o(117555);
    }

    /**
     * Hands the colors to the drawable in the order given; calling it with no arguments passes an
     * empty array.
     */
    public void setBackgroundGradientColor(@ColorInt int... gradientColorList) {
        AppMethodBeat.i(117559);
        RoundDrawable roundDrawable = getRoundDrawable();
        if (roundDrawable != null) {
            roundDrawable = (RoundDrawable) roundDrawable.mutate();
            roundDrawable.setColors(gradientColorList);
        }
        AppMethodBeat.o(117559);
    }

    public void setBorderColor(int borderWidth, int borderColor) {
        AppMethodBeat.i(117584);
        RoundDrawable roundDrawable = getRoundDrawable();
        if (roundDrawable != null) {
            // A positive dash gap means the border is dashed, so the existing gap is kept and only
            // width and color change; otherwise a solid border is set. Unlike the color setters,
            // this does not mutate the drawable first.
            if (roundDrawable.getDashGap() > 0) {
                roundDrawable.setDashedBorder(borderWidth, ColorStateList.valueOf(borderColor), roundDrawable.getDashGap());
            } else {
                roundDrawable.setBorder(borderWidth, ColorStateList.valueOf(borderColor));
            }
        }
        AppMethodBeat.o(117584);
    }

    /**
     * 获得 RoundDrawable
     *
     * @return 获取背景
     */
    @Nullable
    public RoundDrawable getRoundDrawable() {
        AppMethodBeat.i(117565);
        // instanceof is false for a null background too, so callers get null both when no
        // background is set and when it is some other drawable.
        if (getBackground() instanceof RoundDrawable) {
            RoundDrawable roundDrawable = (RoundDrawable) getBackground();
            AppMethodBeat.o(117565);
            return roundDrawable;
        }
        AppMethodBeat.o(117565);
        return null;
    }

    @Override
    public void setPressed(boolean pressed) {
        AppMethodBeat.i(117567);
        super.setPressed(pressed);
        // With the switch on, the helper never learns about press changes, while super still
        // updates the view's pressed state.
        if (!changeAlphaWhenPressedDisable) {
            getAlphaViewHelper().onPressedChanged(this, pressed);
        }
        AppMethodBeat.o(117567);
    }

    @Override
    public void setEnabled(boolean enabled) {
        AppMethodBeat.i(117569);
        super.setEnabled(enabled);
        getAlphaViewHelper().onEnabledChanged(this, enabled);
        AppMethodBeat.o(117569);
    }

    /**
     * 单一控制设置{@link QDUIRoundConstraintLayout}点击效果
     *
     * @param changeAlphaWhenPress 是否需要改变透明度
     */
    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        AppMethodBeat.i(117570);
        getAlphaViewHelper().setChangeAlphaWhenPress(changeAlphaWhenPress);
        AppMethodBeat.o(117570);
    }

    /**
     * 单一控制设置{@link QDUIRoundConstraintLayout}禁用效果
     *
     * @param changeAlphaWhenDisable 是否需要改变透明度
     */
    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        AppMethodBeat.i(117574);
        getAlphaViewHelper().setChangeAlphaWhenDisable(changeAlphaWhenDisable);
        AppMethodBeat.o(117574);
    }

    /**
     * Takes effect at the next setPressed call; alpha already applied is not touched here.
     */
    public void setChangeAlphaWhenPressedDisable(boolean changeAlphaWhenPressedDisable) {
        this.changeAlphaWhenPressedDisable = changeAlphaWhenPressedDisable;
    }
}
