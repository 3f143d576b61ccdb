/*
 * A horizontally scrolling title strip bound to a ViewPager. setup checks the item layout,
 * indicator drawable and adapter, registers a page change listener and inflates one tab per
 * adapter page. As the pager scrolls, the listener stores position and offset, scrolls the strip
 * so the indicator stays inside a margin, and invalidates. draw then paints the indicator between
 * the current and next tab and repaints nearby titles, clipped to the indicator, in the selected
 * color. Clicking a tab moves the pager and notifies the listener.
 */
package com.jaltelio.QDReader.framework.widget.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.util.LogUtil;
import com.jaltelio.QDReader.ui.text.drawable.TabTextDrawable;

import qidian.framework.res.attr.Styleable;

/**
 * veiPager 标题栏
 * <p>
 * 自适应宽度
 * 可设置文字颜色
 */
public class QDViewPagerTabView extends HorizontalScrollView {

    /**
     * Modes passed to setup: MODE_BACKGROUND covers the text view's box, MODE_UNDERLINE a strip of
     * indicatorHeight at its bottom, and MODE_NONE draws nothing extra.
     */
    public static int MODE_BACKGROUND = 0;
    public static int MODE_UNDERLINE = 1;
    public static int MODE_NONE = 2;
    private LinearLayout tabContainer;
    private LayoutInflater inflater;

    private final PageChangeListener pageChangeListener;
    private ViewPager viewPager;
    private int tabCount;
    /**
     * selectedPosition and positionOffset are written by onPageScrolled and read by
     * calculateIndicatorRect to place the indicator between two tabs.
     */
    private int selectedPosition = 0;
    private float positionOffset = 0;
    /**
     * Each addTab resets both colors to the text view's own color, so setIndicatorTextColor only
     * holds when called after the tabs are built.
     */
    private int selectedTextColor = 0, defaultTextColor = 0;
    private int indicatorHeight = 0;

    private Rect indicatorRect;
    private Drawable indicatorDrawable;
    /**
     * 当滚动时超过左右scrollmargin时，导航标题栏滚动
     */
    private int scrollMargin = 100;
    /**
     * Last position requested through scrollToTab; it is compared with the new target so that
     * scrollTo runs only on a change.
     */
    private int scrollOffset = 0;
    /**
     * 高亮滑块的绘制模式
     */
    private int indicatorMode = MODE_NONE;
    private int indicatorDrawableRes = 0;

    /**
     * 标题的布局以及在布局中的id
     */
    private int itemLayoutRes = 0, textViewId = 0;

    private OnTabSelectedListener listener;

    /**
     * One params object is shared by every tab: its width wraps the content and its height fills
     * the strip.
     */
    private LinearLayout.LayoutParams tabLayoutParams;

    //指定项是否具有等宽,这个宽度会被设置到item的textview身上
    private int tabTextWidth = 0;

    /**
     * Three reusable drawables for the tabs just before, at and just after selectedPosition; draw
     * indexes them by i - selectedPosition + 1.
     */
    private TabTextDrawable[] tabTextDrawables;

    public QDViewPagerTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDViewPagerTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadAttributes(context, attrs);

        inflater = LayoutInflater.from(context);

        pageChangeListener = new PageChangeListener();

        tabTextDrawables = new TabTextDrawable[3];
        for (int i = 0; i < tabTextDrawables.length; i++) {
            tabTextDrawables[i] = new TabTextDrawable(getContext());
        }


        indicatorRect = new Rect();

        // Filling the viewport stretches a short tab row to full width; willNotDraw false makes
        // draw run so it can paint the indicator.
        setFillViewport(true);
        setWillNotDraw(false);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(tabContainer);

