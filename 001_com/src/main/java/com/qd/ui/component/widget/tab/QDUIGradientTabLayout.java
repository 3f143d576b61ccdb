/*
 * A pager tab indicator that keeps three colors: unselected title text, selected title text and
 * the indicator line. The constructor runs init, which runs applyAttributes to fill these fields
 * from XML attributes, or from theme defaults when no attributes are given. Each color setter
 * stores its value and then calls refreshColors. refreshColors walks the attached
 * CommonNavigator's title views and line indicator and recolors them. Colors only reach views that
 * already exist in the navigator, so a navigator attached later does not receive them from this
 * class.
 */
package com.qd.ui.component.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;

import com.qd.ui.component.util.ComponentLog;
import com.qd.ui.component.widget.ScalePagerTitleView;
import com.jaltelio.QDReader.framework.widget.pagerindicator.BasePagerIndicator;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.ColorResources;
import app.resources.DimenRes2;
import app.resources.ResourceHub;
import app.resources.StyleableRes;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * 渐变色的tab
 */
public class QDUIGradientTabLayout extends BasePagerIndicator {
    /**
     * Text color for ScalePagerTitleView children that are not selected; defaults to
     * surface_gray_500.
     */
    private int normalColor;
    /**
     * Text color for the selected ScalePagerTitleView; defaults to surface_gray_900.
     */
    private int selectedColor;
    /**
     * Color passed to a LinePagerIndicator; defaults to primary_red_500.
     */
    private int indicatorColor;

