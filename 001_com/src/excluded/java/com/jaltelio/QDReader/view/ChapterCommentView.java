/*
 * Shows the comments of one book chapter in a refreshable, paged list and handles what a reader
 * does with each comment. The host passes book and chapter details through setIntentData, after
 * which loadComments asks CommentApi for a page and hands the reply to LoadCommentsCallback. The
 * static parse methods pull lists, counts, author data and flags out of a JSON reply whose Result
 * is 0. Comments live in two lists, reviewList and replyList, and every item action is addressed
 * by a position plus a flag saying which list it belongs to. Each action sends a tracking event
 * and a CommentApi request whose answer goes to its own callback object, and returning from the
 * reply editor with RESULT_OK reloads the first page.
 */
package com.jaltelio.QDReader.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.ChapterCommentEditActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.CommentAdapter;
import com.jaltelio.QDReader.components.api.CommentApi;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.entity.AuthorInfo;
import com.jaltelio.QDReader.components.entity.ChapterComment;
import com.jaltelio.QDReader.components.entity.ReportReason;
import com.jaltelio.QDReader.components.tracker.ActionTracker;
import com.jaltelio.QDReader.components.tracker.EventParam;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.CommentViewHelper;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.util.ItemClickListener;
import com.jaltelio.QDReader.util.ShareHelper;
import com.jaltelio.QDReader.view.dialog.ActionSheetDialog;
import com.jaltelio.QDReader.view.dialog.ReportDialog;
import com.jaltelio.QDReader.widget.floattextview.FloatText;
import com.jaltelio.QDReader.widget.floattextview.FloatTextBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the adapter's item click listener; the Handler.Callback and View.OnClickListener methods
 * below do nothing.
 */
public class ChapterCommentView extends QDRefreshRecyclerView implements Handler.Callback, View.OnClickListener, ItemClickListener {

    private CommentViewHelper commentHelper;
    /**
     * Identify the book and chapter; setIntentData fills them, and they go out with every request
     * and tracking event.
     */
    private long bookId;
    private long chapterId;
    private String bookUrl;
    /**
     * Start as empty strings, but setIntentData overwrites them with the intent's extras, which
     * are null when absent.
     */
    private String bookName = "";
    private String chapterName = "";
    private String authorName;
    /**
     * Number of comments requested per page.
     */
    private int pageSize = 20;
    /**
     * 1-based page number. loadComments resets it to 1 on refresh and otherwise sends it as it is,
     * and setRefreshingState uses it to tell a first-page load from a load-more.
     */
    int pageIndex = 1;
    /**
     * Count handed to the adapter; removeItem lowers it by one per removal and never lets it go
     * below 0.
     */
    int totalCount = 0;
    /**
     * When true, the menu for other users' comments offers delete and forbid instead of report,
     * the report dialog gains a notice message, and authorForbidUser may send its request.
     */
    boolean isAuthor = false;
    /**
     * The two lists are chosen by the isReview flag and indexed by adapter position in onItemClick
     * and removeItem, so they must match what the adapter shows.
     */
    ArrayList<ChapterComment> replyList = new ArrayList<ChapterComment>();
    ArrayList<ChapterComment> reviewList = new ArrayList<ChapterComment>();
    CommentAdapter adapter;
    /**
     * Not interpreted here; loadComments forwards type and sort to CommentApi as they are.
     */
    private int type = 0;
    private int sort = 0;
    AuthorInfo authorInfo;
    /**
     * Read from the intent and sent with each page request; 0 when the extra is absent.
     */
    private long reviewId;

    /**
     * Several actions need this to be an Activity and quietly skip their main step when it is not.
     */
    Context context;