        // 将滚动边距转换为像素
        scrollMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollMargin, getResources().getDisplayMetrics());

        tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    protected TypedArray obtainAttributes(Context context, AttributeSet attrs, int[] attrsId) {
        return context.obtainStyledAttributes(attrs, attrsId, 0, 0);
    }

    /**
     * Scrollable distance is content width minus visible width plus horizontal padding, floored at
     * 0: a 1200 px row in an 800 px view without padding gives 400.
     */
    private int getScrollRange() {
        return (getChildCount() > 0 ? Math.max(0, getChildAt(0).getWidth()
                - getWidth() + getPaddingLeft() + getPaddingRight()) : 0);
    }


    private void addTab(final int position, String title) {

        // Inflated without attaching; textViewId must already point into this layout. The tab is
        // added to tabContainer at its page index at the end.
        ViewGroup tab = (ViewGroup) inflater.inflate(itemLayoutRes, this, false);

        TextView txv = (TextView) tab.findViewById(textViewId);

        // A positive width from setupWithTabWidth gives every tab's text the same width.
        if (tabTextWidth > 0) {
            ViewGroup.LayoutParams txvp = txv.getLayoutParams();
            txvp.width = tabTextWidth;
            txv.setLayoutParams(txvp);
        }

        defaultTextColor = txv.getCurrentTextColor();

        tab.getDrawingCacheBackgroundColor();

        selectedTextColor = defaultTextColor;


        txv.setText(title);
        txv.setGravity(Gravity.CENTER);
        txv.setSingleLine();
        txv.setFocusable(true);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
                if (null != listener) listener.onTabClicked(position);
            }
        });
        tabContainer.addView(tab, position, tabLayoutParams);
    }

    /**
     * 计算高亮滑块的位置
     */
    private void calculateIndicatorRect(Rect indicatorRect) {


        ViewGroup currentTab = (ViewGroup) tabContainer.getChildAt(selectedPosition);
        TextView currentTxv = (TextView) currentTab.findViewById(textViewId);

        // Tab left plus text view left gives the text's x inside tabContainer, so the indicator
        // spans only the text view and not the whole tab.
        float left = currentTab.getLeft() + currentTxv.getLeft();
        float right = left + currentTxv.getWidth();

        // While swiping toward the next page, the edges blend linearly: offset 0.25, left 100 and
        // next left 200 give a left of 125. The last tab has no next tab, so it is skipped.
        if (positionOffset > 0 && selectedPosition < tabCount - 1) {

            ViewGroup nextTab = (ViewGroup) tabContainer.getChildAt(selectedPosition + 1);
            TextView nextText = (TextView) nextTab.findViewById(textViewId);

            float nextLeft = nextTab.getLeft() + nextText.getLeft();
            float nextRight = nextLeft + nextText.getWidth();

            left = (positionOffset * nextLeft + (1.0f - positionOffset) * left);
            right = (positionOffset * nextRight + (1.0f - positionOffset) * right);
        }


        if (indicatorMode == MODE_UNDERLINE) {
            // Padding is added because tabContainer's coordinates start inside this view's
            // padding. The underline's bottom sits on the text view's bottom edge, and its top is
            // indicatorHeight pixels higher.
            indicatorRect.set(((int) left) + getPaddingLeft(),
                    getPaddingTop() + currentTab.getTop() + currentTxv.getTop() + currentTxv.getHeight() - indicatorHeight,
                    ((int) right) + getPaddingLeft(),
                    getPaddingTop() + currentTab.getTop() + currentTxv.getTop() + currentTxv.getHeight());


        } else if (indicatorMode == MODE_BACKGROUND) {
            indicatorRect.set(((int) left) + getPaddingLeft(),
                    getPaddingTop() + currentTab.getTop() + currentTxv.getTop(),
                    ((int) right) + getPaddingLeft(),
                    getPaddingTop() + currentTab.getTop() + currentTxv.getTop() + currentTxv.getHeight());

        } else {
            indicatorRect.set(0, 0, 0, 0);
        }

    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray array = obtainAttributes(context, attrs, Styleable.QDViewPagerTabView);
        // A null array leaves both resource ids at 0, which makes setViewPager stop later.
        if (array == null) return;

        try {
            itemLayoutRes = array.getResourceId(Styleable.QDViewPagerTabView_qdVpTab_itemLayout, 0);
            indicatorDrawableRes = array.getResourceId(Styleable.QDViewPagerTabView_qdVpTab_indicatorDrawable, 0);
        } finally {
            // Recycled in finally, so the TypedArray is given back even if a read throws.
            array.recycle();
        }
    }

    private void scrollToTab(int selectedPosition, int positionOffsetPixels) {
        if (tabCount == 0) return;

        // The target comes from the indicator rect, which is built from the selectedPosition and
        // positionOffset fields.
        calculateIndicatorRect(indicatorRect);

        final int scrollPos = scrollOffset;

        int newScrollOffset = scrollPos;

        // Keeps the indicator at least scrollMargin from either edge. With margin 100, scrollX 0,
        // width 800 and an indicator right of 900: 900 > 700, so the new offset is 900 - 800 + 100
        // = 200.
        if (indicatorRect.left < (getScrollX() + scrollMargin)) {
            newScrollOffset = indicatorRect.left - scrollMargin;
        } else if (indicatorRect.right > (getScrollX() + getWidth() - scrollMargin)) {
            newScrollOffset = indicatorRect.right - getWidth() + scrollMargin;
        }


        if (newScrollOffset != scrollPos) {
            scrollOffset = newScrollOffset;
            scrollTo(scrollOffset, 0);
        }
    }

    private void setParent(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    private void setTextViewIdInTabItem(int id) {
        this.textViewId = id;
    }

    private void setTxvWidth(int w) {
        this.tabTextWidth = w;
    }

    private void setViewPager(ViewPager viewPager) {

        // Each check below logs and returns without storing the pager, so no listener is attached
        // and no tabs are built. populateTabs needs the pager, so it must not run after such a
        // return.
        if (itemLayoutRes == 0 || indicatorDrawableRes == 0) {
            LogUtil.log("item布局 或者 高亮滑块未指定,退出");
            return;
        }
        try {
            indicatorDrawable = getResources().getDrawable(indicatorDrawableRes);
        } catch (Exception e) {
            LogUtil.log("高亮滑块, 指定的资源文件未找到,退出");
            return;
        }

        ViewGroup tab;
        try {
            tab = (ViewGroup) inflater.inflate(itemLayoutRes, this, false);
        } catch (Exception e) {
            LogUtil.log("item布局, 指定的资源文件未找到,退出");
            return;
        }
        // The test inflation confirms that textViewId exists in the item layout, which addTab,
        // draw and updateTabTextColors depend on.
        if (null != tab && null == tab.findViewById(textViewId)) {
            LogUtil.log("item布局中包含的textView, id必须被正确设置, 退出");
            return;
        }

        this.viewPager = viewPager;

        if (this.viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // setOnPageChangeListener replaces any single listener set earlier through the same method
        // on this pager.
        viewPager.setOnPageChangeListener(pageChangeListener);
        populateTabs();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (tabCount == 0) return;

        // Returning here in MODE_NONE skips both the indicator and the recolored titles.
        if (indicatorMode == MODE_NONE) return;

        calculateIndicatorRect(indicatorRect);
        if (indicatorDrawable != null) {
            indicatorDrawable.setBounds(indicatorRect);
            indicatorDrawable.draw(canvas);
        }

        // Only the three tabs around selectedPosition can lie under the indicator, so the rest are
        // skipped. For selectedPosition 4, tabs 3, 4 and 5 use drawables 0, 1 and 2.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            if (i < selectedPosition - 1 || i > selectedPosition + 1) {
                continue;
            }

            ViewGroup tab = (ViewGroup) tabContainer.getChildAt(i);
            TextView txv = (TextView) tab.findViewById(textViewId);
            if (null == txv) continue;

            TabTextDrawable ttd = tabTextDrawables[i - selectedPosition + 1];

            //计算切割的范围
            int sc = canvas.save();
            calculateIndicatorRect(indicatorRect);
            // The clip limits the repaint to the part of each title under the indicator; the rest
            // keeps the text view's own color.
            canvas.clipRect(indicatorRect);

            ttd.setText(txv.getText());
            ttd.setTextSize(0, txv.getTextSize());
            ttd.setTextColor(selectedTextColor);


            // Centers the drawable over the text view and offsets it by padding, the same way as
            // the indicator rect.
            int l = tab.getLeft() + txv.getLeft() + (txv.getWidth() - ttd.getIntrinsicWidth()) / 2 + getPaddingLeft();
            int t = tab.getTop() + txv.getTop() + (txv.getHeight() - ttd.getIntrinsicHeight()) / 2 + getPaddingTop();
            ttd.setBounds(l,
                    t, l + ttd.getIntrinsicWidth(), t + ttd.getIntrinsicHeight());

            ttd.draw(canvas);

            // Restoring keeps the clip from carrying over into the next tab or into later drawing.
            canvas.restoreToCount(sc);
        }
    }

    public void setup(OnTabSelectedListener listener,
                      int textViewIDInItemLayout,
                      ViewPager viewPager,
                      int indicatorMode) {
        // The mode, text view id and listener are set before setViewPager, which checks the id and
        // builds the tabs right away.
        this.indicatorMode = indicatorMode;
        setTextViewIdInTabItem(textViewIDInItemLayout);
        setParent(listener);
        setViewPager(viewPager);
    }

    public void setupWithTabWidth(OnTabSelectedListener listener,
                                  int textViewIDInItemLayout,
                                  ViewPager viewPager,
                                  int txvWidth,
                                  int indicatorMode){
        // The width is set first so that addTab, which runs inside setup, applies it.
        setTxvWidth(txvWidth);
        setup(listener, textViewIDInItemLayout,
                viewPager, indicatorMode);
    }

    /**
     * 更新tab的文字颜色
     *
     * @param position-高亮项
     * @param selectedTxvColor-高亮的文字颜色
     */
    public void updateTabTextColors(int position, int selectedTxvColor) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) tabContainer.getChildAt(i);
            TextView txv = (TextView) tab.findViewById(textViewId);
            // Sets the colors of the text views themselves; draw's clipped overlay uses
            // selectedTextColor separately.
            if (position == i) {
                txv.setTextColor(selectedTxvColor);
            } else {
                txv.setTextColor(defaultTextColor);
            }

        }
    }

    public void populateTabs() {
        // Rebuilds all tabs from scratch, so it can run again after the adapter's count or titles
        // change. toString is called on each getPageTitle result, so a null title throws.
        tabContainer.removeAllViews();

        tabCount = viewPager.getAdapter().getCount();

        for (int i = 0; i < tabCount; i++) addTab(i, viewPager.getAdapter().getPageTitle(i).toString());
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

            // Once the pager settles, the strip snaps fully left for the first page and fully
            // right for the last; other pages follow the margin rule in scrollToTab.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (viewPager.getCurrentItem() == 0) {
                    scrollTo(0, 0);
                } else if (viewPager.getCurrentItem() == tabCount - 1) {
                    scrollTo(getScrollRange(), 0);
                } else {
                    scrollToTab(viewPager.getCurrentItem(), 0);
                }
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // position is the page on the left of the swipe, and positionOffset runs from 0 to 1
            // toward position + 1. invalidate makes draw move the indicator.
            selectedPosition = position;
            QDViewPagerTabView.this.positionOffset = positionOffset;

            // Pixels crossed within the current tab: an offset of 0.5 on a 200 px tab gives 100.
            int offset = (int) (positionOffset * tabContainer.getChildAt(position).getWidth());

            scrollToTab(position, offset);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Only forwards the selection; this view changes no text colors here, and callers use
            // updateTabTextColors for that.
            if (null != listener) listener.onPageSelectedDo(position);
        }
    }

    /**
     * Underline height in pixels; only MODE_UNDERLINE uses it.
     */
    public void setHeightForRenderFromBottom(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    /**
     * Takes effect in draw's overlay at the next redraw.
     */
    public void setIndicatorTextColor(int color) {
        selectedTextColor = color;
    }

    public interface OnTabSelectedListener {
        void onTabClicked(int position);
        void onPageSelectedDo(int position);
    }
}
