/*
 * Shows one book comment as a header with its paged replies, optionally above a book card, and
 * lets the user reply to, delete or report the comment or its replies. onCreate reads the extras
 * and builds the views. loadBookData then fetches the book card if one was asked for, and always
 * goes on to loadData(true). loadData sends CommentApi.getReplyList with one shared
 * CommentCallback, whose success path hands the response to resolveData to rebuild or extend
 * mReplyList, the adapter and the title. mLoading stops requests from overlapping, and mPageIndex
 * carries the next page number between calls.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.BookInfoApi;
import com.jaltelio.QDReader.component.api.CommentApi;
import com.jaltelio.QDReader.component.api.CommentConfigApi;
import com.jaltelio.QDReader.component.bll.callback.CommentCallback;
import com.jaltelio.QDReader.component.event.CommentEvent;
import com.jaltelio.QDReader.repository.entity.BookPartItem;
import com.jaltelio.QDReader.component.entity.CommentItem;
import com.jaltelio.QDReader.repository.entity.CommonOpListItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.CountFormatter;
import com.jaltelio.QDReader.component.network.NetworkCallback;
import com.jaltelio.QDReader.framework.network.qd.handler.CallbackHandler;
import com.jaltelio.QDReader.core.bus.BusProvider;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.core.util.StringUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import common.util.ui.click.FastClickGuard;
import com.jaltelio.QDReader.ui.adapter.CommentListAdapter;
import com.jaltelio.QDReader.ui.popupwindow.ItemOptionPopWindow;
import com.jaltelio.QDReader.ui.dialog.CommonOpListDialog;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.ui.widget.TitleOptionPopWindow;
import com.jaltelio.QDReader.util.QDSafeBindUtils;
import com.jaltelio.QDReader.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Handler.Callback only so a CallbackHandler can be built on this activity, and acts as
 * the click and long-click listener the list adapter receives.
 */
public class BookCommentDetailActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, View.OnLongClickListener {

    /**
     * Set to -1 when the extra is missing; getIntentExtra finishes the activity for any negative
     * id.
     */
    private long mQDBookId;
    private int mBookType;

    /**
     * Used only to post delayed runnables (the refresh after a reply, the auto-scroll), which
     * onDestroy clears.
     */
    private CallbackHandler mHandler;

    private QDSuperRefreshLayout mRefreshLayout;
    private CommentListAdapter mRefreshLayoutAdapter;
    private View mSendView;

    /**
     * The comment whose replies are listed; each response carrying TopicData replaces it with a
     * fresh item of type 1.
     */
    private CommentItem mHeaderCommentItem;
    /**
     * Null until the first successful page; a refresh replaces it and load-more appends to it.
     */
    private ArrayList<CommentItem> mReplyList;
    private BookPartItem mBookItem;

    /**
     * TotalCount from the latest response, kept unchanged when a response omits it; shown in the
     * subtitle.
     */
    private int mReplyCount;
    private boolean mShowBookCard;
    /**
     * One-shot flag: autoScroll clears it on its first call, whether or not a scroll is scheduled.
     */
    private boolean mAutoScroll;

    /**
     * True between the callback's onStart and its onSuccess or onError; loadData returns at once
     * while it is set.
     */
    private boolean mLoading;
    /**
     * Remembers whether the in-flight request was a refresh, because all pages share one callback.
     */
    private boolean mRefresh;
    /**
     * Next page to request: reset to 1 on refresh and incremented after every success, even a page
     * with no replies.
     */
    private int mPageIndex = 1;
    private CommentCallback mCommentCallBack;

