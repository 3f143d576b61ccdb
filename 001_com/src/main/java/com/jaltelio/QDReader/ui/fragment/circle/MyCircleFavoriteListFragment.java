/*
 * Shows a paged list of the current user's collected posts and lets the user like or unlike them
 * from the list. Refresh and load-more both go through loadData. loadData calls CircleApi.r for
 * the page in mPageIndex, parses the JSON with Gson into ServerResponse<PostCollectedBean> and
 * appends the posts to mPostList, which bindData hands to the adapter. The mLoading flag lets only
 * one page request run at a time. Item clicks open the post detail screen. A like click toggles
 * the view first, then sends the new status through CommonApi.updateLikeStatus.
 */
package com.jaltelio.QDReader.ui.fragment.circle;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.CircleApi;
import com.jaltelio.QDReader.component.api.CommonApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostCollectedBean;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.circle.CirclePostListViewAdapter;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.view.FavourLayout;
import com.jaltelio.QDReader.ui.viewholder.QDUGCUiComponent;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.NavigationHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我喜欢(收藏)的帖子列表
 */

public class MyCircleFavoriteListFragment extends BasePagerFragment implements QDSuperRefreshLayout.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, QDUGCUiComponent.ClickListener, QDUGCUiComponent.CommentLongClickContract {

    /**
     * Holds every page loaded so far; a refresh clears it only once the new first page has
     * arrived.
     */
    private ArrayList<PostBasicBean> mPostList = new ArrayList<>();
    private QDSuperRefreshLayout mRefreshLayout;
    private CirclePostListViewAdapter mAdapter;
    /**
     * 1-based page number for the next request; a refresh resets it to 1.
     */
    private int mPageIndex = 1;
    /**
     * Set while a page request is in flight; loadData returns at once while it is set, so a
     * refresh or load-more started during a load is dropped.
     */
    private boolean mLoading;

