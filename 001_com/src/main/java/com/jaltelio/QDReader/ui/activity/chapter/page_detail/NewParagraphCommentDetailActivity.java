/*
 * Shows one paragraph comment thread: the root review first, then its replies, loaded page by page
 * and refreshed when other screens post bus events. The activity owns mDataList and the same list
 * object goes to NewParagraphCommentDetailAdapter, so each change here is followed by an adapter
 * notify. loadData is the hub: a refresh rebuilds the list, sets mMainDataBean from the first row
 * and sets up the follow toolbar, bottom bar and book and role details. The agree, share, reply,
 * follow, more-menu and role-change actions then read those fields. Follow state runs through
 * followUser, queryFollow and onFollowStateResult, and login redirects return through
 * onActivityResult.
 */
package com.jaltelio.QDReader.ui.activity.chapter.page_detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bus.ValueParam;
import com.jaltelio.QDReader.component.api.BookApi2;
import com.jaltelio.QDReader.component.api.MicroBlogApi;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.CommonOpListItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.chaptercomment.DubbingRole;
import com.jaltelio.QDReader.repository.entity.chaptercomment.DubbingRoleListWrapper;
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentDetailBean;
import com.jaltelio.QDReader.repository.entity.chaptercomment.VoiceSimpleInfoBean;
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavBean;
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavListBean;
import com.jaltelio.QDReader.ui.activity.chapter.BaseAudioActivity;
import com.jaltelio.QDReader.ui.activity.chapter.ParagraphDubbingRoleActivity;
import com.jaltelio.QDReader.ui.activity.chapter.publish.PublishCommentActivity;
import com.jaltelio.QDReader.ui.dialog.CommonOpListDialog;
import com.jaltelio.QDReader.ui.dialog.QDUIBottomSelectRoleListDialog;
import com.jaltelio.QDReader.ui.dialog.TipDialogHelper;
import com.jaltelio.QDReader.ui.view.AppraiseDialogHelper;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.ui.widget.followtb.FollowToolbar;
import com.jaltelio.QDReader.ui.widget.followtb.RequestStateCallback;
import com.jaltelio.QDReader.util.ChapterShareHelper;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.ReportH5Util;
import com.squareup.otto.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for the bottom bar (reply, agree, share) and as the
 * RequestStateCallback the FollowToolbar polls through isRequest while a follow call is pending.
 */
public class NewParagraphCommentDetailActivity extends BaseAudioActivity implements View.OnClickListener, RequestStateCallback {

    /**
     * Intent extra keys; start writes the root review and cursor keys and getIntentValues reads
     * them back with 0 as the default.
     */
    private static String ROOTREVIEWID = "rootreviewid";
    private static String CURSORID = "cursorId";

    /**
     * Page size sent with every getChapterReviewDetail request, paired with mPageIndex.
     */
    private final static int mPageCount = 20;

    /**
     * Root review of the thread; sent with every page request and used for the report call, the
     * role update and the result extras in finish.
     */
    private long mRootReviewID;
    private long mBookID;
    /**
     * start never writes this key, so mBookID is 0 unless a caller adds it, until a refresh
     * overwrites it from the server's book info.
     */
    private static String BOOKID = "bookID";

    private long mChapterID;
    private static String CHAPTERID = "chapterID";

    private long mParagraphID;
    private static String PARAGRAPHID = "paragraphID";

    private QDSuperRefreshLayout mRefreshLayout;
    private NewParagraphCommentDetailAdapter mDetailAdapter;

    /**
     * Scroll distance in pixels past which the toolbar switches from title to content; 72 dp by
     * default, replaced by event 900017.
     */
    private int mOffset;
    /**
     * Reply to jump to; it goes to the server with each page and is replaced by the cursor in each
     * response. 0 means no jump.
     */
    private long mCursorID;
    private String mAuthorName;
    /**
     * Book and chapter names for sharing and replying come from here; it stays null until the
     * first successful refresh, so getBookName and getChapterName fall back to "".
     */
    private NewParagraphCommentDetailBean.BookInfoBean mBookInfo;
    /**
     * First row of the latest refresh when its reviewType is 1; most actions do nothing while it
     * is null.
     */
    private NewParagraphCommentDetailBean.DataListBean mMainDataBean;
    /**
     * Created once and never reassigned, because the adapter keeps the reference it got in
     * onCreate.
     */
    private List<NewParagraphCommentDetailBean.DataListBean> mDataList;
    /**
     * Next page to request; reset to 1 on refresh and advanced only after a page is added.
     */
    private int mPageIndex;

    private ImageView mFavor;
    private TextView mSendBack;
    private ImageView mShare;

    /**
     * Id of the main comment, set from mMainDataBean during refresh; the agree, essence and delete
     * calls use it and refuse to run while it is 0.
     */
    private long mCommentID;

    /**
     * True from the start of followUser until its callback arrives; the toolbar reads it through
     * isRequest.
     */
    private boolean isRequesting;

    /**
     * Decided during refresh: true when logged out, false for one's own comment or a lost thread;
     * pushed to both the toolbar and the adapter.
     */
    private boolean isShowFollow = false;

    private FollowToolbar mFollowToolbar;
    private QDUIBottomSelectRoleListDialog mChangeRoleDialog;
    /**
     * Role picked in the change-role dialog, used by modifyAudioRole; the value 100 skips the
     * role-count check on confirm.
     */
    private long mModifyRoleID;
    /**
     * Set when the first row is not a reviewType 1 review; the bottom bar is then hidden and
     * onClick and showMoreDialog do nothing.
     */
    private boolean isLost;
    private String mAudioRoleHead;
    private long mAudioRoleId;
    private int mEssenceType;
    private boolean mCanAuthorForbiddenUserSpeaking;
    /**
     * Marks a login started by followUser, so only that login's result triggers queryFollow in
     * onActivityResult.
     */
    private boolean isLoginClick = false;
    private boolean isFromActionUrl = false;

    /**
     * Starts on page 1 with an empty list shared later with the adapter; mOffset starts at 72 dp
     * in pixels until a bus event changes it.
     */
    public NewParagraphCommentDetailActivity() {
        mPageIndex = 1;
        mDataList = new ArrayList<>();
        mOffset = DensityUtil.dpToPx(72);
        isRequesting = false;
    }

    /**
     * The cast needs an Activity context, since startActivityForResult is not on Context; a caller
     * that passes an application context gets a ClassCastException.
     */
    public static void start(Context context, long pRootReviewID, long pCursorID, boolean isFromActionUrl) {
        Intent intent = new Intent(context, NewParagraphCommentDetailActivity.class);
        intent.putExtra(ROOTREVIEWID, pRootReviewID);
        intent.putExtra(CURSORID, pCursorID);
        // Written with a literal key that must match the literal read in getIntentValues.
        intent.putExtra("isFromActionUrl", isFromActionUrl);
        ((Activity) context).startActivityForResult(intent, 7009);
    }

