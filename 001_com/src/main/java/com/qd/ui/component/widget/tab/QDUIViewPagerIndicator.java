/*
 * Shows a row of tab titles with a moving indicator that follows a ViewPager. Styling comes from
 * XML attributes or built-in defaults when the view is constructed, and most setters only store a
 * field. Those fields are read when bindViewPager creates a fresh TabNavigator and adapter, and
 * again whenever that adapter builds a title or indicator, so configure before binding. Only the
 * two text-color setters repaint titles that already exist, and setAdjustMode forwards to a bound
 * navigator. Tapping a title notifies the listener, switches the pager page and records the click.
 */
package com.qd.ui.component.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.util.ComponentLog;
import com.qd.ui.component.widget.ScalePagerTitleView;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.pagerindicator.BasePagerIndicator;

import app.resources.ColorResources;
import app.resources.DimenRes;
import app.resources.ResourceHub;
import app.resources.StyleableRes;
import app.resources.ViewIds;

import java.util.Set;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class QDUIViewPagerIndicator extends BasePagerIndicator {
    private int normalColor;
    private int selectedColor;
    private int indicatorColor;
    private int textSize;
    /**
     * Passed unchanged to LinePagerIndicator.setMode; the default from both constructor paths is
     * 2.
     */
    private int indicatorMode;
    /**
     * Zero means setLineWidth is skipped, so the library's own line width stays in effect.
     */
    private int indicatorWidth;
    private int indicatorHeight;
    /**
     * Zero means title views get no fixed width and size to their text.
     */
    private int titleViewWidth;
    private boolean adjustMode;
    /**
     * Applied only to the left and right of each title, and only when non-zero; it is never read
     * from XML.
     */
    private int textPadding = 0;
    private boolean gravityCenter;
    private boolean hideIndicator;
    private boolean showDividerLine;
    private OnTitleClickedListener onTitleClickedListener;
    private int indicatorYOffset;
    private boolean singleLine;
    /**
     * Title positions handed to the navigator only at bind time, and only when non-null.
     */
    private Set<Integer> posSet;
    private int indicatorRadius;
    /*
     * shapeIndicator 是否需要使用形状不规则的 indicator
     * shapeIndicatorOffset 不规则指示器偏移值
     * onlyCurrentIndicator 不规则指示器，只对当前项有效
     * */
    private boolean shapeIndicator;
    private int shapeIndicatorOffset;
    private boolean onlyCurrentIndicator;

    /**
     * When set, receives the fully styled default indicator and title views and may return
     * replacements.
     */
    private StyleHook styleHook;

    /**
     * Only attributes are read here; no navigator exists until bindViewPager runs.
     */
    public QDUIViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Without attrs the text size defaults to qd_fontsize_15, but an inflated view lacking
     * titleTextSize gets qd_fontsize_16. If reading throws partway, fields already read keep their
     * values and later ones stay at 0 or false (singleLine becomes false). The finally block
     * recycles the TypedArray on both paths.
     */
    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            normalColor = ResourceHub.getColorValue(ColorResources.surface_gray_500);
            selectedColor = ResourceHub.getColorValue(ColorResources.surface_gray_900);
            indicatorColor = ResourceHub.getColorValue(ColorResources.primary_red_500);
            indicatorMode = 2;
            indicatorWidth = getResources().getDimensionPixelSize(DimenRes.length_12);
            indicatorHeight = getResources().getDimensionPixelSize(DimenRes.length_3);
            titleViewWidth = 0;
            adjustMode = false;
            textSize = getResources().getDimensionPixelSize(DimenRes.qd_fontsize_15);
            gravityCenter = false;
            indicatorYOffset = getResources().getDimensionPixelSize(DimenRes.length_3);
            singleLine = true;
            showDividerLine = false;
            indicatorRadius = getResources().getDimensionPixelSize(DimenRes.length_2);
        } else {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.QDUIViewPagerIndicator);
            if (a != null) {
                try {
                    normalColor = a.getColor(StyleableRes.QDUIViewPagerIndicator_normalColor, ResourceHub.getColorValue(ColorResources.surface_gray_500));
                    selectedColor = a.getColor(StyleableRes.QDUIViewPagerIndicator_selectedColor, ResourceHub.getColorValue(ColorResources.surface_gray_900));
                    indicatorColor = a.getColor(StyleableRes.QDUIViewPagerIndicator_indicatorColor, ResourceHub.getColorValue(ColorResources.primary_red_500));
                    indicatorMode = a.getInt(StyleableRes.QDUIViewPagerIndicator_indicatorMode, 2);
                    indicatorWidth = a.getDimensionPixelSize(StyleableRes.QDUIViewPagerIndicator_indicatorWidth, getResources().getDimensionPixelSize(DimenRes.length_12));
                    indicatorHeight = a.getDimensionPixelSize(StyleableRes.QDUIViewPagerIndicator_indicatorHeight, getResources().getDimensionPixelSize(DimenRes.length_3));
                    titleViewWidth = a.getDimensionPixelSize(StyleableRes.QDUIViewPagerIndicator_titleViewWidth, 0);
                    adjustMode = a.getBoolean(StyleableRes.QDUIViewPagerIndicator_adjustMode, false);
                    textSize = a.getDimensionPixelSize(StyleableRes.QDUIViewPagerIndicator_titleTextSize, getResources().getDimensionPixelSize(DimenRes.qd_fontsize_16));
                    gravityCenter = a.getBoolean(StyleableRes.QDUIViewPagerIndicator_gravityCenter, false);
                    indicatorYOffset = a.getDimensionPixelSize(StyleableRes.QDUIViewPagerIndicator_indicatorYOffset, getResources().getDimensionPixelSize(DimenRes.length_3));
                    singleLine = a.getBoolean(StyleableRes.QDUIViewPagerIndicator_tagSingleLine, true);
                    showDividerLine = a.getBoolean(StyleableRes.QDUIViewPagerIndicator_showDivider, false);
                    indicatorRadius = a.getDimensionPixelSize(StyleableRes.QDUIViewPagerIndicator_indicatorRadius, getResources().getDimensionPixelSize(DimenRes.length_2));
                } catch (Exception e) {
                    ComponentLog.logException(e);
                } finally {
                    a.recycle();
                }
            }
        }
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        initAttributes(context, attrs);
    }

    public boolean getAdjustMode() {
        return adjustMode;
    }

    /**
     * Casts without the instanceof check used in setAdjustMode, so it assumes bindViewPager has
     * installed a TabNavigator.
     */
    public IPagerIndicator getPagerIndicator() {
        return ((TabNavigator) getNavigator()).getPagerIndicator();
    }

    /**
     * Returns the stored pixel size, not a scaled sp value.
     */
    public float getTextSize() {
        return textSize;
    }


    /**
     * Stored for the next bind and pushed straight to the navigator when one is already bound.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        if (getNavigator() instanceof TabNavigator) {
            ((TabNavigator) getNavigator()).setAdjustMode(adjustMode);
        }
    }

    /**
     * Only read inside bindViewPager, so a set passed after binding has no effect until the next
     * bind.
     */
    public void setDrawableTabSet(Set<Integer> posSet) {
        this.posSet = posSet;
    }

    /**
     * This and the setters below it only store a field, so they take effect on the next bind or
     * when the adapter next builds views.
     */
    public void setGravityCenter(boolean gravityCenter) {
        this.gravityCenter = gravityCenter;
    }

    public void setHideIndicator(boolean hideIndicator) {
        this.hideIndicator = hideIndicator;
    }

    /**
     * Does not repaint; a bound line indicator picks up this color only on the next updateColors
     * call or a rebind.
     */
    public void setIndicatorColor(@ColorInt int color) {
        indicatorColor = color;
    }

    /**
     * Repaints the existing titles immediately through updateColors, and that call also applies
     * any pending indicator color.
     */
    public void setNormalColor(@ColorInt int color) {
        normalColor = color;
        updateColors();
    }

    public void setOnTitleClickedListener(OnTitleClickedListener onTitleClickedListener) {
        this.onTitleClickedListener = onTitleClickedListener;
    }

    public void setOnlyCurrentIndicator(boolean onlyCurrentIndicator) {
        this.onlyCurrentIndicator = onlyCurrentIndicator;
    }

    public void setSelectedColor(@ColorInt int color) {
        selectedColor = color;
        updateColors();
    }

    public void setShapeIndicator(boolean shapeIndicator) {
        this.shapeIndicator = shapeIndicator;
    }

    public void setShapeIndicatorOffset(int shapeIndicatorOffset) {
        this.shapeIndicatorOffset = shapeIndicatorOffset;
    }

    public void setShowDividerLine(boolean showDividerLine) {
        this.showDividerLine = showDividerLine;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public void setStyleHook(StyleHook styleHook) {
        this.styleHook = styleHook;
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTitleViewWidth(int titleViewWidth) {
        this.titleViewWidth = titleViewWidth;
    }

    /**
     * 跟随ViewPager
     *
     * @see #bindViewPager(ViewPager, int) 默认跟随初始化0
     */
    public void setupWithViewPager(ViewPager viewPager) {
        bindViewPager(viewPager, 0);
    }

    /**
     * Same as setupWithViewPager(ViewPager): follows the pager from the first page.
     */
    public void bindViewPager(ViewPager viewPager) {
        bindViewPager(viewPager, 0);
    }

    /**
     * Same as bindViewPager(ViewPager, int).
     */
    public void setupWithViewPager(ViewPager viewPager, int position) {
        bindViewPager(viewPager, position);
    }

    /**
     * Each call builds a new navigator and adapter from the current fields. Adjust mode and posSet
     * are set before setAdapter so the navigator has them when it first builds its views.
     */
    public void bindViewPager(ViewPager viewPager, int position) {
        TabNavigator commonNavigator = new TabNavigator(getContext());
        if (posSet != null) {
            commonNavigator.setPosSet(posSet);
        }
        commonNavigator.setAdjustMode(adjustMode);
        commonNavigator.setAdapter(new ViewPagerNavigatorAdapter(viewPager));
        setNavigator(commonNavigator);
        if (gravityCenter) {
            // Read only after setNavigator, since the cast expects the navigator to be attached
            // inside a FrameLayout by then. Wrap-content width lets the centered gravity take
            // effect.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) commonNavigator.getLayoutParams();
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
        }
        if (showDividerLine) {
            // A bottom-aligned, one-pixel line added after the navigator, so it is drawn above the
            // tab row.
            FrameLayout.LayoutParams dividerLineParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            dividerLineParams.gravity = Gravity.BOTTOM;
            View dividerLine = new View(getContext());
            dividerLine.setBackgroundResource(ColorResources.outline_black_alpha_8);
            addView(dividerLine, dividerLineParams);
        }
        // Forwards the pager's scroll, selection and scroll-state events to this indicator from
        // now on.
        ViewPagerHelper.bind(this, viewPager);
        // Moves only the strip; the pager's current item is left alone. For example,
        // bindViewPager(pager, 2) highlights tab 2 even while the pager still shows page 0.
        setCurrentTab(position);
    }

    /**
     * Marks the tab at position as selected and moves the indicator onto it.
     */
    public void setCurrentTab(int position) {
        // Selecting first and then reporting a zero scroll offset places the indicator fully on
        // the tab instead of partway between two tabs.
        onPageSelected(position);
        onPageScrolled(position, 0f, 0);
    }

    /**
     * Relies on the same TabNavigator cast as getPagerIndicator, so call it only after binding.
     */
    public IPagerTitleView getTitleItem(int index) {
        return ((TabNavigator) getNavigator()).getTitleView(index);
    }

    /**
     * Same as getTitleItem(int).
     */
    public IPagerTitleView getTitleView(int index) {
        return getTitleItem(index);
    }

    /**
     * Does nothing before binding; the stored colors are then used when titles are first built.
     * Only ScalePagerTitleView children are repainted, so titles a StyleHook replaced with other
     * types keep their colors. Each text color follows the view's current selected state, so the
     * change shows without a page change.
     */
    private void updateColors() {
        IPagerNavigator commonNavigator = getNavigator();
        if (commonNavigator instanceof TabNavigator) {
            TabNavigator navigator = (TabNavigator) commonNavigator;
            LinearLayout titleContainer = navigator.getTitleContainer();
            if (titleContainer != null) {
                for (int i = 0; i < titleContainer.getChildCount(); i++) {
                    View view = titleContainer.getChildAt(i);
                    if (view instanceof ScalePagerTitleView) {
                        ((ScalePagerTitleView) view).setSelectedColor(selectedColor);
                        ((ScalePagerTitleView) view).setNormalColor(normalColor);
                        ((ScalePagerTitleView) view).setTextColor(view.isSelected() ? selectedColor : normalColor);
                    }
                }
            }
            IPagerIndicator indicator = navigator.getPagerIndicator();
            // Shape indicators and hook-supplied indicators that are not LinePagerIndicator keep
            // their colors.
            if (indicator instanceof LinePagerIndicator) {
                ((LinePagerIndicator) indicator).setColors(indicatorColor);
            }
        }
    }

    /**
     * createIndicator is not called when the indicator is hidden or shape-based. Whatever either
     * method returns is used in place of the default view.
     */
    public interface StyleHook {

        IPagerIndicator createIndicator(LinePagerIndicator indicator);

        IPagerTitleView createTitleView(ColorTransitionPagerTitleView titleView, int position);
    }

    /**
     * Called with the tapped index before the pager is switched.
     */
    public interface OnTitleClickedListener {
        void onTitleClicked(int position);
    }

    private ScalePagerTitleView createTitleView(Context context) {
        return new ScalePagerTitleView(context);
    }


    /**
     * Declared as an inner class so it reads the outer view's current fields each time the
     * navigator asks for views, not the values they had at bind time.
     */
    public class ViewPagerNavigatorAdapter extends CommonNavigatorAdapter {
        private ViewPager viewPager;

        public ViewPagerNavigatorAdapter(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        /**
         * 获取总个数
         */
        @Override
        public int getCount() {
            // With no pager or no pager adapter the count is 0, so the strip shows no titles.
            return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        }

        /**
         * 获取指示器
         */
        @Override
        public IPagerIndicator getIndicator(Context context) {
            // Hidden takes priority over shape, and shape over the line indicator. Returning null
            // leaves the navigator with no indicator.
            if (hideIndicator) {
                return null;
            }
            if (shapeIndicator) {
                return new ShapeIndicator(context, shapeIndicatorOffset, onlyCurrentIndicator);
            }
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(indicatorMode);
            if (indicatorWidth != 0) {
                indicator.setLineWidth(indicatorWidth);
            }
            indicator.setLineHeight(indicatorHeight);
            indicator.setYOffset(indicatorYOffset);
            // The accelerating start and decelerating end move the two line edges at different
            // rates, so the line stretches and then contracts during a swipe.
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(1.5f));
            indicator.setColors(indicatorColor);
            indicator.setRoundRadius(indicatorRadius);
            if (styleHook != null) {
                return styleHook.createIndicator(indicator);
            }
            return indicator;
        }

        /**
         * 获取title view
         */
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public IPagerTitleView getTitleView(Context context, int index) {
            // Every title gets the same id, ViewIds.layoutTitle, so the id does not tell tabs
            // apart.
            ScalePagerTitleView titleView = createTitleView(context);
            titleView.setId(ViewIds.layoutTitle);
            titleView.setNormalColor(normalColor);
            titleView.setSelectedColor(selectedColor);
            titleView.setTextSize(textSize);
            titleView.setSingleLine(singleLine);
            if (textPadding != 0) {
                titleView.setPadding(textPadding, 0, textPadding, 0);
            }
            if (titleViewWidth != 0) {
                titleView.setWidth(titleViewWidth);
            }
            // Titles are taken from the pager adapter's getPageTitle; without a pager or adapter
            // the title text is left unset.
            if (viewPager != null && viewPager.getAdapter() != null) {
                titleView.setText(viewPager.getAdapter().getPageTitle(index));
            }
            IPagerTitleView titleIndicator = titleView;
            if (styleHook != null) {
                titleIndicator = styleHook.createTitleView(titleView, index);
            }
            // A click listener is attached only when the final title is a View; each lambda
            // captures its own index.
            if (titleIndicator instanceof View) {
                ((View) titleIndicator).setOnClickListener(view -> {
                    onItemClicked(index, view);
                });
            }
            return titleIndicator;
        }

        /**
         * Runs the listener first, then the page switch, which reaches this indicator through the
         * pager binding, and finally click tracking on the tapped view.
         */
        private void onItemClicked(int index, View view) {
            if (onTitleClickedListener != null) {
                onTitleClickedListener.onTitleClicked(index);
            }
            if (viewPager != null) {
                viewPager.setCurrentItem(index);
            }
            AppClickTracker.trackView(view);
        }
    }
}
