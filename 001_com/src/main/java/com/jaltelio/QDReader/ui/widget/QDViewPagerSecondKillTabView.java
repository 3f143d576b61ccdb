/*
 * Shows a horizontally scrolling strip of tabs bound to a ViewPager, with one tab inflated from a
 * layout resource for each adapter page inside a single horizontal LinearLayout. setup stores the
 * selection listener and binds the pager; binding registers the inner page-change listener and
 * builds the tabs, but only when both the tab layout and the indicator drawable resources are set
 * and load. While the pager scrolls, the listener records the position, keeps the current tab away
 * from the visible edges, and invalidates so dispatchDraw repaints the background fill and the
 * indicator beneath the tabs. When scrolling settles, the strip snaps to its start for the first
 * page, to its end for the last, or re-runs the edge check. selectTab recolours the time and desc
 * texts of the tabs, restoring the colours each tab's layout gave them.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.widget.drawable.TextDrawable;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Horizontal Scroll View Group to display TabView
 */
@Deprecated
public class QDViewPagerSecondKillTabView extends HorizontalScrollView {
    private Paint paint;
    private Drawable indicatorDrawable;
    private LinearLayout tabContainer;
    private LinearLayout.LayoutParams tabLayoutParams;
    private ViewPager viewPager;
    //ui
    private int tabLayoutRes;
    private int indicatorDrawableRes;
    /**
     * Colour of the background rectangle that dispatchDraw fills through paint.
     */
    private int indicatorColor;

    // Other
    private int currentPosition;
    private float positionOffset;
    /**
     * Starts as 100 dp and is turned into pixels in the constructor; it is the margin a tab must
     * keep from either visible edge before scrollToTab moves the strip.
     */
    private int edgeSpacing = 100;
    /**
     * Scroll offset last requested by scrollToTab or the idle handler; scrollToTab only scrolls
     * when its new target differs from this value.
     */
    private int scrollTarget = 0;
    /**
     * Page count cached by populateTabs; while it is 0, scrollToTab and dispatchDraw return early.
     */
    private int itemCount;
    /**
     * Pixels trimmed off the bottom of the background fill, applied only once an indicator
     * drawable has loaded.
     */
    private int indicatorTipAngleHeight = 0;
    private Rect tabRect;
    private Rect clipRect;
    private TextDrawable[] tabViews;
    private TabListener tabListener;
    private TabSelectListener tabSelectListener;
    private LayoutInflater inflater;

    /**
     * One listener instance is reused, so every binding registers the same object.
     */
    private final PageChangeListener pageChangeListener = new PageChangeListener();

    public QDViewPagerSecondKillTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDViewPagerSecondKillTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each AppMethodBeat.i is matched by an AppMethodBeat.o before the method returns or
        // throws, including on early exits.
        AppMethodBeat.i(12657);
        readAttributes(context, attrs);
        inflater = LayoutInflater.from(context);

