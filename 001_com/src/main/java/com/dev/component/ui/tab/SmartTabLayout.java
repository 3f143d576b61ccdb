/*
 * SmartTabLayout is a horizontally scrolling tab bar. It builds one tab per page of an attached
 * ViewPager or ViewPager2 adapter, using views from a TabViewProvider, and keeps the tabs in step
 * with the pager. setViewPager and setViewPager2 clear the inner TabStrip, register a page
 * listener on the pager and call updateTabs to fill it, so setCustomTabView must be called first.
 * Page events pass through that listener into TabStrip.selectTab and onPageScrolled2, which send
 * per-tab selection and offset callbacks to a TabScrollListener, then into scrollToTab and the
 * optional onPageChangeListener. Tab clicks go the other way and set the pager's current item. The
 * tabMode attribute decides, in both onMeasure methods, whether tabs wrap their content or share
 * the width by weight.
 */
package com.dev.component.ui.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.view.MarginLayoutParamsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.dev.component.ui.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Horizontally scrolling tab bar bound to a {@link ViewPager} or a {@link ViewPager2}.
 */
public class SmartTabLayout extends HorizontalScrollView {

    /**
     * Chooses which pager updateTabs and TabClickListener use. setViewPager2 sets it to true and
     * setViewPager leaves it unchanged, so a ViewPager needs it false (the default) or cleared
     * with setIsViewPager2.
     */
    private boolean viewPager2Mode;
    /**
     * Optional outside callback. Both pager listeners forward scroll state, scroll progress and
     * selection to it after the tabs are updated, in ViewPager mode as well.
     */
    private ViewPager2.OnPageChangeCallback onPageChangeListener;
    /**
     * The only child of this scroll view, created in the constructor; its child at index i is the
     * tab for page i.
     */
    protected final TabStrip tabStrip;
    private ViewPager viewPager;
    private ViewPager2 viewPager2;
    /**
     * Builds each tab view in updateTabs; it is used without a null check, so it must be set
     * before a pager is attached.
     */
    private TabViewProvider customTabView;
    /**
     * One instance shared by every tab; it finds the clicked index by searching the strip.
     */
    private TabClickListener tabClickListener;
    /**
     * Kept so the next setViewPager2 call can unregister it from the previous ViewPager2 before
     * switching pagers.
     */
    private ViewPager2.OnPageChangeCallback pagerCallback;
    /**
     * Kept so the next setViewPager call can remove it from the previous ViewPager.
     */
    private ViewPager.OnPageChangeListener pagerListener;

    /**
     * Read from stl_tabMode, default 1. Mode 0: tabs wrap their content and the strip is only
     * stretched to the view width. Mode 1: tabs share the view width equally by weight. Mode 2:
     * tabs share equally only when their natural widths add up to less than the available width;
     * otherwise they wrap and the bar scrolls.
     */
    int tabMode;

