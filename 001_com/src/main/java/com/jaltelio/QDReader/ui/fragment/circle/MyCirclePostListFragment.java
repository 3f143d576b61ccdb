/*
 * Shows the current user's own comments in a paged list, requesting 20 items per page through
 * CommentApi.b. The adapter is created in onViewInject over mCommentList before the first load;
 * each row is a CommentMineViewHolder inflated from item_my_comment. Each callback updates the
 * shared list through appendList and then rebinds it in bindData. mLoading allows one request at a
 * time, and mPageIndex moves on after each delivered page. A circle-square button below the list
 * opens the square screen.
 */
package com.jaltelio.QDReader.ui.fragment.circle;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.CommentApi;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.CommentMineItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.QDCommonListAdapter;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.viewholder.CommentMineViewHolder;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.NavigationHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCirclePostListFragment extends BasePagerFragment implements SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {

    private QDSuperRefreshLayout mRefreshLayout;
    private QDCommonListAdapter mRefreshLayoutAdapter;
    private ArrayList<CommentMineItem> mCommentList = new ArrayList<>();
    private int mPageIndex = 1;//首页page 为1
    /**
     * Set while a request is in flight; loadData ignores calls while it is set.
     */
    private boolean mLoading;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_layout;
    }
    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            configActivityData(this, new HashMap<>());
        }

        super.onVisibilityChangedToUser(isVisibleToUser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 100, RESULT_OK reloads from page 1 and any other result closes the host
        // activity.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                loadData(true);
            } else {
                activity.finish();
            }
        }
    }

    @Override
    public void onViewInject(View content) {
        mRefreshLayout = content.findViewById(R.id.qdRefreshRecycleView);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEmptyIconAndText(getString(R.string.d8m), R.drawable.v7_ic_empty_comment, false);
        // Not flagged empty; the loading view shows until the first callback arrives.
        mRefreshLayout.setIsEmpty(false);
        mRefreshLayout.showLoading();

        mRefreshLayoutAdapter = new QDCommonListAdapter<CommentMineItem>(getContext()) {
            @Override
            protected CommentMineViewHolder createContentItemViewHolder(ViewGroup parent, int viewType) {
                CommentMineViewHolder viewHolder = createMineViewHolder(parent, viewType);
                return viewHolder;
            }

            // Each row holder inflates item_my_comment and passes 1 to CommentMineViewHolder.
            protected CommentMineViewHolder createMineViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(MyCirclePostListFragment.this.getContext()).inflate(R.layout.item_my_comment, parent, false);
                CommentMineViewHolder viewHolder = new CommentMineViewHolder(view, 1);
                return viewHolder;
            }
        };
        // The adapter gets the list before any data arrives; bindData hands it over again after
        // each append.
        mRefreshLayoutAdapter.setData(mCommentList);
        mRefreshLayout.setAdapter(mRefreshLayoutAdapter);
        // The first load runs as a refresh, so it starts at page 1 with load-more reset.
        loadData(true);
        View v = content.findViewById(R.id.tvCircleSquare);
        v.setVisibility(View.VISIBLE);
        // The square button is shown here and, on click, navigates and then records the click with
        // AppClickTracker.
        v.setOnClickListener(this::openCircleSquare);
    }

    private void openCircleSquare(View view){
        NavigationHelper.openSquareRecommend(activity);
        AppClickTracker.trackView(view);
    }


    private void appendList(boolean isRefresh, ArrayList<CommentMineItem> list) {
        // A null list is replaced and a refresh clears it. Null data adds nothing, so a refresh
        // that returns null leaves the list empty.
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        } else if (isRefresh) {
            mCommentList.clear();
        }

        if (list != null) {
            mCommentList.addAll(list);
        }
    }

    private void bindData(boolean isRefresh) {
        mRefreshLayoutAdapter.setData(mCommentList);
        mRefreshLayoutAdapter.notifyDataSetChanged();
    }


    private void loadData(boolean isRefresh) {
        if (mLoading) return;

        if (isRefresh) {
            mPageIndex = 1;
            mRefreshLayout.setLoadMoreComplete(false);
        }
        mLoading = true;

        // Asks for page mPageIndex with 20 items per page; the leading 1 is passed through as is.
        CommentApi.b(activity, 1, mPageIndex, 20,
                new CommentApi.CommentItemListener() {
                    @Override
                    public void onItemsLoaded(int lastIndex, ArrayList<CommentMineItem> data) {
                        mLoading = false;
                        mRefreshLayout.setRefreshing(false);
                        appendList(isRefresh, data);

                        // Load-more is marked complete for a null or empty result. Only an empty,
                        // non-null list also sets the empty flag.
                        mRefreshLayout.setLoadMoreComplete(ValueUtil.isZero(data != null ? data.size() : 0));
                        if (data != null) {
                            if (data.size() == 0) {
                                mRefreshLayout.setIsEmpty(true);
                            }
                        }
                        bindData(isRefresh);
                        // The page advances after every delivered result, including an empty one.
                        mPageIndex++;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Errors keep the list and page, so a retry asks for the same page.
                        mLoading = false;
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoadingError(msg);
                        showToast(msg);
                    }

                    @Override
                    public void onLogin() {
                        // When login is required, loading and refreshing stop and the login screen
                        // opens; no error state is set.
                        mLoading = false;
                        mRefreshLayout.setRefreshing(false);
                        activity.login();
                    }
                });
    }

    @Override
    public void loadMore() {
        loadData(false);
    }


    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void showToast(String text) {
        if (!StringUtils2.isBlank(text)) {
            QDToast.show(getContext(), text, 1);
        }
    }

}
