/*
 * Shows one microblog post with its paged comment list and a bottom bar for commenting, liking and
 * forwarding. loadData asks the dynamic API for one page. bindDetailResponse stores the post, its
 * feed item and its audit info, adapts the comments through generateList and adds them to the
 * shared mAllCommentList; bindView then pushes everything into the adapter, which is created only
 * once. The author's follow state moves through queryFollow, onQueryFollowResponse and followUser,
 * with isShowFollow carrying the result between them; a login started from a follow resumes in
 * onActivityResult. Bus events in handleEvent update or remove comments, follow or unfollow the
 * author, or open a meme preview, and the bus registration made in onCreate is released in
 * onDestroy.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.api.MicroBlogApi;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.network.api.DynamicApi2;
import com.jaltelio.QDReader.repository.entity.AuditInfo;
import com.jaltelio.QDReader.repository.entity.FollowFeedItem;
import com.jaltelio.QDReader.repository.entity.FollowUserModule;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.ShareMoreItem;
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicShareEntry;
import com.jaltelio.QDReader.repository.entity.follow.QDFollowCommentBean;
import com.jaltelio.QDReader.repository.entity.follow.QDFollowDetailBean;
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavBean;
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavListBean;
import com.jaltelio.QDReader.repository.entity.follow.QDLikeBean;
import com.jaltelio.QDReader.repository.entity.follow.ShareInfo;
import com.jaltelio.QDReader.repository.entity.richtext.base.UGCBaseItem;
import com.jaltelio.QDReader.ui.activity.chapter.MemePreviewActivity;
import com.jaltelio.QDReader.ui.activity.dynamic.DynamicCommentDetailActivity;
import com.jaltelio.QDReader.ui.adapter.MicroBlogDetailViewAdapter;
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder;
import com.jaltelio.QDReader.ui.view.FavourLayout;
import com.jaltelio.QDReader.ui.viewholder.QDUGCUiComponent;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.ui.widget.followtb.RequestStateCallback;
import com.jaltelio.QDReader.util.DynamicForwardUtil;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.PushNotifyHelper;
import com.jaltelio.QDReader.util.QDAudioManager;
import com.jaltelio.QDReader.util.ReportH5Util;
import com.jaltelio.QDReader.util.ShareItemFactory;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MicroBlogTrendDetailActivity extends FollowDetailBaseActivity implements QDUGCUiComponent.ClickListener, QDUGCUiComponent.CommentLongClickContract, RequestStateCallback {
    /**
     * Taken from each successful detail response, along with the post itself.
     */
    private AuditInfo mAuditInfo;
    protected LinearLayout mBottomDeliverView;
    protected ImageView mBottomShareIv;
    protected FavourLayout mFavourLayout;
    /**
     * Feed item of the loaded post, taken from mTrendItem.getDynamic(). It stays null until the
     * first successful load, which is why nearly every reader null-checks it.
     */
    private FollowFeedItem mFollowItem;
    protected TextView mForwardTv;
    private MicroBlogDetailViewAdapter mQDRefreshLayoutAdapter;
    /**
     * Comment sort order sent with every getDetail request. initField sets it to 1, and the sort
     * button replaces it with whatever the detail bean reports after toggling.
     */
    protected int mSortType;
    /**
     * Whole detail response. While it is null nothing has been shown yet, so load failures use the
     * full-page error view instead of a toast.
     */
    private QDFollowDetailBean mTrendItem;
    /**
     * Dynamic type of the post, read from its follow data; it keeps the default 1 until then. It
     * is sent as the tracking id, returned by getType and stamped into every comment by
     * generateList.
     */
    private long type = 1L;
    /**
     * Whether the author's follow button should show. It is set true for a logged-out viewer,
     * false for the author, and otherwise decided by the follow check.
     */
    private boolean isShowFollow = false;
    /**
     * True from the start of a follow request until its callback runs; other components read it
     * through isRequest.
     */
    private boolean isRequesting = false;
    /**
     * Set only when followUser sends the user to login, so onActivityResult acts only on logins
     * that began there.
     */
    private boolean isClickLogin = false;

    /**
     * Binds one page of detail. z means a refresh from the first page and z2 means locating a
     * cursor comment. For example, a refresh that returns 20 comments clears mAllCommentList,
     * fills it with those 20, binds the view and moves mPageIndex from 1 to 2, so the next
     * load-more asks for page 2.
     */
    private void bindDetailResponse(boolean z, boolean z2, ServerResponse serverResponse) throws Exception {
        AppMethodBeat.i(23036);
        // A null response is ignored, and no view state changes.
        if (serverResponse != null) {
            int i = serverResponse.code;
            if (i == 0) {
                QDFollowDetailBean qDFollowDetailBean = (QDFollowDetailBean) serverResponse.data;
                // Only a response that carries both a bean and its post is bound; anything else
                // leaves the current state unchanged.
                if (qDFollowDetailBean != null && qDFollowDetailBean.getDynamic() != null) {
                    this.mTrendItem = qDFollowDetailBean;
                    this.mFollowItem = this.mTrendItem.getDynamic();
                    this.mAuditInfo = this.mTrendItem.getAuditInfo();
                    FollowFeedItem followFeedItem = this.mFollowItem;
                    if (!(followFeedItem == null || followFeedItem.getFollowData() == null)) {
                        this.type = this.mFollowItem.getFollowData().getType();
                        FollowUserModule userModule = this.mFollowItem.getUserModule();
                        // Follow status is re-evaluated only on refresh loads, not when later
                        // comment pages are appended.
                        if (userModule != null && z) {
                            // Logged-out viewers get the follow button, and the author never does.
                            // Any other viewer waits for queryFollow, which calls back into
                            // onQueryFollowResponse.
                            if (isLogin()) {
                                if (!isMaster()) {
                                    queryFollow(userModule.getUserId(), false);
                                } else {
                                    this.isShowFollow = false;
                                }
                            } else {
                                this.isShowFollow = true;
                            }
                        }
                    }
                    QDFollowDetailBean qDFollowDetailBean2 = this.mTrendItem;
                    if (qDFollowDetailBean2 != null) {
                        qDFollowDetailBean2.setCommentSortType(this.mSortType);
                        if (z2) {
                            // The server's cursor replaces the requested one, so later page
                            // requests continue from it.
                            this.mRequestCursorId = this.mTrendItem.getCursor();
                            // On the first page, when a positive cursor was requested but the
                            // server reports that it was not found there, a toast tells the user.
                            if (this.mPageIndex == 1 && this.mCursorId > 0 && this.mTrendItem.isFindCursorInFirstPage() == 0) {
                                QDToast.show(this, R.string.a89, 1);
                            }
                        }
                        if (!(this.mTrendItem.getDynamic() == null || this.mTrendItem.getDynamic().getFollowData() == null)) {
                            // Refreshes mSourceId, which is sent with the next getDetail, like and
                            // delete requests and is passed to the comment detail screen.
                            this.mSourceId = this.mTrendItem.getDynamic().getFollowData().getSourceId();
                        }
                    }
                    // A refresh replaces the comment list, while load-more pages are appended to
                    // it.
                    if (z) {
                        if (this.mAllCommentList == null) {
                            this.mAllCommentList = new ArrayList<>();
                        } else {
                            this.mAllCommentList.clear();
                        }
                    }
                    List<QDFollowCommentBean> list = qDFollowDetailBean.getCommentList();
                    // An empty page tells the refresh layout that there is nothing more to load.
                    // Otherwise the comments are adapted before being appended, so the list only
                    // ever holds prepared items.
                    if (list == null || list.size() <= 0) {
                        this.mQDRefreshLayout.setLoadMoreComplete(true);
                    } else {
                        generateList(list);
                        this.mAllCommentList.addAll(list);
                    }
                    bindView();
                    this.mQDRefreshLayout.setRefreshing(false);
                    // The page index advances only after a page has been bound; failed or
                    // empty-bodied responses leave it unchanged.
                    this.mPageIndex++;
                    AutoTracker.track(new AutoTrackerItem.Builder().setPn("MicroBlogTrendDetailActivity").setDid(Long.toString(this.type)).buildPage());
                }
            } else {
                // A non-zero code goes to the error view together with the server message.
                bindErrorView(i, serverResponse.message);
            }
        }
        AppMethodBeat.o(23036);
    }

    /**
     * On code 0 it toasts the server message, posts bus event 805 carrying mDetailId and closes
     * the screen. On any other code it only toasts the message.
     */
    private void onDeleteResponse(ServerResponse serverResponse) throws Exception {
        AppMethodBeat.i(22879);
        if (serverResponse.code == 0) {
            showToast(serverResponse.message);
            BaseParam baseParam = new BaseParam(805);
            baseParam.setArgs(new Object[]{Long.valueOf(this.mDetailId)});
            BusHolder.getBus().post(baseParam);
            finish();
        } else {
            showToast(serverResponse.message);
        }
        AppMethodBeat.o(22879);
    }

    private void onDeleteError(Throwable th) throws Exception {
        AppMethodBeat.i(22866);
        showToast(th.getMessage());
        AppMethodBeat.o(22866);
    }

    /**
     * i is the like status as it was before the request. For example, i = 0 posts event 803, sets
     * the status to 1 and shows the bottom bar as liked; i = 1 posts 804, sets the status to 0 and
     * shows it as not liked. The local z is never changed, so liked always equals i != 1.
     */
    private void onPraiseResponse(int i, ServerResponse serverResponse) throws Exception {
        AppMethodBeat.i(22850);
        if (serverResponse.code == 0) {
            boolean z = true;
            BaseParam baseParam = new BaseParam(i == 1 ? 804 : 803);
            baseParam.setArgs(new Object[]{Long.valueOf(this.mDetailId)});
            BusHolder.getBus().post(baseParam);
            // The toast appears only when the response carries a non-empty title.
            if (serverResponse.getData() != null && !TextUtils.isEmpty(((QDLikeBean) serverResponse.getData()).getTitle())) {
                showToast(((QDLikeBean) serverResponse.data).getTitle());
            }
            if (!(this.mFollowItem == null || this.mFollowItem.getInteractionModule() == null)) {
                this.mFollowItem.getInteractionModule().setLikeStatus(i == 0 ? 1 : 0);
            }
            this.mQDRefreshLayoutAdapter.notifyDataSetChanged();
            if (this.mFollowItem == null || this.mFollowItem.getInteractionModule() == null) {
                // This path passes the raw forward count, or "0" when there is no interaction
                // module. bindBottomView shows its own label in place of "0".
                bindBottomView(i == 1 ? false : z, "0");
            } else {
                bindBottomView(i == 1 ? false : z, String.valueOf(this.mFollowItem.getInteractionModule().getForwardCount()));
            }
        } else {
            showToast(serverResponse.message);
        }
        AppMethodBeat.o(22850);
    }

    /**
     * z asks to follow the author if the check shows no follow, and j is the author's id. If the
     * first list entry has isFavor 1, the button is hidden. Otherwise, with z set, the author is
     * followed (type 3); without it, the button is shown in the unfollowed state. A failed or
     * empty answer falls through and applies the current isShowFollow.
     */
    private void onQueryFollowResponse(boolean z, long j, ServerResponse serverResponse) throws Exception {
        List<QDFollowFavBean> followList;
        AppMethodBeat.i(22967);
        MicroBlogDetailViewAdapter microBlogDetailViewAdapter;
        if (serverResponse != null && serverResponse.code == ServerResponse.RESULT_OK) {
            QDFollowFavListBean qDFollowFavListBean = (QDFollowFavListBean) serverResponse.getData();
            if (qDFollowFavListBean != null && (followList = qDFollowFavListBean.getFollowList()) != null && followList.size() > 0) {
                if (followList.get(0).getIsFavor() == 1) {
                    this.isShowFollow = false;
                    microBlogDetailViewAdapter = this.mQDRefreshLayoutAdapter;
                    if (microBlogDetailViewAdapter != null) {
                        microBlogDetailViewAdapter.setShowFollow(false);
                        // The adapter is refreshed only when it has a header view.
                        if (this.mQDRefreshLayoutAdapter.getHeaderViewCount() > 0) {
                            this.mQDRefreshLayoutAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (z) {
                    followUser(j, false, 3);
                } else {
                    this.isShowFollow = true;
                    microBlogDetailViewAdapter = this.mQDRefreshLayoutAdapter;
                    if (microBlogDetailViewAdapter != null) {
                        microBlogDetailViewAdapter.setShowFollow(true);
                        this.mQDRefreshLayoutAdapter.setFollow(false);
                        if (this.mQDRefreshLayoutAdapter.getHeaderViewCount() > 0) {
                            this.mQDRefreshLayoutAdapter.notifyDataSetChanged();
                        }
                    }
                }
                AppMethodBeat.o(22967);
                return;
            }
        }
        // Reached when the response failed or held no follow entries.
        microBlogDetailViewAdapter = this.mQDRefreshLayoutAdapter;
        if (microBlogDetailViewAdapter != null) {
            microBlogDetailViewAdapter.setShowFollow(this.isShowFollow);
        }
        AppMethodBeat.o(22967);
    }

    /**
     * A failed check falls back to the isShowFollow already worked out by bindDetailResponse.
     */
    private void onQueryFollowError(Throwable th) throws Exception {
        AppMethodBeat.i(22943);
        MicroBlogDetailViewAdapter microBlogDetailViewAdapter = this.mQDRefreshLayoutAdapter;
        if (microBlogDetailViewAdapter != null) {
            microBlogDetailViewAdapter.setShowFollow(this.isShowFollow);
        }
        AppMethodBeat.o(22943);
    }

    /**
     * Scrolls by the y offset of the divider view inside the list's first visible child. A missing
     * list, child or divider throws inside the try block and is logged, so the scroll is simply
     * skipped.
     */
    private void smoothScrollToCommentDivider() {
        AppMethodBeat.i(22932);
        try {
            QDSuperRefreshLayout qDSuperRefreshLayout = this.mQDRefreshLayout;
            QDRecyclerView qDRecyclerView = qDSuperRefreshLayout == null ? null : qDSuperRefreshLayout.getQDRecycleView();
            if (qDRecyclerView != null) {
                qDRecyclerView.smoothScrollBy(0, (int) qDRecyclerView.getChildAt(0).findViewById(R.id.view_divider).getY());
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(22932);
    }

    /**
     * Only index 0 is handled; it is the single extra item that shareBlog may add. The author gets
     * delete and everyone else gets report. A logged-out user is sent to login, and the dialog
     * stays open.
     */
    private void onShareMoreItemClick(ShareDialogBuilder shareDialogBuilder, View view, ShareMoreItem shareMoreItem, int i) {
        AppMethodBeat.i(22909);
        // A rapid repeat click is ignored.
        if (ClickGuard.isRapidClick()) {
            AppMethodBeat.o(22909);
        } else if (i == 0) {
            if (!isLogin()) {
                login();
                AppMethodBeat.o(22909);
                return;
            }
            if (isMaster()) {
                deleteBlog();
            } else {
                reportBlog();
            }
            shareDialogBuilder.dismiss();
            AppMethodBeat.o(22909);
        } else {
            AppMethodBeat.o(22909);
        }
    }

    /**
     * While the post's audit status is 2, share channels cannot be chosen, and the audit toast
     * shows instead when it is non-empty.
     */
    private void onShareItemClick(ShareDialogBuilder shareDialogBuilder, ShareItem shareItem, int i) {
        AppMethodBeat.i(22893);
        if (!(this.mTrendItem == null || this.mFollowItem == null || this.mFollowItem.getAuditInfo() == null || this.mFollowItem.getAuditInfo().getAuditStatus() != 2)) {
            String auditToast = this.mFollowItem.getAuditInfo().getAuditToast();
            if (!TextUtils.isEmpty(auditToast)) {
                QDToast.show(this, auditToast, false);
            }
            AppMethodBeat.o(22893);
            return;
        }
        shareDialogBuilder.selectItem(i);
        AppMethodBeat.o(22893);
    }

    /**
     * Schedules one jump to the cursor comment 500 ms later, when there are comments and a
     * handler. It clears mAutoScroll in either case, so later binds never auto-scroll again.
     */
    private void autoScroll() {
        AppMethodBeat.i(22793);
        if (!(this.mAllCommentList == null || this.mAllCommentList.size() <= 0 || this.mHandler == null)) {
            this.mHandler.postDelayed(() -> scrollToCursorComment(), 500);
        }
        this.mAutoScroll = false;
        AppMethodBeat.o(22793);
    }

    /**
     * z is whether the post is liked and str is the forward count text. The like count is read
     * from mFollowItem and falls back to 0.
     */
    private void bindBottomView(boolean z, String str) {
        AppMethodBeat.i(22300);
        this.mBottomView.setVisibility(View.VISIBLE);
        long likeCount = (this.mFollowItem == null || this.mFollowItem.getInteractionModule() == null) ? 0L : this.mFollowItem.getInteractionModule().getLikeCount();
        this.mFavourLayout.setLikeInfo(z, likeCount, getString(R.string.d8h));
        // A count of exactly "0" is replaced by a text label, so the bar never shows a bare zero.
        String forwardText = "0".equals(str) ? getResources().getText(R.string.dc6).toString() : str;
        this.mForwardTv.setText(forwardText);
        // Resizes the like icon to 22 dp.
        resetBottomFavorIconWh(DensityUtil.dpToPx(22.0f));
        AppMethodBeat.o(22300);
    }

    /**
     * The adapter must exist before data is pushed into it, so setAdapter runs first. It is
     * created only once, so repeated binds reuse it.
     */
    private void bindView() {
        AppMethodBeat.i(22637);
        boolean z = false;
        this.mQDRefreshLayout.setRefreshing(false);
        this.mQDRefreshLayout.setIsEmpty(false);
        setAdapter();
        if (this.mTrendItem != null) {
            this.mBottomView.setVisibility(View.VISIBLE);
            String valueOf;
            if (this.mTrendItem.getDynamic() == null || this.mTrendItem.getDynamic().getInteractionModule() == null) {
                valueOf = "0";
            } else {
                // A like status of 1 means liked, and the forward count is formatted for display.
                z = this.mTrendItem.getDynamic().getInteractionModule().getLikeStatus() == 1;
                valueOf = NumberFormatter.formatChinese(this.mTrendItem.getDynamic().getInteractionModule().getForwardCount());
            }
            bindBottomView(z, valueOf);
            if (this.mAllCommentList != null) {
                this.mTrendItem.setCommentListSize(this.mAllCommentList.size());
                if (this.mTrendItem != null) {
                    if (this.mTrendItem.getDynamic() != null) {
                        this.mTrendItem.setCommentListSize(this.mAllCommentList.size());
                    }
                }
            }
        }
        // Passes the follow flag only once the author's user module is known.
        if (!(this.mFollowItem == null || this.mFollowItem.getUserModule() == null || this.mQDRefreshLayoutAdapter == null)) {
            this.mQDRefreshLayoutAdapter.setShowFollow(this.isShowFollow);
        }
        // The adapter gets data only when the post, its feed item and the comment list all exist.
        if (!(this.mTrendItem == null || this.mFollowItem == null || this.mAllCommentList == null)) {
            this.mQDRefreshLayoutAdapter.setDataSet(this.mTrendItem, this.mFollowItem, this.mAllCommentList);
            this.mQDRefreshLayoutAdapter.notifyDataSetChanged();
        }
        // mAutoScroll is cleared inside autoScroll, so this runs at most once.
        if (this.mAutoScroll) {
            autoScroll();
        }
        AppMethodBeat.o(22637);
    }

    /**
     * Asks for confirmation first. Only the right button goes on to the delete request in
     * confirmDeleteBlog.
     */
    @SuppressLint({"CheckResult"})
    private void deleteBlog() {
        AppMethodBeat.i(22747);
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);
        builder.setTitle(getString(R.string.c5x));
        builder.setLeftText(getString(R.string.btf));
        builder.setRightText(getString(R.string.c5e));
        builder.setRightListener((dialogInterface, i) -> confirmDeleteBlog(dialogInterface, i));
        builder.create(true).show();
        AppMethodBeat.o(22747);
    }

    /**
     * isFollow is the state shown before the request: after success, types 1 and 2 display
     * !isFollow, and after an error, type 2 displays isFollow again. Type 3 comes from the
     * post-login check and always ends showing followed. A logged-out user is sent to login
     * instead.
     */
    private void followUser(long userId, boolean isFollow, int followType) {
        AppMethodBeat.i(22575);
        if (!isLogin()) {
            // isClickLogin lets onActivityResult pick this flow back up: after a successful login
            // it calls queryFollow with follow-if-needed set.
            this.isClickLogin = true;
            NavigationHelper.openLoginForResult(this);
            AppMethodBeat.o(22575);
            return;
        }
        // Marked busy before the request; every callback, and the branch without a user module,
        // clears it again.
        this.isRequesting = true;
        if (this.mFollowItem != null && this.mFollowItem.getUserModule() != null) {
            MicroBlogApi.a(this, userId, isFollow, new QDHttpCallbackForData() {
                @Override
                public void onError(int i, String str) {
                    AppMethodBeat.i(23283);
                    MicroBlogTrendDetailActivity.this.isRequesting = false;
                    if (followType != 1 && followType == 2) {
                        MicroBlogTrendDetailActivity.this.mQDRefreshLayoutAdapter.setFollow(isFollow);
                        if (MicroBlogTrendDetailActivity.this.mQDRefreshLayoutAdapter.getHeaderViewCount() > 0) {
                            MicroBlogTrendDetailActivity.this.mQDRefreshLayoutAdapter.notifyDataSetChanged();
                        }
                    }
                    AppMethodBeat.o(23283);
                }

                @Override
                public void onSuccess(Object obj, String str, int i) {
                    AppMethodBeat.i(23288);
                    // The untyped callback forwards to the JSONObject overload below by casting.
                    onSuccess((JSONObject) obj, str, i);
                    AppMethodBeat.o(23288);
                }

                public void onSuccess(JSONObject jSONObject, String str, int i) {
                    AppMethodBeat.i(23269);
                    MicroBlogTrendDetailActivity.this.isRequesting = false;
                    if (followType == 1) {
                        MicroBlogTrendDetailActivity.this.mQDRefreshLayoutAdapter.setFollow(!isFollow);
                        if (MicroBlogTrendDetailActivity.this.mQDRefreshLayoutAdapter.getHeaderViewCount() > 0) {
                            MicroBlogTrendDetailActivity.this.mQDRefreshLayoutAdapter.notifyDataSetChanged();
                        }
                    } else if (followType == 2) {
                        MicroBlogTrendDetailActivity.this.mQDRefreshLayoutAdapter.setFollow(!isFollow);
                    } else {
                        MicroBlogTrendDetailActivity.this.mQDRefreshLayoutAdapter.setFollow(true);
                        if (MicroBlogTrendDetailActivity.this.mQDRefreshLayoutAdapter.getHeaderViewCount() > 0) {
                            MicroBlogTrendDetailActivity.this.mQDRefreshLayoutAdapter.notifyDataSetChanged();
                        }
                    }
                    AppMethodBeat.o(23269);
                }
            });
        } else {
            // Without an author module no request is sent, and only the busy flag and the type 2
            // display are reset.
            this.isRequesting = false;
            if (followType != 1 && followType == 2) {
                this.mQDRefreshLayoutAdapter.setFollow(isFollow);
                if (this.mQDRefreshLayoutAdapter.getHeaderViewCount() > 0) {
                    this.mQDRefreshLayoutAdapter.notifyDataSetChanged();
                }
            }
        }
        AppMethodBeat.o(22575);
    }

    /**
     * Prepares each comment in place. It copies rich content into the body, the reply count into
     * the comment count and the user info into the user fields, and stamps this screen's simple
     * name and the dynamic type. Image and reply lists are built last, after the body is set.
     * Comments without user info keep their existing user fields.
     */
    private void generateList(List<QDFollowCommentBean> list) {
        AppMethodBeat.i(22592);
        if (list != null) {
            for (QDFollowCommentBean qDFollowCommentBean : list) {
                qDFollowCommentBean.setFromInfo(MicroBlogTrendDetailActivity.class.getSimpleName());
                qDFollowCommentBean.setDynamicType((int) this.type);
                qDFollowCommentBean.setBody(qDFollowCommentBean.getRichContent());
                qDFollowCommentBean.setCommentCount(qDFollowCommentBean.getReplyCount());
                if (qDFollowCommentBean.getUserInfo() != null) {
                    qDFollowCommentBean.setUserId(qDFollowCommentBean.getUserInfo().getUserId());
                    qDFollowCommentBean.setUserName(qDFollowCommentBean.getUserInfo().getName());
                    qDFollowCommentBean.setUserIcon(qDFollowCommentBean.getUserInfo().getHeadImage());
                    qDFollowCommentBean.setUserIconFrameId(qDFollowCommentBean.getUserInfo().getFrameId());
                    qDFollowCommentBean.setUserIconFrameUrl(qDFollowCommentBean.getUserInfo().getFrameUrl());
                    qDFollowCommentBean.setUserTagList(qDFollowCommentBean.getUserInfo().getUserTitles());
                }
                qDFollowCommentBean.generateImageList();
                qDFollowCommentBean.generateReplyList();
            }
        }
        AppMethodBeat.o(22592);
    }

    /**
     * Reads an event's args as {post id, comment id}, counting any value that is not a Long as 0.
     * For example, {mDetailId, 42L} returns findVisibleItemById(42), while another post id, a
     * comment id of 0 or fewer than two args return null.
     */
    private QDFollowCommentBean getHandleEventCommentItem(BaseParam baseParam) {
        AppMethodBeat.i(22493);
        if (baseParam == null) {
            AppMethodBeat.o(22493);
            return null;
        }
        Object[] args = baseParam.getArgs();
        if (args == null || args.length < 2) {
            AppMethodBeat.o(22493);
            return null;
        }
        long j;
        long longValue = args[0] instanceof Long ? ((Long) args[0]).longValue() : 0;
        if (args[1] instanceof Long) {
            j = ((Long) args[1]).longValue();
        } else {
            j = 0;
        }
        if (longValue == this.mDetailId && j > 0) {
            QDFollowCommentBean findVisibleItemById = findVisibleItemById(j);
            AppMethodBeat.o(22493);
            return findVisibleItemById;
        }
        AppMethodBeat.o(22493);
        return null;
    }

    /**
     * A null comment opens nothing. Otherwise the comment detail screen gets the post id, comment
     * id and source id, with -1 for the last argument.
     */
    private void openCommentDetailActivity(QDFollowCommentBean qDFollowCommentBean) {
        AppMethodBeat.i(22404);
        if (qDFollowCommentBean != null) {
            DynamicCommentDetailActivity.start(this, this.mDetailId, qDFollowCommentBean.getId(), this.mSourceId, -1L);
        }
        AppMethodBeat.o(22404);
    }

    /**
     * Sends the opposite of the current like status: 0 sends 1, and anything else sends 0. The old
     * status is captured for onPraiseResponse. The click is tracked as soon as the request is
     * sent, whatever the result.
     */
    @SuppressLint({"CheckResult"})
    private void praiseTrend() {
        AppMethodBeat.i(22774);
        // Nothing is sent before the post has loaded, and a logged-out user goes to login instead.
        if (this.mTrendItem == null) {
            AppMethodBeat.o(22774);
            return;
        }
        if (!isLogin()) {
            login();
            AppMethodBeat.o(22774);
            return;
        }
        int likeStatus;
        if (this.mFollowItem != null && this.mFollowItem.getInteractionModule() != null) {
            likeStatus = this.mFollowItem.getInteractionModule().getLikeStatus();
        } else {
            likeStatus = 0;
        }
        DynamicApi2 serviceW = RetrofitManager.getDynamicApi2();
        long j = this.mSourceId;
        long j2 = this.mDetailId;
        int i = likeStatus == 0 ? 1 : 0;
        serviceW.likeDynamicWithResource(610, j, j2, i, 0L).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(serverResponse -> onPraiseResponse(likeStatus, serverResponse), th -> showToast(th.getMessage()));
        AutoTracker.track(new AutoTrackerItem.Builder().setPn(getTag()).setDt("15").setDid(Long.toString(this.type)).setBtn("layoutFavored").buildClick());
        AppMethodBeat.o(22774);
    }

    @SuppressLint({"CheckResult"})
    private void queryFollow(long j, boolean z) {
        AppMethodBeat.i(22548);
        // Checks whether the current user follows user j. The subscription is tied to the activity
        // lifecycle, and results arrive on the main thread.
        RetrofitManager.getDynamicApi2().checkFavor(QDUserManager.getInstance().getUserId(), Long.toString(j)).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(serverResponse -> onQueryFollowResponse(z, j, serverResponse), th -> onQueryFollowError(th));
        AppMethodBeat.o(22548);
    }

    /**
     * Removes the comment named by a bus event. ArrayList.remove(Object) drops the first element
     * equal to the found item, and the adapter is then refreshed.
     */
    private void removeCommentItem(BaseParam baseParam) {
        AppMethodBeat.i(22464);
        QDFollowCommentBean handleEventCommentItem = getHandleEventCommentItem(baseParam);
        if (handleEventCommentItem != null) {
            ArrayList<QDFollowCommentBean> arrayList = this.mAllCommentList;
            if (arrayList != null) {
                arrayList.remove(handleEventCommentItem);
                RecyclerView.Adapter recyclerViewAdapter = this.mQDRefreshLayoutAdapter;
                if (recyclerViewAdapter != null) {
                    recyclerViewAdapter.notifyDataSetChanged();
                }
            }
        }
        AppMethodBeat.o(22464);
    }

    /**
     * Opens the report page only when the detail supplies a non-empty report URL.
     */
    private void reportBlog() {
        AppMethodBeat.i(22733);
        if (!(this.mTrendItem == null || TextUtils.isEmpty(this.mTrendItem.getReportUrl()))) {
            new ReportH5Util(this).openReportUrl(this.mTrendItem.getReportUrl());
        }
        AppMethodBeat.o(22733);
    }

    /**
     * Sets the like icon to a square of side i and moves the difference into left padding. For
     * example, going from width 30 to 22 gives padding max(4, 0) = 4, while a width of 20 gives
     * max(-1, 0) = 0. When the width already equals i, nothing changes, so repeated calls are
     * no-ops.
     */
    private void resetBottomFavorIconWh(int i) {
        AppMethodBeat.i(22318);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((ImageView) this.mFavourLayout.findViewById(R.id.iv_favour)).getLayoutParams();
        int i2 = layoutParams.width;
        if (i2 != i) {
            layoutParams.width = i;
            layoutParams.height = i;
            this.mFavourLayout.setPadding(Math.max((i2 - i) / 2, 0), 0, 0, 0);
        }
        AppMethodBeat.o(22318);
    }

    private void scrollToCommentArea() {
        AppMethodBeat.i(22682);
        // The flag is cleared before scheduling, so the header callback scrolls only once.
        this.mScrollToCommentArea = false;
        this.mHandler.postDelayed(() -> smoothScrollToCommentDivider(), 500);
        AppMethodBeat.o(22682);
    }

    /**
     * z adds the delete or report entry to the dialog. The toolbar's more button passes true and
     * the bottom share button passes false; the audit check happens only on the bottom-button path
     * in onClick. Nothing opens before the detail supplies share info.
     */
    private void shareBlog(boolean z) {
        ShareInfo shareInfo;
        AppMethodBeat.i(22724);
        if (this.mTrendItem == null) {
            shareInfo = null;
        } else {
            shareInfo = this.mTrendItem.getShareInfo();
        }
        if (shareInfo == null) {
            AppMethodBeat.o(22724);
            return;
        }
        ShareItem followToShareItem = ShareItemFactory.followToShareItem(shareInfo, 5);
        ShareDialogBuilder shareDialogBuilder = new ShareDialogBuilder(this, followToShareItem, true);
        List<ShareMoreItem> arrayList = new ArrayList<>();
        if (z) {
            arrayList.add(isMaster() ? new ShareMoreItem(R.drawable.vector_shanchu, getString(R.string.c5e)) : new ShareMoreItem(R.drawable.vector_share_report, getString(R.string.c0f)));
        }
        shareDialogBuilder.setExtraItems(arrayList);
        shareDialogBuilder.setShareExtraItemClickListener((view, shareMoreItem, i) -> onShareMoreItemClick(shareDialogBuilder, view, shareMoreItem, i));
        shareDialogBuilder.setShareItemClickListener((shareItem, i) -> onShareItemClick(shareDialogBuilder, shareItem, i));
        // A failure to show the dialog is logged rather than thrown.
        try {
            shareDialogBuilder.show();
        } catch (Exception e) {
            Logger.exception(e);
        }
        // Tracking needs the post's follow data.
        if (!(this.mFollowItem == null || this.mFollowItem.getFollowData() == null)) {
            AutoTracker.track(new AutoTrackerItem.Builder().setPn(getTag()).setDt("15").setDid(String.valueOf(this.type)).setBtn("ivShare").buildClick());
        }
        AppMethodBeat.o(22724);
    }

    /**
     * For an event about a visible comment of this post, an Integer third arg of 1 marks the
     * comment liked, and any other Integer marks it not liked. The list is refreshed even when
     * that arg is missing.
     */
    private void updateCommentStatus(BaseParam baseParam) {
        AppMethodBeat.i(22480);
        UGCBaseItem handleEventCommentItem = getHandleEventCommentItem(baseParam);
        if (handleEventCommentItem != null) {
            Object[] args = baseParam.getArgs();
            if (args != null && args.length >= 3 && (args[2] instanceof Integer)) {
                handleEventCommentItem.setLiked(((Integer) args[2]).intValue() == 1);
            }
            RecyclerView.Adapter recyclerViewAdapter = this.mQDRefreshLayoutAdapter;
            if (recyclerViewAdapter != null) {
                recyclerViewAdapter.notifyDataSetChanged();
            }
        }
        AppMethodBeat.o(22480);
    }

    // Scrolls the list so that the comment matching the cursor id sits near the top.
    private void scrollToCursorComment() {
        // When no comment id equals mCursorId, position stays 0. The target row is placed 100 dp
        // below the top, and only LinearLayoutManager lists are scrolled.
        AppMethodBeat.i(22816);
        int position = 0;
        try {
            for (int i = 0; i < this.mAllCommentList.size(); i++) {
                UGCBaseItem item = this.mAllCommentList.get(i);
                if (item != null && item.getId() == this.mCursorId) {
                    position = i;
                    break;
                }
            }
            QDSuperRefreshLayout qDSuperRefreshLayout = this.mQDRefreshLayout;
            RecyclerView recyclerView = qDSuperRefreshLayout == null ? null : qDSuperRefreshLayout.getQDRecycleView();
            if (recyclerView != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, DensityUtil.dpToPx(100.0f));
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(22816);
    }

    /**
     * Deletes the post by id and source id. The result goes to onDeleteResponse on the main thread
     * and is bound to the lifecycle.
     */
    private void confirmDeleteBlog(DialogInterface dialogInterface, int i) {
        AppMethodBeat.i(22862);
        RetrofitManager.getDynamicApi2().deleteDynamic(this.mDetailId, this.mSourceId, 1).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(serverResponse -> onDeleteResponse(serverResponse), th -> onDeleteError(th));
        AppMethodBeat.o(22862);
    }

    /**
     * The toolbar's more button opens the share dialog with the delete or report entry.
     */
    private void onMoreButtonClick(View view) {
        AppMethodBeat.i(23041);
        shareBlog(true);
        AppClickTracker.trackView(view);
        AppMethodBeat.o(23041);
    }

    /**
     * When the post is loaded and hotRecommend is 1, the caller gets RESULT_OK (-1) along with the
     * author's id and the post id.
     */
    @Override
    public void finish() {
        AppMethodBeat.i(22664);
        if (this.mFollowItem != null && this.hotRecommend == 1) {
            Intent intent = new Intent();
            intent.putExtra("recommendUserId", this.mFollowItem.getUserModule().getUserId());
            intent.putExtra("postId", this.mFollowItem.getFollowData().getId());
            setResult(-1, intent);
        }
        super.finish();
        AppMethodBeat.o(22664);
    }

    /**
     * A view's comment is found from its Integer position tag. A null view, or a tag that is
     * missing or not an Integer, gives null.
     */
    @Override
    protected QDFollowCommentBean getClickedCommentItem(View view) {
        AppMethodBeat.i(22418);
        if (view == null) {
            AppMethodBeat.o(22418);
            return null;
        } else if (view.getTag(R.id.interaction_item_position) == null || !(view.getTag(R.id.interaction_item_position) instanceof Integer)) {
            AppMethodBeat.o(22418);
            return null;
        } else {
            QDFollowCommentBean commentByIdex = getCommentByIdex(((Integer) view.getTag(R.id.interaction_item_position)).intValue());
            AppMethodBeat.o(22418);
            return commentByIdex;
        }
    }

    @Override
    public String getType() {
        AppMethodBeat.i(22351);
        String l = Long.toString(this.type);
        AppMethodBeat.o(22351);
        return l;
    }

    /**
     * Dispatches bus events by type: 800 may show the push notify dialog, 806 removes a comment,
     * 808 updates a comment's like state, 812 and 813 follow or unfollow the author as type 2, and
     * 869 opens a meme preview. Other types are ignored.
     */
    @Subscribe
    public void handleEvent(BaseParam baseParam) {
        AppMethodBeat.i(22453);
        if (baseParam == null) {
            AppMethodBeat.o(22453);
            return;
        }
        int type = baseParam.getType();
        if (type != 800) {
            if (type != 806) {
                if (type != 808) {
                    if (type != 869) {
                        if (type != 812) {
                            if (type == 813) {
                                Object[] args = baseParam.getArgs();
                                if (args != null && args.length >= 1) {
                                    // args[0] must be a Long here, because the cast is not
                                    // checked.
                                    followUser(((Long) args[0]).longValue(), true, 2);
                                }
                            }
                        } else {
                            Object[] args2 = baseParam.getArgs();
                            if (args2 != null && args2.length >= 1) {
                                followUser(((Long) args2[0]).longValue(), false, 2);
                            }
                        }
                    } else if (MicroBlogTrendDetailActivity.class.getSimpleName().equals(baseParam.getDatabase())) {
                        Object[] args3 = baseParam.getArgs();
                        try {
                            // Expects {Long, Long, String}. A cast failure or missing arg is
                            // caught and printed.
                            MemePreviewActivity.start(this, 0L, ((Long) args3[0]).longValue(), ((Long) args3[1]).longValue(), (String) args3[2]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    updateCommentStatus(baseParam);
                }
            } else {
                removeCommentItem(baseParam);
            }
        } else {
            PushNotifyHelper.tryShowSceneNotifyDialog(3, this, 0L);
        }
        AppMethodBeat.o(22453);
    }

    /**
     * Inflates the shared bottom layout into layoutBottom and hides three of its icons. The like
     * layout is re-identified as layoutFavored so that onClick routes it to praiseTrend. The
     * forward area is made visible, and its counter is kept for bindBottomView.
     */
    @Override
    protected void initBottomView() {
        AppMethodBeat.i(22267);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.layoutBottom);
        this.mBottomView = LayoutInflater.from(this).inflate(R.layout.circle_postdetail_bottom_layout, frameLayout, true);
        this.mBottomView.setMinimumHeight(DensityUtil.dpToPx(49.0f));
        this.mBottomView.findViewById(R.id.ivFav).setVisibility(View.GONE);
        this.mBottomView.findViewById(R.id.ivShare).setVisibility(View.GONE);
        this.mBottomView.findViewById(R.id.ivIcon).setVisibility(View.GONE);
        this.mBottomDeliverView = (LinearLayout) this.mBottomView.findViewById(R.id.layoutBottomInput);
        ((TextView) this.mBottomDeliverView.findViewById(R.id.tvText)).setText(getString(R.string.bu3));
        this.mFavourLayout = (FavourLayout) this.mBottomView.findViewById(R.id.layoutLike);
        this.mFavourLayout.setId(R.id.layoutFavored);
        this.mBottomDeliverView.setOnClickListener(this);
        this.mFavourLayout.setOnClickListener(this);
        View findViewById = this.mBottomView.findViewById(R.id.layoutForward);
        findViewById.setVisibility(View.VISIBLE);
        this.mForwardTv = (TextView) this.mBottomView.findViewById(R.id.forwardCount);
        findViewById.setOnClickListener(this);
        AppMethodBeat.o(22267);
    }

    @Override
    protected void initField() {
        AppMethodBeat.i(22233);
        // The base defaults are set first, so the detail type 0 and sort type 1 assigned here take
        // precedence.
        super.initField();
        this.mDetailType = 0;
        this.mSortType = 1;
        AppMethodBeat.o(22233);
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(22238);
        super.initView();
        setTitle(getString(R.string.afu));
        // The toolbar's right button opens the share dialog with the extra delete or report entry.
        setRightButton(R.drawable.vector_gengduo, R.color.a2a, view -> onMoreButtonClick(view));
        AppMethodBeat.o(22238);
    }

    /**
     * True only once a post is loaded and its author's id equals the current user's id. Before
     * load it is false, so the share dialog offers report rather than delete.
     */
    @Override
    protected boolean isMaster() {
        boolean z = false;
        AppMethodBeat.i(22779);
        if (!(this.mTrendItem == null || this.mFollowItem == null || this.mFollowItem.getUserModule() == null || this.mFollowItem.getUserModule().getUserId() != QDUserManager.getInstance().getUserId())) {
            z = true;
        }
        AppMethodBeat.o(22779);
        return z;
    }

    @Override
    public boolean isRequest() {
        return this.isRequesting;
    }

    @Override
    @SuppressLint({"CheckResult"})
    protected void loadData(boolean z, boolean z2) {
        AppMethodBeat.i(22535);
        if (z) {
            if (z2) {
                this.mRequestCursorId = this.mCursorId;
            } else {
                MicroBlogDetailViewAdapter microBlogDetailViewAdapter = this.mQDRefreshLayoutAdapter;
                if (microBlogDetailViewAdapter != null) {
                    microBlogDetailViewAdapter.clearCursor();
                }
                this.mCursorId = -1;
            }
            this.mPageIndex = 1;
            this.mQDRefreshLayout.setLoadMoreComplete(false);
        }
        if (NetworkUtils2.isNetworkAvailable()) {
            // A failed request stops refreshing; it shows the full-page error when nothing is
            // loaded yet and a toast otherwise.
            RetrofitManager.getDynamicApi2().getDetail(this.mDetailId, this.mSortType, this.mPageIndex, 20, z2 ? 1 : 0, Long.toString(this.mRequestCursorId), this.mSourceId).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(serverResponse -> bindDetailResponse(z, z2, serverResponse), th -> {
                this.mQDRefreshLayout.setRefreshing(false);
                if (this.mTrendItem == null) {
                    this.mQDRefreshLayout.setLoadingError(th.getMessage());
                } else {
                    showToast(th.getMessage());
                }
            });
            AppMethodBeat.o(22535);
            return;
        }
        // Without a network, the full-page error shows only when nothing at all is loaded;
        // otherwise a toast appears.
        if (this.mTrendItem == null) {
            ArrayList<QDFollowCommentBean> collection = this.mAllCommentList;
            if (collection == null || collection.size() < 1) {
                this.mQDRefreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
            } else {
                showToast(ErrorCode.getResultMessage(-10004));
            }
        } else {
            showToast(ErrorCode.getResultMessage(-10004));
        }
        AppMethodBeat.o(22535);
    }

    @Override
    protected void notifyDataSetChanged() {
        AppMethodBeat.i(22687);
        if (this.mQDRefreshLayoutAdapter != null) {
            this.mQDRefreshLayoutAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(22687);
    }

    /**
     * Handles request 100 only when the login was started by followUser. On RESULT_OK (-1) it
     * re-checks the follow state and follows if needed; otherwise it only refreshes the list.
     */
    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        AppMethodBeat.i(22558);
        super.onActivityResult(i, i2, intent);
        if (i == 100) {
            if (!this.isClickLogin) {
                AppMethodBeat.o(22558);
                return;
            }
            this.isClickLogin = false;
            if (i2 == -1) {
                if (!(this.mFollowItem == null || this.mFollowItem.getUserModule() == null)) {
                    queryFollow(this.mFollowItem.getUserModule().getUserId(), true);
                }
            } else {
                this.mQDRefreshLayoutAdapter.notifyDataSetChanged();
            }
        }
        AppMethodBeat.o(22558);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(22349);
        // Rapid repeat clicks are tracked but not handled.
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackView(view);
            AppMethodBeat.o(22349);
            return;
        }
        switch (view.getId()) {
            case R.id.ivCommentSort:
                if (!(this.mTrendItem == null || this.mTrendItem.getDynamic() == null)) {
                    // The detail bean toggles its own sort type from the current one, the new
                    // value is read back, and comments reload from page 1.
                    this.mTrendItem.changeCommentSortType(this.mSortType);
                    this.mSortType = this.mTrendItem.getCommentSortType();
                    loadData(true, false);
                }
                break;
            case R.id.ivShare:
                // Sharing is blocked while the audit status is 2, with the audit toast shown when
                // it is non-empty.
                if (!(this.mTrendItem == null || this.mFollowItem == null || this.mFollowItem.getAuditInfo() == null || this.mFollowItem.getAuditInfo().getAuditStatus() != 2)) {
                    String auditToast = this.mFollowItem.getAuditInfo().getAuditToast();
                    if (!TextUtils.isEmpty(auditToast)) {
                        QDToast.show(this, auditToast, false);
                    }
                    break;
                }
                shareBlog(false);
                break;
            case R.id.layoutBottomInput:
                openDeliverActivity();
                break;
            case R.id.layoutFavored:
            case R.id.tvFavored:
                praiseTrend();
                break;
            case R.id.layoutForward:
                if (!(this.mTrendItem == null || this.mTrendItem.getDynamic() == null)) {
                    // The forward screen receives the post as a JSON share entry together with
                    // this screen's name.
                    DynamicShareEntry dynamicShareEntry = DynamicForwardUtil.getDynamicShareEntry(this.mTrendItem.getDynamic());
                    QDUserDynamicPublishActivity.start(this, new Gson().toJson(dynamicShareEntry), MicroBlogTrendDetailActivity.class.getSimpleName());
                }
                break;
            case R.id.mGetMoreCommentBtn:
                // Reloads from the first page without locating a cursor.
                loadData(true, false);
                break;
            default:
                break;
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(22349);
    }

    /**
     * Content and root clicks both open the comment detail for the view's position tag.
     */
    public void onClickContentListener(View view, int i) {
        AppMethodBeat.i(22386);
        openCommentDetailActivity(getClickedCommentItem(view));
        AppMethodBeat.o(22386);
    }

    /**
     * i is the comment index in the list. The click is tracked only when a comment exists there.
     */
    @Override
    public void onClickFavorListener(FavourLayout favourLayout, int i) {
        AppMethodBeat.i(22382);
        QDFollowCommentBean commentByIdex = getCommentByIdex(i);
        if (commentByIdex != null) {
            praiseComment(commentByIdex);
            AutoTracker.track(new AutoTrackerItem.Builder().setPn(getTag()).setPdt("35").setPdid(String.valueOf(this.mDetailId)).setDt("28").setDid(String.valueOf(commentByIdex.getId())).setBtn("layoutLike").buildClick());
        }
        AppMethodBeat.o(22382);
    }

    /**
     * Tracked only when the view resolves to a comment.
     */
    @Override
    public void onClickReplyListener(View view, int i) {
        AppMethodBeat.i(22369);
        UGCBaseItem clickedCommentItem = getClickedCommentItem(view);
        if (clickedCommentItem != null) {
            openCommentDetailActivity(getClickedCommentItem(view));
            AutoTracker.track(new AutoTrackerItem.Builder().setPn(getTag()).setPdt("35").setPdid(String.valueOf(this.mDetailId)).setDt("28").setDid(String.valueOf(clickedCommentItem.getId())).setBtn("txtReplyCount").buildClick());
        }
        AppMethodBeat.o(22369);
    }

    @Override
    public void onClickRootListener(View view, int i) {
        AppMethodBeat.i(22391);
        openCommentDetailActivity(getClickedCommentItem(view));
        AppMethodBeat.o(22391);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        AppMethodBeat.i(22218);
        super.onCreate(bundle);
        // Registers for bus events; handleEvent receives them until onDestroy unregisters.
        BusHolder.getBus().register(this);
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(22218);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(22226);
        super.onDestroy();
        try {
            // An unregister failure is logged so that teardown still completes.
            BusHolder.getBus().unregister(this);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(22226);
    }

    /**
     * Long clicks are not consumed here, so they fall through to default handling.
     */
    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    @Override
    public boolean onLongClickContentListener(View view, int i) {
        return false;
    }

    public boolean onLongClickRootListener(View view, int i) {
        return false;
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(22641);
        super.onPause();
        // Leaving the screen stops every audio playback.
        QDAudioManager.INSTANCE.stopAllPlay();
        AppMethodBeat.o(22641);
    }

    /**
     * Builds the adapter on the first call only, so the cursor id it is given is fixed at that
     * moment. A header-bound listener that scrolls to the comment area is added only when that
     * scroll was requested and no cursor auto-scroll is pending, so the two scrolls never both
     * run.
     */
    @Override
    protected void setAdapter() {
        AppMethodBeat.i(22676);
        if (this.mQDRefreshLayoutAdapter == null) {
            this.mQDRefreshLayoutAdapter = new MicroBlogDetailViewAdapter(this, this, this, this, this.mCursorId);
            if (!this.mAutoScroll && this.mScrollToCommentArea) {
                this.mQDRefreshLayoutAdapter.setBindHeaderOver(new MicroBlogDetailViewAdapter.HeaderBindOverListener() {
                    @Override
                    public void onBindHeaderOver() {
                        AppMethodBeat.i(23201);
                        if (MicroBlogTrendDetailActivity.this.mFollowItem != null && MicroBlogTrendDetailActivity.this.mScrollToCommentArea) {
                            MicroBlogTrendDetailActivity.this.scrollToCommentArea();
                        }
                        AppMethodBeat.o(23201);
                    }
                });
            }
            // The adapter reads the busy flag through this callback, so it must be registered
            // before the adapter is attached.
            this.mQDRefreshLayoutAdapter.setRequestStateCallback(this);
            this.mQDRefreshLayout.setAdapter(this.mQDRefreshLayoutAdapter);
        }
        AppMethodBeat.o(22676);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes the focus change to the Matrix trace library.
        AppMethodBeat.at(this, hasFocus);
    }
}