    public SmartTabLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(130706);
        // Tabs are scrolled in code by scrollToTab, and the scroll bar is hidden.
        setHorizontalScrollBarEnabled(false);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        // Default tab text size
        final float defaultTabTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm);
        // Only stl_tabMode is read, so the array is recycled right after that.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.stl_SmartTabLayout, defStyle, 0);
        tabMode = a.getInt(R.styleable.stl_SmartTabLayout_stl_tabMode, 1);
        a.recycle();
        tabClickListener = new TabClickListener();
        // The same attrs reach LinearLayout, so LinearLayout attributes set on this view in XML
        // also apply to the strip.
        tabStrip = new TabStrip(context, attrs);
        // Makes HorizontalScrollView stretch a narrower strip to the viewport width; onMeasure
        // refines this per tabMode.
        setFillViewport(true);
        addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        AppMethodBeat.o(130706);
    }

    @Override
    protected void onScrollChanged(final int newX, final int newY, final int oldX, final int oldY) {
        AppMethodBeat.i(130707);
        super.onScrollChanged(newX, newY, oldX, oldY);
        AppMethodBeat.o(130707);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        AppMethodBeat.i(130709);
        super.onSizeChanged(w, h, oldw, oldh);
        AppMethodBeat.o(130709);
    }

    /**
     * Tab positions are known only after layout, and scrollToTab reads the tab's left edge.
     * Re-scrolling here, when a ViewPager2 has been attached, keeps its current tab in view after
     * size or position changes.
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        AppMethodBeat.i(130712);
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Keep the current tab scrolled into place
            if (viewPager2 != null) {
                scrollToTab(viewPager2.getCurrentItem(), 0f);
            }
        }
        AppMethodBeat.o(130712);
    }

    /**
     * After the default measure, re-measures the strip at exactly this view's width when tabMode
     * calls for it. Example with a 360px view: in mode 0 a 300px strip becomes 360px. In mode 1 a
     * 500px strip is also forced to 360px, so the weighted tabs shrink to fit.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(130721);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The strip is the only child added, so this check means it has been attached.
        if (getChildCount() == 1) {
            boolean remeasure = false;
            final View child = getChildAt(0);
            switch (tabMode) {
                case 0:
                case 2:
                    // If the tab strip is smaller than the view, stretch it to fill it
                    remeasure = child.getMeasuredWidth() < getMeasuredWidth();
                    break;
                case 1:
                    // The tab strip always takes exactly the width of the view
                    remeasure = child.getMeasuredWidth() != getMeasuredWidth();
                    break;
            }
            if (remeasure) {
                // The height spec is derived from this view's height spec minus vertical padding
                // and the strip's own height, which is MATCH_PARENT.
                int childMeasureSpec = getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height);
                int childWidthMeasureSpec =
                        MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
                child.measure(childWidthMeasureSpec, childMeasureSpec);
            }
        }
        AppMethodBeat.o(130721);
    }

    /**
     * Takes effect at the next setViewPager or setViewPager2 call, when updateTabs builds the
     * tabs.
     */
    public void setCustomTabView(final TabViewProvider tabViewProvider) {
        this.customTabView = tabViewProvider;
    }

    /**
     * Sets the associated view pager. Note that the assumption here is that the pager content
     * (number of tabs and tab titles) does not change after this call has been made.
     */
    public void setViewPager2(final ViewPager2 viewPager) {
        AppMethodBeat.i(130716);
        // Existing tabs are dropped first, so calling this again rebuilds the bar from the new
        // pager.
        tabStrip.removeAllViews();
        viewPager2Mode = true;
        boolean canRun = true;
        // With canRun set to true the body runs for any argument, and a null pager only leaves the
        // strip empty and the mode set.
        if (viewPager == null || canRun) {
            if (canRun && viewPager != null) {
                // this.viewPager2 still refers to the previous pager here, because it is replaced
                // only afterwards; this order lets the old callback be unregistered from the right
                // pager.
                if (pagerCallback != null) {
                    this.viewPager2.unregisterOnPageChangeCallback(pagerCallback);
                    pagerCallback = null;
                }
                this.viewPager2 = viewPager;
                // Add a listener so that we're notified of any page change events
                if (viewPager != null && viewPager.getAdapter() != null) {
                    viewPager2.registerOnPageChangeCallback(pagerCallback = new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageScrollStateChanged(int state) {
                            AppMethodBeat.i(132251);
                            super.onPageScrollStateChanged(state);
                            // Stored so that onPageScrolled2 can choose between its in-motion
                            // branch and its idle branch.
                            tabStrip.setScrollState(state);

                            if (onPageChangeListener != null) {
                                onPageChangeListener.onPageScrollStateChanged(state);
                            }
                            AppMethodBeat.o(132251);
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            AppMethodBeat.i(132249);
                            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                            final int tabCount = tabStrip.getChildCount();
                            // Positions without a tab, for example before the tabs are built, are
                            // ignored so the strip is never asked about a missing index.
                            if ((tabCount == 0) || (position < 0) || (position >= tabCount)) {
                                AppMethodBeat.o(132249);
                                return;
                            }
                            // Unlike the ViewPager listener, this does not call scrollToTab while
                            // scrolling; the bar scrolls only on selection and on layout.
                            tabStrip.onPageScrolled2(position, positionOffset);

                            if (onPageChangeListener != null) {
                                onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                            }
                            AppMethodBeat.o(132249);
                        }

                        @Override
                        public void onPageSelected(int position) {
                            AppMethodBeat.i(132247);
                            super.onPageSelected(position);
                            // Records the new selection, reports offsets for it at rest offset 0,
                            // then scrolls the bar so that tab's start edge sits at the left.
                            tabStrip.selectTab(position);
                            tabStrip.onPageScrolled2(position, 0f);
                            scrollToTab(position, 0f);
                            final int tabCount = tabStrip.getChildCount();
                            // Only the selected page's tab gets the selected view state, which
                            // state-list drawables and colors can react to.
                            for (int i = 0; i < tabCount; i++) {
                                View child = tabStrip.getChildAt(i);
                                child.setSelected(position == i);
                            }

                            if (onPageChangeListener != null) {
                                onPageChangeListener.onPageSelected(position);
                            }
                            AppMethodBeat.o(132247);
                        }

                    });
                    // Runs after the callback is registered, filling the strip from the adapter.
                    updateTabs();
                }
            }
        }
        AppMethodBeat.o(130716);
    }

    /**
     * Adds one tab per adapter item using customTabView, each with a click listener, and marks the
     * pager's current item as selected. The WRAP_CONTENT width passed here is rewritten by
     * TabStrip.onMeasure according to tabMode.
     */
    private void updateTabs() {
        AppMethodBeat.i(130720);
        if (viewPager2Mode) {
            final RecyclerView.Adapter adapter = viewPager2.getAdapter();
            final TabViewProvider provider = customTabView;
            for (int i = 0; i < adapter.getItemCount(); i++) {
                View tabView = provider.createTabView(tabStrip, i);
                if (tabView == null) {
                    // A null tab view ends the build with IllegalStateException; tabs added before
                    // it stay in the strip.
                    IllegalStateException exception = new IllegalStateException("tabView is null.");
                    // AppMethodBeat.o is called before throwing so it still pairs with the
                    // AppMethodBeat.i at entry.
                    AppMethodBeat.o(130720);
                    throw exception;
                }
                if (tabClickListener != null) {
                    // Set a click listener to the tab itself
                    tabView.setOnClickListener(tabClickListener);
                }
                tabStrip.addView(tabView, LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                if (i == viewPager2.getCurrentItem()) {
                    tabView.setSelected(true);
                }
            }
        } else {
            // Same loop for a ViewPager, using PagerAdapter.getCount for the number of tabs.
            final PagerAdapter adapter = viewPager.getAdapter();
            final TabViewProvider provider = customTabView;
            for (int i = 0; i < adapter.getCount(); i++) {
                View tabView = provider.createTabView(tabStrip, i);
                if (tabView == null) {
                    IllegalStateException exception = new IllegalStateException("tabView is null.");
                    AppMethodBeat.o(130720);
                    throw exception;
                }
                if (tabClickListener != null) {
                    // Set a click listener to the tab itself
                    tabView.setOnClickListener(tabClickListener);
                }
                tabStrip.addView(tabView, LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                if (i == viewPager.getCurrentItem()) {
                    tabView.setSelected(true);
                }
            }
        }
        AppMethodBeat.o(130720);
    }

    /**
     * Used by both pager modes, even though its type comes from ViewPager2.
     */
    public void setOnPageChangeListener(final ViewPager2.OnPageChangeCallback listener) {
        onPageChangeListener = listener;
    }

    /**
     * Scrolls the bar so the tab's left edge, less its start margin, is at the left of the view;
     * out-of-range indexes do nothing. Example: a tab at left 240 with an 8px start margin gives
     * scrollTo(232, 0). HorizontalScrollView limits the value to its scroll range, so tabs near
     * the end leave the bar scrolled fully right.
     */
    public void scrollToTab(int curItem, float offset) {
        AppMethodBeat.i(130723);
        int tabStripCnt = tabStrip.getChildCount();
        if (tabStripCnt == 0 || curItem < 0 || curItem >= tabStripCnt) {
            AppMethodBeat.o(130723);
            return;
        }
        View selectedChild = tabStrip.getChildAt(curItem);
        // The cast holds because the strip is a LinearLayout, whose LinearLayout.LayoutParams
        // extend MarginLayoutParams.
        int i = MarginLayoutParamsCompat.getMarginStart((ViewGroup.MarginLayoutParams) selectedChild.getLayoutParams());
        int selectedStart = selectedChild.getLeft() - i;
        Log.d("Tab", "scrollToTab" + selectedStart);
        scrollTo(selectedStart, 0);
        AppMethodBeat.o(130723);
    }

    /**
     * Switches which pager updateTabs and tab clicks use; set it before setViewPager when the bar
     * is moving away from a ViewPager2.
     */
    public void setIsViewPager2(boolean isViewPager2) {
        this.viewPager2Mode = isViewPager2;
    }

    /**
     * The listener lives on the strip, which makes all the TabScrollListener calls.
     */
    public void setNavigatorScrollListener(final TabScrollListener listener) {
        AppMethodBeat.i(130714);
        tabStrip.setScrollListener(listener);
        AppMethodBeat.o(130714);
    }

    /**
     * Sets the associated view pager. Note that the assumption here is that the pager content
     * (number of tabs and tab titles) does not change after this call has been made.
     */
    public void setViewPager(final ViewPager viewPager) {
        AppMethodBeat.i(130718);
        // Clears old tabs, and removes the old listener from the previous pager before the field
        // is replaced.
        tabStrip.removeAllViews();
        if (pagerListener != null) {
            this.viewPager.removeOnPageChangeListener(pagerListener);
            pagerListener = null;
        }

        this.viewPager = viewPager;
        if (viewPager != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            // Without an adapter nothing is added to the strip
            if (adapter != null) {
                // Add a listener so that we're notified of any page change events
                viewPager.addOnPageChangeListener(pagerListener = new PageChangeListener());
                // Now let's populate ourselves
                updateTabs();
            }
        }
        AppMethodBeat.o(130718);
    }

    /**
     * Holds the tab views and reports selection and scroll progress to the {@link TabScrollListener}.
     */
    class TabStrip extends LinearLayout {

        /**
         * Index given to the latest selectTab call.
         */
        private int selectedPosition;
        /**
         * position + offset from the previous onPageScrolled2 call; comparing with it gives the
         * scroll direction and skips repeats.
         */
        private float lastScrollPosition;

        /**
         * The selection before the latest selectTab; notifyUnselectedOffset always reports this
         * tab.
         */
        private int previousPosition;

        /**
         * Last pager scroll state. The ViewPager and ViewPager2 state constants share the same
         * values, so the ViewPager2 constants here work for both modes.
         */
        private int scrollState;
        /**
         * Per tab index: true after onTabSelected was sent, false after onTabUnselected. An absent
         * index reads false.
         */
        private SparseBooleanArray selectedFlags = new SparseBooleanArray();
        /**
         * Last offset stored per tab index, read with a default of 0; a stored 1 lets repeat
         * offset calls be skipped.
         */
        private SparseArray<Float> positionOffsets = new SparseArray<Float>();

        private TabScrollListener scrollListener;

        public TabStrip(@Nullable Context context, AttributeSet attrs) {
            super(context, attrs);
            AppMethodBeat.i(127362);
            // LinearLayout skips onDraw by default when it has no background; this turns drawing
            // on.
            setWillNotDraw(false);
            AppMethodBeat.o(127362);
        }

        public void setScrollState(int state) {
            this.scrollState = state;
        }

        /**
         * Example with 4 tabs, moving from 1 to 2: previousPosition becomes 1 and selectedPosition
         * becomes 2. onTabUnselected(2, 4) is sent, then tabs 0, 1 and 3 get onTabSelected unless
         * already flagged true.
         */
        public void selectTab(int position) {
            AppMethodBeat.i(127395);
            previousPosition = selectedPosition;
            selectedPosition = position;
            notifyTabUnselected(position);
            for (int i = 0; i < getChildCount(); i++) {
                if (i != selectedPosition && !selectedFlags.get(i)) {
                    notifyTabSelected(i);
                }
            }
            AppMethodBeat.o(127395);
        }

        private void notifyTabSelected(int i) {
            AppMethodBeat.i(127393);
            if (scrollListener != null) {
                scrollListener.onTabSelected(i, getChildCount());
            }
            selectedFlags.put(i, true);
            AppMethodBeat.o(127393);
        }

        private void notifyTabUnselected(int i) {
            AppMethodBeat.i(127392);
            if (scrollListener != null) {
                scrollListener.onTabUnselected(i, getChildCount());
            }
            selectedFlags.put(i, false);
            AppMethodBeat.o(127392);
        }

        /**
         * While the pager is moving, turns position + offset into offset callbacks for the tab
         * being left and the tab being entered, and forces every other tab to offset 1. When idle,
         * it puts every tab back at rest around selectedPosition.
         */
        void onPageScrolled2(int position, float positionOffset) {
            AppMethodBeat.i(127386);
            float scrollPosition = position + positionOffset;
            // direction is true when scrolling toward higher indexes or standing still.
            boolean direction = lastScrollPosition <= scrollPosition;
            if (scrollState != ViewPager2.SCROLL_STATE_IDLE) {
                if (scrollPosition == lastScrollPosition) {
                    AppMethodBeat.o(127386);
                    return;
                }
                int toPosition;
                boolean forward = true;
                // Landing exactly on a page while moving forward counts as arriving from the
                // previous tab. Example: from 1.9 to 2.0, position 2 and offset 0 give toPosition
                // 1. The offset then becomes 1, and tabs 1 and 2 both receive 1.
                if (positionOffset == 0 && direction) {
                    toPosition = position - 1;
                    forward = false;
                } else {
                    toPosition = position + 1;
                }

                // Tabs outside the current pair are forced to 1 once; the stored 1 stops repeat
                // calls.
                for (int i = 0; i < getChildCount(); i++) {
                    if (i != position && i != toPosition
                            && !(positionOffsets.get(i, 0f) == 1)) {
                        notifyUnselectedOffset(i, 1, direction, true);
                    }
                }

                if (forward) {
                    // Example, from 1.2 to 1.5: tab 1 is reported unselected at 0.5 and tab 2
                    // selected at 0.5.
                    if (direction) {
                        notifyUnselectedOffset(position, positionOffset, true, false);
                        notifySelectedOffset(toPosition, positionOffset, true, false);
                    } else {
                        // Example moving back, from 1.5 to 1.3: the offset becomes 0.7, then tab 2
                        // is reported unselected and tab 1 selected at 0.7.
                        positionOffset = 1 - positionOffset;
                        notifyUnselectedOffset(toPosition, positionOffset, false, false);
                        notifySelectedOffset(position, positionOffset, false, false);
                    }
                } else {
                    positionOffset = 1 - positionOffset;
                    notifyUnselectedOffset(toPosition, positionOffset, true, false);
                    notifySelectedOffset(position, positionOffset, true, false);
                }
            } else {
                // At rest, every other tab is flagged selected and set to offset 1, and the
                // selected tab gets selected offset 1 (stored as 0) followed by onTabUnselected.
                for (int i = 0; i < getChildCount(); i++) {
                    if (i != selectedPosition) {
                        if (!selectedFlags.get(i))
                            notifyTabSelected(i);
                        if (positionOffsets.get(i, 0f) != 1)
                            notifyUnselectedOffset(i, 1, false, true);
                    }
                }
                notifySelectedOffset(selectedPosition, 1, false, true);
                notifyTabUnselected(selectedPosition);
            }
            lastScrollPosition = scrollPosition;
            AppMethodBeat.o(127386);
        }

        /**
         * Reports only for the selected tab, while the user drags, or when forced. It stores 1 -
         * offset, so a report of 0.7 is stored as 0.3.
         */
        private void notifySelectedOffset(int position, float positionOffset, boolean direction, boolean force) {
            AppMethodBeat.i(127388);
            if (position == selectedPosition || scrollState == ViewPager2.SCROLL_STATE_DRAGGING || force) {
                if (scrollListener != null) {
                    scrollListener.onSelectedOffset(position, getChildCount(), positionOffset, direction);
                }
                positionOffsets.put(position, 1 - positionOffset);
            }
            AppMethodBeat.o(127388);
        }

        /**
         * previousPosition is always reported. Without force, other tabs are reported only when
         * they are direct neighbours of the selected tab whose stored offset is not already 1.
         * Example with tab 2 selected: tab 3 storing 0.4 is reported, and tab 0 is skipped.
         */
        private void notifyUnselectedOffset(int position, float positionOffset, boolean direction, boolean force) {
            AppMethodBeat.i(127390);
            if (position != previousPosition) {
                boolean isNeibor = position == selectedPosition - 1 || position == selectedPosition + 1;
                if ((!isNeibor || positionOffsets.get(position, 0f) == 1) && !force) {
                    AppMethodBeat.o(127390);
                    return;
                }
            }
            if (scrollListener != null) {
                scrollListener.onUnselectedOffset(position, getChildCount(), positionOffset, direction);
            }
            positionOffsets.put(position, positionOffset);
            AppMethodBeat.o(127390);
        }

        public void setScrollListener(TabScrollListener listener) {
            this.scrollListener = listener;
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            AppMethodBeat.i(127379);
            super.onLayout(changed, l, t, r, b);
            AppMethodBeat.o(127379);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            AppMethodBeat.i(127380);
            super.onSizeChanged(w, h, oldw, oldh);
            AppMethodBeat.o(127380);
        }

        /**
         * Measures each tab at its natural width and sums the widths, so that mode 2 can choose
         * between equal weights and wrapped tabs.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            AppMethodBeat.i(127373);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            boolean remeasured = false;
            if (getChildCount() < 1) {
                AppMethodBeat.o(127373);
                return; //no-op
            }

            // Sum of the natural widths of all tabs
            final int childCount = getChildCount();
            int totalWidth = 0;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                totalWidth += child.getMeasuredWidth();
            }

            // Example: tabs of 80, 90 and 100 add up to 270, under a 360 width spec, so mode 2
            // gives each tab weight 1, about 120px each.
            final boolean setExpand = totalWidth < MeasureSpec.getSize(widthMeasureSpec);
            for (int i = 0; i < getChildCount(); i++) {
                LinearLayout.LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
                if (updateChildParams(params, setExpand)) {
                    remeasured = true;
                }
            }

            // A second pass is always needed: the pass above left the children with unspecified
            // measurements, and weights take effect only in LinearLayout's own measure.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            AppMethodBeat.o(127373);
        }

        /**
         * Rewrites a tab's width and weight for tabMode. It returns true when the tab is set to a
         * zero width with weight 1, and leaves it wrapping otherwise.
         */
        private boolean updateChildParams(@NonNull LayoutParams params, boolean setExpand) {
            boolean result = false;
            switch (tabMode) {
                case 1:
                    params.width = 0;
                    params.weight = 1;
                    result = true;
                    break;
                case 2:
                    if (setExpand) {
                        params.width = 0;
                        params.weight = 1;
                        result = true;
                    } else {
                        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        params.weight = 0;
                    }
                    break;
                default:
                    params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    params.weight = 0;
            }
            return result;
        }

    }

    /**
     * The strip sends these calls; tabCount is the strip's child count at the time of the call.
     */
    public interface TabScrollListener {
        /**
         * Sent for tabs other than the selected one that are not yet flagged, from selectTab and
         * from the idle branch of onPageScrolled2.
         */
        void onTabSelected(int newTabIndex, int tabCount);

        /**
         * Sent for the newly selected index in selectTab, and for selectedPosition when scrolling
         * becomes idle.
         */
        void onTabUnselected(int oldTabIndex, int tabCount);

        // Scroll offset of a tab other than the selected one.
        void onUnselectedOffset(int tabIndex, int tabCount, float positionOffset, boolean forward);

        // Scroll offset of the selected tab.
        void onSelectedOffset(int selectedIndex, int tabCount, float position, boolean forward);
    }

    /**
     * updateTabs calls this once per adapter item with the strip as parent. The result must be
     * non-null and is added to the strip by updateTabs, so it must not already have a parent.
     */
    public interface TabViewProvider {
        View createTabView(ViewGroup parent, int position);
    }

    /**
     * Finds the clicked tab's index by identity and moves the active pager there. The pager's
     * selection events then update the tabs. AppClickTracker.trackView runs for every click,
     * whether or not the view is found.
     */
    private class TabClickListener implements OnClickListener {

        @Override
        public void onClick(final View v) {
            AppMethodBeat.i(131189);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    if (viewPager2Mode) {
                        viewPager2.setCurrentItem(i);
                    } else {
                        viewPager.setCurrentItem(i);
                    }
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(131189);
                    return;
                }
            }
            AppClickTracker.trackView(v);
            AppMethodBeat.o(131189);
        }
    }

    /**
     * Source-only annotation limited to the library group; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public @interface Mode {
    }

    /**
     * ViewPager counterpart of the ViewPager2 callback. It keeps its own scroll state so
     * onPageSelected can tell a settled change from one made mid-swipe.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        private int scrollState;

        @Override
        public void onPageScrollStateChanged(final int state) {
            AppMethodBeat.i(130867);
            scrollState = state;
            tabStrip.setScrollState(state);

            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(state);
            }
            AppMethodBeat.o(130867);
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset,
                                   final int positionOffsetPixels) {
            AppMethodBeat.i(130864);
            final int tabCount = tabStrip.getChildCount();
            if ((tabCount == 0) || (position < 0) || (position >= tabCount)) {
                AppMethodBeat.o(130864);
                return;
            }
            // Unlike the ViewPager2 path, the bar also scrolls during page scrolling.
            tabStrip.onPageScrolled2(position, positionOffset);
            scrollToTab(position, positionOffset);

            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            AppMethodBeat.o(130864);
        }

        @Override
        public void onPageSelected(final int position) {
            AppMethodBeat.i(130873);
            tabStrip.selectTab(position);
            // Only a change made while idle, such as a setCurrentItem call without a swipe, pushes
            // offset 0 and scrolls here; during a swipe onPageScrolled already does this.
            if (scrollState == ViewPager2.SCROLL_STATE_IDLE) {
                tabStrip.onPageScrolled2(position, 0f);
                scrollToTab(position, 0f);
            }
            final int tabCount = tabStrip.getChildCount();
            for (int i = 0; i < tabCount; i++) {
                View child = tabStrip.getChildAt(i);
                child.setSelected(position == i);
            }

            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(position);
            }
            AppMethodBeat.o(130873);
        }

    }

}
