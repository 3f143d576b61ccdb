/*
 * Provides the shared screen logic for a follow-up comment detail page, while a subclass supplies
 * the list adapter and data loading through loadData, setAdapter and notifyDataSetChanged.
 * onCreate reads the intent extras, builds the refresh list and the bottom input bar, shows
 * loading and then calls loadData, anchoring the first load on a cursor when the cursorId extra is
 * positive. Click, long-click and popup handlers take the QDFollowCommentBean stored in the tapped
 * view's tag and route it to reply, like, delete or report actions. A successful delete, or a
 * return from the compose screen with request code 2001, scrolls the list to the top and reloads
 * it after a short delay through mHandler. mAllCommentList is the shared list that position and
 * visible-id lookups read.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.api.CommentConfigApi;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.CommonOpListItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.common.CommonResult;
import com.jaltelio.QDReader.repository.entity.follow.QDFollowCommentBean;
import com.jaltelio.QDReader.ui.popup.OperateBarPopup;
import com.jaltelio.QDReader.ui.dialog.CommonOpListDialog;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.QDSafeBindUtils;
import com.jaltelio.QDReader.util.ReportUtil;
import com.jaltelio.QDReader.util.ValidateActionLimitUtil;
import com.jaltelio.richtext.RichTextUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 追评详情基类
 */