    /**
     * Missing extras read as 0 or false; a cursor of 0 means no scroll target.
     */
    private void getIntentValues() {
        Intent intent = getIntent();
        mBookID = intent.getLongExtra(BOOKID, 0);
        mChapterID = intent.getLongExtra(CHAPTERID, 0);
        mParagraphID = intent.getLongExtra(PARAGRAPHID, 0);
        mCursorID = intent.getLongExtra(CURSORID, 0);
        mRootReviewID = intent.getLongExtra(ROOTREVIEWID, 0);
        isFromActionUrl = intent.getBooleanExtra("isFromActionUrl", false);
    }

    @Override
    protected boolean registerHeadsetPlugReceiver() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_paragraph_comment_detail_layout);
        // Registration happens before the first load so events posted while the request runs reach
        // handleParagraphEvent; onDestroy unregisters.
        BusHolder.getBus().register(this);

        getIntentValues();

        mFollowToolbar = findViewById(R.id.followTb);
        // Placeholder title; loadData replaces it once the comment type is known.
        mFollowToolbar.setTitle(getString(R.string.si));
        mFollowToolbar.setRequestStateCallback(this);
        mFollowToolbar.setListener(new FollowToolbar.FollowToolbarListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onHeadClick() {
                // The tap is tracked even when no main comment is loaded yet, with mCommentID
                // still 0 in that case.
                if (mMainDataBean != null) {
                    NavigationHelper.openUserHomePage(NewParagraphCommentDetailActivity.this, mMainDataBean.getUserId());
                }
                // The page and data type fields depend on whether the toolbar title is
                // R.string.bl0, which loadData sets for a commentType 1 main comment.
                AutoTracker.track(new AutoTrackerItem.Builder()
                        .setPn(NewParagraphCommentDetailActivity.class.getSimpleName())
                        .setPdt("8")
                        .setPdid(mFollowToolbar.getTitle().equals(getResources().getString(R.string.bl0)) ? "1" : "0")
                        .setBtn("mHeadIcon")
                        .setDt(mFollowToolbar.getTitle().equals(getResources().getString(R.string.bl0)) ? "50" : "46")
                        .setDid(Long.toString(mCommentID))
                        .buildClick());
            }

            @Override
            public void onMoreClick() {
                showMoreDialog();
            }

            @Override
            public void onFollowChanged(boolean isFollow) {
                // Type 1 marks the toolbar as the source, so followUser's error branch restores
                // the toolbar's follow state.
                if (mMainDataBean != null) {
                    followUser(mMainDataBean.getUserId(), isFollow, 1);
                }
            }
        });

        mRefreshLayout = findViewById(R.id.recycler_view);
        mRefreshLayout.getQDRecycleView().setItemAnimator(null);
        // The adapter gets mDataList itself; the activity mutates that list and then notifies the
        // adapter.
        mDetailAdapter = new NewParagraphCommentDetailAdapter(this, mDataList);
        mDetailAdapter.setCallback(this);
        mRefreshLayout.setAdapter(mDetailAdapter);
        // Passes the starting cursor to the adapter before any data arrives; refreshData and event
        // 900012 reset it to 0.
        mDetailAdapter.setShowLoadMore(mCursorID);

        mRefreshLayout.setRefreshEnable(true);
        mRefreshLayout.setLoadMoreEnable(true);

        // The refresh layout is put into its loading state; loadData then marks it empty, fills it
        // or shows an error.
        mRefreshLayout.setIsEmpty(false);
        mRefreshLayout.showLoading();

        mRefreshLayout.setOnRefreshListener(() -> refreshData());

        mRefreshLayout.setOnLoadMoreListener(() -> loadMoreData());

        mRefreshLayout.setOnQDScrollListener(new QDSuperRefreshLayout.OnQDScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each scroll step checks the offset again so the title-to-content switch follows
                // the finger.
                updateToolbarAnimation(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once the list settles, a zero-delta call sets the final toolbar state after a
                // fling.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                updateToolbarAnimation(recyclerView, 0, 0);
            }
        });

        // A reply tap on any row in the adapter opens the reply editor for that row through
        // startReplyComment.
        mDetailAdapter.setLoadListener(bean -> startReplyComment(bean));

        mSendBack = findViewById(R.id.send_back);
        mShare = findViewById(R.id.share);
        mFavor = findViewById(R.id.favor);
        // Must run after mSendBack is found, since setBottomBg skips a null view; onSkinChange
        // calls it again.
        setBottomBg();

        // Shows the hollow agree icon until the first refresh reports the real interaction status.
        handleBottomFavor(false);

        // First load is a refresh: page 1 with the cursor from the intent.
        loadData(true);

        mSendBack.setHint("");
        mSendBack.setOnClickListener(this);
        mFavor.setOnClickListener(this);
        mShare.setOnClickListener(this);

        Map<String, Object> map = new HashMap<>();
        map.put("mCommentID", String.valueOf(mCommentID));
        configActivityData(this, map);

    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown so no bus event reaches an activity that is being
        // destroyed.
        BusHolder.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean isRequest() {
        return isRequesting;
    }

    @Override
    public void onSkinChange() {
        super.onSkinChange();
        // The null check covers a skin change before onCreate sets up the adapter; the bottom
        // drawable and the rows are rebuilt with the new colours.
        if (mDetailAdapter != null) {
            setBottomBg();
            mDetailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 118 is the request code given to ParagraphDubbingRoleActivity.start in the change-role
        // flow, so this branch takes the role chosen there.
        if (requestCode == 118) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (mChangeRoleDialog != null) {
                        DubbingRole dubbingRole = data.getParcelableExtra("role");
                        // Does nothing while the dialog's role list is empty.
                        if (mChangeRoleDialog.getRoles() != null && mChangeRoleDialog.getRoles().size() > 0) {
                            // Same limit as the dialog's own select listener: at most 5 selected
                            // roles, except role 100 or a role already in the selected list. With
                            // 5 selected roles, a new id 42 gets the toast, while id 100 or an
                            // already selected id goes through.
                            if (dubbingRole.getId() == 100L ||
                                    mChangeRoleDialog.getSelectedRoles().size() < 5 ||
                                    findRoleInList(mChangeRoleDialog.getSelectedRoles(), dubbingRole.getId())) {
                                boolean hasAddRole = false;
                                // Leaves only the returned role checked; hasAddRole records
                                // whether it was already among the dialog entries.
                                for (DubbingRole role : mChangeRoleDialog.getRoles()) {
                                    if (role.getId() == dubbingRole.getId()) {
                                        role.setChecked(true);
                                        hasAddRole = true;
                                    } else {
                                        role.setChecked(false);
                                    }
                                }

                                if (!hasAddRole) {
                                    // If the last entry has id 0 (the placeholder added when there
                                    // are more than 10 roles), the new role goes just before it so
                                    // the placeholder stays last. Otherwise it is appended.
                                    if (mChangeRoleDialog.getRoles().get(mChangeRoleDialog.getRoles().size() - 1).getId() == 0L) {
                                        mChangeRoleDialog.getRoles().add(mChangeRoleDialog.getRoles().size() - 1, dubbingRole);
                                    } else {
                                        mChangeRoleDialog.getRoles().add(dubbingRole);
                                    }
                                }
                                // The dialog's confirm footer later sends this id through
                                // modifyAudioRole.
                                mModifyRoleID = dubbingRole.getId();
                                mChangeRoleDialog.adapter.notifyDataSetChanged();

                            } else {
                                showToast(getString(R.string.ag9));
                            }

                        }
                    }
                }
            }
        } else if (requestCode == 100) {
            // Handles only logins started by followUser; other results for this code return here.
            if (!isLoginClick) {
                return;
            }
            isLoginClick = false;
            // A successful login checks the follow state again with isNewFollow true, so
            // onFollowStateResult follows the user if they are not yet followed.
            if (resultCode == RESULT_OK) {
                if (mMainDataBean != null) {
                    queryFollow(mMainDataBean.getUserId(), true);
                }
            } else {
                // A cancelled login redraws the rows and puts the toolbar back to not following.
                if (mDetailAdapter != null) {
                    mDetailAdapter.notifyDataSetChanged();
                }
                mFollowToolbar.setFollow(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A lost thread still records the tap for tracking but runs no action.
        if (isLost) {
            AppClickTracker.trackView(v);
            return;
        }
        switch (v.getId()) {
            case R.id.send_back:
                if (mMainDataBean == null) {
                    AppClickTracker.trackView(v);
                    return;
                }
                // A commentType 1 main comment opens the voice reply editor with its audio
                // details; any other type opens the text reply editor.
                if (mMainDataBean.getCommentType() == 1) {
                    PublishCommentActivity.startPublishReplyVoiceComment(this,
                            mBookID,
                            mChapterID,
                            mParagraphID,
                            mMainDataBean.getContent(),
                            getBookName(),
                            getChapterName(),
                            mAuthorName,
                            mAudioRoleHead,
                            mMainDataBean.getUserId(),
                            mMainDataBean.getRootReviewId(),
                            mMainDataBean.getUserHeadIcon(),
                            mMainDataBean.getUserName(),
                            mMainDataBean.getEssenceType(),
                            mMainDataBean.getInteractionStatus(),
                            mMainDataBean.getUserDisLiked(),
                            mMainDataBean.getAudioUrl(),
                            mMainDataBean.getAudioTime(),
                            mMainDataBean.getAudioRoleId(),
                            true,
                            false,
                            mMainDataBean.getRefferContent(),
                            mMainDataBean.getCreateTime(),
                            mMainDataBean.getShareInfo(),
                            mCanAuthorForbiddenUserSpeaking,
                            mMainDataBean.getReportUrl(),
                            mMainDataBean.getAuditInfo());
                } else {
                    // An image meaning is put in brackets before the content, so meaning "abc"
                    // with content "def" gives "[abc]def"; with no meaning the content is used as
                    // is.
                    String meaning = TextUtils.isEmpty(mMainDataBean.getImageMeaning()) ? "" : "[" + mMainDataBean.getImageMeaning() + "]";
                    PublishCommentActivity.startPublishReplyComment(this,
                            mBookID,
                            mChapterID,
                            mParagraphID,
                            meaning + mMainDataBean.getContent(),
                            getBookName(),
                            getChapterName(),
                            mAuthorName,
                            mMainDataBean.getUserId(),
                            mMainDataBean.getId(),
                            mMainDataBean.getUserHeadIcon(),
                            mMainDataBean.getUserName(),
                            "",
                            mMainDataBean.getRelatedUserId(),
                            mMainDataBean.getEssenceType(),
                            mMainDataBean.getInteractionStatus(),
                            mMainDataBean.getUserDisLiked(),
                            true,
                            false,
                            true,
                            mMainDataBean.getRefferContent(),
                            mMainDataBean.getCreateTime(),
                            mCanAuthorForbiddenUserSpeaking,
                            mMainDataBean.getReportUrl(),
                            mMainDataBean.getAuditInfo(),
                            mMainDataBean.getReviewType(),
                            0,
                            mMainDataBean.getShowType(),
                            mMainDataBean.getRoleId(),
                            mMainDataBean.getRoleBookId(),
                            false,
                            false);
                }
                break;
            case R.id.share:
                doShare();
                break;
            case R.id.favor:
                if (mMainDataBean == null) {
                    AppClickTracker.trackView(v);
                    return;
                }
                // A logged-out user is sent to login and nothing changes locally.
                if (!isLogin()) {
                    login();
                    AppClickTracker.trackView(v);
                    return;
                }
                // type keeps the status from before the toggle; status 1 means agreed. From status
                // 2 with 5 agrees the count becomes 6 and the status 1. From status 1 with 0
                // agrees the count would be -1 and is clamped to 0, with status 2.
                int type = mMainDataBean.getInteractionStatus();
                boolean isFavor = mMainDataBean.getInteractionStatus() != 1;
                int amount = mMainDataBean.getAgreeAmount();

                if (isFavor) {
                    amount++;
                } else {
                    amount--;
                }

                if (amount < 0) {
                    amount = 0;
                }
                // The row and the icon update at once, before the server answers; nothing is
                // rolled back if the call fails.
                mMainDataBean.setAgreeAmount(amount);
                mMainDataBean.setInteractionStatus(type == 1 ? 2 : 1);
                mDetailAdapter.notifyDataSetChanged();
                handleBottomFavor(mMainDataBean.getInteractionStatus() == 1);
                // Sends the new status, the reverse of type: 1 when the user is now agreeing, 2
                // when withdrawing.
                RetrofitManager.getServiceK().interactComment(mCommentID, mBookID, mChapterID, type == 1 ? 2 : 1)
                        .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                        .subscribe(new QDBaseObserver<Object>() {

                            @Override
                            protected void onHandleSuccess(Object data) {
                                // Only after success, posts 900014 when the old status was 2 (now
                                // agreed) or 900015 otherwise, with the book, chapter and comment
                                // ids.
                                ValueParam valueParam = new ValueParam(type == 2 ? 900014 : 900015);
                                valueParam.setArgs(new Object[]{mBookID, mChapterID, mCommentID});
                                BusHolder.getBus().post(valueParam);
                            }
                        });
                break;
        }
        AppClickTracker.trackView(v);
    }

    @Subscribe
    public void handleParagraphEvent(ValueParam valueParam) {
        switch (valueParam.getType()) {
            // These events reload from page 1 and keep the current cursor.
            case 900001:
            case 900002:
            case 900013:
                loadData(true);
                break;
            case 900012:
                // Clears the jump target in both the field and the adapter before reloading, so
                // the refresh does not scroll or show the not-found toast.
                mCursorID = 0;
                mDetailAdapter.setShowLoadMore(0);
                loadData(true);
                break;
            case 900006:
                // Expects exactly [commentId, type], boxed as Long and Integer, or the casts
                // throw. The bottom icon changes only when the event is about the main comment.
                if (valueParam.getArgs() != null && valueParam.getArgs().length == 2) {
                    long commentID = (long) valueParam.getArgs()[0];
                    int type = (int) valueParam.getArgs()[1];
                    if (mMainDataBean != null && mMainDataBean.getId() == commentID) {
                        handleBottomFavor(type == 1);
                    }
                    handleReplyCommentLink(commentID, type);
                }
                break;
            case 900007:
                if (valueParam.getArgs() != null && valueParam.getArgs().length == 2) {
                    long commentID = (long) valueParam.getArgs()[0];
                    int type = (int) valueParam.getArgs()[1];
                    handleReplyDislike(commentID, type);
                }
                break;
            case 900017:
                if (valueParam.getArgs() != null && valueParam.getArgs().length == 1) {
                    // Lets another component set the toolbar switch distance;
                    // updateToolbarAnimation reads it on the next scroll.
                    mOffset = (int) valueParam.getArgs()[0];
                }
                break;
            case 900018:
                Object[] argsCancel = valueParam.getArgs();
                // Events 900018 and 900019 come from the adapter's follow button, hence type 2;
                // missing args fall back to user id 0.
                followUser(argsCancel == null ? 0 : (long) argsCancel[0], false, 2);
                break;
            case 900019:
                Object[] argsAdd = valueParam.getArgs();
                followUser(argsAdd == null ? 0 : (long) argsAdd[0], true, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Filled agree icon with the R.color.zm tint when agreed, hollow icon with R.color.a28
     * otherwise.
     */
    private void handleBottomFavor(boolean isFavor) {
        if (isFavor) {
            DrawableTintHelper.setTintedDrawable(this, mFavor, R.drawable.vector_zanhou, R.color.zm);
        } else {
            DrawableTintHelper.setTintedDrawable(this, mFavor, R.drawable.vector_zan, R.color.a28);
        }
    }

    /**
     * Updates every row with the id, since one id can appear more than once. Type 1 adds an agree,
     * sets status 1 and clears any dislike; any other type removes one agree, not below 0, and
     * sets status 2.
     */
    private void handleReplyCommentLink(long commentID, int type) {
        for (NewParagraphCommentDetailBean.DataListBean commentBean : mDataList) {
            if (commentBean.getId() == commentID) {
                if (type == 1) {
                    commentBean.setAgreeAmount(commentBean.getAgreeAmount() + 1);
                    commentBean.setInteractionStatus(1);
                    commentBean.setUserDisLiked(0);
                } else {
                    commentBean.setAgreeAmount(commentBean.getAgreeAmount() > 0 ? commentBean.getAgreeAmount() - 1 : 0);
                    commentBean.setInteractionStatus(2);
                }
            }
        }
        refreshTextCommentList(commentID);
    }

    /**
     * Type 0 removes a dislike, not below 0. Any other type adds one and, if the row was agreed,
     * also removes that agree. The type is then stored as the row's dislike flag.
     */
    private void handleReplyDislike(long commentID, int type) {
        for (NewParagraphCommentDetailBean.DataListBean commentBean : mDataList) {
            if (commentBean.getId() == commentID) {
                if (type == 0) {
                    commentBean.setOpposeAmount(commentBean.getOpposeAmount() > 0 ? commentBean.getOpposeAmount() - 1 : 0);
                } else {
                    commentBean.setOpposeAmount(commentBean.getOpposeAmount() + 1);
                    if (commentBean.getInteractionStatus() == 1) {
                        commentBean.setInteractionStatus(2);
                        commentBean.setAgreeAmount(commentBean.getAgreeAmount() > 0 ? commentBean.getAgreeAmount() - 1 : 0);
                    }
                }
                commentBean.setUserDisLiked(type);
            }
        }
        refreshTextCommentList(commentID);
    }

    /**
     * Gathers every list index whose id matches and notifies each one, instead of redrawing the
     * whole list.
     */
    private void refreshTextCommentList(long commentID) {
        List<Integer> commentIndexList = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getId() == commentID) {
                commentIndexList.add(i);
            }
        }
        if (commentIndexList.size() > 0) {
            for (int index : commentIndexList) {
                mDetailAdapter.notifyContentItemChanged(index);
            }
        }
    }

    private void setBottomBg() {
        // A fresh drawable so the colour is read from the current skin each time.
        RoundDrawable drawable = new RoundDrawable();
        drawable.setColor(getResColor(R.color.a27));
        if (mSendBack != null) {
            mSendBack.setBackground(drawable);
        }
    }

    private void doShare() {
        // Sharing needs the main comment and the book info, so it does nothing before the first
        // successful refresh.
        if (mMainDataBean == null || mBookInfo == null) {
            return;
        }
        // A comment not yet through audit shows its audit toast instead of sharing.
        if (mMainDataBean.getAuditInfo() != null && !mMainDataBean.getAuditInfo().isAudited()) {
            QDToast.show(this, mMainDataBean.getAuditInfo().getToast(), false);
            return;
        }
        // Share type 10 by default, 2 when the main comment's reviewType is 1.
        int shareType = 10;
        if (mMainDataBean.getReviewType() == 1) {
            shareType = 2;
        }
        if (mMainDataBean.getCommentType() == 1) {
            // Voice comments are shared only when the server sent share info; otherwise nothing
            // happens.
            if (mMainDataBean.getShareInfo() != null) {
                VoiceSimpleInfoBean info = new VoiceSimpleInfoBean(mMainDataBean.getId(), mBookID, mChapterID, mMainDataBean.getAudioUrl(), mMainDataBean.getAudioTime(), mMainDataBean.getRefferContent(), getBookName(), getChapterName());
                ChapterShareHelper.showVoiceShareDialog(this, mMainDataBean.getShareInfo(), info);
            }
        } else {
            ChapterShareHelper.shareChapterComment(this,
                    mBookID,
                    mChapterID,
                    getBookName(),
                    getChapterName(),
                    mMainDataBean.getContent(),
                    mMainDataBean.getUserName(),
                    mMainDataBean.getUserHeadIcon(),
                    mMainDataBean.getRefferContent(),
                    mMainDataBean.getId(),
                    mMainDataBean.getCreateTime(),
                    mAuthorName,
                    shareType);
        }
    }

    private String getBookName() {
        return mBookInfo == null ? "" : mBookInfo.getBookName();
    }

    private String getChapterName() {
        return mBookInfo == null ? "" : mBookInfo.getChapterName();
    }

    /**
     * Resets the adapter's load-more cursor, but not mCursorID, before reloading page 1.
     */
    private void refreshData() {
        mDetailAdapter.setShowLoadMore(0);
        loadData(true);
    }

    /**
     * Requests page mPageIndex with the current cursor; loadData appends the rows.
     */
    private void loadMoreData() {
        loadData(false);
    }

    /**
     * type is 1 for the toolbar button, 2 for the adapter button and 3 for the automatic follow
     * after login; it decides which views the callback updates. A logged-out user is first sent to
     * login with isLoginClick set.
     */
    private void followUser(final long friendUserId, final boolean isFollow, final int type) {
        if (!isLogin()) {
            isLoginClick = true;
            NavigationHelper.openLoginForResult(this);
            return;
        }
        isRequesting = true;
        // Without a main comment no request is made and the source widget goes back to isFollow.
        if (mMainDataBean != null) {
            MicroBlogApi.a(NewParagraphCommentDetailActivity.this, friendUserId, isFollow,
                    new QDHttpCallbackForData<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObjectData, String msg, int code) {
                            // Success sets the follow state to the opposite of isFollow. Type 1
                            // updates the adapter, type 2 both views, type 3 the toolbar and marks
                            // the adapter as following.
                            isRequesting = false;
                            if (type == 1) {
                                mDetailAdapter.setFollow(!isFollow);
                                mDetailAdapter.notifyDataSetChanged();
                            } else if (type == 2) {
                                mFollowToolbar.setFollow(!isFollow);
                                mDetailAdapter.setFollow(!isFollow);
                            } else {
                                mFollowToolbar.setFollow(!isFollow);
                                mDetailAdapter.setFollow(true);
                                mDetailAdapter.notifyDataSetChanged();
                            }
                            // The appraise dialog appears only after a type 2 call with isFollow
                            // false succeeds.
                            if (!isFollow && type == 2) {
                                AppraiseDialogHelper.showAppraiseDialog(NewParagraphCommentDetailActivity.this, AppraiseDialogHelper.chapterCommentTabKey);
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // Failure restores isFollow on the widget that started the call: the
                            // toolbar for type 1, the adapter for type 2, nothing for type 3.
                            isRequesting = false;
                            if (type == 1) {
                                mFollowToolbar.setFollow(isFollow);
                            } else if (type == 2) {
                                mDetailAdapter.setFollow(isFollow);
                                mDetailAdapter.notifyDataSetChanged();
                            }
                        }
                    });
            // Tracked when the call is made, not when it finishes; the button name tells the
            // adapter button (type 2) from the toolbar.
            AutoTracker.track(new AutoTrackerItem.Builder()
                    .setPn(NewParagraphCommentDetailActivity.class.getSimpleName())
                    .setPdt("8")
                    .setPdid(mFollowToolbar.getTitle().equals(getResources().getString(R.string.bl0)) ? "1" : "0")
                    .setBtn(type == 2 ? "btnFollow" : "mFollowBtn")
                    .setDt(mFollowToolbar.getTitle().equals(getResources().getString(R.string.bl0)) ? "46" : "50")
                    .setDid(Long.toString(mCommentID))
                    .setSpdt("15")
                    .setSpdid(!isFollow ? "0" : "1")
                    .buildClick());
        } else {
            isRequesting = false;
            if (type == 1) {
                mFollowToolbar.setFollow(isFollow);
            } else if (type == 2) {
                mDetailAdapter.setFollow(isFollow);
                mDetailAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showMoreDialog() {
        // The menu is blocked for a lost thread; it also stays closed until the main comment is
        // loaded.
        if (isLost) {
            return;
        }
        List<CommonOpListItem> list = new ArrayList<>();
        // The first item's label depends on mEssenceType 2, and handleMoreItemClick sends the
        // matching essence value.
        String deleteStr = mEssenceType == 2 ? getResources().getString(R.string.btq) : getResources().getString(R.string.c8h);
        CommonOpListItem deleteItem = new CommonOpListItem(deleteStr);
        deleteItem.action = 1;

        CommonOpListItem changeRoleItem = new CommonOpListItem(getResources().getString(R.string.cv9));
        changeRoleItem.action = 2;

        CommonOpListItem forbiddenUserItem = new CommonOpListItem(getResources().getString(R.string.c61));
        forbiddenUserItem.color = getResColor(R.color.zm);
        forbiddenUserItem.action = 3;

        CommonOpListItem unforbiddenUserItem = new CommonOpListItem(getResources().getString(R.string.c5e));
        unforbiddenUserItem.color = getResColor(R.color.zm);
        unforbiddenUserItem.action = 4;

        CommonOpListItem reportItem = new CommonOpListItem(getResources().getString(R.string.c0f));
        reportItem.action = 5;

        CommonOpListItem shareItem = new CommonOpListItem(getResources().getString(R.string.alp));
        shareItem.action = 6;

        // The items depend on the main comment. For commentType 0, a permitted author or the
        // commenter gets action 4 and others get report. For other types, a permitted author gets
        // actions 1, 2 and 3, the commenter gets 4 and others get report. Share is always last.
        if (mMainDataBean != null) {
            if (mMainDataBean.getCommentType() == 0) {
                if (mCanAuthorForbiddenUserSpeaking || mMainDataBean.getUserId() == QDUserManager.getInstance().getUserId()) {
                    list.add(unforbiddenUserItem);
                } else {
                    list.add(reportItem);
                }
            } else {
                if (mCanAuthorForbiddenUserSpeaking) {
                    list.add(deleteItem);
                    list.add(changeRoleItem);
                    list.add(forbiddenUserItem);
                } else if (mMainDataBean.getUserId() == QDUserManager.getInstance().getUserId()) {
                    list.add(unforbiddenUserItem);
                } else {
                    list.add(reportItem);
                }
            }
            list.add(shareItem);
            CommonOpListDialog optionsDialog = new CommonOpListDialog(NewParagraphCommentDetailActivity.this);
            optionsDialog.setItems(list);
            // The dialog returns a position, so the same list built here is passed on to map it
            // back to an action.
            optionsDialog.setOnItemClickListener(position -> handleMoreItemClick(list, position));
            optionsDialog.show();
        }
    }

    private void handleMoreItemClick(List<CommonOpListItem> items, int position) {
        // Every action needs login; otherwise login() runs and nothing else happens.
        if (isLogin()) {
            // Positions outside the list are ignored.
            if (position > -1 && position < items.size()) {
                CommonOpListItem item = items.get(position);
                switch (item.action) {
                    case 1:
                    {
                        // Needs the comment id and nonzero book and chapter ids from the refreshed
                        // book info.
                        if (mCommentID == 0 || mBookInfo == null || mBookInfo.getBookId() == 0 || mBookInfo.getChapterId() == 0) {
                            return;
                        }
                        if (mMainDataBean != null && mMainDataBean.getAuditInfo() != null &&
                                !mMainDataBean.getAuditInfo().isAudited()) {
                            QDToast.show(this, mMainDataBean.getAuditInfo().getToast(), false);
                            return;
                        }
                        // Sends 2 when mEssenceType is 2 and 1 otherwise. On success the thread
                        // reloads so the new essence type and menu label show.
                        RetrofitManager.getServiceK().updateEssence(mCommentID, mBookInfo.getBookId(), mBookInfo.getChapterId(),
                                mEssenceType == 2 ? 2 : 1)
                                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                                .subscribe(new QDBaseObserver<String>() {
                                    @Override
                                    public void onError(Throwable e) {
                                        QDToast.show(NewParagraphCommentDetailActivity.this, e.getMessage(), 1);
                                    }

                                    @Override
                                    protected void onHandleSuccess(String data) {
                                        QDToast.show(NewParagraphCommentDetailActivity.this, getResources().getString(R.string.c8l), 1);
                                        loadData(true);
                                    }
                                });
                    }
                    break;
                    case 5:
                    {
                        // Reports the root review of the thread, not a single reply.
                        new ReportH5Util(this).requestReport(703, mRootReviewID, mBookID);
                    }
                    break;
                    case 6:
                     {
                        doShare();
                    }
                    break;
                    case 2:
                     {
                        // Filled in the server callback and then passed to the dialog, so the
                        // select listener's position index and this list stay in step.
                        List<DubbingRole> dubbingRoles = new ArrayList<>();
                        RetrofitManager.getServiceK().getRoles(mBookID, mAudioRoleId)
                                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                                .subscribe(new QDBaseObserver<DubbingRoleListWrapper>() {
                                    @Override
                                    protected void onHandleSuccess(DubbingRoleListWrapper data) {
                                        List<DubbingRole> roleList = data.getRoleList();
                                        if (roleList == null) return;
                                        for (DubbingRole role : roleList) {
                                            // Pre-checks the role the comment currently uses.
                                            if (role.getId() == mAudioRoleId) {
                                                role.setChecked(true);
                                            }
                                        }
                                        dubbingRoles.addAll(roleList);
                                        // More than 10 roles in total adds an empty placeholder
                                        // entry at the end; choosing it opens the full role list.
                                        if (data.getTotalCount() > 10) {
                                            dubbingRoles.add(new DubbingRole());
                                        }

                                        mChangeRoleDialog = new QDUIBottomSelectRoleListDialog(NewParagraphCommentDetailActivity.this);
                                        mChangeRoleDialog.setRoles(dubbingRoles);
                                        mChangeRoleDialog.setTitle(getResources().getString(R.string.cv9));
                                        mChangeRoleDialog.setSelectListener((View view, DubbingRole role, int position) -> {
                                            // Entries with a positive id are picked here under the
                                            // same 5-role rule as onActivityResult. Any other
                                            // entry, such as the placeholder, opens
                                            // ParagraphDubbingRoleActivity with request code 118.
                                            if (role.getId() > 0) {
                                                if (role.getId() == 100 ||
                                                        mChangeRoleDialog.getSelectedRoles().size() < 5 ||
                                                        findRoleInList(mChangeRoleDialog.getSelectedRoles(), role.getId())) {
                                                    // Exactly one entry ends up checked, the one at the
                                                    // tapped position.
                                                    for (int i = 0; i < dubbingRoles.size(); i++) {
                                                        dubbingRoles.get(i).setChecked(i == position);
                                                    }
                                                    mChangeRoleDialog.adapter.notifyDataSetChanged();
                                                    mModifyRoleID = role.getId();
                                                } else {
                                                    showToast(getString(R.string.ag9));
                                                }
                                            } else {
                                                ParagraphDubbingRoleActivity.start(NewParagraphCommentDetailActivity.this, mBookID, 118);
                                            }
                                        });
                                        mChangeRoleDialog.show();
                                        mChangeRoleDialog.setFooterClickListener(v -> {
                                            // Role 100 is applied at once. Any other role first
                                            // fetches the current role count and is applied only
                                            // if fewer than 5 roles are in use or the role is
                                            // already among them.
                                            if (mModifyRoleID == 100) {
                                                modifyAudioRole();
                                            } else {
                                                RetrofitManager.getServiceK().getRoleCount(mBookID, mChapterID)
                                                        .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                                                        .subscribe(new QDBaseObserver<DubbingRoleListWrapper>() {
                                                            @Override
                                                            protected void onHandleSuccess(DubbingRoleListWrapper data) {
                                                                if (mChangeRoleDialog != null) {
                                                                    if (data.getRoleList() != null) {
                                                                        mChangeRoleDialog.setSelectedRoles(data.getRoleList());
                                                                    }
                                                                    if (mChangeRoleDialog.getSelectedRoles().size() >= 5 && !findRoleInList(mChangeRoleDialog.getSelectedRoles(), mModifyRoleID)) {
                                                                        showToast(getString(R.string.ag9));
                                                                    } else {
                                                                        modifyAudioRole();
                                                                    }
                                                                }
                                                            }
                                                        });
                                            }
                                            // The footer tap is tracked whichever branch runs.
                                            AppClickTracker.trackView(v);
                                        });
                                        // Loads the roles already in use while the dialog is open,
                                        // so the 5-role check in the select listener has data to
                                        // work with.
                                        RetrofitManager.getServiceK().getRoleCount(mBookID, mChapterID)
                                                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                                                .subscribe(new QDBaseObserver<DubbingRoleListWrapper>() {
                                                    @Override
                                                    protected void onHandleSuccess(DubbingRoleListWrapper data) {
                                                        if (data.getRoleList() != null && mChangeRoleDialog != null) {
                                                            mChangeRoleDialog.setSelectedRoles(data.getRoleList());
                                                        }
                                                    }
                                                });
                                    }
                                });
                    }
                    break;
                    case 4:
                     {
                        // Actions 3 and 4 both ask for confirmation and then call deleteComment.
                        // The dialog text depends on whether the toolbar shows the R.string.bl0
                        // title.
                        TipDialogHelper.showSimpleTipDialog(this, getResources().getString(R.string.bl0).equals(mFollowToolbar.getTitle()) ? R.string.c62 : R.string.c5t,
                                (dialog, which) -> {
                                    deleteComment(dialog, which);
                                });
                    }
                    break;
                    case 3:
                     {
                        TipDialogHelper.showSimpleTipDialog(this, getResources().getString(R.string.bl0).equals(mFollowToolbar.getTitle()) ? R.string.c62 : R.string.c5t,
                                (dialog, which) -> {
                                    deleteComment(dialog, which);
                                });
                    }
                    break;
                }
            }
        } else {
            login();
        }
    }

    /**
     * Assigns mModifyRoleID to the root review. On success the dialog closes and a toast confirms;
     * on failure the dialog stays open.
     */
    private void modifyAudioRole() {
        RetrofitManager.getServiceK().updateCommentsRoleId(mRootReviewID, mModifyRoleID, mBookID, mChapterID)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<String>() {
                    @Override
                    protected void onHandleSuccess(String data) {
                        if (mChangeRoleDialog != null) {
                            mChangeRoleDialog.dismiss();
                        }
                        showToast(getString(R.string.cv7));
                    }
                });
    }

    /**
     * Linear search by id; an empty list gives false.
     */
    private boolean findRoleInList(List<DubbingRole> roleList, long roleID) {
        boolean findRole = false;
        for (DubbingRole r : roleList) {
            if (r.getId() == roleID) {
                findRole = true;
                break;
            }
        }
        return findRole;
    }

    @SuppressLint("CheckResult")
    private void queryFollow(long uid, boolean isNewFollow) {
        long selfUserID = QDUserManager.getInstance().getUserId();
        // Asks whether the logged-in user follows uid. The result is handled on the main thread
        // and tied to the activity lifecycle.
        RetrofitManager.getServiceW().checkFavor(selfUserID, Long.toString(uid))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onFollowStateResult(isNewFollow, uid, result);
                }, throwable -> {
                    onFollowStateError(throwable);
                });
    }

    private void onFollowStateResult(boolean isNewFollow, long uid, ServerResponse result) throws Exception {
        // A failed or empty response hides the follow button in both views rather than showing a
        // state that may be wrong.
        if (result == null || result.code != ServerResponse.RESULT_OK) {
            mFollowToolbar.setShowFollow(false);
            if (mDetailAdapter != null) {
                mDetailAdapter.setShowFollow(false);
                mDetailAdapter.notifyDataSetChanged();
            }
            return;
        }
        QDFollowFavListBean data = (QDFollowFavListBean) result.getData();
        if (data == null) {
            mFollowToolbar.setShowFollow(false);
            if (mDetailAdapter != null) {
                mDetailAdapter.setShowFollow(false);
                mDetailAdapter.notifyDataSetChanged();
            }
            return;
        }

        List<QDFollowFavBean> followList = data.getFollowList();
        if (followList != null && followList.size() > 0) {
            // Only the first entry counts. isFavor 1 means already following, so the button is
            // hidden.
            if (followList.get(0).getIsFavor() == 1) {
                mFollowToolbar.setShowFollow(false);
                if (mDetailAdapter != null) {
                    mDetailAdapter.setShowFollow(false);
                    mDetailAdapter.notifyDataSetChanged();
                }
            } else {
                // After a login started from a follow tap, the follow goes ahead as type 3.
                // Otherwise both views show a follow button in the not-following state.
                if (isNewFollow) {
                    followUser(uid, false, 3);
                } else {
                    mFollowToolbar.setShowFollow(true);
                    mFollowToolbar.setFollow(false);
                    if (mDetailAdapter != null) {
                        mDetailAdapter.setShowFollow(true);
                        mDetailAdapter.setFollow(false);
                        mDetailAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            mFollowToolbar.setShowFollow(false);
            if (mDetailAdapter != null) {
                mDetailAdapter.setShowFollow(false);
                mDetailAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onFollowStateError(Throwable throwable) throws Exception {
        // On a query error both views hide the follow button, as on a failed response.
        mFollowToolbar.setShowFollow(false);
        if (mDetailAdapter != null) {
            mDetailAdapter.setShowFollow(false);
            mDetailAdapter.notifyDataSetChanged();
        }
    }

    private void updateToolbarAnimation(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView == null) return;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a LinearLayoutManager can report the first visible position; other managers leave
        // the toolbar unchanged.
        if (layoutManager instanceof LinearLayoutManager) {
            int visibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            // While the first row is on screen, the switch depends on scroll offset. With mOffset
            // at 144 px, 100 px shows the title and 150 px shows the content. Once the first row
            // has scrolled off, the content is always shown.
            if (visibleItem == 0) {
                if (recyclerView.getChildAt(0) != null) {
                    if (Math.abs(recyclerView.computeVerticalScrollOffset()) >= mOffset) {
                        mFollowToolbar.showContent();
                    } else {
                        mFollowToolbar.showTitle();
                    }
                }
            } else {
                mFollowToolbar.showContent();
            }
        }
    }

    private void deleteComment(DialogInterface dialog, int which) {
        // Runs only with a comment id and nonzero book and chapter ids. Success closes the screen
        // and shows the server message; failure only shows the message.
        if (mCommentID != 0 && mBookInfo != null && mBookInfo.getBookId() != 0 && mBookInfo.getChapterId() != 0) {
            BookApi2.loadBookDetail(
                    NewParagraphCommentDetailActivity.this,
                    mBookInfo.getBookId(),
                    mBookInfo.getChapterId(),
                    mCommentID,
                    new QDHttpCallbackForData<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObjectData, String msg, int code) {
                            finish();
                            QDToast.show(NewParagraphCommentDetailActivity.this, msg, 1);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            QDToast.show(NewParagraphCommentDetailActivity.this, msg, 1);
                        }
                    });
        }
    }

    private void loadData(boolean isRefresh) {
        // Only a refresh resets the page; load-more reuses mPageIndex from the previous success.
        if (isRefresh) {
            mPageIndex = 1;
        }
        RetrofitManager.getServiceK().getChapterReviewDetail(mPageIndex, mPageCount, mRootReviewID, mCursorID).compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<NewParagraphCommentDetailBean>() {
                    @Override
                    protected void onHandleSuccess(NewParagraphCommentDetailBean data) {
                        // Refresh stops on any success, even when the data is then dropped as
                        // empty.
                        mRefreshLayout.setRefreshing(false);

                        if (data == null) return;
                        List<NewParagraphCommentDetailBean.DataListBean> dataList = data.getDataList();
                        // A null list, or an empty list on refresh, is shown as empty. The page
                        // index is not advanced.
                        if (dataList == null || (isRefresh && dataList.isEmpty())) {
                            mRefreshLayout.setIsEmpty(true);
                            mDetailAdapter.notifyDataSetChanged();
                            return;
                        }
                        // Total count comes from the response; the list may hold only the first
                        // page of it.
                        mDetailAdapter.setCommentCount(data.getTotalCount());
                        if (isRefresh) {
                            // When a cursor is set, the layout scrolls to the index of the
                            // matching reply in this page, or a toast says it was not found. That
                            // reply has to be in the first page.
                            if (mCursorID > 0) {
                                int index = -1;
                                for (int i = 0; i < dataList.size(); i++) {
                                    NewParagraphCommentDetailBean.DataListBean temp = dataList.get(i);
                                    if (mCursorID == temp.getId()) {
                                        index = i;
                                        mRefreshLayout.scrollLayoutToPosition(index);
                                        break;
                                    }
                                }
                                if (index == -1) {
                                    QDToast.show(NewParagraphCommentDetailActivity.this, getString(R.string.a89), 1);
                                }
                            }
                            // Clears the old rows only after a non-empty response, so a failed
                            // refresh keeps what is already shown.
                            mDataList.clear();
                            mBookInfo = data.getBookInfo();
                            NewParagraphCommentDetailBean.AudioRoleInfoBean roleInfo = data.getAudioRoleInfo();
                            if (mBookInfo != null) {
                                // The server's book and chapter ids replace the intent values that
                                // later calls use.
                                mBookID = mBookInfo.getBookId();
                                mChapterID = mBookInfo.getChapterId();
                                mDetailAdapter.setBookInfo(
                                        mBookInfo.getBookId(),
                                        data.getBookInfo().getBookName(),
                                        data.getAuthorInfo() == null ? "" : data.getAuthorInfo().getAuthorName(),
                                        mBookInfo.getChapterId(),
                                        roleInfo == null ? "" : roleInfo.getAudioRoleName());
                                mDetailAdapter.setExtendChapterFlag(data.getBookInfo().getExtendChapterFlag());
                                mAudioRoleHead = roleInfo == null ? "" : roleInfo.getAudioRoleHead();
                                mDetailAdapter.setRoleHeadIcon(mAudioRoleHead);
                            }
                            mCanAuthorForbiddenUserSpeaking = data.isCanAuthorForbiddenUserSpeaking();
                            mDetailAdapter.setCanAuthorForbiddenUserSpeaking(mCanAuthorForbiddenUserSpeaking);

                            // The first row decides the screen's mode: reviewType 1 makes it the
                            // main comment, anything else marks the thread lost.
                            NewParagraphCommentDetailBean.DataListBean mainBean = dataList.get(0);
                            if (mainBean.getReviewType() == 1) {
                                isLost = false;
                                mMainDataBean = mainBean;
                                // Logged in and not the author: the follow state is queried. Own
                                // comment: no follow button. Logged out: the button shows, and a
                                // tap leads to login through followUser.
                                if (isLogin()) {
                                    if (mMainDataBean.getUserId() != QDUserManager.getInstance().getUserId()) {
                                        queryFollow(mMainDataBean.getUserId(), false);
                                    } else {
                                        isShowFollow = false;
                                    }
                                } else {
                                    isShowFollow = true;
                                }

                                // The title and reply hint depend on the comment type; commentType
                                // 1 uses R.string.bl0, which other checks use to detect the voice
                                // layout.
                                if (mainBean.getCommentType() == 1) {
                                    mFollowToolbar.setTitle(getResources().getString(R.string.bl0));
                                    mSendBack.setHint(getString(R.string.ax_));
                                } else {
                                    mFollowToolbar.setTitle(getResources().getString(R.string.si));
                                    mSendBack.setHint(getString(R.string.ax4));
                                }
                                mFollowToolbar.setUserInfo(mMainDataBean.getUserHeadIcon(), mMainDataBean.getUserName(), mMainDataBean.getUserId(), mMainDataBean.getUserTagList());
                                mFollowToolbar.setShowMore(true);

                                // These fields feed the agree, role-change, essence and share
                                // calls made later.
                                mCommentID = mMainDataBean.getId();
                                mAudioRoleId = mMainDataBean.getAudioRoleId();
                                mEssenceType = mMainDataBean.getEssenceType();
                                mAuthorName = data.getAuthorInfo() != null ? data.getAuthorInfo().getAuthorName() : "";
                                handleBottomFavor(mMainDataBean.getInteractionStatus() == 1);

                                mDetailAdapter.setShowFollow(isShowFollow);
                                mFollowToolbar.setShowFollow(isShowFollow);
                            } else {
                                // A lost thread gets a placeholder row at the top and loses the
                                // bottom bar and the more menu. The server rows are then appended
                                // below it.
                                isLost = true;
                                isShowFollow = false;
                                NewParagraphCommentDetailBean.DataListBean lostBean = new NewParagraphCommentDetailBean.DataListBean();
                                lostBean.setReviewType(1);
                                lostBean.setLost(true);
                                mDataList.add(0, lostBean);
                                handleBottomFavor(false);
                                findViewById(R.id.bottomContainer).setVisibility(View.GONE);
                                mFollowToolbar.setShowMore(false);
                                // Without a role name the title is R.string.si, otherwise
                                // R.string.bl0.
                                if (TextUtils.isEmpty(roleInfo != null ? roleInfo.getAudioRoleName() : "")) {
                                    mFollowToolbar.setTitle(getResources().getString(R.string.si));
                                } else {
                                    mFollowToolbar.setTitle(getResources().getString(R.string.bl0));
                                }
                                mFollowToolbar.setShowMore(isShowFollow);
                                mDetailAdapter.setShowFollow(isShowFollow);
                            }
                        } else {
                            // An empty load-more page tells the layout there is nothing more to
                            // load.
                            mRefreshLayout.setLoadMoreComplete(dataList.size() == 0);
                        }
                        // The next request uses the cursor from this response; mPageIndex advances
                        // only here, after rows are added.
                        mCursorID = data.getCursorId();
                        mDataList.addAll(dataList);
                        mDetailAdapter.notifyDataSetChanged();
                        mPageIndex++;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, on refresh or load-more, shows the layout's error state
                        // with a fixed message.
                        mRefreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
                    }
                });
    }

    private void startReplyComment(NewParagraphCommentDetailBean.DataListBean bean) {
        // The isParagraphDetail flag is true unless the main comment is commentType 1. It is false
        // while no main comment is loaded.
        boolean isParagraphDetail = false;
        if (mMainDataBean != null) {
            isParagraphDetail = mMainDataBean.getCommentType() != 1;
        }
        // Same bracket prefix as the main reply: meaning "abc" and content "def" give "[abc]def".
        String meaning = TextUtils.isEmpty(bean.getImageMeaning()) ? "" : "[" + bean.getImageMeaning() + "]";
        PublishCommentActivity.startPublishReplyComment(this,
                mBookID,
                mChapterID,
                mParagraphID,
                meaning + bean.getContent(),
                getBookName(),
                getChapterName(),
                mAuthorName,
                bean.getUserId(),
                bean.getId(),
                bean.getUserHeadIcon(),
                bean.getUserName(),
                "",
                bean.getRelatedUserId(),
                bean.getEssenceType(),
                bean.getInteractionStatus(),
                bean.getUserDisLiked(),
                true,
                false,
                isParagraphDetail,
                bean.getRefferContent(),
                bean.getCreateTime(),
                mCanAuthorForbiddenUserSpeaking,
                bean.getReportUrl(),
                bean.getAuditInfo(),
                bean.getReviewType(),
                0,
                bean.getShowType(),
                bean.getRoleId(),
                bean.getRoleBookId(),
                false,
                false);
    }

    @Override
    public void finish() {
        // A result is returned only when the main comment exists and its roleId is not positive.
        // It carries the commenter, the root review and whether the main comment is commentType 1.
        if (mMainDataBean != null && mMainDataBean.getRoleId() <= 0) {
            Intent intent = new Intent();
            intent.putExtra("recommendUserId", mMainDataBean.getUserId());
            intent.putExtra("postId", mRootReviewID);
            intent.putExtra("isFromActionUrl", false);
            intent.putExtra("isParagraphDetail", mMainDataBean.getCommentType() == 1);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
