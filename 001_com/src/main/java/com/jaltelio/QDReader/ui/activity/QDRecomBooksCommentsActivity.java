/*
 * Shows the comments on one book list in a paged, pull-to-refresh list, with a switch between all
 * comments and Danzhu-only comments, plus posting, replying and flower tipping. Loads go through
 * loadData, whose result is parsed by handleJson into mItems and pushed to the adapter by
 * buildView, while showTitle shows the counts kept in mCommentCount and mCommentsForDanzhu. When
 * the activity is launched with a positive cursorId, the first load carries that cursor and
 * autoScroll then jumps to the matching comment. Comment text and tip requests come back from a
 * separate input activity through onActivityResult. The tip dialog is built once and reused, and
 * the charge broadcast registered in onStart can refetch its data after a charge succeeds.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.qd.ui.component.widget.popupwindow.PopupItem;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.BookOperationApi;
import com.jaltelio.QDReader.component.api.BookNetApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ShareHelper;
import com.jaltelio.QDReader.readerengine.utils.TouchZoneUtils;
import com.jaltelio.QDReader.receiver.ChargeReceiver;
import com.jaltelio.QDReader.repository.entity.QDRecomBookCommentsItem;
import com.jaltelio.QDReader.repository.entity.RecBookListDetail;
import com.jaltelio.QDReader.ui.adapter.QDRecomCommentsBookListAdapter;
import com.jaltelio.QDReader.ui.dialog.FlowerRewardDialog;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.ui.dialog.PagTipDialogBuilder;
import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the adapter's CommentsListener for reply and delete events, and as the click listener
 * for the header views shown below the comments.
 */
