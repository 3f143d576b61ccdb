/*
 * Shows the signed-in user's own comments of one review type as a pull-to-refresh list that grows
 * page by page. The type comes from the launching intent, picks the screen title and is handed to
 * every row view holder and every data call. loadData is the single entry point for onCreate,
 * pull-to-refresh, load-more, login results and bus events; its callback adds results through
 * appendList and redraws through bindData. mLoading and mPageIndex are shared by all these paths,
 * so only one call runs at a time and the page number moves on only after a success.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.api.CommentApi;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.repository.entity.CommentMineItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.QDCommonListAdapter;
import com.jaltelio.QDReader.ui.viewholder.QDCommonListBaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.CommentMineViewHolder;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCommentListActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {

    /**
     * Extra key written by start and read back in onCreate; both sides must use the same key or
     * the type falls back to 0.
     */
    private static final String KEY_REVIEW_TYPE = "ReviewType";

    private QDSuperRefreshLayout mRefreshLayout;
    private QDCommonListAdapter mRefreshLayoutAdapter;
    /**
     * Rows gathered across pages; stays null until the first successful load, then is reused and
     * cleared on each refresh.
     */
    private ArrayList<CommentMineItem> mCommentList;
    private int mReviewType;
    /**
     * True from the moment a call is issued until one of the listener's three callbacks runs;
     * while it is set, loadData returns at once.
     */
    private boolean mLoading;
    /**
     * Next page number to ask for, starting at 1. A refresh resets it to 1 and only a successful
     * page moves it forward, so a failed call repeats the same page.
     */
    private int mPageIndex = 1;

    /**
     * Launches this screen with the given review type; any value other than 1 or 2 gets the third
     * title in initView.
     */
    public static void start(Context context, int reviewType) {
        AppMethodBeat.i(22250);
        Intent intent = new Intent(context, MyCommentListActivity.class);
        intent.putExtra(KEY_REVIEW_TYPE, reviewType);
        context.startActivity(intent);
        AppMethodBeat.o(22250);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(22244);
        super.onCreate(savedInstanceState);
        // Registered before any load so bus events can reload the list; the matching unregister in
        // onDestroy stops events reaching a destroyed activity.
        BusHolder.getBus().register(this);

        showToolbar(true);
        if (null != getIntent()) {
            // A missing extra leaves the type at 0, which initView treats like any value other
            // than 1 or 2.
            mReviewType = getIntent().getIntExtra(KEY_REVIEW_TYPE, 0);
        }
        // The content view must be set before initView looks up the refresh layout by id, or
        // findViewById would return null.
        setContentView(R.layout.qd_no_toolbar_layout);
        initView();
        // The loading state stays until the first callback replaces it with rows, the empty view
        // or an error.
        mRefreshLayout.showLoading();
        // Without a login no call is made here; onActivityResult then decides whether to load or
        // leave.
        if (isLogin()) {
            loadData(true);
        } else {
            login();
        }
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(22244);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(22261);
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 100, RESULT_OK reloads from page 1 and any other result closes the
        // activity.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                loadData(true);
            } else {
                finish();
            }
        }
        AppMethodBeat.o(22261);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(22269);
        BusHolder.getBus().unregister(this);
        super.onDestroy();
        AppMethodBeat.o(22269);
    }

    /**
     * Otto calls this for each BaseParam posted on the bus while registered. Types 304, 305, 306
     * and 854 restart the list from page 1 and every other type is ignored; a reload that arrives
     * while a load is running is dropped by the mLoading guard.
     */
    @Subscribe
    public void handleEvent(BaseParam baseParam) {
        AppMethodBeat.i(22276);
        if (baseParam != null) {
            // event types that require reloading the list
            switch (baseParam.getType()) {
                case 304:
                case 305:
                case 306:
                    loadData(true);
                    break;
                case 854:
                    loadData(true);
                    break;
            }
        }
        AppMethodBeat.o(22276);
    }

    /**
     * The first call creates the list, so a refresh and a plain append behave alike then; later
     * refreshes clear old rows before adding. A null page adds nothing, so a refresh that returns
     * null leaves an empty list.
     */
    private void appendList(boolean isRefresh, ArrayList<CommentMineItem> data) {
        AppMethodBeat.i(22325);
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        } else {
            if (isRefresh) {
                mCommentList.clear();
            }
        }

        if (data != null) {
            mCommentList.addAll(data);
        }
        AppMethodBeat.o(22325);
    }

    private void loadData(final boolean refresh) {
        AppMethodBeat.i(22315);
        // A second call while one is outstanding is dropped, not queued: a pull-to-refresh during
        // a load-more does nothing.
        if (mLoading) {
            AppMethodBeat.o(22315);
            return;
        }

        // A refresh restarts at page 1 and re-enables load-more, which an earlier empty page may
        // have switched off.
        if (refresh) {
            mPageIndex = 1;
            mRefreshLayout.setLoadMoreComplete(false);
        }

        mLoading = true;

        // Arguments are the review type, the current page number and the literal 20; the result
        // comes back through one of the three listener methods, and each of them clears mLoading
        // first.
        CommentApi.b(this, mReviewType, mPageIndex, 20, new CommentApi.CommentItemListener() {
            @Override
            public void onItemsLoaded(int pageCount, ArrayList<CommentMineItem> list) {
                AppMethodBeat.i(22274);
                mLoading = false;
                mRefreshLayout.setRefreshing(false);
                appendList(refresh, list);
                // Load-more is marked complete when the returned size is zero per
                // ValueUtil.isZero, and a null list counts as size 0. For example, page 3
                // returning 20 rows keeps load-more open and the next call asks for page 4.
                mRefreshLayout.setLoadMoreComplete(ValueUtil.isZero(list != null ? list.size() : 0));
                bindData();
                // Incremented after binding, so once page 1 succeeds the next loadMore asks for
                // page 2.
                mPageIndex++;
                AppMethodBeat.o(22274);
            }

            @Override
            public void onError(int code, String message) {
                AppMethodBeat.i(22281);
                mLoading = false;
                mRefreshLayout.setRefreshing(false);
                // mPageIndex is left unchanged, so the next load-more retries the same page.
                mRefreshLayout.setLoadingError(message);
                showToast(message);
                AppMethodBeat.o(22281);
            }

            @Override
            public void onLogin() {
                AppMethodBeat.i(22289);
                mLoading = false;
                mRefreshLayout.setRefreshing(false);
                // Only clears the busy state; the list keeps its rows and page number.
                login();
                AppMethodBeat.o(22289);
            }
        });
        AppMethodBeat.o(22315);
    }

    private void initView() {
        AppMethodBeat.i(22291);
        // Types 1 and 2 each have their own title; every other value, including the default 0,
        // uses the third.
        if (mReviewType == 1) {
            setTitle(getString(R.string.cr6));
        } else if (mReviewType == 2) {
            setTitle(getString(R.string.cr1));
        } else {
            setTitle(getString(R.string.cr4));
        }

        mRefreshLayout = (QDSuperRefreshLayout) findViewById(R.id.qdRefreshRecycleView);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEmptyIconAndText(getString(R.string.d8m), R.drawable.v7_ic_empty_comment, false);
        // Starts out empty; bindData replaces this once a page has loaded.
        mRefreshLayout.setIsEmpty(true);
        mRefreshLayout.getQDRecycleView().addItemDecoration(DividerDecoration.fromColorRes(this, R.color.a24, 70, 16));
        AppMethodBeat.o(22291);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(22297);
        AppClickTracker.trackView(v);
        AppMethodBeat.o(22297);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(22301);
        loadData(true);
        AppMethodBeat.o(22301);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(22303);
        loadData(false);
        AppMethodBeat.o(22303);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    private void bindData() {
        AppMethodBeat.i(22343);
        // The empty view shows when no rows have been gathered, for example after a refresh that
        // returned no items.
        mRefreshLayout.setIsEmpty(mCommentList == null || mCommentList.size() < 1);
        // The adapter is built and attached on the first successful load only; later calls reuse
        // it and just pass in the list and notify.
        if (mRefreshLayoutAdapter == null) {
            mRefreshLayoutAdapter = new QDCommonListAdapter<CommentMineItem>(MyCommentListActivity.this) {

                @Override
                protected QDCommonListBaseViewHolder createContentItemViewHolder(ViewGroup parent, int position) {
                    AppMethodBeat.i(18860);
                    CommentMineViewHolder holder = createCommentItemViewHolder(parent, position);
                    AppMethodBeat.o(18860);
                    return holder;
                }

                protected CommentMineViewHolder createCommentItemViewHolder(ViewGroup parent, int position) {
                    AppMethodBeat.i(18855);
                    View itemView = LayoutInflater.from(ctx).inflate(R.layout.item_my_comment, parent, false);
                    // Each row holder is given the activity's review type.
                    CommentMineViewHolder holder = new CommentMineViewHolder(itemView, mReviewType);

                    AppMethodBeat.o(18855);
                    return holder;
                }
            };

            mRefreshLayout.setAdapter(mRefreshLayoutAdapter);
        }

        mRefreshLayoutAdapter.setData(mCommentList);
        mRefreshLayoutAdapter.notifyDataSetChanged();
        AppMethodBeat.o(22343);
    }
}
