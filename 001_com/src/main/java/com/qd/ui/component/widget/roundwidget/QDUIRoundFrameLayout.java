/*
 * A FrameLayout whose background is a RoundDrawable built from its attributes, forwarding
 * defStyleAttr, with setters that recolor or re-border that drawable in place. Each setter first
 * fetches the background through getRoundDrawable and does nothing when it is no longer a
 * RoundDrawable. Both press and enabled changes always reach a lazily created AlphaViewHelper, and
 * this class has no switch for turning press handling off.
 */
package com.qd.ui.component.widget.roundwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.qd.ui.component.helper.AlphaViewHelper;
import com.qd.ui.component.util.ViewUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDUIRoundFrameLayout extends FrameLayout {


    /**
     * Code-only constructor; init gets null attributes, so the drawable is built without any XML
     * values.
     */
    public QDUIRoundFrameLayout(Context context) {
        super(context);
        AppMethodBeat.i(111758);
        init(context, null, 0);
        AppMethodBeat.o(111758);
    }

    public QDUIRoundFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        AppMethodBeat.i(111760);
        init(context, attrs, 0);
        AppMethodBeat.o(111760);
    }

    public QDUIRoundFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(111765);
        init(context, attrs, defStyleAttr);
        AppMethodBeat.o(111765);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        AppMethodBeat.i(111769);
        // Must run during construction so that getRoundDrawable finds a RoundDrawable when any
        // setter is called later.
        ViewUtils.setBackgroundKeepPadding(this, RoundDrawable.createFromAttributes(context, attrs, defStyleAttr));
        AppMethodBeat.o(111769);
    }

    private AlphaViewHelper mAlphaViewHelper;

    /**
     * Lazily created and then reused, so every press, enabled and configuration call talks to the
     * same helper.
     */
    private AlphaViewHelper getAlphaViewHelper() {
        AppMethodBeat.i(111775);
        if (mAlphaViewHelper == null) {
            mAlphaViewHelper = new AlphaViewHelper(this);
        }
        AlphaViewHelper alphaViewHelper = mAlphaViewHelper;
        AppMethodBeat.o(111775);
        return alphaViewHelper;
    }

    /**
     * Reused two-slot buffer for solid colors, allocated on the first call.
     */
    private int[] mSolidColorHolder;

    @Override
    public void setBackgroundColor(@ColorInt int solidColor) {
        AppMethodBeat.i(111782);
        RoundDrawable roundDrawable = getRoundDrawable();
        if (roundDrawable != null) {
            // Mutating first keeps the new colors off drawables that share this one's constant
            // state.
            roundDrawable = (RoundDrawable) roundDrawable.mutate();
            if (null == mSolidColorHolder) {
                mSolidColorHolder = new int[2];
            }
            // Both stops get the same color, so the gradient renders as a flat fill; e.g.
            // 0xFF00FF00 gives {0xFF00FF00, 0xFF00FF00}.
            mSolidColorHolder[1] = mSolidColorHolder[0] = solidColor;
            roundDrawable.setColors(mSolidColorHolder);
        }
        AppMethodBeat.o(111782);
    }

    /**
     * Colors go to the drawable as given, in order; nothing here checks how many are passed.
     */
    public void setBackgroundGradientColor(@ColorInt int... gradientColorList) {
        AppMethodBeat.i(111794);
        RoundDrawable roundDrawable = getRoundDrawable();
        if (roundDrawable != null) {
            roundDrawable = (RoundDrawable) roundDrawable.mutate();
            roundDrawable.setColors(gradientColorList);
        }
        AppMethodBeat.o(111794);
    }

    public void setBorderColor(int borderWidth, int borderColor) {
        AppMethodBeat.i(111789);
        RoundDrawable roundDrawable = getRoundDrawable();
        if (roundDrawable != null) {
            // A dash gap above 0 marks a dashed border, so the current gap is reused and only
            // width and color are replaced; the drawable is edited without mutate.
            if (roundDrawable.getDashGap() > 0) {
                roundDrawable.setDashedBorder(borderWidth, ColorStateList.valueOf(borderColor), roundDrawable.getDashGap());
            } else {
                roundDrawable.setBorder(borderWidth, ColorStateList.valueOf(borderColor));
            }
        }
        AppMethodBeat.o(111789);
    }

    /**
     * 获得 RoundDrawable
     *
     * @return 获取背景
     */
    @Nullable
    public RoundDrawable getRoundDrawable() {
        AppMethodBeat.i(111797);
        // A null background also fails instanceof, so the result is null whenever there is no
        // RoundDrawable.
        if (getBackground() instanceof RoundDrawable) {
            RoundDrawable roundDrawable = (RoundDrawable) getBackground();
            AppMethodBeat.o(111797);
            return roundDrawable;
        }
        AppMethodBeat.o(111797);
        return null;
    }

    @Override
    public void setPressed(boolean pressed) {
        AppMethodBeat.i(111799);
        super.setPressed(pressed);
        // Runs after super so the helper sees the view already in its new pressed state.
        getAlphaViewHelper().onPressedChanged(this, pressed);
        AppMethodBeat.o(111799);
    }

    @Override
    public void setEnabled(boolean enabled) {
        AppMethodBeat.i(111804);
        super.setEnabled(enabled);
        getAlphaViewHelper().onEnabledChanged(this, enabled);
        AppMethodBeat.o(111804);
    }

    /**
     * 单一控制设置{@link QDUIRoundFrameLayout}点击效果
     *
     * @param changeAlphaWhenPress 是否需要改变透明度
     */
    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        AppMethodBeat.i(111806);
        getAlphaViewHelper().setChangeAlphaWhenPress(changeAlphaWhenPress);
        AppMethodBeat.o(111806);
    }

    /**
     * 单一控制设置{@link QDUIRoundFrameLayout}禁用效果
     *
     * @param changeAlphaWhenDisable 是否需要改变透明度
     */
    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        AppMethodBeat.i(111809);
        getAlphaViewHelper().setChangeAlphaWhenDisable(changeAlphaWhenDisable);
        AppMethodBeat.o(111809);
    }
}