public class QDRecomBooksCommentsActivity extends BaseActivity implements QDRecomCommentsBookListAdapter.CommentsListener,
        View.OnClickListener {

    /**
     * Shared with the adapter through setCommentList; null until the first response, then cleared
     * in place or reallocated by handleJson on every non-load-more result and by a sort switch.
     */
    private List<QDRecomBookCommentsItem> mItems;
    private QDSuperRefreshLayout mCommentList;
    private QDRecomCommentsBookListAdapter mAdapter;
    private ActivityHandler mHandler;
    /**
     * Seeded from the intent, adjusted locally on delete and post, and replaced by the server
     * "commentCount" whenever the all-comments view loads.
     */
    private int mCommentCount;
    private int mCommentsForDanzhu;
    private long bookListId;
    /**
     * Comment to jump to; a positive value enables cursor mode and the header, and the first
     * loadData with noCount false sets it to -1.
     */
    private long mCursorId;
    /**
     * Sent with every request; starts as mCursorId in cursor mode, then takes the "cursor" field
     * of each response.
     */
    private long requestCursorId;
    private TextView edtMsg;

    private FlowerRewardDialog tipDialog;
    private RecBookListDetail mRecomBookDetail;
    /**
     * Request code for the comment input activity; onActivityResult only reads comment text or the
     * flower flag under this code.
     */
    private static final int COMMENT_INPUT_REQUAEST_CODE = 4097;
    /**
     * One-based page number: reset to 1 for non-load-more loads, incremented before each next-page
     * load.
     */
    private int pageIndex = 1;
    /**
     * True when the signed-in user id equals the response "id"; passed to the adapter and to the
     * input activity.
     */
    private boolean mSelfCreated = false;
    /**
     * Set by the first parsed response; onActivityResult finishes the screen on a failed request
     * 100 only while this is still false.
     */
    private boolean mGotData = false;
    private int mLookType = 0;// 0: 全部点评；1: 仅看Danzhu点评；
    /**
     * A positive value makes the next posted comment a reply; it is -1 at start and 0 after a
     * normal input is opened or a post ends.
     */
    private long replyCommentId = -1;
    private String replyUserName = "";
    private boolean isFirstLoading = true;//是否在点击后第一次加载点评内容
    /**
     * Turned on only in onCreate when a positive cursorId arrives, and it gates passing the book
     * detail to the adapter.
     */
    private boolean mShowHeader = false; //是否在评论区底部的头部区域显示封面、总评数等

    /**
     * Registered at most once in onStart and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;

    /**
     * Result of a flower request from the tip dialog: the requesting flag is cleared first, then
     * Result 0 opens the success dialog with the chosen gear, and any other result closes the tip
     * dialog and shows the server Message.
     */
    FlowerRewardDialog.FlowerCallback tipListener = new FlowerRewardDialog.FlowerCallback() {

        @Override
        public void onSuccess(JSONObject object) {
            AppMethodBeat.i(22817);
            if (tipDialog == null) {
                AppMethodBeat.o(22817);
                return;
            }
            tipDialog.setRequesting(false);
            if (object.optInt("Result") == 0) {
                int gear = tipDialog.getGearText();
                showFlowerDialog(object, gear);
            } else {
                String s = object.optString("Message");
                tipDialog.dismiss();
                QDToast.show(getApplicationContext(), s, 1);
            }
            AppMethodBeat.o(22817);
        }

        @Override
        public void onError(QDHttpResp resp, String msg) {
            AppMethodBeat.i(22826);
            if (tipDialog != null) {
                tipDialog.setRequesting(false);
                QDToast.show(getApplicationContext(), msg, 1);
            }
            AppMethodBeat.o(22826);
        }
    };

    /**
     * Charge broadcasts land here and go on to afterCharge.
     */
    private ChargeReceiver.OnChargeCompleteListener chargeReceiver = result -> onChargeResult(result);

    @Override
    public void onDeleteFailed(String errorMessage) {

    }

    @Override
    public void onDeleteSuccess(boolean isFromHot) {
        AppMethodBeat.i(22522);
        if (mLookType == 1 || isFromHot) {
            mCommentsForDanzhu--;
        }
        mCommentCount--;
        if (mCommentCount == 0) {
            mRightTextView.setVisibility(View.GONE);
        } else {
            mRightTextView.setVisibility(View.VISIBLE);
        }
        loadData(false, false);
        AppMethodBeat.o(22522);
    }

    @Override
    public void onRePly(long replyCommentId, QDRecomBookCommentsItem commentsItem) {
        AppMethodBeat.i(22529);
        setReply(replyCommentId, commentsItem);
        AppMethodBeat.o(22529);
    }

    /**
     * 点评区底部的头部内容区域的点击监听
     */
    @Override
    public void onClick(View v) {
        AppMethodBeat.i(22611);
        switch (v.getId()) {
            case R.id.mHeaderLayout://点评区底部的头部内容区域：封面、总共点评数等，需要一块点击可进入书单详情页
                RecomBookListDetailActivity.start(this, bookListId);//进入书单详情
                break;
            case R.id.mGetMoreCommentBtn://点评区底部的头部“点击加载更多点评”按钮
                loadData(false, false);
                break;
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(22611);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(22338);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.recom_book_list_comments);
        // Main-looper handler used only for the delayed cursor scroll; onDestroy drops its pending
        // callbacks.
        mHandler = new ActivityHandler(Looper.getMainLooper(), null);
        mCommentCount = getIntent().getIntExtra("CommentCount", 0);
        mCommentsForDanzhu = getIntent().getIntExtra("OnwerCommentCount", 0);
        bookListId = getIntent().getLongExtra("BookListId", 0);
        // Default -1 means no cursor, so mShowHeader stays false.
        mCursorId = getIntent().getLongExtra("cursorId", -1);
        if (mCursorId > 0) {
            mShowHeader = true;
        }
        init();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("bookListId", String.valueOf(bookListId));
        configActivityData(this, dataMap);
        AppMethodBeat.o(22338);
    }

    /**
     * Wires the list, the sort button, the adapter, the refresh and load-more callbacks and the
     * comment entry field, then starts the first load. When the user is not logged in, login() is
     * called and no data is loaded here.
     */
    private void init() {
        AppMethodBeat.i(22361);
        mCommentList = findViewById(R.id.viewBookCommentsList);
        mCommentList.setVisibility(View.VISIBLE);
        mCommentList.setIsEmpty(false);
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setTextColor(SkinManager2.getColorWithContext(this, R.color.a1k));
        // The label follows mLookType, which is still 0 here, so the all-comments label is shown
        // first.
        setRightButton(getString(mLookType == 0 ? R.string.baf : R.string.b47), view -> {
            onSortButtonClick(view);
        });

        showTitle();
        mAdapter = new QDRecomCommentsBookListAdapter(this, this, mCursorId, bookListId, this);
        mCommentList.setAdapter(mAdapter);
        mCommentList.setOnRefreshListener(() -> {
            onPullRefresh();
        });
        mCommentList.setOnLoadMoreListener(QDRecomBooksCommentsActivity.this::loadNextPageData);
        edtMsg = findViewById(R.id.edtMsg);
        edtMsg.setOnClickListener(v -> {
            openCommentDialog(v);
        });
        //点评内容
        edtMsg.setText(QDConfig.getInstance().GetSetting("SettingLastComment", ""));
        if (!isLogin()) {
            //未登录
            login();
        } else {
            // In cursor mode the first load passes noCount true, so mCursorId and the adapter's
            // cursor survive until the result can scroll to it.
            if (mCursorId > 0) {
                requestCursorId = mCursorId;
                loadData(false, true);
            } else {
                loadData(false, false);
            }
        }
        AppMethodBeat.o(22361);
    }

    /**
     * 点击“回复”按钮，打开回复点评活动
     * @param replyCommentId 要回复的点评的ID
     * @param commentsItem 要回复的点评
     * */
    private void setReply(long replyCommentId, QDRecomBookCommentsItem commentsItem) {
        AppMethodBeat.i(22540);
        // The reply target is kept until the post succeeds or fails, or until a normal comment
        // input is opened. The input screen gets
        // "nickname：content" to quote and "@nickname" to show.
        this.replyCommentId = replyCommentId;
        this.replyUserName = commentsItem.mNickName;
        String reForward = commentsItem.mNickName + "：" + commentsItem.mContents;
        String reStr = "@" + replyUserName;
        // The result of the input screen returns through onActivityResult under
        // COMMENT_INPUT_REQUAEST_CODE, and pushComments then reads the reply target stored above.
        QDRecomBooksCommentsDialogActivity.start(QDRecomBooksCommentsActivity.this, COMMENT_INPUT_REQUAEST_CODE, bookListId, mSelfCreated, true, reForward, reStr);
        AppMethodBeat.o(22540);
    }

    /**
     * A new popup is built on each click, so its checked item always matches the current
     * mLookType.
     */
    private void onSortButtonClick(View v) {
        AppMethodBeat.i(22698);
        initPopupWindowView();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(22698);
    }

    /**
     * Position 0 selects all comments and position 1 Danzhu-only. Each one clears the shown items
     * in place, reopens load-more and reloads page 1 before relabelling the sort button. Other
     * positions change nothing, and the method returns false in every case.
     */
    private boolean onSortSelected(QDUIPopupWindow window, PopupItem item, int pos) {
        AppMethodBeat.i(22729);
        if (pos == 0) {
            mLookType = 0;
            mCommentList.setVerticalScrollbarPosition(0);
            if (mItems != null && mItems.size() > 0) {
                mItems.clear();
            }
            mCommentList.setLoadMoreComplete(false);
            loadData(false, false);
            mRightTextView.setText(getString(R.string.baf));
        } else if (pos == 1) {
            mLookType = 1;
            if (mItems != null && mItems.size() > 0) {
                mItems.clear();
            }
            mCommentList.setLoadMoreComplete(false);
            loadData(false, false);
            mRightTextView.setText(getString(R.string.b47));
        }
        AppMethodBeat.o(22729);
        return false;
    }

    private void initPopupWindowView() {
        AppMethodBeat.i(22355);
        QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(this);
        builder.setWidth(DensityUtil.dpToPx(180.0F));
        builder.addItem(PopupItem
                .createCheckableItemWithState(null, getString(R.string.baf), true, mLookType == 0));
        builder.addItem(PopupItem
                .createCheckableItemWithState(null, getString(R.string.b47), true, mLookType == 1));
        builder.setItemClickListener((window, item, position) -> {
            return onSortSelected(window, item, position);
        });
        QDUIPopupWindow menu = builder.build();

        //点评列表类型的切换菜单显示在屏幕上的位置，即在屏幕右上角显示
        menu.showAsDropDown(mRightTextView);
        AppMethodBeat.o(22355);
    }

    /**
     * A non-load-more call restarts at page 1 and shows the full loading view only while
     * isFirstLoading is set. With noCount false, any active cursor is dropped both here and in the
     * adapter, so later pages and refreshes no longer target it.
     */
    private void loadData(final boolean loadMore, boolean noCount) {
        AppMethodBeat.i(22375);
        if (!loadMore) {
            pageIndex = 1;
            if (isFirstLoading) {
                mCommentList.showLoading();
            }
        }

        if (!noCount) {
            if (mCursorId > 0) {
                mCursorId = -1;
                mAdapter.clearCursor();
            }
        }

        // Asks for pages of 20 items for the current look type, along with noCount and the cursor
        // taken from the previous response.
        BookOperationApi.j(this, bookListId, pageIndex, 20, mLookType, noCount, requestCursorId, new BookOperationApi.BookApiJsonListener() {
            @Override
            public void onResult(String url, org.json.JSONObject jo) {
                AppMethodBeat.i(21093);
                // The refresh spinner stops before parsing, so it also stops when the parsed data
                // turns out empty.
                mCommentList.setRefreshing(false);
                handleJson(jo, loadMore);

                // "commentCount" is applied only when present, and it goes to the count of the
                // view that was loaded; optInt falls back to the current value when the field is
                // not a number.
                if (jo != null && jo.has("commentCount")) {
                    if (mLookType == 1) {
                        mCommentsForDanzhu = jo.optInt("commentCount", mCommentsForDanzhu);
                    } else {
                        mCommentCount = jo.optInt("commentCount", mCommentCount);
                    }
                }
                showTitle();

                // The argument is true for page-1 loads, which reopen load-more, and false for
                // appended pages, which end in notifyDataSetChanged.
                buildView(!loadMore);

                // Runs once, on the first successful cursor-mode load: a missing or zero
                // "isFindCursorInFirstPage" shows a notice, then the scroll is scheduled. Outside
                // cursor mode isFirstLoading stays true until an error, so every page-1 load shows
                // the loading view.
                if (isFirstLoading && mCursorId > 0) {
                    int findedCusor = jo == null ? 0 : jo.optInt("isFindCursorInFirstPage", 0);
                    if (findedCusor == 0) {
                        QDToast.show(QDRecomBooksCommentsActivity.this, R.string.a89, 1);
                    }
                    autoScroll();
                    isFirstLoading = false;
                }
                AppMethodBeat.o(21093);
            }

            // Shows the error inside the list and clears isFirstLoading, so later reloads skip the
            // full loading view.
            @Override
            public void onError(String error) {
                AppMethodBeat.i(21071);
                mCommentList.setRefreshing(false);
                mCommentList.setLoadingError(error);
                isFirstLoading = false;
                AppMethodBeat.o(21071);
            }
        });
        AppMethodBeat.o(22375);
    }

    /**
     * Offline, no request is sent and the list shows the ErrorCode message for -10004 instead.
     */
    private void onPullRefresh() {
        AppMethodBeat.i(22694);
        if (NetworkUtils2.isNetworkAvailable()) {
            pageIndex = 1;
            mCommentList.setLoadMoreComplete(false);
            loadData(false, false);
        } else {
            if (mCommentList != null) {
                mCommentList.setLoadingError(ErrorCode.getResultMessage(-10004));
            }
        }
        AppMethodBeat.o(22694);
    }

    /**
     * pageIndex is raised here because loadData keeps it for load-more calls. For example, after
     * page 1 the next scroll requests page 2, and an active cursor keeps noCount true so the
     * cursor survives.
     */
    private void loadNextPageData() {
        AppMethodBeat.i(22483);
        pageIndex++;
        if (mCursorId > 0) {
            loadData(true, true);
        } else {
            loadData(true, false);
        }
        AppMethodBeat.o(22483);
    }

    /**
     * For a reply, the text is prefixed with a string resource plus "@" and the nickname and a
     * space before it is sent; replyCommentId also goes with the request, so a value of 0 or -1
     * posts a plain comment.
     */
    private void pushComments(String commentContent) {
        AppMethodBeat.i(22444);
        if (replyCommentId > 0) {
            String reForward = getResources().getString(R.string.ax1) + "@" + replyUserName + " ";
            commentContent = reForward + commentContent;
        }

        // The completion callback only calls login().
        BookOperationApi.m(this, replyCommentId, bookListId, commentContent, new BookOperationApi.BookApiCompletionListener() {
            @Override
            public void onComplete() {
                AppMethodBeat.i(19913);
                login();
                AppMethodBeat.o(19913);
            }

            @Override
            public void onResult(String url, JSONObject jo) {
                AppMethodBeat.i(19907);
                edtMsg.setText("");
                // The local counts rise at once, so the subtitle updates before the reload
                // returns; the Danzhu count rises only while that view is active.
                mCommentCount = mCommentCount + 1;
                if (mLookType == 1) {
                    mCommentsForDanzhu = mCommentsForDanzhu + 1;
                }

                if (mCommentCount == 0) {
                    mRightTextView.setVisibility(View.GONE);
                } else {
                    mRightTextView.setVisibility(View.VISIBLE);
                    mRightTextView.setText(getString(R.string.baf));
                }
                // The subtitle is drawn with the previous look type; the view then switches to all
                // comments, and the reload's result calls showTitle again.
                showTitle();
                mLookType = 0;
                loadData(false, false);
                if (replyCommentId > 0) {
                    replyCommentId = 0;
                }

                QDToast.show(getApplicationContext(), getString(R.string.air), 1);
                AppMethodBeat.o(19907);
            }

            // A blank server message falls back to a generic string resource, and the reply target
            // is cleared on failure as well as on success.
            @Override
            public void onError(String msg) {
                AppMethodBeat.i(19900);
                if (StringUtils2.isBlank(msg)) {
                    QDToast.show(getApplicationContext(), getString(R.string.ais), 1);
                } else {
                    QDToast.show(getApplicationContext(), msg, 1);
                }
                if (replyCommentId > 0) {
                    replyCommentId = 0;
                }
                AppMethodBeat.o(19900);
            }
        });
        AppMethodBeat.o(22444);
    }

    /**
     * Marks that data arrived, then resets the list for page-1 loads: an existing non-empty list
     * is cleared in place, and a null or empty one is replaced by a new list. Page data is
     * appended, so load-more results add to the page-1 items.
     */
    private void handleJson(org.json.JSONObject jo, boolean loadMore) {
        AppMethodBeat.i(22431);
        mGotData = true;
        if (!loadMore) {
            if (mItems != null && mItems.size() > 0) {
                mItems.clear();
            } else {
                mItems = new ArrayList<QDRecomBookCommentsItem>();
            }
        }

        long id = QDUserManager.getInstance().getUserId();
        // A missing "id" gives -1, which is compared with the signed-in user id.
        long ownerId = jo.optLong("id", -1);
        mSelfCreated = id == ownerId ? true : false;

        // optLong returns 0 when "cursor" is absent, so the next request then sends 0.
        requestCursorId = jo.optLong("cursor");

        if (jo.has("bookListDetail")) {
            // The book detail is replaced only when the response carries "bookListDetail";
            // otherwise the earlier one is kept for the header and the scroll offset.
            mRecomBookDetail = new Gson().fromJson(jo.optString("bookListDetail"), RecBookListDetail.class);
        }

        JSONArray jsonArray = jo.optJSONArray("Data");
        // An empty or missing "Data" leaves the list as it is (cleared for page 1), and for
        // load-more it marks the end so no further pages are requested.
        if (jsonArray == null || jsonArray.length() == 0) {
            if (loadMore) {
                mCommentList.setLoadMoreComplete(true);
            }
            AppMethodBeat.o(22431);
            return;
        }

        if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                org.json.JSONObject json = jsonArray.optJSONObject(i);
                QDRecomBookCommentsItem parsedData = new QDRecomBookCommentsItem(json);
                mItems.add(parsedData);
            }
        }
        AppMethodBeat.o(22431);
    }

    /**
     * An empty list shows an empty state whose text depends on the look type; otherwise the
     * ownership flag and the list go to the adapter. The book detail reaches the adapter only in
     * header mode.
     */
    private void buildView(boolean isPaging) {
        AppMethodBeat.i(22397);
        if (mItems == null || mItems.size() <= 0) {
            if (mLookType == 1) {
                mCommentList.setEmptyIconAndText(getString(R.string.bin), R.drawable.v7_ic_empty_comment, false);
            } else {
                mCommentList.setEmptyIconAndText(getString(R.string.bj8), R.drawable.v7_ic_empty_comment, false);
            }
            mCommentList.setIsEmpty(true);
        } else {
            mAdapter.setSelfCreated(mSelfCreated);
            mAdapter.setCommentList(mItems);
        }
        if (mShowHeader && mRecomBookDetail != null) {
            mAdapter.setRecomBookDetail(mRecomBookDetail);
        }
        if (isPaging) {
            mCommentList.setLoadMoreComplete(false);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(22397);
    }

    /**
     * Skipped when the total count is 0 or less. Otherwise scrollToCursor runs 500 ms later on the
     * main looper, after the current result handling has returned.
     */
    private void autoScroll() {
        AppMethodBeat.i(22616);
        if (mCommentCount <= 0) {
            AppMethodBeat.o(22616);
            return;
        }
        if (mHandler != null) {
            mHandler.postDelayed(() -> {
                scrollToCursor();
            }, 500);
        }
        AppMethodBeat.o(22616);
    }

    private void onChargeResult(int status) {
        AppMethodBeat.i(22655);
        afterCharge(status);
        AppMethodBeat.o(22655);
    }

    /**
     * Status 0 refetches the tip data and shows loading, but only when the dialog is visible and
     * waiting on a charge; any other status clears the pending flag on a visible dialog.
     */
    private void afterCharge(int status) {
        AppMethodBeat.i(22596);
        if (status == 0) {
            if (tipDialog != null && tipDialog.isShowing() && tipDialog.isChargePending()) {
                getTipList(bookListId);
                tipDialog.startLoading();
            }
        } else {
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.setChargePending(false);
            }
        }
        AppMethodBeat.o(22596);

    }

    /**
     * The subtitle formats the count for the active view, with negative values shown as 0; for
     * example, mCommentCount -1 displays as "0".
     */
    private void showTitle() {
        AppMethodBeat.i(22506);
        setTitle(getString(R.string.blw));
        if (mLookType == 1) {
            setSubTitle(String.format(getString(R.string.cwx), String.valueOf(mCommentsForDanzhu >= 0 ? mCommentsForDanzhu : 0)));
        } else {

            setSubTitle(String.format(getString(R.string.cwx), String.valueOf(mCommentCount >= 0 ? mCommentCount : 0)));
        }
        if (mCenterSubTitleTv != null) {
            mCenterSubTitleTv.setTextColor(SkinManager2.getColor(R.color.a2_));
        }
        AppMethodBeat.o(22506);
    }

    /**
     * Always returns RESULT_OK with the total count clamped to at least 0 under "CommentCount".
     */
    @Override
    public void finish() {
        AppMethodBeat.i(22471);
        Intent intent = new Intent();
        intent.putExtra("CommentCount", mCommentCount > 0 ? mCommentCount : 0);
        setResult(RESULT_OK, intent);
        super.finish();
        AppMethodBeat.o(22471);
    }

    /**
     * Request 100 reloads on RESULT_OK, and on any other result it closes the screen if nothing
     * was ever loaded. For comment input, a null intent is ignored, the flower flag takes priority
     * over the text, and blank text is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        AppMethodBeat.i(22460);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                loadData(false, false);
            } else {
                if (!mGotData) {
                    finish();
                }
            }
        } else if (requestCode == COMMENT_INPUT_REQUAEST_CODE && data != null) {
            String commentContent = data.getStringExtra("commentContent");
            boolean showFlower = data.getBooleanExtra("showFlowerDialog", false);

            if (showFlower) {
                getTipList(bookListId);
            } else {
                if (StringUtils2.isBlank(commentContent)) {
                    AppMethodBeat.o(22460);
                    return;
                }
                pushComments(commentContent);
            }
        }
        AppMethodBeat.o(22460);
    }

    /**
     * Finds the first item whose id equals mCursorId; when none matches, the position stays 0. One
     * position is added when mRecomBookDetail is set, so a match at index 3 scrolls to position 4,
     * placed 100 dp below the top. Any exception is logged instead of thrown.
     */
    private void scrollToCursor() {
        AppMethodBeat.i(22650);
        try {
            int counter = 0;
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i).mCommentsId == mCursorId) {
                    counter = i;
                    break;
                }
            }

            if (mRecomBookDetail != null) {
                counter = counter + 1;
            }
            RecyclerView recyclerView = mCommentList == null ? null : mCommentList.getQDRecycleView();
            if (recyclerView == null) {
                AppMethodBeat.o(22650);
                return;
            }

            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(counter,
                        DensityUtil.dpToPx(100.0F));
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(22650);
    }

    /**
     * Repeated fast clicks are ignored, and a user who is not logged in is sent to login().
     * Otherwise the reply target is reset to 0 before the input opens in non-reply mode with empty
     * quote strings, and the click is tracked on every path.
     */
    private final void openCommentDialog(View v) {
        AppMethodBeat.i(22685);
        if (TouchZoneUtils.isFastClick()) {
            AppClickTracker.trackView(v);
            AppMethodBeat.o(22685);
            return;
        }

        if (!isLogin()) {
            login();
            AppClickTracker.trackView(v);
            AppMethodBeat.o(22685);
            return;
        }

        replyCommentId = 0;
        QDRecomBooksCommentsDialogActivity.start(QDRecomBooksCommentsActivity.this, COMMENT_INPUT_REQUAEST_CODE, bookListId, mSelfCreated, false, "", "");
        AppClickTracker.trackView(v);
        AppMethodBeat.o(22685);
    }

    /**
     * Callers pass bookListId. On success the response goes to showTipDialog; on failure the
     * message is shown and a visible tip dialog is closed.
     */
    public void getTipList(long bookId) {
        AppMethodBeat.i(22577);
        BookNetApi.getTipList(this, bookId, new JsonHttpCallback() {
            @Override
            public void onJsonSuccess(JSONObject result, String message, int code) {
                AppMethodBeat.i(23537);
                showTipDialog(result);
                AppMethodBeat.o(23537);
            }

            @Override
            public void onFailed(QDHttpResp httpResp, String msg) {
                QDToast.show(getApplicationContext(), msg, 1);
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }

        });
        AppMethodBeat.o(22577);
    }

    /**
     * A null response, a missing "Data" or a non-zero Result only shows a message, taken from the
     * response when there is one. The dialog is created on first use and then reset and refilled
     * for later calls; while it is already showing, a new response is ignored.
     */
    public void showTipDialog(JSONObject result) {
        AppMethodBeat.i(22573);
        if (result == null || result.optJSONObject("Data") == null || result.optInt("Result") != 0) {
            String msg = result != null ? result.optString("Message") : getString(R.string.v2);
            QDToast.show(getApplicationContext(), msg, 1);
            AppMethodBeat.o(22573);
            return;
        }
        try {
            if (tipDialog == null) {
                JSONObject obj = result.optJSONObject("Data");
                // "FlowerUserCount" is set to -1 in the data passed to the dialog, both here and
                // when it is refilled.
                obj.put("FlowerUserCount", -1);
                tipDialog = new FlowerRewardDialog(this, bookListId, obj);
                tipDialog.setSourceType(1);
                tipDialog.setCallback(tipListener);
                tipDialog.show();
            } else if (!tipDialog.isShowing()) {
                tipDialog.reset();
                JSONObject obj = result.optJSONObject("Data");
                obj.put("FlowerUserCount", -1);
                tipDialog.updateView(obj);
                tipDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            QDToast.show(this, this.getString(R.string.b1z), 1);
            tipDialog.dismiss();
        }
        AppMethodBeat.o(22573);
    }

    /**
     * onStart can run many times, and the null check keeps the pay receiver from being registered
     * more than once.
     */
    @Override
    protected void onStart() {
        AppMethodBeat.i(22599);
        super.onStart();
        if (receiver == null) {
            receiver = QDReChargeUtil.registerPayReceiver(this, chargeReceiver);
        }
        AppMethodBeat.o(22599);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(22604);
        // Dropping pending callbacks keeps the delayed scroll from running after the activity is
        // destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        // Any exception from unregistering is logged, so super.onDestroy still runs.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            Logger.exception(e);
        }
        super.onDestroy();
        AppMethodBeat.o(22604);
    }

    /**
     * Builds the tip success dialog from the same response that tipListener received, with the
     * gear in its title. The left button only closes the dialog, the right one shares, and both
     * ignore rapid repeated clicks.
     */
    private void showFlowerDialog(JSONObject result, int gear) {
        AppMethodBeat.i(22587);
        QDUICommonTipDialog.Builder builder = new PagTipDialogBuilder(this);
        builder.setButtonType(1)
                .setImageUrl("pag/flower_success.pag")
            .setIconRes(R.drawable.ap8)
                .setTopImageStyle(true, 1)
                .setTitle(String.format(getString(R.string.us), gear))
                .setLeftText(getString(R.string.atw))
                .setRightText(getString(R.string.alp))
                .setLeftListener((dialog, which) -> {
                    AppMethodBeat.i(22673);
                    if (ClickGuard.isRapidClick()) {
                        AppMethodBeat.o(22673);
                        return;
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    AppMethodBeat.o(22673);
                })
                .setRightListener((dialog, which) -> {
                    onShareClick(result, dialog, which);
                })
                .setOnDismissListener(dialog -> {
                })
                .setWidth(DensityUtil.dpToPx(290.0F));
        builder.build().show();
        AppMethodBeat.o(22587);
    }

    /**
     * Reads the share image, title and link from the tip response and closes the dialog before
     * passing them to ShareHelper.
     */
    private void onShareClick(JSONObject result, DialogInterface dialog, int which) {
        AppMethodBeat.i(22670);
        if (ClickGuard.isRapidClick()) {
            AppMethodBeat.o(22670);
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        String imageUrl = result.optString("shareImgUrl");
        String shareTitle = result.optString("shareTitle");
        String url = result.optString("shareUrl");
        ShareHelper.shareWebPage(QDRecomBooksCommentsActivity.this, shareTitle, "", url, imageUrl, 8);
        AppMethodBeat.o(22670);
    }
}
