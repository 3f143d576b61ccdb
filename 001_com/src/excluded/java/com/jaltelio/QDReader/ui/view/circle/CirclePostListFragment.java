package com.jaltelio.QDReader.ui.view.circle;

import android.animation.Animator;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.listener.ScrollTrackListener;
import com.jaltelio.QDReader.component.api.CommonApi;
import com.jaltelio.QDReader.component.api.PostListApi;
import com.jaltelio.QDReader.component.api.callback.PostListCallback;
import com.jaltelio.QDReader.component.event.CircleEvent;
import com.jaltelio.QDReader.component.network.NetworkCallback;
import com.jaltelio.QDReader.core.bus.EventBusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.FragmentUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.framework.imageloader.ImageLoaderHelper;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.util.PageHelper;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleDetailBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;
import com.jaltelio.QDReader.ui.adapter.CirclePostAdapter;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.view.AnimateListenerHost;
import com.jaltelio.QDReader.ui.view.LottieToggleAnimateLayout;
import com.jaltelio.QDReader.ui.viewholder.QDUGCUiComponent;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.PostDetailRouter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 圈子列表Fragment类
 */
public class CirclePostListFragment extends BasePagerFragment implements PostCategoryHorizontalView.CategoryChangeListener,
        QDUGCUiComponent.UgcReplyListener,
        QDUGCUiComponent.UgcFavorListener {

    public static final String BUNDLE_KEY_TYPE = "bundleKeyType";
    private QDSuperRefreshLayout mRefreshLayout;
    private long mCircleId, mQDBookId, mCategoryId;
    private int mQDBookType;
    private CircleDetailBean mDetailBean;
    private int mPageIndex = 1;
    private CirclePostAdapter mAdapter;
    private boolean mLoading;
    private int mSortType = CircleStaticValue.SORT_TYPE_DYNAMIC;
    private boolean mSetEmptyStyle;
    private ArrayList<PostBasicBean> mPostList = new ArrayList<>();
    private int mCircleType;
    private boolean mViewInjecting;
    private int mLoadSeq;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Registration failures are only logged, so they never break view creation.
            // onDestroyView unregisters the same way.
            EventBusHolder.getInstance().register(this);
        } catch (Exception e) {
            Logger.exception(e);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The sort type is read before super.onViewCreated, so it is already set for anything the
        // base class runs from there. It falls back to SORT_TYPE_DYNAMIC when there are no
        // arguments.
        mSortType = bundle == null ? CircleStaticValue.SORT_TYPE_DYNAMIC
                : bundle.getInt(BUNDLE_KEY_TYPE, CircleStaticValue.SORT_TYPE_DYNAMIC);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewInject(View rootView) {
        mViewInjecting = true;
        // A new view has a new empty view, so its one-time styling must be applied again.
        mSetEmptyStyle =false;
        mRefreshLayout = (QDSuperRefreshLayout) rootView.findViewById(R.id.qdRefreshRecycleView);
        mRefreshLayout.setEmptyIconAndText(getString(R.string.nocomments_kuailaiqiangshafa), 0, false);
        mRefreshLayout.setEmptyLayoutPaddingTop(DensityUtil.dip2px(120f));
        mRefreshLayout.setErrorLayoutPaddingTop(DensityUtil.dip2px(120f));
        mRefreshLayout.setOnRefreshListener(() -> {
            // Pull-to-refresh is handled by the host activity. If the activity does not implement
            // OnRefreshListener, pulling does nothing.
            if (activity instanceof SwipeRefreshLayout.OnRefreshListener) {
                ((SwipeRefreshLayout.OnRefreshListener) activity).onRefresh();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(() -> loadMoreData());
        initAdapter();
        QDRecyclerView qdRecyclerView = mRefreshLayout.getQDRecycleView();
        qdRecyclerView.setTag(R.id.tag_parent, true);
        qdRecyclerView.setNestedScrollingEnabled(true);
        qdRecyclerView.addOnScrollListener(new ScrollTrackListener(result -> {
            if (activity != null) {
                activity.configColumnData(activity.getTag(), result);
            }
        }));
        qdRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image requests pause while the list is dragged and resume once it is idle. They
                // resume only while the fragment is still alive.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    resumeRequestsIfNotDestroyed();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ImageLoaderHelper.pauseRequests(activity);
                }
            }
        });
        setData(mCircleId, mQDBookId, mQDBookType, mDetailBean, mPostList);
        mViewInjecting = false;
    }

    private void resumeRequestsIfNotDestroyed() {
        if (FragmentUtil.isFragmentAlive(this)) {
            ImageLoaderHelper.resumeRequests(activity);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // Unregistering comes before super.onDestroyView, so no bus event reaches handlers
            // while the view is being torn down.
            EventBusHolder.getInstance().unregister(this);
        } catch (Exception e) {
            Logger.exception(e);
        }
        super.onDestroyView();
        // Both views are dropped with the view. Every later callback, including network callbacks
        // that arrive late, checks them for null and does nothing to the views.
        mRefreshLayout = null;
        mAdapter = null;
    }

    private void initAdapter() {
        if (activity == null || mRefreshLayout == null) {
            return;
        }
        // The adapter is kept across calls and wraps mPostList itself, so posts survive until
        // onDestroyView drops the adapter.
        if (mAdapter == null) {
            mAdapter = new CirclePostAdapter(activity, this, this);
            mAdapter.setSourceType(6);
            mAdapter.setCategoryChangeListener(this);
            mAdapter.setCircleId(mCircleId);
            mAdapter.setCircleType(mCircleType);
            mAdapter.setPostList(mPostList);
        }
        // Empty checking is turned off when the adapter is attached. setData turns it back on
        // outside of injection.
        mRefreshLayout.setCheckEmpty(false);
        mRefreshLayout.setAdapter(mAdapter);
    }

    /**
     * 设置当前的选中的分类
     */
    public void setCheckedCategoryId(long id) {
        this.mCategoryId = id;
    }

    /**
     * 设置参数
     */
    public void setParam(long mCircleId, long mQDBookId, int QDBookType) {
        this.mCircleId = mCircleId;
        this.mQDBookId = mQDBookId;
        this.mQDBookType = QDBookType;
    }

    /**
     * 设置数据源
     */
    public void setData(long circleId, long QDBookId, int QDBookType, CircleDetailBean detailBean, ArrayList<PostBasicBean> list) {
        // A null list leaves mPostList empty.
        setParam(circleId, QDBookId, QDBookType);
        // onViewInject calls setData with mPostList itself as the list, so clearing here would
        // empty the list it is about to copy from. While mViewInjecting is set, the list and the
        // page index are left as they are.
        if (mPostList != null && !mViewInjecting) {
            mPostList.clear();
            if (list != null) {
                mPostList.addAll(list);
            }
            // The caller supplies the first page, so the next load-more asks for page 2.
            mPageIndex = 2;
        }
        this.mDetailBean = detailBean;
        stopLoading();

        if (mAdapter != null) {
            mAdapter.setSortInfo(mSortType, mCategoryId, mDetailBean);
        }
        if (mRefreshLayout != null) {
            // During view injection the empty view stays off, so an empty list is not reported
            // before any data has been loaded.
            mRefreshLayout.setCheckEmpty(!mViewInjecting);
            // false re-enables load-more after a new data set, even if an earlier page had reached
            // the end.
            mRefreshLayout.setLoadMoreComplete(false);
        }
        notifyDataSetChanged();
    }

    public void scrollToPosition(int pos) {
        try {
            if (mRefreshLayout != null) {
                mRefreshLayout.scrollLayoutToPosition(pos);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public void setRefreshEnable(boolean enable) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshEnable(enable);
        }
    }

    public void showLoading() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setLoadingLayoutPadding(DensityUtil.dip2px(80.0f));
            mRefreshLayout.showLoadingLayout(false);
        }
    }

    public void stopLoading() {
        // stopLoading also refreshes the list, so callers do not need to notify separately.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
            notifyDataSetChanged();
        }
    }

    /**
     * 统一加载错误view展示方法
     */
    protected void showErrorView(int errorCode, String errorMsg, boolean removeAllData) {
        if (mRefreshLayout != null) {
            // A blank message falls back to the text for the error code.
            String msg = StringUtil.isBlank(errorMsg) ? ErrorCode.getResultMessage(errorCode) : errorMsg;
            mRefreshLayout.showErrorKeepingData(msg, !removeAllData);
            notifyDataSetChanged();
        }
    }

    protected void notifyDataSetChanged() {
        try {
            if (mRefreshLayout != null) {
                // A selected category (id > 0) gets its own empty text instead of the default one.
                String emptyText = mCategoryId > 0 ? getStr(R.string.fenleishaixuan_kongwenan) : getString(R.string.nocomments_kuailaiqiangshafa);
                mRefreshLayout.setEmptyIconAndText(emptyText, 0, false);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                LinearLayout emptyView = (LinearLayout) mRefreshLayout.getEmptyContentView();
                // mSetEmptyStyle makes the text color, padding, gravity and background of the
                // empty view be set only once per view.
                if (!mSetEmptyStyle && emptyView != null) {
                    TextView textView = (TextView) emptyView.findViewById(R.id.empty_content_icon_text);
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.color_838a96));
                    emptyView.setPadding(0, DensityUtil.dip2px(120f), 0, 0);
                    emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
                    emptyView.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                    mSetEmptyStyle = true;
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    @Subscribe
    public void handleCircleEvent(CircleEvent event) {
        // Events are ignored while the fragment is not visible, when they belong to another
        // circle, or when the post id is zero or less.
        if (!isVisible() || event == null ||
                event.getCircleId() != mCircleId || event.getPostId() <= 0) {
            return;
        }
        switch (event.getEventCode()) {
            case 854:
                handleDeleteEvent(event.getPostId());
                break;
            case 859:
                handleFavorEvent(event.getPostId(), true);
                break;
            case 860:
                handleFavorEvent(event.getPostId(), false);
                break;
            case 863:
                handleEssenceEvent(event.getPostId(), true);
                break;
            case 864:
                handleEssenceEvent(event.getPostId(), false);
                break;
            default:
                break;
        }
    }

    /**
     * 处理删除帖子事件
     */
    protected void handleDeleteEvent(long id) {
        PostBasicBean bean = findVisibleItemById(id);
        // The post is removed only if it is visible and still in the list.
        if (bean != null && mPostList != null && mPostList.contains(bean)) {
            mPostList.remove(bean);
            notifyDataSetChanged();
        }
    }

    /**
     * 处理点赞或取消点赞事件
     */
    protected void handleFavorEvent(long id, boolean isFavor) {
        PostBasicBean bean = findVisibleItemById(id);
        if (bean != null) {
            bean.setLiked(isFavor);
            notifyDataSetChanged();
        }
    }

    /**
     * 处理加精事件
     *
     * @param isEssence 是否加精
     */
    protected void handleEssenceEvent(long id, boolean isEssence) {
        PostBasicBean bean = findVisibleItemById(id);
        if (bean != null) {
            bean.setEssence(isEssence);
            notifyDataSetChanged();
        }
    }


    /**
     * 仅从已见项查找中
     */
    private PostBasicBean findVisibleItemById(long id) {
        PostBasicBean tmpBean = null;
        try {
            if (mRefreshLayout == null || mPostList == null) {
                return null;
            }
            int first = mRefreshLayout.getFirstVisibleItemPosition();
            int last = mRefreshLayout.getLastVisibleItemPosition();
            for (int pos = first; pos <= last; pos++) {
                // Visible positions can fall outside the list, for example -1 before layout or a
                // row past the last post, so they are bounds-checked before get().
                if (pos > -1 && pos < mPostList.size()) {
                    tmpBean = mPostList.get(pos);
                    if (tmpBean != null && tmpBean.getId() == id) {
                        return tmpBean;
                    }
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        return null;
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        if (mLoading || activity == null) {
            return;
        }

        // Offline: with no posts, a full error view replaces the list. Otherwise the posts stay
        // and a toast is shown.
        if (!NetworkUtil.isNetworkAvailable()) {
            stopLoading();
            if (getPostCount() < 1) {
                showErrorView(-10004, ErrorCode.getResultMessage(-10004), true);
            } else {
                showToast(ErrorCode.getResultMessage(-10004));
            }
        } else {
            // mLoading blocks overlapping requests for the same page. Both success and error clear
            // it.
            mLoading = true;
            final int loadSeq = mLoadSeq;
            PostListApi.getPostList(activity, mPageIndex, mCircleId, mSortType,
                    mCategoryId, mQDBookId, mQDBookType, new PostListCallback<PostBasicBean>() {
                        @Override
                        public void onLoadSuccess(ArrayList<PostBasicBean> list) {
                            if (loadSeq != mLoadSeq) {
                                return;
                            }
                            mLoading = false;
                            // mPageIndex is 1 only after onItemChecked, where a new category
                            // replaces the list. Later pages are appended.
                            if (mPageIndex == 1) {
                                mPostList.clear();
                            }
                            mPostList.addAll(list);
                            if (mPageIndex == 1 && mAdapter != null) {
                                mAdapter.setSortInfo(mSortType, mCategoryId, mDetailBean);
                            }
                            if (mRefreshLayout != null) {
                                // PageHelper.isLastPage decides from the number of posts returned
                                // whether load-more should stop.
                                mRefreshLayout.setLoadMoreComplete(PageHelper.isLastPage(list == null ? 0 : list.size()));
                            }
                            notifyDataSetChanged();
                            // The page index is advanced only on success, so a failed page is
                            // asked for again on the next load-more.
                            mPageIndex++;
                        }

                        @Override
                        public void onLoadError(int code, String msg) {
                            if (loadSeq != mLoadSeq) {
                                return;
                            }
                            mLoading = false;
                            // A load failure replaces the view only when there is nothing to show.
                            // With posts present, it is just a toast.
                            if (getPostCount() < 1) {
                                showErrorView(code, msg, false);
                            } else {
                                showToast(msg);
                            }
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onLoginExpired() {
                            onLoadError(401, ErrorCode.getResultMessage(401));
                        }
                    });
        }
    }

    /**
     * 点赞或喜欢某条点赞
     *
     * @param bean 点赞内容
     */
    private void updateFavorStatus(final PostBasicBean bean, final LottieToggleAnimateLayout animToggleBtnRating) {
        if (bean == null || activity == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            showToast(ErrorCode.getResultMessage(-10004));
        } else if (!activity.isLogin()) {
            activity.login();
        } else {
            if (animToggleBtnRating != null) {
                animToggleBtnRating.startToggleAnimation();
            }
            // The state is captured before the request. The request sends 0 when it was liked and
            // 1 when it was not, and success stores the opposite of the captured value.
            final boolean isLiked = bean.isLiked();
            CommonApi.updateLike(activity, 301, bean.getCircleId(), bean.getId(),
                    isLiked ? 0 : 1, new NetworkCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject result, String errorMsg, int code) {
                            if (result != null) {
                                String msg = result.optString("Title", "");
                                if (!StringUtil.isBlank(msg) && activity != null) {
                                    QDToast.showAtCenter(activity, activity.getString(R.string.dianzanchenggong), msg, true);
                                }
                            }
                            bean.setLiked(!isLiked);
                            // While the toggle animation is playing, the list refresh is put off
                            // until it ends. It is posted to the layout, and the listener removes
                            // itself so it runs only once.
                            if (animToggleBtnRating != null && animToggleBtnRating.isAnimating()) {
                                animToggleBtnRating.addAnimatorListener(new AnimateListenerHost.AnimateEndListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (mRefreshLayout != null) {
                                            mRefreshLayout.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    notifyDataSetChanged();
                                                }
                                            });
                                        }
                                        if (animToggleBtnRating != null)
                                            animToggleBtnRating.removeAnimatorListener(this);
                                    }
                                });
                            } else {
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public boolean onLogin() {
                            if (activity != null) {
                                activity.login();
                            }
                            return false;
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // Every error except -64006 is shown as a toast. The list is refreshed
                            // in both cases.
                            if (code != -64006) {
                                showToast(msg);
                            }
                            notifyDataSetChanged();
                        }
                    }
            );
        }
    }

    @Override
    public void onItemChecked(long id, int pos) {
        // Choosing a category restarts paging at page 1 and shows the loading view before the
        // request.
        this.mCategoryId = id;
        mPageIndex = 1;
        mLoadSeq++;
        mLoading = false;
        showLoading();
        loadMoreData();
    }

    @Override
    public void onClickReplyListener(View v, int pos) {
        PostBasicBean bean = getItemByPosition(pos);
        openPostDetail(bean, true);
    }

    @Override
    public void onClickFavorListener(LottieToggleAnimateLayout animToggleRating, int pos) {
        PostBasicBean bean = getItemByPosition(pos);
        updateFavorStatus(bean, animToggleRating);
    }

    public void onClickContentListener(View v, int pos) {
        PostBasicBean bean = getItemByPosition(pos);
        openPostDetail(bean, false);
    }

    @Override
    public void onClickRootListener(View v, int pos) {
        PostBasicBean bean = getItemByPosition(pos);
        openPostDetail(bean, false);
    }

    public boolean onLongClickRootListener(View v, int pos) {
        return false;
    }

    @Override
    public boolean onLongClickContentListener(View v, int pos) {
        return false;
    }

    /**
     * 跳转到帖子详情
     *
     * @param bean 帖子数据
     */
    private void openPostDetail(PostBasicBean bean, boolean isComment) {
        if (bean != null && activity != null) {
            PostDetailRouter.showPostDetail(activity, bean.getCircleId(),
                    bean.getId(), bean.getPostType(), false, isComment);
        }
    }

    private PostBasicBean getItemByPosition(int pos) {
        PostBasicBean bean = null;
        // Out-of-range positions give null, and every caller ignores null.
        if (pos > -1 && pos < getPostCount()) {
            bean = mPostList.get(pos);
        }
        return bean;
    }

    private int getPostCount() {
        return mPostList == null ? 0 : mPostList.size();
    }

    public boolean isEmpty() {
        return getPostCount() < 1;
    }

    /**
     * 设置当前帖子列表类型
     *
     * @param type 帖子列表样式{@link CircleStaticValue}
     */
    public void setType(int type) {
        mSortType = type;
    }

    /**
     * 获取当前帖子列表类型
     */
    public int getType() {
        return mSortType;
    }

    /**
     * 获取当前选中的分类贴帖子类型
     *
     * @return 对应的分类ID
     */
    public long getCategoryId() {
        return this.mCategoryId;
    }

    public void setCircleType(int circleType) {
        this.mCircleType = circleType;
    }

}
