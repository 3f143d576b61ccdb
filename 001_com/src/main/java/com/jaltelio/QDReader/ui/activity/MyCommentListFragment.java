/*
 * Shows the same paged comment list as MyCommentListActivity, but as a pager fragment whose review
 * type stays at 2. The view is wired in onViewInject rather than onCreate, and the adapter is
 * created there once and given the list object that later loads fill. Bus registration spans
 * onCreate to onDestroy, and every reload, pull-to-refresh and load-more goes through loadData,
 * guarded by mLoading and paged by mPageIndex.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.api.CommentApi;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.repository.entity.CommentMineItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.QDCommonListAdapter;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.viewholder.QDCommonListBaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.CommentMineViewHolder;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class MyCommentListFragment extends BasePagerFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {

    private static final String KEY_REVIEW_TYPE = "ReviewType";

    private QDSuperRefreshLayout mRefreshLayout;
    private QDCommonListAdapter mRefreshLayoutAdapter;
    /**
     * Created up front so the adapter can hold this list from initView onward; appendList changes
     * it in place.
     */
    private ArrayList<CommentMineItem> mCommentList = new ArrayList<>();
    /**
     * Never reassigned in this class, so every call and every row holder uses 2.
     */
    private int mReviewType = 2;
    /**
     * Set when a call is issued and cleared by each of the three listener callbacks; loadData
     * returns at once while it is set.
     */
    private boolean mLoading;
    /**
     * Next page to request; reset to 1 on refresh and moved forward only after a page succeeds.
     */
    private int mPageIndex = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(21709);
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events reach the fragment for
        // its whole lifetime.
        BusHolder.getBus().register(this);
        AppMethodBeat.o(21709);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(21717);
        BusHolder.getBus().unregister(this);
        super.onDestroy();
        AppMethodBeat.o(21717);
    }

    /**
     * Types 304, 305, 306 and 854 restart the list from page 1; other types are ignored, and a
     * reload arriving mid-load is dropped by the mLoading guard.
     */
    @Subscribe
    public void handleEvent(BaseParam baseParam) {
        AppMethodBeat.i(21727);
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
        AppMethodBeat.o(21727);
    }

    @Override
    public void onViewInject(View view) {
        AppMethodBeat.i(21703);
        initView(view);
        if (isQDLogin(false)) {
            loadData(true);
        } else {
            goToQDLogin();
        }
        AppMethodBeat.o(21703);
    }

    /**
     * A refresh clears earlier rows before adding and a null page adds nothing. The field starts
     * non-null, so the creation branch runs only if it has been set to null.
     */
    private void appendList(boolean isRefresh, ArrayList<CommentMineItem> data) {
        AppMethodBeat.i(21787);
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
        AppMethodBeat.o(21787);
    }

    private void loadData(final boolean refresh) {
        AppMethodBeat.i(21779);
        if (mLoading) {
            AppMethodBeat.o(21779);
            return;
        }

        // Starts again at page 1 and re-opens load-more that an empty page may have closed.
        if (refresh) {
            mPageIndex = 1;
            mRefreshLayout.setLoadMoreComplete(false);
        }

        mLoading = true;

        // Passes the host activity, the review type, the current page and the literal 20; the
        // result arrives through the listener below.
        CommentApi.b(activity, mReviewType, mPageIndex, 20, new CommentApi.CommentItemListener() {

            @Override
            public void onItemsLoaded(int pageCount, ArrayList<CommentMineItem> list) {
                AppMethodBeat.i(16976);
                mLoading = false;
                mRefreshLayout.setRefreshing(false);

                appendList(refresh, list);
                // initView starts the layout as not empty; the empty state is decided here from
                // the gathered rows after each successful page.
                mRefreshLayout.setIsEmpty(mCommentList == null || mCommentList.size() < 1);
                // Load-more closes when the returned size counts as zero, and a null list is size
                // 0; a page of 20 rows keeps it open.
                mRefreshLayout.setLoadMoreComplete(ValueUtil.isZero(list != null ? list.size() : 0));
                bindData();
                // Moved forward after binding, so once page 1 succeeds the next loadMore requests
                // page 2.
                mPageIndex++;
                AppMethodBeat.o(16976);
            }

            @Override
            public void onError(int code, String message) {
                AppMethodBeat.i(16985);
                mLoading = false;
                mRefreshLayout.setRefreshing(false);
                // The page number stays where it was, so a retry asks for the same page.
                mRefreshLayout.setLoadingError(message);
                showQDToast(message);
                AppMethodBeat.o(16985);
            }

            @Override
            public void onLogin() {
                AppMethodBeat.i(16991);
                mLoading = false;
                mRefreshLayout.setRefreshing(false);
                goToQDLogin();
                AppMethodBeat.o(16991);
            }
        });

        AppMethodBeat.o(21779);
    }

    private void initView(View view) {
        AppMethodBeat.i(21745);
        mRefreshLayout = (QDSuperRefreshLayout) view.findViewById(R.id.qdRefreshRecycleView);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEmptyIconAndText(getString(R.string.d8m), R.drawable.v7_ic_empty_comment, false);
        // Marked not empty so that the loading indicator shown next is what the user sees until
        // the first callback.
        mRefreshLayout.setIsEmpty(false);
        mRefreshLayout.showLoading();

        mRefreshLayoutAdapter = new QDCommonListAdapter<CommentMineItem>(activity) {

            @Override
            protected QDCommonListBaseViewHolder createContentItemViewHolder(ViewGroup parent, int position) {
                AppMethodBeat.i(20440);
                CommentMineViewHolder holder = createCommentItemViewHolder(parent, position);
                AppMethodBeat.o(20440);
                return holder;
            }

            protected CommentMineViewHolder createCommentItemViewHolder(ViewGroup parent, int position) {
                AppMethodBeat.i(20435);
                View itemView = LayoutInflater.from(ctx).inflate(R.layout.item_my_comment, parent, false);
                CommentMineViewHolder holder = new CommentMineViewHolder(itemView, mReviewType);

                AppMethodBeat.o(20435);
                return holder;
            }
        };
        // The adapter gets the list before it is attached, so it never holds null data.
        mRefreshLayoutAdapter.setData(mCommentList);
        mRefreshLayout.setAdapter(mRefreshLayoutAdapter);
        AppMethodBeat.o(21745);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(21752);
        AppClickTracker.trackView(v);
        AppMethodBeat.o(21752);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(21757);
        loadData(true);
        AppMethodBeat.o(21757);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(21762);
        loadData(false);
        AppMethodBeat.o(21762);
    }

    private void bindData() {
        AppMethodBeat.i(21796);
        // Passes the same list in again before notifying, so the whole list is redrawn after each
        // page.
        mRefreshLayoutAdapter.setData(mCommentList);
        mRefreshLayoutAdapter.notifyDataSetChanged();
        AppMethodBeat.o(21796);
    }

    @Override
    public int getLayoutId() {
        // The same layout MyCommentListActivity uses; it must contain the qdRefreshRecycleView id
        // that initView looks up.
        return R.layout.qd_no_toolbar_layout;
    }
}