    public QDUIGradientTabLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // AppMethodBeat.i and AppMethodBeat.o bracket each traced method with the same id. Every
        // exit path must reach the o call, including the rethrow in applyAttributes.
        AppMethodBeat.i(115252);
        init(context, attributeSet);
        AppMethodBeat.o(115252);
    }

    private void applyAttributes(Context context, AttributeSet attributeSet) {
        AppMethodBeat.i(115264);
        // A view built in code with no attribute set gets the three ResourceHub theme colors
        // directly.
        if (attributeSet == null) {
            this.normalColor = ResourceHub.getColorValue(ColorResources.surface_gray_500);
            this.selectedColor = ResourceHub.getColorValue(ColorResources.surface_gray_900);
            this.indicatorColor = ResourceHub.getColorValue(ColorResources.primary_red_500);
            getResources().getDimensionPixelSize(DimenRes2.length_22);
            getResources().getDimensionPixelSize(DimenRes2.length_7);
            getResources().getDimensionPixelSize(DimenRes2.qd_fontsize_16);
            getResources().getDimensionPixelSize(DimenRes2.length_12);
            getResources().getDimensionPixelSize(DimenRes2.length_2);
        } else {
            // The TypedArray must be recycled exactly once. The normal path and the rethrow path
            // each do this, and the exception catch falls through to the normal recycle.
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableRes.QDUIViewPagerIndicator);
            if (obtainStyledAttributes != null) {
                try {
                    try {
                        // Each getColor falls back to the same ResourceHub color as the
                        // null-attribute branch, so a layout that omits an attribute looks like a
                        // tab built in code.
                        this.normalColor = obtainStyledAttributes.getColor(StyleableRes.QDUIViewPagerIndicator_normalColor, ResourceHub.getColorValue(ColorResources.surface_gray_500));
                        this.selectedColor = obtainStyledAttributes.getColor(StyleableRes.QDUIViewPagerIndicator_selectedColor, ResourceHub.getColorValue(ColorResources.surface_gray_900));
                        this.indicatorColor = obtainStyledAttributes.getColor(StyleableRes.QDUIViewPagerIndicator_indicatorColor, ResourceHub.getColorValue(ColorResources.primary_red_500));
                        obtainStyledAttributes.getInt(StyleableRes.QDUIViewPagerIndicator_indicatorMode, 2);
                        obtainStyledAttributes.getDimensionPixelSize(StyleableRes.QDUIViewPagerIndicator_indicatorWidth, getResources().getDimensionPixelSize(DimenRes2.length_22));
                        obtainStyledAttributes.getDimensionPixelSize(StyleableRes.QDUIViewPagerIndicator_indicatorHeight, getResources().getDimensionPixelSize(DimenRes2.length_7));
                        obtainStyledAttributes.getDimensionPixelSize(StyleableRes.QDUIViewPagerIndicator_titleViewWidth, 0);
                        obtainStyledAttributes.getBoolean(StyleableRes.QDUIViewPagerIndicator_adjustMode, false);
                        obtainStyledAttributes.getDimensionPixelSize(StyleableRes.QDUIViewPagerIndicator_titleTextSize, getResources().getDimensionPixelSize(DimenRes2.qd_fontsize_16));
                        obtainStyledAttributes.getBoolean(StyleableRes.QDUIViewPagerIndicator_gravityCenter, false);
                        obtainStyledAttributes.getDimensionPixelSize(StyleableRes.QDUIViewPagerIndicator_indicatorYOffset, getResources().getDimensionPixelSize(DimenRes2.length_12));
                        obtainStyledAttributes.getBoolean(StyleableRes.QDUIViewPagerIndicator_tagSingleLine, true);
                        obtainStyledAttributes.getBoolean(StyleableRes.QDUIViewPagerIndicator_showDivider, false);
                        obtainStyledAttributes.getDimensionPixelSize(StyleableRes.QDUIViewPagerIndicator_indicatorRadius, getResources().getDimensionPixelSize(DimenRes2.length_2));
                    } catch (Exception e) {
                        ComponentLog.logException(e);
                    }
                } catch (Throwable throwable) {
                    // This catch only sees Errors, or anything thrown while logging. It recycles
                    // the array and closes the trace bracket before rethrowing, so neither is
                    // skipped.
                    obtainStyledAttributes.recycle();
                    AppMethodBeat.o(115264);
                    throw throwable;
                }
                obtainStyledAttributes.recycle();
            }
        }
        AppMethodBeat.o(115264);
    }

    private void init(Context context, AttributeSet attributeSet) {
        AppMethodBeat.i(115254);
        // This runs from the constructor after super, so the color fields are filled before any
        // setter or refreshColors can run.
        applyAttributes(context, attributeSet);
        AppMethodBeat.o(115254);
    }

    // Pushes the current colors to the title views and the indicator already shown
    private void refreshColors() {
        AppMethodBeat.i(115287);
        // If no CommonNavigator is attached, nothing is recolored, but the fields still hold the
        // new colors.
        IPagerNavigator navigator = getNavigator();
        if (navigator instanceof CommonNavigator) {
            CommonNavigator commonNavigator = (CommonNavigator) navigator;
            LinearLayout titleContainer = commonNavigator.getTitleContainer();
            if (titleContainer != null) {
                // Every child of the title container is visited. Children that are not
                // ScalePagerTitleView are left as they are.
                for (int i = 0; i < titleContainer.getChildCount(); i++) {
                    View childAt = titleContainer.getChildAt(i);
                    if (childAt instanceof ScalePagerTitleView) {
                        ScalePagerTitleView scalePagerTitleView = (ScalePagerTitleView) childAt;
                        // Both stored colors are updated so later selection changes use the new
                        // values.
                        scalePagerTitleView.setSelectedColor(this.selectedColor);
                        scalePagerTitleView.setNormalColor(this.normalColor);
                        // The current text is recolored now, because the stored colors alone would
                        // not show until the selection next changes. A tab whose isSelected is
                        // true gets selectedColor and every other tab gets normalColor.
                        scalePagerTitleView.setTextColor(scalePagerTitleView.isSelected() ? this.selectedColor : this.normalColor);
                    }
                }
            }
            IPagerIndicator pagerIndicator = commonNavigator.getPagerIndicator();
            // Only a LinePagerIndicator is recolored, with the single indicatorColor. Other
            // indicator types keep their own colors.
            if (pagerIndicator instanceof net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator) {
                ((net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator) pagerIndicator).setColors(this.indicatorColor);
            }
        }
        AppMethodBeat.o(115287);
    }

    public void setAdjustMode(boolean adjustMode) {
    }

    public void setGravityCenter(boolean gravityCenter) {
    }

    public void setIndicatorColor(@ColorInt int color) {
        // Follows the same store-then-refresh order as the other color setters, so the view never
        // shows a color older than the field.
        this.indicatorColor = color;
        refreshColors();
    }

    public void setNormalColor(@ColorInt int color) {
        AppMethodBeat.i(115271);
        this.normalColor = color;
        refreshColors();
        AppMethodBeat.o(115271);
    }

    public void setSelectedColor(@ColorInt int color) {
        AppMethodBeat.i(115276);
        this.selectedColor = color;
        refreshColors();
        AppMethodBeat.o(115276);
    }

    public void setShowDividerLine(boolean showDividerLine) {
    }

    public void setSingleLine(boolean singleLine) {
    }

    public void setTextSize(int textSize) {
    }

    public void setTitleViewWidth(int titleViewWidth) {
    }
}