        tabViews = new TextDrawable[3];
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i] = new TextDrawable(getContext());
        }

        tabRect = new Rect();
        clipRect = new Rect();
        // Stretches the tab container to at least the view's width, so a few tabs still span the
        // whole strip.
        setFillViewport(true);
        setWillNotDraw(false);

        tabContainer = new LinearLayout(context);//content Container
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabContainer);
        // For example, at display density 2.0 the 100 dp become 200 px.
        edgeSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, edgeSpacing, getResources().getDisplayMetrics());

        tabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // draw wrap filled background color
        paint = new Paint();
        paint.setAntiAlias(true);
        // indicatorColor must already be read, which is why readAttributes runs at the start of
        // the constructor.
        paint.setColor(indicatorColor);
        paint.setStyle(Paint.Style.FILL);
        AppMethodBeat.o(12657);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        AppMethodBeat.i(12723);
        TypedArray a = obtainStyledAttributes(context, attrs, R.styleable.QDViewPagerTabView);
        if (a == null) {
            AppMethodBeat.o(12723);
            return;
        }
        try {
            // Indices 0 to 2 are positions in R.styleable.QDViewPagerTabView. A zero resource id
            // means the attribute is absent.
            tabLayoutRes = a.getResourceId(2, 0);
            indicatorDrawableRes = a.getResourceId(1, 0);
            // The default 0xFF0000 has a zero alpha byte, so when the attribute is absent the
            // background fill is fully transparent.
            indicatorColor = a.getColor(0, 0xFF0000);
        } finally {
            // Recycling in finally returns the array even if one of the getters throws.
            a.recycle();
            AppMethodBeat.o(12723);
        }
    }

    protected TypedArray obtainStyledAttributes(Context context, AttributeSet attrs, int[] attrsArray) {
        AppMethodBeat.i(12734);
        // No default style attribute or style resource is applied, so only the XML attributes and
        // the theme supply values.
        TypedArray a = context.obtainStyledAttributes(attrs, attrsArray, 0, 0);
        AppMethodBeat.o(12734);
        return a;
    }

    /**
     * set up the ViewPager
     */
    private void setViewPager(ViewPager viewPager) {
        AppMethodBeat.i(12753);
        // Binding needs both resources; without either the method returns quietly, so on a first
        // call viewPager stays null and refreshTabs does nothing.
        if (tabLayoutRes == 0 || indicatorDrawableRes == 0) {
            AppMethodBeat.o(12753);
            return;
        }
        try {
            indicatorDrawable = ContextCompat.getDrawable(getContext(), indicatorDrawableRes);
        } catch (Exception e) {
            AppMethodBeat.o(12753);
            return;
        }
        ViewGroup layout;
        try {
            // This inflate only checks that tabLayoutRes loads as a ViewGroup; a failed inflate or
            // cast abandons binding the same way as a drawable that fails to load.
            layout = (ViewGroup) inflater.inflate(tabLayoutRes, this, false);
        } catch (Exception e) {
            AppMethodBeat.o(12753);
            return;
        }

        // The pager is stored before the adapter check, so it stays referenced even when the
        // exception below is thrown.
        this.viewPager = viewPager;
        if (viewPager.getAdapter() == null) {
            IllegalStateException e = new IllegalStateException("ViewPager does not have adapter instance.");
            AppMethodBeat.o(12753);
            throw e;
        }
        // Replaces any listener set earlier through setOnPageChangeListener; this one drives
        // scrolling, redraws and the selection callbacks.
        viewPager.setOnPageChangeListener(pageChangeListener);
        populateTabs();
        AppMethodBeat.o(12753);
    }

    /**
     * Create a tab view
     */
    private View createTabView(String[] strings) {
        AppMethodBeat.i(12767);
        // Each tab is a fresh inflate with no parent; addTab supplies its layout params.
        View view = View.inflate(getContext(), tabLayoutRes, null);
        AppMethodBeat.o(12767);
        return view;
    }

    /**
     * Create TabView
     */
    public void populateTabs() {
        AppMethodBeat.i(12762);
        // Existing tabs are removed first, so calling this again rebuilds the strip instead of
        // appending to it.
        tabContainer.removeAllViews();
        itemCount = viewPager.getAdapter().getCount();
        View tabItem;
        for (int i = 0; i < itemCount; i++) {
            // Every page title must be non-null, since toString is called on it directly.
            tabItem = createTabView(viewPager.getAdapter().getPageTitle(i).toString().split("#"));
            addTab(i, tabItem);
        }
        AppMethodBeat.o(12762);
    }

    private void setTextViewIdInTabItem(int id) {

    }


    /**
     * Add tab view
     */
    private void addTab(final int position, View tabView) {
        AppMethodBeat.i(12779);
        tabView.setFocusable(true);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(12386);
                // The reselect callback runs before setCurrentItem, and only when the tapped tab's
                // page is already current; tapping a different tab reaches onTabSelected through
                // the pager's onPageSelected instead.
                if (tabSelectListener != null && viewPager.getCurrentItem() == position) {
                    tabSelectListener.onTabReselected(position);
                }
                viewPager.setCurrentItem(position);
                if (tabListener != null) {
                    // onTabClicked fires on every tap, whether or not the tab was already
                    // selected.
                    tabListener.onTabClicked(position);
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(12386);
            }
        });
        // All tabs share one LayoutParams instance: content width and full height.
        tabContainer.addView(tabView, position, tabLayoutParams);
        AppMethodBeat.o(12779);
    }


    private void scrollToTab(int tabPosition, int positionOffset) {
        AppMethodBeat.i(12797);
        if (itemCount == 0) {
            AppMethodBeat.o(12797);
            return;
        }
        updateRect(tabRect);
        int newScrollTarget = scrollTarget;
        // With edgeSpacing 200 px, scrollX 100 and tabRect.left 150, 150 < 300, so the target
        // becomes -50, which HorizontalScrollView.scrollTo clamps to 0.
        if (tabRect.left < getScrollX() + edgeSpacing) {
            newScrollTarget = tabRect.left - edgeSpacing;
        } else if (tabRect.right > getScrollX() + getWidth() - edgeSpacing) {
            newScrollTarget = tabRect.right - getWidth() + edgeSpacing;
        }
        // The comparison is against the last target set, not the live scroll position.
        if (newScrollTarget != scrollTarget) {
            scrollTarget = newScrollTarget;
            scrollTo(newScrollTarget, 0);
        }
        AppMethodBeat.o(12797);
    }

    private void setParent(TabListener tabListener) {
        this.tabListener = tabListener;
    }


    public void setIndicatorTextColor(int color) {

    }

    public void setTxvWidth(int width) {

    }


    private int getScrollRange() {
        AppMethodBeat.i(12786);
        int ii = 0;
        if (getChildCount() > 0) {
            int firstChildWidth = getChildAt(0).getWidth();
            int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            // How far the tab container overflows the padded width, and never negative; for
            // example, a 1500 px container in a 1080 px view with no padding gives 420.
            ii = Math.max(0, firstChildWidth - availableWidth);
        }
        AppMethodBeat.o(12786);
        return ii;
    }

    private void updateRect(Rect rect) {

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        AppMethodBeat.i(12804);
        // The fill runs from above the top padding down to the full height minus
        // indicatorTipAngleHeight, and it is painted even when there are no tabs.
        clipRect.set(0, -getPaddingTop(), getWidth(),
                getHeight() - (indicatorDrawable == null ? 0 : indicatorTipAngleHeight));
        canvas.drawRect(clipRect, paint);

        // With no tabs, super.dispatchDraw is skipped as well, so no child views are drawn.
        if (itemCount == 0) {
            AppMethodBeat.o(12804);
            return;
        }

        updateRect(tabRect);
        // Drawing the indicator before super.dispatchDraw puts it underneath the tab views.
        if (indicatorDrawable != null) {
            indicatorDrawable.setBounds(tabRect);
            indicatorDrawable.draw(canvas);
        }

        super.dispatchDraw(canvas);
        AppMethodBeat.o(12804);
    }

    @Override
    public void draw(Canvas canvas) {
        AppMethodBeat.i(12805);
        super.draw(canvas);
        AppMethodBeat.o(12805);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            AppMethodBeat.i(12556);
            currentPosition = position;
            QDViewPagerSecondKillTabView.this.positionOffset = positionOffset;
            // getChildAt(position) must return a tab, so the tabs must be populated for the
            // pager's current page count; the pixel offset is the scroll fraction times that tab's
            // width.
            scrollToTab(position, (int) (positionOffset * tabContainer.getChildAt(position).getWidth()));
            invalidate();
            AppMethodBeat.o(12556);
        }

        @Override
        public void onPageScrollStateChanged(int position) {
            AppMethodBeat.i(12562);
            // The parameter carries the pager's scroll state; the strip is realigned only once
            // scrolling has settled.
            if (position == ViewPager.SCROLL_STATE_IDLE) {
                if (viewPager.getCurrentItem() == 0) {
                    // The first page snaps to the start and the last page snaps to getScrollRange;
                    // both update scrollTarget so later scrollToTab comparisons start from the
                    // real offset.
                    scrollTarget = 0;
                    scrollTo(0, 0);
                } else if (viewPager.getCurrentItem() == itemCount - 1) {
                    scrollTarget = getScrollRange();
                    scrollTo(scrollTarget, 0);
                } else {
                    scrollToTab(viewPager.getCurrentItem(), 0);
                }
            }
            AppMethodBeat.o(12562);
        }

        @Override
        public void onPageSelected(int position) {
            AppMethodBeat.i(12565);
            // Both listeners are optional, and each hears every page selection the pager reports.
            if (tabListener != null) {
                tabListener.onPageSelected(position);
            }
            if (tabSelectListener != null) {
                tabSelectListener.onTabSelected(position);
            }
            AppMethodBeat.o(12565);
        }
    }

    public void setIndicatorTipAngleHeight(int mIndicatorTipAngleHeight) {
        // Takes effect on the next draw; setting it does not invalidate the view.
        this.indicatorTipAngleHeight = mIndicatorTipAngleHeight;
    }

    /**
     * Binds the pager and builds its tabs, each txvWidth wide; the listener hears each selected
     * page and each tap on the tab already selected.
     */
    public void setup(TabSelectListener listener, int textViewId, ViewPager viewPager, int txvWidth) {
        tabSelectListener = listener;
        setTextViewIdInTabItem(textViewId);
        setTxvWidth(txvWidth);
        // setViewPager runs last so that tabSelectListener is already in place when the pages are
        // bound.
        setViewPager(viewPager);
    }

    /** Rebuilds the tabs from the pager's pages; does nothing while no pager is bound. */
    public void refreshTabs() {
        if (viewPager != null) {
            populateTabs();
        }
    }

    /**
     * The time and desc texts of the tab at position take selectedColor; the other tabs go back to
     * the colours their layout gave them.
     */
    public void selectTab(int position, int selectedColor) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            for (int id : new int[] {R.id.tv_item_tab_time, R.id.tv_item_tab_desc}) {
                TextView text = tabContainer.getChildAt(i).findViewById(id);
                if (text == null) {
                    continue;
                }
                // The first call stores the colours from the text's layout in its tag before any
                // recolouring, so later calls can restore them; these views must carry no other
                // tag, since the tag is cast to ColorStateList.
                if (text.getTag() == null) {
                    text.setTag(text.getTextColors());
                }
                // For example, selectTab(1, red) over three tabs turns tab 1's time and desc red
                // and resets tabs 0 and 2; a position outside the range resets them all.
                if (i == position) {
                    text.setTextColor(selectedColor);
                } else {
                    text.setTextColor((ColorStateList) text.getTag());
                }
            }
        }
    }

    public interface TabSelectListener {

        void onTabSelected(int position);

        void onTabReselected(int position);
    }

    public interface TabListener {

        void onTabClicked(int position);

        void onPageSelected(int position);
    }
}
