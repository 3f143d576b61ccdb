/*
 * Shows a book's honor list: it reads the book id from the intent, requests page 1 on create, and
 * loads further pages on load-more. Each successful response either replaces mHonorDetail (page 1)
 * or appends to it. The accumulated badge list is copied into mSpecialHonorItems and the page's
 * honors are added to mCommonHonorItems, then bindView pushes both to the adapter. pageIndex is
 * shared by the refresh and load-more callbacks and the response handler. Each request captures
 * its page so that stale responses are dropped and a failed next-page load rolls the index back.
 * The collapsing app bar allows pull-to-refresh only when it is expanded.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.listener.AppBarStateChangeListener;
import com.qd.ui.component.util.DrawableTintHelper;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.repository.entity.BookHonorItem;
import com.jaltelio.QDReader.repository.entity.honor.HonorDetail;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.BookHonorListAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.display.DensityUtils;
import app.display.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookHonorListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Comes from the "QDBookId" intent extra and is 0 when the extra is missing.
     */
    public long QDBookId;
    public static final int FIRST_PAGE_INDEX=1;
    /**
     * 1-based page counter; loadNextPage increments it and refreshListData resets it to
     * FIRST_PAGE_INDEX.
     */
    private int pageIndex=1;
    private TextView mScoreTextView;
    private TextView mTitleTv;
    private TextView mExplainTextView;
    private RelativeLayout mBookLevelLayout;
    private AppBarLayout mAppbarLayout;

    private HonorDetail mHonorDetail;
    private String mHonorCount="0";
    private QDSuperRefreshLayout mHonorListView;
    private BookHonorListAdapter mHonorListAdapter;
    /**
     * Both lists are handed to the adapter when it is first built; later binds pass only
     * mCommonHonorItems again through setCommonHonorList.
     */
    private List<BookHonorItem> mSpecialHonorItems = new ArrayList<>();
    private List<BookHonorItem> mCommonHonorItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(22818);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookhonor_list);
        setTransparent(true);
        StatusBarUtil.setStatusBarDarkMode(this, false);
        QDBookId = getIntent().getLongExtra("QDBookId", 0L);
        initView();
        this.pageIndex = FIRST_PAGE_INDEX;
        mHonorListView.showLoading();
        loadListData(true);
        configActivityData(this, new HashMap());
        AppMethodBeat.o(22818);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    private void bindView() {
        AppMethodBeat.i(22885);
        // The first bind creates and attaches the adapter; later binds update the common list and
        // refresh the existing adapter.
        if (mHonorListAdapter == null) {
            mHonorListAdapter = new BookHonorListAdapter(this, mSpecialHonorItems, mCommonHonorItems);
            mHonorListView.setAdapter(mHonorListAdapter);
        } else {
            mHonorListAdapter.setCommonHonorList(mCommonHonorItems);
            mHonorListAdapter.refresh();
        }
        // The empty state is shown only when both the badge list and the common list are empty.
        if (mSpecialHonorItems.size()==0&&mCommonHonorItems.size()==0){
            mHonorListView.setIsEmpty(true);
        }
        AppMethodBeat.o(22885);
    }

    private void initView() {
        AppMethodBeat.i(22860);
        mBookLevelLayout = findViewById(R.id.expandedLayout);
        mScoreTextView = findViewById(R.id.tvHonorValue);
        mExplainTextView = findViewById(R.id.tvExplain);
        mTitleTv = findViewById(R.id.tvTitleName);

        findViewById(R.id.imgHelp).setOnClickListener(this);

        mHonorListView = findViewById(R.id.mQDRefreshRecyclerView);
        // Pull-to-refresh starts disabled; the app bar listener enables it once the bar reports
        // EXPANDED.
        mHonorListView.setEnabled(false);
        mHonorListView.setOnRefreshListener(this::refreshListData);
        mHonorListView.setOnLoadMoreListener(this::loadNextPage);
        mHonorListView.setIsEmpty(false);
        FontHelper.setFont(mScoreTextView);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_zuojiantou, R.color.a2a));
        mAppbarLayout = findViewById(R.id.appbarLayout);
        // The initial height fits only the status bar plus a 44dp toolbar; a successful load with
        // a positive score raises it to 220dp.
        mAppbarLayout.getLayoutParams().height = ScreenUtils.getStatusBarHeight() + DensityUtils.dpToPx(44.0F);
        mAppbarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener(this) {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                AppMethodBeat.i(22346);
                // Refresh is allowed only in EXPANDED, and every other state disables it. On
                // expanding, the level text and score are rewritten from the latest detail.
                if (state == State.EXPANDED) {
                    if (mHonorDetail != null && mHonorDetail.getLevelInfo() != null) {
                        mExplainTextView.setText(mHonorDetail.getLevelInfo().getDesc());
                        mScoreTextView.setText(NumberFormatter.formatThousands(mHonorDetail.getLevelInfo().getScore()));
                    }
                    mHonorListView.setRefreshEnable(true);
                    mToolbar.setBackgroundDrawable(null);
                } else if (state == State.COLLAPSED) {
                    mHonorListView.setRefreshEnable(false);
                } else if (state == State.TITLE_EXPANDED) {
                    mHonorListView.setRefreshEnable(false);
                } else {
                    mHonorListView.setRefreshEnable(false);
                    mToolbar.setBackgroundDrawable(null);
                }
                AppMethodBeat.o(22346);
            }
        });
        mToolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
        AppMethodBeat.o(22860);
    }

    /**
     * 加载数据
     */
    private void loadListData(boolean pullToRefresh) {
        AppMethodBeat.i(22868);
        // Captures the page of this request. Example: page 2 is in flight and the user refreshes,
        // so pageIndex becomes 1; when page 2 returns, 2 != 1 and the response is ignored.
        final int requestPage = pageIndex;
        RetrofitManager.getBookApi().getBookHonorDetail(QDBookId, pageIndex, 20).compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<HonorDetail>() {
                    @Override
                    protected void onHandleSuccess(HonorDetail data) {
                        AppMethodBeat.i(23186);
                        if (requestPage != pageIndex) {
                            AppMethodBeat.o(23186);
                            return;
                        }
                        // Page 1 replaces the detail and later pages append their badges and
                        // honors into it, so a later page assumes page 1 already succeeded and set
                        // mHonorDetail.
                        if (requestPage == 1) {
                            mHonorDetail = data;
                        } else if (requestPage > 1) {
                            mHonorDetail.getBadgeList().addAll(data.getBadgeList());
                            if (data.getHonorList() != null)
                                mHonorDetail.getHonorList().addAll(data.getHonorList());
                        }
                        // The special list is rebuilt from the whole accumulated badge list rather
                        // than appended to.
                        mSpecialHonorItems.clear();
                        mSpecialHonorItems.addAll(mHonorDetail.getBadgeList());
                        mHonorListView.setRefreshing(false);
                        if (mHonorListAdapter != null) {
                            mHonorListAdapter.setShowSpecialHonor(true);
                        }
                        // The size of this page's honor list (0 when null) is tested with
                        // ValueUtil.isZero to tell the list whether loading more is finished.
                        mHonorListView.setLoadMoreComplete(ValueUtil.isZero(data.getHonorList() == null ? 0 : data.getHonorList().size()));
                        // On page 1 the old items are cleared only when the new page has honors.
                        // If a refresh returns an empty list, the previously shown items stay.
                        if (requestPage == 1) {
                            if (data.getHonorList() != null && data.getHonorList().size() > 0)
                                mCommonHonorItems.clear();
                        }
                        if (data.getHonorList() != null)
                            mCommonHonorItems.addAll(data.getHonorList());
                        //荣誉等级
                        if (mHonorDetail != null && mHonorDetail.getLevelInfo() != null && mHonorDetail.getLevelInfo().getScore() > 0) {
                            mToolbar.setNavigationIcon(DrawableTintHelper.getTintedDrawableByRes(BookHonorListActivity.this,R.drawable.vector_zuojiantou,R.color.y0));
                            mTitleTv.setTextColor(getResColor(R.color.y0));
                            mBookLevelLayout.setVisibility(View.VISIBLE);
                            mAppbarLayout.getLayoutParams().height = DensityUtils.dpToPx(220.0F);
                            findViewById(R.id.expandedLayout).setOnClickListener(view -> onClick(view));
                            mExplainTextView.setText(mHonorDetail.getLevelInfo().getDesc());
                            mScoreTextView.setText(NumberFormatter.formatThousands(mHonorDetail.getLevelInfo().getScore()));
                        }
                        bindView();
                        AppMethodBeat.o(23186);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppMethodBeat.i(23196);
                        // A failed next page steps the counter back so the next load-more asks for
                        // the same page again. Example: page 3 fails while pageIndex is still 3,
                        // so pageIndex becomes 2. Page 1 is never rolled back.
                        if (requestPage > FIRST_PAGE_INDEX && requestPage == pageIndex) {
                            pageIndex = requestPage - 1;
                        }
                        super.onError(e);
                        mHonorListView.setRefreshing(false);
                        AppMethodBeat.o(23196);
                    }

                    @Override
                    protected boolean onHandleError(int code, String message) {
                        AppMethodBeat.i(23219);
                        // Shows the server message as a load error. The special-honor section is
                        // hidden only if the error view is actually on screen.
                        mHonorListView.setRefreshing(false);
                        mHonorListView.setLoadingError(message);
                        if (mHonorListAdapter != null && mHonorListView.isErrorViewShowing()) {
                            mHonorListAdapter.setShowSpecialHonor(false);
                        }
                        boolean ret = super.onHandleError(code, message);
                        AppMethodBeat.o(23219);
                        return ret;
                    }
                });
        AppMethodBeat.o(22868);
    }


    private void refreshListData() {
        AppMethodBeat.i(22926);
        // Resets the load-more completion flag so paging can resume after a refresh.
        mHonorListView.setLoadMoreComplete(false);
        pageIndex = FIRST_PAGE_INDEX;
        loadListData(true);
        AppMethodBeat.o(22926);
    }

    private void loadNextPage() {
        AppMethodBeat.i(22919);
        // Incremented before the request; onError restores it if this page fails.
        pageIndex = pageIndex + 1;
        loadListData(false);
        AppMethodBeat.o(22919);
    }

    /**
     * Closes the screen, then reports the click to the tracker.
     */
    private void onNavigationClick(View view) {
        AppMethodBeat.i(22910);
        finish();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(22910);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(22905);
        // Both targets open a URL from the level info, and only when the detail, its level info
        // and the URL are all present. Every click is tracked afterwards, whatever its target.
        switch (v.getId()) {
            case R.id.imgHelp: {
                if (mHonorDetail != null && mHonorDetail.getLevelInfo() != null) {
                    String helpActionUrl = mHonorDetail.getLevelInfo().getHelpActionUrl();
                    if (!TextUtils.isEmpty(helpActionUrl))
                        openInternalUrl(helpActionUrl);
                }
                break;
            }

            case R.id.expandedLayout: {
                if (mHonorDetail != null && mHonorDetail.getLevelInfo() != null) {
                    String actionUrl = mHonorDetail.getLevelInfo().getActionUrl();
                    if (!TextUtils.isEmpty(actionUrl))
                        openInternalUrl(actionUrl);
                }
                break;
            }
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(22905);
    }
}
