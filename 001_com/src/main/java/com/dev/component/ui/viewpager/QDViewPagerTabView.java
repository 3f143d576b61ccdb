/*
 * A horizontally scrolling tab strip bound to a ViewPager: one inflated item per adapter page sits
 * in a LinearLayout, with an indicator drawable that slides between titles as the pager scrolls.
 * The part of each nearby title under the indicator is redrawn in the selected color. After
 * construction, init or setup must be called; setViewPager then checks the XML item layout and
 * indicator drawable, attaches the page listener and builds the tabs. Page scroll callbacks store
 * currentPosition and positionOffset. calculateIndicatorRect interpolates from them,
 * scrollToIndicator keeps the indicator edgeOffset inside the visible area, and draw paints it.
 * TabListener receives tab clicks and page selections.
 */
package com.dev.component.ui.viewpager;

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
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.resources.StyleableRes;

import com.qd.ui.component.util.ComponentLog;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.widget.drawable.TextDrawable;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * +----------------------------------------------------------------------
 * | tabTitle + indicator
 * +----------------------------------------------------------------------
 */
public class QDViewPagerTabView extends HorizontalScrollView {

    /**
     * Mode values for init and setup: a strip at the bottom of the title text, a box covering the
     * whole text height, or no indicator.
     */
    public static int MODE_TOP = 0;
    public static int MODE_BOTTOM = 1;
    public static int MODE_NONE = 2;
    /**
     * When above 0, every tab's TextView gets this fixed width; 0 keeps the width from the item
     * layout.
     */
    private int textViewWidth;
    private int mode = MODE_NONE;
    /**
     * Thickness in px of the bottom indicator, used only in MODE_BOTTOM; at 0 the bottom rect has
     * no height.
     */
    private int indicatorHeight = 0;
    private ViewPager viewPager;
    private LinearLayout.LayoutParams tabLayoutParams;
    private LinearLayout tabContainer;
    //自定义的指示标
    private Drawable indicatorDrawable;
    private int tabCount;
    private final PageChangeListener pageChangeListener = new PageChangeListener();
    private LayoutInflater inflater;
    /**
     * Three drawables for the previous, current and next tab, indexed by i - currentPosition + 1.
     */
    private TextDrawable[] textDrawables;//选中标题的绘制, 遍历绘制
    /**
     * Shared rect, recomputed before each use by scrolling and drawing.
     */
    private Rect indicatorRect;//当前指示区域的位置
    /**
     * Index of the page at the left edge while scrolling, as reported by onPageScrolled.
     */
    private int currentPosition = 0;
    /**
     * Fraction from 0 toward 1 of the way to the next page, used to interpolate the indicator.
     */
    private float positionOffset = 0;
    /**
     * Starts equal to the normal color because addTab resets it, so setIndicatorTextColor takes
     * effect only if called after the tabs are built.
     */
    private int selectedTextColor = 0;
    private int normalTextColor = 0;
    /**
     * In dp until the constructor converts it to px; the margin kept between the indicator and the
     * visible edges.
     */
    private int edgeOffset = 100;
    /**
     * Last scroll x this view chose itself; scrolling happens only when a new target differs.
     */
    private int scrollTarget = 0;
    private TabListener tabListener;
    /**
     * 0 means unset; setViewPager refuses to bind while this or itemLayoutId is 0.
     */
    private int indicatorDrawableId = 0;
    private int itemLayoutId = 0;
    private int textViewId = 0;
    public QDViewPagerTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDViewPagerTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(127636);
        // Attributes are read first so the layout and drawable ids exist before setViewPager
        // checks them.
        readAttributes(context, attrs);

        inflater = LayoutInflater.from(context);
        textDrawables = new TextDrawable[3];

