/*
 * Renders a row of page dots with a highlighted bar, built from sizes and colors read from XML
 * attributes or from fixed dp defaults. setIndicatorCount wraps those settings in an adapter that
 * makes one circle view per page and one line indicator. It hands that adapter's navigator to
 * setNavigator, which swaps it in as this layout's only child. The dispatch methods then pass
 * pager scroll events to whichever navigator is current, and do nothing while none is set.
 */
package com.dev.component.ui.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dev.component.ui.indicator.navigator.NavigatorAdapter;
import com.dev.component.ui.indicator.navigator.Navigator;
import com.dev.component.ui.indicator.navigator.PagerIndicator;
import com.dev.component.ui.indicator.indicators.LinePagerIndicator;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.imageview.QDCircleImageView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.StyleableRes;

public class MagicIndicator extends FrameLayout {
    /**
     * Kept for the dp conversions in initDefaults and for building the navigator in
     * setIndicatorCount.
     */
    private Context context;
    private int itemMargin; // 圆点间距
    private Navigator navigator;
    private int selectedColor; // 选中时颜色
    private int selectedHeight; //选中时高度
    private int selectedRadius;  // 圆角大小

    private int selectedWidth;  // 选中时宽度
    private int unselectedColor; // 未选中时颜色
    private int unselectedDiameter; // 未选中时的直径

