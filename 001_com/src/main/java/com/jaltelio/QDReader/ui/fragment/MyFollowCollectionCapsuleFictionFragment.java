/*
 * Shows the signed-in user's collected capsules as a paged, pull-to-refresh list loaded through
 * Retrofit 20 items at a time. loadData is the single entry for the first load, refresh and
 * load-more, and it fetches page mPageIndex for QDUserManager's user id. On success, appendList
 * merges the page into mCapsuleList, and bindData then hands the list to the adapter created in
 * onViewInject. The isLoading flag lets only one request run at a time.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.repository.entity.MyCollectionCapsuleEntity;
import com.jaltelio.QDReader.repository.entity.MyCollectionCapsuleItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.adapter.MyFollowCapsuleFictionAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyFollowCollectionCapsuleFictionFragment extends BasePagerFragment {

    private QDSuperRefreshLayout mRefreshLayout;
    private int mPageIndex = 1;
    /**
     * Set when a request starts and cleared in both the success and the error callback, so
     * overlapping refresh or load-more calls are dropped.
     */
    private boolean isLoading;
    private List<MyCollectionCapsuleItem> mCapsuleList;
    private MyFollowCapsuleFictionAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_myfollowcollection_capsulefiction;
    }

    @Override
    public void onViewInject(View pView) {
        mRefreshLayout = pView.findViewById(R.id.recycleview);
        mRefreshLayout.setEmptyIconAndText(getString(R.string.d8k), R.drawable.v7_ic_empty_comment, false);
        mRefreshLayout.setOnRefreshListener(this::refreshData);
        mRefreshLayout.setOnLoadMoreListener(this::loadMoreData);
        View topicTextView = pView.findViewById(R.id.tv_goto_topic_square);
        topicTextView.setOnClickListener(this::onTopicSquareClick);

        // Created before the first load, but it is attached to the layout only by bindData after
        // data arrives.
        mAdapter = new MyFollowCapsuleFictionAdapter(activity);

        mRefreshLayout.showLoading();
        loadData(true);
    }

    private void refreshData() {
        loadData(true);
    }

    private void appendList(boolean isRefresh, List<MyCollectionCapsuleItem> items) {
        // Created on first use and then reused; a refresh clears it in place rather than replacing
        // it.
        if (mCapsuleList == null) {
            mCapsuleList = new ArrayList<>();
        }
        if (isRefresh) {
            mCapsuleList.clear();
        }
        if (items != null) {
            mCapsuleList.addAll(items);
        }
    }

    private void bindData() {
        if (mRefreshLayout.getAdapter() == null) {
            mRefreshLayout.setAdapter(mAdapter);
        }
        mAdapter.setData(mCapsuleList);
        mAdapter.notifyDataSetChanged();
    }

    private void loadMoreData() {
        loadData(false);
    }

    private void onTopicSquareClick(View v) {
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackView(v); return;
        }

        Intent intent = new Intent();
        intent.setClass(activity, MainGroupActivity.class);
        // Opens MainGroupActivity with these two fixed extras, which that activity reads to choose
        // its screens.
        intent.putExtra("MainScreen", 1);
        intent.putExtra("ChildScreen", 7);
        activity.startActivity(intent, null);

        AppClickTracker.trackView(v);
    }

    private void loadData(final boolean isRefresh) {
        if (isLoading) {
            return;
        }

        isLoading = true;
        // A refresh restarts at page 1 and reopens load-more, which an earlier empty page may have
        // closed.
        if (isRefresh) {
            mPageIndex = 1;
            mRefreshLayout.setLoadMoreComplete(false);
        }

        // Page size is fixed at 20; the lifecycle binding is passed to the scheduler transformer
        // along with the request.
        RetrofitManager.getServiceN()
                .getCollectedCapsules(QDUserManager.getInstance().getUserId(), mPageIndex, 20)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<MyCollectionCapsuleEntity>() {
                    @Override
                    protected boolean onHandleError(int errorCode, String message) {
                        isLoading = false;
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoadingError(message);
                        showQDToast(message);
                        return super.onHandleError(errorCode, message);
                    }

                    @Override
                    protected void onHandleSuccess(MyCollectionCapsuleEntity data) {
                        isLoading = false;
                        mRefreshLayout.setRefreshing(false);
                        // An empty first page shows the empty view and returns early, leaving
                        // mPageIndex at 1.
                        if (mPageIndex == 1 && (data == null || data.capsuleList == null)) {
                            mRefreshLayout.setEmptyData(true);
                            return;
                        }
                        int size = (data == null || data.capsuleList == null) ? 0 : data.capsuleList.size();
                        // Only a page with zero items closes load-more, so a short page such as 5
                        // items still lets one more request run; that request returns 0 and closes
                        // it.
                        mRefreshLayout.setLoadMoreComplete(ValueUtil.isZero(size));
                        if (data != null) {
                            appendList(isRefresh, data.capsuleList);
                            // The index also advances after an empty later page, e.g. from 2 to 3.
                            mPageIndex++;
                            bindData();
                        }
                    }
                });
    }
}
