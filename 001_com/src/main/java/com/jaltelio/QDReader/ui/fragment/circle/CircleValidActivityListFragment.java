/*
 * Lists the posts of one circle activity in a refresh layout, requesting 20 posts per page in the
 * order given by sortType, and toggles likes in place. Circle id, activity id and sort type come
 * from the fragment arguments in onViewInject, which then loads the first page. Pull-down and
 * scroll-to-end both go through loadData, which lets one request run at a time through mLoading
 * and drops answers from before a reload through mRequestGen. Row clicks arrive with an adapter
 * position that getItemByPosition turns into a post from mPostList, the same list the adapter
 * shows.
 */
package com.jaltelio.QDReader.ui.fragment.circle;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.CommonApi;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostCollectedBean;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.activity.circle.CircleValidPostActivity;
import com.jaltelio.QDReader.ui.adapter.circle.CirclePostListViewAdapter;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.view.FavourLayout;
import com.jaltelio.QDReader.ui.viewholder.QDUGCUiComponent;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CircleValidActivityListFragment extends BasePagerFragment implements QDSuperRefreshLayout.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, QDUGCUiComponent.ClickListener, QDUGCUiComponent.CommentLongClickContract {
    private CirclePostListViewAdapter mAdapter;
    private long circleID;
    private long activityID;
    private QDSuperRefreshLayout mRefreshLayout;
    /**
     * Shared with the adapter through setItems, so adding to or clearing this list changes what is
     * shown after a notify.
     */
    private ArrayList<PostBasicBean> mPostList = new ArrayList<>();
    /**
     * Host activity, set only when arguments are present; a refresh uses it to show the total post
     * count as subtitle.
     */
    private CircleValidPostActivity mPostActivity;
    /**
     * Next page to request, starting at 1; reset to 1 on refresh and raised after each handled
     * success.
     */
    private int mPageIndex = 1;
    /**
     * True while a request is out; loadData returns at once while it is set.
     */
    private boolean mLoading;
    /**
     * Raised by reload; each request captures the value when it starts, and a response whose
     * captured value no longer matches is ignored, so a late answer for the old sort cannot add to
     * the new list.
     */
    private int mRequestGen;

    /**
     * Sent with each request; setSortType only changes the value used by the next request and does
     * not reload by itself.
     */
    private int sortType;

    @Override
    protected void onVisibilityChangedToUser(boolean isVisible) {
        AppMethodBeat.i(26182);
        if (isVisible) {
            Map<String, String> map = new HashMap<>();
            configActivityData(this, map);
        }
        super.onVisibilityChangedToUser(isVisible);
        AppMethodBeat.o(26182);
    }

    /**
     * Creates and attaches the adapter on first use, then notifies it so rows rebind from
     * mPostList.
     */
    private void bindData() {
        AppMethodBeat.i(26206);
        if (mAdapter == null) {
            mAdapter = new CirclePostListViewAdapter(getContext(), TAG, this, this);
            mAdapter.setViewHolderType(6);
            mAdapter.setItems(mPostList);
            mRefreshLayout.setAdapter(mAdapter);
        }

        // Reattaches the existing adapter if the layout no longer has one.
        if (mRefreshLayout.getAdapter() == null) {
            mRefreshLayout.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
        AppMethodBeat.o(26206);
    }

    /**
     * 下拉事件
     */
    @Override
    public void onRefresh() {
        AppMethodBeat.i(26185);
        loadData(true);

        AppMethodBeat.o(26185);
    }

    /**
     * 上拉事件
     */
    @Override
    public void loadMore() {
        AppMethodBeat.i(26184);
        loadData(false);
        AppMethodBeat.o(26184);
    }

    private PostBasicBean getItemByPosition(int position) {
        AppMethodBeat.i(26274);
        if (position > -1 && position < getPostCount()) {
            PostBasicBean postBasicBean = mPostList.get(position);
            AppMethodBeat.o(26274);
            return postBasicBean;
        }
        AppMethodBeat.o(26274);
        return null;
    }

    private int getPostCount() {
        AppMethodBeat.i(26279);
        int count = mPostList == null ? 0 : mPostList.size();
        AppMethodBeat.o(26279);
        return count;
    }

    private void loadData(final boolean isRefresh) {
        AppMethodBeat.i(26190);
        // A second pull or load-more while a request runs is dropped, not queued.
        if (mLoading) {
            AppMethodBeat.o(26190);
            return;
        }
        if (isRefresh) {
            mPageIndex = 1;
            // Clears the finished state so load-more works again after a refresh.
            mRefreshLayout.setLoadMoreComplete(false);
        }
        mLoading = true;
        final int requestGen = mRequestGen;

        RetrofitManager.getServiceM().getCircleActivityPostList(circleID, activityID, sortType, mPageIndex, 20)
                .compose(RxTransformers.applySchedulers(activity.bindToLifecycle()))
                .subscribe(new QDBaseObserver<PostCollectedBean>() {
                    @Override
                    protected void onHandleSuccess(PostCollectedBean data) {
                        AppMethodBeat.i(26150);
                        // Stale answer from before a reload: mLoading and the list are left alone,
                        // since reload already reset them for the newer request.
                        if (requestGen != mRequestGen) {
                            AppMethodBeat.o(26150);
                            return;
                        }
                        mLoading = false;
                        mRefreshLayout.setRefreshing(false);
                        if (data != null) {
                            // The list is cleared only when the first page arrives, so the old
                            // posts stay visible while a refresh is in flight.
                            if (isRefresh) {
                                mPostList.clear();
                                // The subtitle shows the server's total count, not the number
                                // loaded so far.
                                String title = String.format(getResources().getString(R.string.cwx), String.valueOf(data.getTotalCount()));
                                mPostActivity.updateSubtitle(title);
                            }
                            ArrayList<PostBasicBean> listItems = data.getPostList();
                            mPostList.addAll(listItems);

                            // Load-more is marked finished only when a page comes back empty; a
                            // short page of, say, 7 posts still allows one more request.
                            mRefreshLayout.setLoadMoreComplete(ValueUtil.isZero(listItems.size()));
                        }
                        bindData();
                        mPageIndex++;
                        AppMethodBeat.o(26150);
                    }

                    @Override
                    protected boolean onHandleError(int code, String msg) {
                        AppMethodBeat.i(26151);
                        if (requestGen != mRequestGen) {
                            // For a stale request only the base handling runs; the loading flag
                            // and error display belong to the newer request.
                            boolean stale = super.onHandleError(code, msg);
                            AppMethodBeat.o(26151);
                            return stale;
                        }
                        mLoading = false;
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoadingError(msg);
                        showToast(msg);
                        boolean b = super.onHandleError(code, msg);
                        AppMethodBeat.o(26151);
                        return b;
                    }
                });
        AppMethodBeat.o(26190);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_layout;
    }

    @Override
    public void onViewInject(View root) {
        AppMethodBeat.i(26183);
        mRefreshLayout = root.findViewById(R.id.qdRefreshRecycleView);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEmptyIconAndText(getString(R.string.d9y), R.drawable.v7_ic_empty_comment, false);
        mRefreshLayout.setIsEmpty(true);
        View tvcircleSquare = root.findViewById(R.id.tvCircleSquare);
        tvcircleSquare.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        if (bundle != null) {
            circleID = bundle.getLong("circleId", 0);
            activityID = bundle.getLong("activityId", 0);
            // Sort type defaults to 2 and both ids default to 0 when an argument is missing.
            sortType = bundle.getInt("sortType", 2);
            mPostActivity = (CircleValidPostActivity) getActivity();
        }
        //这里是首次加载数据
        loadData(true);

        AppMethodBeat.o(26183);
    }

    /**
     * Empties the list and redraws at once, then raises the generation and clears mLoading so a
     * request still in flight neither blocks the new first page nor adds its results to it.
     */
    public void reload() {
        AppMethodBeat.i(26186);
        mPostList.clear();
        notifyDataSetChanged();
        mRequestGen++;
        mLoading = false;
        loadData(true);
        AppMethodBeat.o(26186);
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public void showToast(String toast) {
        AppMethodBeat.i(26212);
        if (!StringUtils2.isBlank(toast)) {
            QDToast.show(getContext(), toast, 1);
        }
        AppMethodBeat.o(26212);
    }

    @Override
    public void onClickReplyListener(View view, int position) {
        AppMethodBeat.i(26221);
        PostBasicBean postBasicBean = getItemByPosition(position);
        openPostDetail(postBasicBean, true);
        AppMethodBeat.o(26221);
    }

    @Override
    public void onClickFavorListener(FavourLayout view, int position) {
        AppMethodBeat.i(26227);
        PostBasicBean postBasicBean = getItemByPosition(position);
        updateFavorStatus(postBasicBean, view);

        AppMethodBeat.o(26227);
    }

    /**
     * Returning false leaves the long press unconsumed, so it does nothing here.
     */
    public boolean onLongClickRootListener(View view, int position) {
        return false;
    }

    public void onClickContentListener(View view, int position) {
        AppMethodBeat.i(26232);
        PostBasicBean postBasicBean = getItemByPosition(position);
        openPostDetail(postBasicBean, false);
        AppMethodBeat.o(26232);
    }

    @Override
    public void onClickRootListener(View view, int position) {
        AppMethodBeat.i(26236);
        PostBasicBean postBasicBean = getItemByPosition(position);
        openPostDetail(postBasicBean, false);
        AppMethodBeat.o(26236);
    }

    @Override
    public boolean onLongClickContentListener(View view, int position) {
        return false;
    }

    private void openPostDetail(PostBasicBean postBasicBean, boolean showKeyBoard) {
        AppMethodBeat.i(26293);
        if (postBasicBean != null && activity != null) {
            NavigationHelper.openPostDetailFromFragment(this, postBasicBean.getCircleId(), postBasicBean.getId(),
                    postBasicBean.getPostType(), false, showKeyBoard, "CircleValidActivityListFragment");
        }
        AppMethodBeat.o(26293);
    }

    /**
     * Swaps in another empty-state text, refreshes the adapter and, if the empty view is then
     * showing, recolors its text and background and centers it horizontally; the cast needs the
     * empty content view to be a LinearLayout.
     */
    private void notifyDataSetChanged() {
        AppMethodBeat.i(26270);
        mRefreshLayout.setEmptyIconAndText(getString(R.string.c45), 0, false);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mRefreshLayout.isEmptyViewShowing()) {
            LinearLayout linearLayout = (LinearLayout) mRefreshLayout.getEmptyContentView();
            TextView textView = ((TextView) linearLayout.findViewById(R.id.empty_content_icon_text));
            textView.setTextColor(ContextCompat.getColor(activity, R.color.a28));
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            linearLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.a3b));
        }
        AppMethodBeat.o(26270);
    }

    /**
     * True while no posts are loaded, including before the first response arrives.
     */
    public boolean isEmpty() {
        AppMethodBeat.i(26284);
        boolean isEmpty = getPostCount() < 1;
        AppMethodBeat.o(26284);
        return isEmpty;
    }

    /**
     * Checks in order that a post and activity exist, the network is up and the user is logged in,
     * stopping before any change when one fails. The heart view is flipped at once, before the
     * server answers, while the bean keeps its old state until success.
     */
    private void updateFavorStatus(PostBasicBean postBasicBean, final FavourLayout view) {

        AppMethodBeat.i(26257);
        if (postBasicBean == null || activity == null) {
            AppMethodBeat.o(26257);
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            showToast(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(26257);
            return;
        }
        if (!activity.isLogin()) {
            activity.login();
            AppMethodBeat.o(26257);
            return;
        }
        if (view != null) {
            view.toggleLiked();
        }

        // oldStatus ^ 1 is the requested status: a liked post (1) asks for 0, an unliked one (0)
        // asks for 1.
        final int oldStatus = postBasicBean.isLiked() ? 1 : 0;

        CommonApi.updateLikeStatus(activity, 301, postBasicBean.getCircleId(), postBasicBean.getId(), oldStatus ^ 1,
                new QDHttpCallbackForData<JSONObject>() {
                    @Override
                    public boolean onLogout() {
                        AppMethodBeat.i(26147);
                        if (activity != null) {
                            activity.login();
                        }
                        AppMethodBeat.o(26147);
                        return false;
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        AppMethodBeat.i(26145);
                        showToast(errorMsg);
                        // The bean was not changed, so rebinding rows from it undoes the early
                        // toggle of the heart view.
                        notifyDataSetChanged();
                        AppMethodBeat.o(26145);
                    }

                    @Override
                    public void onSuccess(JSONObject result, String resultVal, int topicId) {
                        AppMethodBeat.i(26143);
                        if (result != null) {
                            // A non-blank Title in the response is shown as a centered toast.
                            String title = result.optString("Title", "");
                            if (!StringUtils2.isBlank(title)) {
                                QDToast.showAtCenter(activity, getString(R.string.ae_), title, true);
                            }
                        }
                        // The bean takes the new state only here, after the server has accepted
                        // the change.
                        postBasicBean.setLiked(oldStatus == 0);
                        notifyDataSetChanged();
                        AppMethodBeat.o(26143);
                    }
                });
        AppMethodBeat.o(26257);
    }

}