    public MagicIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        AppMethodBeat.i(132515);
        // Must be assigned before initDefaults runs, because initDefaults converts dp values
        // through this field.
        this.context = context;
        if (attributeSet != null) {
            // Each attribute falls back to the same dp default that initDefaults uses, so a view
            // inflated without these attributes matches one created with no attribute set.
            TypedArray typedArray =
                    context.obtainStyledAttributes(attributeSet,
                            StyleableRes.MagicIndicator);
            selectedWidth =
                    (int) typedArray.getDimension(StyleableRes.MagicIndicator_miSelectedWidth,
                            DensityUtil.dp2px(context, 13.0d));
            selectedHeight =
                    (int) typedArray.getDimension(StyleableRes.MagicIndicator_miSelectedHeight,
                            DensityUtil.dp2px(context, 7.0d));
            selectedRadius =
                    (int) typedArray.getDimension(StyleableRes.MagicIndicator_miSelectedRadius,
                            DensityUtil.dp2px(context, 4.0d));
            selectedColor =
                    typedArray.getColor(StyleableRes.MagicIndicator_miSelectedColor, Color.WHITE);
            unselectedDiameter =
                    (int) typedArray.getDimension(StyleableRes.MagicIndicator_miUnselectedDiameter,
                            DensityUtil.dp2px(context, 7.0d));
            unselectedColor =
                    typedArray.getColor(StyleableRes.MagicIndicator_miUnselectedColor, Color.WHITE);
            itemMargin =
                    (int) typedArray.getDimension(StyleableRes.MagicIndicator_miItemMargin,
                            DensityUtil.dp2px(context, 6.0d));
            // Releases the styled attributes once every value is read; nothing reads typedArray
            // after this.
            typedArray.recycle();
        } else {
            initDefaults();
        }
        AppMethodBeat.o(132515);
    }

    private void initDefaults() {
        AppMethodBeat.i(132518);
        selectedWidth = DensityUtil.dp2px(context, 13.0d);
        selectedHeight = DensityUtil.dp2px(context, 7.0d);
        selectedRadius = DensityUtil.dp2px(context, 4.0d);
        selectedColor = Color.WHITE;
        unselectedDiameter = DensityUtil.dp2px(context, 7.0d);
        unselectedColor = Color.WHITE;
        itemMargin = DensityUtil.dp2px(context, 6.0d);
        AppMethodBeat.o(132518);
    }

    public Navigator getNavigator() {
        return navigator;
    }

    /**
     * Forwards a pager scroll-state change; this is a no-op until setNavigator has installed a
     * navigator.
     */
    public void dispatchPageScrollState(int state) {
        AppMethodBeat.i(132529);
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
        AppMethodBeat.o(132529);
    }

    public void dispatchPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AppMethodBeat.i(132524);
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        AppMethodBeat.o(132524);
    }

    public void dispatchPageSelected(int position) {
        AppMethodBeat.i(132527);
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
        AppMethodBeat.o(132527);
    }

    /**
     * Builds a fresh navigator on every call and replaces the current one through setNavigator,
     * which detaches the old one. The anonymous adapter reads the outer fields when its methods
     * run, so setters called later change only views the adapter builds after that.
     */
    public void setIndicatorCount(final int count) {
        AppMethodBeat.i(132521);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // The count is captured once; to change it, call this method again.
                return count;
            }

            @Override
            public View getView(Context context, int index) {
                AppMethodBeat.i(131073);
                // Each dot is a circle with a 1-pixel border and a solid fill, both in
                // unselectedColor, sized unselectedDiameter square.
                QDCircleImageView qdCircleImageView = new QDCircleImageView(context);
                qdCircleImageView.setBorderWidth(1);
                qdCircleImageView.setBorderColor(unselectedColor);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(unselectedDiameter, unselectedDiameter);
                // Every dot gets a left margin, and only the last dot also gets a right margin, so
                // gaps stay even with a gap at both ends. With the defaults and count 3 that is 3
                // × 7dp dots plus 4 × 6dp gaps, or 45dp.
                layoutParams.leftMargin = itemMargin;
                if (index == count - 1) {
                    layoutParams.rightMargin = itemMargin;
                }
                qdCircleImageView.setLayoutParams(layoutParams);
                qdCircleImageView.setImageDrawable(new ColorDrawable(unselectedColor));
                AppMethodBeat.o(131073);
                return qdCircleImageView;
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                AppMethodBeat.i(131074);
                // The selected bar is selectedWidth by selectedHeight with corners rounded by
                // selectedRadius. Its start edge accelerates and its end edge decelerates, in
                // selectedColor.
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(2);
                linePagerIndicator.setLineHeight(selectedHeight);
                linePagerIndicator.setLineWidth(selectedWidth);
                linePagerIndicator.setRoundRadius(selectedRadius);
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(selectedColor);
                AppMethodBeat.o(131074);
                return linePagerIndicator;
            }
        });
        setNavigator(commonNavigator);
        AppMethodBeat.o(132521);
    }

    public void setItemMargin(int itemMargin) {
        this.itemMargin = itemMargin;
    }

    public void setNavigator(Navigator navigator) {
        AppMethodBeat.i(132531);
        // Setting the same instance again returns at once, so the navigator is not detached and
        // re-added. The trace exit call must still run before this early return.
        if (this.navigator == navigator) {
            AppMethodBeat.o(132531);
            return;
        }
        if (this.navigator != null) {
            // The old navigator is told it is detached before it is replaced and its view is
            // removed.
            this.navigator.onDetached();
        }
        this.navigator = navigator;
        // Clears the old navigator's view, even when the new one is null or not a View. In that
        // case nothing is added and onAttached is not called.
        removeAllViews();
        if (this.navigator instanceof View) {
            // Wraps content horizontally, and its height is fixed to the selectedHeight current at
            // this moment. A later setSelectedHeight does not resize it.
            addView((View) this.navigator,
                    new FrameLayout.LayoutParams(-2, selectedHeight));
            this.navigator.onAttached();
        }
        AppMethodBeat.o(132531);
    }

    /**
     * The setters only store values. They take effect for views the adapter builds afterwards, so
     * call them before setIndicatorCount.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setSelectedHeight(int selectedHeight) {
        this.selectedHeight = selectedHeight;
    }

    public void setSelectedRadius(int selectedRadius) {
        this.selectedRadius = selectedRadius;
    }

    public void setSelectedWidth(int selectedWidth) {
        this.selectedWidth = selectedWidth;
    }

    public void setUnselectedColor(int unselectedColor) {
        this.unselectedColor = unselectedColor;
    }

    /**
     * Both the dot's size and its margins come from fields that the adapter reads as it builds
     * each dot.
     */
    public void setUnselectedDiameter(int unselectedDiameter) {
        this.unselectedDiameter = unselectedDiameter;
    }
}
