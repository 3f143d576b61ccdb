/*
 * Shows a paged list of SanJiang entries in a refreshable recycler view, with a floating header
 * laid over the list that shows the time titles of entry groups. initViews wires the back,
 * refresh, load-more and scroll handlers, adds the header to the view's frame layout, binds the
 * adapter and requests the first page. onScrolledUp and onScrolledDown, given the RecyclerView,
 * start a header transition when the row under the header belongs to another group.
 * updateHeaderOffset then slides the header by the shared scrollY until the transition ends.
 * pageIndex and entries are package fields, and updateList pushes entries to the adapter.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.adapter.SanJiangAdapter;
import com.jaltelio.QDReader.components.api.BookApi2;
import com.jaltelio.QDReader.components.entity.SanJiangEntry;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.viewholder.SanJiangViewHolder;
import com.jaltelio.QDReader.view.LoadMoreListener;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.QDReader.view.SanJiangScrollListener;

import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class BookStoreSanJiangActivity extends BaseActivity {
    private static final int SCROLL_UP = 0;
    private static final int SCROLL_DOWN = 1;
    /**
     * Second title in the floating header, shown only during a group transition next to
     * timeTitleView.
     */
    private TextView phantomTitleView;
    private View shadowView;
    private View phantomShadowView;
    private View phantomBottomLine;
    private TextView backButton;
    private TextView timeTitleView;
    private String headerDate = "";
    SanJiangAdapter sanJiangAdapter;
    /**
     * Current scroll position that updateHeaderOffset reads; code in this class never writes it.
     */
    int scrollY;
    private int currentOffset = 0;
    View phantomHeader;
    /**
     * stickyView is the row whose group the header currently shows; candidateView is the row found
     * under the header on the last scroll callback.
     */
    View stickyView;
    View candidateView;
    QDRefreshRecyclerView recyclerView;
    private String stickyDate = "";
    private String candidateDate = "";
    boolean headerVisible = false;
    /**
     * scrollY and the header translation captured when a transition starts; updateHeaderOffset
     * measures from them.
     */
    private int scrollBase = 0;
    private int headerOffset = 0;
    /**
     * SCROLL_UP or SCROLL_DOWN from the last scroll callback; decides which bound in
     * updateHeaderOffset moves stickyView forward.
     */
    private int scrollDirection;
    private SanJiangViewHolder stickyHolder, candidateHolder;
    View.OnClickListener backClickListener = new SanJiangBackClickListener(this);
    SanJiangScrollListener scrollListener = new SanJiangScrollHandler(this);
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SanJiangRefreshHandler(this);
    LoadMoreListener loadMoreListener = new SanJiangLoadMoreHandler(this);
    /**
     * 1 is the first page, the only one for which loadData shows the refresh spinner.
     */
    int pageIndex = 1;
    List<SanJiangEntry> entries = new ArrayList<>();
    /**
     * Becomes true after the first updateList, so onResume redraws only once data has arrived.
     */
    private boolean dataLoaded = false;

    public BookStoreSanJiangActivity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookstore_sanjiang_activity_layout);
        initViews();
        StatTracker.trackEvent("qd_P_sanjiang", false);
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(backClickListener);
        recyclerView = (QDRefreshRecyclerView) findViewById(R.id.sanjiang_view);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        recyclerView.setOnRefreshListener(refreshListener);
        recyclerView.setLoadMoreListener(loadMoreListener);
        recyclerView.setOnQDScrollListener(scrollListener);
        phantomHeader = View.inflate(this,
                R.layout.sanjiang_time_title_phantom, null);
        timeTitleView = (TextView) phantomHeader
                .findViewById(R.id.timeTitle_textview);
        phantomTitleView = (TextView) phantomHeader
                .findViewById(R.id.timeTitle_textview_phantom);
        phantomBottomLine = phantomHeader
                .findViewById(R.id.title_phantom_bottom_line);
        shadowView = phantomHeader
                .findViewById(R.id.shadow);
        phantomShadowView = phantomHeader
                .findViewById(R.id.phantom_shadow);
        // The header starts fully hidden and is placed over the list only if the view exposes a
        // frame layout.
        setShadowVisibility(View.GONE);
        setPhantomVisibility(View.GONE);
        FrameLayout parentView = recyclerView.getFrameLayout();
        if (parentView != null)
            parentView.addView(phantomHeader);
        phantomHeader.setVisibility(View.GONE);
        initAdapter();
        loadData(false);
    }

    private void setShadowVisibility(int visibility) {
        // setVisibility is called only when the value actually changes.
        if (visibility != shadowView.getVisibility()) {
            shadowView.setVisibility(visibility);
        }
    }

    private void setPhantomShadowVisibility(int visibility) {
        if (visibility != phantomShadowView.getVisibility()) {
            phantomShadowView.setVisibility(visibility);
        }
    }

    private void setPhantomVisibility(int visibility) {
        // Shows or hides the second title, its bottom line and the phantom shadow together;
        // timeTitleView and the plain shadow are left as they are.
        phantomTitleView.setVisibility(visibility);
        phantomBottomLine.setVisibility(visibility);
        setPhantomShadowVisibility(visibility);
    }

    private void setHeaderDate(String date) {
        headerDate = date;
        timeTitleView.setText(headerDate);
    }

    private void setHeaderVisible(boolean visible) {
        headerVisible = visible;
        if (headerVisible) {
            setPhantomVisibility(View.VISIBLE);
        } else {
            setPhantomVisibility(View.GONE);
        }
    }

    private void setScrollDirection(int direction) {
        scrollDirection = direction;
    }

    // When a new time group reaches the top, show both titles in the floating header
    void onScrolledUp(RecyclerView listView) {
        setScrollDirection(SCROLL_UP);
        // Probes the row at x 100px and 42dp below the list top, the header height used
        // throughout; on first use stickyView starts as that same row.
        candidateView = listView.findChildViewUnder(100.0F, DisplayUtil.dip2px(this, 42.0F));
        if (candidateView != null) {
            if (stickyView == null) stickyView = candidateView;
            candidateHolder = (SanJiangViewHolder) recyclerView
                    .getChildViewHolder(candidateView);
            stickyHolder = (SanJiangViewHolder) recyclerView
                    .getChildViewHolder(stickyView);
            // A transition starts only when the probed row is from another group and has a time
            // title; rows of the same group change nothing.
            if (stickyHolder.entry.groupId != candidateHolder.entry.groupId) {
                if (candidateHolder.entry.hasTimeTitle) {
                    candidateHolder.setTitleColor(getResources()
                            .getColor(R.color.white));
                    stickyDate = stickyHolder.entry.timeTitle;
                    candidateDate = candidateHolder.entry.timeTitle;
                    // Scrolling up, the header starts at translation 0 with the old group's title
                    // on top and the new group's title in the second line, and moves up from
                    // there.
                    scrollBase = scrollY;
                    ViewHelper.setTranslationY(
                            phantomHeader, 0);
                    timeTitleView.setText(stickyHolder.entry.timeTitle);
                    phantomTitleView.setText(candidateHolder.entry.timeTitle);
                    headerOffset = 0;
                    setHeaderVisible(true);
                }
            }
        }
    }

    void onScrolledDown(RecyclerView listView) {
        setScrollDirection(SCROLL_DOWN);
        // Scrolling down probes the row at the very top, y 0.
        candidateView = listView.findChildViewUnder(100.0F, 0.0F);
        if (candidateView != null) {
            if (stickyView == null) stickyView = candidateView;
            candidateHolder = (SanJiangViewHolder) recyclerView
                    .getChildViewHolder(candidateView);
            stickyHolder = (SanJiangViewHolder) recyclerView
                    .getChildViewHolder(stickyView);
            if (stickyHolder.entry.groupId != candidateHolder.entry.groupId) {
                // Here the condition is on the sticky row's time title, not the probed row's.
                if (stickyHolder.entry.hasTimeTitle) {
                    stickyHolder.setTitleColor(getResources()
                            .getColor(R.color.white));
                    scrollBase = scrollY;
                    // The header starts 42dp above its rest position, with the probed row's title
                    // on top and the sticky row's title below, and moves down as the list scrolls.
                    ViewHelper.setTranslationY(
                            phantomHeader,
                            DisplayUtil.dip2px(
                                    this, -42.0F));
                    timeTitleView
                            .setText(candidateHolder.entry.timeTitle);
                    phantomTitleView
                            .setText(stickyHolder.entry.timeTitle);
                    headerOffset = DisplayUtil
                            .dip2px(this, -42.0F);
                    setHeaderVisible(true);
                }
            }
        }
    }

    // Moves the floating header with the scroll and hides it once the title row has passed
    final void updateHeaderOffset() {
        // Adds the distance scrolled since the transition began to the starting offset. With 42dp
        // at 84px, scrolling up from scrollBase 1000 to scrollY 1050 gives 0 + (1000 - 1050) =
        // -50, so the header moves up 50px; at 1090 the value -90 passes -84 and the transition
        // ends. Needs stickyHolder and candidateHolder set by an earlier onScrolledUp or
        // onScrolledDown.
        currentOffset = headerOffset + (scrollBase - scrollY);
        // Below -42dp the header has moved a full title height up: the titles return to the normal
        // color, the second title hides, and only an upward transition makes the probed row the
        // new sticky one.
        if (currentOffset < DisplayUtil.dip2px(this, -42.0F)) {
            stickyHolder.setTitleColor(getResources().getColor(R.color.c5c5c5));
            candidateHolder.setTitleColor(getResources().getColor(R.color.c5c5c5));
            setHeaderVisible(false);
            ViewHelper.setTranslationY(phantomHeader, 0);
            timeTitleView.setText(candidateDate);
            if (scrollDirection == SCROLL_UP)
                stickyView = candidateView;
        } else if (currentOffset > 0) {
            // Above 0, for example a downward transition with headerOffset -84 at scrollY 910 from
            // base 1000 gives -84 + 90 = 6, the header goes back to rest, and only a downward
            // transition moves stickyView.
            stickyHolder.setTitleColor(getResources().getColor(R.color.c5c5c5));
            candidateHolder.setTitleColor(getResources().getColor(R.color.c5c5c5));
            setHeaderVisible(false);
            ViewHelper.setTranslationY(phantomHeader, 0);
            if (scrollDirection == SCROLL_DOWN)
                stickyView = candidateView;
        } else {
            // Between the two bounds the header just follows the computed offset.
            ViewHelper.setTranslationY(phantomHeader, currentOffset);
        }
    }

    void loadData(boolean isFirstLoadData) {
        // Only the first page shows the refresh spinner. initViews passes false, so its request
        // gives true as the third argument.
        if (pageIndex > 1) {
            recyclerView.setRefreshing(false);
        } else {
            recyclerView.setRefreshing(true);
        }
        BookApi2.getSanJiangList(this, pageIndex, !isFirstLoadData, new SanJiangDataCallback(this));
    }

    final String formatDateRange(String begin, String end) {
        // Both dates must split on - into at least three parts, or the indexing throws. Begin
        // a-b-c and end d-e-f give a, the year suffix, b, the month suffix, c, the day suffix,
        // then a dash, e, the month suffix, f and the day suffix; the end year d is left out.
        String[] tempBegin = begin.split("-");
        String[] tempEnd = end.split("-");
        return new StringBuffer().append(tempBegin[0])
                .append(getString(R.string.nian_one)).append(tempBegin[1])
                .append(getString(R.string.yue_one)).append(tempBegin[2])
                .append(getString(R.string.ri_one)).append(" - ")
                .append(tempEnd[1])
                .append(getString(R.string.yue_one)).append(tempEnd[2])
                .append(getString(R.string.ri_one)).toString();
    }

    private void initAdapter() {
        if (sanJiangAdapter == null) {
            sanJiangAdapter = new SanJiangAdapter(this);
        }
        recyclerView.setAdapter(sanJiangAdapter);
    }

    final void updateList() {
        try {
            // entries is created as an ArrayList, so the cast holds; any exception in this block
            // is logged rather than rethrown.
            sanJiangAdapter.setData((ArrayList) entries);
            dataLoaded = true;
            sanJiangAdapter.notifyDataSetChanged();
            // A non-empty list gets a transparent background; an empty one keeps the white set in
            // initViews.
            if (entries.size() > 0) {
                recyclerView.setBackgroundColor(getResources().getColor(R.color.transparent));
            } else {
                recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
            }
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows on return only when the adapter exists and data has loaded at least
        // once.
        if (sanJiangAdapter != null && dataLoaded) sanJiangAdapter.notifyDataSetChanged();
    }
}