    private TitleOptionPopWindow mTitleOptionPopWindow;
    private ItemOptionPopWindow mItemOptionPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_comment_detail);
        // If getIntentExtra calls finish, the later steps still run; loadData then returns at once
        // when there is no header item.
        getIntentExtra();
        init();
        // The loading state is shown before the first request because loadBookData may first wait
        // for book info.
        mRefreshLayout.showLoading();
        loadBookData();

        configActivityData(BookCommentDetailActivity.this, new HashMap<String, String>());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2001 is the request code openReplyActivity uses; after a successful reply the list jumps
        // to the top, reloads, and RESULT_OK is passed back to the caller.
        switch (requestCode) {
            case 2001:
                if (resultCode == RESULT_OK) {
                    mRefreshLayout.scrollLayoutToPosition(0);
                    // The refresh is posted 100 ms later through mHandler, so it runs after the
                    // scroll to the top has been requested.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData(true);
                        }
                    }, 100);
                    setResult(RESULT_OK);
                }
                break;
            // Refreshes the list whatever the result code is.
            case 2003:
                loadData(true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing pending callbacks keeps the delayed refresh and auto-scroll from running after
        // the activity is gone.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mTitleOptionPopWindow != null) {
            mTitleOptionPopWindow.destroy();
            mTitleOptionPopWindow = null;
        }
        if (mItemOptionPopWindow != null) {
            mItemOptionPopWindow.dismiss();
            mItemOptionPopWindow = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Passes -1 as the request code, so the detail page opens with plain startActivity.
     */
    public static void start(Context context, long qdBookId, int bookType, boolean showBookCard, boolean autoScroll, CommentItem item) {
        start(context, -1, qdBookId, bookType, showBookCard, autoScroll, item);
    }

    /**
     * A positive request code needs a BaseActivity context, because of the cast; the comment item
     * travels as the "commentItem" parcelable extra.
     */
    public static void start(Context context, int requestCode, long qdBookId, int bookType, boolean showBookCard, boolean autoScroll, CommentItem item) {
        Intent intent = new Intent(context, BookCommentDetailActivity.class);
        intent.putExtra("qdBookId", qdBookId);
        intent.putExtra("bookType", bookType);
        intent.putExtra("commentItem", item);
        intent.putExtra("showBookCard", showBookCard);
        intent.putExtra("autoScroll", autoScroll);
        if (requestCode > 0) {
            ((BaseActivity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Fills the fields from the extras, using defaults when there is no intent. Example: a missing
     * qdBookId reads as -1, so the activity finishes.
     */
    private void getIntentExtra() {
        Intent extra = getIntent();
        if (extra != null) {
            mQDBookId = extra.getLongExtra("qdBookId", -1);
            mBookType = extra.getIntExtra("bookType", QDBookType.TEXT.getValue());
            mShowBookCard = extra.getBooleanExtra("showBookCard", false);
            mAutoScroll = extra.getBooleanExtra("autoScroll", false);
            mHeaderCommentItem = extra.getParcelableExtra("commentItem");
            if (mHeaderCommentItem != null) {
                // Type 1 is also set on TopicData headers in resolveData; getType is later passed
                // to the delete and report calls.
                mHeaderCommentItem.setType(1);
            }
        } else {
            mQDBookId = -1;
            mBookType = QDBookType.TEXT.getValue();
            mShowBookCard = false;
            mAutoScroll = false;
            mHeaderCommentItem = null;
        }
        if (mQDBookId < 0 || mHeaderCommentItem == null) {
            finish();
        }
    }

    private void init() {
        // The handler runs on the main looper, so the runnables posted from onActivityResult and
        // autoScroll run on the UI thread.
        mHandler = new CallbackHandler(Looper.getMainLooper(), this);
        initView();
        initListener();
        updateTitle();
    }

    private void initView() {
        setRightButton(R.drawable.vector_gengduo, R.color.color_3b3f47, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTitleOptionPopWindow();
            }
        });
        mRefreshLayout = (QDSuperRefreshLayout) findViewById(R.id.content_layout);
        mRefreshLayout.setEmptyIconAndText(getString(R.string.zan_wu_ping_lun), R.drawable.v7_ic_empty_comment, false);
        // Starts in the non-empty state; resolveDeleted later switches it to empty with its own
        // text.
        mRefreshLayout.setIsEmpty(false);
        mSendView = findViewById(R.id.vSend);
    }

    private void initListener() {
        mSendView.setOnClickListener(this);
        // A swipe refresh reloads from page 1, and reaching the end asks for the next page.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new QDSuperRefreshLayout.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(false);
            }
        });
    }

    /**
     * Created lazily on the first result or error; the activity serves as both the click and the
     * long-click listener.
     */
    private void initAdapter() {
        mRefreshLayoutAdapter = new CommentListAdapter(this, this, this);
        mRefreshLayout.setAdapter(mRefreshLayoutAdapter);
    }

    /**
     * Built once in loadData and reused for every page, which is why mRefresh records the request
     * kind.
     */
    private void initCallBack() {
        mCommentCallBack = new CommentCallback() {
            @Override
            public void onStart() {
                mLoading = true;
            }

            @Override
            public void onSuccess(QDHttpResp response) {
                mSendView.setVisibility(View.VISIBLE);
                mRefreshLayout.setRefreshing(false);
                // resolveData reads mRefresh and the old page state before mPageIndex is advanced.
                resolveData(response);
                mPageIndex++;
                mLoading = false;
            }

            @Override
            public void onError(int code, QDHttpResp response) {
                mLoading = false;
                mRefreshLayout.setRefreshing(false);
                String errMsg = (response == null ? "" : response.getErrorMessage());
                switch (code) {
                    case -1:
                        // With code -1, a toast is shown if rows are already listed; otherwise the
                        // layout shows the error and the send bar is hidden.
                        if (mRefreshLayoutAdapter != null && mRefreshLayoutAdapter.getContentItemCount() != 0) {
                            showToast(errMsg);
                        } else {
                            mRefreshLayout.setLoadingError(errMsg);
                            mSendView.setVisibility(View.GONE);
                        }
                        break;
                    case -2:
                        login();
                        finish();
                        break;
                    case -6:
                        try {
                            // If the response or its JSON is missing, the exception is caught and
                            // the earlier getErrorMessage text is shown instead.
                            errMsg = (response == null ? "" : response.getJson().optString("Message"));
                            showToast(errMsg);
                        } catch (Exception e) {
                            showToast(errMsg);
                        }
                        defaultHandleError();
                        break;
                    // -50001 switches the screen to the deleted-comment state instead of the
                    // generic handling.
                    case -50001:
                        resolveDeleted();
                        break;
                    default:
                        defaultHandleError();
                        break;
                }
            }
        };
    }

    /**
     * Enables the empty check and makes sure an adapter exists, so the layout can show its empty
     * view.
     */
    private void defaultHandleError() {
        mRefreshLayout.setCheckEmpty(true);
        if (mRefreshLayoutAdapter == null) {
            initAdapter();
        }
        mRefreshLayoutAdapter.notifyDataSetChanged();
    }

    private void updateTitle() {
        setTitle(getString(R.string.shupingxiangqing));
        // Called at init with mReplyCount 0 and again after each resolved page.
        setSubTitle(String.format(getString(R.string.shuzi_tiaohuifu), CountFormatter.format(mReplyCount)));
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any dispatch.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.vSend:
                openReplyActivity(mHeaderCommentItem);
                break;
            case R.id.layoutComment:
                // The position tag set on the row is used as the reply index.
                handleClickReply(v, (Integer) v.getTag(R.id.interaction_item_position));
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.layoutComment:
                handleLongClickReply(v, (Integer) v.getTag(R.id.interaction_item_position));
                // Consumes only long presses on comment rows; other views return false.
                return true;
        }
        return false;
    }

    private void loadBookData() {
        // Fetches the book card only when asked for and not yet loaded. Either outcome goes on to
        // loadData(true), so the replies load even if book info fails, with a null book card.
        if (mShowBookCard && mBookItem == null) {
            BookInfoApi.getBookInfo(this, mQDBookId, mBookType, new BookInfoApi.BookInfoCallback() {
                @Override
                public void onSuccess(BookPartItem bookpart) {
                    mBookItem = bookpart;
                    mBookItem.setBookType(mBookType);
                    loadData(true);
                }

                @Override
                public void onError(int code, String message) {
                    mBookItem = null;
                    loadData(true);
                }
            });
        } else {
            loadData(true);
        }
    }

    /**
     * Example: after two successful pages mPageIndex is 3, so load-more asks for page 3, while a
     * swipe refresh resets it to 1 and re-enables load-more.
     */
    private void loadData(boolean refresh) {
        if (mHeaderCommentItem == null || mLoading) {
            return;
        }
        if (refresh) {
            mPageIndex = 1;
            mRefreshLayout.setLoadMoreComplete(false);
        }
        mRefresh = refresh;
        if (mCommentCallBack == null) {
            initCallBack();
        }
        // The fifth argument is true for load-more requests and false for refreshes.
        CommentApi.getReplyList(this, mQDBookId, mBookType, mHeaderCommentItem.id, mPageIndex, !refresh, mCommentCallBack);
    }

    /**
     * Parses one page: TotalCount, the ReplyDataList items as "reply" items, and TopicData as the
     * new "comment" header. It then replaces or extends the list and updates the title.
     */
    private void resolveData(QDHttpResp response) {
        JSONObject jsonData = null;
        try {
            jsonData = response == null ? null : response.getJson();
            if (jsonData == null) {
                return;
            }
            JSONObject data = jsonData.optJSONObject("Data");
            ArrayList<CommentItem> replyList = new ArrayList<>();
            String commentKey = "comment";
            String replyKey = "reply";
            if (data != null) {
                mReplyCount = data.optInt("TotalCount", mReplyCount);
                JSONArray array = data.optJSONArray("ReplyDataList");
                int size = array == null ? 0 : array.length();
                for (int i = 0; i < size; i++) {
                    JSONObject object = array.getJSONObject(i);
                    replyList.add(new CommentItem(replyKey, object));
                }
                JSONObject topicData = data.optJSONObject("TopicData");
                if (topicData != null) {
                    mHeaderCommentItem = new CommentItem(commentKey, topicData);
                    mHeaderCommentItem.setType(1);
                }
            }
            // An empty page marks load-more complete, which stops further load-more calls.
            if (replyList.isEmpty()) {
                mRefreshLayout.setLoadMoreComplete(true);
            }
            if (mRefreshLayoutAdapter == null) {
                initAdapter();
            }
            // A refresh hands the book card, header and new list to the adapter. Load-more does
            // not call setData; it only appends to mReplyList and notifies the adapter.
            if (mRefresh) {
                mReplyList = replyList;
                mRefreshLayoutAdapter.setData(mBookItem, mHeaderCommentItem, mReplyList);
            } else {
                if (mReplyList == null) {
                    mReplyList = new ArrayList<>();
                }
                // The append is skipped when every new item is already present under
                // CommentItem.equals. A partial overlap appends all of them, and an empty page
                // adds nothing.
                if (!mReplyList.containsAll(replyList)) {
                    mReplyList.addAll(replyList);
                }
            }
            if (mHeaderCommentItem != null) {
                // Example: TotalCount 0 with 3 replies loaded gives postCount 3; TotalCount 12
                // with 10 loaded gives 12.
                mHeaderCommentItem.postCount = Math.max(mReplyCount, mReplyList.size());
            }
            mRefreshLayoutAdapter.notifyDataSetChanged();
            updateTitle();

            // Auto-scroll is tried only on a result that is not a load-more and not the empty
            // view.
            if (mAutoScroll && !mRefreshLayout.isLoadingMore() && !mRefreshLayout.isEmptyViewShowing()) {
                autoScroll();
            }
        } catch (Exception e) {
            // Any JSON or view error here is logged and the rest of the step is skipped; onSuccess
            // still advances mPageIndex.
            Logger.exception(e);
        }
    }

    /**
     * Switches to the deleted state: clears the adapter data and hides the subtitle and the more
     * button, so delete and report are no longer offered.
     */
    private void resolveDeleted() {
        hideSubTitle();
        mRefreshLayout.setIsEmpty(true);
        mRefreshLayout.setEmptyIconAndText(getString(R.string.gaipinglunyibeizhurenshanchu), R.drawable.v7_ic_empty_comment, false);
        if (mRefreshLayoutAdapter == null) {
            initAdapter();
        }
        mRefreshLayoutAdapter.setData(null, null, null);
        mRefreshLayoutAdapter.notifyDataSetChanged();
        hideRightButton();
    }

    /**
     * After 500 ms, scrolls past the header comment to its split view. Nothing is scheduled when
     * there are no replies.
     */
    private void autoScroll() {
        if (mReplyCount > 0 && mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // the header comment follows the book card when one is shown
                        int childIndex = (mShowBookCard ? 1 : 0);
                        RecyclerView recyclerView = mRefreshLayout == null ? null : mRefreshLayout.getQDRecycleView();
                        if (recyclerView != null) {
                            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(childIndex);
                            View childItem = holder == null ? null : holder.itemView;
                            View split;
                            if (childItem != null && (split = childItem.findViewById(R.id.split)) != null && split.getY() > 0) {
                                // Example: split at 300 px with a book card, and dp2px(88) of 264
                                // px at 3x density, gives y = 564.
                                int y = (int) split.getY() + (mShowBookCard ? DensityUtil.dp2px(88f) : 0);
                                // Range minus extent minus offset is the distance still left to
                                // scroll; the scroll is skipped if y exceeds it.
                                if (y <= (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent() - recyclerView.computeVerticalScrollOffset())) {
                                    recyclerView.scrollBy(0, y);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
            }, 500);
        }
        mAutoScroll = false;
    }

    /**
     * NO_POSITION replies to the header. Positions 0 to size-1 pick that reply; any other value
     * falls back to the header. Example: position 5 with 3 replies picks the header.
     */
    private void handleClickReply(View v, int position) {
        if (position == RecyclerView.NO_POSITION) {
            openReplyActivity(mHeaderCommentItem);
            return;
        }
        if (mHeaderCommentItem == null || mReplyList == null) {
            return;
        }
        CommentItem item = mHeaderCommentItem;
        if (position > RecyclerView.NO_POSITION && position < mReplyList.size()) {
            item = mReplyList.get(position);
        }
        if (item != null) {
            openReplyActivity(item);
        }
    }

    /**
     * Uses the same lookup as handleClickReply, but shows the option popup; NO_POSITION opens a
     * reply instead of the popup.
     */
    private void handleLongClickReply(View v, int position) {
        if (position == RecyclerView.NO_POSITION) {
            openReplyActivity(mHeaderCommentItem);
            return;
        }
        if (mHeaderCommentItem == null || mReplyList == null) {
            return;
        }
        CommentItem item = mHeaderCommentItem;
        if (position > RecyclerView.NO_POSITION && position < mReplyList.size()) {
            item = mReplyList.get(position);
        }
        if (item != null) {
            resetItemOptionPopWindow(item, v);
        }
    }

    private void resetItemOptionPopWindow(final CommentItem item, View view) {
        // The item's author is compared with the current user id, so the single option is delete
        // for one's own reply and report otherwise.
        final boolean self = (item.userId == QDUserManager.getInstance().getUserId());
        if (mItemOptionPopWindow == null) {
            // The popup is reused, and its items are set again on every long press.
            mItemOptionPopWindow = new ItemOptionPopWindow(this);
        }
        ArrayList<String> dataList = new ArrayList<>();
        dataList.add(getString(self ? R.string.shanchu : R.string.report));
        mItemOptionPopWindow.setItems(dataList, 0, new ItemOptionPopWindow.ItemOptionCallback() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    if (self) {
                        deleteReview(item);
                    } else {
                        reportReview(item, true);
                    }
                }
            }
        });
        mItemOptionPopWindow.show(view);
    }

    /**
     * Runs the safe-verify check with type 1 first, and opens the reply screen with request code
     * 2001 only when it reports authed.
     */
    private void openReplyActivity(final CommentItem item) {
        QDSafeBindUtils.checkSafeVerifySimple(BookCommentDetailActivity.this, 1, new CommentConfigApi.CommentResultListener() {
            @Override
            public void onCommentResult(boolean authed, JSONObject json) {
                if (authed && mHeaderCommentItem != null && item != null && item.body != null) {
                    int length = item.body.length();
                    // Replying to the header sends an empty user name and quote. For a reply, the
                    // quote is the first 50 characters of its body; for example, a body of 120
                    // characters is cut to 50, and one of 20 is sent whole.
                    String userName = (item.id == mHeaderCommentItem.id ? "" : item.userName);
                    String bodySub = (item.id == mHeaderCommentItem.id ? "" : item.body.substring(0, Math.min(50, length)));
                    BookCommentReplyActivity.start(BookCommentDetailActivity.this, 2001, mQDBookId, mBookType,
                            mHeaderCommentItem.id, item.id, userName, bodySub);
                }
            }
        });
    }

    /**
     * The title menu holds one item: delete when the user is logged in and wrote the header
     * comment, report otherwise.
     */
    private void showTitleOptionPopWindow() {
        if (mTitleOptionPopWindow == null) {
            mTitleOptionPopWindow = new TitleOptionPopWindow(this);
        } else {
            mTitleOptionPopWindow.clearItems();
        }
        final boolean self = (isLogin() && mHeaderCommentItem != null && mHeaderCommentItem.userId == QDUserManager.getInstance().getUserId());
        if (self) {
            mTitleOptionPopWindow.addItem(getString(R.string.shanchu), R.drawable.v7_ic_shanchu_heise);
        } else {
            mTitleOptionPopWindow.addItem(getString(R.string.report), R.drawable.v7_ic_jubao_heise);
        }
        mTitleOptionPopWindow.setOnItemClickListener(new TitleOptionPopWindow.TitleOptionCallback() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        // Login is checked again when the item is clicked, and a logged-out user
                        // is sent to login instead.
                        if (!isLogin()) {
                            login();
                        } else if (self) {
                            deleteReview(mHeaderCommentItem);
                        } else {
                            reportReview(mHeaderCommentItem, false);
                        }
                        break;
                }
            }
        });
        mTitleOptionPopWindow.show(mRightTextView, false);
    }

    /**
     * A confirm dialog with one item in color_ed424b; choosing it sends the delete with the item's
     * id and type.
     */
    private void deleteReview(final CommentItem item) {
        final CommonOpListDialog dialog = new CommonOpListDialog(BookCommentDetailActivity.this);
        final List<CommonOpListItem> dataList = new ArrayList<>();
        dataList.add(new CommonOpListItem(getString(R.string.shanchucipinglun), ContextCompat.getColor(BookCommentDetailActivity.this, R.color.color_ed424b)));
        dialog.setItems(dataList);
        dialog.setOnItemClickListener(new CommonOpListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    if (item != null) {
                        CommentApi.deleteComment(BookCommentDetailActivity.this, mQDBookId, mBookType, item.id, item.getType(), new NetworkCallback<JSONObject>() {
                            @Override
                            public boolean onLogin() {
                                // Returning true after starting login also closes the dialog.
                                login();
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                return true;
                            }

                            @Override
                            public void onSuccess(JSONObject json, String msg, int code) {
                                showToast(StringUtil.isEmpty(msg) ? getString(R.string.delete_success) : msg);
                                // CommentEvent(304) is posted on the bus so other screens can
                                // react to the deletion.
                                BusProvider.getInstance().post(new CommentEvent(304));
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // Deleting the header leaves the page; deleting a reply reloads
                                // the list from page 1.
                                if (item.id == mHeaderCommentItem.id) {
                                    finish();
                                } else {
                                    loadData(true);
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                // Only a toast is shown, and the dialog stays open.
                                showToast(msg);
                            }

                        });
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * The reply flag chooses reportReply or reportComment; both send the item's id and type.
     */
    private void reportReview(CommentItem item, boolean reply) {
        ReportUtil reportUtil = new ReportUtil(BookCommentDetailActivity.this);
        if (reply) {
            reportUtil.reportReply(mQDBookId, mBookType, item.id, item.getType());
        } else {
            reportUtil.reportComment(mQDBookId, mBookType, item.id, item.getType());
        }
    }

}
