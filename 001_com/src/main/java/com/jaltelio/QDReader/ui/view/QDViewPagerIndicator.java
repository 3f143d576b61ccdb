/*
 * Builds a tab strip for a ViewPager on top of the MagicIndicator CommonNavigator. Styling values
 * are read from XML attributes or resource defaults into fields, may be changed through setters,
 * and are then read by TitleAdapter when setupWithViewPager installs the navigator. The adapter
 * creates one QDPagerTitleView per pager page and one LinePagerIndicator, and an optional
 * StyleHook may replace either. Title taps go to an optional TitleClickListener and then to the
 * pager. Only the two color setters update views already built; the other setters only change
 * fields that the adapter reads when it next builds views, so they belong before
 * setupWithViewPager.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.pagerindicator.BasePagerIndicator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class QDViewPagerIndicator extends BasePagerIndicator {

    private int normalColor;
    private int selectedColor;
    private int indicatorColor;
    /**
     * Passed unchanged to LinePagerIndicator.setMode; the default is 2.
     */
    private int mode;
    /**
     * Indicator line width in pixels; 0 leaves the LinePagerIndicator's own default width in
     * place.
     */
    private int lineWidth;
    private int lineHeight;
    /**
     * Fixed width in pixels for every title; 0 lets each title keep its own width.
     */
    private int titleWidth;
    private int textSize;
    private int yOffset;

    private boolean adjustMode;
    private boolean gravityCenter;
    private boolean singleLine;
    private boolean showDividerLine;
    private TitleClickListener titleClickListener;
    private StyleHook styleHook;
    /**
     * When true, getIndicator returns null, so the navigator gets titles but no indicator line.
     */
    private boolean hideIndicator;

    public QDViewPagerIndicator(Context context) {
        super(context, null);
        init(context, null);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public QDViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        loadAttributes(context, attrs);
    }

    /**
     * With no AttributeSet every field takes its resource default; otherwise each attribute falls
     * back to a resource default when it is absent. The TypedArray is recycled in finally even
     * when a read throws. The exception is only logged, so fields not yet read keep their Java
     * defaults: a failure before singleLine is read leaves it false rather than true.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            normalColor = ContextCompat.getColor(context, R.color.color_838a96);
            selectedColor = ContextCompat.getColor(context, R.color.color_3b3f47);
            indicatorColor = ContextCompat.getColor(context, R.color.color_ed424b);
            mode = 2;
            lineWidth = getResources().getDimensionPixelSize(R.dimen.length_16);
            lineHeight = getResources().getDimensionPixelSize(R.dimen.length_2_5);
            titleWidth = 0;
            adjustMode = false;
            textSize = getResources().getDimensionPixelSize(R.dimen.textsize_15);
            gravityCenter = false;
            yOffset = getResources().getDimensionPixelSize(R.dimen.length_4);
            singleLine = true;
            showDividerLine = false;
        }else {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.QDViewPagerIndicator);
            if (ta != null) {
                try {
                    normalColor = ta.getColor(2, ContextCompat.getColor(context, R.color.color_838a96));
                    selectedColor = ta.getColor(3, ContextCompat.getColor(context, R.color.color_3b3f47));
                    indicatorColor = ta.getColor(4, ContextCompat.getColor(context, R.color.color_ed424b));
                    mode = ta.getInt(5, 2);
                    lineWidth = ta.getDimensionPixelSize(6, getResources().getDimensionPixelSize(R.dimen.length_16));
                    lineHeight = ta.getDimensionPixelSize(7, getResources().getDimensionPixelSize(R.dimen.length_2_5));
                    titleWidth = ta.getDimensionPixelSize(8, 0);
                    adjustMode = ta.getBoolean(1, false);
                    textSize = ta.getDimensionPixelSize(9, getResources().getDimensionPixelSize(R.dimen.qd_fontsize_16));
                    gravityCenter = ta.getBoolean(10, false);
                    yOffset = ta.getDimensionPixelSize(11, getResources().getDimensionPixelSize(R.dimen.length_4));
                    singleLine = ta.getBoolean(12, true);
                    showDividerLine = ta.getBoolean(0, false);
                } catch (Exception e){
                    Logger.exception(e);
                } finally {
                    ta.recycle();
                }
            }
        }
    }

    public void setGravityCenter(boolean gravityCenter) {
        this.gravityCenter = gravityCenter;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setNormalColor(@ColorInt int normalColor) {
        this.normalColor = normalColor;
        // Pushes the new color to titles that already exist; titles built later read the field
        // directly.
        refreshColors();
    }

    public void setSelectedColor(@ColorInt int selectedColor) {
        this.selectedColor = selectedColor;
        refreshColors();
    }

    /**
     * Does nothing until a CommonNavigator is installed. Each title gets both colors, and its text
     * color is set at once from isSelected, so the change shows without a page switch.
     */
    private void refreshColors() {
        IPagerNavigator navigator = getNavigator();
        if (navigator instanceof CommonNavigator) {
            LinearLayout linearLayout = ((CommonNavigator) navigator).getTitleContainer();
            if (linearLayout != null) {
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    // Children that are not a QDPagerTitleView, such as ones returned by a style hook, are skipped.
                    View child = linearLayout.getChildAt(i);
                    if (!(child instanceof QDPagerTitleView)) {
                        continue;
                    }
                    QDPagerTitleView titleView = (QDPagerTitleView) child;
                    titleView.setSelectedColor(selectedColor);
                    titleView.setNormalColor(normalColor);
                    titleView.setTextColor(titleView.isSelected() ? selectedColor : normalColor);
                }
            }

            // The indicator line keeps indicatorColor.
            IPagerIndicator pagerIndicator = ((CommonNavigator) navigator).getPagerIndicator();
            if (pagerIndicator instanceof LinePagerIndicator) {
                ((LinePagerIndicator) pagerIndicator).setColors(indicatorColor);
            }
        }
    }

    /**
     * Only stores the value: the current indicator line takes it on the next refreshColors call
     * from a color setter, and indicators built later use it directly.
     */
    public void setIndicatorColor(@ColorInt int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setShowDividerLine(boolean showDividerLine) {
        this.showDividerLine = showDividerLine;
    }

    public void setStyleHook(StyleHook styleHook) {
        this.styleHook = styleHook;
    }

    public void setOnTitleClickedListener(TitleClickListener onTitleClickedListener) {
        this.titleClickListener = onTitleClickedListener;
    }

    public void setTitleViewWidth(int width) {
        this.titleWidth = width;
    }

    /**
     * The adapter and navigator read the styling fields while building views, so styling setters
     * must be called first. adjustMode is applied before the adapter is set.
     */
    public void setupWithViewPager(ViewPager viewPager, int desiredSelectedIndex) {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(adjustMode);
        commonNavigator.setAdapter(new TitleAdapter(viewPager));
        setNavigator(commonNavigator);

        if (gravityCenter) {
            // Changes the navigator's current layout params in place, so the strip wraps its
            // titles and is centered instead of spanning the full width.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) commonNavigator.getLayoutParams();
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
        }

        if (showDividerLine) {
            // A divider 1 pixel high, pinned to the bottom and added after the navigator.
            FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 1);
            lineParams.gravity = Gravity.BOTTOM;
            View bottomLine = new View(getContext());
            bottomLine.setBackgroundResource(R.color.color_d5d9e0);
            addView(bottomLine, lineParams);
        }

        // Forwards the pager's scroll and selection events to this indicator, so the line and
        // title colors follow swipes.
        ViewPagerHelper.bind(this, viewPager);

        // Only the indicator is moved to desiredSelectedIndex; the pager's current item is not
        // changed here.
        onPageSelected(desiredSelectedIndex);
    }

    /**
     * Both getters cast getNavigator() to CommonNavigator, so they can only be used after
     * setupWithViewPager has installed one.
     */
    public IPagerTitleView getTitleView(int index) {
        return ((CommonNavigator) getNavigator()).getPagerTitleView(index);
    }

    public IPagerIndicator getPagerIndicator() {
        return ((CommonNavigator) getNavigator()).getPagerIndicator();
    }

    public void setupWithViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager, 0);
    }

    private QDPagerTitleView createTitleView(Context context) {
        return new QDPagerTitleView(context);
    }

    public void setHideIndicator(boolean hideIndicator) {
        this.hideIndicator = hideIndicator;
    }

    /**
     * Each method receives the fully configured default view and returns the one the navigator
     * will use. QDPagerTitleView is passed as a ColorTransitionPagerTitleView, so it must be one.
     * A returned title that is not a QDPagerTitleView is skipped by refreshColors. If it is not a
     * View, it gets no click handler.
     */
    public interface StyleHook {
        IPagerIndicator customizeIndicator(LinePagerIndicator indicator);
        IPagerTitleView customizeTitleView(net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView titleView);
    }

    public interface TitleClickListener {
        void onTitleClicked(int index);
    }

    /**
     * An inner class, so it reads the enclosing indicator's current fields every time the
     * navigator asks for a view.
     */
    public class TitleAdapter extends CommonNavigatorAdapter {

        private ViewPager pager;

        public TitleAdapter(ViewPager pager) {
            this.pager = pager;
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public int getCount() {
            // Without a pager or a pager adapter the strip has zero titles.
            if (pager != null && pager.getAdapter() != null) {
                return pager.getAdapter().getCount();
            }
            return 0;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            QDPagerTitleView titleView = createTitleView(context);
            IPagerTitleView dynamicTitleRenderer = titleView;
            titleView.setId(R.id.layoutTitle);
            titleView.setNormalColor(normalColor);
            titleView.setSelectedColor(selectedColor);
            titleView.setTextSize(textSize);
            titleView.setSingleLine(singleLine);
            if (titleWidth != 0) {
                titleView.setWidth(titleWidth);
            }
            if (pager != null && pager.getAdapter() != null) {
                titleView.setText(pager.getAdapter().getPageTitle(index));
            }
            if (styleHook != null) {
                dynamicTitleRenderer = styleHook.customizeTitleView(titleView);
            }

            // The click handler goes on whatever the hook returned, as long as it is a View; each
            // lambda captures that title's own index.
            if (dynamicTitleRenderer instanceof View) {
                ((View) dynamicTitleRenderer).setOnClickListener(v -> onTitleClick(index, v));
            }

            return dynamicTitleRenderer;
        }

        /**
         * The listener runs before setCurrentItem, so it still sees the old page. Tapping title 2
         * while on page 0 calls onTitleClicked(2) while pager.getCurrentItem() still returns 0.
         */
        final void onTitleClick(int index, View v) {
            if (titleClickListener != null) {
                titleClickListener.onTitleClicked(index);
            }

            if (pager != null) {
                pager.setCurrentItem(index);
            }
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            if (hideIndicator) {
                return null;
            }
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            IPagerIndicator dynamicIndicator = indicator;
            indicator.setMode(mode);
            if (lineWidth != 0) {
                indicator.setLineWidth(lineWidth);
            }
            indicator.setLineHeight(lineHeight);
            indicator.setYOffset(yOffset);
            // The two ends of the line use different interpolators (accelerating, then
            // decelerating with factor 1.5), so they move at different rates during a swipe.
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(1.5f));
            indicator.setColors(indicatorColor);
            if (styleHook != null) {
                // If the hook returns anything other than a LinePagerIndicator, refreshColors no
                // longer recolors it.
                dynamicIndicator = styleHook.customizeIndicator(indicator);
            }

            return dynamicIndicator;
        }
    }
}