@SuppressLint("CheckResult")
public abstract class FollowDetailBaseActivity extends BaseActivity implements View.OnClickListener,
        View.OnLongClickListener, SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener,
        Handler.Callback {
    /**
     * Must be positive: getIntentExtra finishes the activity otherwise, and it is sent to the
     * compose screen and used as the like target when getFromType is not 1.
     */
    protected long mDetailId;//追评 id
    /**
     * Defaults to -1 when the extra is absent; a positive value makes onCreate do a
     * cursor-anchored first load and makes loadMore pass customCursorId as true.
     */
    protected long mCursorId; //要滚动到的某条评论id
    protected long mRequestCursorId;
    /**
     * Sent to the compose screen; getIntentExtra overwrites the initial 0 with -1 whenever an
     * intent exists without the extra.
     */
    protected long mSourceId=0;
    /**
     * Created in onCreate before any loading; it carries the delayed reload, and its pending
     * callbacks are cleared in onDestroy.
     */
    protected ActivityHandler mHandler;
    protected boolean mScrollToCommentArea;//是否需要滚动到评论区
    /**
     * Bottom input bar container, hidden by bindEmptyView when there is nothing to show.
     */
    protected View mBottomView;
    /**
     * Sent to the compose screen and checked by reportComment; this class never assigns it.
     */
    protected int mDetailType;//详情类型

    /**
     * Created on the first long-press and reused after that; dismissed and released in onDestroy.
     */
    protected OperateBarPopup mItemOptionPopWindow;
    protected QDSuperRefreshLayout mQDRefreshLayout;
    protected int mPageIndex;
    /**
     * Backing list for the position and visible-id lookups; getCommentListSize treats null as
     * empty.
     */
    protected ArrayList<QDFollowCommentBean> mAllCommentList = new ArrayList<>();

    /**
     * Set to true by onCreate only when the first load is anchored on a positive cursor id.
     */
    protected boolean mAutoScroll      ;
    /**
     * Read from the hotRecommend extra, with 0 when it is absent.
     */
    protected int     hotRecommend;

    /**
     * isRefresh is true for the first load and pull-to-refresh and false for paging;
     * customCursorId is true when the load should be anchored on mCursorId.
     */
    protected abstract void loadData(boolean isRefresh, boolean customCursorId);

    //通知列表更新刷新
    protected abstract void notifyDataSetChanged();

    //初始化设置adapter
    protected abstract void setAdapter();

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }



    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from the start and drops the cursor anchor.
        loadData(true, false);
    }

    /**
     * Paging stays cursor-anchored for as long as the intent carried a positive cursor id.
     */
    @Override
    public void loadMore() {
        //加载更多数据
        loadData(false, mCursorId > 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2001 is the request code this class passes when opening the compose screen, so a posted
        // comment or reply brings the list back to the top and reloads it.
        if (requestCode == 2001 && resultCode == RESULT_OK) {
            scrollToTopAndLoadData();
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, but they are still reported to the click tracker.
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackView(v);
            return;
        }
        switch (v.getId()) {
            case R.id.layoutComment:
                //点击进行回复
                replyComment(getClickedCommentItem(v));
                break;
            // A tap on the reply-count view toggles the like state of the tagged comment.
            case R.id.txtReplyCount:
                QDFollowCommentBean item = getClickedCommentItem(v);
                praiseComment(item);
                break;
            case R.id.layoutBottomInput:
                openDeliverActivity();
                break;
        }
        AppClickTracker.trackView(v);
    }

    /**
     * 弹出删除评论列表
     */
    protected void showPop(final QDFollowCommentBean commentItem, View view) {
        // A view without a bean tag gives null here, and no popup is shown.
        if (commentItem == null) {
            return;
        }
        if (mItemOptionPopWindow == null) {
            mItemOptionPopWindow = new OperateBarPopup(this);
        }
        ArrayList<String> menus = new ArrayList<>();
        // The popup holds exactly one entry: the delete label for the comment owner or a master,
        // otherwise the report label. The item handler repeats the same check, so it ignores the
        // position it receives.
        if (isCommentManager(commentItem)) {
            menus.add(getString(R.string.c5e));
        } else {
            menus.add(getString(R.string.c0f));
        }
        mItemOptionPopWindow.populateItems(menus, 0, new OperateBarPopup.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AppMethodBeat.i(20802);
                // Rapid taps inside the popup are ignored.
                if (ClickGuard.isRapidClick()) {
                    AppMethodBeat.o(20802);
                    return;
                }
                if (commentItem != null) {
                    if (isCommentManager(commentItem)) {
                        deleteComment(commentItem);
                    } else {
                        reportComment(commentItem); //自己不能举报自己
                    }
                }
                AppMethodBeat.o(20802);
            }
        });
        mItemOptionPopWindow.showAboveView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before loading starts, because a reload after delete is posted
        // through it.
        mHandler = new ActivityHandler(this);
        showToolbar(true);
        setContentView(R.layout.qd_common_layout);
        // initField must run before the cursor check, because it fills mCursorId from the intent;
        // a finish() call inside it does not stop the rest of onCreate.
        initField();
        initView();
        mQDRefreshLayout.showLoading();
        // For example, a cursorId of 12345 takes this branch with customCursorId true, while the
        // -1 default goes to loadInitialData.
        if (mCursorId > 0) {
            mAutoScroll = true;
            loadData(true, true);
        } else {
            loadInitialData();
        }
        configActivityData(this, new HashMap<>());
    }

    private void loadInitialData() {
        loadData(true, false);
    }

    protected void initField() {
        //获取传入参数
        getIntentExtra();
    }


    protected void initView() {
        findViewById(R.id.layoutTitleBar).setVisibility(View.GONE);
        mQDRefreshLayout = findViewById(R.id.qdRefreshRecycleView);
        mQDRefreshLayout.setOnRefreshListener(this);
        mQDRefreshLayout.setOnLoadMoreListener(this);
        mQDRefreshLayout.setEmptyIconAndText(getString(R.string.d8m), R.drawable.v7_ic_empty_comment, false);
        mQDRefreshLayout.setIsEmpty(false);
        initBottomView();
    }

    /**
     * Attaches the adapter so the empty view has a list to sit in, falls back to the default text
     * when descMsg is blank, and turns off refresh, paging, the title extras and the bottom input.
     */
    protected void bindEmptyView(String descMsg) {
        setAdapter();
        mQDRefreshLayout.setRefreshing(false);
        mQDRefreshLayout.setEmptyIconAndText(StringUtils2.isBlank(descMsg) ? getString(R.string.d8m) : descMsg, R.drawable.v7_ic_empty_comment, false);
        mQDRefreshLayout.setCheckEmpty(true);
        mQDRefreshLayout.setEmptyData(true);
        mQDRefreshLayout.setRefreshEnable(false);
        mQDRefreshLayout.setLoadMoreEnable(false);
        hideSubTitle();
        hideRightButton();
        mBottomView.setVisibility(View.GONE);
    }

    protected void bindErrorView(int errorCode, String errorMsg) {
        // Codes -200001 and -200002 are shown as an empty result, with the server message as the
        // empty text. Any other code shows the error view, plus a toast only when that view did
        // not appear.
        if (errorCode == -200001 ||
                errorCode == -200002) {
            bindEmptyView(errorMsg);
        } else {
            mQDRefreshLayout.setRefreshing(false);
            mQDRefreshLayout.setLoadingError(errorMsg);
            if (!mQDRefreshLayout.isErrorViewShowing()) {
                showToast(errorMsg);
            }
        }
    }

    /**
     * 初始化底部的评论框
     */
    protected void initBottomView() {
        FrameLayout bottomLayout = findViewById(R.id.layoutBottom);
        // With attachToRoot true, inflate returns the parent FrameLayout, so mBottomView is that
        // container and not the inflated layout root.
        mBottomView = LayoutInflater.from(FollowDetailBaseActivity.this)
                .inflate(R.layout.bookcomment_send_bottom_layout, bottomLayout, true);
        TextView txtInput = (TextView) mBottomView.findViewById(R.id.layoutBottomInput);
        txtInput.setText(getString(R.string.aiq));
        txtInput.setOnClickListener(this);
    }

    protected void getIntentExtra() {
        Intent intent = getIntent();
        if (null != intent) {
            // Each id extra defaults to -1 when missing.
            mDetailId = intent.getLongExtra("id", -1);
            mCursorId = intent.getLongExtra("cursorId", -1);
            mSourceId = intent.getLongExtra("sourceId", -1);
            mScrollToCommentArea = intent.getBooleanExtra("scrollToComment",false);
            hotRecommend=intent.getIntExtra("hotRecommend",0);
        }
        // With no intent at all, mDetailId stays 0, which also finishes the activity.
        if (mDetailId <= 0) {
            finish();
        }
    }


    protected int getCommentListSize() {
        return mAllCommentList == null ? 0 : mAllCommentList.size();
    }


    /**
     * 跳转到发布评论页
     */
    protected void openDeliverActivity() {
        if (mDetailId <= 0) {
            return;
        }

        // Action type 18 is checked through the limit helper. Only onPassed opens the compose
        // screen with request code 2001; every other outcome just shows the returned message.
        ValidateActionLimitUtil.validateActionWithParams(this, 18, null,
                new ValidateActionLimitUtil.ActionLimitCallback() {
                    @Override
                    public void onPassed(String msg, JSONObject data) {
                        AppMethodBeat.i(20107);
                        MicroBlogTrendCommentDeliverActivity.start(FollowDetailBaseActivity.this, 2001, mDetailId, mDetailType, mSourceId,getFromType());
                        AppMethodBeat.o(20107);
                    }

                    @Override
                    public void onPermissionDenied(String msg, JSONArray limitTypes, JSONObject data) {
                        AppMethodBeat.i(20117);
                        showToast(msg);
                        AppMethodBeat.o(20117);
                    }

                    @Override
                    public void onAllPassed(String msg, JSONObject data) {
                        AppMethodBeat.i(20125);
                        showToast(msg);
                        AppMethodBeat.o(20125);
                    }

                    @Override
                    public void onLimitsFailed(String msg, JSONArray limitTypes, JSONObject data) {
                        AppMethodBeat.i(20122);
                        showToast(msg);
                        AppMethodBeat.o(20122);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AppMethodBeat.i(20127);
                        showToast(msg);
                        AppMethodBeat.o(20127);
                    }
                });
        // The click is tracked right away, whether or not the check passes, using getType as the
        // data id.
        AutoTrackerItem.Builder dt = new AutoTrackerItem.Builder()
                .setPn(getTag())
                .setDt("15")
                .setDid(getType())
                .setBtn("layoutBottomInput");
        AutoTracker.track(dt.buildClick());
    }

    /**
     * Override hook whose value is used only as the tracking data id.
     */
    protected String getType() {
        return "1";
    }

    /**
     * 点击了删除评论
     */
    protected void deleteComment(final QDFollowCommentBean commentBean) {
        // A logged-out user is sent to login, and no dialog is shown.
        if (!isLogin()) {
            login();
            return;
        }
        final CommonOpListDialog dialog = new CommonOpListDialog(this);
        List<CommonOpListItem> items = new ArrayList<>();
        CommonOpListItem item = new CommonOpListItem(getString(R.string.c5v), SkinManager2.getColorWithContext(this, R.color.zm));
        items.add(item);
        // The dialog stays open on tap, so it closes only after the request succeeds or returns
        // 401.
        dialog.setDismissOnClick(false);
        dialog.setItems(items);
        dialog.setOnItemClickListener(index -> {
            AppMethodBeat.i(21372);
            if (index == 0) {
                Observable<ServerResponse<Object>> observable = RetrofitManager.getDynamicApi().deleteDynamic(commentBean.getId(),commentBean.getSourceId(),2);
                // bindToLifecycle ends the request when the activity goes away, and results are
                // handled on the main thread.
                observable.compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ServerResponse<Object>>() {
                    @Override
                    public void accept(ServerResponse<Object> response) throws Exception {
                        AppMethodBeat.i(22740);
                        if (response != null) {
                            // Code 0 shows the server message or a default, closes the dialog and
                            // reloads from the top; 401 starts login and closes the dialog; any
                            // other code shows the message and keeps the dialog open.
                            if (response.code == 0) {
                                showToast(StringUtils2.isBlank(response.message) ? getString(R.string.aca) : response.message);
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                //删除评论后回到顶部并刷新列表
                                scrollToTopAndLoadData();
                            } else if (response.code == 401) {
                                login();
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } else {
                                showToast(response.message);
                            }
                        }
                        AppMethodBeat.o(22740);
                    }
                }, new Consumer<Throwable>() {
                    // Network errors show a message; the dialog stays open so the user can retry.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.exception(throwable);
                        showToast(ErrorCode.getResultMessage(-10004));
                    }
                });
            }
            AppMethodBeat.o(21372);
        });
        dialog.show();
    }

    protected boolean isCommentManager(QDFollowCommentBean comment) {
        // A comment counts as the current user's own when its author id equals the logged-in user
        // id. Anyone else falls back to isMaster, which returns false unless a subclass overrides
        // it.
        if (comment != null && comment.getUserInfo() != null && comment.getUserInfo().getUserId() == QDUserManager.getInstance().getUserId()) {
            return true;
        } else {
            return isMaster();
        }
    }

    //是否是当前被追评用户 或者被追评的书籍作者
    protected boolean isMaster() {
        return false;
    }

    protected void scrollToTopAndLoadData() {
        try {
            scrollToPosition(0);//返回顶部
            //稍作延时后重新加载
            if (mHandler != null) {
                // The 100 ms delay lets the scroll to position 0 take effect before
                // loadInitialData refreshes; onDestroy removes the callback if it is still
                // pending.
                mHandler.postDelayed(() -> loadInitialData(), 100);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    protected QDFollowCommentBean getClickedCommentItem(View v) {
        if (v == null)return null;
        // Rows carry their bean in the view tag; anything else returns null, and every caller here
        // then skips its action.
        if (v.getTag() != null && v.getTag() instanceof QDFollowCommentBean) {
            return (QDFollowCommentBean) v.getTag();
        } else {
            return null;
        }
    }

    /**
     * item位置是否含有id为commentId的item
     */
    protected QDFollowCommentBean findVisibleItemById(long commentId) {
        try {
            // Only rows between the first and last visible positions are searched. Each index is
            // bounds-checked against mAllCommentList, since those positions may be -1 or lie
            // beyond the list; a negative commentId returns null at once.
            if (mQDRefreshLayout != null && commentId >= 0) {
                int firstVisibleItem = mQDRefreshLayout.getFirstVisibleItemPosition();
                int lastVisibleItem = mQDRefreshLayout.getLastVisibleItemPosition();
                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    if (mAllCommentList != null && i > -1 && i < mAllCommentList.size()) {
                        QDFollowCommentBean bookCommentItem = mAllCommentList.get(i);
                        if (bookCommentItem != null && bookCommentItem.getId() == commentId) {
                            return bookCommentItem;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        return null;
    }

    protected QDFollowCommentBean getCommentByIdex(int pos) {
        // Returns null for negative or out-of-range positions, for example pos 5 when the list has
        // 5 items.
        if (pos > -1 && pos < getCommentListSize()) {
            return mAllCommentList.get(pos);
        }
        return null;
    }

    /**
     * 点后回复
     *
     * @param comment 被回复item
     */
    protected void replyComment(QDFollowCommentBean comment) {
        if (comment == null)return;

        // Checks run in order: no network shows a toast, no login starts login, and only then does
        // the phone-binding check run.
        if (!NetworkUtils2.isNetworkAvailable()) {
            showToast(ErrorCode.getResultMessage(-10004));
            return;
        }
        if (!isLogin()) {
            login();
            return;
        }
        // The reply screen opens only when the phone-binding check passes and the comment has both
        // content and an author. It receives the comment id, the author name and the content cut
        // by RichTextUtil to 50.
        QDSafeBindUtils.checkSafePhoneBind(this, new CommentConfigApi.CommentResultListener() {
            @Override
            public void onCommentResult(boolean result, JSONObject resultJSONO) {
                AppMethodBeat.i(19094);
                if (result) {
                    if (comment.getContent() != null && comment.getUserInfo() != null) {
                        int commentContentLen = comment.getContent().length();
                        String replyContent = RichTextUtil.truncateRichText(comment.getContent(), 50);
                        MicroBlogTrendCommentDeliverActivity.start(FollowDetailBaseActivity.this, 2001, mDetailId, mDetailType, comment.getId(), comment.getUserInfo().getName(), replyContent,mSourceId,getFromType());
                    }
                }
                AppMethodBeat.o(19094);
            }
        });
    }

    /**
     * 点赞
     */
    protected void praiseComment(QDFollowCommentBean comment) {
        if (comment == null)return;
        if (!isLogin()) {
            login();
            return;
        }
        // With getFromType 1, the default here, the like uses type 611 against the comment's
        // source id; other from types use 2001 against mDetailId.
        int type=getFromType() == 1?611:2001;
        long targetId = getFromType() == 1?comment.getSourceId():mDetailId;
        // The requested status is the opposite of the current one: a liked comment (1) sends 0 and
        // an unliked one sends 1. On code 0 the local flag flips the same way and the list is
        // redrawn.
        int oldStatus = comment.isLiked()?1:0;
        Observable<ServerResponse<CommonResult>> observable = RetrofitManager.getServiceN().like(type, targetId, comment.getId(), oldStatus==1 ? 0 : 1, 0L);
        observable.compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ServerResponse<CommonResult>>() {
            @Override
            public void accept(ServerResponse<CommonResult> response) throws Exception {
                AppMethodBeat.i(22876);
                if (response != null) {
                    if (response.code == 0) {
                        // On success the toast shows the title from the response data.
                        showToast(response.data.getTitle());
                        boolean isLikedStatus = oldStatus != 1;
                        comment.setLiked(isLikedStatus);
                        notifyDataSetChanged();
                    } else if (response.code == 401) {
                        login();
                    }
                }
                AppMethodBeat.o(22876);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });

    }

    /**
     * Override hook that selects the like type and target above and is passed to the compose
     * screen.
     */
    protected int getFromType(){
        return 1;
    }

    /**
     * 举报该条评论
     */
    protected void reportComment(final QDFollowCommentBean commentItem) {
        ReportUtil reportUtil = new ReportUtil(this);
        // A report is made only when mDetailType is non-zero, pairing the comment id with
        // mDetailId.
        if (mDetailType != 0) {
            reportUtil.reportPair(commentItem.getId(), mDetailId);
        }
    }

    /**
     *将要定位的位置滚动到RecyclerView的顶部
     */
    protected void scrollToPosition(int pos) {
        // Does nothing until initView has created the list.
        if (mQDRefreshLayout != null) {
            mQDRefreshLayout.scrollLayoutToPosition(pos);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending delayed reloads are removed so they cannot run after destroy, and the popup is
        // dismissed so its window does not outlive the activity.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mItemOptionPopWindow != null) {
            mItemOptionPopWindow.dismiss();
            mItemOptionPopWindow = null;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on a comment row opens the option popup; returning false reports the long
        // press as not consumed.
        if (v.getId() == R.id.layoutComment) {
            QDFollowCommentBean item = getClickedCommentItem(v);
            //内容不为空展示更多弹窗
            showPop(item, v);
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages sent to mHandler are not handled here; it is used only for posted runnables.
        return false;
    }

}
