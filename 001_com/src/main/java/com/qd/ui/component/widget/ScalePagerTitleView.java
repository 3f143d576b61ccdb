/*
 * Pager tab title for the MagicIndicator library that grows while its page scrolls into view and
 * shrinks while it leaves, on top of the colour transition done by the parent class. The scale
 * moves between normalScale and selectedScale through startInterpolator, always around the view's
 * centre, and a local flag records selection for isSelected.
 */
package com.qd.ui.component.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import app.resources.ResourceHub;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScalePagerTitleView extends ColorTransitionPagerTitleView {
    private boolean selected;
    private int textSize;
    private Interpolator startInterpolator = new LinearInterpolator();

    private float selectedScale = 1.25f;
    private float normalScale = 1.0f;

    public ScalePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        selected = false;
        Typeface typeface = ResourceHub.getBoldTypeface();
        if (typeface == null) {
            setTypeface(null, Typeface.NORMAL);
        } else {
            setTypeface(typeface);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onEnter(index, totalCount, leavePercent, leftToRight);
        // Grows from normalScale toward selectedScale by leavePercent: with the linear default,
        // 0.4 gives 1.0 + 0.25 * 0.4 = 1.1.
        float scale = normalScale + (selectedScale - normalScale) * startInterpolator.getInterpolation(leavePercent);
        setScaleX(scale);
        setScaleY(scale);

        // Puts the pivot at the centre, halving the size by shift (a 101px width gives 50), so the
        // text grows in place.
        setPivotX(getWidth() >> 1);
        setPivotY(getHeight() >> 1);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        selected = true;
        Typeface typeface = ResourceHub.getRegularTypeface();
        if (typeface == null) {
            setTypeface(null, Typeface.BOLD);
        } else {
            setTypeface(typeface);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onLeave(index, totalCount, enterPercent, leftToRight);
        // Reverse ramp: an enterPercent of 0.4 gives 1.25 - 0.25 * 0.4 = 1.15.
        float scale = selectedScale + (normalScale - selectedScale) * startInterpolator.getInterpolation(enterPercent);
        setScaleX(scale);
        setScaleY(scale);
        setPivotX(getWidth() >> 1);
        setPivotY(getHeight() >> 1);
    }

    /**
     * Reports the flag set by onSelected and onDeselected.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Null falls back to a linear interpolator, so onEnter and onLeave always have one to call.
     */
    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
        if (this.startInterpolator == null) {
            this.startInterpolator = new LinearInterpolator();
        }
    }

    /**
     * This int overload takes pixels, while TextView's float setTextSize uses sp, so the argument
     * type picks the unit.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
    }
}
