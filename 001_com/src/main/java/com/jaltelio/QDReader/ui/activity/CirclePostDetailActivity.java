/*
 * Shows one circle post as a pull-to-refresh list of rich-text body rows, comments and ads, with a
 * follow toolbar and a bottom bar for liking, collecting, sharing and commenting. onCreate reads
 * the intent extras, builds the views and then calls checkTeenagerMode, which starts the first
 * load through the presenter. The presenter answers with onLoadDataSuccess or onLoadDataError; a
 * successful page is replaced or appended into mDetailItemList and pushed to the adapter by
 * bindData. mLoading stops loads from overlapping, and mPageIndex advances after each successful
 * page. An Otto subscriber keeps like, lock, delete and favour state in step with other screens,
 * and the option menus send admin actions to the presenter or to direct network calls.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.dialog.QDUIBottomSelectTagListDialog;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.bll.helper.QDInternalAdHelper;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.ChapterParam;
import com.jaltelio.QDReader.component.api.BookShelfApi;
import com.jaltelio.QDReader.component.api.CircleApi;
import com.jaltelio.QDReader.component.api.CommonApi;
import com.jaltelio.QDReader.component.api.MicroBlogApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.recyclerview.stickyheader.StickyHeaderDecoration;
import com.jaltelio.QDReader.framework.widget.recyclerview.stickyheader.StickyHeaderTouchListener;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.AdEntity;
import com.jaltelio.QDReader.repository.entity.AddPostItem;
import com.jaltelio.QDReader.repository.entity.BitmapInfoItem;
import com.jaltelio.QDReader.repository.entity.CommonOpListItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.ShareMoreItem;
import com.jaltelio.QDReader.repository.entity.UserInfo;
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicShareEntry;
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavBean;
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavListBean;
import com.jaltelio.QDReader.repository.entity.richtext.RichTextItem;
import com.jaltelio.QDReader.repository.entity.richtext.base.UGCBaseItem;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleCardInfoBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostCategoryBean;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostDetailBean;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostMainBean;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.share.ShareUrlBuilder;
import com.jaltelio.QDReader.ui.activity.chapter.MemePreviewActivity;
import com.jaltelio.QDReader.ui.adapter.circle.CirclePostDetailAdapter;
import com.jaltelio.QDReader.ui.contract.ICirclePostDetailContract;
import com.jaltelio.QDReader.ui.contract.PostManagePresenter;
import com.jaltelio.QDReader.ui.dialog.CommonOpListDialog;
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder;
import com.jaltelio.QDReader.ui.dialog.TipDialogHelper;
import com.jaltelio.QDReader.ui.presenter.CirclePostDetailPresenter;
import com.jaltelio.QDReader.ui.view.AppraiseDialogHelper;
import com.jaltelio.QDReader.ui.view.FavourLayout;
import com.jaltelio.QDReader.ui.view.ad.BaseAdView;
import com.jaltelio.QDReader.ui.viewholder.QDUGCUiComponent;
import com.jaltelio.QDReader.ui.viewholder.richtext.RichTextContentBottomViewHolder;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.ui.widget.followtb.FollowToolbar;
import com.jaltelio.QDReader.ui.widget.followtb.RequestStateCallback;
import com.jaltelio.QDReader.util.QDForbidUtil;
import com.jaltelio.QDReader.util.RandomTips;
import com.jaltelio.QDReader.util.ReportH5Util;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.PushNotifyHelper;
import com.jaltelio.QDReader.util.ClipboardToastHelper;
import com.jaltelio.QDReader.util.ShareItemFactory;
import com.jaltelio.richtext.RichTextUtil;
import com.jaltelio.richtext.model.VideoInfo;
import com.squareup.otto.Subscribe;
import com.yw.baseutil.DeviceUtil2;

import app.skin.SkinManager2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CirclePostDetailActivity extends BaseActivity
        implements ICirclePostDetailContract.View, View.OnClickListener,
        RichTextContentBottomViewHolder.BottomActionListener,
        QDUGCUiComponent.ClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        QDSuperRefreshLayout.OnLoadMoreListener,
        Handler.Callback,
        StickyHeaderTouchListener.OnHeaderClickListener,
        RequestStateCallback {

    /**
     * Module name that marks an ad as fixed above the comments; addAdView attaches such an ad to
     * the type-9 row instead of inserting it as its own list row.
     */
    public static final String FIXED_ABOVE_OF_COMMENT_AD_MODULE_NAME = "postdetail";
    /**
     * Source tag written into bus events and share entries sent from here; handleCircleEvent
     * compares it so that like events this screen sent itself are skipped, and type 869 is handled
     * only when it matches.
     */
    private static final String eventSourceTag = "CirclePostDetailActivity";
    /**
     * Circle and post ids come from the intent and default to 0; checkTeenagerMode loads only when
     * both are positive and otherwise shows a permanent empty state.
     */
    private long mCircleId;
    private long mPostId;
    private int mPostType;
    private long mQDBookId;
    private int mQDBookType;
    private boolean mShowCard;
    /**
     * Set from the intent and cleared by autoScroll after its first use, so only one successful
     * load scrolls to the cursor comment.
     */
    private boolean mAutoScroll;
    /**
     * Compared with "MyCircleFavoriteListFragment" when the more menu decides whether to offer the
     * remove-from-collection entry.
     */
    private String mFromSource;
    private FollowToolbar mFollowToolbar;
    private QDSuperRefreshLayout mQDRefreshLayout;
    private CirclePostDetailAdapter mQDRefreshAdapter;

    /**
     * Latest detail response; null before the first success and again after an edit returns.
     * onLoadDataError uses its null state to tell a failed first load from a failed refresh.
     */
    private PostDetailBean mDetailBean;
    /**
     * Rows handed to the adapter. Page 1 replaces the list and later pages append to it; bindData
     * may then trim rows and insert ad rows into this same list in place.
     */
    private ArrayList<RichTextItem> mDetailItemList;
    /**
     * One-based page sent to the presenter; loads with reloadPage reset it to 1 and each
     * successful page increments it after binding.
     */
    private int mPageIndex;
    /**
     * True from the moment a request is sent until stopLoading runs in a callback; both load
     * methods return early while it is set, so repeated pulls send one request.
     */
    private boolean mLoading;
    private ActivityHandler mHandler;
    private PostManagePresenter mPresenter;
    /**
     * True while a follow request is in flight; exposed through isRequest for the
     * RequestStateCallback consumers.
     */
    private boolean isRequesting = false;
    /**
     * Whether the follow button should show; set from the login state and the author check in
     * onLoadDataSuccess and read when binding the toolbar and adapter.
     */
    private boolean isShowFollow = false;
    /**
     * Comment id to jump to, or -1 when the intent has none. A positive value selects cursor
     * loading; loadData resets it to -1, so after any plain load later pages are fetched by page
     * number.
     */
    private long mCursorId;
    private PostMainBean mPostBean;
    private CircleCardInfoBean mCardInfoBean;
    private String mPostTitleStr;
    private FavourLayout mFavourLayout;
    private View mBottomLayout;
    /**
     * Scroll threshold in pixels, computed once on the first non-empty page, from the card height
     * plus the heights of rows up to and including the author row; onScrolled compares the scroll
     * offset with it.
     */
    private int mOffset = 0;
    /**
     * Adapter position of the author row (type 11), or -1 until a page containing it arrives;
     * onScrolled does nothing while it is -1.
     */
    private int currentAuthorPos = -1;
    /**
     * Marks a login opened from a follow tap, so the login result (request 100) re-queries the
     * follow state and completes the follow.
     */
    private boolean isLoginClick = false;
    private boolean isFromActionUrl = false;
    /**
     * 0 after a successful load, the server code after a failed one, and -404 when the ids are
     * invalid; the more menu reads it to choose the share and remove-from-collection entries.
     */
    private int errorCode;
    /**
     * Last sort chosen; loadData overwrites it only when given a sort of 0 or more.
     */
    private int mSortType;
    private ImageView mBottomShareIv;
    private ImageView mBottomFavIv;

    private static final String POST_DETAIL_AD_POSITION = "android_circle_info";

    /**
     * Chooses the first action after the views exist: a teenager-mode error view, a cursor load
     * when a comment id was passed, a plain first-page load, or an empty state when the ids are
     * missing.
     */
    @Override
    public void checkTeenagerMode() {
        if (isTeenagerModeOn()) {
            showTeenagerErrorView(getString(R.string.cgr));
        } else if (mCircleId > 0 && mPostId > 0) {
            if (mCursorId > 0) {
                loadDataWithCursor(true, true);
            } else {
                loadData(true, true);
            }
        } else {
            // Missing ids leave nothing to fetch, so the list is locked into its empty view with
            // refresh, load more and focus turned off, and errorCode is set to -404 so the more
            // menu treats the post as gone.
            mQDRefreshLayout.setIsEmpty(true);
            mQDRefreshLayout.setEmptyIconAndText(getString(R.string.a5x), R.drawable.at0, false);
            mQDRefreshLayout.setRefreshEnable(false);
            mQDRefreshLayout.setLoadMoreEnable(false);
            mQDRefreshLayout.clearFocus();
            mQDRefreshLayout.setFocusable(false);
            mQDRefreshLayout.setFocusableInTouchMode(false);
            notifyDataSetChanged();
            errorCode = -404;
        }
    }

    /**
     * Otto subscriber registered in onCreate. For ChapterParam the chapter id slot carries the
     * circle id and the position slot the post id, the same layout updateFavorStatus uses when it
     * posts. Events for this circle are sorted by type; like events for this post from other
     * screens update the basic-info row; type 869 from this screen opens a meme preview. Other
     * events of type 812 or 813 change the follow state of the user in args[0].
     */
    @Subscribe
    public void handleCircleEvent(com.jaltelio.QDReader.bus.BaseParam event) {
        if (event instanceof ChapterParam) {
            ChapterParam bus = (ChapterParam) event;
            if (bus != null && bus.getChapterId() == mCircleId) {
                switch (bus.getType()) {
                    // Type 855 reloads only when it names this post, but the scene notify dialog
                    // is tried for any post in the circle.
                    case 855:
                        if (bus.getPosition() == mPostId) {
                            loadData(false, true);
                        }
                        PushNotifyHelper.tryShowSceneNotifyDialog(3, this, mQDBookId);
                        break;
                    // For types 856, 861 and 862 the offset slot carries a comment id, which
                    // handleDeleteEvent and handleFavorEvent look up among the visible rows.
                    case 856:
                        handleDeleteEvent(bus.getOffset());
                        break;
                    case 861:
                        handleFavorEvent(bus.getOffset(), true);
                        break;
                    case 862:
                        handleFavorEvent(bus.getOffset(), false);
                        break;
                    // Both lock types go to handleLockEvent, which sets locked for 867 and
                    // unlocked for 868.
                    case 867:
                    case 868:
                        handleLockEvent(bus);
                        break;
                    case 866:
                        reloadData(false);
                        break;
                    default:
                        break;
                }
            } else if (bus != null && bus.getPosition() == mPostId && !bus.getDatabase().equals(eventSourceTag)) {
                // 其他页面改变了本帖的点赞状态，同步过来
                RichTextItem item = getItemByType(9);
                switch (bus.getType()) {
                    case 859:
                        if (item != null && item.getBasicInfoItem() != null) {
                            item.getBasicInfoItem().setFavored(true);
                        }
                        // bindDotWidget(301, cancel) rebinds the bottom bar with liked equal to
                        // !cancel, so 859 shows the post as liked and 860 as not liked.
                        this.bindDotWidget(301, false);
                        break;
                    case 860:
                        if (item != null && item.getBasicInfoItem() != null) {
                            item.getBasicInfoItem().setFavored(false);
                        }
                        this.bindDotWidget(301, true);
                        break;
                    default:
                        break;

                }
            } else if (bus != null && bus.getType() == 869 && eventSourceTag.equals(bus.getDatabase())) {
                // The arguments are cast as two Long values and a String; a different shape throws
                // a cast or index exception, which is caught and printed, so no preview opens.
                Object[] args = bus.getArgs();
                try {
                    MemePreviewActivity.start(this, 0L, (Long) args[0], (Long) args[1], (String) args[2]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (event != null && (event.getType() == 812 || event.getType() == 813)) {
            // With null args userId stays 0. The second argument of followUser is the state before
            // the change, so 812 passes false and ends with the user followed, and 813 the
            // reverse; source 2 means the list row started it.
            int type = event.getType();
            Object[] args = event.getArgs();
            long userId = 0;
            if (args != null) {
                userId = (Long) args[0];
            }
            if (type == 812) {
                this.followUser(userId, false, 2);
            } else if (type == 813) {
                this.followUser(userId, true, 2);
            }
        }
    }

    private void showEditLimitToast() {
        showToast(getString(R.string.axv));
    }

    private void showDeleteLimitToast() {
        showToast(getString(R.string.axw));
    }

    /**
     * Called through QDForbidUtil with the chosen days and reason; the URL is built from the
     * circle id and the post author, so mPostBean must already be set. The listener shows progress
     * text and errors as toasts and calls login from isCancelled.
     */
    private Unit forbidUser(Integer days, String reason) {
        BookShelfApi.c(this, Urls.getForbidUserUrl(mCircleId, mPostBean.getUserId(), days, reason), false, new BookShelfApi.BookShelfListener() {
            @Override
            public void onProgress(int length, String time) {
                showToast(time);
            }

            @Override
            public boolean isCancelled() {
                login();
                return false;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
        return null;
    }

    /**
     * Opens the circle permission page when the detail bean carries a URL; the click is tracked
     * even when there is none.
     */
    private void openPermissionDescription(View v) {
        final String url = mDetailBean.getCirclePermissionDescUrl();
        if (!TextUtils.isEmpty(url)) {
            openInternalUrl(url);
        }
        AppClickTracker.trackView(v);
    }

    /**
     * Runs the admin submenu built in openUserAdminOptionMenu: action 1 sets a second master and
     * action 2 an admin. Positions outside the list are ignored, and a logged-out user is sent to
     * login.
     */
    private void onAdminOptionSelected(List<CommonOpListItem> list, int position) {
        if (isLogin()) {
            if (position > -1 && position < list.size()) {
                int action = list.get(position).action;
                switch (action) {
                    case 1: {
                        setSecondMaster();
                        break;
                    }
                    case 2: {
                        setAdmin();
                        break;
                    }
                    default:
                        break;
                }
            }
        } else {
            login();
        }
    }

    /**
     * Runs the more menu built in openUserFirstOptionMenu by action code, not by position, because
     * the item set changes with the user's role. Edit and delete first pass the activity-post
     * check, and action 9 removes the post from the collection and then closes the screen.
     */
    private void onPostOptionSelected(List<CommonOpListItem> list, int position) {
        if (isLogin()) {
            if (position > -1 && position < list.size()) {
                CommonOpListItem opItem = list.get(position);
                int action = opItem.action;
                switch (action) {
                    case 1: {
                        // 分享
                        sharePost();
                        break;
                    }
                    case 2: {
                        // 举报
                        reportPost();
                        break;
                    }
                    case 3: {
                        // 编辑
                        if (checkCanEdit(() -> showEditLimitToast())) {
                            editPost();
                        }
                        break;
                    }
                    case 4: {
                        // 删除
                        if (checkCanDelete(() -> showDeleteLimitToast())) {
                            deletePost();
                        }
                        break;
                    }
                    // Actions 5 to 8 act on the post author or open a submenu; action 8 also
                    // counts opens of a dotted entry so its red dot stops showing once the stored
                    // count reaches 1.
                    case 5: {
                        // 禁言用户
                        QDForbidUtil.INSTANCE.forbidWithCallback(300, mCircleId, this, (days, reason) -> forbidUser(days, reason), mPostBean.getUserId());
                        break;
                    }
                    case 6: {
                        // 设置管理员
                        setAdmin();
                        break;
                    }
                    case 7: {
                        //管理员管理
                        openUserAdminOptionMenu();
                        break;
                    }
                    case 8: {
                        // 帖子管理
                        openUserManagePostOptionMenu();

                        // MarkDot
                        if (opItem.dot) {
                            long count = QDConfig.getInstance().getLong("SettingPostManageShowCount", 0);
                            QDConfig.getInstance().SetSetting("SettingPostManageShowCount", String.valueOf(count + 1));
                        }
                        break;
                    }
                    case 9: {
                        // 取消收藏
                        collectPost(0, true);
                        break;
                    }
                }
            }
        } else {
            login();
        }
    }

    /**
     * Runs the post management submenu from openUserManagePostOptionMenu. Lock and look-for store
     * a "1" flag when their entry carried a dot; the menu reads the flag back with getLong and
     * hides the dot once it is 1 or more.
     */
    private void onManagePostOptionSelected(List<CommonOpListItem> list, int position) {
        if (isLogin()) {
            if (position > -1 && position < list.size()) {
                CommonOpListItem opItem = list.get(position);
                int action = opItem.action;
                switch (action) {
                    case 1: {
                        topPost();
                        break;
                    }
                    case 2: {
                        setEssencePost();
                        break;
                    }
                    case 3: {
                        openUserPostClassifyOptionMenu();
                        break;
                    }
                    case 4: {
                        deletePost();
                        break;
                    }
                    case 5: {
                        lockPost();
                        // MarkDot
                        if (opItem.dot) {
                            QDConfig.getInstance().SetSetting("SettingPostLockFlag", "1");
                        }
                        break;
                    }
                    case 6: {
                        setLookFor(mPostId, 1, mQDBookId);
                        // MarkDot
                        if (opItem.dot) {
                            QDConfig.getInstance().SetSetting("SettingLookForFlag", "1");
                        }
                        break;
                    }
                }
            }
        } else {
            login();
        }
    }

    /**
     * The tag's id is the category id and its key the subcategory id, which is 0 for categories
     * without subcategories. The dialog closes at once whatever the request result; only a success
     * shows the toast and reloads with the loading view.
     */
    private void onCategorySelected(QDUIBottomSelectTagListDialog dialog, View view, QDUIBottomSelectTagListDialog.Tag tag, int position) {
        long categoryId = tag.id;
        long subCategoryId = tag.key;
        RetrofitManager.getServiceM().updatePostCategory(mCircleId, mPostId, categoryId, subCategoryId)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<String>() {
                    @Override
                    protected void onHandleSuccess(String message) {
                        QDToast.show(CirclePostDetailActivity.this, R.string.cma, Toast.LENGTH_LONG);
                        reloadData(true);
                    }
                });
        dialog.dismiss();
    }

    /**
     * Decides the follow button from the favour check. A failed response, missing data, an empty
     * list or an existing follow all hide the button. Otherwise, when the check followed a login
     * started by a follow tap, the follow is sent straight away with source 3; if not, the button
     * shows as not followed.
     */
    private void handleFollowStatusResponse(final boolean isFollow, final long userid, ServerResponse<QDFollowFavListBean> serverResponse) throws Exception {
        if (serverResponse == null || serverResponse.code != ServerResponse.RESULT_OK) {
            mFollowToolbar.setShowFollow(false);
            if (mQDRefreshAdapter != null) {
                mQDRefreshAdapter.setShowFollow(false);
                mQDRefreshAdapter.notifyDataSetChanged();
            }
            return;
        }

        QDFollowFavListBean followFavListBean = serverResponse.getData();
        if (followFavListBean == null) {
            mFollowToolbar.setShowFollow(false);
            if (mQDRefreshAdapter != null) {
                mQDRefreshAdapter.setShowFollow(false);
                mQDRefreshAdapter.notifyDataSetChanged();
            }
            return;
        }

        List<QDFollowFavBean> list = followFavListBean.getFollowList();
        if (list == null || list.size() <= 0) {
            mFollowToolbar.setShowFollow(false);
            if (mQDRefreshAdapter != null) {
                mQDRefreshAdapter.setShowFollow(false);
                mQDRefreshAdapter.notifyDataSetChanged();
            }
            return;
        }

        int isFav = list.get(0).getIsFavor();
        if (isFav == 1) {
            // 已关注
            mFollowToolbar.setShowFollow(false);
            if (mQDRefreshAdapter != null) {
                mQDRefreshAdapter.setShowFollow(false);
                mQDRefreshAdapter.notifyDataSetChanged();
            }
        } else {
            if (isFollow) {
                followUser(userid, false, 3);
            } else {
                mFollowToolbar.setShowFollow(true);
                mFollowToolbar.setFollow(false);
                if (mQDRefreshAdapter != null) {
                    mQDRefreshAdapter.setShowFollow(true);
                    mQDRefreshAdapter.setFollow(false);
                    mQDRefreshAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Any error from the follow check hides the button in both the toolbar and the list.
     */
    private void handleFollowStatusError(Throwable throwable) throws Exception {
        mFollowToolbar.setShowFollow(false);
        if (mQDRefreshAdapter != null) {
            mQDRefreshAdapter.setShowFollow(false);
            mQDRefreshAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs from reloadData's postDelayed, and the flag it gets is reloadData's smoothScrollToTop,
     * so a true value shows the loading view.
     */
    private void reloadDataDelayed(boolean showLoading) {
        this.loadData(showLoading, true);
    }

    private void onShareMoreItemClick(ShareDialogBuilder dialog, ShareItem shareItem, View view, ShareMoreItem shareMoreItem, int which) {
        int shareMoreType = shareMoreItem.type;
        if (shareMoreType == 11) {
            DynamicShareEntry entry = new DynamicShareEntry();
            if (mPostBean != null) {
                entry.setContextId(mPostBean.getId());
                entry.setType(105);
                entry.setSourceId(this.getCircleId());
                entry.setParentUserId(mPostBean.getUserId());
                entry.setParentNickName(mPostBean.getUserName());
                if (!TextUtils.isEmpty(mPostBean.getCircleName())) {
                    if (mPostBean.getCircleType() == CircleStaticValue.TYPE_BOOK_CIRCLE) {
                        entry.setCircleName(String.format(getString(R.string.c_a), mPostBean.getCircleName()));
                    } else {
                        entry.setCircleName(String.format(getString(R.string.brl), mPostBean.getCircleName()));
                    }
                } else {
                    entry.setCircleName(mPostBean.getCircleName());
                }
                entry.setTitle(mPostBean.getTitle());
                StringBuffer buffer = new StringBuffer();
                String videoImg = null;
                String videoSrc = null;
                String imgSrc = null;
                for (RichTextItem item : mDetailItemList) {
                    if (item.getType() == 1) {
                        try {
                            JSONArray jsonArray = new JSONArray(item.getText());
                            JSONObject jsonObject;
                            for (int i = 0, length = jsonArray.length(); i < length; i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject == null) {
                                    continue;
                                }
                                int insertType = jsonObject.optInt("Type");
                                if (insertType == 1) {
                                    String text = jsonObject.optString("Text");
                                    if (text != null) {
                                        buffer.append(text);
                                    }
                                } else if (insertType == 10) {
                                    JSONObject nickObj = jsonObject.optJSONObject("Text");
                                    if (nickObj != null) {
                                        String nickName = nickObj.optString("NickName");
                                        if (nickName != null) {
                                            buffer.append("@");
                                            buffer.append(nickName);
                                            buffer.append(" ");
                                        }
                                    }
                                } else if (insertType == 20) {
                                    String jsonStr = jsonObject.optString("Text");
                                    if (!TextUtils.isEmpty(jsonStr)) {
                                        String topicName = new JSONObject(jsonStr).optString("TopicName");
                                        if (!TextUtils.isEmpty(topicName)) {
                                            buffer.append("#");
                                            buffer.append(topicName);
                                            buffer.append("# ");
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Logger.exception(e);
                        }
                    }
                    // The video cover and URL are overwritten on every type-12 row, so the last
                    // video wins, while only the first image is kept; a video takes priority over
                    // an image as the shared media.
                    if (item.getType() == 12) {
                        VideoInfo videoInfo = VideoInfo.parse(item.getRickVideoJsonString());
                        if (null != videoInfo) {
                            videoImg = videoInfo.getVideoCover();
                            videoSrc = videoInfo.getVideoUrl();
                        }
                    } else if (item.getType() == 3 && imgSrc == null) {
                        BitmapInfoItem bitmapInfoItem = item.getBitmapInfoItem();
                        imgSrc = bitmapInfoItem.Url;
                    }
                }
                entry.setDescription(buffer.toString());
                if (videoSrc != null) {
                    entry.setMediaType(1);
                    entry.setImageUrl(videoImg);
                    entry.setUrl(videoSrc);
                } else if (imgSrc != null) {
                    entry.setMediaType(3);
                    entry.setImageUrl(imgSrc);
                }
            }
            // The publish screen opens even when mPostBean is null, with an entry holding no post
            // fields.
            QDUserDynamicPublishActivity.start(this, new Gson().toJson(entry), eventSourceTag);
            dialog.dismiss();
        } else if (shareMoreType == 12) {
            ClipboardToastHelper.copyText(this, ShareUrlBuilder.buildShareUrl(shareItem.Url, shareItem.PostId + "", shareItem.ShareType));
            dialog.dismiss();
        }
    }

    /**
     * Counts ad rows (type 102) already in the list, so addAdView can stop when every available ad
     * is placed.
     */
    private int getAlreadyInsertAdSize(ArrayList<RichTextItem> list) {
        int size = 0;
        for (RichTextItem item : list) {
            if (item.getType() == 102) {
                size++;
            }
        }
        return size;
    }

    /**
     * True when any row is of type 22; addAdView places no ads in such posts.
     */
    private boolean isHasActivityTypeItem(ArrayList<RichTextItem> list) {
        if (list == null || list.size() == 0) return false;

        for (RichTextItem item : list) {
            if (item.getType() == 22) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inserts internal ads into the rows before they reach the adapter. Nothing is inserted for an
     * empty list, a missing ad list, a list with a type-22 row, or a circle that is not a book
     * circle. Ads are sorted by their one-based position so that earlier insertions shift the
     * later ones in order.
     */
    private void addAdView(ArrayList<RichTextItem> list) {
        if (list == null || list.size() == 0) return;

        final List<BaseAdView> adList = QDInternalAdHelper.INSTANCE.getAdInfo(CirclePostDetailActivity.this, POST_DETAIL_AD_POSITION);
        if (adList == null) return;

        if (isHasActivityTypeItem(list)) return;

        boolean isSupport = false;
        if (null != mDetailBean && null != mDetailBean.getTopicData() && mDetailBean.getTopicData().getCircleType() == CircleStaticValue.TYPE_BOOK_CIRCLE) {
            isSupport = true;
        }
        if (!isSupport) return;


        // Orders ads by ascending position; null ads or entities compare equal so the sort does
        // not throw on them.
        Collections.sort(adList, (ad1, ad2) -> {
            if (ad1 == null || ad2 == null) return 0;
            if (ad1.getAdEntity() == null || ad2.getAdEntity() == null) return 0;

            int diff = ad1.getAdEntity().getPosition() - ad2.getAdEntity().getPosition();
            if (diff > 0) {
                return 1;
            } else if (diff < 0) {
                return -1;
            }
            return 0;
        });

        int alreadyInsertAdSize = getAlreadyInsertAdSize(list);
        // Stops when no ads are available or when as many ad rows as ads are already present, so a
        // second pass after a refresh does not add duplicates.
        if (adList.size() <= 0 || alreadyInsertAdSize >= adList.size()) {
            return;
        }


        // The index is position minus 1 plus the count of non-comment rows, recounted for each ad.
        // With 5 body rows and 3 comments, position 1 gives index 5, before the first comment;
        // that row raises the count to 6, so position 2 gives 7, after the first comment. A null
        // ad or entity ends the whole loop, not just this ad, and an index outside 1 to size is
        // skipped.
        for (int i = 0; i < adList.size(); i++) {
            final BaseAdView item = adList.get(i);
            if (item == null || item.getAdEntity() == null) {
                return;
            }

            //位置索引是从1开始，所以这里position减1以适配索引
            int insertPosition = item.getAdEntity().getPosition() - 1 + getInsertAdOffset(list);

            boolean isFixedPosition = TextUtils.equals(item.getAdEntity().getModuleName(), FIXED_ABOVE_OF_COMMENT_AD_MODULE_NAME);

            // A fixed ad is set on every basic-info row (type 9) instead of becoming its own row.
            if (isFixedPosition) {
                // 固定位置的广告挂在帖子基础信息条目上，不插入列表
                for (RichTextItem nextItem : list) {
                    if (nextItem.getType() == 9) {
                        nextItem.adEntity = item.getAdEntity();
                    }
                }
            } else {
                boolean isAlreadyInsert = hasAdAlreadyInsert(list, item.getAdEntity());

                if (insertPosition > 0 && insertPosition <= list.size() && !isAlreadyInsert) {
                    RichTextItem nextItem = new RichTextItem(102);
                    nextItem.adEntity = item.getAdEntity();
                    list.add(insertPosition, nextItem);
                }
            }
        }
    }

    /**
     * Counts non-null rows that are not comments (type 14), including ad rows already inserted, as
     * the base index for ad insertion.
     */
    private int getInsertAdOffset(ArrayList<RichTextItem> list) {
        if (list == null || list.size() == 0) return 0;

        int size = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).getType() != 14) {
                size++;
            }
        }

        return size;
    }

    /**
     * Matches ad rows by ad id, so an ad already placed by an earlier bind is not inserted twice.
     */
    private boolean hasAdAlreadyInsert(ArrayList<RichTextItem> items, AdEntity adEntity) {
        if (items == null || adEntity == null) return false;

        boolean isAlreadyInsert = false;
        for (RichTextItem nextItem : items) {
            if (nextItem != null
                    && nextItem.adEntity != null
                    && nextItem.getType() == 102
                    && adEntity.getId() == nextItem.adEntity.getId()) {
                isAlreadyInsert = true;
            }
        }
        return isAlreadyInsert;
    }

    /**
     * Scrolls only when the post has comments; the 500 ms delay lets the adapter lay out the new
     * rows first. The flag is cleared either way so later loads do not scroll again.
     */
    private void autoScroll() {
        if (mPostBean != null && mPostBean.getCommentCount() > 0) {
            if(mHandler != null){
                mHandler.postDelayed(() -> scrollToCursorComment(), 500);
            }
        }
        mAutoScroll = false;
    }

    /**
     * When rows exist, returns isFromActionUrl and, for each author row (type 11), the recommended
     * user and this post id; with several author rows the last one wins. With no rows, whatever
     * result was set before stays.
     */
    @Override
    public void finish() {
        if (mDetailItemList != null && mDetailItemList.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("isFromActionUrl", isFromActionUrl);
            for (RichTextItem richTextItem : mDetailItemList) {
                if (richTextItem.getType() == 11) {
                    intent.putExtra("recommendUserId", richTextItem.getUserItem().UserId);
                    intent.putExtra("postId", mPostId);
                }
            }
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Shows the bottom bar with the like state, no count and no text, hides the collect icon for
     * role-card posts, and fills the hint with a random tip.
     */
    private void bindBottomData(boolean isFavoured) {
        mBottomLayout.setVisibility(View.VISIBLE);
        mFavourLayout.setLikeInfo(isFavoured, 0, "");
        mBottomFavIv.setVisibility(isRoleCardPost() ? View.GONE : View.VISIBLE);
        if (!isRoleCardPost() && mDetailBean != null) {
            setBottomFavIv(mDetailBean.getHasCollected());
        }

        TextView textView = mBottomLayout.findViewById(R.id.tvText);
        if (textView != null) {
            textView.setText(RandomTips.getRandomTip(5));
        }
    }

    /**
     * Order matters: the reward hiding pass trims the rows first, then the adapter gets its beans,
     * then ads are inserted, and only then is the list handed over and redrawn. Auto scroll runs
     * only when real content, not the empty or error view, is showing.
     */
    private void bindData() {
        if (mPostBean != null && mPostBean.getDisplayType() == 1) {
            mDetailItemList = handleRewardHide();
        }
        bindTitleData();// 绑定标题数据
        mQDRefreshAdapter.setShowFollow(isShowFollow);
        mQDRefreshAdapter.setPostDetailBean(mDetailBean);
        mQDRefreshAdapter.setCardInfoBean(mCardInfoBean);
        addAdView(mDetailItemList);//插入广告
        mQDRefreshAdapter.setDataList(mDetailItemList);
        mQDRefreshAdapter.setRequestStateCallback(this);
        mQDRefreshLayout.setCheckEmpty(true);
        notifyDataSetChanged();
        if (mPostBean != null) {
            bindBottomData(mPostBean.isLiked());
        }
        if (mAutoScroll && !mQDRefreshLayout.isEmptyViewShowing() && !mQDRefreshLayout.isErrorViewShowing()) {// 需要自动滚动到有回复新增的位置
            autoScroll();
        }
    }

    /**
     * A normal user who did not publish a role-card post gets no more button; everyone else gets
     * the follow state and, when the post can be locked, a red dot until the more menu has been
     * opened once.
     */
    private void bindTitleData() {
        if (mDetailBean != null
                && mPostBean != null
                && (mDetailBean.getAdminType() == CircleStaticValue.USER_TYPE_NORMAL && !mDetailBean.getIsPublisher())
                && (mPostBean.getPostType() == CircleStaticValue.POST_TYPE_ROLECARD)) {
            mFollowToolbar.setShowMore(false);
        } else {
            mFollowToolbar.setShowFollow(isShowFollow);
            if (canLockPost()) {
                if (QDConfig.getInstance().getLong("SettingPostMorePopupShowCount", 0) < 1) {
                    mFollowToolbar.setShowDot(true);
                }
            }
        }
    }

    private boolean canLockPost() {
        return mDetailBean != null && mDetailBean.canLockPost();
    }

    /**
     * Activity posts cannot be edited; the toast runs and false is returned. A null runnable skips
     * the check and returns true.
     */
    private boolean checkCanEdit(Runnable showTongRenToast) {
        if (mDetailBean != null && mDetailBean.getTopicData() != null && mDetailBean.getTopicData().getPostType() == CircleStaticValue.POST_TYPE_ACTIVITY && showTongRenToast != null) {
            showTongRenToast.run();
            return false;
        }
        return true;
    }

    /**
     * Same rule as checkCanEdit for deleting: activity posts are refused when a toast runnable is
     * given.
     */
    private boolean checkCanDelete(Runnable showTongRenToast) {
        if (mDetailBean != null && mDetailBean.getTopicData() != null && mDetailBean.getTopicData().getPostType() == CircleStaticValue.POST_TYPE_ACTIVITY && showTongRenToast != null) {
            showTongRenToast.run();
            return false;
        }
        return true;
    }

    /**
     * Returns false for a tong-ren type 1 post that has video data, running the toast when one is
     * given; any other post passes.
     */
    private boolean checkTongRen(Runnable showTongRenToast) {
        if (mDetailBean != null && mDetailBean.getTopicData() != null) {
            if (mDetailBean.getTopicData().getTongRenType() == 1 && mDetailBean.getTopicData().getVideoData() != null) {
                if (showTongRenToast != null) {
                    showTongRenToast.run();
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the collect state (1 to collect, 0 to remove) after a login check. The callback treats
     * Result 0 as success: it updates the detail bean and the bottom icon and sets RESULT_OK; with
     * needFinish it also shows a toast and closes the screen.
     */
    private void collectPost(final int isFavored, final boolean needFinish) {
        if (!isLogin()) {
            login();
            return;
        }

        CircleApi.e(this, String.valueOf(mCircleId), String.valueOf(mPostId), isFavored, new JsonHttpCallback() {
            @Override
            public void onJsonSuccess(JSONObject result, String message, int code) {
                if (result != null) {
                    int result2 = result.optInt("Result", -1);
                    if (result2 == 0) {
                        if (isFavored == 1) {
                            if (mDetailBean != null) {
                                mDetailBean.setHasCollected(1);
                            }
                            // The one-time tip shows only while the stored flag is "0"; the flag
                            // is written as "1" when the dialog is dismissed, not when it is
                            // shown.
                            int flag = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingCircleCollectSuccess", "0"));
                            if (flag == 0) {
                                QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(CirclePostDetailActivity.this);
                                builder.setButtonType(0);
                                builder.setTitle(CirclePostDetailActivity.this.getString(R.string.a51));
                                builder.setSubtitle(CirclePostDetailActivity.this.getString(R.string.a52));
                                builder.setIconRes(R.drawable.aov);
                                String okString = getResources().getString(R.string.crz);
                                builder.setOkText(okString);
                                builder.setOkListener((dialog, which) -> {
                                    dialog.dismiss();
                                });
                                builder.setOnDismissListener(dialog -> QDConfig.getInstance().SetSetting("SettingCircleCollectSuccess", "1"));
                                builder.setWidth(DensityUtil.dpToPx(290));
                                QDUICommonTipDialog qdUICommonTipDialog = builder.build();
                                qdUICommonTipDialog.show();
                            }
                        } else {
                            if (mDetailBean != null) {
                                mDetailBean.setHasCollected(0);
                            }
                        }
                        setBottomFavIv(isFavored);
                        if (needFinish) {
                            QDToast.show(CirclePostDetailActivity.this, R.string.yr, Toast.LENGTH_SHORT);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            setResult(RESULT_OK);
                        }
                    } else {
                        QDToast.show(CirclePostDetailActivity.this, result.optString("Message"), Toast.LENGTH_SHORT);
                    }
                } else {
                    QDToast.show(CirclePostDetailActivity.this, R.string.z0, Toast.LENGTH_SHORT);
                }
            }

            // On a network failure the icon goes back to the last known collect state from the
            // detail bean.
            @Override
            public void onFailed(QDHttpResp errorInfo, String errorCode) {
                if (mDetailBean != null) {
                    setBottomFavIv(mDetailBean.getHasCollected());
                }
                QDToast.show(CirclePostDetailActivity.this, errorCode, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Asks for confirmation first; the presenter deletes the post, and onDeleteSuccess closes the
     * screen.
     */
    private void deletePost() {
        TipDialogHelper.showSimpleTipDialog(this, R.string.c64, (dialog, which) -> onDeletePostConfirmed(dialog, which));
    }

    private void onDeletePostConfirmed(DialogInterface dialog, int which) {
        mPresenter.deletePost(mCircleId, mPostId);
    }

    /**
     * Request code 9005 is handled in onActivityResult, which clears the beans and reloads the
     * edited post.
     */
    private void editPost() {
        NavigationHelper.validateAndStartPostReEdit(this, mCircleId, mPostId, 9005);
    }

    private String filterToText(String html) {
        return RichTextUtil.plainTextFromHtml(html);
    }

    /**
     * The followed flag is the state before the tap and sourceType tells who asked: 1 the toolbar,
     * 2 the list row, 3 the follow check after login. A logged-out user is sent to login with
     * isLoginClick set. Without post data the tapped control is reset to its old state and nothing
     * is sent.
     */
    private void followUser(long userId, boolean followed, final int sourceType) {
        if (!isLogin()) {
            isLoginClick = true;
            NavigationHelper.openLoginForResult(this);
            return;
        }
        isRequesting = true;
        if (mDetailBean == null || mDetailBean.getTopicData() == null) {
            isRequesting = false;
            if (sourceType == 1) {
                mFollowToolbar.setFollow(followed);
            } else if (sourceType == 2) {
                mQDRefreshAdapter.setFollow(followed);
                mQDRefreshAdapter.notifyDataSetChanged();
            }
            return;
        }
        MicroBlogApi.a(CirclePostDetailActivity.this, userId, followed, new QDHttpCallbackForData<JSONObject>() {

            // On success the control that did not start the request is brought into line; source 3
            // sets both to followed. A new follow shows the appraise dialog after 500 ms.
            @Override
            public void onSuccess(JSONObject result, String message, int code) {
                isRequesting = false;
                if (sourceType == 1) {
                    mQDRefreshAdapter.setFollow(!followed);
                    mQDRefreshAdapter.notifyDataSetChanged();
                } else if (sourceType == 2) {
                    mFollowToolbar.setFollow(!followed);
                    mQDRefreshAdapter.setFollow(!followed);
                } else {
                    mFollowToolbar.setFollow(!followed);
                    mQDRefreshAdapter.setFollow(true);
                    mQDRefreshAdapter.notifyDataSetChanged();
                }

                if (!followed) {
                    mHandler.postDelayed(this::showAppraiseEntry, 500);
                }
            }

            private void showAppraiseEntry() {
                AppraiseDialogHelper.showAppraiseDialog(CirclePostDetailActivity.this, AppraiseDialogHelper.chapterCommentTabKey);
            }

            // On error the control that started the request goes back to its old state.
            @Override
            public void onError(int errorCode, String errorMsg) {
                isRequesting = false;
                if (sourceType == 1) {
                    mFollowToolbar.setFollow(followed);
                } else if (sourceType == 2) {
                    mQDRefreshAdapter.setFollow(followed);
                    mQDRefreshAdapter.notifyDataSetChanged();
                }
            }
        });
        // The click is tracked as soon as the request is sent, whatever its outcome; spdid "1"
        // marks a tap on an already-followed user.
        AutoTrackerItem.Builder builder = new AutoTrackerItem.Builder()
                .setPn(CirclePostDetailActivity.class.getSimpleName())
                .setDt("25")
                .setDid(Long.toString(mPostId))
                .setBtn(sourceType == 2 ? "btnFollow" : "mFollowBtn")
                .setSpdt("15")
                .setSpdid(followed ? "1" : "0");
        AutoTracker.track(builder.buildClick());
    }

    private int getDetailItemCount() {
        return mDetailItemList == null ? 0 : mDetailItemList.size();
    }

    /**
     * Missing extras give ids of 0, a cursor of -1 and no auto scroll; the page always starts at
     * 1.
     */
    private void getIntentExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            mCircleId = intent.getLongExtra("CircleId", 0);
            mPostId = intent.getLongExtra("PostId", 0);
            mPostType = intent.getIntExtra("PostType", 0);
            mQDBookId = intent.getLongExtra("QDBookId", 0);
            mShowCard = intent.getBooleanExtra("ShowCard", false);
            mAutoScroll = intent.getBooleanExtra("AutoScroll", false);
            mFromSource = intent.getStringExtra("FromSource");
            mCursorId = intent.getLongExtra("CursorId", -1);
            isFromActionUrl = intent.getBooleanExtra("isFromActionUrl", false);
            mPageIndex = 1;
        }
    }

    private RichTextItem getItemAt(int position) {
        if (position > -1 && position < getDetailItemCount()) {
            return mDetailItemList.get(position);
        }
        return null;
    }

    /**
     * Returns the first row of the given type, or null; the type-9 row here is the post's
     * basic-info row that carries its like state.
     */
    private RichTextItem getItemByType(int type) {
        RichTextItem item;
        for (int i = 0; i < getDetailItemCount(); i++) {
            item = mDetailItemList.get(i);
            if (item != null && item.getType() == type) {
                return item;
            }
        }
        return null;
    }

    /**
     * With fewer than 2 comments the whole post is reloaded so the comment header and empty state
     * are rebuilt. Otherwise the deleted comment is removed only if it is among the visible rows,
     * since findCommentItemById searches no further, and the comment count goes down by 1.
     */
    private void handleDeleteEvent(long id) {
        if (mPostBean != null && mPostBean.getCommentCount() < 2) {
            loadData(false, true);
        } else {
            RichTextItem item = findCommentItemById(id);
            if (item != null && mDetailItemList != null && mDetailItemList.contains(item)) {
                if (mPostBean != null) {
                    mPostBean.setCommentCount(mPostBean.getCommentCount() - 1);
                }
                mDetailItemList.remove(item);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Updates the like state of a visible comment row; comments that are off screen are not
     * changed.
     */
    private void handleFavorEvent(long id, boolean favorite) {
        RichTextItem item = findCommentItemById(id);
        if (item != null && item.getCommentItem() != null) {
            item.getCommentItem().setLiked(favorite);
            notifyDataSetChanged();
        }
    }

    /**
     * Applies a lock change only when both the circle id and post id match this post.
     */
    private void handleLockEvent(ChapterParam bus) {
        if (bus != null && mPostBean != null && mPostBean.getCircleId() == bus.getChapterId() && mPostBean.getId() == bus.getPosition()) {
            mPostBean.setLocked(bus.getType() == 867);
            notifyDataSetChanged();
        }
    }

    /**
     * For posts with display type 1, keeps only about the first 1/2.25 of the screen height of
     * measured content and drops the measured rows after it. Text, image and link-style rows
     * (types 2 and 20) are measured; other types are never measured or removed. The row that
     * crosses the limit, or the last measured row when none does, gets a reward height if its
     * reward entity has display type 1. The list is changed in place and returned.
     */
    private ArrayList<RichTextItem> handleRewardHide() {
        ArrayList<RichTextItem> list = mDetailItemList;

        float factor = 2.25f;
        int contentHeight = (int) (ScreenUtil.getScreenHeight() / factor);

        int footerHeight = ScreenUtil.getScreenHeight() / 6;

        int viewHeight;
        int viewWidth;
        int rewardHeight = 0;
        int key = -1;
        boolean hide = false;
        boolean measured;
        RichTextItem item;
        ArrayList<RichTextItem> removeList = new ArrayList<>();
        // 累计可见内容的高度，超过阈值后隐藏其后的内容
        for (int index = 0; index < list.size(); index++) {
            item = list.get(index);
            viewHeight = 0;
            measured = false;
            switch (item.getType()) {
                case 1: {
                    if (!hide) {
                        // Text height comes from a StaticLayout at the same text size and width as
                        // the row (content width minus 16 dp on each side) with 8 dp extra line
                        // spacing, plus 24 dp of padding.
                        TextView textView = new TextView(this);
                        String text = item.getText();
                        textView.setIncludeFontPadding(false);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.vb));
                        viewWidth = ScreenUtil.getContentWidth() - DensityUtil.dpToPx(16) - DensityUtil.dpToPx(16);
                        SpannableString spannableString = new SpannableString(RichTextUtil.buildRichText(textView, text, null, false));
                        StaticLayout layout = new StaticLayout(spannableString, textView.getPaint(),
                                viewWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, DensityUtil.dpToPx(8), true);
                        viewHeight = layout.getHeight() + DensityUtil.dpToPx(24);
                        measured = true;
                    } else {
                        removeList.add(item);
                    }
                    break;
                }
                case 3: {
                    if (hide) {
                        removeList.add(item);
                        break;
                    }

                    // Images are scaled to the image width minus 32 dp, plus 32 dp: a 600x400
                    // image at 688 px of width measures 458 px plus the padding. Sizes that fail
                    // to parse count as 0, and a row without bitmap info is not measured at all.
                    BitmapInfoItem bitmapInfoItem = item.getBitmapInfoItem();
                    if (bitmapInfoItem != null) {
                        try {
                            int maxImgWidth = ScreenUtil.getImageWidth() - DensityUtil.dpToPx(32);
                            viewHeight = (int) (Float.parseFloat(bitmapInfoItem.Height) * maxImgWidth
                                    / Float.parseFloat(bitmapInfoItem.Width)) + DensityUtil.dpToPx(32);
                        } catch (Exception e) {
                            Logger.exception(e);
                            viewHeight = 0;
                        }
                        measured = true;
                    }
                    break;
                }
                case 2:
                case 20: {
                    if (hide) {
                        removeList.add(item);
                        break;
                    }
                    viewHeight = DensityUtil.dpToPx(88);
                    measured = true;
                    break;
                }
                default:
                    break;
            }

            // totalHeight is the running sum including this row; unmeasured rows leave it
            // unchanged and do not move key.
            int totalHeight = rewardHeight;
            if (measured) {
                totalHeight += viewHeight;
                key = index;
            }

            // With a 2250 px screen the limit is 1000 px and the floor 375 px. A 600 px text row
            // and then a 500 px image give 1100; the image gets max(1000 - 600, 375) = 400 px, and
            // every later measured row is removed.
            if (totalHeight > contentHeight && !hide) {
                int hideHeight = Math.max(contentHeight - rewardHeight, footerHeight);
                if (item.getRewardItemEntity() != null && item.getRewardItemEntity().DisplayType == 1) {
                    item.setRewardHeight(hideHeight);
                }
                hide = true;
            }
            rewardHeight = totalHeight;
        }

        // When the content never passed the limit, the last measured row gets the whole measured
        // height as its reward height.
        if (rewardHeight < contentHeight && key != -1) {
            item = mDetailItemList.get(key);
            if (item.getRewardItemEntity() != null && item.getRewardItemEntity().DisplayType == 1) {
                item.setRewardHeight(rewardHeight);
            }
        }
        mDetailItemList.removeAll(removeList);
        return mDetailItemList;
    }

    /**
     * Must run after getIntentExtra, because the adapter is built with the ids from the intent.
     * Wires the toolbar, the refresh list with its two scroll listeners (toolbar switching and
     * exposure reporting), the sticky headers, and the bottom bar inflated from its stub.
     */
    private void initView() {
        mFollowToolbar = findViewById(R.id.followTb);
        mFollowToolbar.setTitle(getString(R.string.cgr));
        mFollowToolbar.setRequestStateCallback(this);
        // Back closes the screen, the head opens the author's home page, more opens the post menu,
        // and follow changes go to followUser with source 1.
        mFollowToolbar.setListener(new FollowToolbar.FollowToolbarListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onHeadClick() {
                if (mDetailBean != null && mDetailBean.getTopicData() != null) {
                    NavigationHelper.openUserHomePage(CirclePostDetailActivity.this, mDetailBean.getTopicData().getUserId());
                }

                AutoTracker.track(
                        new AutoTrackerItem.Builder()
                                .setPn(eventSourceTag)
                                .setDt("25")
                                .setDid(Long.toString(mPostId))
                                .setBtn("mHeadIcon")
                                .buildClick()
                );
            }

            @Override
            public void onMoreClick() {
                openUserFirstOptionMenu();
            }

            @Override
            public void onFollowChanged(boolean followed) {
                if (mDetailBean != null && mDetailBean.getTopicData() != null) {
                    followUser(mDetailBean.getTopicData().getUserId(), followed, 1);
                }
            }
        });

        QDSuperRefreshLayout mQDRefreshLayout = findViewById(R.id.qdRefreshRecycleView);
        this.mQDRefreshLayout = mQDRefreshLayout;// 下拉刷新布局
        mQDRefreshLayout.setBackgroundColor(SkinManager2.getColorWithContext(this, R.color.aj));
        mQDRefreshLayout.setOnRefreshListener(this);
        mQDRefreshLayout.setOnLoadMoreListener(this);

        RecyclerView recyclerView = mQDRefreshLayout.getQDRecycleView();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                CirclePostDetailActivity.this.onScrolled(recyclerView, dx, dy);
            }
        });

        // Reports rows that carry a book item when they become visible.
        recyclerView.addOnScrollListener(
                new RecyclerScrollListener(list -> reportBookItemExposure(list))
        );

        mQDRefreshAdapter = new CirclePostDetailAdapter(this, mCircleId, mPostId,mPostType, mCursorId);// 下拉刷新适配器
        mQDRefreshAdapter.setBottomContract(this);
        mQDRefreshAdapter.setCommentContract(this, null);
        // The sticky header decoration and touch listener share the adapter so taps on a header
        // reach onStickyHeaderClick.
        StickyHeaderDecoration decoration = new StickyHeaderDecoration(mQDRefreshAdapter);
        StickyHeaderTouchListener itemTouchListener = new StickyHeaderTouchListener(recyclerView, decoration);
        itemTouchListener.setOnHeaderClickListener(this);
        recyclerView.addItemDecoration(decoration);
        recyclerView.addOnItemTouchListener(itemTouchListener);
        mQDRefreshLayout.setCheckEmpty(false);
        mQDRefreshLayout.setAdapter(mQDRefreshAdapter);// 下拉刷新RecyclerView注册适配器

        ViewStub stubView = findViewById(R.id.stubContainer);
        stubView.setLayoutResource(R.layout.circle_postdetail_bottom_layout);
        mBottomLayout = stubView.inflate();

        mBottomLayout.setMinimumHeight(DensityUtil.dpToPx(49));
        mBottomLayout.findViewById(R.id.layoutBottomInput).setOnClickListener(this);
        ImageView ivComment = mBottomLayout.findViewById(R.id.ivIcon);

        DrawableTintHelper.setTintedDrawable(this, ivComment, R.drawable.vector_xiepinglun, R.color.a25);
        mBottomShareIv = mBottomLayout.findViewById(R.id.ivShare);
        mBottomShareIv.setOnClickListener(this);
        DrawableTintHelper.setTintedDrawable(this, mBottomShareIv, R.drawable.vector_circle_share,
                R.color.a2a);

        mBottomFavIv = mBottomLayout.findViewById(R.id.ivFav);
        mBottomFavIv.setOnClickListener(this);
        DrawableTintHelper.setTintedDrawable(this, mBottomFavIv, R.drawable.vector_circle_collect,
                R.color.a2a);

        mFavourLayout = mBottomLayout.findViewById(R.id.layoutLike);
        mFavourLayout.setColors(R.color.zm, R.color.a2a);
        // bindBottomData makes the bar visible, so it is hidden again right after and stays hidden
        // until a successful load binds it.
        bindBottomData(false);
        mBottomLayout.setVisibility(View.GONE);
        mFavourLayout.findViewById(R.id.tv_favour).setVisibility(View.GONE);
        mFavourLayout.setOnClickListener(this);
    }

    private boolean isRoleCardPost() {
        return mPostBean != null && mPostBean.getPostType() == CircleStaticValue.POST_TYPE_ROLECARD;
    }

    /**
     * Sends the opposite of the current lock state; nothing is sent before the post has loaded.
     */
    private void lockPost() {
        if (mPostBean != null) {
            mPresenter.lockPost(mCircleId, mPostId, !mPostBean.isLocked());
        }
    }

    /**
     * Only comment rows (type 14) open the comment detail; auto scroll moves that page to the
     * reply area.
     */
    private void openCommentDetailActivity(RichTextItem item, boolean isAutoScroll) {
        if (item != null && item.getType() == 14) {
            UGCBaseItem commentItem = item.getCommentItem();
            if (commentItem != null) {
                NavigationHelper.openCommentDetailAutoScroll(this, mCircleId, commentItem.getId(), isAutoScroll);
            }
        }
    }

    /**
     * Commenting on a locked post only shows a toast; otherwise request 2001 reloads the list when
     * a comment is posted.
     */
    private void openDeliverCommentActivity() {
        if (mPostBean != null && mPostBean.isLocked()) {
            showToast(getString(R.string.ce8));
            return;
        }
        NavigationHelper.validateAndStartCommentDeliver(this, mCircleId, mPostId, mQDBookId, mQDBookType, 2001);
    }

    /**
     * Two actions, set second master (1) and set admin (2), with a help icon linking to the
     * permission page.
     */
    private void openUserAdminOptionMenu() {
        List<CommonOpListItem> list = new ArrayList<>();
        CommonOpListItem item0 = new CommonOpListItem(getString(R.string.c56));
        item0.action = 1;
        CommonOpListItem item1 = new CommonOpListItem(getString(R.string.au6));
        item1.action = 2;
        list.add(item0);
        list.add(item1);
        CommonOpListDialog dialog = new CommonOpListDialog(this);
        dialog.setTitle(getString(R.string.c4z));
        dialog.setHelpIcon(getResources().getDrawable(R.drawable.a9s), (view) -> {
            openPermissionDescription(view);
        });
        dialog.setItems(list);
        dialog.setOnItemClickListener(position -> onAdminOptionSelected(list, position));
        dialog.show();
    }

    /**
     * Builds the more menu for the viewer's role. The first open clears the toolbar dot and counts
     * the popup, which stops bindTitleData from showing the dot again. Nothing opens before the
     * detail has loaded.
     */
    private void openUserFirstOptionMenu() {
        if (mFollowToolbar.isDotVisible()) {
            mFollowToolbar.setShowDot(false);
            long count = QDConfig.getInstance().getLong("SettingPostMorePopupShowCount", 0);
            QDConfig.getInstance().SetSetting("SettingPostMorePopupShowCount", String.valueOf(count + 1));
        }

        if (mDetailBean == null) return;

        // Action codes: 1 share, 2 report, 3 edit, 4 delete, 5 forbid the author, 6 set admin, 7
        // admin management, 8 post management, 9 remove from collection; onPostOptionSelected
        // dispatches on these codes.
        CommonOpListItem item0 = new CommonOpListItem(getString(R.string.alp));
        item0.action = 1;
        CommonOpListItem item1 = new CommonOpListItem(getString(R.string.c0f));
        item1.action = 2;
        CommonOpListItem item2 = new CommonOpListItem(getString(R.string.sz));
        item2.action = 3;
        CommonOpListItem item3 = new CommonOpListItem(getString(R.string.c5y), SkinManager2.getColor(R.color.zm));
        item3.action = 4;
        CommonOpListItem item4 = new CommonOpListItem(getString(R.string.b37));
        item4.action = 5;
        CommonOpListItem item5 = new CommonOpListItem(getString(R.string.db9));
        item5.action = 6;
        CommonOpListItem item6 = new CommonOpListItem(getString(R.string.c4z));
        item6.action = 7;
        // Post management shows a red dot while the post can be locked and the entry has not yet
        // been opened.
        CommonOpListItem item7 = new CommonOpListItem(getString(R.string.cgp));
        item7.action = 8;
        // 读取帖子管理的显示次数，未点击过则显示红点
        item7.dot = canLockPost() && QDConfig.getInstance().getLong("SettingPostManageShowCount", 0) < 1;
        CommonOpListItem item8 = new CommonOpListItem(getString(R.string.a4y));
        item8.color = getResColor(R.color.zm);
        item8.action = 9;

        List<CommonOpListItem> list = new ArrayList<>();
        boolean isRoleCard = isRoleCardPost();
        // Share is offered only for non-role-card posts that loaded without error.
        if (!isRoleCard && errorCode == 0) list.add(item0);

        // 是否文字书的书圈
        boolean isFictionCircleText = false;
        if (isLogin()) {
            int roleType = mDetailBean.getAdminType();
            boolean isAuthor = mDetailBean.getIsPublisher();
            // In book circles of text books the admin-setting entries (6 and 7) are left out for
            // deputy owners and masters.
            if (null != mDetailBean.getTopicData()
                    && mDetailBean.getTopicData().getCircleType() == CircleStaticValue.TYPE_BOOK_CIRCLE
                    && mDetailBean.getTopicData().getQDBookType() == QDBookType.TEXT.getValue()) {
                isFictionCircleText = true;
            }
            // Each role gets its own entries, and whether the viewer published the post decides
            // between edit plus delete or manage plus moderation; a user with no known role falls
            // back to edit and delete as publisher, or report.
            if (roleType == CircleStaticValue.USER_TYPE_NORMAL && isAuthor) {
                list.add(item2);
                list.add(item3);
            } else if (roleType == CircleStaticValue.USER_TYPE_NORMAL) {
                list.add(item1);
            } else if (roleType == CircleStaticValue.USER_TYPE_ROLE_ASSISTANT && isAuthor) {// 角色助理
                list.add(item2);
                list.add(item3);
            } else if (roleType == CircleStaticValue.USER_TYPE_ROLE_ASSISTANT) {// 角色助理
                if (mDetailBean.getCanSetRoleCoverList() != null && mDetailBean.getCanSetRoleCoverList().size() > 0) {
                    list.add(item7);
                }
                list.add(item1);
            } else if (roleType == CircleStaticValue.USER_TYPE_ADMIN && isAuthor) {// 管理员
                list.add(item2);
                list.add(item3);
            } else if (roleType == CircleStaticValue.USER_TYPE_ADMIN) {// 管理员
                list.add(item4);
                list.add(item3);
            } else if (roleType == CircleStaticValue.USER_TYPE_DEPUTY_OWNER && isAuthor) {
                list.add(item2);
                list.add(item7);
            } else if (roleType == CircleStaticValue.USER_TYPE_DEPUTY_OWNER) {
                if (!isFictionCircleText) list.add(item5);
                list.add(item7);// 帖子管理
                list.add(item4);
            } else if (roleType == CircleStaticValue.USER_TYPE_MASTER && isAuthor) {
                list.add(item2);
                list.add(item7);
            } else if (roleType == CircleStaticValue.USER_TYPE_MASTER) {
                if (!isFictionCircleText) list.add(item6);
                list.add(item7);// 帖子管理
                list.add(item4);
            } else if (roleType == CircleStaticValue.USER_TYPE_DISCIPLINE_ASSISTANT && isAuthor) {// 纪检
                list.add(item2);
                list.add(item7);
            } else if (roleType == CircleStaticValue.USER_TYPE_DISCIPLINE_ASSISTANT) {// 纪检
                list.add(item7);
                list.add(item4);
            } else if (roleType == CircleStaticValue.USER_TYPE_ACTIVITY_ASSISTANT && isAuthor) {
                list.add(item2);
                list.add(item7);
            } else if (roleType == CircleStaticValue.USER_TYPE_ACTIVITY_ASSISTANT) {
                list.add(item7);
                list.add(item1);
            } else if (isAuthor) {
                list.add(item2);
                list.add(item3);
            } else {
                list.add(item1);
            }
        } else {// 游客
            if (!isRoleCard) {
                list.add(item1);
            }
        }

        // When the post can be locked, post management is put first even for roles that would not
        // get it.
        if (canLockPost()) {// 可加锁时确保有帖子管理入口
            if (!list.contains(item7)) list.add(0, item7);
        }
        // Removing from the collection is offered only for a deleted or refused post opened from
        // the collection list, so such entries can still be cleared.
        if ((errorCode == -404 || errorCode == 401) && "MyCircleFavoriteListFragment".equals(mFromSource)) {
            list.add(item8);
        }
        CommonOpListDialog dialog = new CommonOpListDialog(this);
        dialog.setItems(list);
        dialog.setOnItemClickListener(position -> onPostOptionSelected(list, position));
        dialog.show();
    }

    /**
     * Builds the management submenu whose labels flip with the current top, essence and lock
     * state. Admins of book circles get top and essence, masters and deputy owners also get
     * look-for, and discipline or activity assistants get essence, all except on role-card posts.
     * Classification is always offered, and delete is left out for role assistants and for
     * activity assistants on others' posts. Needs mDetailBean set.
     */
    private void openUserManagePostOptionMenu() {
        List<CommonOpListItem> list = new ArrayList<>();
        CommonOpListItem item0 = new CommonOpListItem(getString((mPostBean != null && mPostBean.isTop()) ? R.string.btl : R.string.db7));
        item0.action = 1;
        CommonOpListItem item1 = new CommonOpListItem(getString((mPostBean != null && mPostBean.isEssence()) ? R.string.btr : R.string.c8i));
        item1.action = 2;
        CommonOpListItem item2 = new CommonOpListItem(getString(R.string.cv8));
        item2.action = 3;
        CommonOpListItem item3 = new CommonOpListItem(getString(R.string.c5y), ContextCompat.getColor(this, R.color.zm));
        item3.action = 4;
        CommonOpListItem item4 = new CommonOpListItem(getString((mPostBean != null && mPostBean.isLocked()) ? R.string.btu : R.string.ce6));
        item4.action = 5;
        item4.dot = canLockPost() && QDConfig.getInstance().getLong("SettingPostLockFlag", 0) < 1;
        CommonOpListItem item5 = new CommonOpListItem(getString(R.string.c8g));
        item5.action = 6;
        item5.dot = QDConfig.getInstance().getLong("SettingLookForFlag", 0) < 1;
        boolean isFiction = mPostBean != null && mPostBean.getCircleType() == CircleStaticValue.TYPE_BOOK_CIRCLE;
        boolean isRoleCard = isRoleCardPost();
        if (mDetailBean.getAdminType() == CircleStaticValue.USER_TYPE_ADMIN && !isRoleCard && isFiction) {// 管理员
            list.add(item0);
            list.add(item1);
        } else if (mDetailBean.getAdminType() == CircleStaticValue.USER_TYPE_MASTER || mDetailBean.getAdminType() == CircleStaticValue.USER_TYPE_DEPUTY_OWNER) {
            if (!isRoleCard) {
                list.add(item0);// 置顶帖子
                list.add(item1);// 精华帖子
                list.add(item5);
            }
        } else if (((mDetailBean.getAdminType() == CircleStaticValue.USER_TYPE_DISCIPLINE_ASSISTANT) || (mDetailBean.getAdminType() == CircleStaticValue.USER_TYPE_ACTIVITY_ASSISTANT)) && !isRoleCard) {
            list.add(item1);// 精华帖子
        }

        list.add(item2);// 分类管理

        if (canLockPost()) {
            list.add(item4);// 加锁帖子
        }

        // 活动助理只能删除自己发布的帖子
        if(mDetailBean.getAdminType() == CircleStaticValue.USER_TYPE_ACTIVITY_ASSISTANT) {
            if(mDetailBean.getIsPublisher()){
                list.add(item3);// 删除帖子
            }
        } else if (mDetailBean.getAdminType() != CircleStaticValue.USER_TYPE_ROLE_ASSISTANT) {
            list.add(item3);// 删除帖子
        }
        CommonOpListDialog dialog = new CommonOpListDialog(this);
        dialog.setItems(list);
        dialog.setOnItemClickListener(position -> onManagePostOptionSelected(list, position));
        dialog.show();
    }

    /**
     * Flattens the circle categories into tags: a category without subcategories becomes one tag
     * with subcategory 0, and one with subcategories becomes one tag per subcategory, with the
     * parent itself not selectable. Fewer than two categories only shows a toast.
     */
    private void openUserPostClassifyOptionMenu() {
        ArrayList<PostCategoryBean> categoryList = mDetailBean.getCirclePostCategories();
        PostMainBean postBean = mDetailBean.getTopicData();
        if (postBean == null || categoryList == null) return;

        if (categoryList.size() <= 1) {
            QDToast.show(this, R.string.b48, Toast.LENGTH_SHORT);
            return;
        }

        // 当前分类
        String string = postBean.getCategoryName();
        if (postBean.getSubCategoryId() > 0) {
            string = postBean.getSubCategoryName();
        }
        QDUIBottomSelectTagListDialog.Tag selectedTag = new QDUIBottomSelectTagListDialog.Tag(string, postBean.getCategoryId(), postBean.getSubCategoryId());
        int index;
        PostCategoryBean bean;
        QDUIBottomSelectTagListDialog.Tag next;
        ArrayList<QDUIBottomSelectTagListDialog.Tag> list = new ArrayList<>();

        for (index = 0; index < categoryList.size(); index++) {
            bean = categoryList.get(index);
            if (bean.getSubCategoryList() == null || bean.getSubCategoryList().size() <= 0) {
                next = new QDUIBottomSelectTagListDialog.Tag(bean.getName(), bean.getId(), 0);
                list.add(next);
            } else {
                for (PostCategoryBean subCategory : bean.getSubCategoryList()) {
                    next = new QDUIBottomSelectTagListDialog.Tag(subCategory.getName(), bean.getId(), subCategory.getId());
                    list.add(next);
                }
            }
        }

        QDUIBottomSelectTagListDialog dialog = new QDUIBottomSelectTagListDialog(this, 3);
        dialog.setTags(list);
        dialog.setTitle(getString(R.string.cv8));
        dialog.setSelectedIndex(list.indexOf(selectedTag));
        dialog.setTagSelectListener((view, tag, position) -> onCategorySelected(dialog, view, tag, position));
        dialog.show();
    }

    @SuppressLint("CheckResult")
    private void queryFollow(final long userid, final boolean follow) {
        long toUserId = QDUserManager.getInstance().getUserId();
        RetrofitManager.getServiceW().checkFavor(toUserId, Long.toString(userid))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resultData) -> handleFollowStatusResponse(follow, userid, resultData), (throwable) -> handleFollowStatusError(throwable));
    }

    /**
     * Jumps the list to the top at once, then reloads after 500 ms so the reload starts from the
     * first row.
     */
    private void reloadData(boolean smoothScrollToTop) {
        mQDRefreshLayout.scrollLayoutToPosition(0);
        mQDRefreshLayout.postDelayed(() -> reloadDataDelayed(smoothScrollToTop), 500);
    }

    /**
     * Activity posts cannot be reported; other posts open the report page with code 301, the same
     * code updateFavorStatus uses for the post itself.
     */
    private void reportPost() {
        if (mDetailBean != null && mDetailBean.getTopicData() != null && mDetailBean.getTopicData().getPostType() == CircleStaticValue.POST_TYPE_ACTIVITY) {
            QDToast.show(this, getString(R.string.axu), Toast.LENGTH_SHORT);
            return;
        }
        new ReportH5Util(this).requestReport(301, mPostId, mCircleId);
    }

    /**
     * Resizes the like icon and pads the layout on the left by half the shrink to keep it in
     * place; shrinking from 60 to 40 px gives a padding of 10 px, and growing gives a negative
     * value clamped to 0.
     */
    private void resetBottomFavorIconWh(int size) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFavourLayout.findViewById(R.id.iv_favour).getLayoutParams();
        int lastSize = layoutParams.width;
        if (lastSize != size) {
            layoutParams.width = size;
            layoutParams.height = size;
            int padding = (lastSize - size) / 2;
            mFavourLayout.setPadding(Math.max(padding, 0), 0, 0, 0);
        }
    }

    private void setAdmin() {
        if (mPostBean != null) {
            mPresenter.setAdmin(mCircleId, mPostBean.getUserId());
        }
    }

    /**
     * 0 shows the outline collect icon in the normal tint; any other value shows the filled icon
     * in the highlight colour.
     */
    private void setBottomFavIv(int hasCollected) {
        if (hasCollected == 0) {
            mBottomFavIv.setImageDrawable(getResources().getDrawable(R.drawable.vector_circle_collect));
            DrawableTintHelper.setTintedDrawable(this, mBottomFavIv, R.drawable.vector_circle_collect,
                    R.color.a2a);
        } else {
            mBottomFavIv.setImageDrawable(getResources().getDrawable(R.drawable.vector_circle_collect_success));
            DrawableTintHelper.setTintedDrawable(this, mBottomFavIv, R.drawable.vector_circle_collect_success,
                    R.color.zm);
        }
    }

    /**
     * Posts still under audit show the audit toast instead; otherwise sends 1 to add essence or 0
     * to remove it, the opposite of the current state.
     */
    private void setEssencePost() {
        if (mPostBean != null) {
            if (mDetailBean != null && mDetailBean.getAuditInfo() != null && !mDetailBean.getAuditInfo().isAudited()) {
                QDToast.show(this, mDetailBean.getAuditInfo().getToast(), false);
                return;
            }
            mPresenter.setEssencePost(mCircleId, mPostId, !mPostBean.isEssence() ? 1 : 0);
        }
    }

    /**
     * Type 1 comes from the management menu; the toast shows only when the response reports
     * success.
     */
    private void setLookFor(long pId, int type, long bId) {
        RetrofitManager.getServiceF().addPost(pId, type, bId)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<AddPostItem>() {
                    @Override
                    protected void onHandleSuccess(AddPostItem item) {
                        if (item.isSuccess()) {
                            QDToast.show(CirclePostDetailActivity.this, R.string.c8l, Toast.LENGTH_SHORT);
                        }
                    }
                });

    }

    private void setSecondMaster() {
        if (mPostBean != null) {
            mPresenter.setSecondMaster(mCircleId, mPostBean.getUserId());
        }
    }

    /**
     * Needs share info on the loaded post and a passed audit. Adds two extra entries, 11 (publish
     * as dynamic) and 12 (copy link), handled by onShareMoreItemClick.
     */
    private void sharePost() {
        if (mPostBean != null && mPostBean.getShareInfo() != null) {
            if (mDetailBean != null && mDetailBean.getAuditInfo() != null && !mDetailBean.getAuditInfo().isAudited()) {
                QDToast.show(this, mDetailBean.getAuditInfo().getToast(), false);
                return;
            }
            ShareItem item = ShareItemFactory.toShareItem(mPostBean.getShareInfo(), 18);
            item.PostId = mPostId;
            item.BookId = mQDBookId;
            item.PostType = mPostType;
            item.CircleId = mCircleId;
            ShareDialogBuilder shareDialog = new ShareDialogBuilder(this, item);
            List<ShareMoreItem> extraShareItems = new ArrayList<>();
            extraShareItems.add(new ShareMoreItem(R.drawable.vector_share_dynimac, getString(R.string.afr), 11));
            extraShareItems.add(new ShareMoreItem(R.drawable.vector_lianjie, getString(R.string.ap9), 12));
            shareDialog.setExtraItems(extraShareItems);
            shareDialog.setShareExtraItemClickListener((view, item2, which) -> onShareMoreItemClick(shareDialog, item, view, item2, which));
            shareDialog.show();
        }
    }

    /**
     * Clears the loading guard and the pull spinner; every load callback and network-check exit
     * calls it.
     */
    private void stopLoading() {
        mLoading = false;
        mQDRefreshLayout.setRefreshing(false);
    }

    /**
     * Same audit rule as essence; sends 1 to pin the post or 0 to unpin it.
     */
    private void topPost() {
        if (mPostBean != null) {
            if (mDetailBean != null && mDetailBean.getAuditInfo() != null && !mDetailBean.getAuditInfo().isAudited()) {
                QDToast.show(this, mDetailBean.getAuditInfo().getToast(), false);
                return;
            }
            mPresenter.setTopPost(mCircleId, mPostId, !mPostBean.isTop() ? 1 : 0);
        }
    }

    /**
     * Finds the row holding the cursor comment; when none matches, falls back to the last
     * basic-info row seen, since every type-9 row before a match overwrites the position. A
     * comment at index 7 is placed 100 dp below the top, while the fallback uses -44 dp so the
     * header row sits above the visible area.
     */
    private void scrollToCursorComment() {
        try {
            boolean isCommentItem = false;
            int fixedCommentPos = 0;
            RichTextItem item;
            for (int i = 0; i < getDetailItemCount(); i++) {
                item = mDetailItemList.get(i);
                if (item.getCommentItem() != null && item.getCommentItem().getId() == mCursorId) {
                    fixedCommentPos = i;
                    isCommentItem = true;
                    break;
                }
                if (item.getType() == 9) {
                    fixedCommentPos = i;
                }
            }
            RecyclerView recyclerView = mQDRefreshLayout == null ? null : mQDRefreshLayout.getQDRecycleView();
            if (recyclerView == null) {
                return;
            }

            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                ((LinearLayoutManager)manager).scrollToPositionWithOffset(fixedCommentPos, isCommentItem ? DensityUtil.dpToPx(100) : -DensityUtil.dpToPx(44));
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * A rapid repeat click is only tracked and does nothing else. The like button works on the
     * basic-info row, the collect icon sends the opposite of the current collect state, and the
     * input opens the comment editor.
     */
    @Override
    public void onClick(View view) {
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackView(view);
            return;
        }
        switch (view.getId()) {
            case R.id.layoutLike:
                updateFavorStatus(getItemByType(9), mFavourLayout);
                break;
            case R.id.ivFav:
                if (mDetailBean != null) {
                    collectPost(!mDetailBean.isCollected() ? 1 : 0, false);
                }
                break;
            case R.id.layoutBottomInput:
                openDeliverCommentActivity();
                break;
            case R.id.ivShare:
                sharePost();
                break;
            default:
                break;
        }
        AppClickTracker.trackView(view);
    }

    public void onClickContentListener(View view, int position) {
        openCommentDetailActivity(getItemAt(position), false);
    }

    @Override
    public void onClickFavorListener(FavourLayout layout, int position) {
        updateFavorStatus(getItemAt(position), layout);
    }

    @Override
    public void onClickReplyListener(View view, int position) {
        openCommentDetailActivity(getItemAt(position), true);
    }

    /**
     * Reply auto scroll is used only when the tapped view is the comment body.
     */
    @Override
    public void onClickRootListener(View view, int position) {
        openCommentDetailActivity(getItemAt(position), view != null && view.getId() == R.id.circle_post_comment_body);
    }

    /**
     * Loads the first page again, which brings the full comment list instead of the cursor window.
     */
    @Override
    public void onClickSeeMoreCommentListener() {
        onRefresh();
    }

    /**
     * Reloads page 1 with the chosen sort, which loadData stores for later pages.
     */
    @Override
    public void onClickSortListener(int status) {
        this.loadData(false, true, status);
    }

    /**
     * Order matters: the bus is registered before any event can arrive, the intent ids are read
     * before initView builds the adapter, and the handler and presenter exist before
     * checkTeenagerMode starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusHolder.getBus().register(this);
        setContentView(R.layout.qd_follow_toolbar_layout);

        getIntentExtra();

        mHandler = new ActivityHandler(Looper.getMainLooper(), this);
        mPresenter = new CirclePostDetailPresenter(this, this);
        initView();
        checkTeenagerMode();
        SingleTrackerItem singleTrackerItem = new SingleTrackerItem(String.valueOf(mPostId));
        singleTrackerItem.setSpdid(String.valueOf(mCircleId));
        super.configLayoutData(new int[]{R.id.layoutContainer, R.id.ivShare, R.id.layoutLike, R.id.ivFav}, singleTrackerItem);
        Map<String, Object> activityData = new HashMap<>();
        activityData.put("mCircleId", String.valueOf(mCircleId));
        activityData.put("mPostId", String.valueOf(mPostId));
        activityData.put("mPostType", String.valueOf(mPostType));
        super.configActivityData(this, activityData);
    }

    @Override
    public void onDeleteSuccess() {
        finish();
    }

    /**
     * Removes pending delayed tasks such as auto scroll and the appraise dialog, so none runs
     * after destruction; unregistering is wrapped because it throws for an object that was never
     * registered.
     */
    @Override
    protected void onDestroy() {
        if (mQDRefreshAdapter != null) {
            mQDRefreshAdapter.onDestory(mQDRefreshLayout.getQDRecycleView());
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        try {
            BusHolder.getBus().unregister(this);
        } catch (Exception e) {
            Logger.exception(e);
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * When no post has loaded yet, -404 turns the list into a deleted-post empty view with the
     * adapter emptied, and other codes show an error view that keeps data; the more button and
     * bottom bar are hidden in both cases. After a successful load a failure only shows a toast.
     */
    @Override
    public void onLoadDataError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        stopLoading();
        boolean isFirstSuccess = mDetailBean != null && mPostBean != null;
        if (!isFirstSuccess && mQDRefreshLayout != null) {// 首次请求帖子数据就失败了，处理一下
            if (errorCode == -404) {// 帖子已删除
                mQDRefreshLayout.setIsEmpty(true);
                mQDRefreshLayout.setCheckEmpty(true);
                mQDRefreshLayout.setEmptyIconAndText(StringUtils2.isBlank(errorMsg) ? getString(R.string.ape) : errorMsg, R.drawable.at0, false);
                mQDRefreshLayout.setRefreshEnable(false);
                mQDRefreshLayout.setLoadMoreEnable(false);
                if (mQDRefreshAdapter != null) {
                    mQDRefreshAdapter.setPostDetailBean(null);
                    mQDRefreshAdapter.setCardInfoBean(null);
                    mQDRefreshAdapter.setDataList(null);
                }
                notifyDataSetChanged();
            } else {
                mQDRefreshLayout.showErrorKeepingData(errorMsg, true);
            }
            mFollowToolbar.setShowMore(false);
            mBottomLayout.setVisibility(View.GONE);
        } else {// 刷新失败，提示下即可
            showToast(errorMsg);
        }
    }

    /**
     * Stores the detail, copies comment count and book ids from the topic data, and keeps the card
     * only when the intent asked for it. Logged-in users viewing others' posts get a follow check,
     * their own posts hide the follow button, and guests see it, so tapping it leads to login.
     */
    @Override
    public void onLoadDataSuccess(PostDetailBean detailBean, ArrayList<RichTextItem> dataList) {
        stopLoading();
        errorCode = 0;
        mDetailBean = detailBean;
        if (mDetailBean != null) {
            if (mDetailBean.getTopicData() != null) {
                mPostBean = mDetailBean.getTopicData();
                // The comment count is taken on page 1 always, and on later pages only when the
                // server reports a positive total.
                if (mPageIndex == 1 || mDetailBean.getTotalCount() > 0) {// 第一页或有评论数时更新评论数
                    mPostBean.setCommentCount(mDetailBean.getTotalCount());
                }
                mQDBookId = mPostBean.getQDBookId();
                mQDBookType = mPostBean.getQDBookType();
            }
            if (mShowCard && mDetailBean.getCardInfo() != null) {
                mCardInfoBean = mDetailBean.getCardInfo();
            }
            if (isLogin()) {
                if (mDetailBean.getTopicData() != null) {// 登录获取数据成功，需要查询关注状态
                    if (mDetailBean.getTopicData().getUserId() != QDUserManager.getInstance().getUserId()) {// 不是自己的帖子
                        queryFollow(mDetailBean.getTopicData().getUserId(), false);
                    } else {// 自己的帖子，不需要显示关注
                        isShowFollow = false;
                    }
                }
            } else {
                isShowFollow = true;
            }
        }

        // Computed once, on the first non-empty page. With the card shown and two type-101 rows
        // before the author row at index 2, mOffset is 72 + 52 + 52 + 65 = 241 dp and
        // currentAuthorPos is 3, since the card sits above the rows.
        if (dataList != null && dataList.size() > 0 && mOffset == 0) {
            if (mShowCard) {
                mOffset = DensityUtil.dpToPx(72);
            }
            for (int i = 0; i < dataList.size(); i++) {
                RichTextItem item = dataList.get(i);
                if (item != null) {
                    if (item.getType() == 101) {
                        mOffset += DensityUtil.dpToPx(52);
                    } else if (item.getType() == 11) {
                        mOffset += DensityUtil.dpToPx(65);
                        currentAuthorPos = i;
                        if (mShowCard) {
                            currentAuthorPos += 1;
                        }
                        UserInfo userInfo = item.getUserItem();
                        if (userInfo != null) {
                            mFollowToolbar.setUserInfo(userInfo.UserIcon, userInfo.UserName, userInfo.UserId, userInfo.UserTagList);
                        }
                        break;
                    }
                }
            }
        }

        // Page 1 replaces the rows and later pages append them; an empty page marks load more as
        // complete.
        if (mPageIndex != 1 && mDetailItemList != null) {
            mDetailItemList.addAll(dataList);
        } else {
            mDetailItemList = dataList;
        }
        mQDRefreshLayout.setLoadMoreComplete(ValueUtil.isZero(dataList == null ? 0 : dataList.size()));
        if (mPostBean != null) {
            // Load more stays on only while the post has comments; role-card posts lose the share
            // icon.
            mQDRefreshLayout.setLoadMoreEnable(mPostBean.getCommentCount() > 0);
            if (mPostBean.getPostType() == CircleStaticValue.POST_TYPE_ROLECARD) {
                mBottomShareIv.setVisibility(View.GONE);
            }
        }
        bindData();
        // Incremented after binding so the next load more asks for the following page.
        mPageIndex++;
    }

    @Override
    public void onRefresh() {
        this.loadData(false, true);
    }

    /**
     * Switches the toolbar between the title and the author info. Above the author row the title
     * shows and below it the author shows; on the author row the choice depends on whether the
     * total scroll offset has reached mOffset.
     */
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        try {
            if (mQDRefreshLayout == null) return;

            if (currentAuthorPos == -1) return;

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int firstPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                if (firstPos < currentAuthorPos) {
                    mFollowToolbar.showTitle();
                } else if (firstPos == currentAuthorPos) {
                    View itemView = recyclerView.getChildAt(currentAuthorPos);
                    if (itemView == null) return;

                    int totalOffset = Math.abs(recyclerView.computeVerticalScrollOffset());
                    if (totalOffset >= mOffset) {
                        mFollowToolbar.showContent();
                    } else {
                        mFollowToolbar.showTitle();
                    }
                } else {
                    mFollowToolbar.showContent();
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Request 100 finishes a follow begun before login, or resets the controls when login was
     * cancelled. Request 2001 reloads after a new comment and passes RESULT_OK back. Request 9005
     * clears both beans, so the reload counts as a first load and a failure shows the full error
     * view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:// 登录
                if (isLoginClick) {
                    isLoginClick = false;
                    if (resultCode == RESULT_OK) {
                        if (mDetailBean != null && mDetailBean.getTopicData() != null)
                            queryFollow(mDetailBean.getTopicData().getUserId(), true);
                    } else {
                        if (mQDRefreshAdapter != null)
                            mQDRefreshAdapter.notifyDataSetChanged();
                        mFollowToolbar.setFollow(false);
                    }
                }
                break;
            case 2001:// 发布评论
                if (resultCode == RESULT_OK) {
                    reloadData(false);
                    setResult(RESULT_OK);
                }
                break;
            case 9005:// 编辑后
                mDetailBean = null;
                mPostBean = null;
                if (mQDRefreshLayout != null) {
                    mQDRefreshLayout.setIsEmpty(false);
                    mQDRefreshLayout.setCheckEmpty(false);
                }
                reloadData(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSkinChange() {
        super.onSkinChange();
        if (mQDRefreshLayout != null) {
            mQDRefreshLayout.setBackgroundColor(SkinManager2.getColorWithContext(this, R.color.aj));
        }
        if (mQDRefreshAdapter != null) {
            mQDRefreshAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Header 2 is the activity header: when the member count has reached the maximum a dialog
     * shows the limit, otherwise the submission or review screen opens by activity type. Any other
     * header opens the editor.
     */
    @Override
    public void onStickyHeaderClick(View view, int itemPosition, long headerId, int touchX, int touchY, int headerSelectAList) {
        if (headerId == 2L) {
            if (mPostBean != null && mDetailBean.getTopicData() != null) {
                if (mDetailBean.getActivityMemberCount() >= mPostBean.getMaxMemberCount()) {
                    QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(CirclePostDetailActivity.this);
                    builder.setButtonType(0);
                    builder.setTitle(getString(R.string.aeu));
                    builder.setSubtitle(String.format(getString(R.string.aev), String.valueOf(mPostBean.getMaxMemberCount())));
                    String okString = getString(R.string.bsi);
                    builder.setOkText(okString);
                    builder.setOkListener((dialog, which) -> {
                        dialog.dismiss();
                    });
                    QDUICommonTipDialog qdUICommonTipDialog = builder.build();
                    qdUICommonTipDialog.show();
                } else {
                    if (mDetailBean.getActivityType() == CircleStaticValue.ACTIVITY_TYPE_POST) {
                        //参与投稿
                        ValidPostActivity.start(this, mDetailBean.getTopicData().getQDBookId(), mDetailBean.getActivityId(), 0);
                    } else if (mDetailBean.getActivityType() == CircleStaticValue.ACTIVITY_TYPE_COMMENT) {
                        //参与书评
                        RewardCommentActivity.start(this, mCircleId, mDetailBean.getActivityId(), mPostId, 0);
                    }
                }
            }
        } else {
            editPost();
        }
    }


    /**
     * Replaces the presenter created in onCreate; later load and admin calls go to the new one.
     */
    public void setPresenter(PostManagePresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Returns false; the handler here is used only for postDelayed tasks.
     */
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * Exits with an error view or a toast when offline, and returns while a load is running.
     * Clears the cursor in both the field and the adapter so this and later loads use plain pages.
     * reloadPage restarts at page 1, and a sort below 0 keeps the stored one.
     */
    @Override
    public void loadData(boolean showLoading, boolean reloadPage, int sort) {
        if (!DeviceUtil2.isNetworkAvailable(this)) {
            stopLoading();
            if (getDetailItemCount() < 1) {
                mQDRefreshLayout.showErrorKeepingData(ErrorCode.getResultMessage(-10004), true);
            } else {
                showToast(ErrorCode.getResultMessage(-10004));
            }
            return;
        }

        if (mLoading) return;

        mCursorId = -1;
        if(mQDRefreshAdapter != null) mQDRefreshAdapter.clearCursor();
        if (reloadPage) {
            mPageIndex = 1;
            mQDRefreshLayout.setLoadMoreComplete(false);
        }
        if (showLoading) {
            mQDRefreshLayout.showLoading();
        }
        mLoading = true;
        if (sort >= 0) {
            mSortType = sort;
        }
        mPresenter.loadData(mPageIndex, mCircleId, mPostId, mPostType, mSortType, mShowCard, false, -1);
    }

    /**
     * Stays in cursor mode only while mCursorId is positive; a plain load clears it, so later
     * pages switch to page numbers.
     */
    @Override
    public void loadMore() {
        if (mCursorId > 0) {
            loadDataWithCursor(false, false);
        } else {
            loadData(false, false);
        }
    }

    @Override
    public boolean isRequest() {
        return isRequesting;
    }

    /**
     * The Observable has no scheduler, so the filter runs at once on this thread and bookItems is
     * filled before configColumnData is called.
     */
    private void reportBookItemExposure(ArrayList<Object> list) {
        ArrayList<Object> bookItems = new ArrayList<>();
        Observable.create((ObservableEmitter<Object> emitter) -> {
            for (Object obj : list) {
                emitter.onNext(obj);
            }
        }).filter((obj -> (obj instanceof RichTextItem) && ((RichTextItem) obj).bookItem != null))
                .subscribe(bookItems::add);
        configColumnData(getTag(), bookItems);
    }

    /**
     * Likes or unlikes the post (basic-info row, action 301) or a comment (type 14, action 302);
     * other rows return before anything changes. The layout is toggled before the request, so the
     * tap shows at once.
     */
    private void updateFavorStatus(final RichTextItem richTextItem, final FavourLayout layout) {
        if (!NetworkUtils2.isNetworkAvailable() || richTextItem == null) {
            showToast(ErrorCode.getResultMessage(-10004));
            return;
        }

        if (!isLogin()) {
            login();
            return;
        }

        final long ugcId;
        final long appId;
        final int oldStatus;
        final int newStatus;
        final int actionType;
        if (richTextItem.getType() == 9 && mPostBean != null) {
            ugcId = mPostId;
            appId = mCircleId;
            oldStatus = mPostBean.isLiked() ? 1 : 0;
            actionType = 301;
        } else if (richTextItem.getType() == 14 && richTextItem.getCommentItem() != null) {
            ugcId = richTextItem.getCommentItem().getId();
            appId = mCircleId;
            oldStatus = richTextItem.getCommentItem().isLiked() ? 1 : 0;
            actionType = 302;
        } else {
            return;
        }

        if (layout != null) {
            layout.toggleLiked();
        }
        newStatus = oldStatus == 1 ? 0 : 1;
        CommonApi.updateLikeStatus(this, actionType, appId, ugcId, newStatus, new QDHttpCallbackForData<JSONObject>() {
            @Override
            public boolean onLogout() {
                login();
                return false;
            }

            @Override
            public void onSuccess(JSONObject result, String message, int code) {
                if (result != null) {
                    String strMsg = result.optString("Title", "");
                    if (!StringUtils2.isBlank(strMsg)) {
                        QDToast.showAtCenter(CirclePostDetailActivity.this, getString(R.string.ae_), strMsg, true);
                    }
                }
                if (actionType == 301 && richTextItem.getBasicInfoItem() != null) {
                    if (mPostBean != null) {
                        mPostBean.setLiked(oldStatus == 0);
                    }
                    richTextItem.getBasicInfoItem().setFavored(oldStatus == 0);
                    BusHolder.getBus().post(new ChapterParam(oldStatus == 0 ? 859 : 860, mCircleId, ugcId, 0, eventSourceTag));
                } else if (richTextItem.getCommentItem() != null) {
                    richTextItem.getCommentItem().setLiked(oldStatus == 0);
                }
                bindDotWidget(actionType, oldStatus == 1);
            }

            // -64006 shows no toast; either way the rows are redrawn from model state the request
            // left unchanged, which undoes the early toggle on list rows.
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (errorCode != -64006) {
                    showToast(errorMsg);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Reloads with the stored sort.
     */
    protected void loadData(boolean showLoading, boolean reloadPage) {
        loadData(showLoading, reloadPage, mSortType);
    }

    /**
     * A reload starts from the cursor passed in the intent; load more continues from the comment
     * id of the last row, so the last row must hold a comment. Sort is always 0 here, and
     * mCursorId is kept so load more stays in cursor mode.
     */
    protected void loadDataWithCursor(boolean showLoading, boolean reloadPage) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            stopLoading();
            if (getDetailItemCount() < 1) {
                mQDRefreshLayout.showErrorKeepingData(ErrorCode.getResultMessage(-10004), true);
            } else {
                showToast(ErrorCode.getResultMessage(-10004));
            }
            return;
        }

        if (mLoading) return;

        long cursorId = mCursorId;
        if (reloadPage) {
            mPageIndex = 1;
            mQDRefreshLayout.setLoadMoreComplete(false);
        } else if (mDetailItemList != null && mDetailItemList.size() > 0) {
            cursorId = mDetailItemList.get(mDetailItemList.size() - 1).getCommentItem().getId();
        }
        if (showLoading) {
            mQDRefreshLayout.showLoading();
        }
        mLoading = true;
        mPresenter.loadData(mPageIndex, mCircleId, mPostId, mPostType, 0, mShowCard, true, cursorId);
    }

    /**
     * Searches only the visible positions; a negative id or a comment outside the screen gives
     * null.
     */
    protected RichTextItem findCommentItemById(long commentId) {
        try {
            if (mQDRefreshLayout == null || commentId < 0) {
                return null;
            }
            int first = mQDRefreshLayout.getFirstVisibleItemPosition();
            int last = mQDRefreshLayout.getLastVisibleItemPosition();

            RichTextItem item;
            for (int i = first; i <= last; i++) {
                if (i > -1 && i < getDetailItemCount()) {
                    item = mDetailItemList.get(i);
                    if (item != null && item.getType() == 14 && item.getCommentItem() != null && item.getCommentItem().getId() == commentId) {
                        return item;
                    }
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        return null;
    }

    protected void notifyDataSetChanged() {
        if (mQDRefreshAdapter != null) {
            mQDRefreshAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the list; for post likes (301) also rebinds the bottom bar, with cancel true showing
     * not liked.
     */
    private void bindDotWidget(int actionCode, boolean cancel) {
        notifyDataSetChanged();

        if (actionCode == 301) {
            bindBottomData(!cancel);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Read by onShareMoreItemClick as the source id of a shared dynamic.
     */
    public long getCircleId() {
        return mCircleId;
    }

    public long getPostId() {
        return mPostId;
    }

    public int getPostType(){
        return mPostType;
    }
}