    /**
     * Each constructor stores the context before init, because setupView builds the adapter from
     * this field.
     */
    public ChapterCommentView(Context context) {
        super(context);
        this.context = context;
        init();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ChapterCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ChapterCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Runs once per construction: creates the helper, then the adapter and empty state, then the
     * refresh and load-more handlers.
     */
    protected void init() {
        this.commentHelper = new CommentViewHelper(this);
        setupView();
        setupListeners();
    }

    /**
     * Missing long extras default to 0 and missing string extras give null. bookUrl is computed
     * from the bookId just read, so this must run before loadComments or shareReview.
     */
    public void setIntentData(Intent intent) {
        bookId = intent.getLongExtra("bookId", 0L);
        bookName = intent.getStringExtra("bookName");
        bookUrl = Urls.getBookUrl(bookId);
        authorName = intent.getStringExtra("authorName");
        chapterId = intent.getLongExtra("chapterId", 0L);
        chapterName = intent.getStringExtra("chapterName");
        reviewId = intent.getLongExtra("reviewId", 0L);
    }

    /**
     * The adapter is created and attached first so the footer, load-more and click listener
     * settings apply to it. The empty flag starts false, so the empty layout stays hidden until
     * something sets it, as removeItem does once both lists are empty.
     */
    private void setupView() {
        adapter = new CommentAdapter(context);
        setAdapter(adapter);
        adapter.setShowFooter(true);
        setmIsEmpty(false);
        setEmptyLayoutData(getResources().getString(R.string.zanwu_benzhangshuo),
                R.drawable.v650_sofa_pic, false);
        setLoadMoreEnable(true);

        adapter.setItemClickListener(this);
        onInitComplete();
    }

    /**
     * Pull-to-refresh and load-more each get their own handler object bound to this view.
     */
    private void setupListeners() {
        setOnRefreshListener(new RefreshHandler(this));
        setLoadMoreListener(new LoadMoreHandler(this));
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Empty hook called at the end of setupView.
     */
    final void onInitComplete() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Returns an empty list when the object is null, Result is not 0 or ReplyList is missing or
     * empty. A missing Data object makes the chained call throw; that exception, like a non-object
     * array element, is logged and the list built so far is returned.
     */
    public static ArrayList<ChapterComment> parseReplyList(JSONObject jSONObject) {
        ArrayList<ChapterComment> arrayList = new ArrayList<ChapterComment>();
        try {
            if (jSONObject != null && jSONObject.optInt("Result") == 0) {
                JSONArray optJSONArray = jSONObject.optJSONObject("Data").optJSONArray("ReplyList");
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject optJSONObject = optJSONArray.getJSONObject(i);
                        arrayList.add(new ChapterComment(optJSONObject));
                    }
                }
            }
        } catch (Exception e) {
            QDLog.exception(e);
        }
        return arrayList;
    }

