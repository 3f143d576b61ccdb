/*
 * Shows a pull-to-refresh, page-by-page list of book items fetched through BookStoreApi, where
 * pageType picks which of two lists is requested. A floating date header (the phantom view) sits
 * over the list and shows which time section is at the top. As the list scrolls, the scroll
 * listener adds up scrollY and, depending on direction, calls one of two handlers that notice when
 * a new section reaches the header. When that happens, updateTitleOffset slides the second title
 * by the scroll distance until the change finishes. setPageType must be called to start the first
 * load, and bindData hands the items list to the adapter.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.BookStoreSanJiangAdapter;
import com.jaltelio.QDReader.components.api.BookStoreApi;
import com.jaltelio.QDReader.components.entity.SanJiangBookItem;
import com.jaltelio.QDReader.components.statistics.ActionTracker;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.viewholder.SanJiangViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BookStoreSanJiangView extends QDRefreshRecyclerView {
    // 当前页
    int pageIndex = 1;

    // 数据
    List<SanJiangBookItem> items = new ArrayList<SanJiangBookItem>();

    // 0:三江,其他:青云
    private int pageType = 0;

    /**
     * Built at most once, in setupAdapter, and reused after that.
     */
    BookStoreSanJiangAdapter adapter;

    private String currentDate = "";

    BaseActivity activity;

    /**
     * Set only by bindData, so notifyDataChanged does nothing until data has been bound at least
     * once.
     */
    private boolean dataBound = false;



    // 首次打开界面为true
    private boolean firstLoad = true;

    /**
     * The context is cast to BaseActivity, so any other Context throws ClassCastException here.
     */
    public BookStoreSanJiangView(Context context) {
        super(context);
        activity = (BaseActivity) context;
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public BookStoreSanJiangView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (BaseActivity) context;
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * The order matters: the shadow and title views must be looked up before setShadowtVisibility
     * and setPhantomLayoutVisibility run, because both use those fields directly.
     */
    private void initViews() {
        initRefreshView();
        setBackgroundColor(getResources().getColor(R.color.white));
        // 请求列表的回调
        setOnRefreshListener(refreshListener);
        setLoadMoreListener(loadMoreListener);
        // 下拉滚动监听
        setOnQDScrollListener(scrollListener);
        // 悬浮的标题
        phantomView = View.inflate(activity, R.layout.sanjiang_time_title_phantom, null);
        timeTitleText = (TextView) phantomView.findViewById(R.id.timeTitle_textview);
        phantomTitleText = (TextView) phantomView.findViewById(R.id.timeTitle_textview_phantom);
        phantomBottomLine = phantomView.findViewById(R.id.title_phantom_bottom_line);
        shadowView = phantomView.findViewById(R.id.shadow);
        phantomShadowView = phantomView.findViewById(R.id.phantom_shadow);
        // If setting the drawable throws, both shadows fall back to a transparent background so
        // the layout stays usable.
        try {
            shadowView.setBackgroundResource(R.drawable.v6_viewpager_barshadow);
            phantomShadowView.setBackgroundResource(R.drawable.v6_viewpager_barshadow);
        } catch (Exception e) {
            QDLog.exception(e);
            shadowView.setBackgroundColor(getResources().getColor(R.color.transparent));
            phantomShadowView.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        setShadowtVisibility(View.GONE);
        setPhantomLayoutVisibility(View.GONE);
        FrameLayout frameLayout = getFrameLayout();
        // If the parent gives no frame layout, the phantom is never attached, but its fields are
        // still filled so the scroll code keeps working.
        if (frameLayout != null) {
            frameLayout.addView(phantomView);
        }

        phantomView.setVisibility(View.GONE);

        setupAdapter();
    }

    // 设置页面类型，并请求数据，首次打开时执行
    public void setPageType(int pageType) {
        // Only the first call does anything: later calls are ignored, even if they pass a
        // different pageType.
        if (firstLoad) {
            this.pageType = pageType;
            loadData(false);
            firstLoad = false;
        }
    }

    // 悬浮在上面的title
    View phantomView;
    private TextView timeTitleText;
    private TextView phantomTitleText;
    private View shadowView;
    private View phantomShadowView;

    private View phantomBottomLine;

    /**
     * 顶部阴影view
     */
    final void setShadowtVisibility(int visibility) {
        // Compares with the current visibility so setVisibility is only called when it would
        // change something.
        if (visibility != shadowView.getVisibility()) {
            shadowView.setVisibility(visibility);
        }
    }

    /**
     * 悬浮阴影view
     */
    final void setPhantomShadowtVisibility(int visibility) {
        if (visibility != phantomShadowView.getVisibility()) {
            phantomShadowView.setVisibility(visibility);
        }
    }

    /**
     * 悬浮布局
     */
    private void setPhantomLayoutVisibility(int visibility) {
        // The phantom layout is the second title, its bottom line and its shadow; timeTitleText is
        // left visible the whole time.
        phantomTitleText.setVisibility(visibility);
        phantomBottomLine.setVisibility(visibility);
        setPhantomShadowtVisibility(visibility);
    }

    private void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
        timeTitleText.setText(this.currentDate);
    }

    boolean phantomShown = false;

    /**
     * phantomShown is the flag that tells onScrolled to keep calling updateTitleOffset and stops
     * the handlers from starting a second transition.
     */
    private void set_time_title_y_syncing_handler(boolean shown) {
        phantomShown = shown;
        if (phantomShown) {
            setPhantomLayoutVisibility(View.VISIBLE);
        } else {
            setPhantomLayoutVisibility(View.GONE);
        }
    }

    // 对应于direction值
    private static final int DOWN = 0;
    private static final int UP = 1;
    // 0:DOWN,1:UP
    private int direction;

    private void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Checks the child found at x=100px, y=42dp, just under the header. anchorView is the row the
     * header currently labels. A transition starts only when the two rows belong to different
     * sections, the lower row is a section head, and no transition is already running.
     */
    private void handleScrollDown(RecyclerView recycleview) {
        // 设置方向后执行后续
        setDirection(DOWN);
        // 获取悬浮标题下方的一行view
        currentView = recycleview.findChildViewUnder(100, DensityUtil.dip2px(activity, 42));
        if (currentView != null) {
            // 没有给锚点设置View,则把当前view设置为锚点
            if (anchorView == null) {
                anchorView = currentView;
            }
            // 悬浮UI后显示的悬浮item
            pendingItem = (SanJiangViewHolder) getChildViewHolder(currentView);
            // 被悬浮UI后显示的当前Item
            stickyItem = (SanJiangViewHolder) getChildViewHolder(anchorView);

            if (stickyItem.item.sectionId != pendingItem.item.sectionId) {
                if (pendingItem.item.isSectionHead && !phantomShown) {

                    // 将该item的时间标题设为白色
                    pendingItem.setTimeTitleColor(getResources().getColor(R.color.white));

                    // upperDate and lowerDate keep both labels so the header can switch to
                    // lowerDate once the slide finishes.
                    upperDate = stickyItem.item.timeTitle;
                    lowerDate = pendingItem.item.timeTitle;


                    // 记住当前的滚动距离
                    lastScrollY = scrollY;

                    com.nineoldandroids.view.ViewHelper.setTranslationY(phantomView, 0);

                    timeTitleText.setText(stickyItem.item.timeTitle);
                    phantomTitleText.setText(pendingItem.item.timeTitle);

                    // 记住layout的y轴值
                    lastLayoutY = 0;
                    set_time_title_y_syncing_handler(true);

                    ActionTracker.trackEvent(pageType == 0 ? "qd_B_sanjiang_datechange" : "qd_B_qingyung_datechange", false);
                }
            }
        }
    }

    /**
     * The mirror of handleScrollDown: it checks the row at the very top (y=0). The phantom starts
     * 42dp above and slides down, with the incoming, upper section's date already placed in the
     * fixed title.
     */
    private void handleScrollUp(RecyclerView recycleview) {
        // 设置方向后执行后续
        setDirection(UP);
        // 获取顶部一行的view
        currentView = recycleview.findChildViewUnder(100, 0);
        if (currentView != null) {
            // 给锚点设置View
            if (anchorView == null) {
                anchorView = currentView;
            }
            // 悬浮UI后显示的悬浮item
            pendingItem = (SanJiangViewHolder) getChildViewHolder(currentView);
            // 被悬浮UI后显示的当前Item
            stickyItem = (SanJiangViewHolder) getChildViewHolder(anchorView);

            if (stickyItem.item.sectionId != pendingItem.item.sectionId) {
                if (stickyItem.item.isSectionHead && !phantomShown) {
                    // 将该item的时间标题设为白色
                    stickyItem.setTimeTitleColor(getResources().getColor(R.color.white));

                    // 记住当前的滚动距离
                    lastScrollY = scrollY;
                    // Starts fully shifted up, so scrolling up brings the phantom toward offset 0.
                    com.nineoldandroids.view.ViewHelper.setTranslationY(phantomView, DensityUtil.dip2px(activity, -42));
                    timeTitleText.setText(pendingItem.item.timeTitle);
                    phantomTitleText.setText(stickyItem.item.timeTitle);
                    // 记住layout的y轴值（比如：-42）
                    lastLayoutY = DensityUtil.dip2px(activity, -42);

                    set_time_title_y_syncing_handler(true);
                }
            }
        }
    }

    // 当前顶部可视屏真实UI
    View currentView = null;
    // 锚点可视屏真实UI，用于UP方向定义初始UI高度
    View anchorView = null;

    // 保存更变前的日期
    private String upperDate = "";
    // 保存更变后的日期
    private String lowerDate = "";

    private SanJiangViewHolder pendingItem;
    private SanJiangViewHolder stickyItem;

    // 界面的移动总距离
    int scrollY = 0;
    private int lastScrollY = 0;
    private int lastLayoutY = 0;
    // 偏移量
    private int translationY = 0;

    /**
     * 滚动计算
     */

    final void updateTitleOffset() {
        // Offset equals the start offset plus the distance scrolled since the start. Example at
        // density 3, where 42dp is 126px. Down: lastLayoutY=0 and lastScrollY=1000; at
        // scrollY=1100 the offset is -100, so the phantom moves up 100px; at 1130 it is -130 <
        // -126, so the transition ends. Up: lastLayoutY=-126; at scrollY=870 the offset is
        // -126+130=4 > 0, so it ends.
        translationY = lastLayoutY + (lastScrollY - scrollY);
        // 滚动大于一个section的位移
        if (translationY < DensityUtil.dip2px(activity, -42)) {
            // 将更新了的上一个时间范围的itemView变灰
            stickyItem.setTimeTitleColor(getResources().getColor(R.color.c5c5c5));
            // 将更新了的下一个时间范围的itemView变灰
            pendingItem.setTimeTitleColor(getResources().getColor(R.color.c5c5c5));
            // 不可见phantom
            set_time_title_y_syncing_handler(false);
            // 将悬浮布局位移归零
            com.nineoldandroids.view.ViewHelper.setTranslationY(phantomView, 0);
            // After a downward transition the fixed title takes the new section's date.
            timeTitleText.setText(lowerDate);
            // Only a finished downward move makes the row under the header the new anchor; the
            // upward case is handled in the next branch.
            if (direction == DOWN) {
                // 重设锚点
                anchorView = currentView;
            }

        } else if (translationY > 0) {
            // 将更新了的上一个时间范围的itemView变灰
            stickyItem.setTimeTitleColor(getResources().getColor(R.color.c5c5c5));
            // 将更新了的下一个时间范围的itemView变灰
            pendingItem.setTimeTitleColor(getResources().getColor(R.color.c5c5c5));
            // 不可见phantom
            set_time_title_y_syncing_handler(false);
            // 将悬浮布局位移归零
            com.nineoldandroids.view.ViewHelper.setTranslationY(phantomView, 0);
            if (direction == UP) {
                // 重设锚点
                anchorView = currentView;
            }
        } else {
            // 否则，动画作用在phantom上
            com.nineoldandroids.view.ViewHelper.setTranslationY(phantomView, translationY);
        }
    }

    /**
     * A positive dy means the content moved toward later items, which is handled as DOWN. A dy of
     * 0 only updates the offset.
     */
    com.jaltelio.QDReader.view.QDScrollListener scrollListener = new com.jaltelio.QDReader.view.QDScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int scrollState) {

        }

        @Override
        public void onScrolled(RecyclerView recycleview, int dx, int dy) {
            // 界面的移动总距离
            scrollY += dy;
            // 向下滚动
            if (dy > 0) {
            	handleScrollDown(recycleview);
            }
            // 向上滚动
            else if (dy < 0) {
            	handleScrollUp(recycleview);
            }
            // Runs only while a transition is active, so stickyItem and pendingItem were set by a
            // handler before this.
            if (phantomShown) {
            	updateTitleOffset();
            }
        }
    };

    /**
     * A pull refresh starts again from page 1 and requests it as a fresh load rather than a
     * load-more.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        public void onRefresh() {
            pageIndex = 1;
            loadData(false);
        }
    };

    /**
     * Increments the page before the request, so the first load-more asks for page 2.
     */
    LoadMoreListener loadMoreListener = new LoadMoreListener() {
        @Override
        public void loadMore() {
            pageIndex++;
            loadData(true);
        }
    };

    private void loadData(final boolean isLoadMore) {
        // The refresh spinner shows only for page 1; later pages load without it.
        if (pageIndex > 1) {
            setRefreshing(false);
        } else {
            setRefreshing(true);
        }
        // The fourth argument is true for refresh and first loads and false for load-more; the
        // callback gets this view to deliver results.
        BookStoreApi.getSanJiangList(activity, pageType, pageIndex, !isLoadMore, new BookStoreSanJiangLoadCallback(this));
    }

    /**
     * Splits each value on '-' and uses parts 1 and 2, so "y-m-d" becomes "m<month>d<day>". Input
     * with fewer than three parts throws ArrayIndexOutOfBoundsException.
     */
    private String formatDateRange(String start, String end) {
        String[] startMD = start.split("-");
        String[] endMD = end.split("-");

        StringBuffer sb = new StringBuffer();
        sb.append(startMD[1]);
        sb.append(activity.getString(R.string.yue_one));
        sb.append(startMD[2]);
        sb.append(activity.getString(R.string.ri_one));
        sb.append(" - ");
        sb.append(endMD[1]);
        sb.append(activity.getString(R.string.yue_one));
        sb.append(endMD[2]);
        sb.append(activity.getString(R.string.ri_one));

        return sb.toString();
    }

    private void setupAdapter() {
        // Keeps an existing adapter and only attaches it again to the list.
        if (adapter == null) {
            adapter = new BookStoreSanJiangAdapter(activity);
        }

        setAdapter(adapter);
    }

    /**
     * Gives the adapter the same items list object, marks data as bound before notifying, then
     * passes the page type. A non-empty list makes the view background transparent and an empty
     * list keeps it white. Any exception is only logged.
     */
    final void bindData() {
        try {
            adapter.setData((ArrayList) items);
            dataBound = true;
            adapter.notifyDataSetChanged();

            adapter.setPageType(pageType);

            if (items.size() > 0) {
                setBackgroundColor(getResources().getColor(R.color.transparent));
            } else {
                setBackgroundColor(getResources().getColor(R.color.white));
            }
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }

    /**
     * Skipped before the first bindData so the adapter is never refreshed without data.
     */
    public void notifyDataChanged() {
        if (adapter != null && dataBound) {
            adapter.notifyDataSetChanged();
        }
    }

}
