/*
 * Builds a tab strip for a ViewPager on top of the MagicIndicator CommonNavigator. Styling is read
 * into fields from XML attributes, or from fixed resource defaults when there are none.
 * setupWithViewPager then creates a navigator whose ViewPagerTitleAdapter reads those fields to
 * build one colour-transition title per page and a line indicator. An optional StyleHook may wrap
 * or replace the indicator and each title before the navigator gets them. Tapping a title notifies
 * the OnTitleClickedListener and then moves the pager. The two text-colour setters also repaint
 * titles that already exist; the other setters only store values that are read when the navigator
 * builds its views.
 */
package com.qd.ui.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.framework.widget.pagerindicator.BasePagerIndicator;
import com.qd.ui.component.util.ColorUtil;
import com.qd.ui.component.R;
import com.qd.ui.component.util.LogUtil;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class QDUIViewPagerIndicator extends BasePagerIndicator {

    /**
     * Passed to CommonNavigator.setAdjustMode each time setupWithViewPager creates a navigator.
     */
    private boolean adjustMode;
    /**
     * When set, it receives the configured indicator and each configured title, and whatever it
     * returns is what the navigator uses.
     */
    private StyleHook styleHook;
    private int selectedColor;
    private int normalColor;
    private int textSize;
    /**
     * When true, setupWithViewPager shrinks the navigator to wrap its content and centres it
     * inside this layout.
     */
    private boolean gravityCenter;
    private int indicatorHeight;
    /**
     * Zero keeps the LinePagerIndicator's own line width; any other value is passed to
     * setLineWidth.
     */
    private int indicatorWidth;
    private int indicatorYOffset;
    private int indicatorColor;
    private int indicatorMode;
    private OnTitleClickedListener titleClickListener;
    private boolean singleLine;
    private boolean showDividerLine;
    /**
     * Width in pixels forced on every title view; zero leaves each title at its natural width.
     */
    private int titleViewWidth;
    private int indicatorRadius;
    /**
     * Applied as left and right padding on each title; zero leaves the title's default padding
     * untouched.
     */
    private int padding = 0;
    /**
     * When true, the adapter returns no indicator, so the strip shows only titles.
     */
    private boolean hideIndicator;

    /**
     * Reads all styling fields from attrs before any navigator exists, so setters called later
     * override the XML values.
     */
    public QDUIViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * Receives the tapped page index before the pager is moved to that page.
     */
    public interface OnTitleClickedListener {
        void onTitleClicked(int position);
    }

    /**
     * Both methods receive fully configured views, and their results are handed to the navigator
     * unchanged.
     */
    public interface StyleHook {
        IPagerIndicator createIndicator(LinePagerIndicator indicator);

        IPagerTitleView createTitleView(net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView view);
    }

    private ColorTransitionPagerTitleView createTitleView(Context context) {
        return new ColorTransitionPagerTitleView(context);
    }

    /**
     * With null attrs, fixed resource defaults are assigned and the method returns. Otherwise each
     * attribute falls back to its own default.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            normalColor = ColorUtil.getColor(R.color.surface_gray_500);
            selectedColor = ColorUtil.getColor(R.color.surface_gray_900);
            indicatorColor = ColorUtil.getColor(R.color.primary_red_500);
            indicatorMode = 2;
            indicatorWidth = getResources().getDimensionPixelSize(R.dimen.length_12);
            indicatorHeight = getResources().getDimensionPixelSize(R.dimen.length_3);
            titleViewWidth = 0;
            adjustMode = false;
            textSize = getResources().getDimensionPixelSize(R.dimen.qd_fontsize_15);
            gravityCenter = false;
            indicatorYOffset = getResources().getDimensionPixelSize(R.dimen.length_3);
            singleLine = true;
            showDividerLine = false;
            indicatorRadius = getResources().getDimensionPixelSize(R.dimen.length_2);
            return;
        }

        // The finally block recycles the TypedArray even if reading throws. After an exception,
        // fields already read keep their values and the rest stay at their Java defaults of zero
        // or false.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QDUIViewPagerIndicator);
        if (a != null) {
            try {
                normalColor = a.getColor(R.styleable.QDUIViewPagerIndicator_normalColor, ColorUtil.getColor(R.color.surface_gray_500));
                selectedColor = a.getColor(R.styleable.QDUIViewPagerIndicator_selectedColor, ColorUtil.getColor(R.color.surface_gray_900));
                indicatorColor = a.getColor(R.styleable.QDUIViewPagerIndicator_indicatorColor, ColorUtil.getColor(R.color.primary_red_500));
                indicatorMode = a.getInt(R.styleable.QDUIViewPagerIndicator_indicatorMode, 2);
                indicatorWidth = a.getDimensionPixelSize(R.styleable.QDUIViewPagerIndicator_indicatorWidth, getResources().getDimensionPixelSize(R.dimen.length_12));
                indicatorHeight = a.getDimensionPixelSize(R.styleable.QDUIViewPagerIndicator_indicatorHeight, getResources().getDimensionPixelSize(R.dimen.length_3));
                titleViewWidth = a.getDimensionPixelSize(R.styleable.QDUIViewPagerIndicator_titleViewWidth, 0);
                adjustMode = a.getBoolean(R.styleable.QDUIViewPagerIndicator_adjustMode, false);
                textSize = a.getDimensionPixelSize(R.styleable.QDUIViewPagerIndicator_titleTextSize, getResources().getDimensionPixelSize(R.dimen.qd_fontsize_16));
                gravityCenter = a.getBoolean(R.styleable.QDUIViewPagerIndicator_gravityCenter, false);
                indicatorYOffset = a.getDimensionPixelSize(R.styleable.QDUIViewPagerIndicator_indicatorYOffset, getResources().getDimensionPixelSize(R.dimen.length_3));
                singleLine = a.getBoolean(R.styleable.QDUIViewPagerIndicator_tagSingleLine, true);
                showDividerLine = a.getBoolean(R.styleable.QDUIViewPagerIndicator_showDivider, false);
                indicatorRadius = a.getDimensionPixelSize(R.styleable.QDUIViewPagerIndicator_indicatorRadius, getResources().getDimensionPixelSize(R.dimen.length_2));
            } catch (Exception ex) {
                LogUtil.e(ex);
            } finally {
                //回收TypedArray
                a.recycle();
            }
        }
    }

    private void init(Context context, AttributeSet attrs) {
        initAttributes(context, attrs);

    }

    /**
     * Repaints title views and the line indicator that are already built. Titles a StyleHook
     * replaced with a non-ColorTransitionPagerTitleView view are skipped.
     */
    private void updateColors() {
        IPagerNavigator navigator = getNavigator();
        // When the navigator is not a CommonNavigator, nothing is repainted; the stored colours
        // still reach titles the adapter builds later.
        if (navigator instanceof CommonNavigator) {
            CommonNavigator commonNavigator = (CommonNavigator) navigator;
            LinearLayout titleContainer = commonNavigator.getTitleContainer();
            if (titleContainer != null) {
                int count = titleContainer.getChildCount();
                for (int i = 0; i < count; i++) {
                    View titleLayout = titleContainer.getChildAt(i);
                    if (titleLayout instanceof ColorTransitionPagerTitleView) {
                        ColorTransitionPagerTitleView titleView = (ColorTransitionPagerTitleView) titleLayout;
                        titleView.setSelectedColor(selectedColor);
                        titleView.setNormalColor(normalColor);

                        // Applies the matching colour at once, based on the view's current
                        // selected state, rather than waiting for the next selection change.
                        titleView.setTextColor(titleView.isSelected() ? selectedColor : normalColor);
                    }
                }
            }

            IPagerIndicator indicator = commonNavigator.getPagerIndicator();
            if (indicator instanceof LinePagerIndicator) {
                LinePagerIndicator lineIndicator = (LinePagerIndicator) indicator;
                // Only a LinePagerIndicator is recoloured; an indicator of another type returned
                // by a StyleHook is left as it is.
                lineIndicator.setColors(indicatorColor);
            }
        }
    }

    /**
     * Needs the navigator installed by setupWithViewPager, because the unchecked cast assumes a
     * CommonNavigator.
     */
    public IPagerIndicator getPagerIndicator() {
        return ((CommonNavigator) getNavigator()).getPagerIndicator();
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setGravityCenter(boolean gravityCenter) {
        this.gravityCenter = gravityCenter;
    }

    public void setHideIndicator(boolean hideIndicator) {
        this.hideIndicator = hideIndicator;
    }

    /**
     * Only stored; it is used when the adapter next builds an indicator, or when updateColors
     * runs.
     */
    public void setIndicatorColor(@ColorInt int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public void setNormalColor(@ColorInt int normalColor) {
        this.normalColor = normalColor;
        updateColors();
    }

    public void setOnTitleClickedListener(OnTitleClickedListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    /**
     * Affects only titles built after this call; existing titles keep their padding.
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setSelectedColor(@ColorInt int selectedColor) {
        this.selectedColor = selectedColor;
        updateColors();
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

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTitleViewWidth(int titleViewWidth) {
        this.titleViewWidth = titleViewWidth;
    }

    /**
     * Same as setupWithViewPager with the first page selected.
     */
    public void bindViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager, 0);
    }

    /**
     * Each call creates a new navigator and adapter that read the current field values, so setters
     * called earlier shape the result.
     */
    public void setupWithViewPager(ViewPager viewPager, int selectedIndex) {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(adjustMode);
        commonNavigator.setAdapter(new ViewPagerTitleAdapter(viewPager));
        setNavigator(commonNavigator);
        if (gravityCenter) {
            // Changes the navigator's existing layout params in place so it wraps its width and is
            // centred.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) commonNavigator.getLayoutParams();
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
        }
        if (showDividerLine) {
            // A one-pixel-high divider view anchored to the bottom edge of this layout.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 1);
            params.gravity = Gravity.BOTTOM;
            View divider = new View(getContext());
            divider.setBackgroundResource(R.color.outline_black_alpha_8);
            addView(divider, params);
        }
        // Routes the pager's scroll and selection events into this indicator. onPageSelected then
        // marks the starting tab; for example, selectedIndex 2 highlights the third title.
        ViewPagerHelper.bind(this, viewPager);
        onPageSelected(selectedIndex);
    }

    /**
     * May return a StyleHook replacement rather than a ColorTransitionPagerTitleView. The cast
     * needs setupWithViewPager to have run first.
     */
    public IPagerTitleView getTitleView(int index) {
        CommonNavigator navigator = (CommonNavigator) getNavigator();
        return navigator.getPagerTitleView(index);
    }

    /**
     * An inner class, so it reads the outer fields each time the navigator asks for a view.
     */
    public class ViewPagerTitleAdapter extends CommonNavigatorAdapter {
        private ViewPager viewPager;

        public ViewPagerTitleAdapter(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public int getCount() {
            // Gives zero titles when no pager or pager adapter is attached, which leaves the strip
            // empty.
            if (viewPager == null || viewPager.getAdapter() == null) {
                return 0;
            }

            return viewPager.getAdapter().getCount();
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // Returning null leaves the navigator without an indicator.
            if (hideIndicator) {
                return null;
            }

            LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
            lineIndicator.setMode(indicatorMode);
            if (indicatorWidth != 0)
                lineIndicator.setLineWidth(indicatorWidth);
            lineIndicator.setLineHeight(indicatorHeight);
            lineIndicator.setYOffset(indicatorYOffset);
            // Separate interpolators for the line's two edges make them move at different rates
            // while the page scrolls.
            lineIndicator.setStartInterpolator(new AccelerateInterpolator());
            lineIndicator.setEndInterpolator(new DecelerateInterpolator(1.5f));
            lineIndicator.setColors(indicatorColor);
            lineIndicator.setRoundRadius(indicatorRadius);

            // The hook gets the fully configured line, and its result, which may be a different
            // indicator, is returned instead.
            if (styleHook != null) {
                return styleHook.createIndicator(lineIndicator);
            }

            return lineIndicator;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            ColorTransitionPagerTitleView titleView = createTitleView(context);
            // Starts as the configured view and is replaced by the hook's result if there is one.
            // The click handler is attached to whichever view is returned.
            IPagerTitleView pagerTitleView = titleView;
            titleView.setId(R.id.layoutTitle);
            titleView.setNormalColor(normalColor);
            titleView.setSelectedColor(selectedColor);
            // textSize already holds pixels, so COMPLEX_UNIT_PX prevents a second density scaling.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            titleView.setSingleLine(singleLine);
            if(padding != 0) {
                titleView.setPadding(padding, 0, padding, 0);
            }

            if (titleViewWidth != 0) {
                titleView.setWidth(titleViewWidth);
            }

            if (viewPager != null && viewPager.getAdapter() != null) {
                titleView.setText(viewPager.getAdapter().getPageTitle(index));
            }

            if (styleHook != null) {
                pagerTitleView = styleHook.createTitleView(titleView);
            }

            // If a hook returns a title that is not a View, that title gets no click handling.
            if (pagerTitleView instanceof View) {
                ((View) pagerTitleView).setOnClickListener((view) -> onItemClicked(index, view));
            }

            return pagerTitleView;
        }

        /**
         * The listener runs first and then the pager moves. setCurrentItem fires the page events
         * that update this indicator through ViewPagerHelper.
         */
        private void onItemClicked(int index, View view) {
            if (titleClickListener != null) {
                titleClickListener.onTitleClicked(index);
            }

            if (viewPager != null) {
                viewPager.setCurrentItem(index);
            }
        }
    }
}