    public MyCircleFavoriteListFragment() {
    }

    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            configActivityData(this, new HashMap<>());
        }

        super.onVisibilityChangedToUser(isVisibleToUser);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_layout;
    }

    @Override
    public void onViewInject(View content) {
        mRefreshLayout = content.findViewById(R.id.qdRefreshRecycleView);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEmptyIconAndText(getString(R.string.d9y), R.drawable.v7_ic_empty_comment, false);
        // Starts flagged empty until the first response fills the list.
        mRefreshLayout.setIsEmpty(true);
        content.findViewById(R.id.tvCircleSquare).setVisibility(View.GONE);
        // The first load is not a refresh: it appends page 1 to the still-empty list.
        loadData(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 when the screen started with request code 9007 returns RESULT_OK.
        if (requestCode == 9007 && resultCode == Activity.RESULT_OK) {
            loadData(true);
        }
    }

    private void loadData(boolean isRefresh) {
        if (mLoading) return;

        // The page and load-more state reset before the request, but the old list is cleared only
        // on success, so a failed refresh keeps the old items on screen.
        if (isRefresh) {
            mPageIndex = 1;
            mRefreshLayout.setLoadMoreComplete(false);
        }
        mLoading = true;

        CircleApi.r(activity, mPageIndex, new JsonHttpCallback() {
            @Override
            public void onFailed(QDHttpResp result, String errorString) {
                // Clearing the flag lets the next attempt run; mPageIndex is left unchanged, so a
                // retry asks for the same page.
                mLoading = false;
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingError(errorString);
                showToast(errorString);
            }

            @Override
            public void onJsonSuccess(JSONObject result, String message, int statusCode) {
                mLoading = false;
                mRefreshLayout.setRefreshing(false);

                try {
                    // The JSONObject is turned back into text so Gson can map it; the TypeToken
                    // keeps the generic type ServerResponse<PostCollectedBean>.
                    ServerResponse<PostCollectedBean> serverResponse = new Gson().fromJson(result.toString(), new TypeToken<ServerResponse<PostCollectedBean>>() {
                    }.getType());
                    // On a null response or a non-zero code the list and page stay as they were,
                    // but bindData below still runs.
                    if (serverResponse != null && serverResponse.code == 0) {
                        PostCollectedBean collectedBean = serverResponse.data;
                        if (collectedBean != null) {
                            if (isRefresh) {
                                mPostList.clear();
                            }

                            ArrayList<PostBasicBean> tempList = collectedBean.getPostList();
                            if (tempList != null) {
                                mPostList.addAll(tempList);
                            }
                            // Reports load-more complete when the page held no posts, a null list
                            // counting as 0; for example, if page 3 returns 0 posts, load-more is
                            // marked complete.
                            mRefreshLayout.setLoadMoreComplete(ValueUtil.isZero(tempList != null ? tempList.size() : 0));
                        }
                        // The index advances only after a request answered with code 0.
                        mPageIndex++;
                    }

                } catch (Exception e) {
                    // A parse failure is only logged, and the list keeps its earlier contents.
                    Logger.exception(e);
                }
                bindData();
            }
        });
    }

    /**
     * 统一处理数据适配
     */
    private void bindData() {
        // The adapter is built on the first response, not in onViewInject, with this fragment as
        // both click and long-click handler.
        if (mAdapter == null) {
            mAdapter = new CirclePostListViewAdapter(getContext(), TAG, this, this);
            mAdapter.setItems(mPostList);
            mRefreshLayout.setAdapter(mAdapter);
        }

        // Attaches the adapter again if the layout holds none.
        if (mRefreshLayout.getAdapter() == null) {
            mRefreshLayout.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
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

    /**
     * Bounds-checked lookup: -1 or a position past the end gives null, and callers treat null as a
     * no-op.
     */
    private PostBasicBean getItemByPosition(int position) {
        if (position > -1 && position < getPostCount()) {
            return mPostList.get(position);
        }

        return null;
    }

    private int getPostCount() {
        return mPostList == null ? 0 : mPostList.size();
    }

    public boolean isEmpty() {
        return getPostCount() < 1;
    }

    /**
     * Runs after a like request finishes. It switches the empty text to R.string.c45 with no icon
     * and refreshes the adapter. Only while the empty view shows does it restyle that view's text
     * colour, gravity and background.
     */
    private void notifyDataSetChanged() {
        mRefreshLayout.setEmptyIconAndText(getString(R.string.c45), 0, false);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (!mRefreshLayout.isEmptyViewShowing())
            return;
        // The empty content view is cast to a LinearLayout holding the text view.
        LinearLayout empty = (LinearLayout) mRefreshLayout.getEmptyContentView();
        TextView tv = empty.findViewById(R.id.empty_content_icon_text);
        tv.setTextColor(ContextCompat.getColor(activity, R.color.a28));
        empty.setGravity(Gravity.CENTER_HORIZONTAL);
        empty.setBackgroundColor(ContextCompat.getColor(activity, R.color.a3b));
    }


    /**
     * Long presses are not consumed; both handlers return false.
     */
    public boolean onLongClickRootListener(View view, int position) {
        return false;
    }

    @Override
    public boolean onLongClickContentListener(View view, int position) {
        return false;
    }

    @Override
    public void onClickReplyListener(View view, int position) {
        // A reply click opens the detail screen scrolled to the comments; root and content clicks
        // open it without scrolling.
        openPostDetail(getItemByPosition(position), true);
    }

    @Override
    public void onClickRootListener(View view, int position) {
        openPostDetail(getItemByPosition(position), false);
    }

    public void onClickContentListener(View view, int position) {
        openPostDetail(getItemByPosition(position), false);
    }

    /**
     * 点赞状态的变
     */
    @Override
    public void onClickFavorListener(FavourLayout favourLayout, int position) {
        PostBasicBean postItem = getItemByPosition(position);
        updateFavorStatus(postItem, favourLayout);
    }

    /**
     * Checks run in order (item and activity, network, login) before the view toggles, so a click
     * stopped by any check leaves the like view unchanged.
     */
    private void updateFavorStatus(PostBasicBean postItem, final FavourLayout favourLayout) {
        if (postItem == null || activity == null) return;

        if (!NetworkUtils2.isNetworkAvailable()) {
            // Without a network, shows the message ErrorCode gives for -10004 and sends nothing.
            showToast(ErrorCode.getResultMessage(-10004));
            return;
        }

        if (!activity.isLogin()) {
            activity.login();
            return;
        }

        if (favourLayout != null) {
            favourLayout.toggleLiked();
        }

        // The status is read before the call; a liked post sends 0 and an unliked one sends 1, and
        // only onSuccess flips the model to the opposite value.
        final boolean isOldLikeStatus = postItem.isLiked();
        CommonApi.updateLikeStatus(activity, 301, postItem.getCircleId(), postItem.getId(), isOldLikeStatus ? 0 : 1,
                new QDHttpCallbackForData<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject json, String message, int code) {
                        // An optional non-blank "Title" in the reply is shown as a centred toast.
                        if (json != null) {
                            String title = json.optString("Title", "");
                            if (!StringUtils2.isBlank(title)) {
                                QDToast.showAtCenter(activity, getString(R.string.ae_), title, true);
                            }
                        }
                        postItem.setLiked(!isOldLikeStatus);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        MyCircleFavoriteListFragment.this.showToast(errorMsg);
                        notifyDataSetChanged();
                    }

                    @Override
                    public boolean onLogout() {
                        if (activity != null) {
                            activity.login();
                        }
                        return false;
                    }
                });
    }

    private void openPostDetail(PostBasicBean postItem, boolean isScrollToComment) {
        // Ignores a null item or a missing activity; otherwise passes the circle id, post id, post
        // type, true, the scroll flag and the class name as a string.
        if (postItem == null || activity == null) return;

        NavigationHelper.openPostDetailFromFragment(MyCircleFavoriteListFragment.this,
                postItem.getCircleId(), postItem.getId(), postItem.getPostType(), true, isScrollToComment,
                "MyCircleFavoriteListFragment"
        );
    }
}
