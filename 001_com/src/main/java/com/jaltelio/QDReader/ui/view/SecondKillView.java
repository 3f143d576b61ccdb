/*
 * A pull-to-refresh screen of timed sessions: each SecondKillItem becomes one ViewPager page with
 * a matching tab, titled with its start time and status. loadData asks the presenter for data, but
 * is skipped if the last response came under 500 ms ago. onItemsLoaded rebuilds the pages through
 * renderItems and starts a CountDownTimer that reloads when the next session begins. The error
 * callbacks clear the pages. Touch interception sends horizontal swipes to the pager and leaves
 * vertical pulls to the refresh layout. The app bar listener allows refresh only when the bar is
 * fully expanded. release detaches the presenter, recycles the pages and cancels the timer.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import com.google.android.material.appbar.AppBarLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.stat.EventTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.core.util.StringUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDRefreshLayout;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.SecondKillItem;
import com.jaltelio.QDReader.ui.activity.SecondKillActivity;
import com.jaltelio.QDReader.ui.adapter.ViewListPagerAdapter;
import com.jaltelio.QDReader.ui.contract.SecondKillContract;
import com.jaltelio.QDReader.ui.presenter.SecondKillPresenterImpl;
import com.jaltelio.QDReader.ui.widget.QDViewPagerSecondKillTabView;
import com.jaltelio.QDReader.ui.widget.SecondKillViewpagerItemView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SecondKillView extends QDRefreshLayout implements AppBarLayout.OnOffsetChangedListener, SwipeRefreshLayout.OnRefreshListener, SecondKillContract.SecondKillViewCallback{

    private int sId;
    private QDViewPagerSecondKillTabView tabView;
    private ViewPager viewPager;
    private View childView;
    private SecondKillPagerAdapter pagerAdapter;
    /**
     * Time of the last response, whether success or failure. It is 0 before the first response, so
     * the first loadData is never throttled.
     */
    private long lastLoadTime;
    private SecondKillContract.SecondKillPresenter presenter;
    private List<SecondKillItem> items = new ArrayList<>();
    private ArrayList<View> pageViews = new ArrayList<>();
    private ArrayList<String> pageTitles = new ArrayList<>();
    private SecondKillCountDown countDown;
    private View tabDivider;

    AppBarLayout appBar;
    private float downY;//记下当前y的坐标
    private float downX;//记下当前x的坐标
    private final int touchSlop;//下面有个常量来获取认为是操作滑动的数值大小
    private boolean dragging = false;//是否正在拖拽
    public SecondKillView(Context context) {
        super(context);
        this.presenter = new SecondKillPresenterImpl(context, this);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initViews();
        // Must run after initViews, because it uses viewPager and tabView.
        setupPager();//设置适配器
    }

    @Override
    protected View getChildView()
    {
        // Inflated once and cached, so every call returns the same view.
        if (childView == null)
            childView = LayoutInflater.from(getContext()).inflate(R.layout.layout_second_kill_view, null);
        return childView;
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        tabView = (QDViewPagerSecondKillTabView) findViewById(R.id.qdtv_tabview);//标题
        setOnRefreshListener(this);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        tabDivider = findViewById(R.id.view_tabview_divide);
        this.setEmptyData(getResources().getString(R.string.common_empty_content), R.drawable.v6_empty_content_no_book_icon, false);
    }

    /**
     * {@link AppBarLayout.OnOffsetChangedListener}
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
    {
        // Refresh is allowed only at offset 0, with the app bar fully expanded; any collapse
        // disables pull-to-refresh.
        setEnabled(verticalOffset == 0);
    }

    /**
     * The listener is not registered automatically; the host must pair this call with
     * removeAppBarListener.
     */
    public void addAppBarListener(){
        appBar.addOnOffsetChangedListener(this);
    }

    public void removeAppBarListener(){
        appBar.removeOnOffsetChangedListener(this);
    }

    private void setupPager() {
        // The adapter keeps this list and pageTitles, and later code only clears and refills them,
        // so the adapter always sees the current pages.
        pageViews = new ArrayList<>();
        pagerAdapter = new SecondKillPagerAdapter(pageViews);
        pagerAdapter.setTitles(pageTitles);
        viewPager.setAdapter(pagerAdapter);//适配器设置
        // The starting tab width is a fifth of the screen; renderItems later resizes it to fit the
        // session count.
        tabView.setup(tabListener, R.id.txvTabItem, viewPager, ScreenUtil.getScreenWidth() / 5);//自定义的标签view
        tabView.setIndicatorTipAngleHeight(DensityUtil.dip2px(6.0F));
        viewPager.setCurrentItem(0);//设置选择项
        tabView.selectTab(0, ContextCompat.getColor(getContext(), R.color.color_927951));
    }

    private QDViewPagerSecondKillTabView.TabSelectListener tabListener = new QDViewPagerSecondKillTabView.TabSelectListener() {
        @Override
        public void onTabSelected(int position) {
            tabView.selectTab(position, ContextCompat.getColor(getContext(), R.color.color_927951));
            boolean ongoing = false;
            // A position beyond the loaded items, such as before any data arrives, counts as not
            // ongoing.
            if (position < items.size()) {
                ongoing = items.get(position).Ongoing == 1 ? true : false;
            }
            // A setting value of 0 picks the boy events, and any other integer picks the girl
            // events.
            if (Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")) == 0){
                if (ongoing){
                    EventTracker.trackEvent("qd_B_zdmq_boy_more_ongoinghit",false);
                } else {
                    EventTracker.trackEvent("qd_B_zdmq_boy_more_jijianghit",false);
                }
            } else {
                if (ongoing){
                    EventTracker.trackEvent("qd_B_zdmq_girl_more_ongoinghit",false);
                } else {
                    EventTracker.trackEvent("qd_B_zdmq_girl_more_jijianghit",false);
                }
            }
        }

        @Override
        public void onTabReselected(int position) {

        }
    };

    public void setSId(int sId)
    {
        this.sId = sId;
    }

    public void loadData(boolean isLoadMore)
    {
        // For example, a response at t=10000 followed by loadData at t=10300 gives 300 < 500, so
        // the spinner is stopped and no request is made.
        if ((new Date()).getTime() - lastLoadTime < 500)
        {
            setRefreshing(false);
            return;
        }
        setRefreshing(true);
        // While no items are held, the tabs stay hidden until a response arrives.
        if (items == null || items.size() == 0)
        {
            tabDivider.setVisibility(View.INVISIBLE);
            tabView.setVisibility(View.INVISIBLE);
        }
        this.presenter.loadData(this.sId, true, isLoadMore);
    }

    @Override
    public void onRefresh()
    {
        loadData(false);
    }

    @Override
    public void onItemsLoaded(List<SecondKillItem> items)
    {
        // Stamped on arrival, so the 500 ms throttle counts from this response.
        lastLoadTime = (new Date()).getTime();
        setRefreshing(false);
        this.items.clear();
        if(items != null && items.size()>0) {
            this.items.addAll(items);
        }
        // reset is true, so the pager always goes back to the first session after a load.
        renderItems(true);
        startCountDown();
    }

    @Override
    public void onRequestError(QDHttpResp httpResp)
    {
        lastLoadTime = (new Date()).getTime();
        setRefreshing(false);
        items.clear();
        tabDivider.setVisibility(View.INVISIBLE);
        tabView.setVisibility(View.INVISIBLE);
        // Pages are recycled before the lists are cleared, while pageViews still holds them.
        recycleViews();
        pageViews.clear();
        pageTitles.clear();
        tabView.refreshTabs();
        pagerAdapter.notifyDataSetChanged();
        if (httpResp.getErrorCode() == -10004)
        {
            setLoadingError(httpResp.getErrorMessage());
        }
        else
        {
            QDToast.show(getContext(), httpResp.getErrorMessage(), false);
        }
    }

    @Override
    public void onErrorMessage(String errorMsg)
    {
        // The title is set only for a non-empty message when the host is a SecondKillActivity.
        if(!StringUtil.isEmpty(errorMsg) && getContext() instanceof SecondKillActivity) {
            ((SecondKillActivity) getContext()).setTitle(errorMsg);
        }
    }

    @Override
    public void onLoadFailed(String errorMsg)
    {
        lastLoadTime = (new Date()).getTime();
        setRefreshing(false);
        items.clear();
        // With the list emptied, renderItems shows the empty state and clears the tabs.
        renderItems(true);
        QDToast.show(getContext(), errorMsg, false);
    }

    @Override
    public void setPresenter(SecondKillContract.SecondKillPresenter presenter)
    {
        this.presenter = presenter;
    }

    public void release()
    {
        if (this.presenter != null)
        {
            this.presenter.detachView();
            this.presenter = null;
        }
        // Cancelling the timer keeps onFinish from calling loadData on a released view.
        recycleViews();
        if (countDown != null) {
            countDown.cancel();
        }
    }

    private void recycleViews(){
        if (pageViews != null && pageViews.size() > 0)
        {
            for (int i=0;i < pageViews.size();i++)
            {
                // The cast holds because renderItems adds only SecondKillViewpagerItemView pages.
                SecondKillViewpagerItemView itemView = (SecondKillViewpagerItemView) pageViews.get(i);
                itemView.recycle();
            }
        }
    }

    private void renderItems(boolean reset){
        if (items != null && items.size() > 0) {
            setIsEmpty(false);
            recycleViews();
            tabDivider.setVisibility(View.VISIBLE);
            tabView.setVisibility(View.VISIBLE);
            pageViews.clear();
            pageTitles.clear();
            for (int i = 0; i < items.size(); i++) {
                SecondKillItem item = items.get(i);
                if (item != null) {
                    long startTime = item.SessionTime;
                    pageTitles.add(formatSessionLabel(startTime, item.Ongoing));
                }
                //需要修改nexttime
                long nextTime = 0;
                // Each session gets the next session's start as nextSessionTime, and the last gets
                // 0. For example, sessions at 10:00 and 14:00 give the first the 14:00 timestamp
                // and the second 0.
                if (i < items.size() - 1) {
                    SecondKillItem nextItem = items.get(i + 1);
                    if (nextItem != null) {
                        nextTime = nextItem.SessionTime;
                    }
                }
                item.nextSessionTime = nextTime;
                SecondKillViewpagerItemView itemView = new SecondKillViewpagerItemView(getContext(),item);
                pageViews.add(itemView);
            }
            // Read before the adapter is notified; it is used only when reset is false.
            int currentSelection = viewPager.getCurrentItem();
            // With a single session the tab strip is hidden. Otherwise each tab gets an equal
            // share of the screen, e.g. 1080 px / 3 = 360 px.
            if (items.size() == 1) {
                tabDivider.setVisibility(View.GONE);
                tabView.setVisibility(View.GONE);
            } else {
                int countInWindow = items.size();
                int txvWidth = ScreenUtil.getScreenWidth() / countInWindow;
                tabView.setTxvWidth(txvWidth);
            }
            tabView.refreshTabs();
            pagerAdapter.notifyDataSetChanged();
            // The previous page is kept only when reset is false and it is still in range;
            // otherwise the pager returns to page 0.
            if (currentSelection < items.size() && !reset) {
                viewPager.setCurrentItem(currentSelection);
                tabView.selectTab(currentSelection, ContextCompat.getColor(getContext(), R.color.color_927951));
            } else {
                viewPager.setCurrentItem(0);
                tabView.selectTab(0, ContextCompat.getColor(getContext(), R.color.color_927951));
            }
        } else {
            recycleViews();
            tabDivider.setVisibility(View.INVISIBLE);
            tabView.setVisibility(View.INVISIBLE);
            pageViews.clear();
            pageTitles.clear();
            setIsEmpty(true);
            hideRefresh();
            tabView.refreshTabs();
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds "HH:mm#status" using the device's default time zone. For example, a 14:00 session
     * gives "14:00#" followed by the ongoing or starting-soon string.
     */
    private String formatSessionLabel(long sessionTimeStamp, int ongoing) {
        StringBuffer buffer = new StringBuffer();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        buffer.append(sdf.format(new Date(sessionTimeStamp)));
        buffer.append("#");
        if (ongoing == 1) {
            buffer.append(getContext().getResources().getString(R.string.jin_xing_zhong));
        } else {
            buffer.append(getContext().getResources().getString(R.string.ji_jiang_kai_shi));
        }
        return buffer.toString();
    }
    private class SecondKillPagerAdapter extends ViewListPagerAdapter {

        public SecondKillPagerAdapter(ArrayList<View> views) {
            super(views);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on each
            // notifyDataSetChanged, which is needed because renderItems replaces all the page
            // views.
            return POSITION_NONE;
        }
    }

    private class SecondKillCountDown extends CountDownTimer {

        public SecondKillCountDown(long millisInFuture, long interval){
            super(millisInFuture, interval);
        }

        @Override
        public void onFinish() {
            // A reload when the countdown ends brings in the new session states; onTick does
            // nothing.
            loadData(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

    }

    private void startCountDown() {
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
        // The local time matters only when startTimestamp stays 0: the difference is then negative
        // and no timer starts.
        long serverTime = (new Date()).getTime();
        long startTimestamp = 0;
        if (items != null && items.size() > 0) {
            SecondKillItem item = items.get(0);
            if (item != null) {
                // If the first session is not running, the count is to its own start using the
                // item's server clock; if it is running, the count is to the second session's
                // start. For example, SessionTime 14:00 with ServerCurrentTime 13:58 gives a
                // 120000 ms timer.
                if (item.Ongoing != 1) {
                    startTimestamp = item.SessionTime;
                    serverTime = item.ServerCurrentTime;
                } else {
                    // 第一场进行中时，倒计时到下一场开始
                    if (items.size() > 1) {
                        SecondKillItem itemNext = items.get(1);
                        if (itemNext != null) {
                            startTimestamp = itemNext.SessionTime;
                            serverTime = itemNext.ServerCurrentTime;
                        }
                    }
                }
            }
        }
        long time = startTimestamp - serverTime;
        // A zero or negative gap, such as a single session that is already running, starts no
        // timer.
        if (time > 0) {
            countDown = new SecondKillCountDown(time, 1000);
            countDown.start();
        }
    }

    /**
     * 这个是viewpager的事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN://按下的瞬间。获取y,x的坐标，初始化是否拖拽数据
                downY = ev.getY();
                downX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP://抬起
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE://拖动
                // Once dragging is set, every later move returns false for the rest of the
                // gesture, until ACTION_UP or ACTION_CANCEL clears it.
                if (!dragging) {
                    //还没拖拽
                    float moveY = ev.getY();
                    float moveX = ev.getX();

                    float difX = Math.abs(moveX - downX);
                    float difY = Math.abs(moveY - downY);
                    // 滑动距离大于滑动阈值，且x幅度大于y幅度，开始拖拽；否则交给上一级QDRefreshLayout处理
                    if (difX > touchSlop && difX > difY) {
                        // For example, with touchSlop 16, a move of 20 px in x and 5 px in y
                        // starts a drag that the pager handles, while 10 px in x stays under the
                        // slop and falls through to super.
                        dragging = true;
                        return false;
                    }
                    break;
                } else {
                    return false;
                }
            default:
                break;
        }
        // Down, up, cancel and small moves are left to QDRefreshLayout's own interception.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Stops only the spinner; the pages and tabs are untouched.
     */
    public void hideRefresh() {
        setRefreshing(false);
    }
}