    /**
     * Same rules as parseReplyList, but reads Data.ReviewList.
     */
    public static ArrayList<ChapterComment> parseReviewList(JSONObject jSONObject) {
        ArrayList<ChapterComment> arrayList = new ArrayList<ChapterComment>();
        try {
            if (jSONObject != null && jSONObject.optInt("Result") == 0) {
                JSONArray optJSONArray = jSONObject.optJSONObject("Data").optJSONArray("ReviewList");
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject optJSONObject = optJSONArray.getJSONObject(i);
                        arrayList.add(new ChapterComment(optJSONObject));
                    }
                }
            }
        } catch (Exception e) {
            QDLog.exception(e);
        }
        return arrayList;
    }

    /**
     * Gives -1 for a null object, a non-zero Result or a thrown exception such as a missing Data
     * object. A reply with Data but no TotalCount gives 0, since optInt falls back to 0.
     */
    public static int parseTotalCount(JSONObject jSONObject) {
        int i = -1;
        try {
            return (jSONObject == null || jSONObject.optInt("Result") != 0) ? i : jSONObject.optJSONObject("Data").optInt("TotalCount");
        } catch (Exception e) {
            QDLog.exception(e);
            return i;
        }
    }

    /**
     * Returns null unless Result is 0 and Data holds an AuthorInfo object; exceptions are logged
     * and also give null.
     */
    public static AuthorInfo parseAuthorInfo(JSONObject jSONObject) {
        try {
            if (jSONObject != null && jSONObject.optInt("Result") == 0) {
                JSONObject optJSONObject = jSONObject.optJSONObject("Data").optJSONObject("AuthorInfo");
                if (optJSONObject != null) {
                    return new AuthorInfo(optJSONObject);
                }
            }
        } catch (Exception e) {
            QDLog.exception(e);
        }
        return null;
    }

    /**
     * Defaults to false for a null object, a non-zero Result, a missing key or a logged exception.
     */
    public static boolean parseAuthorForbidFlag(JSONObject jSONObject) {
        try {
            if (jSONObject != null && jSONObject.optInt("Result") == 0) {
                return jSONObject.optJSONObject("Data").optBoolean("CanAuthorForbiddenUserSpeaking");
            }
        } catch (Exception e) {
            QDLog.exception(e);
        }
        return false;
    }

    /**
     * Unlike the other parsers, this does not check Result. It returns null only when the object
     * or Data is missing; when Data lacks ReplyToast, optString gives an empty string.
     */
    public static String parseReplyToast(JSONObject jSONObject) {
        try {
            if (jSONObject != null) {
                if (jSONObject.optJSONObject("Data") != null) {
                    return jSONObject.optJSONObject("Data").optString("ReplyToast");
                }
            }
        } catch (Exception e) {
            QDLog.exception(e);
        }
        return null;
    }

    /**
     * A refresh starts again at page 1; a load-more sends the current pageIndex, which this method
     * does not advance. The reply is handled by LoadCommentsCallback.
     */
    public void loadComments(boolean isRefresh) {
        if (isRefresh) {
            this.pageIndex = 1;
        }
        CommentApi.getChapterComments(this.context, bookId, chapterId, this.type, this.sort, reviewId, this.pageIndex, this.pageSize, new LoadCommentsCallback(this));
    }

    /**
     * Only first-page loads drive the pull-to-refresh indicator, so loading later pages does not
     * show the top spinner.
     */
    private void setRefreshingState(boolean z) {
        if (this.pageIndex <= 1) {
            setRefreshing(z);
        }
    }

    /**
     * 1021 is the request code openReplyEditor uses, and -1 is Activity.RESULT_OK. Any other
     * result leaves the list as it is.
     */
    public void handleActivityResult(int i, int i2, Intent intent) {
        switch (i) {
            case 1021:
                if (i2 == -1) {
                    loadComments(true);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    // btnType 1 opens the action menu of a comment, 2 likes it
    @Override
    public void onItemClick(View view, int btnType, int isReview, int position) {
        // An isReview of 1 selects reviewList; any other value selects replyList.
        boolean z;
        if (isReview == 1) {
            z = true;
        } else {
            z = false;
        }
        switch (btnType) {
            case 1:
                ChapterComment chapterComment;

                if (z) {
                    chapterComment = reviewList.get(position);
                } else {
                    chapterComment = replyList.get(position);
                }
                if (chapterComment != null) {
                    long userId = QDUserManager.getInstance().getUserId();
                    long userId2 = chapterComment.getUserId();
                    // The comment counts as the reader's own when the logged-in user's id equals
                    // the comment's user id.
                    boolean selfReview = userId == userId2;

                    // Names and icons are built as parallel lists in the same order. For example,
                    // a reader who is not the author, opening someone else's comment they have not
                    // disliked, gets four entries: reply, dislike, share and report. The author
                    // gets five entries on others' comments, with delete and forbid last.
                    ArrayList<String> menuNames = new ArrayList<String>();
                    ArrayList<Integer> menuIds = new ArrayList<Integer>();
                    menuNames.add(context.getString(R.string.huifu));
                    menuIds.add(Integer.valueOf(R.drawable.v680_72_icon_reply));
                    if (chapterComment.getDislikeState() == 1) {
                        menuNames.add(context.getString(R.string.quxiao_cai));
                        menuIds.add(Integer.valueOf(R.drawable.v680_72_icon_dislike_opposite));
                    } else {
                        menuNames.add(context.getString(R.string.cai));
                        menuIds.add(Integer.valueOf(R.drawable.v680_72_icon_dislike));
                    }
                    menuNames.add(context.getString(R.string.fenxiang));
                    menuIds.add(Integer.valueOf(R.drawable.v680_72_icon_share));
                    if (selfReview) {
                        menuNames.add(context.getString(R.string.shanchu));
                        menuIds.add(Integer.valueOf(R.drawable.v680_72_icon_delete));
                    } else {
                        if (this.isAuthor) {
                            menuNames.add(context.getString(R.string.shanchu));
                            menuIds.add(Integer.valueOf(R.drawable.v680_72_icon_delete));
                            menuNames.add(context.getString(R.string.helphongbaomsgsilent));
                            menuIds.add(Integer.valueOf(R.drawable.v680_72_icon_forbidden));
                        } else {
                            menuNames.add(context.getString(R.string.report));
                            menuIds.add(Integer.valueOf(R.drawable.v680_72_icon_report));
                        }
                    }
                    // The callback receives the comment, its position, the list flag and
                    // selfReview along with the shown entries.
                    new ActionSheetDialog(context, menuNames, menuIds, new ReviewActionCallback(this, chapterComment, position, z, selfReview)).show();
                    ActionTracker.track("", false, new EventParam(20161017, String.valueOf(bookId)), new EventParam(20161018, String.valueOf(chapterId)), new EventParam(20162012, String.valueOf(0)));
                    break;
                }
                return;
            case 2:
                // Liking looks up the comment with a bounds check before handing it to agreeReview
                // together with the tapped view.
                if (z && reviewList != null && position < reviewList.size()) {
                    agreeReview(view, reviewList.get(position), position, z);
                    return;
                } else if (replyList != null && position < replyList.size()) {
                    agreeReview(view, replyList.get(position), position, z);
                    return;
                } else {
                    return;
                }
            default:
        }
    }

    /**
     * Passes the book and chapter context plus this comment's id and related user to
     * ChapterCommentEditActivity.
     */
    private void openReplyEditor(ChapterComment chapterComment, int i, boolean z) {
        if (chapterComment != null) {
            Intent intent = new Intent();
            intent.putExtra("bookId", bookId);
            intent.putExtra("bookName", bookName);
            intent.putExtra("authorName", authorName);
            intent.putExtra("chapterId", chapterId);
            intent.putExtra("chapterName", chapterName);
            intent.putExtra("operateType", 8);
            intent.putExtra("reviewId", chapterComment.getId());
            intent.putExtra("RelatedUser", chapterComment.getRelatedUser());
            intent.setClass(this.context, ChapterCommentEditActivity.class);
            // Only an Activity can start the editor for a result; with another context nothing
            // opens, but the tracking event below is still sent.
            if (this.context instanceof Activity) {
                ((Activity) this.context).startActivityForResult(intent, 1021);
            }
            ActionTracker.track("", false, new EventParam(20161017, String.valueOf(bookId)), new EventParam(20161018, String.valueOf(chapterId)), new EventParam(20162012, String.valueOf(0)));
        }
    }

    /**
     * Fetches report reasons first; DeleteCallback receives the comment, its position and list
     * flag to carry the action on.
     */
    final void deleteComment(ChapterComment chapterComment, int i, boolean z) {
        if (chapterComment != null) {
            CommentApi.getReportReasons(this.context, new DeleteCallback(this, chapterComment, i, z));
        }
    }

    /**
     * Shows nothing for a null or empty reason list. Authors see an extra notice message; for
     * everyone else it is null.
     */
    private void showReportDialog(List<ReportReason> list, ChapterComment chapterComment, int i, boolean z) {
        if (list != null && list.size() > 0) {
            List<String> extractReasonTexts = extractReasonTexts(list);
            String string = this.isAuthor ? this.context.getString(R.string.author_report_notice_message) : null;
            ReportDialog.show(this.context, this.context.getString(R.string.qing_xuanze_jubao_yuanyin), string, extractReasonTexts, this.context.getString(R.string.report), new ReportCallback(this, list, chapterComment, i, z));
        }
    }

    /**
     * A position out of range leaves the lists unchanged, yet totalCount is still lowered.
     * Removing shifts later items down by one, so positions held elsewhere become stale.
     */
    final void removeItem(int i, boolean z) {
        if (z) {
            if (this.reviewList.size() > i) {
                this.reviewList.remove(i);
            }
        } else if (this.replyList.size() > i) {
            this.replyList.remove(i);
        }

        // The clamp keeps the count at 0: from 0 it goes to -1 and back to 0.
        this.totalCount--;
        if (this.totalCount < 0) {
            this.totalCount = 0;
        }
        this.adapter.setTotalCount(this.totalCount);
        // The empty layout appears only when both lists are empty, not just the one that shrank.
        if (this.replyList.size() == 0 && this.reviewList.size() == 0) {
            setmIsEmpty(true);
        }
        this.adapter.refreshData();
    }

    /**
     * Returns null rather than an empty list for a null or empty array. Each entry reads the code
     * under codeName (default 0) and the text under textName (default empty string).
     */
    private List<ReportReason> parseReasons(JSONArray jSONArray, String codeName, String textName) {
        if (jSONArray == null || jSONArray.length() == 0) {
            return null;
        }
        List<ReportReason> arrayList = new ArrayList<ReportReason>();
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject optJSONObject = jSONArray.optJSONObject(i);
            arrayList.add(new ReportReason(optJSONObject.optInt(codeName, 0), optJSONObject.optString(textName, "")));
        }
        return arrayList;
    }

    /**
     * Keeps the order of the input, so the text at position i belongs to the reason at position i.
     */
    private List<String> extractReasonTexts(List<ReportReason> list) {
        List<String> exportText = new ArrayList<String>();
        for (ReportReason reportReason : list) {
            exportText.add(reportReason.getText());
        }
        return exportText;
    }

    /**
     * Flips the state: a current dislike state of 1 sends 0, anything else sends 1.
     * DislikeCallback gets the state sent and the comment.
     */
    final void toggleDislike(ChapterComment chapterComment, int i, boolean z) {
        if (chapterComment != null) {
            int i2;
            if (chapterComment.getDislikeState() == 1) {
                i2 = 0;
            } else {
                i2 = 1;
            }
            EventParam eventParam = new EventParam(20161017, String.valueOf(bookId));
            EventParam eventParam2 = new EventParam(20161018, String.valueOf(chapterId));
            EventParam eventParam3 = new EventParam(20162012, String.valueOf(0));
            if (i2 == 1) {
                ActionTracker.track("", false, eventParam, eventParam2, eventParam3);
            } else {
                ActionTracker.track("", false, eventParam, eventParam2, eventParam3);
            }
            CommentApi.dislikeComment(this.context, bookId, chapterId, chapterComment.getId(), i2, new DislikeCallback(this, i2, chapterComment));
        }
    }

    /**
     * Sharing runs only from an Activity context; the comment's content, related user, author name
     * and image URL go to ShareHelper along with the book and chapter details.
     */
    final void shareReview(ChapterComment chapterComment, int i, boolean z) {
        if (chapterComment != null) {
            EventParam eventParam = new EventParam(20161017, String.valueOf(bookId));
            EventParam eventParam2 = new EventParam(20161018, String.valueOf(chapterId));
            EventParam eventParam3 = new EventParam(20162012, String.valueOf(0));
            if (chapterComment.getReviewType() == 8) {
                ActionTracker.track("", false, eventParam, eventParam2, eventParam3);
            } else if (!StringUtil.isEmpty(chapterComment.getImageUrl())) {
                ActionTracker.track("", false, eventParam, eventParam2, eventParam3);
            } else {
                ActionTracker.track("", false, eventParam, eventParam2, eventParam3);
            }
            if (this.context instanceof Activity) {
                ShareHelper.share((Activity) this.context, bookId, chapterId, bookName, chapterName, authorName, bookUrl, chapterComment.getContent(), chapterComment.getRelatedUser(), chapterComment.getUserName(), chapterComment.getImageUrl(), null, new ShareCallback(this));
            }
        }
    }

    /**
     * Sends reportComment with i2 forwarded unchanged, plus the comment's id, review id and user
     * id. ReplyDeleteCallback gets the position and list flag.
     */
    private void deleteReply(ChapterComment chapterComment, int i, boolean z, int i2) {
        if (chapterComment != null) {
            EventParam eventParam = new EventParam(20161017, String.valueOf(bookId));
            EventParam eventParam2 = new EventParam(20161018, String.valueOf(chapterId));
            EventParam eventParam3 = new EventParam(20162012, String.valueOf(0));
            if (!StringUtil.isEmpty(chapterComment.getImageUrl())) {
                ActionTracker.track("", false, eventParam, eventParam2, eventParam3);
            } else {
                ActionTracker.track("", false, eventParam, eventParam2, eventParam3);
            }
            CommentApi.reportComment(this.context, bookId, chapterId, chapterComment.getId(), i2, chapterComment.getReviewId(), chapterComment.getUserId(), new ReplyDeleteCallback(this, i, z));
        }
    }

    /**
     * Makes the same reportComment request as deleteReply; only the callback differs,
     * ReplyLikeCallback here.
     */
    private void likeReply(ChapterComment chapterComment, int i, boolean z, int i2) {
        if (chapterComment != null) {
            EventParam eventParam = new EventParam(20161017, String.valueOf(bookId));
            EventParam eventParam2 = new EventParam(20161018, String.valueOf(chapterId));
            EventParam eventParam3 = new EventParam(20162012, String.valueOf(0));
            if (!StringUtil.isEmpty(chapterComment.getImageUrl())) {
                ActionTracker.track("", false, eventParam, eventParam2, eventParam3);
            } else {
                ActionTracker.track("", false, eventParam, eventParam2, eventParam3);
            }
            CommentApi.reportComment(this.context, bookId, chapterId, chapterComment.getId(), i2, chapterComment.getReviewId(), chapterComment.getUserId(), new ReplyLikeCallback(this, i, z));
        }
    }

    /**
     * Sends a like by comment id; LikeCallback gets the position and list flag.
     */
    final void likeReview(ChapterComment chapterComment, int i, boolean z) {
        if (chapterComment != null) {
            EventParam eventParam = new EventParam(20161017, String.valueOf(bookId));
            EventParam eventParam2 = new EventParam(20161018, String.valueOf(chapterId));
            EventParam eventParam3 = new EventParam(20162012, String.valueOf(0));
            if (!StringUtil.isEmpty(chapterComment.getImageUrl())) {
                ActionTracker.track("", false, eventParam, eventParam2, eventParam3);
            } else {
                ActionTracker.track("", false, eventParam, eventParam2, eventParam3);
            }
            CommentApi.likeReview(this.context, bookId, chapterId, chapterComment.getId(), new LikeCallback(this, i, z));
        }
    }

    /**
     * Fetches forbid reasons first; ReviewDeleteCallback receives the comment, position and list
     * flag.
     */
    final void deleteReview(ChapterComment chapterComment, int i, boolean z) {
        if (chapterComment != null) {
            CommentApi.getForbidReasons(this.context, new ReviewDeleteCallback(this, chapterComment, i, z));
        }
    }

    /**
     * Like showReportDialog, but with no notice message and with the forbid reason list and title.
     */
    private void showForbidDialog(List<ReportReason> list, ChapterComment chapterComment, int i, boolean z) {
        if (list != null && list.size() > 0) {
            ReportDialog.show(this.context, this.context.getString(R.string.qing_xuanze_jinyan_yuanyin), null, extractReasonTexts(list), this.context.getString(R.string.helphongbaomsgsilent), new ForbidCallback(this, list, chapterComment, i, z));
        }
    }

    /**
     * Does nothing unless the viewer is the author. The request names the comment's user rather
     * than the comment itself.
     */
    final void authorForbidUser(ChapterComment comment, int position, boolean isReview, int i) {
        if (comment != null && isAuthor) {
            EventParam eventParam = new EventParam(20161017, String.valueOf(bookId));
            EventParam eventParam2 = new EventParam(20161018, String.valueOf(chapterId));
            EventParam eventParam3 = new EventParam(20162012, String.valueOf(0));
            if (!StringUtil.isEmpty(comment.getImageUrl())) {
                ActionTracker.track("", false, eventParam, eventParam2, eventParam3);
            } else {
                ActionTracker.track("", false, eventParam, eventParam2, eventParam3);
            }
            CommentApi.forbidUser(this.context, bookId, comment.getUserId(), new AuthorForbidCallback(this));
        }
    }

    /**
     * Toggles the like state and sends it; AgreeCallback receives the state sent, the comment and
     * the view.
     */
    private void agreeReview(View view, ChapterComment chapterComment, int i, boolean z) {
        if (chapterComment != null) {
            int i2;

            // Disabling the button blocks repeated taps while the request is in flight.
            view.setEnabled(false);
            // A like state of 1 means already liked, so 2 is sent; any other state sends 1. For
            // example, liking an unliked comment sends 1 and plays the animation.
            if (chapterComment.getLikeState() == 1) {
                i2 = 2;
            } else {
                i2 = 1;
            }
            EventParam eventParam = new EventParam(20161017, String.valueOf(bookId));
            EventParam eventParam2 = new EventParam(20161018, String.valueOf(chapterId));
            EventParam eventParam3 = new EventParam(20162012, String.valueOf(0));
            if (!StringUtil.isEmpty(chapterComment.getImageUrl())) {
                if (i2 == 1) {
                    ActionTracker.track("", false, eventParam, eventParam2, eventParam3);
                } else if (i2 == 2) {
                    ActionTracker.track("", false, eventParam, eventParam2, eventParam3);
                }
            } else if (i2 == 1) {
                ActionTracker.track("", false, eventParam, eventParam2, eventParam3);
            } else if (i2 == 2) {
                ActionTracker.track("", false, eventParam, eventParam2, eventParam3);
            }
            // The +1 animation plays only when adding a like, not when removing one.
            if (i2 == 1) {
                showPlusOneAnimation(view);
            }
            CommentApi.likeComment(this.context, bookId, chapterId, chapterComment.getId(), i2, new AgreeCallback(this, i2, chapterComment, view));
        }
    }

    /**
     * Needs a view, a logged-in user and an Activity context; otherwise it does nothing. Any
     * failure while building or starting the float text is logged.
     */
    private void showPlusOneAnimation(View view) {
        if (view == null) {
            return;
        }
        if (QDUserManager.getInstance().isLogin()) {
            try {
                if (this.context instanceof Activity) {
                    FloatText floatText = new FloatTextBuilder((Activity) this.context).setTextColor(getResources().getColor(R.color.color_d23e3b)).setTextSize(DensityUtil.dip2px(this.context, 14.0f)).setText("+1").setOffsetY(-DensityUtil.dip2px(this.context, 5.0f)).build();
                    floatText.attach();
                    floatText.startAnimation(view);
                }
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }
    }

    /**
     * Looks only at replyList, so a view holding only reviews reports itself as empty.
     */
    public boolean isEmpty() {
        return this.replyList == null || this.replyList.size() == 0;
    }

    /**
     * These static forwarders let code outside this class reach its private methods; each passes
     * its arguments through unchanged.
     */
    static List access$4000(ChapterCommentView view, JSONArray jSONArray, String str, String str2) {
        return view.parseReasons(jSONArray, str, str2);
    }

    static void access$4200(ChapterCommentView view, ChapterComment chapterComment, int i, boolean z) {
        view.openReplyEditor(chapterComment, i, z);
    }

    static void access$4300(ChapterCommentView view, ChapterComment chapterComment, int i, boolean z, int i2) {
        view.likeReply(chapterComment, i, z, i2);
    }

    static void access$4400(ChapterCommentView view, List list, ChapterComment chapterComment, int i, boolean z) {
        view.showReportDialog(list, chapterComment, i, z);
    }

    static void access$4500(ChapterCommentView view, boolean z) {
        view.setRefreshingState(z);
    }

    static void access$4800(ChapterCommentView view, ChapterComment chapterComment, int i, boolean z, int i2) {
        view.deleteReply(chapterComment, i, z, i2);
    }

    static void access$4900(ChapterCommentView view, List list, ChapterComment chapterComment, int i, boolean z) {
        view.showForbidDialog(list, chapterComment, i, z);
    }
}
