/*
 * Drives a comment list screen for one detail item, identified by the "id" intent extra. onCreate
 * reads the intent, builds the refresh list and bottom input bar, and starts the first load.
 * Subclasses own fetching, binding and refreshing through loadData, setAdapter and
 * notifyDataSetChanged. Taps, long presses and popup choices lead to liking, replying, deleting or
 * reporting a comment. A successful delete, or a result from the comment editor, scrolls to the
 * top and reloads through a handler post.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.MicroBlogApi;
import com.jaltelio.QDReader.component.api.CommentConfigApi;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.CommonOpListItem;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogCommentItem;
import com.jaltelio.QDReader.ui.popup.OperateBarPopup;
import com.jaltelio.QDReader.ui.dialog.CommonOpListDialog;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.QDSafeBindUtils;
import com.jaltelio.QDReader.util.ReportH5Util;
import com.jaltelio.QDReader.util.ReportUtil;
import com.jaltelio.QDReader.util.ValidateActionLimitUtil;
import com.jaltelio.richtext.RichTextUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses must fill mAllCommentList and bind it to mQDRefreshLayout. The position and index
 * helpers below assume that list position N in the layout is element N of mAllCommentList.
 */
public abstract class MicroBlogDetailBaseActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener, Handler.Callback {
    /**
     * Read by the index and lookup helpers; this class never assigns it, and a null list counts as
     * size 0.
     */
    protected ArrayList<MicroBlogCommentItem> mAllCommentList;
    /**
     * Set to true only in onCreate when a positive cursor id arrived, before the first load; this
     * class never reads it back.
     */
    protected boolean mAutoScroll;
    protected View mBottomView;
    /**
     * Comes from the "cursorId" extra, -1 if absent. A positive value makes both the first load
     * and each loadMore pass true as the second loadData argument.
     */
    protected long mCursorId;
    /**
     * Comes from the "id" extra. Any value <= 0 finishes the activity, and openDeliverActivity
     * does nothing unless it is positive.
     */
    protected long mDetailId;
    /**
     * Not assigned here, so it holds 0 unless changed. It is sent with every comment request, and
     * in reportComment 0 selects the H5 report URL.
     */
    protected int mDetailType;
    /**
     * Created first in onCreate with this activity as its Handler.Callback. It carries the delayed
     * reload, and onDestroy clears it.
     */
    protected ActivityHandler mHandler;
    /**
     * Created lazily on the first long press and reused afterwards; onDestroy dismisses it and
     * sets it to null.
     */
    protected OperateBarPopup mItemOptionPopWindow;
    protected int mPageIndex;
    protected QDSuperRefreshLayout mQDRefreshLayout;
    protected long mRequestCursorId;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public void onClick(View v) {
        // A rapid repeat click is still tracked, but it returns before any action runs.
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackViewClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.layoutBottomInput:
                openDeliverActivity();
                break;
            case R.id.layoutComment:
                replyComment(getClickedCommentItem(v));
                break;
            // The reply-count view is wired to the like toggle, not to replying.
            case R.id.txtReplyCount:
                praiseComment(getClickedCommentItem(v));
                break;
        }
        AppClickTracker.trackViewClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.layoutComment:
                showPop(getClickedCommentItem(v), v);
                return true;
        }
        return false;
    }

    /**
     * Order matters: initView looks up views, so setContentView comes first. mQDRefreshLayout is
     * only set by initView, so showLoading must come after it. initField reads mCursorId before it
     * is used to choose the load mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before anything else, so scrollToTopAndLoadData always has a handler to post to.
        this.mHandler = new ActivityHandler(this);
        showToolbar(true);
        setContentView(R.layout.qd_common_layout);
        initField();
        initView();
        this.mQDRefreshLayout.showLoading();
        if (this.mCursorId > 0) {
            this.mAutoScroll = true;
            loadData(true, true);
        } else {
            loadData(true, false);
        }
        configActivityData(this, new HashMap());
    }

    /**
     * A missing intent leaves mDetailId at its default of 0, so that case also reaches finish().
     */
    protected void getIntentExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            this.mDetailId = intent.getLongExtra("id", -1);
            this.mCursorId = intent.getLongExtra("cursorId", -1);
        }
        // finish() does not stop onCreate, so the rest of the setup still runs for an invalid id.
        if (this.mDetailId <= 0) {
            finish();
        }
    }

    /**
     * The shared layout's own title bar is hidden; the activity toolbar shown in onCreate takes
     * its place.
     */
    protected void initView() {
        findViewById(R.id.layoutTitleBar).setVisibility(View.GONE);
        this.mQDRefreshLayout = (QDSuperRefreshLayout) findViewById(R.id.qdRefreshRecycleView);
        this.mQDRefreshLayout.setOnRefreshListener(this);
        this.mQDRefreshLayout.setOnLoadMoreListener(this);
        // Starts with the empty state off, so no empty placeholder shows while the first load
        // runs.
        this.mQDRefreshLayout.setEmptyIconAndText(getString(R.string.d8m), R.drawable.v7_ic_empty_comment, false);
        this.mQDRefreshLayout.setIsEmpty(false);
        initBottomView();
    }

    protected void initField() {
        getIntentExtra();
    }

    protected void initBottomView() {
        FrameLayout layoutBottom = (FrameLayout) findViewById(R.id.layoutBottom);
        // Passing true attaches the inflated bar to layoutBottom, and the returned view is kept
        // for bindEmptyView to hide.
        this.mBottomView = LayoutInflater.from(this).inflate(R.layout.bookcomment_send_bottom_layout, layoutBottom, true);
        TextView txtSendHint = (TextView) this.mBottomView.findViewById(R.id.layoutBottomInput);
        txtSendHint.setText(getString(R.string.aiq));
        txtSendHint.setOnClickListener(this);
    }

    /**
     * Gives manager rights when the comment's author id equals the signed-in user's id. Otherwise
     * it falls back to isMaster, and a null item goes straight to isMaster.
     */
    protected boolean isCommentManager(MicroBlogCommentItem item) {
        if (item == null || item.getUserId() != QDUserManager.getInstance().getUserId()) {
            boolean isMaster = isMaster();
            return isMaster;
        }
        return true;
    }

    /**
     * The base version grants no master rights; subclasses can override it to give non-authors
     * delete access.
     */
    protected boolean isMaster() {
        return false;
    }

    protected void openDeliverActivity() {
        if (this.mDetailId > 0) {
            // Action code 18 is checked first. Only onPassed opens the editor; every other outcome
            // shows the returned text as a toast.
            ValidateActionLimitUtil.validateActionWithParams(this, 18, null, new ValidateActionLimitUtil.ActionLimitCallback() {
                @Override
                public void onAllPassed(String responseJson, JSONObject params) {
                    AppMethodBeat.i(22957);
                    MicroBlogDetailBaseActivity.this.showToast(responseJson);
                    AppMethodBeat.o(22957);
                }

                @Override
                public void onError(int code, String responseString) {
                    AppMethodBeat.i(22961);
                    MicroBlogDetailBaseActivity.this.showToast(responseString);
                    AppMethodBeat.o(22961);
                }

                @Override
                public void onPermissionDenied(String message, JSONArray permissionArray, JSONObject params) {
                    AppMethodBeat.i(22946);
                    MicroBlogDetailBaseActivity.this.showToast(message);
                    AppMethodBeat.o(22946);
                }

                @Override
                public void onLimitsFailed(String requestString, JSONArray pairs, JSONObject params) {
                    AppMethodBeat.i(22954);
                    MicroBlogDetailBaseActivity.this.showToast(requestString);
                    AppMethodBeat.o(22954);
                }

                @Override
                public void onPassed(String requestString, JSONObject params) {
                    AppMethodBeat.i(22938);
                    // Request code 2001 is what onActivityResult checks to reload after a comment
                    // is sent.
                    MicroBlogTrendCommentDeliverActivity.start(MicroBlogDetailBaseActivity.this, 2001, MicroBlogDetailBaseActivity.this.mDetailId, MicroBlogDetailBaseActivity.this.mDetailType, 1);
                    AppMethodBeat.o(22938);
                }
            });
        }
    }

    /**
     * Needs a non-null item and a signed-in user; when signed out, login() runs instead.
     */
    protected void praiseComment(MicroBlogCommentItem item) {
        if (item == null) {
            return;
        } else if (isLogin()) {
            // Sends the opposite of the current state. For a liked item lastLikeStatus is 1, so 1
            // ^ 1 = 0 is sent, and on success setLiked(1 == 0) stores false.
            int lastLikeStatus = item.isLiked() ? 1 : 0;
            MicroBlogApi.n(this, this.mDetailId, this.mDetailType, item.getId(), lastLikeStatus ^ 1, new QDHttpCallbackForData<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data, String message, int code) {
                    AppMethodBeat.i(18653);
                    MicroBlogDetailBaseActivity.this.showToast(message);
                    // The local state flips only after the server call succeeds; on error the item
                    // keeps its old value.
                    item.setLiked(lastLikeStatus == 0);
                    MicroBlogDetailBaseActivity.this.notifyDataSetChanged();
                    AppMethodBeat.o(18653);
                }

                @Override
                public void onError(int code, String message) {
                    AppMethodBeat.i(18662);
                    MicroBlogDetailBaseActivity.this.showToast(message);
                    AppMethodBeat.o(18662);
                }

                // A logout reported during the call triggers login(), and the method returns false
                // to the callback.
                @Override
                public boolean onLogout() {
                    AppMethodBeat.i(18668);
                    MicroBlogDetailBaseActivity.this.login();
                    AppMethodBeat.o(18668);
                    return false;
                }
            });
        } else {
            login();
        }
    }

    /**
     * Type 0 opens the item's report URL in the H5 reporter. Any other type reports the comment id
     * paired with mDetailId.
     */
    protected void reportComment(MicroBlogCommentItem item) {
        ReportUtil report = new ReportUtil(this);
        if (this.mDetailType == 0) {
            new ReportH5Util(this).openReportUrl(item.getReportUrl());
        } else {
            report.reportPair(item.getId(), this.mDetailId);
        }
    }

    /**
     * Checks run in order: null item, then network, then login. Offline shows a fixed error-code
     * message, and signed out calls login().
     */
    protected void replyComment(MicroBlogCommentItem item) {
        if (item == null) {
            return;
        } else if (NetworkUtils2.isNetworkAvailable()) {
            if (isLogin()) {
                final MicroBlogCommentItem microBlogCommentItem = item;
                // Opening the editor waits for the phone-binding check; nothing happens if that
                // check reports failure.
                QDSafeBindUtils.checkSafePhoneBind(this, new CommentConfigApi.CommentResultListener() {
                    @Override
                    public void onCommentResult(boolean isSuccess, JSONObject result) {
                        AppMethodBeat.i(23171);
                        if (isSuccess && microBlogCommentItem != null) {
                            microBlogCommentItem.getBody().length();
                            // Quotes the comment's author and its rich-text body truncated to 50,
                            // and uses request code 2001 so a sent reply reloads the list.
                            MicroBlogTrendCommentDeliverActivity.start(MicroBlogDetailBaseActivity.this, 2001, MicroBlogDetailBaseActivity.this.mDetailId, MicroBlogDetailBaseActivity.this.mDetailType, microBlogCommentItem.getId(), microBlogCommentItem.getUserName(), RichTextUtil.truncateRichText(microBlogCommentItem.getBody(), 50), 1);
                        }
                        AppMethodBeat.o(23171);
                    }
                });
                return;
            }
            login();
        } else {
            showToast(ErrorCode.getResultMessage(-10004));
        }
    }

    /**
     * Asks for confirmation with a one-item list before deleting; when signed out, login() runs
     * instead.
     */
    protected void deleteComment(final long commentId) {
        if (isLogin()) {
            final CommonOpListDialog dialog = new CommonOpListDialog(this);
            ArrayList<CommonOpListItem> items = new ArrayList();
            items.add(new CommonOpListItem(getString(R.string.c5v), ContextCompat.getColor(this, R.color.zm)));
            // Keeps the dialog open after a tap. It closes only on success or logout, so after an
            // error the user can tap again.
            dialog.setDismissOnClick(false);
            dialog.setItems(items);
            dialog.setOnItemClickListener(new CommonOpListDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    AppMethodBeat.i(18397);
                    // Position 0 is the only item in the list, the delete choice.
                    if (position == 0) {
                        MicroBlogApi.d(MicroBlogDetailBaseActivity.this, MicroBlogDetailBaseActivity.this.mDetailType, MicroBlogDetailBaseActivity.this.mDetailId, commentId, new QDHttpCallbackForData<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject data, String message, int code) {
                                AppMethodBeat.i(17241);
                                MicroBlogDetailBaseActivity microBlogDetailBaseActivity = MicroBlogDetailBaseActivity.this;
                                // Falls back to a local success text when the server returns a
                                // blank message.
                                if (StringUtils2.isBlank(message)) {
                                    message = MicroBlogDetailBaseActivity.this.getString(R.string.aca);
                                }
                                microBlogDetailBaseActivity.showToast(message);
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // Reloads from the top instead of removing the row locally, so the
                                // list matches the server after the delete.
                                MicroBlogDetailBaseActivity.this.scrollToTopAndLoadData();
                                AppMethodBeat.o(17241);
                            }

                            @Override
                            public void onError(int code, String message) {
                                AppMethodBeat.i(17246);
                                MicroBlogDetailBaseActivity.this.showToast(message);
                                AppMethodBeat.o(17246);
                            }

                            // Unlike the like callback, this one returns true. It also closes the
                            // dialog, because the delete cannot go on once the session has ended.
                            @Override
                            public boolean onLogout() {
                                AppMethodBeat.i(17252);
                                MicroBlogDetailBaseActivity.this.login();
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                AppMethodBeat.o(17252);
                                return true;
                            }
                        });
                    }
                    AppMethodBeat.o(18397);
                }
            });
            dialog.show();
            return;
        }
        login();
    }

    /**
     * Offers exactly one action: delete for managers, report for everyone else. A null item shows
     * nothing.
     */
    protected void showPop(final MicroBlogCommentItem item, View anchorView) {
        if (item == null) {
            return;
        }
        if (this.mItemOptionPopWindow == null) {
            this.mItemOptionPopWindow = new OperateBarPopup(this);
        }
        ArrayList<String> items = new ArrayList();
        // The label and the action on click both come from isCommentManager, so they agree as long
        // as its answer does not change while the popup is open.
        if (isCommentManager(item)) {
            items.add(getString(R.string.c5e));
        } else {
            items.add(getString(R.string.c0f));
        }
        this.mItemOptionPopWindow.populateItems(items, 0, new OperateBarPopup.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AppMethodBeat.i(19788);
                // A rapid second tap on a popup item is ignored.
                if (ClickGuard.isRapidClick()) {
                    AppMethodBeat.o(19788);
                    return;
                }
                if (item != null) {
                    if (MicroBlogDetailBaseActivity.this.isCommentManager(item)) {
                        MicroBlogDetailBaseActivity.this.deleteComment(item.getId());
                    } else {
                        MicroBlogDetailBaseActivity.this.reportComment(item);
                    }
                }
                AppMethodBeat.o(19788);
            }
        });
        this.mItemOptionPopWindow.showAboveView(anchorView);
    }

    /**
     * Row views carry their comment in the view tag. A null view, a missing tag or a tag of
     * another type returns null, and every caller then skips the action.
     */
    protected MicroBlogCommentItem getClickedCommentItem(View v) {
        if (v == null) {
            return null;
        } else if (v.getTag() == null || !(v.getTag() instanceof MicroBlogCommentItem)) {
            return null;
        } else {
            MicroBlogCommentItem microBlogCommentItem = (MicroBlogCommentItem) v.getTag();
            return microBlogCommentItem;
        }
    }

    /**
     * Any index outside 0..size-1 returns null. With 4 comments, index 4 or -1 gives null.
     */
    protected MicroBlogCommentItem getCommentByIdex(int index) {
        if (index <= -1 || index >= getCommentListSize()) {
            return null;
        }
        MicroBlogCommentItem microBlogCommentItem = this.mAllCommentList.get(index);
        return microBlogCommentItem;
    }

    protected int getCommentListSize() {
        return this.mAllCommentList == null ? 0 : this.mAllCommentList.size();
    }

    protected void scrollToPosition(int position) {
        if (this.mQDRefreshLayout != null) {
            this.mQDRefreshLayout.scrollLayoutToPosition(position);
        }
    }

    /**
     * Searches only the rows now on screen, so a comment that has scrolled out is not found. A
     * negative id or a missing layout returns null.
     */
    protected MicroBlogCommentItem findVisibleItemById(long commentId) {
        try {
            if (this.mQDRefreshLayout == null || commentId < 0) {
                return null;
            }
            // Both visible positions are read again on each pass. If the first visible position is
            // 3 and the last is 5, indices 3, 4 and 5 are checked.
            for (int index = this.mQDRefreshLayout.getFirstVisibleItemPosition(); index <= this.mQDRefreshLayout.getLastVisibleItemPosition(); index++) {
                // Skips positions outside the list, such as headers or footers, that fall in the
                // visible range.
                if (!(this.mAllCommentList == null || index <= -1 || index >= this.mAllCommentList.size())) {
                    MicroBlogCommentItem item = this.mAllCommentList.get(index);
                    if (item != null && item.getId() == commentId) {
                        return item;
                    }
                }
            }
            return null;
        } catch (Exception e) {
            Logger.exception(e);
            return null;
        }
    }

    /**
     * Scrolls first, then reloads 100 ms later through the handler, so the reload runs after the
     * scroll request. onDestroy drops the post if the activity closes first.
     */
    protected void scrollToTopAndLoadData() {
        try {
            scrollToPosition(0);
            if (this.mHandler != null) {
                this.mHandler.postDelayed(() -> loadData(true, false), 100);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * These two codes are shown through the empty view, not as an error. For other codes, the
     * toast appears only when the layout is not already showing its own error view.
     */
    protected void bindErrorView(int errorCode, String message) {
        if (errorCode == -200001 || errorCode == -200002) {
            bindEmptyView(message);
            return;
        }
        this.mQDRefreshLayout.setRefreshing(false);
        this.mQDRefreshLayout.setLoadingError(message);
        if (!this.mQDRefreshLayout.isErrorViewShowing()) {
            showToast(message);
        }
    }

    /**
     * Calls setAdapter before switching the layout to its empty state. It falls back to the
     * default empty text when the message is blank.
     */
    protected void bindEmptyView(String message) {
        setAdapter();
        this.mQDRefreshLayout.setRefreshing(false);
        this.mQDRefreshLayout.setEmptyIconAndText(StringUtils2.isBlank(message) ? getString(R.string.d8m) : message, R.drawable.v7_ic_empty_comment, false);
        this.mQDRefreshLayout.setCheckEmpty(true);
        this.mQDRefreshLayout.setEmptyData(true);
        // Turns off pull-to-refresh, load-more and the bottom input bar. This state stays until
        // code elsewhere turns them back on.
        this.mQDRefreshLayout.setRefreshEnable(false);
        this.mQDRefreshLayout.setLoadMoreEnable(false);
        hideSubTitle();
        hideRightButton();
        this.mBottomView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        loadData(true, false);
    }

    @Override
    public void loadMore() {
        // Loads the next page, passing true as the second argument whenever a positive cursor id
        // came in the intent, the same flag used for the first load.
        loadData(false, this.mCursorId > 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mHandler != null) {
            // Removes every pending post, including a delayed loadData, so nothing runs against a
            // destroyed activity.
            this.mHandler.removeCallbacksAndMessages(null);
        }
        if (this.mItemOptionPopWindow != null) {
            this.mItemOptionPopWindow.dismiss();
            this.mItemOptionPopWindow = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the 2001 request returns RESULT_OK (-1). A cancelled editor leaves the
        // list as it is.
        if (requestCode == 2001 && resultCode == -1) {
            scrollToTopAndLoadData();
        }
    }

    /**
     * First argument: true for the first load, pull-to-refresh and reloads, false for loadMore.
     * Second argument: true only when a positive cursor id came in.
     */
    protected abstract void loadData(boolean z, boolean z2);

    /**
     * Called after a like toggles, so the subclass must redraw rows from the changed items.
     */
    protected abstract void notifyDataSetChanged();

    /**
     * Called by bindEmptyView before the empty state is shown, so the layout has an adapter even
     * when no data arrived.
     */
    protected abstract void setAdapter();

    /**
     * Returns false for every message, so the handler adds no handling of its own.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
