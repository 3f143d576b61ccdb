/*
 * Shows a paged, filterable list of comments for one book chapter inside a pager, reloading on
 * pull and loading more pages on scroll. Arguments read in onCreate configure a
 * ChapterCommentAdapter in onViewInject, and requestData then fetches pages into the shared
 * commentItems list, whose indices map to adapter positions shifted by one. When type is 3 the
 * response holds paragraph comments, which are copied into ChapterCommentItem objects; other types
 * take replies and reviews from the JSON through the static resolve methods. Row actions reach
 * onListItemOp, which opens an action popup, a reply editor or an agree toggle, and each network
 * result updates the item in place and rebinds its row. The pageIndex, totalCount and type fields
 * are shared by all these paths, so a filter change or reload sets pageIndex back to 1 before
 * requesting.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.BookApi;
import com.jaltelio.QDReader.component.api.BookApi2;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.bus.FormattedParam;
import com.jaltelio.QDReader.filter.callback.ListItemOpListener;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.floattextview.FloatingTextManager;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.repository.entity.AuthorInfoItem;
import com.jaltelio.QDReader.repository.entity.ChapterCommentItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentItem;
import com.jaltelio.QDReader.repository.entity.ReportKeyValuePair;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.ChapterCommentEditActivity;
import com.jaltelio.QDReader.ui.adapter.ChapterCommentAdapter;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.popup.OperateBarPopup;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.ChapterShareHelper;
import com.jaltelio.QDReader.util.QDForbidUtil;
import com.jaltelio.QDReader.util.QDSafeBindUtils;
import com.jaltelio.QDReader.util.ReportH5Util;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChapterCommentFragment extends BasePagerFragment implements View.OnClickListener, ListItemOpListener, ChapterCommentAdapter.ChapterFilterListener {
    /**
     * Created in initView and reused for every page; the request callbacks use it without null
     * checks, so they depend on initView having run first, which onViewInject ensures.
     */
    private ChapterCommentAdapter adapter;
    /**
     * Null until onViewInject binds it; requestData returns early while it is null, so calls made
     * before the view exists are dropped.
     */
    private QDSuperRefreshLayout mRecyclerView;
    /**
     * Replaced on every successful response by resolveAuthorInfo, and set to null when the
     * response has no AuthorInfo object or a nonzero Result.
     */
    private AuthorInfoItem mAuthorInfoItem;
    /**
     * Review id sent with the non-paragraph request; zero when the argument is missing.
     */
    private long replyReviewId;
    private long qdBookId;
    /**
     * Passed to the adapter and, narrowed to int, sent with the type 3 paragraph request.
     */
    private long fragId;
    private boolean showBookCard;
    private String refContent;
    private String authorName;
    private long chapterId;
    private String bookName = "";
    private String chapterName = "";
    /**
     * One-based number of the next page to fetch; set back to 1 on reload and on filter change,
     * and incremented after each successful response.
     */
    private int pageIndex = 1;
    /**
     * Last total reported by the server; kept when resolveTotalCount returns -1, and lowered by
     * one, never below zero, each time removeItem runs.
     */
    private int totalCount = 0;
    /**
     * Taken from Data.CanAuthorForbiddenUserSpeaking on each response; when true and the item is
     * not the user's own, the action popup gains a fourth entry that leads to doForbidden.
     */
    private boolean canAuthorForbiddenUserSpeaking = false;
    /**
     * Backing list handed to the adapter; index i here is adapter position i + 1, which is why
     * every notify call in this class adds one to the list index.
     */
    private ArrayList<ChapterCommentItem> commentItems = new ArrayList<>();
    /**
     * Separate list addressed when the row callback passes isHeader as 1; indices into it are
     * bounds-checked before use.
     */
    private ArrayList<ChapterCommentItem> headerItems = new ArrayList<>();
    private String coverUrl;
    private FilterListener mOnFilterListener;
    /**
     * Filter value sent with the request and pushed to the adapter; the value 3 switches
     * requestData to the paragraph-comment branch.
     */
    private int type = 0;
    /**
     * Sort value sent only with the non-paragraph request; setSort does not reload, so the new
     * value takes effect with the next requestData call.
     */
    private int sort = 0;

    /**
     * Request code 1021 is the one goToReplyComment uses to open the reply editor, so a successful
     * reply triggers a page-1 reload without the blocking loader, bringing the new reply into the
     * list.
     */
    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent data) {
        // AppMethodBeat.i and AppMethodBeat.o bracket each method body for Matrix trace; every
        // early return in this class calls o with the same id before leaving, keeping each pair
        // balanced.
        AppMethodBeat.i(11495);
        if(requestcode == 1021 && resultcode == Activity.RESULT_OK){
            requestData(false, true);
        }
        AppMethodBeat.o(11495);
    }

    /**
     * Lets the host react to this list: onRequestFinished runs at the start of both the success
     * and error callbacks of requestData, and onFilterChanged runs whenever the adapter reports a
     * filter choice, before the reload starts.
     */
    public interface FilterListener {
        void onRequestFinished();

        void onFilterChanged();
    }

    public ChapterCommentFragment() {
        AppMethodBeat.i(11257);
        Log.d(TAG, "constructor: ");
        AppMethodBeat.o(11257);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_layout;
    }

    /**
     * Runs once the layout is inflated: the refresh layout is bound before init so initView can
     * attach the adapter, and the first load uses the blocking loader and starts at page 1.
     */
    @Override
    public void onViewInject(View contentView) {
        AppMethodBeat.i(11297);
        mRecyclerView = (QDSuperRefreshLayout) contentView.findViewById(R.id.qdRefreshRecycleView);
        init();
        requestData(true, true);
        AppMethodBeat.o(11297);
    }

    protected void init() {
        AppMethodBeat.i(11302);
        initView();
        initListener();
        AppMethodBeat.o(11302);
    }

    /**
     * Arguments are optional; without them every field keeps its initializer, so ids stay 0 and
     * showBookCard stays false.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(11285);
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            qdBookId = arguments.getLong("bookId", 0);
            // Bundle.getString without a default returns null for a missing key, so bookName and
            // chapterName may be null; requestData fills an empty chapterName from the first page
            // of the response.
            bookName = arguments.getString("bookName");
            // Cover URL derived from the book id alone; it is used only when sharing a comment.
            coverUrl = BookCoverUrls.getCoverUrl(qdBookId);
            authorName = arguments.getString("authorName");
            chapterId = arguments.getLong("chapterId", 0);
            chapterName = arguments.getString("chapterName");

            replyReviewId = arguments.getLong("reviewId", 0);
            showBookCard = arguments.getBoolean("showBookCard", false);

            fragId = arguments.getLong("fragId", 0);
            refContent = arguments.getString("refContent", "");
        }
        AppMethodBeat.o(11285);
    }

    /**
     * Called by the adapter when the user picks a filter option; type is stored and pushed to the
     * adapter only when it differs, but the listener is notified and page 1 is reloaded even when
     * the same option is picked again.
     */
    @Override
    public void onChanged(int option) {
        AppMethodBeat.i(11742);
        if (type != option) {
            type = option;
            if (adapter != null) {
                adapter.setType(option);
            }
        }
        if (mOnFilterListener != null) {
            mOnFilterListener.onFilterChanged();
        }
        // Together with requestData's own reset for isReload, this makes the success callback see
        // page 1 and, since the load is non-blocking, clear the old rows before inserting new
        // ones.
        pageIndex = 1;
        requestData(false,true);
        AppMethodBeat.o(11742);
    }

    public int getType() {
        return type;
    }

    /**
     * Only stores the value; unlike onChanged it neither updates an existing adapter nor reloads,
     * so setting it before onViewInject lets initView copy it into the adapter, while a later call
     * changes only what the next request sends.
     */
    public void setType(int type) {
        this.type = type;
    }
    public void setSort(int sort){
        this.sort = sort;
    }

    public void setOnFilterListener(FilterListener listener) {
        mOnFilterListener = listener;
    }

    /**
     * Counts every entry, including the ViewType 2 placeholder that requestData adds after an
     * empty result, so after an empty response this returns false.
     */
    public boolean isDataEmpty() {
        AppMethodBeat.i(11728);
        boolean result = commentItems == null || commentItems.size() == 0;
        AppMethodBeat.o(11728);
        return result;
    }

    /**
     * Only reports the clicked view to AppClickTracker; no other click handling happens here.
     */
    @Override
    public void onClick(View v) {
        AppMethodBeat.i(11341);
        AppClickTracker.trackView(v);
        AppMethodBeat.o(11341);
    }

    private void initView() {
        AppMethodBeat.i(11330);
        // The adapter receives every argument-derived value before it is attached, so the first
        // bind already has the book, chapter and fragment context.
        adapter = new ChapterCommentAdapter(activity);
        adapter.setType(type);
        adapter.setFilterListener(this);
        adapter.setShowDivideLine(true);
        adapter.setCustomListItemOpListener(this);
        adapter.setShowBookCard(showBookCard);
        adapter.setFragId(fragId);
        adapter.setRefContent(refContent);
        adapter.setBookName(bookName);
        adapter.setChapterIdAndName(chapterId, chapterName);
        adapter.setQdBookId(qdBookId);
        mRecyclerView.setAdapter(adapter);
        // The empty state starts off and is switched on only by removeItem when both lists become
        // empty; an empty response instead inserts a ViewType 2 placeholder row.
        mRecyclerView.setIsEmpty(false);
        mRecyclerView.setEmptyIconAndText(getResources().getString(R.string.d8z), R.drawable.v7_ic_empty_comment, false);
        mRecyclerView.setLoadMoreEnable(true);
        changeTitleInfo();
        AppMethodBeat.o(11330);
    }

    private void initListener() {
        AppMethodBeat.i(11337);
        // Pull-to-refresh reloads page 1 without the blocking loader, so the success callback
        // clears the old rows; load-more asks for pageIndex, which already points past the last
        // fetched page.
        mRecyclerView.setOnRefreshListener(() -> refreshData());
        mRecyclerView.setOnLoadMoreListener(() -> loadMore());
        AppMethodBeat.o(11337);
    }

    private void refreshData() {
        AppMethodBeat.i(11795);
        requestData(false, true);
        AppMethodBeat.o(11795);
    }

    private void loadMore() {
        AppMethodBeat.i(11789);
        requestData(false, false);
        AppMethodBeat.o(11789);
    }

    private void changeTitleInfo() {
    }

    /**
     * Height passed to the adapter for its empty row: the visible vertical extent of the inner
     * recycler view minus 60 dp, and minus another 88 dp when the book card is shown, clamped at
     * zero. With 3 px per dp, an extent of 1000 px and the card shown gives 1000 − 180 − 264 = 556
     * px; an extent of 400 px gives −44, returned as 0.
     */
    private int calculateHeight() {
        AppMethodBeat.i(11486);
        int height = mRecyclerView.getQDRecycleView().computeVerticalScrollExtent()
                - (DensityUtil.dpToPx(60) + (showBookCard ? DensityUtil.dpToPx(88) : 0));
        if (height <= 0) {
            height = 0;
        }
        AppMethodBeat.o(11486);
        return height;
    }

    /**
     * Fetches one page of comments; isReload restarts at page 1, and isBlockLoading shows the
     * full-screen loader and also keeps a page-1 response from clearing the rows already held.
     * Both branches handle a response the same way: stop refreshing, notify the listener, clear if
     * needed, append, update count and author data, add a placeholder if empty, announce the
     * inserted rows and advance pageIndex.
     */
    public void requestData(final boolean isBlockLoading, final boolean isReload) {
        AppMethodBeat.i(11477);
        // Before onViewInject the view is not bound and both callbacks use it unchecked, so the
        // request is skipped entirely.
        if (mRecyclerView == null) {
            AppMethodBeat.o(11477);
            return;
        }
        if (isReload) {
            pageIndex = 1;
        }
        if (isBlockLoading) {
            mRecyclerView.showLoading();
        }
        // type 3: paragraph comments, converted to chapter comment items
        if(type == 3){
            // Callback kept in a local so it can be passed as the last argument of the paragraph
            // request below.
            ResultCallback cb = new ResultCallback() {
                @Override
                public void onError(QDHttpResp error) {
                    AppMethodBeat.i(9636);
                    mRecyclerView.setRefreshing(false);
                    if (mOnFilterListener != null) {
                        mOnFilterListener.onRequestFinished();
                    }
                    // With rows already on screen the error is only toasted so the list stays
                    // usable; with nothing shown, error code -10004 replaces the list with the
                    // layout's loading-error view and any other code is toasted.
                    if (adapter != null && (adapter.getContentViewCount() != 0 || adapter.getHeaderViewCount() != 0)) {
                        QDToast.show(activity, error.getErrorMessage(), false);
                    } else {
                        if (error.getErrorCode() == -10004) {
                            mRecyclerView.setLoadingError(error.getErrorMessage());
                        } else {
                            QDToast.show(activity, error.getErrorMessage(), false);
                        }
                    }
                    AppMethodBeat.o(9636);
                }

                @Override
                public void onSuccess(QDHttpResp response) {
                    AppMethodBeat.i(9613);
                    mRecyclerView.setRefreshing(false);
                    if (mOnFilterListener != null) {
                        mOnFilterListener.onRequestFinished();
                    }
                    // A non-blocking page-1 response replaces the list: old rows are removed from
                    // adapter positions starting at 1, the view scrolls to the top and paging is
                    // armed again. A blocking load skips this and appends to whatever the list
                    // already holds.
                    if (pageIndex == 1 && !isBlockLoading) {
                        int commentDataSize = commentItems.size();
                        commentItems.clear();
                        if (adapter != null) {
                            adapter.notifyItemRangeRemoved(1, commentDataSize);
                        }
                        mRecyclerView.scrollLayoutToPosition(0);
                        mRecyclerView.setLoadMoreEnable(true);
                        mRecyclerView.setLoadMoreComplete(false);
                    }
                    // Only the first page fills a missing chapter name; in this branch the name
                    // sits under Data.BookInfo.ChapterName.
                    if (pageIndex == 1 && TextUtils.isEmpty(chapterName) && response.toJsonObject() != null) {
                        JSONObject jsonData = response.toJsonObject().optJSONObject("Data");
                        if (jsonData != null) {
                            JSONObject jsonbook = jsonData.optJSONObject("BookInfo");
                            if (jsonbook != null) {
                                chapterName = jsonbook.optString("ChapterName");
                                if (adapter != null) {
                                    adapter.setChapterIdAndName(chapterId, chapterName);
                                }
                            }
                        }
                    }
                    // Each paragraph comment is copied field by field into a ChapterCommentItem so
                    // commentItems holds one item type in both branches; the user GUID becomes
                    // ywGuid and the floor description becomes reviewFrom.
                    ArrayList<ParagraphCommentItem> paragraphCommentItems = resolveParagraphReviewList(response.toJsonObject());
                    ArrayList<ChapterCommentItem> chapterCommentItems = new ArrayList<>();
                    for (int i = 0; i < paragraphCommentItems.size(); i++) {
                        ParagraphCommentItem paragraphCommentItem = paragraphCommentItems.get(i);
                        ChapterCommentItem chapterCommentItem = new ChapterCommentItem();
                        chapterCommentItem.setReviewId(paragraphCommentItem.getId());
                        chapterCommentItem.setUserId(paragraphCommentItem.getUserId());
                        chapterCommentItem.setUserName(paragraphCommentItem.getUserName());
                        chapterCommentItem.setUserHeadIcon(paragraphCommentItem.getUserHeadIcon());
                        chapterCommentItem.setContent(paragraphCommentItem.getContent());
                        chapterCommentItem.setCreateTime(paragraphCommentItem.getCreateTime());
                        chapterCommentItem.setAgreeAmount(paragraphCommentItem.getAgreeAmount());
                        chapterCommentItem.setOpposeAmount(paragraphCommentItem.getOpposeAmount());
                        chapterCommentItem.setInteractionStatus(paragraphCommentItem.getInteractionStatus());
                        chapterCommentItem.setYwGuid(paragraphCommentItem.getUserGUID());
                        chapterCommentItem.setFansTitle(paragraphCommentItem.getFansTitle());
                        chapterCommentItem.setFansTitleType(paragraphCommentItem.getFansTitleType());
                        chapterCommentItem.setReviewFrom(paragraphCommentItem.getFloorDesc());
                        chapterCommentItem.setFrameUrl(paragraphCommentItem.getFrameUrl());
                        chapterCommentItem.setShowType(paragraphCommentItem.getShowType());
                        chapterCommentItem.setShowTag(paragraphCommentItem.getShowTag());
                        chapterCommentItem.setRoleId(paragraphCommentItem.getRoleId());
                        chapterCommentItem.setRoleBookId(paragraphCommentItem.getRoleBookId());
                        chapterCommentItem.setUserDisLiked(paragraphCommentItem.getUserDisLiked());
                        chapterCommentItem.setReviewType(paragraphCommentItem.getReviewType());
                        chapterCommentItem.setRelatedUser(paragraphCommentItem.getRelatedUser());
                        chapterCommentItem.setFrameId(paragraphCommentItem.getFrameId());
                        chapterCommentItems.add(chapterCommentItem);
                    }
                    // Counted before the placeholder check, so an empty page first counts zero and
                    // is then overridden to one inserted row.
                    int addCount = chapterCommentItems.size();
                    commentItems.addAll(chapterCommentItems);
                    adapter.setCommentData(commentItems);
                    // A value of -1 means the response carried no usable total, so the previous
                    // totalCount is kept.
                    int temp = resolveTotalCount(response.toJsonObject());//评论总数量
                    if (temp != -1) {
                        totalCount = temp;
                    }
                    adapter.setTotalCount(totalCount);
                    // The empty-row height is recomputed from the current layout on each response
                    // rather than once at start.
                    adapter.setEmptyHeight(calculateHeight());
                    mAuthorInfoItem = resolveAuthorInfo(response.toJsonObject());
                    canAuthorForbiddenUserSpeaking = resolveCanAuthorForbiddenUserSpeaking(response.toJsonObject());
                    // A nonblank ReplyToast in Data is shown as a toast; resolveReplyToast does
                    // not check Result, so this runs whatever the Result value.
                    String replyToast = resolveReplyToast(response.toJsonObject());
                    if (!StringUtils2.isBlank(replyToast)) {
                        QDToast.show(activity, replyToast, false);
                    }
                    changeTitleInfo();
                    // When the list holds nothing at all, one ViewType 2 item is added as a
                    // placeholder, counted as the single inserted row, and load-more is switched
                    // off so no further page is requested.
                    if (commentItems.size() == 0) {
                        ChapterCommentItem item = new ChapterCommentItem();
                        item.ViewType = 2;
                        commentItems.add(item);
                        addCount = 1;
                        mRecyclerView.setLoadMoreEnable(false);
                    }

                    // A detached adapter is reattached, which binds every row; otherwise only the
                    // new tail is announced. With 20 rows held and 20 added, size is 40 and the
                    // insert starts at 1 + 40 − 20 = 21, the adapter position of list index 20.
                    if (mRecyclerView.getAdapter() == null) {
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyItemRangeInserted(1 + commentItems.size() - addCount, addCount);
                    }
                    // Paging ends when the page yielded no converted comments; the placeholder
                    // does not count because the check uses this page's list, not commentItems.
                    boolean isLoadMoreComplete = ValueUtil.isZero(chapterCommentItems.size());
                    mRecyclerView.setLoadMoreComplete(isLoadMoreComplete);
                    // pageIndex advances only on success, so a failed load-more asks for the same
                    // page again next time.
                    pageIndex++;
                    AppMethodBeat.o(9613);
                }
            };
            // Requests page pageIndex with 20 items per page; fragId is narrowed to int for this
            // call.
            BookApi.g(activity, qdBookId, chapterId, pageIndex, 20,(int)fragId,0,0, cb);
        }else {
            // The non-paragraph request also sends type, sort and replyReviewId, with the same
            // page size of 20.
            BookApi2.c(activity, qdBookId, chapterId, type, sort, replyReviewId, pageIndex, 20, new ResultCallback() {
                @Override
                public void onError(QDHttpResp error) {
                    AppMethodBeat.i(9680);
                    mRecyclerView.setRefreshing(false);
                    if (mOnFilterListener != null) {
                        mOnFilterListener.onRequestFinished();
                    }
                    // Same error routing as the paragraph branch: toast when rows exist, the
                    // layout's error view for -10004 on an empty list, toast otherwise.
                    if (adapter != null && (adapter.getContentViewCount() != 0 || adapter.getHeaderViewCount() != 0)) {
                        QDToast.show(activity, error.getErrorMessage(), false);
                    } else {
                        if (error.getErrorCode() == -10004) {
                            mRecyclerView.setLoadingError(error.getErrorMessage());
                        } else {
                            QDToast.show(activity, error.getErrorMessage(), false);
                        }
                    }
                    AppMethodBeat.o(9680);
                }

                // Nothing is done when the request starts; the blocking loader, if wanted, was
                // already shown by requestData.
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(QDHttpResp response) {
                    AppMethodBeat.i(9758);
                    mRecyclerView.setRefreshing(false);
                    if (mOnFilterListener != null) {
                        mOnFilterListener.onRequestFinished();
                    }
                    // Same replace-on-reload step as the paragraph branch, applied before replies
                    // and reviews are appended.
                    if (pageIndex == 1 && !isBlockLoading) {
                        int commentDataSize = commentItems.size();
                        commentItems.clear();
                        if (adapter != null) {
                            adapter.notifyItemRangeRemoved(1, commentDataSize);
                        }
                        mRecyclerView.scrollLayoutToPosition(0);
                        mRecyclerView.setLoadMoreEnable(true);
                        mRecyclerView.setLoadMoreComplete(false);
                    }
                    // List size before this page is appended, used below to count replies and
                    // reviews added together.
                    int sizeBeforeAdd = commentItems.size();
                    if (pageIndex == 1) {
                        // Here the chapter name comes from Data.ChapterName directly, not from a
                        // BookInfo object.
                        if (TextUtils.isEmpty(chapterName)) {
                            if (response.toJsonObject() != null) {
                                JSONObject jsonData = response.toJsonObject().optJSONObject("Data");
                                if (jsonData != null) {
                                    chapterName = jsonData.optString("ChapterName");
                                    if (adapter != null) {
                                        adapter.setChapterIdAndName(chapterId, chapterName);
                                    }
                                }
                            }
                        }
                        // Replies from ReplyList are added before the reviews and only on page 1,
                        // so they appear once at the head of the list.
                        List<ChapterCommentItem> chapterReplyItems = resolveReplyList(response.toJsonObject());
                        commentItems.addAll(chapterReplyItems);
                    }
                    List<ChapterCommentItem> chapterCommentItems = resolveReviewList(response.toJsonObject());
                    // Rows added are the replies appended above plus this page's reviews. On page
                    // 1 with an empty list, 2 replies and 20 reviews: 2 − 0 + 20 = 22, inserted
                    // from position 1 + 22 − 22 = 1.
                    int addCount = commentItems.size() - sizeBeforeAdd + chapterCommentItems.size();
                    commentItems.addAll(chapterCommentItems);
                    adapter.setCommentData(commentItems);
                    int temp = resolveTotalCount(response.toJsonObject());
                    if (temp != -1) {
                        totalCount = temp;
                    }
                    adapter.setTotalCount(totalCount);
                    adapter.setEmptyHeight(calculateHeight());
                    mAuthorInfoItem = resolveAuthorInfo(response.toJsonObject());
                    canAuthorForbiddenUserSpeaking = resolveCanAuthorForbiddenUserSpeaking(response.toJsonObject());
                    String replyToast = resolveReplyToast(response.toJsonObject());
                    if (!StringUtils2.isBlank(replyToast)) {
                        QDToast.show(activity, replyToast, false);
                    }
                    changeTitleInfo();
                    if (commentItems.size() == 0) {
                        ChapterCommentItem item = new ChapterCommentItem();
                        item.ViewType = 2;
                        commentItems.add(item);
                        addCount = 1;
                        mRecyclerView.setLoadMoreEnable(false);
                    }

                    if (mRecyclerView.getAdapter() == null) {
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyItemRangeInserted(1 + commentItems.size() - addCount, addCount);
                    }
                    // Paging stops only when the page has no reviews; replies on page 1 do not
                    // count toward this check.
                    boolean isLoadMoreComplete = ValueUtil.isZero(chapterCommentItems.size());
                    mRecyclerView.setLoadMoreComplete(isLoadMoreComplete);
                    pageIndex++;
                    AppMethodBeat.o(9758);
                }
            });
        }
        AppMethodBeat.o(11477);
    }

    /**
     * Toggles the user's dislike on one item: a current value of 1 sends state 0 to undo it,
     * anything else sends 1. The item changes only after the server answers with Result 0, and
     * then its adapter row pos + 1 is rebound.
     */
    private void doDisLikeRequest(final ChapterCommentItem item, final int pos, final boolean isHeader) {
        AppMethodBeat.i(11609);
        if (item == null) {
            AppMethodBeat.o(11609);
            return;
        }
        final int state;
        if (item.getUserDisLiked() == 1)
            state = 0;
        else
            state = 1;

        BookApi2.sendVote(activity, qdBookId, chapterId, item.getReviewId(), state, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(10585);
                if (error != null) {
                    // Error code 401 sends the user to log in instead of showing the message; a
                    // null error is ignored.
                    if (error.getErrorCode() == 401) {
                        if (activity != null) {
                            activity.login();
                        }
                    } else {
                        QDToast.show(activity, error.getErrorMessage(), 1);
                    }
                }
                AppMethodBeat.o(10585);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(10573);
                if (result != null && result.toJsonObject() != null) {
                    String message = result.toJsonObject().optString("Message");
                    int resultCode = result.toJsonObject().optInt("Result", -1);
                    if (resultCode == 0) {
                        if (state == 1) {
                            QDToast.show(activity, activity.getResources().getString(R.string.cxp), true);
                        } else {
                            QDToast.show(activity, activity.getResources().getString(R.string.cy0), true);
                        }
                        // The oppose count moves with the toggle and never drops below zero: 5
                        // becomes 6 on state 1, and 0 stays 0 on state 0.
                        if (state == 1) {
                            item.setOpposeAmount(item.getOpposeAmount() + 1);
                        } else {
                            item.setOpposeAmount(item.getOpposeAmount() > 0 ? item.getOpposeAmount() - 1 : 0);
                        }
                        item.setUserDisLiked(state);
                        adapter.notifyItemChanged(pos + 1);
                    } else {
                        // A nonzero Result shows the server's Message and leaves the item
                        // untouched.
                        QDToast.show(activity, message, false);
                    }
                }
                AppMethodBeat.o(10573);
            }
        });
        AppMethodBeat.o(11609);
    }

    /**
     * Hands the book, chapter, author and cover data, with the item's text, author, avatar, quoted
     * content, review id and time, to ChapterShareHelper; nothing happens without an item or an
     * activity.
     */
    private void showShareDialog(ChapterCommentItem item, int pos, boolean isHeader) {
        AppMethodBeat.i(11620);
        if (item == null){
            AppMethodBeat.o(11620);
            return;
        }
        if (activity != null){
            ChapterShareHelper.shareChapterCommentFromActivity(activity,qdBookId,chapterId,bookName,chapterName,authorName,coverUrl,item.getContent()
                    ,item.getUserName(),item.getUserHeadIcon(),item.getRefferContent(),item.getReviewId(),item.getCreateTime(),null);
        }
        AppMethodBeat.o(11620);
    }

    /**
     * Removes the entry from the list chosen by isHeader when pos is in range, lowers totalCount
     * by one with a floor of zero, and puts the layout into its empty state only when both lists
     * are empty.
     */
    private void removeItem(int pos, boolean isHeader) {
        AppMethodBeat.i(11640);
        if (isHeader) {
            if (headerItems.size() > pos)
                headerItems.remove(pos);
        } else {
            if (commentItems.size() > pos)
                commentItems.remove(pos);
        }
        totalCount -= 1;
        if (totalCount < 0) {
            totalCount = 0;
        }
        adapter.setTotalCount(totalCount);
        if (commentItems.size() == 0 && headerItems.size() == 0) {
            mRecyclerView.setIsEmpty(true);
        }
        // The removed row is announced at pos + 1, then positions 0 through the comment count are
        // rebound; with 5 comments left, positions 0 to 5 are refreshed after the shift.
        adapter.notifyItemRemoved(pos + 1);
        adapter.notifyItemRangeChanged(0, commentItems.size() + 1);
        AppMethodBeat.o(11640);
    }

    private List<ReportKeyValuePair> generateListFromJsonObject(JSONArray jsonArray, String KeyName, String valueName) {
        AppMethodBeat.i(11654);
        if (jsonArray == null || jsonArray.length() == 0){
            AppMethodBeat.o(11654);
            return null;
        }
        List<ReportKeyValuePair> redPackList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonReasonObject = jsonArray.optJSONObject(i);
            ReportKeyValuePair keyValue = new ReportKeyValuePair(
                    jsonReasonObject.optInt(KeyName, 0),
                    jsonReasonObject.optString(valueName, ""));
            redPackList.add(keyValue);
        }
        AppMethodBeat.o(11654);
        return redPackList;
    }

    private List<String> generateStringListFromReasonList(List<ReportKeyValuePair> redReasonList) {
        AppMethodBeat.i(11664);
        List<String> stringList = new ArrayList<>();
        for (ReportKeyValuePair reportKeyValuePair : redReasonList) {
            stringList.add(reportKeyValuePair.getDesc());
        }
        AppMethodBeat.o(11664);
        return stringList;
    }

    /**
     * Sends BookApi2.loadBookDetail with the item's review id; on Result 0 the row is removed
     * locally and a FormattedParam with code 306 is posted on the bus, and any other response
     * shows a failure toast. A 401 error leads to login instead.
     */
    private void doDeleteRequest(final ChapterCommentItem item, final int pos, final boolean isHeader) {
        AppMethodBeat.i(11677);
        if (item == null) {
            AppMethodBeat.o(11677);
            return;
        }
        BookApi2.loadBookDetail(activity, qdBookId, chapterId, item.getReviewId(), new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(10650);
                if (error != null) {
                    if (error.getErrorCode() == 401) {
                        if (activity != null) {
                            activity.login();
                        }
                    } else {
                        QDToast.show(activity, error.getErrorMessage(), 1);
                    }
                }
                AppMethodBeat.o(10650);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(10637);
                if (result.toJsonObject() != null && result.toJsonObject().optInt("Result") == 0) {
                    removeItem(pos, isHeader);
                    BusHolder.getBus().post(new FormattedParam(306));
                } else {
                    QDToast.show(activity, activity.getString(R.string.ac6), 1);
                }
                AppMethodBeat.o(10637);
            }
        });
        AppMethodBeat.o(11677);
    }

    /**
     * Logged-in users go through QDForbidUtil with the item's own book id and user id; others are
     * sent to log in, and the action is not repeated afterwards.
     */
    private void doForbidden(final ChapterCommentItem item, final int pos, final boolean isHeader) {
        AppMethodBeat.i(11690);
        if (item == null) {
            AppMethodBeat.o(11690);
            return;
        }
        if(QDUserManager.getInstance().isLoggedIn()) {
            QDForbidUtil.INSTANCE.forbid(700, item.getQdBookId(), activity, item.getUserId());
        }else {
            if (activity != null) {
                activity.login();
            }
        }
        AppMethodBeat.o(11690);
    }

    /**
     * Toggles the user's agree interaction: status 1 sends state 2, anything else sends 1. The
     * tapped view is disabled while the request runs so repeated taps cannot send overlapping
     * toggles, and onSuccess enables it again.
     */
    private void doInteractRequest(final View view, final ChapterCommentItem item, final int pos, final boolean isHeader) {
        AppMethodBeat.i(11709);
        if (item == null){
            AppMethodBeat.o(11709);
            return;
        }
        view.setEnabled(false);
        final int state;
        if (item.getInteractionStatus() == 1)
            state = 2;
        else
            state = 1;

        // The +1 effect plays at once, only when agreeing, without waiting for the server's
        // answer.
        if (state == 1) {
            showSpecialEffects(view);
        }
        BookApi2.sendReward(activity, qdBookId, chapterId, item.getReviewId(), state, new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(8979);
                // The agree count follows the toggle with a floor of zero, and the new state is
                // stored so the next tap sends the opposite value.
                if (state == 1) {
                    item.setAgreeAmount(item.getAgreeAmount() + 1);
                } else {
                    item.setAgreeAmount(item.getAgreeAmount() > 0 ? item.getAgreeAmount() - 1 : 0);
                }
                item.setInteractionStatus(state);
                view.setEnabled(true);
                adapter.notifyItemChanged(pos + 1);
                AppMethodBeat.o(8979);
            }

            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(8992);
                if (error != null) {
                    if (error.getErrorCode() == 401) {
                        if (activity != null) {
                            activity.login();
                        }
                    } else {
                        QDToast.show(activity, error.getErrorMessage(), 1);
                    }
                    // Enabled again after a non-null error so the user can try once more.
                    view.setEnabled(true);
                }
                AppMethodBeat.o(8992);
            }
        });
        AppMethodBeat.o(11709);
    }

    /**
     * Builds a floating "+1" text at 14 dp and shows it; skipped when the view is null, the user
     * is logged out or the activity is gone, and any exception from the widget is logged instead
     * of thrown.
     */
    private void showSpecialEffects(View view) {
        AppMethodBeat.i(11721);
        if (view == null || !QDUserManager.getInstance().isLoggedIn()) {
            AppMethodBeat.o(11721);
            return;
        }
        try {
            if (activity == null) {
                AppMethodBeat.o(11721);
                return;
            }
            FloatingTextManager.Builder builder = new FloatingTextManager.Builder(activity);
            builder.setTextColor(ContextCompat.getColor(activity, R.color.zm));
            builder.setTextSize(DensityUtil.dpToPx(14));
            builder.setText("+1");
            FloatingTextManager mFloatingManager = builder.build();
            mFloatingManager.show();
            mFloatingManager.removeView(view);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(11721);
    }

    /**
     * Opens the comment editor with operateType 8 and the replied-to review's id, author name and
     * text, plus the book and chapter context; request code 1021 makes onActivityResult reload the
     * list when the editor returns OK.
     */
    private void goToReplyComment(ChapterCommentItem item, final int pos, final boolean isHeader) {
        AppMethodBeat.i(11592);
        if (item == null) {
            AppMethodBeat.o(11592);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("bookId", qdBookId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("authorName", authorName);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("operateType", 8);
        intent.putExtra("reviewId", item.getReviewId());
        intent.putExtra("RelatedUser", item.getUserName());
        intent.putExtra("referenceText", item.getContent());
        ChapterCommentEditActivity.start(activity,intent,1021);
        AppMethodBeat.o(11592);
    }

    /**
     * Finds the item in the header or comment list by index; an out-of-range index leaves it null,
     * which goToReplyComment ignores. The editor opens only when the verification result is true.
     */
    private void onReplyResult(final boolean isHeader, final int index, boolean result, JSONObject pageParams) {
        AppMethodBeat.i(11764);
        ChapterCommentItem item = null;
        if (isHeader){
            if (index >= 0 && index < headerItems.size()){
                item = headerItems.get(index);
            }
        }else if (index >= 0 && index < commentItems.size()){
            item = commentItems.get(index);
        }
        if (result) {
            goToReplyComment(item, index, isHeader);
        }
        AppMethodBeat.o(11764);
    }

    /**
     * Options are popup indices built in onListItemOp, so they follow that list's order: 0 toggles
     * dislike, 1 shares, 2 deletes one's own comment or opens a report for another's, and 3
     * forbids the commenter, an entry that exists only when canAuthorForbiddenUserSpeaking was
     * true.
     */
    private void handleItemOp(final ChapterCommentItem item, final int pos, final boolean isHeader, final boolean isMine, int options) {
        AppMethodBeat.i(11783);
        if (options == 0) {
            doDisLikeRequest(item, pos, isHeader);
        } else if (options == 1) {
            showShareDialog(item, pos, isHeader);
        } else if (options == 2) {
            if (isMine) {
                doDeleteRequest(item, pos, isHeader);
            } else {
                ReportH5Util reportUtil = new ReportH5Util(activity);
                reportUtil.requestReport(700, item.getReviewId(), qdBookId);
            }
        } else if (options == 3) {
            doForbidden(item, pos, isHeader);
        }
        AppMethodBeat.o(11783);
    }

    /**
     * Adapter row callback: operateItemId 1 opens the action popup, 21 runs a safety check before
     * the reply editor, and 22 toggles agreement. isHeader is an int flag where 1 selects
     * headerItems.
     */
    @Override
    public void onListItemOp(final View view, final int operateItemId, int isHeader, final int pos) {
        AppMethodBeat.i(11574);
        final boolean isHeaderItem = isHeader == 1;
        if (operateItemId == 1) {
            ChapterCommentItem fansItem = null;
            if (isHeaderItem) {
                if (pos >= 0 && pos < headerItems.size()) {
                    fansItem = headerItems.get(pos);
                }
            } else {
                if (pos >= 0 && pos < commentItems.size()) {
                    fansItem = commentItems.get(pos);
                }
            }
            if (fansItem == null) {
                AppMethodBeat.o(11574);
                return;
            }
            final ChapterCommentItem item = fansItem;
            // Ownership decides the third popup entry: own comments get delete, others get report,
            // plus a fourth entry when canAuthorForbiddenUserSpeaking is true.
            final boolean isMine = QDUserManager.getInstance().getUserId() == item.getUserId();
            ArrayList<String> ACTION_NAME = new ArrayList<>();
            List<Integer> ACTION_RES = new ArrayList<>();
            // The first entry's label and icon show whether the item is already disliked, matching
            // the toggle in doDisLikeRequest.
            if (item.getUserDisLiked() == 1) {
                ACTION_NAME.add(activity.getString(R.string.bti));
                ACTION_RES.add(R.drawable.anb);
            } else {
                ACTION_NAME.add(activity.getString(R.string.xz));
                ACTION_RES.add(R.drawable.ana);
            }
            ACTION_NAME.add(activity.getString(R.string.alp));
            ACTION_RES.add(R.drawable.and);
            if (isMine) {
                ACTION_NAME.add(activity.getString(R.string.c5e));
                ACTION_RES.add(R.drawable.v7_icon_delete);
            } else if (canAuthorForbiddenUserSpeaking) {
                ACTION_NAME.add(activity.getString(R.string.c0f));
                ACTION_RES.add(R.drawable.v7_icon_report);
                ACTION_NAME.add(activity.getString(R.string.aua));
                ACTION_RES.add(R.drawable.anc);
            } else {
                ACTION_NAME.add(activity.getString(R.string.c0f));
                ACTION_RES.add(R.drawable.v7_icon_report);
            }

            OperateBarPopup popup = new OperateBarPopup(activity);
            // The chosen popup index goes straight to handleItemOp, so the order of ACTION_NAME
            // must stay aligned with its option numbers.
            popup.populateItems(ACTION_NAME, 0, operateId -> handleItemOp(item, pos, isHeaderItem, isMine, operateId));
            popup.showAboveView(view);
        } else if (operateItemId == 21) {
            // The reply editor opens only after QDSafeBindUtils reports through onReplyResult; the
            // item is looked up again there by pos.
            QDSafeBindUtils.checkSafeVerify(activity, 2, qdBookId, 0, qdBookId, (b,pageParams)->onReplyResult(isHeaderItem,pos,b,pageParams));
        }else if (operateItemId == 22){
            if (isHeaderItem && headerItems != null && pos < headerItems.size()) {
                doInteractRequest(view, headerItems.get(pos), pos, isHeaderItem);
            }else if (commentItems != null && pos < commentItems.size()) {
                doInteractRequest(view, commentItems.get(pos), pos, isHeaderItem);
            }
        }
        AppMethodBeat.o(11574);
    }

    /**
     * Parses Data.ReviewList into items marked ViewType 0; a null JSON, a nonzero Result or a
     * missing list gives an empty list, and a parse exception returns the items built so far,
     * never null.
     */
    public static ArrayList<ChapterCommentItem> resolveReviewList(JSONObject json) {
        AppMethodBeat.i(11394);
        ArrayList<ChapterCommentItem> list = new ArrayList<>();
        if (json == null) {
            AppMethodBeat.o(11394);
            return list;
        }
        try {
            if (json.optInt("Result") != 0) {
                AppMethodBeat.o(11394);
                return list;
            }
            JSONObject jsonData = json.optJSONObject("Data");
            JSONArray jsonlist = jsonData.optJSONArray("ReviewList");
            if (jsonlist != null && jsonlist.length() > 0) {
                for (int i = 0; i < jsonlist.length(); i++) {
                    JSONObject jsonItem = jsonlist.getJSONObject(i);
                    ChapterCommentItem chapterCommentItem = new ChapterCommentItem(jsonItem);
                    chapterCommentItem.ViewType = 0;
                    list.add(chapterCommentItem);
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(11394);
        return list;
    }

    /**
     * Parses Data.DataList into ParagraphCommentItem objects; a null JSON or nonzero Result gives
     * an empty list, and a missing Data or DataList ends in a logged exception that returns the
     * list as built so far.
     */
    public static ArrayList<ParagraphCommentItem> resolveParagraphReviewList(JSONObject json) {
        AppMethodBeat.i(11410);
        ArrayList<ParagraphCommentItem> list = new ArrayList<>();
        if (json == null) {
            AppMethodBeat.o(11410);
            return list;
        }
        try {
            if (json.optInt("Result") != 0) {
                AppMethodBeat.o(11410);
                return list;
            }
            JSONObject jsonData = json.optJSONObject("Data");
            JSONArray jsonlist = jsonData.optJSONArray("DataList");
            for (int i = 0; i < jsonlist.length(); i++) {
                JSONObject jsonItem = jsonlist.getJSONObject(i);
                ParagraphCommentItem item = new ParagraphCommentItem(jsonItem);
                list.add(item);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(11410);
        return list;
    }

    /**
     * Returns Data.TotalCount, or -1 for a null JSON, a nonzero Result or an exception; optInt
     * yields 0 when the key is absent, so a successful response without it sets the total to 0.
     */
    public static int resolveTotalCount(JSONObject json) {
        AppMethodBeat.i(11422);
        if (json == null) {
            AppMethodBeat.o(11422);
            return -1;
        }
        try {
            if (json.optInt("Result") != 0) {
                AppMethodBeat.o(11422);
                return -1;
            }
            JSONObject jsonData = json.optJSONObject("Data");
            int count = jsonData.optInt("TotalCount");
            AppMethodBeat.o(11422);
            return count;
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(11422);
        return -1;
    }

    /**
     * Reads Data.ReplyToast without checking Result; returns null when the JSON or Data is
     * missing, and optString gives an empty string for an absent key, which callers treat as
     * blank.
     */
    public static String resolveReplyToast(JSONObject json) {
        AppMethodBeat.i(11453);
        if (json == null) {
            AppMethodBeat.o(11453);
            return null;
        }
        try {
            if (json.optJSONObject("Data") != null) {
                String toast = json.optJSONObject("Data").optString("ReplyToast");
                AppMethodBeat.o(11453);
                return toast;
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(11453);
        return null;
    }

    /**
     * Reads Data.CanAuthorForbiddenUserSpeaking, giving false for a null JSON, a nonzero Result, a
     * missing key or an exception.
     */
    public static boolean resolveCanAuthorForbiddenUserSpeaking(JSONObject json) {
        AppMethodBeat.i(11444);
        if (json == null) {
            AppMethodBeat.o(11444);
            return false;
        }
        try {
            if (json.optInt("Result") != 0) {
                AppMethodBeat.o(11444);
                return false;
            }
            JSONObject jsonData = json.optJSONObject("Data");
            boolean result = jsonData.optBoolean("CanAuthorForbiddenUserSpeaking");
            AppMethodBeat.o(11444);
            return result;
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(11444);
        return false;
    }

    /**
     * Builds an AuthorInfoItem from Data.AuthorInfo, or returns null when that object is absent,
     * Result is nonzero, the JSON is null or parsing throws.
     */
    public static AuthorInfoItem resolveAuthorInfo(JSONObject json) {
        AppMethodBeat.i(11436);
        if (json == null) {
            AppMethodBeat.o(11436);
            return null;
        }
        try {
            if (json.optInt("Result") != 0) {
                AppMethodBeat.o(11436);
                return null;
            }
            JSONObject jsonData = json.optJSONObject("Data");
            JSONObject jsonObject = jsonData.optJSONObject("AuthorInfo");
            AuthorInfoItem item = null;
            if (jsonObject != null) {
                item = new AuthorInfoItem(jsonObject);
            }
            AppMethodBeat.o(11436);
            return item;
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(11436);
        return null;
    }

    /**
     * Parses Data.ReplyList into items marked ViewType 1, with the same empty-list defaults as
     * resolveReviewList; requestData puts these at the head of the list on page 1 only.
     */
    public static ArrayList<ChapterCommentItem> resolveReplyList(JSONObject json) {
        AppMethodBeat.i(11371);
        ArrayList<ChapterCommentItem> list = new ArrayList<>();

        if (json == null) {
            AppMethodBeat.o(11371);
            return list;
        }
        try {
            if (json.optInt("Result") != 0) {
                AppMethodBeat.o(11371);
                return list;
            }
            JSONObject jsonData = json.optJSONObject("Data");
            JSONArray jsonlist = jsonData.optJSONArray("ReplyList");
            if (jsonlist != null && jsonlist.length() > 0) {
                for (int i = 0; i < jsonlist.length(); i++) {
                    JSONObject jsonItem = jsonlist.getJSONObject(i);
                    ChapterCommentItem chapterCommentItem = new ChapterCommentItem(jsonItem);
                    chapterCommentItem.ViewType = 1;
                    list.add(chapterCommentItem);
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(11371);
        return list;
    }
}
