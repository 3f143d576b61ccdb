/*
 * Draws a horizontally scrolling tab strip for a ViewPager, with one tab inflated per adapter page
 * from an item layout named in XML attributes. setup stores the indicator mode, text view id and
 * listener, then validates the resources, takes over the pager's page-change listener and builds
 * the tabs. selectedPosition and positionOffset drive updateIndicatorRect, which places the
 * indicator between the selected tab and the next one. draw paints the highlight drawable there,
 * then repaints the nearby tab titles in indicatorTextColor clipped to that rectangle.
 * updateScrollPosition uses the same rectangle to keep the indicator edgePadding away from the
 * visible edges.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.widget.drawable.TextDrawable;

public class QDViewPagerTabView extends HorizontalScrollView {
    /**
     * Indicator modes: MODE_NONE, the default, draws nothing over the tabs.
     */
    public static int MODE_TOP = 0;
    public static int MODE_BOTTOM = 1;
    public static int MODE_NONE = 2;
    ViewPager viewPager;
    OnTabSelectListener parentCallback;
    int tabCount;
    private Drawable highlightDrawable;
    /**
     * Height in pixels of the bottom-mode indicator, measured up from the bottom of the tab text.
     */
    private int heightFromBottom = 0;
    // 指示器UI
    private int indicatorMode = MODE_NONE;
    // ViewPager滑动监听
    private final PageChangeListener pageChangeListener = new PageChangeListener(this);
    // 当前滑动到哪个Tab
    int selectedPosition = 0;
    // 当前页面滑动的百分比(0~1)
    float positionOffset = 0;
    /**
     * These three colours are overwritten by addTab from each inflated tab, so a custom indicator
     * colour must be set after the tabs are built.
     */
    private int indicatorTextColor = 0;
    private int normalTextColor = 0;
    /**
     * Taken from the tab layout's drawing-cache background colour and used to reset unselected
     * tabs.
     */
    private int normalBackgroundColor = 0;
    //可视区域两侧空余的宽度
    private int edgePadding = 100;
    /**
     * Last scroll target, used to skip scrollTo when the target is unchanged.
     */
    private int lastScrollX = 0;
    LinearLayout tabContainer;
    private int highlightResId = 0;
    private int itemLayoutResId = 0;
    private int textViewId = 0;
    /**
     * In pixels and applied to each tab's text view; 0 or less keeps the layout's own width.
     */
    private int tabWidth = 0; // tab的宽度,不设置为自适应

    /**
     * One drawable per slot for the tabs at selectedPosition - 1, selectedPosition and
     * selectedPosition + 1.
     */
    private TextDrawable[] indicatorDrawables;
    /**
     * Reused for every indicator calculation so drawing allocates no Rect.
     */
    private Rect tempRect;
    private LinearLayout.LayoutParams tabLayoutParams;
    private LayoutInflater inflater;

    public QDViewPagerTabView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public QDViewPagerTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public QDViewPagerTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The item layout and highlight ids must be read before setup, because setViewPager
        // rejects zero ids.
        readAttributes(context, attrs);
        inflater = LayoutInflater.from(context);

        indicatorDrawables = new TextDrawable[3];
        for (int i = 0; i < indicatorDrawables.length; i++) {
            indicatorDrawables[i] = new TextDrawable(getContext());
        }

        tempRect = new Rect();
        // fillViewport stretches the tab container to the full width when the tabs are narrower;
        // setWillNotDraw(false) lets the draw override paint the indicator.
        setFillViewport(true);
        setWillNotDraw(false);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabContainer);

        // edgePadding starts as 100dp and is converted to pixels, e.g. 300px at density 3.
        edgePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, edgePadding, getResources()
                .getDisplayMetrics());

        // One shared params object for every tab: content width, full height.
        tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * @param listener       父视图
     * @param textViewId     tabitem中的textviewid
     * @param viewPager      viewpager
     * @param indicatorModel none=没有指示器,top=顶部指示器, bottom=底部指示器
     */
    public void setup(OnTabSelectListener listener, int textViewId,
                      ViewPager viewPager, int indicatorModel) {
        this.indicatorMode = indicatorModel;
        setTextViewIdInTabItem(textViewId);
        setParent(listener);
        setViewPager(viewPager);
    }

    /**
     * @param listener       父视图
     * @param textViewId     tabitem中的textviewid
     * @param viewPager      viewpager
     * @param width          tab的宽度固定为多少
     * @param indicatorModel none=没有指示器,top=顶部指示器, bottom=底部指示器
     */
    public void setupWithTabWidth(OnTabSelectListener listener, int textViewId,
                                  ViewPager viewPager, int width, int indicatorModel) {
        // The width must be stored before setup, because addTab reads it while building the tabs.
        setTxvWidth(width);
        setup(listener, textViewId, viewPager, indicatorModel);
    }

    public void setHeightForRenderFromBottom(int h) {
        heightFromBottom = h;
    }

    /**
     * The tab at pos gets color and every other tab normalTextColor, which holds the colour of the
     * last tab built.
     */
    public void setSelectedTextColor(int pos, int color) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            ViewGroup tabItem = (ViewGroup) tabContainer.getChildAt(i);
            TextView textView = (TextView) tabItem.findViewById(textViewId);
            if (pos == i)
                textView.setTextColor(color);
            else
                textView.setTextColor(normalTextColor);

        }
    }


    /**
     * Same pattern for backgrounds; a pos outside the tab range resets every tab.
     */
    public void setSelectedBackgroundColor(int pos, int color) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            ViewGroup tabItem = (ViewGroup) tabContainer.getChildAt(i);
            if (pos == i)
                tabItem.setBackgroundColor(color);
            else
                tabItem.setBackgroundColor(normalBackgroundColor);

        }
    }

    public void setIndicatorTextColor(int indicatorTextColor) {
        this.indicatorTextColor = indicatorTextColor;
    }

    private void setTextViewIdInTabItem(int textid) {
        this.textViewId = textid;
    }

    private void setTxvWidth(int width) {
        this.tabWidth = width;
    }

    /**
     * 读取初始化参数: item布局id 和 高亮滑块资源id
     */
    private void readAttributes(Context context, AttributeSet attributeSet) {
        // Index 0 is the item layout and index 1 the highlight drawable; a missing attribute stays
        // 0 and later blocks setViewPager.
        TypedArray a = obtainStyledAttributes(context, attributeSet, R.styleable.QDViewPagerTabView);
        if (a != null) {
            try {
                itemLayoutResId = a.getResourceId(0, 0);
                highlightResId = a.getResourceId(1, 0);
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Overridable so the attribute source can be replaced.
     */
    protected TypedArray obtainStyledAttributes(Context context,
                                                AttributeSet attrs, int[] styleableResId) {
        return context.obtainStyledAttributes(attrs, styleableResId, 0, 0);
    }

    //私有
    private void setViewPager(ViewPager pager) {
        // Each failed check below logs and returns before the pager is stored, so no tabs are
        // built.
        if (itemLayoutResId == 0 || highlightResId == 0) {
            QDLog.e("");
            return;
        }

        try {
            highlightDrawable = getResources().getDrawable(highlightResId);
        } catch (Exception ex) {
            QDLog.e("高亮滑块, 指定的资源文件未找到,退出");
            return;
        }

        //校验itemLayoutResId的合法性
        ViewGroup layout;
        try {
            // Inflated only to check that the text view id exists, then discarded.
            layout = (ViewGroup) inflater.inflate(itemLayoutResId, this, false);
        } catch (Exception ex) {
            QDLog.e("item布局, 指定的资源文件未找到,退出");
            return;
        }
        if (layout != null && layout.findViewById(textViewId) == null) {
            QDLog.e("item布局中包含的textView, id必须被正确设置, 退出");
            return;
        }

        viewPager = pager;
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // The single-listener setter replaces any page-change listener already set on the pager.
        viewPager.setOnPageChangeListener(pageChangeListener);
        populateTabs();
    }

    /**
     * Public so tabs can be rebuilt from the adapter after its pages change; each page title
     * becomes one tab at its position.
     */
    public void populateTabs() {
        tabContainer.removeAllViews();
        tabCount = viewPager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = viewPager.getAdapter().getPageTitle(i);
            addTab(i, title.toString());
        }
    }

    private void setParent(OnTabSelectListener listener) {
        parentCallback = listener;
    }

    private void addTab(int position, String title) {
        final ViewGroup linearLayout = (ViewGroup) inflater.inflate(itemLayoutResId, this, false);
        final TextView tabTxv = (TextView) linearLayout.findViewById(textViewId);

        if (tabWidth > 0) {
            ViewGroup.LayoutParams p = tabTxv.getLayoutParams();
            p.width = tabWidth;
            tabTxv.setLayoutParams(p);
        }

        // Captured from every tab, so the colours of the last tab built win and the indicator
        // colour falls back to the normal colour.
        normalTextColor = tabTxv.getCurrentTextColor();
        normalBackgroundColor = linearLayout.getDrawingCacheBackgroundColor();
        indicatorTextColor = normalTextColor;
        tabTxv.setText(title);
        tabTxv.setGravity(Gravity.CENTER);
        tabTxv.setSingleLine();

        tabTxv.setFocusable(true);
        // Each tab carries its own position for the click listener.
        linearLayout.setOnClickListener(new TabClickListener(this, position));

        tabContainer.addView(linearLayout, position, tabLayoutParams);
    }

    /**
     * Finds the left and right edges of the selected tab's text in container coordinates. While
     * the pager is between pages, the edges are blended toward the next tab. With edges 100..200,
     * next edges 200..320 and offset 0.25, the result is 125..230.
     */
    private void updateIndicatorRect(Rect rect) {
        ViewGroup selectedTabItem = (ViewGroup) tabContainer.getChildAt(selectedPosition);
        TextView textView = (TextView) selectedTabItem.findViewById(textViewId);

        float leftMargin = selectedTabItem.getLeft() + textView.getLeft();
        float rightMargin = leftMargin + textView.getWidth();

        if (positionOffset > 0 && selectedPosition < tabCount - 1) {
            ViewGroup nextTabItem = (ViewGroup) tabContainer.getChildAt(selectedPosition + 1);
            TextView nextTextView = (TextView) nextTabItem.findViewById(textViewId);

            float nextItemleftMargin = nextTabItem.getLeft()
                    + nextTextView.getLeft();
            float nextTextRightMargin = nextItemleftMargin
                    + nextTextView.getWidth();

            leftMargin = (1 - positionOffset) * leftMargin + positionOffset * nextItemleftMargin;
            rightMargin = (1 - positionOffset) * rightMargin + positionOffset
                    * nextTextRightMargin;
        }

        // Bottom mode gives a strip heightFromBottom tall at the text's bottom edge; top mode
        // covers the text's full height; any other mode gives an empty rect.
        if (indicatorMode == MODE_BOTTOM)
            rect.set(
                    (int) leftMargin + getPaddingLeft(),
                    selectedTabItem.getTop() + getPaddingTop() + textView.getTop() + textView.getHeight() - heightFromBottom,
                    (int) rightMargin + getPaddingLeft(),
                    selectedTabItem.getTop() + getPaddingTop() + textView.getTop() + textView.getHeight()
            );
        else if (indicatorMode == MODE_TOP)
            rect.set(
                    (int) leftMargin + getPaddingLeft(),
                    getPaddingTop() + selectedTabItem.getTop() + textView.getTop(),
                    (int) rightMargin + getPaddingLeft(),
                    selectedTabItem.getTop() + getPaddingTop() + textView.getTop() + textView.getHeight()
            );
        else
            rect.set(0, 0, 0, 0);
    }

    /**
     * Distance the content can scroll: container width minus visible width plus padding, never
     * below 0.
     */
    final int getScrollRange() {
        return getChildCount() > 0 ? Math.max(
                0,
                getChildAt(0).getWidth() - getWidth() + getPaddingLeft()
                        + getPaddingRight()) : 0;
    }

    /**
     * Works from the current selectedPosition and positionOffset. With edgePadding 300, scrollX 0
     * and width 1080, an indicator right edge at 900 is past 780, so the strip scrolls to 900 -
     * 1080 + 300 = 120.
     */
    final void updateScrollPosition(int newPosition, int positionOffset) {
        if (tabCount == 0)
            return;

        updateIndicatorRect(tempRect);

        int currentScrollX = lastScrollX;
        int nextScrollX = currentScrollX;
        // 向左
        if (tempRect.left < getScrollX() + edgePadding) {
            nextScrollX = tempRect.left - edgePadding;
        } else if (tempRect.right > (getScrollX() + getWidth() - edgePadding)) {
            nextScrollX = tempRect.right - getWidth() + edgePadding;
        }
        if (nextScrollX != currentScrollX) {
            lastScrollX = nextScrollX;
            scrollTo(nextScrollX, 0);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The tabs are drawn first so the highlight and recoloured titles land on top of them.
        super.draw(canvas);
        if (0 == tabCount || indicatorMode == MODE_NONE)
            return;
        // 获取需要绘制Indicator的具体坐标
        updateIndicatorRect(tempRect);
        // 绘制
        if (highlightDrawable != null) {
            highlightDrawable.setBounds(tempRect);
            highlightDrawable.draw(canvas);
        }

        // Only the selected tab and its two neighbours are repainted, which keeps i -
        // selectedPosition + 1 within the three indicator slots.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            // 3项一组Indicator的显示
            if (i < (selectedPosition - 1) || i > (selectedPosition + 1))
                continue;

            ViewGroup tabItem = (ViewGroup) tabContainer.getChildAt(i);
            TextView textView = (TextView) tabItem.findViewById(textViewId);
            if (textView == null)
                continue;

            TextDrawable indicatorDrawable = indicatorDrawables[i - selectedPosition + 1];
            int sc = canvas.save();
            // 获取需要绘制Indicator的具体坐标
            updateIndicatorRect(tempRect);
            // Clipping to the indicator shows the recoloured title only where the highlight covers
            // it, so the colour change slides along as the page moves.
            canvas.clipRect(tempRect);

            indicatorDrawable.setText(textView.getText());
            indicatorDrawable.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
            indicatorDrawable.setTextColor(indicatorTextColor);

            // Centres the title on the tab's text view: a 120px view and an 80px title give a 20px
            // inset, plus the tab, text and padding offsets.
            int left = tabItem.getLeft() + textView.getLeft()
                    + (textView.getWidth() - indicatorDrawable.getIntrinsicWidth())
                    / 2 + getPaddingLeft();

            int top = tabItem.getTop() + textView.getTop()
                    + (textView.getHeight() - indicatorDrawable.getIntrinsicHeight()) / 2 + getPaddingTop();

            indicatorDrawable.setBounds(left, top, left + indicatorDrawable.getIntrinsicWidth(), top
                    + indicatorDrawable.getIntrinsicHeight());

            indicatorDrawable.draw(canvas);

            // Restores the clip before the next tab so each title gets its own clip.
            canvas.restoreToCount(sc);
        }
    }
}