        for (int i = 0; i < textDrawables.length; i++) {
            textDrawables[i] = new TextDrawable(getContext());
        }
        indicatorRect = new Rect();
        textViewWidth = 0;
        // Stretches the container to the full viewport when the tabs are narrower than the view.
        setFillViewport(true);
        // Clears the will-not-draw flag so this view's own drawing pass runs for the indicator
        // overlay.
        setWillNotDraw(false);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabContainer);

        // E.g. 100 dp at density 2.0 gives 200 px.
        edgeOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, edgeOffset, getResources().getDisplayMetrics());

        // One params object is shared by every tab: width wraps content, height fills the strip.
        tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        AppMethodBeat.o(127636);

    }

    private int getScrollRange() {
        AppMethodBeat.i(127690);
        // Content width minus viewport width plus horizontal padding, floored at 0; e.g. a 1200 px
        // container in a 720 px view with no padding gives 480.
        int l = this.getChildCount() > 0 ? Math.max(0, this.getChildAt(0).getWidth() - this.getWidth() + this.getPaddingLeft() + this.getPaddingRight()) : 0;
        AppMethodBeat.o(127690);
        return l;
    }

    private void addTab(final int position, String title) {
        AppMethodBeat.i(127675);

        // Inflated with this view as parent only for layout params; it is attached to tabContainer
        // below.
        final ViewGroup tabItemContainer = (ViewGroup) inflater.inflate(itemLayoutId, this, false);
        TextView tabItemTextView = (TextView) tabItemContainer
                .findViewById(textViewId);
        if (textViewWidth > 0) {
            ViewGroup.LayoutParams lp = tabItemTextView.getLayoutParams();
            lp.width = textViewWidth;
            tabItemTextView.setLayoutParams(lp);
        }
        // Each tab overwrites the normal color with its own default text color, so after
        // populating, the last tab's color is used everywhere.
        normalTextColor = tabItemTextView.getCurrentTextColor();
        tabItemContainer.getDrawingCacheBackgroundColor();
        selectedTextColor = normalTextColor;

        tabItemTextView.setText(title);
        tabItemTextView.setGravity(Gravity.CENTER);
        tabItemTextView.setSingleLine();
        tabItemTextView.setFocusable(true);

        tabItemContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(129034);
                // The pager moves first, then the listener hears of the click.
                viewPager.setCurrentItem(position);
                if (tabListener != null) {
                    tabListener.onTabClicked(position);
                }
                AppClickTracker.trackView(view);
                AppMethodBeat.o(129034);
            }
        });

        // Inserted at its page index, so child order matches page order.
        tabContainer.addView(tabItemContainer, position, tabLayoutParams);
        AppMethodBeat.o(127675);
    }

    /**
     * Calculates the position, coordinates of indicator
     */
    private void calculateIndicatorRect(Rect rect) {
        AppMethodBeat.i(127685);

        // Requires at least currentPosition + 1 tabs; callers return early when tabCount is 0.
        ViewGroup currentTabView = (ViewGroup) tabContainer.getChildAt(currentPosition);
        TextView currentTextView = (TextView) currentTabView.findViewById(textViewId);

        // Left edge in container coordinates: the tab's left plus the text's left within the tab.
        float lineLeft = currentTabView.getLeft() + currentTextView.getLeft();
        float lineRight = lineLeft + currentTextView.getWidth();

        // Interpolates only while moving toward an existing next tab; e.g. text 0..100, next text
        // 120..260 and offset 0.25 give left 30 and right 140.
        if (positionOffset > 0 && currentPosition < tabCount - 1) {
            ViewGroup nextTabView = (ViewGroup) tabContainer.getChildAt(currentPosition + 1);
            TextView nextTextView = (TextView) nextTabView.findViewById(textViewId);

            float nextTabLeft = nextTabView.getLeft() + nextTextView.getLeft();
            float nextTabRight = nextTabLeft + nextTextView.getWidth();

            lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset) * lineLeft);
            lineRight = (positionOffset * nextTabRight + (1f - positionOffset) * lineRight);
        }

        // Bottom mode: a strip indicatorHeight tall whose bottom matches the bottom of the text;
        // padding moves container coordinates into this view's canvas.
        if (mode == MODE_BOTTOM) {
            rect.set((int) lineLeft + getPaddingLeft(),
                    currentTabView.getTop() + getPaddingTop() + (currentTextView.getTop() + currentTextView.getHeight()) - indicatorHeight,
                    (int) lineRight + getPaddingLeft(),
                    currentTabView.getTop() + getPaddingTop() + (currentTextView.getTop() + currentTextView.getHeight()));
        } else if (mode == MODE_TOP) {
            // Top mode spans from the top of the text to its bottom.
            rect.set((int) lineLeft + getPaddingLeft(),
                    getPaddingTop() + currentTabView.getTop() + currentTextView.getTop(),
                    (int) lineRight + getPaddingLeft(),
                    currentTabView.getTop() + getPaddingTop() + (currentTextView.getTop() + currentTextView.getHeight()));
        } else {
            // MODE_NONE or any other value gives an empty rect.
            rect.set(0, 0, 0, 0);
        }
        AppMethodBeat.o(127685);
    }

    /**
     * Reads the attributes specified in XML
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        AppMethodBeat.i(127648);
        TypedArray array = obtainAttributes(context, attrs, StyleableRes.QDViewPagerTabView);
        // With no array there are no ids, and setViewPager will later log and stop.
        if (array == null) {
            AppMethodBeat.o(127648);
            return;
        }

        try {

            this.itemLayoutId = array.getResourceId(StyleableRes.QDViewPagerTabView_qdVpTab_itemLayout, 0);
            this.indicatorDrawableId = array.getResourceId(StyleableRes.QDViewPagerTabView_qdVpTab_indicatorDrawable, 0);
        } finally {
            // Recycled in finally so the array is released even if reading throws.
            array.recycle();
            AppMethodBeat.o(127648);
        }
    }

    /**
     * Scrolls the tab to specified position
     */
    private void scrollToIndicator(int position, int offset) {
        AppMethodBeat.i(127694);
        // Without tabs there is no child for calculateIndicatorRect to measure.
        if (tabCount == 0) {
            AppMethodBeat.o(127694);
            return;
        }
        //计算绘制框的位置
        calculateIndicatorRect(indicatorRect);

        int newScrollX = scrollTarget;

        // Scrolls only when the indicator comes within edgeOffset of either edge; e.g. scroll 0,
        // width 720, edgeOffset 200 and indicator right 700 give a target of 180.
        if (indicatorRect.left < getScrollX() + edgeOffset) {
            newScrollX = indicatorRect.left - edgeOffset;
        } else if (indicatorRect.right > getScrollX() + getWidth() - edgeOffset) {
            newScrollX = indicatorRect.right - getWidth() + edgeOffset;
        }

        if (newScrollX != scrollTarget) {
            scrollTarget = newScrollX;
            // HorizontalScrollView.scrollTo clamps the value, so a negative target near the first
            // tab becomes 0.
            scrollTo(scrollTarget, 0);
        }
        AppMethodBeat.o(127694);
    }


    private void setParent(TabListener listener) {
        this.tabListener = listener;
    }

    private void setTextViewIdInTabItem(int id) {
        this.textViewId = id;
    }

    private void setTxvWidth(int width) {
        this.textViewWidth = width;
    }

    private void setViewPager(ViewPager pager) {
        AppMethodBeat.i(127664);
        // Both the item layout and the indicator drawable are required; otherwise binding is
        // skipped with only a log.
        if (itemLayoutId != 0 && indicatorDrawableId != 0) {
            try {
                // A resource that cannot be loaded logs and returns before the pager is stored.
                this.indicatorDrawable = this.getResources().getDrawable(indicatorDrawableId);
            } catch (Exception e) {
                ComponentLog.error("高亮滑块, 指定的资源文件未找到,退出");
                AppMethodBeat.o(127664);
                return;
            }

            ViewGroup vg;
            try {
                // Trial inflation checks that the item layout contains textViewId, so textViewId
                // must be set first, as init does.
                vg = (ViewGroup) inflater.inflate(itemLayoutId, this, false);
            } catch (Exception e) {
                ComponentLog.error("item布局, 指定的资源文件未找到,退出");
                AppMethodBeat.o(127664);
                return;
            }
            if (vg != null) {
                TextView tv = vg.findViewById(textViewId);
                if (tv == null) {
                    ComponentLog.error("item布局中包含的textView, id必须被正确设置, 退出");
                    AppMethodBeat.o(127664);
                    return;
                }

            }

            this.viewPager = pager;
            // Without an adapter there are no titles, so binding throws IllegalStateException.
            if (pager.getAdapter() != null) {
                // setOnPageChangeListener keeps one listener slot on the pager, replacing any
                // listener set through it before.
                pager.setOnPageChangeListener(pageChangeListener);
                populateTabs();
                AppMethodBeat.o(127664);
                return;
            } else {
                IllegalStateException exception = new IllegalStateException("ViewPager does not have adapter instance.");
                AppMethodBeat.o(127664);
                throw exception;
            }
        } else {
            ComponentLog.error("item布局 或者 高亮滑块未指定,退出");
            AppMethodBeat.o(127664);
            return;
        }
    }


    @Override
    public void draw(Canvas canvas) {
        AppMethodBeat.i(127711);
        // Tabs are painted first so the indicator and the colored text land on top.
        super.draw(canvas);
        //都不存在,直接退出
        if (tabCount == 0) {
            AppMethodBeat.o(127711);
            return;
        }
        if (mode == MODE_NONE) {
            AppMethodBeat.o(127711);
            return;
        }

        calculateIndicatorRect(indicatorRect);
        if (indicatorDrawable != null) {
            indicatorDrawable.setBounds(indicatorRect);
            indicatorDrawable.draw(canvas);
        }
        for (int i = 0; i < tabContainer.getChildCount(); ++i) {
            // Only the tabs next to currentPosition can meet the indicator, which keeps indices
            // 0..2 of textDrawables.
            if (i < currentPosition - 1 || i > currentPosition + 1) {
                continue;
            }

            ViewGroup tabView = (ViewGroup) tabContainer.getChildAt(i);
            TextView textView = tabView
                    .findViewById(textViewId);

            if (textView != null) {
                TextDrawable textDrawable = textDrawables[i - currentPosition + 1];
                int restoreIndex = canvas.save();
                calculateIndicatorRect(indicatorRect);
                // The clip limits the selected-color copy to the indicator, so while sliding, each
                // of two titles is partly recolored.
                canvas.clipRect(indicatorRect);

                textDrawable.setText(textView.getText());
                textDrawable.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
                textDrawable.setTextColor(selectedTextColor);

                // Centers the drawable over the TextView, e.g. text width 100 and drawable width
                // 60 give an inset of 20.
                int left = tabView.getLeft() + (textView.getLeft() + (textView.getWidth() - textDrawable.getIntrinsicWidth()) / 2) + getPaddingLeft();
                int top = tabView.getTop() + (textView.getTop() + (textView.getHeight() - textDrawable.getIntrinsicHeight()) / 2) + getPaddingTop();

                textDrawable.setBounds(left, top, left + textDrawable.getIntrinsicWidth(), top + textDrawable.getIntrinsicHeight());
                textDrawable.draw(canvas);

                // Restores the clip so the next tab starts unclipped.
                canvas.restoreToCount(restoreIndex);
            }
        }
        AppMethodBeat.o(127711);
    }
    public void init(TabListener listener, int textViewIdInTabItem, ViewPager viewPager, int mode) {
        AppMethodBeat.i(127639);
        // Mode and text id are set before setViewPager, which checks the layout with the id and
        // builds tabs that draw will use.
        this.mode = mode;
        setTextViewIdInTabItem(textViewIdInTabItem);
        this.setParent(listener);
        this.setViewPager(viewPager);
        AppMethodBeat.o(127639);
    }

    public void setup(TabListener listener, int textViewIdInTabItem, ViewPager viewPager, int txvWidth, int mode) {
        AppMethodBeat.i(127640);
        // The width must be stored before init, because the tabs are created inside it.
        this.setTxvWidth(txvWidth);
        this.init(listener, textViewIdInTabItem, viewPager, mode);
        AppMethodBeat.o(127640);
    }

    public void setHeightForRenderFromBottom(int height) {
        this.indicatorHeight = height;
    }

    public void updateTabTextColors(int selectedPosition, int selectedTextColor) {
        AppMethodBeat.i(127643);
        // Every tab's layout must contain textViewId; other tabs get the normal color captured in
        // addTab.
        for (int i = 0; i < tabContainer.getChildCount(); ++i) {
            ViewGroup tabView = (ViewGroup) tabContainer.getChildAt(i);
            TextView tv = tabView
                    .findViewById(textViewId);
            if (selectedPosition == i) {
                tv.setTextColor(selectedTextColor);
            } else {
                tv.setTextColor(normalTextColor);
            }
        }
        AppMethodBeat.o(127643);
    }

    public void setIndicatorTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    protected TypedArray obtainAttributes(Context context, AttributeSet attributeSet, int[] styleable) {
        AppMethodBeat.i(127651);
        TypedArray tryArray = context.obtainStyledAttributes(attributeSet, styleable, 0, 0);
        AppMethodBeat.o(127651);
        return tryArray;
    }

    public void populateTabs() {
        AppMethodBeat.i(127669);
        // Clearing first lets this run again after the adapter changes without duplicating tabs.
        tabContainer.removeAllViews();

        tabCount = viewPager.getAdapter().getCount();

        for (int i = 0; i < tabCount; i++) {
            // Every page must return a non-null title because toString is called on it.
            addTab(i, viewPager.getAdapter().getPageTitle(i).toString());
        }
        AppMethodBeat.o(127669);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        //当页面选中事件发生时
        @Override
        public void onPageSelected(int selectedPosition) {
            AppMethodBeat.i(126754);
            //通知监听者页面已选中
            if (tabListener != null) {
                tabListener.onPageSelectedDo(selectedPosition);
            }
            AppMethodBeat.o(126754);
        }

        //当页面状态改变时
        @Override
        public void onPageScrollStateChanged(int state) {
            AppMethodBeat.i(126750);
            // Position fixes happen only once scrolling settles: the first page scrolls fully
            // left, the last fully right, and others keep the indicator inside the edges.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                //如果切换的是第一个,则view回到左边
                if (viewPager.getCurrentItem() == 0) {
                    scrollTo(0, 0);
                } else if (viewPager.getCurrentItem() == tabCount - 1) {//如果切换的是最后一个,则view回到右边
                    scrollTo(getScrollRange(), 0);
                } else {
                    scrollToIndicator(viewPager.getCurrentItem(), 0);
                }
            }
            AppMethodBeat.o(126750);
        }

        //页面滚动时记录位置和偏移, 滚动标签栏并重绘指示标
        @Override
        public void onPageScrolled(int position, float offsetFactor, int offsetPixel) {
            AppMethodBeat.i(126744);
            // Stored before scrolling so calculateIndicatorRect interpolates with the current
            // frame's values.
            currentPosition = position;
            positionOffset = offsetFactor;

            scrollToIndicator(position, (int) (offsetFactor * tabContainer.getChildAt(position).getWidth()));
            // Repaints so draw moves the indicator and recolored text to the new offset.
            invalidate();
            AppMethodBeat.o(126744);
        }
    }

    public interface TabListener {
        /**
         * 当标题栏被点击时
         *
         * @param selectedPosition 当前标题下标
         */
        void onTabClicked(int selectedPosition);

        /**
         * 当页面选中事件发生时
         *
         * @param currentPosition 当前标题下标
         */
        void onPageSelectedDo(int currentPosition);
    }
}
