/*
 * Shows a translucent input sheet for five window types: posting a paragraph comment, posting a
 * chapter comment, replying to a text comment, replying to a voice comment, or replying to an
 * author. Static starters pack their arguments into Intent extras under the private key constants.
 * Some starters launch only after an action-limit check, others only after a login check.
 * onViewInject reads the extras back, binds the views, then lets the window type decide the header
 * layout and the parameters sendComment builds. Drafts are keyed by book, chapter, paragraph and
 * quoted review, read and written on the IO pool, and saved or deleted in finish. Results reach
 * other screens only as event-bus messages, and the header's favor, dislike, share and more-menu
 * actions all act on the quoted review id.
 */
package com.jaltelio.QDReader.ui.activity.chapter.publish;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dev.component.pag.PAGWrapperView;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.util.KeyboardUtil;
import com.qd.ui.component.widget.QDUIRoundImageView;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.dialog.StyledAlertDialog;
import com.jaltelio.QDReader.component.api.BookApi2;
import com.jaltelio.QDReader.component.bll.manager.VestManager;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.bus.ValueParam;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCircleCheckBox;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.network.api.ChapterCommentApi;
import com.jaltelio.QDReader.repository.entity.CommonOpListItem;
import com.jaltelio.QDReader.repository.entity.chaptercomment.DubbingRole;
import com.jaltelio.QDReader.repository.entity.chaptercomment.DubbingRoleListWrapper;
import com.jaltelio.QDReader.repository.entity.chaptercomment.MyVoiceDetailBean;
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphAddCommentResultBean;
import com.jaltelio.QDReader.repository.entity.chaptercomment.VoiceSimpleInfoBean;
import com.jaltelio.QDReader.repository.entity.richtext.others.UGCAuditInfoBean;
import com.jaltelio.QDReader.repository.entity.upload.UploadImageResult;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.PhotoPickerActivity;
import com.jaltelio.QDReader.ui.activity.QDImageDialogInputActivity;
import com.jaltelio.QDReader.ui.activity.QDVipMonthPayActivity;
import com.jaltelio.QDReader.ui.activity.chapter.ParagraphDubbingActivity;
import com.jaltelio.QDReader.ui.activity.chapter.ParagraphDubbingRoleActivity;
import com.jaltelio.QDReader.ui.dialog.CommonOpListDialog;
import com.jaltelio.QDReader.ui.dialog.QDUIBottomSelectRoleListDialog;
import com.jaltelio.QDReader.ui.dialog.TipDialogHelper;
import com.jaltelio.QDReader.ui.dialog.UpLoadImgDialog;
import com.jaltelio.QDReader.ui.view.chapter_review.VoicePlayerView;
import com.jaltelio.QDReader.util.CameraIntentHelper;
import com.jaltelio.QDReader.util.ChapterShareHelper;
import com.jaltelio.QDReader.util.CommentLauncher;
import com.jaltelio.QDReader.util.RandomTips;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.ReportH5Util;
import com.jaltelio.QDReader.util.ValidateActionLimitUtil;
import com.jaltelio.richtext.span.VerticalCenterImageSpan;
import com.jaltelio.richtext.util.RichTextLinkFactory;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.yw.baseutil.qdutils.GifUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below hold the values unpacked from the launching Intent and the state of the reply
 * header. Several of them, such as the favor and dislike types, change locally after a request
 * succeeds and are echoed to other screens through bus events.
 */
public class PublishCommentActivity extends TranslucentBaseUIActivity {
    /**
     * Extra keys shared by the static starters, which write them, and getIntentValues, which reads
     * them. A key changed on one side only makes the read fall back to its default value without
     * any error.
     */
    private static final String BOOKID = "bookID";
    private static final String CHAPTERID = "chapterID";
    private static final String PARAGRAPHID = "paragraphID";
    private static final String HEADERTEXT = "headerText";
    private static final String BOOKNAME = "bookName";
    private static final String CHAPTERNAME = "chapterName";
    private static final String AUTHORNAME = "authorName";
    private static final String QUOTEUSERID = "quoteUserId";
    private static final String QUOTEREVIEWID = "quoteReviewId";
    private static final String AUTHORICON = "authorIcon";
    private static final String NEEDTOAST = "needToast";
    private static final String VOICEICON = "voiceicon";
    private static final String USERNAME = "username";
    private static final String DISLIKETYPE = "disliketype";
    private static final String FAVORTYPE = "favortype";
    private static final String ESSECETYPE = "essecetype";
    private static final String AUDIOURL = "audiourl";
    private static final String AUDIOTIME = "audiotime";
    private static final String AUDIOROLEID = "audioRoleId";
    private static final String CANSHOWVOICE = "canShowVoice";
    private static final String CANSHOWIMAGE = "canShowImage";
    private static final String CANSHOWSHARE = "canShowShare";
    private static final String REFFERTEXTSTR = "refferTextStr";
    private static final String REFUSERNAME = "refusername";
    private static final String REFUSERID = "refuserid";
    private static final String CREATETIME = "createTime";
    private static final String SHAREINFO = "shareinfo";
    private static final String CANAUTHORFORBIDDENUSERSPEAKING = "canAuthorForbiddenUserSpeaking";
    private static final String REPORTURL = "reportURL";
    private static final String AUDITINFO = "auditInfo";
    private static final String CAN_SET_TOP = "can_set_top";
    private static final String IS_TOP = "is_top";

    private static final String TYPE = "type";
    private static final String REVIEWTYPE = "reviewType";
    private static final String SHOWTYPE = "showtype";
    private static final String ROLEBOOKID = "rolebookid";
    private static final String ROLEID = "roleid";
    /**
     * Holds one of the WINDOW_TYPE values below. initIntentValue reads it with
     * WINDOW_TYPE_REPLY_TEXT as the default, so an Intent without it opens as a text reply.
     */
    private static final String KEY_TYPE = "window_type";
    /**
     * onAuthorIconClick compares the window type with the raw numbers 1 and 4, so these values
     * must keep their numbers. Otherwise author-page routing changes silently.
     */
    public static final int WINDOW_TYPE_PUBLISH_PARAGRAPH_COMMENT = 0;
    public static final int WINDOW_TYPE_PUBLISH_CHAPTER_COMMENT = 1;
    public static final int WINDOW_TYPE_REPLY_TEXT = 2;
    public static final int WINDOW_TYPE_REPLY_VOICE = 3;
    public static final int WINDOW_TYPE_REPLY_AUTHOR = 4;

    /**
     * Starts as "" and getIntentValues resets it to "" when the extra is null or empty, because
     * every init method calls replaceAll on it without a null check.
     */
    private String mShowTextStr = "";
    private LinearLayout mShowText;
    private FrameLayout mShowReplyText;
    private FrameLayout mShowReplyVoice;
    private LinearLayout mBg;
    private View mTools;
    private long mChapterID;
    private long mParagraphID;
    private String mBookName;
    private String mChapterName;
    private String mAuthorName;
    private long mQuoteUserId;
    private long mQuoteReviewId;
    private String mAuthorIcon;
    private String mUsername;
    private String mRefUsername;
    private String mVoiceIcon;
    private String mRefferTextStr;
    private long mRefUserid;
    private long mCreateTime;
    private QDUIRoundImageView roundImageView;
    private View mDot;
    private View layoutSyncToDynamic;
    private QDCircleCheckBox cbSyncToDynamic;

    private MessageTextView mShowContentText;
    private ImageView mReplyUserIcon;
    private VoicePlayerView mReplyVoice;
    private ImageView mActionShare;
    private ImageView mActionDislike;
    private ImageView mActionFavor;
    /**
     * Favor and dislike start at -1 when no extra is passed. Favor then toggles between 1 and 2,
     * and dislike toggles between 1 and 0. Both toggles compare only against 1, so -1 behaves as
     * "not set".
     */
    private int mEsseceType;
    private int mFavorType;
    private int mDislikeType;
    private boolean canShowImage;
    private boolean canShowVoice;
    private boolean canShowShare;
    private boolean mNeedToast;
    /**
     * Set in initIntentValue from the window type: paragraph comment 2, chapter comment 1, text
     * reply 10, voice reply 13, author reply 2.
     */
    private int mChapterCommmentType;

    private boolean mCanAuthorForbiddenUserSpeaking;
    private boolean canSetTop;
    private boolean isTop;
    protected CommonOpListDialog mBottomDialog;
    protected String mCurrentPhotoPath;
    protected QDImageDialogInputActivity.ImageListAdapter mImageListAdapter;

    private String mAudioUrl;//语音文件地址
    private int mAudioTime;//语音时长
    private long mAudioRoleId;//语音角色ID
    /**
     * Read from the TYPE extra with default 0. A value of 1 hides the voice button and the
     * paragraph header background, hides the share action, and switches sendComment's type codes
     * to 6 for a paragraph comment and 14 for a shared text reply.
     */
    private int mType;
    private MyVoiceDetailBean.ReviewListBean.ShareInfoBean shareInfoBean;
    private PAGWrapperView vestPagView;
    private View mRoleVest;
    private boolean finishDisAnim = false;//是否需要 disFinish 的动画

    /**
     * Audit state of the quoted review. When it is present and not audited, sharing and setting
     * essence are refused with its own toast text.
     */
    private UGCAuditInfoBean mAuditInfo;
    private long mModifyRoleID;//更改角色
    private QDUIBottomSelectRoleListDialog mChangeRoleDialog;
    /**
     * Defaults to 1. It is only passed through as an argument of the success event in sendComment.
     */
    private int mReviewType;
    /**
     * mShowType, mRoleId and mRoleBookId are filled only by the full text-reply starter.
     * sendComment copies them into the reply event as the social user type and the poster's own
     * role ids.
     */
    private int mShowType;
    private long mRoleId;
    private long mRoleBookId;

    /**
     * Runs the action-limit check with code 2 for the book before opening a chapter comment
     * window. Only onPassed starts the activity. A permission denial, an all-passed result and an
     * error each show the returned text as a toast, while onLimitsFailed does nothing. Unlike
     * startPublishComment, the header text is passed without trimming.
     */
    public static void startPublishChapterComment(Context ctx, long bookID, long chapterID, long paragraphID, String headerText, String bookName, String chapterName, String authorName, boolean canShowImage, boolean canShowVoice) {
        final ValidateActionLimitUtil.ActionLimitParams params = new ValidateActionLimitUtil.ActionLimitParams();
        params.bookId = bookID;
        params.objId = bookID;
        ValidateActionLimitUtil.validateActionWithParams(ctx, 2, params, new ValidateActionLimitUtil.ActionLimitCallback() {
            @Override
            public void onPassed(String validateTips, JSONObject jsonObject) {
                final Intent intent = new Intent(ctx, PublishCommentActivity.class);
                intent.putExtra(KEY_TYPE, WINDOW_TYPE_PUBLISH_CHAPTER_COMMENT);
                intent.putExtra(BOOKID, bookID);
                intent.putExtra(CHAPTERID, chapterID);
                intent.putExtra(PARAGRAPHID, paragraphID);
                intent.putExtra(HEADERTEXT, headerText);
                intent.putExtra(BOOKNAME, bookName);
                intent.putExtra(CHAPTERNAME, chapterName);
                intent.putExtra(AUTHORNAME, authorName);
                intent.putExtra(CANSHOWIMAGE, canShowImage);
                intent.putExtra(CANSHOWVOICE, canShowVoice);
                ctx.startActivity(intent);
            }

            @Override
            public void onPermissionDenied(String validateTips, JSONArray unLimitedBooks, JSONObject limitReasonInfo) {
                showQDToast(ctx, validateTips);
            }

            @Override
            public void onAllPassed(String validateTips, JSONObject limitReasonInfo) {
                showQDToast(ctx, validateTips);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                showQDToast(ctx, errorMessage);
            }

            @Override
            public void onLimitsFailed(String validateTips, JSONArray limitedBooks, JSONObject limitReasonInfo) {
            }
        });
    }

    /**
     * Forwards to the full overload with type 0, which is the normal paragraph-comment mode.
     */
    public static void startPublishComment(Context ctx, long bookID, long chapterID, long paragraphID, String headerText, String bookName, String chapterName, String authorName, boolean canShowImage, boolean canShowVoice, boolean needToast, String authorIcon, long quoteUserId) {
        startPublishComment(ctx, bookID, chapterID, paragraphID, headerText, bookName, chapterName, authorName, canShowImage, canShowVoice, needToast, authorIcon, quoteUserId, 0);
    }

    /**
     * Forwards to the full text-reply starter with no audit info, showType 0, both role ids 0, and
     * pinning neither allowed nor active.
     */
    public static void startPublishReplyComment(Context ctx, long bookID, long chapterID, long paragraphID, String headerText, String bookName, String chapterName, String authorName, long quoteUserId, long quoteReviewID, String authorIcon, String username, String refusername, long refuserId, int esseceType, int favorType, int dislikeType, boolean canShowImage, boolean canShowVoice, boolean canShowShare, String refferText, long createTime, boolean canAuthorForbiddenUserSpeaking, String reportUrl, int reviewType, int type) {
        startPublishReplyComment(ctx, bookID, chapterID, paragraphID, headerText, bookName, chapterName, authorName, quoteUserId, quoteReviewID,
                authorIcon, username, refusername, refuserId, esseceType, favorType, dislikeType, canShowImage, canShowVoice, canShowShare,
                refferText, createTime, canAuthorForbiddenUserSpeaking, reportUrl, null, reviewType, type, 0, 0, 0,false,false);
    }

    /**
     * Forwards to the full voice-reply starter with no audit info, so sharing from that window is
     * never blocked by audit state.
     */
    public static void startPublishReplyVoiceComment(Context ctx, long bookID, long chapterID, long paragraphID, String headerText, String bookName, String chapterName, String authorName, String voiceIcon, long quoteUserId, long quoteReviewID, String authorIcon, String username, int esseceType, int favorType, int dislikeType, String audioUrl, int audioTime, long audioRoleId, boolean canShowImage, boolean canShowVoice, String refferText, long createTime, MyVoiceDetailBean.ReviewListBean.ShareInfoBean shareInfoBean, boolean canAuthorForbiddenUserSpeaking, String reportUrl) {
        startPublishReplyVoiceComment(ctx, bookID, chapterID, paragraphID, headerText, bookName, chapterName, authorName, voiceIcon, quoteUserId, quoteReviewID, authorIcon, username, esseceType, favorType, dislikeType,
                audioUrl, audioTime, audioRoleId, canShowImage, canShowVoice, refferText, createTime, shareInfoBean, canAuthorForbiddenUserSpeaking, reportUrl, null);
    }

    /**
     * Opens the author-reply window after the same code 2 limit check as the publish starters. No
     * quoted review id is passed, so the draft key for this window ends in _0.
     */
    public static void startReplyAuthor(Context ctx, long bookID, long chapterID, long paragraphID, String headerText, String authorIcon,
                                        String bookName, String chapterName, String authorName, long quoteUserId, boolean canShowImage, boolean canShowVoice) {
        final ValidateActionLimitUtil.ActionLimitParams params = new ValidateActionLimitUtil.ActionLimitParams();
        params.bookId = bookID;
        params.objId = bookID;
        ValidateActionLimitUtil.validateActionWithParams(ctx, 2, params, new ValidateActionLimitUtil.ActionLimitCallback() {
            @Override
            public void onPassed(String validateTips, JSONObject jsonObject) {
                Intent intent = new Intent(ctx, PublishCommentActivity.class);
                intent.putExtra(KEY_TYPE, WINDOW_TYPE_REPLY_AUTHOR);
                intent.putExtra(BOOKID, bookID);
                intent.putExtra(CHAPTERID, chapterID);
                intent.putExtra(PARAGRAPHID, paragraphID);
                intent.putExtra(HEADERTEXT, headerText);
                intent.putExtra(BOOKNAME, bookName);
                intent.putExtra(CHAPTERNAME, chapterName);
                intent.putExtra(AUTHORNAME, authorName);
                intent.putExtra(QUOTEUSERID, quoteUserId);
                intent.putExtra(AUTHORICON, authorIcon);
                intent.putExtra(CANSHOWIMAGE, canShowImage);
                intent.putExtra(CANSHOWVOICE, canShowVoice);
                ctx.startActivity(intent);
            }

            @Override
            public void onPermissionDenied(String validateTips, JSONArray unLimitedBooks, JSONObject limitReasonInfo) {
                showQDToast(ctx, validateTips);
            }

            @Override
            public void onAllPassed(String validateTips, JSONObject limitReasonInfo) {
                showQDToast(ctx, validateTips);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                showQDToast(ctx, errorMessage);
            }

            @Override
            public void onLimitsFailed(String validateTips, JSONArray limitedBooks, JSONObject limitReasonInfo) {
            }
        });
    }

    /**
     * Opens a paragraph comment window after the code 2 limit check. The header text is trimmed,
     * and null or empty becomes "". The type value reaches mType and changes the hint, the layout
     * and the type code sent on submit.
     */
    public static void startPublishComment(Context ctx, long bookID, long chapterID, long paragraphID, String headerText, String bookName, String chapterName, String authorName, boolean canShowImage, boolean canShowVoice, boolean needToast, String authorIcon, long quoteUserId, int type) {
        final ValidateActionLimitUtil.ActionLimitParams params = new ValidateActionLimitUtil.ActionLimitParams();
        params.bookId = bookID;
        params.objId = bookID;
        ValidateActionLimitUtil.validateActionWithParams(ctx, 2, params, new ValidateActionLimitUtil.ActionLimitCallback() {
            @Override
            public void onPassed(String validateTips, JSONObject jsonObject) {
                Intent intent = new Intent(ctx, PublishCommentActivity.class);
                intent.putExtra(KEY_TYPE, WINDOW_TYPE_PUBLISH_PARAGRAPH_COMMENT);
                intent.putExtra(BOOKID, bookID);
                intent.putExtra(CHAPTERID, chapterID);
                intent.putExtra(PARAGRAPHID, paragraphID);
                intent.putExtra(HEADERTEXT, TextUtils.isEmpty(headerText) ? "" : headerText.trim());
                intent.putExtra(BOOKNAME, bookName);
                intent.putExtra(CHAPTERNAME, chapterName);
                intent.putExtra(AUTHORNAME, authorName);
                intent.putExtra(AUTHORICON, authorIcon);
                intent.putExtra(CANSHOWIMAGE, canShowImage);
                intent.putExtra(CANSHOWVOICE, canShowVoice);
                intent.putExtra(NEEDTOAST, needToast);
                intent.putExtra(QUOTEUSERID, quoteUserId);
                intent.putExtra(TYPE, type);
                ctx.startActivity(intent);
            }

            @Override
            public void onPermissionDenied(String validateTips, JSONArray unLimitedBooks, JSONObject limitReasonInfo) {
                showQDToast(ctx, validateTips);
            }

            @Override
            public void onAllPassed(String validateTips, JSONObject limitReasonInfo) {
                showQDToast(ctx, validateTips);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                showQDToast(ctx, errorMessage);
            }

            @Override
            public void onLimitsFailed(String validateTips, JSONArray limitedBooks, JSONObject limitReasonInfo) {
            }
        });
    }

    /**
     * Unlike the publish starters, reply starters run no limit check. When the caller is a
     * BaseActivity that is not logged in, it starts login and returns without opening anything.
     * Any other Context skips the login check entirely. The submit itself is still limit-checked
     * later in handleSubmit.
     */
    public static void startPublishReplyComment(Context ctx, long bookID, long chapterID, long paragraphID, String headerText, String bookName, String chapterName, String authorName, long quoteUserId, long quoteReviewID, String authorIcon, String username, String refusername, long refuserId, int esseceType, int favorType, int dislikeType, boolean canShowImage, boolean canShowVoice, boolean canShowShare, String refferText, long createTime, boolean canAuthorForbiddenUserSpeaking, String reportUrl, UGCAuditInfoBean mAuditInfo, int reviewType, int type, int showType, long roleId, long roleBookId, boolean canSetTop, boolean isTop) {
        BaseActivity activity;
        if (ctx instanceof BaseActivity) {
            activity = (BaseActivity) ctx;
            if (!activity.isLogin()) {
                activity.login();
                return;
            }
        }
        Intent intent = new Intent(ctx, PublishCommentActivity.class);
        intent.putExtra(KEY_TYPE, WINDOW_TYPE_REPLY_TEXT);
        intent.putExtra(BOOKID, bookID);
        intent.putExtra(CHAPTERID, chapterID);
        intent.putExtra(PARAGRAPHID, paragraphID);
        intent.putExtra(HEADERTEXT, headerText);
        intent.putExtra(BOOKNAME, bookName);
        intent.putExtra(CHAPTERNAME, chapterName);
        intent.putExtra(AUTHORNAME, authorName);
        intent.putExtra(QUOTEUSERID, quoteUserId);
        intent.putExtra(QUOTEREVIEWID, quoteReviewID);
        intent.putExtra(AUTHORICON, authorIcon);
        intent.putExtra(USERNAME, username);
        intent.putExtra(REFUSERNAME, refusername);
        intent.putExtra(ESSECETYPE, esseceType);
        intent.putExtra(FAVORTYPE, favorType);
        intent.putExtra(DISLIKETYPE, dislikeType);
        intent.putExtra(CANSHOWIMAGE, canShowImage);
        intent.putExtra(CANSHOWVOICE, canShowVoice);
        intent.putExtra(CANSHOWSHARE, canShowShare);
        intent.putExtra(REFFERTEXTSTR, refferText);
        intent.putExtra(REFUSERID, refuserId);
        intent.putExtra(CREATETIME, createTime);
        intent.putExtra(CANAUTHORFORBIDDENUSERSPEAKING, canAuthorForbiddenUserSpeaking);
        intent.putExtra(REPORTURL, reportUrl);
        intent.putExtra(AUDITINFO, mAuditInfo);
        intent.putExtra(REVIEWTYPE, reviewType);
        intent.putExtra(TYPE, type);
        intent.putExtra(ROLEBOOKID, roleBookId);
        intent.putExtra(ROLEID, roleId);
        intent.putExtra(SHOWTYPE, showType);
        intent.putExtra(CAN_SET_TOP, canSetTop);
        intent.putExtra(IS_TOP, isTop);
        ctx.startActivity(intent);
    }

    /**
     * Same login gate as the text-reply starter. It also carries the audio fields, which the voice
     * header plays and sendComment sends back, and the share info used by the voice share dialog.
     */
    public static void startPublishReplyVoiceComment(Context ctx, long bookID, long chapterID, long paragraphID, String headerText, String bookName, String chapterName, String authorName, String voiceIcon, long quoteUserId, long quoteReviewID, String authorIcon, String username, int esseceType, int favorType, int dislikeType, String audioUrl, int audioTime, long audioRoleId, boolean canShowImage, boolean canShowVoice, String refferText, long createTime, MyVoiceDetailBean.ReviewListBean.ShareInfoBean shareInfoBean, boolean canAuthorForbiddenUserSpeaking, String reportUrl, UGCAuditInfoBean mAuditInfo) {
        BaseActivity activity;
        if (ctx instanceof BaseActivity) {
            activity = (BaseActivity) ctx;
            if (!activity.isLogin()) {
                activity.login();
                return;
            }
        }
        Intent intent = new Intent(ctx, PublishCommentActivity.class);
        intent.putExtra(KEY_TYPE, WINDOW_TYPE_REPLY_VOICE);
        intent.putExtra(BOOKID, bookID);
        intent.putExtra(CHAPTERID, chapterID);
        intent.putExtra(PARAGRAPHID, paragraphID);
        intent.putExtra(HEADERTEXT, headerText);
        intent.putExtra(BOOKNAME, bookName);
        intent.putExtra(CHAPTERNAME, chapterName);
        intent.putExtra(AUTHORNAME, authorName);
        intent.putExtra(QUOTEUSERID, quoteUserId);
        intent.putExtra(QUOTEREVIEWID, quoteReviewID);
        intent.putExtra(AUTHORICON, authorIcon);
        intent.putExtra(VOICEICON, voiceIcon);
        intent.putExtra(USERNAME, username);
        intent.putExtra(ESSECETYPE, esseceType);
        intent.putExtra(FAVORTYPE, favorType);
        intent.putExtra(DISLIKETYPE, dislikeType);
        intent.putExtra(AUDIOURL, audioUrl);
        intent.putExtra(AUDIOTIME, audioTime);
        intent.putExtra(AUDIOROLEID, audioRoleId);
        intent.putExtra(CANSHOWIMAGE, canShowImage);
        intent.putExtra(CANSHOWVOICE, canShowVoice);
        intent.putExtra(REFFERTEXTSTR, refferText);
        intent.putExtra(CREATETIME, createTime);
        intent.putExtra(SHAREINFO, shareInfoBean);
        intent.putExtra(CANAUTHORFORBIDDENUSERSPEAKING, canAuthorForbiddenUserSpeaking);
        intent.putExtra(REPORTURL, reportUrl);
        intent.putExtra(AUDITINFO, mAuditInfo);
        ctx.startActivity(intent);
    }


    /**
     * Returns true to the base class hook that decides whether a headset-plug receiver is
     * registered for this screen.
     */
    @Override
    protected boolean registerHeadsetPlugReceiver() {
        return true;
    }

    /**
     * The order matters: getIntentValues must fill the fields before initIntentValue builds the
     * draft key and picks the layout, and initCommonViews must bind mBg, mTools and the other
     * views before the per-type init methods use them. Registering on the bus here pairs with the
     * unregister in onDestroy.
     */
    @Override
    public void onViewInject(LayoutInflater inflater, ViewGroup container) {
        super.onViewInject(inflater, container);
        BusHolder.getBus().register(this);
        getIntentValues();
        initCommonViews();
        initIntentValue();

    }

    /**
     * Binds the views shared by every window type and starts loading the vest info. The layout for
     * each type is chosen later in initIntentValue.
     */
    private void initCommonViews() {
        mShowText = findViewById(R.id.show_text);
        mShowReplyText = findViewById(R.id.show_reply_text);
        mShowReplyVoice = findViewById(R.id.show_reply_voice);
        mRoleVest = findViewById(R.id.role_vest);
        vestPagView = findViewById(R.id.vestPagView);
        vestPagView.setOnClickListener(this);
        mRoleVest.setOnClickListener(this);
        mBg = findViewById(R.id.bg);
        mTools = findViewById(R.id.tools);
        roundImageView = findViewById(R.id.role_vest_head);
        mDot = findViewById(R.id.dot);
        layoutSyncToDynamic = findViewById(R.id.layoutSyncToDynamic);
        cbSyncToDynamic = findViewById(R.id.cbSyncToDynamic);
        // Loads asynchronously. The vest view stays as the layout defines it until the callback
        // runs showRoleVest.
        initVest();
        // Gives the input box a 16dp rounded background in a fixed theme colour, built by
        // getRoundDrawable.
        findViewById(R.id.input_container).setBackground(getRoundDrawable(16, getResColor(R.color.a27)));
        // The image-icon dot stays hidden for good once the image icon has been tapped, because
        // onClick stores "1" under the same key.
        if ("1".equals(PreferenceUtils.getString(PublishCommentActivity.this, "720image_dot", "0"))) {
            mDot.setVisibility(View.GONE);
        }
    }

    private void initVest() {
        VestManager.getInstance().loadVestInfo(this, vestHeadBean -> showRoleVest(vestHeadBean));
    }

    /**
     * A vest power of 0 hides the vest button. Any other value shows it and grows its width from 0
     * to the k5 dimension over 300 ms. The head image is loaded only in onAnimationEnd, after the
     * button reaches full width.
     */
    private void showRoleVest(VestManager vestHeadBean) {
        if (vestHeadBean.getVestPower() == 0) {
            mRoleVest.setVisibility(View.GONE);
        } else {
            mRoleVest.setVisibility(View.VISIBLE);
            final int finalWidth = getResources().getDimensionPixelSize(R.dimen.k5);
            ValueAnimator v = ValueAnimator.ofFloat(0, 1).setDuration(300);
            v.addUpdateListener(animation -> updateRoleVestWidth(finalWidth, animation));
            v.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    updateVest(vestHeadBean);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            v.start();
        }
    }

    /**
     * Scales the target width by the animator's 0..1 fraction. For example, with finalWidth 120 px
     * and an animated value of 0.5, the width is set to 60 px. The cast assumes the vest view sits
     * in a LinearLayout.
     */
    private void updateRoleVestWidth(int finalWidth, ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRoleVest.getLayoutParams();
        layoutParams.width = (int) (finalWidth * scale);
        mRoleVest.setLayoutParams(layoutParams);
    }

    /**
     * When the vest has no head image, it falls back to the HeadImage of the first entry in the
     * stored account list. A parse failure or an empty list makes JSONArray throw JSONException,
     * which is caught, so headerIcon stays "" and the placeholder drawable is shown.
     */
    private void updateVest(VestManager vestHeadBean) {
        String headerIcon = "";
        if (TextUtils.isEmpty(vestHeadBean.getVestHead())) {
            try {
                JSONArray jsonArray = new JSONArray(QDConfig.getInstance().GetSetting("SettingUserAccounts", ""));
                JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                headerIcon = jsonObject.getString("HeadImage");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            YWImageLoader.loadCircleCrop(roundImageView, headerIcon, R.drawable.alv, R.drawable.alv);
        } else {
            YWImageLoader.loadCircleCrop(roundImageView, vestHeadBean.getVestHead(), R.drawable.alv, R.drawable.alv);
        }
    }

    /**
     * Builds the draft key, starts the draft load, then configures the window for its type. The
     * draft load runs on the IO pool and finishes after this method has returned.
     */
    private void initIntentValue() {
        // For example, book 100, chapter 200, paragraph 3 and no quoted review give the key
        // CHAPTER_COMMENT_DRAFT100_200_3_0. Each quoted review gets its own draft, while all
        // non-reply windows on the same paragraph share one key.
        mSaveKey = "CHAPTER_COMMENT_DRAFT" + mBookID + "_" + mChapterID + "_" + mParagraphID + "_" + mQuoteReviewId;
        setDraftView(mSaveKey);
        if (getIntent() != null) {
            mWindowType = getIntent().getIntExtra(KEY_TYPE, WINDOW_TYPE_REPLY_TEXT);
        }
        // A paragraph id of -10 turns off the voice button. The same value also drops the header
        // prefix in initPublishParagraphComment and routes the icon to the author page in
        // onAuthorIconClick.
        if (mParagraphID == -10) {
            canShowVoice = false;
        }
        mQDEmojiView.setShowImageEmoji(canShowImage);
        mIvVoice.setVisibility(canShowVoice ? View.VISIBLE : View.GONE);
        if (!canShowVoice){
            mVoiceTip.setVisibility(View.GONE);
        }
        // mType 1 hides voice even when canShowVoice is true, so it overrides the extra.
        if (mType == 1){
            mIvVoice.setVisibility(View.GONE);
            mVoiceTip.setVisibility(View.GONE);
        }
        // The sync-to-feed checkbox is shown only for the two publish types. sendComment also
        // passes its state only for those types and sends 0 for every reply type.
        setSyncToDynamicVisible(mWindowType == WINDOW_TYPE_PUBLISH_PARAGRAPH_COMMENT || mWindowType == WINDOW_TYPE_PUBLISH_CHAPTER_COMMENT);
        switch (mWindowType) {
            case WINDOW_TYPE_PUBLISH_PARAGRAPH_COMMENT:
                initPublishParagraphComment();
                mChapterCommmentType = 2;
                break;
            case WINDOW_TYPE_PUBLISH_CHAPTER_COMMENT:
                initPublishChapterComment();
                mChapterCommmentType = 1;
                break;
            case WINDOW_TYPE_REPLY_TEXT:
                initReplyText();
                mChapterCommmentType = 10;
                break;
            case WINDOW_TYPE_REPLY_VOICE:
                initReplyVoice();
                mChapterCommmentType = 13;
                break;
            case WINDOW_TYPE_REPLY_AUTHOR:
                initReplyAuthor();
                mChapterCommmentType = 2;
                break;
            default:
                break;
        }
    }

    protected void setSyncToDynamicVisible(boolean visible) {
        if (layoutSyncToDynamic != null) {
            layoutSyncToDynamic.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A chapter comment has no quoted header, so the background block is hidden and only a random
     * hint is shown.
     */
    private void initPublishChapterComment() {
        mBg.setVisibility(View.GONE);
        mEditText.setHint(RandomTips.getRandomTip(2));
    }

    /**
     * Shows the header as a prefix string followed by the quoted text with its leading whitespace
     * stripped. For paragraph id -10 the prefix is dropped and the author icon is shown beside the
     * text instead.
     */
    private void initPublishParagraphComment() {
        initBg(mShowText);
        String text = getString(R.string.d2f) + mShowTextStr.replaceAll("^\\s+", "");
        if (mParagraphID == -10) {
            mReplyUserIcon = findViewById(R.id.user_icon_in_text);
            mReplyUserIcon.setVisibility(View.VISIBLE);
            text = mShowTextStr.replaceAll("^\\s+", "");
            setAuthorIcon();
        }
        mTools.setVisibility(View.GONE);
        mShowContentText = findViewById(R.id.publish_show_text);
        mShowContentText.setText(text);
        // With mType 1 the header is still filled in, but its whole background block is hidden.
        if (mType == 1)
            mBg.setVisibility(View.GONE);
        mEditText.setHint(RandomTips.getRandomTip(4));
    }

    /**
     * Shows the author's text with the author icon, and hides the reply tools because there is no
     * review to act on.
     */
    private void initReplyAuthor() {
        initBg(mShowText);
        mTools.setVisibility(View.GONE);
        mReplyUserIcon = findViewById(R.id.user_icon_in_text);
        mReplyUserIcon.setVisibility(View.VISIBLE);
        mShowContentText = findViewById(R.id.publish_show_text);
        mShowContentText.setText(mShowTextStr.replaceAll("^\\s+", ""));
        setAuthorIcon();
    }

    /**
     * Sets up the quoted text reply: icon, text, a touch handler for inline user spans, a hint
     * naming the replied-to user, and the favor, dislike, share and more tools.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initReplyText() {
        initBg(mShowReplyText);
        mReplyUserIcon = findViewById(R.id.user_in_reply_text);
        setAuthorIcon();
        mShowContentText = findViewById(R.id.content_text);
        mShowContentText.setText(mShowTextStr.replaceAll("^\\s+", ""));
        mShowContentText.setOnTouchListener((view, motionEvent) -> {
            return onReplyTextTouch(view, motionEvent);
        });
        mEditText.setHint(String.format(getString(R.string.c0e),  mUsername));
        initReplyActionTools();
    }

    /**
     * Maps the touch point to a character offset in the text layout. If a VerticalCenterImageSpan
     * covers that offset, the event is consumed. On ACTION_UP it opens the home page of
     * mRefUserid. Touches anywhere else return false so the text view behaves normally.
     */
    private boolean onReplyTextTouch(View view, MotionEvent motionEvent) {
        TextView widget = (TextView) view;
        CharSequence text = widget.getText();

        Spannable buffer = Spannable.Factory.getInstance().newSpannable(
                text);
        int action = motionEvent.getAction();

        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();

            // Converts the view coordinates to layout coordinates. For example, a touch at x 50
            // with 10 px left padding and no scroll gives x 40 in the layout.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range from off to off returns every span that covers that one
            // character.
            VerticalCenterImageSpan[] link = buffer.getSpans(off, off,
                    VerticalCenterImageSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    NavigationHelper.openUserHomePage(this, mRefUserid);
                }
                // ACTION_DOWN must also return true. Otherwise the view does not receive the
                // matching ACTION_UP that opens the profile.
                return true;
            }
        }
        return false;
    }


    /**
     * Binds the quoted voice clip with its icon, URL and duration, using the paragraph id as the
     * player's id, and sets up the same reply tools as a text reply.
     */
    private void initReplyVoice() {
        initBg(mShowReplyVoice);
        mReplyUserIcon = findViewById(R.id.user_in_reply_voice);
        setAuthorIcon();
        mReplyVoice = findViewById(R.id.content_voice);
        mReplyVoice.bindAudio(mParagraphID, "", mVoiceIcon, mAudioUrl, mAudioTime);
        String replyHint = String.format(getString(R.string.c0e), mUsername);
        mEditText.setHint(replyHint);
        initReplyActionTools();
    }

    /**
     * Shows the chosen header container and gives the shared background a 12dp rounded fill.
     */
    private void initBg(View view) {
        view.setVisibility(View.VISIBLE);
        mBg.setBackground(getRoundDrawable(12, getResColor(R.color.aj)));
    }

    /**
     * The click target depends on the window type and is resolved in onAuthorIconClick. The image
     * is loaded from the icon URL that was passed in the Intent.
     */
    private void setAuthorIcon() {
        mReplyUserIcon.setOnClickListener(v -> {
            onAuthorIconClick(v);
        });
        YWImageLoader.loadImage(mReplyUserIcon, mAuthorIcon);
    }

    /**
     * Assigned in initIntentValue before any draft read. finish relies on it to save or delete the
     * draft under the same key.
     */
    private String mSaveKey;

    /**
     * Reads from preferences on the IO pool so opening the sheet does not block the UI thread.
     */
    private void setDraftView(String key) {
        ThreadPools.getIoPool().submit(() -> loadDraft(key));
    }

    /**
     * Reads the text, both image URLs, the image meaning and the three meme ids stored under this
     * key. Missing entries come back as "" or 0. The image and meme fields are assigned on the IO
     * thread, and only the text is handed to the UI thread.
     */
    private void loadDraft(String key) {
        final String draft = PreferenceUtils.getString(this, "CHAPTER_COMMENT_DRAFT", key, "");
        mShowImageUrl = PreferenceUtils.getString(this, "CHAPTER_COMMENT_DRAFT_IMAGE_SHOW",
                key, "");
        mPreImageUrl = PreferenceUtils.getString(this, "CHAPTER_COMMENT_DRAFT_IMAGE_DETAIL",
                key, "");
        mImageMeaning = PreferenceUtils.getString(PublishCommentActivity.this,
                "CHAPTER_COMMENT_DRAFT_IMAGE_MEANING", key, "");

        mUGCMemeID = PreferenceUtils.getLong(this, "CHAPTER_COMMENT_DRAFT_MEME_ID",
                key, 0);
        mBigMemeID = PreferenceUtils.getLong(this, "CHAPTER_COMMENT_DRAFT_BIG_MEME_ID",
                key, 0);
        mBigMemeFaceID = PreferenceUtils.getLong(this, "CHAPTER_COMMENT_DRAFT_BIG_MEME_FACE_ID",
                key, 0);

        runOnUiThread(() -> applyDraftContent(draft));
    }

    /**
     * Restores the text through the emoji view so emoji markup is rendered, and puts the cursor at
     * the end. The image preview comes back only when both the show URL and the detail URL are
     * non-empty, and the GIF badge follows the detail URL's extension.
     */
    private void applyDraftContent(String draft) {
        if (!TextUtils.isEmpty(draft)) {
            mQDEmojiView.setEditText(draft);
            mEditText.setSelection(draft.length());
        }

        if (!TextUtils.isEmpty(mShowImageUrl) && !TextUtils.isEmpty(mPreImageUrl)) {
            mImage.setVisibility(View.VISIBLE);
            mClear.setVisibility(View.VISIBLE);
            if (GifUtils.isGifPath(mPreImageUrl)) {
                mGif.setVisibility(View.VISIBLE);
            } else {
                mGif.setVisibility(View.GONE);
            }
            YWImageLoader.loadImage(mImage, mPreImageUrl, R.drawable.a8e, R.drawable.a8e, 0);
        }
    }

    /**
     * Removes all seven draft entries for the key on the IO pool. It is called after a successful
     * send and from finish when the input is empty.
     */
    private void delDraft(String key) {
        ThreadPools.getIoPool().submit(() -> clearDraftKeys(key));
    }

    private void clearDraftKeys(String key) {
        PreferenceUtils.removePref(this, "CHAPTER_COMMENT_DRAFT", key);
        PreferenceUtils.removePref(this, "CHAPTER_COMMENT_DRAFT_IMAGE_SHOW", key);
        PreferenceUtils.removePref(this, "CHAPTER_COMMENT_DRAFT_IMAGE_DETAIL", key);
        PreferenceUtils.removePref(this, "CHAPTER_COMMENT_DRAFT_IMAGE_MEANING", key);
        PreferenceUtils.removePref(this, "CHAPTER_COMMENT_DRAFT_MEME_ID", key);
        PreferenceUtils.removePref(this, "CHAPTER_COMMENT_DRAFT_BIG_MEME_ID", key);
        PreferenceUtils.removePref(this, "CHAPTER_COMMENT_DRAFT_BIG_MEME_FACE_ID", key);
    }

    /**
     * Copies every extra into a field. Missing values fall back to the defaults below, and those
     * defaults shape the UI: share is shown unless told otherwise, review type is 1, and mType is
     * 0.
     */
    private void getIntentValues() {
        Intent intent = getIntent();
        mBookID = intent.getLongExtra(BOOKID, 0);
        mChapterID = intent.getLongExtra(CHAPTERID, 0);
        mParagraphID = intent.getLongExtra(PARAGRAPHID, 0);
        mShowTextStr = intent.getStringExtra(HEADERTEXT);
        if (TextUtils.isEmpty(mShowTextStr)) {
            mShowTextStr = "";
        }
        mBookName = intent.getStringExtra(BOOKNAME);
        mChapterName = intent.getStringExtra(CHAPTERNAME);
        mAuthorName = intent.getStringExtra(AUTHORNAME);
        mQuoteUserId = intent.getLongExtra(QUOTEUSERID, 0);
        mQuoteReviewId = intent.getLongExtra(QUOTEREVIEWID, 0);
        mAuthorIcon = intent.getStringExtra(AUTHORICON);
        mVoiceIcon = intent.getStringExtra(VOICEICON);
        mEsseceType = intent.getIntExtra(ESSECETYPE, -1);
        mFavorType = intent.getIntExtra(FAVORTYPE, -1);
        mDislikeType = intent.getIntExtra(DISLIKETYPE, -1);
        mAudioUrl = intent.getStringExtra(AUDIOURL);
        mAudioTime = intent.getIntExtra(AUDIOTIME, -1);
        mAudioRoleId = intent.getLongExtra(AUDIOROLEID, -1);
        canShowImage = intent.getBooleanExtra(CANSHOWIMAGE, false);
        canShowVoice = intent.getBooleanExtra(CANSHOWVOICE, false);
        // Defaults to true, so the starters that never pass this key still show the share action.
        canShowShare = intent.getBooleanExtra(CANSHOWSHARE, true);
        mRefferTextStr = intent.getStringExtra(REFFERTEXTSTR);
        mUsername = intent.getStringExtra(USERNAME);
        mRefUsername = intent.getStringExtra(REFUSERNAME);
        mRefUserid = intent.getLongExtra(REFUSERID, 0);
        mCreateTime = intent.getLongExtra(CREATETIME, 0);
        mNeedToast = intent.getBooleanExtra(NEEDTOAST, false);
        shareInfoBean = (MyVoiceDetailBean.ReviewListBean.ShareInfoBean) intent.getSerializableExtra(SHAREINFO);
        mCanAuthorForbiddenUserSpeaking = intent.getBooleanExtra(CANAUTHORFORBIDDENUSERSPEAKING, false);
        canSetTop = intent.getBooleanExtra(CAN_SET_TOP, false);
        isTop = intent.getBooleanExtra(IS_TOP, false);
        mAuditInfo = intent.getParcelableExtra(AUDITINFO);
        mReviewType = intent.getIntExtra(REVIEWTYPE, 1);
        mType = intent.getIntExtra(TYPE, 0);
        mShowType = intent.getIntExtra(SHOWTYPE, 0);
        mRoleBookId = intent.getLongExtra(ROLEBOOKID, 0);
        mRoleId = intent.getLongExtra(ROLEID, 0);
    }

    /**
     * Converts dp to px and turns auto radius off, so the corner radius stays fixed instead of
     * following the view's height.
     */
    @NonNull
    private RoundDrawable getRoundDrawable(int dpVal, int color) {
        RoundDrawable drawable = new RoundDrawable();
        drawable.setCornerRadius(DensityUtil.dpToPx(dpVal));
        drawable.setAutoRadius(false);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Handles the header and tool clicks after the base class has handled its own. The tracker
     * call at the end runs for every click, including the cases that stop early with break.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.more: {
                showMoreDialog();
                break;
            }
            case R.id.share:
                // An unaudited review cannot be shared. Its audit toast is shown instead and
                // nothing else happens.
                if (mAuditInfo != null && !mAuditInfo.isAudited()) {
                    QDToast.show(PublishCommentActivity.this, mAuditInfo.getToast(), false);
                    break;
                }
                KeyboardUtil.hideSoftInput(mEditText);
                // A voice reply opens the voice share dialog only when share info was passed.
                // Without it the tap does nothing, and the sheet stays open.
                if (mWindowType == WINDOW_TYPE_REPLY_VOICE) {
                    if (shareInfoBean != null) {
                        VoiceSimpleInfoBean simpleInfoBean = new VoiceSimpleInfoBean(mQuoteReviewId, mBookID, mChapterID,
                                mAudioUrl, mAudioTime, mRefferTextStr, mBookName, mChapterName);
                        ChapterShareHelper.showVoiceShareDialog(this, shareInfoBean, simpleInfoBean);
                    }
                } else {
                    // The last argument is 2 when no referenced user id was given and 10
                    // otherwise. The sheet then closes with the dismiss animation because
                    // finishDisAnim is set.
                    ChapterShareHelper.shareChapterComment(this, mBookID, mChapterID, mBookName, mChapterName, mShowTextStr, mUsername, mAuthorIcon, mRefferTextStr, mQuoteReviewId, mCreateTime, mAuthorName, mRefUserid == 0 ? 2 : 10);
                    finishDisAnim = true;
                    finish();
                }
                break;
            case R.id.dislike:
                // checkLogin starts login and closes the sheet when logged out, so the action is
                // skipped.
                if (checkLogin()) {
                    break;
                }
                dislike();
                break;
            case R.id.favor: {
                if (checkLogin()) {
                    break;
                }
                ChapterCommentApi api = RetrofitManager.getServiceK();
                // Requests 2 when the review is currently favored (1) and 1 otherwise. On success
                // the local state flips the same way. Favoring also clears the dislike icon and
                // sets mDislikeType to 2, which dislike() treats as not disliked because it
                // compares only against 1.
                api.interactComment(mQuoteReviewId, mBookID, mChapterID, mFavorType == 1 ? 2 : 1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new QDBaseObserver<Object>() {
                            @Override
                            protected void onHandleSuccess(Object data) {
                                mFavorType = mFavorType == 1 ? 2 : 1;
                                BaseParam message = new ValueParam(900006);
                                message.setArgs(new Object[]{mQuoteReviewId, mFavorType});
                                postEvent(message);
                                if (mFavorType == 1) {
                                    DrawableTintHelper.setTintedDrawable(PublishCommentActivity.this, mActionFavor, R.drawable.vector_zanhou, R.color.zm);
                                    DrawableTintHelper.setTintedDrawable(PublishCommentActivity.this, mActionDislike, R.drawable.vector_dislike_empty, R.color.a2a);
                                    mDislikeType = 2;
                                } else {
                                    DrawableTintHelper.setTintedDrawable(PublishCommentActivity.this, mActionFavor, R.drawable.vector_zan, R.color.a2a);
                                }
                            }
                        });
                break;
            }
            case R.id.voice: {
                // The first tap hides the voice tip and records that, so the tip's check elsewhere
                // can rely on the stored flag.
                if (PreferenceUtils.getBoolean(this, "voice_first", true)) {
                    mVoiceTip.setVisibility(View.GONE);
                    PreferenceUtils.setBoolean(this, "voice_first", false);
                }
                ValidateActionLimitUtil.ActionLimitParams params = new ValidateActionLimitUtil.ActionLimitParams();
                params.objId = params.bookId = mBookID;
                // Uses limit code 20. On pass it opens the dubbing screen for this paragraph,
                // passing !mNeedToast, and closes this sheet. Denial, all-passed and error each
                // show the returned text.
                ValidateActionLimitUtil.validateActionWithParams(this, 20, params, new ValidateActionLimitUtil.ActionLimitCallback() {
                    @Override
                    public void onPassed(String validateTips, JSONObject jsonObject) {
                        ParagraphDubbingActivity.start(PublishCommentActivity.this, mBookID, mChapterID, mParagraphID, mShowTextStr, !mNeedToast, false);
                        finish();
                    }

                    @Override
                    public void onPermissionDenied(String validateTips, JSONArray unLimitedBooks, JSONObject limitReasonInfo) {
                        showToast(validateTips);
                    }

                    @Override
                    public void onAllPassed(String validateTips, JSONObject limitReasonInfo) {
                        showToast(validateTips);
                    }


                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void onLimitsFailed(String validateTips, JSONArray limitedBooks, JSONObject limitReasonInfo) {
                    }
                });
                break;
            }
            case R.id.image_icon: {
                // The dot is dismissed and stored as seen whatever the later limit check returns.
                checkAuth(getString(R.string.sh));
                PreferenceUtils.setString(this, "720image_dot", "1");
                mDot.setVisibility(View.GONE);
                break;
            }
            case R.id.role_vest:
            case R.id.vestPagView:
                // Request code 11004 is handled in onActivityResult, which reloads the vest head
                // on RESULT_OK.
                VestRoleSelectSheetActivity.startForResult(PublishCommentActivity.this, mBookID, 11004);
                break;
            default:
                break;
        }
        AppClickTracker.trackView(v);
    }


    /**
     * Runs limit check 23 and opens the image-source menu only on pass. All other outcomes are
     * silent, so a blocked user sees nothing.
     */
    private void checkAuth(String msg) {
        ValidateActionLimitUtil.ActionLimitParams params = new ValidateActionLimitUtil.ActionLimitParams();
        params.objId = params.bookId = mBookID;
        ValidateActionLimitUtil.validateActionWithParams(this, 23, params, new ValidateActionLimitUtil.ActionLimitCallback() {
            @Override
            public void onPassed(String validateTips, JSONObject jsonObject) {
                showAddImageOptions();
            }

            @Override
            public void onPermissionDenied(String validateTips, JSONArray unLimitedBooks, JSONObject unLimitedChapters) {
            }

            @Override
            public void onAllPassed(String validateTips, JSONObject unLimitedChapters) {
            }


            @Override
            public void onError(int errorCode, String errorMessage) {
            }

            @Override
            public void onLimitsFailed(String validateTips, JSONArray limitedBooks, JSONObject limitReasonInfo) {
            }
        });
    }


    /**
     * Builds the request parameters for the current window type and posts the comment. It runs
     * only after the limit check in handleSubmit has passed, and the submit button is already
     * disabled at that point.
     */
    private void sendComment() {
        String s = mEditText.getText().toString();
        int isSendToFeed = cbSyncToDynamic.isChecked() ? 1 : 0;
        Map<String, String> params = null;
        switch (mWindowType) {
            case WINDOW_TYPE_PUBLISH_PARAGRAPH_COMMENT:
                // Paragraph comments send type 6 when mType is 1 and 2 otherwise. Only the two
                // publish types pass the feed-sync flag from the checkbox.
                int type = mType == 1 ? 6 : 2;
                //段评
                params = CommentParams.buildParams(
                        mBookID, mChapterID, s, "",
                        mPreImageUrl, 0,
                        mParagraphID, mShowTextStr,
                        type,
                        0,
                        0,
                        0, mShowImageUrl, mImageMeaning, mUGCMemeID, mBigMemeID, mBigMemeFaceID,isSendToFeed);
                break;
            case WINDOW_TYPE_PUBLISH_CHAPTER_COMMENT:
                //章评
                params = CommentParams.buildParams(
                        mBookID, mChapterID, s, "",
                        mPreImageUrl, 0,
                        mParagraphID, mShowTextStr,
                        1,
                        0,
                        0,
                        0, mShowImageUrl, mImageMeaning, mUGCMemeID, mBigMemeID, mBigMemeFaceID,isSendToFeed);
                break;
            case WINDOW_TYPE_REPLY_TEXT:
                // With share shown, the type is 14 for mType 1 and 10 otherwise. With share
                // hidden, it is 13 whatever mType is. For example, canShowShare false and mType 1
                // gives 13.
                int chapterCommentType = canShowShare ? mType == 1 ? 14 : 10 : 13;
                //文本回复
                params = CommentParams.buildParams(
                        mBookID, mChapterID, s, "",
                        mPreImageUrl, 0,
                        mParagraphID, mShowTextStr,
                        chapterCommentType,
                        mQuoteUserId,
                        mQuoteReviewId,
                        0, mShowImageUrl, mImageMeaning, mUGCMemeID, mBigMemeID, mBigMemeFaceID,0);
                break;
            // A voice reply is the only case that sends the quoted audio URL and duration. It uses
            // type 13 and the quoted user and review ids.
            case WINDOW_TYPE_REPLY_VOICE:
                //语音回复
                params = CommentParams.buildParams(
                        mBookID, mChapterID, s, mAudioUrl,
                        mPreImageUrl, mAudioTime,
                        mParagraphID, mShowTextStr,
                        13,
                        mQuoteUserId,
                        mQuoteReviewId,
                        0, mShowImageUrl, mImageMeaning, mUGCMemeID, mBigMemeID, mBigMemeFaceID,0);
                break;
            case WINDOW_TYPE_REPLY_AUTHOR:
                // An author reply sends type 2 with no quoted user or review id, the same as a
                // plain paragraph comment.
                params = CommentParams.buildParams(
                        mBookID, mChapterID, s, "",
                        mPreImageUrl, 0,
                        mParagraphID, mShowTextStr,
                        2,
                        0,
                        0,
                        0, mShowImageUrl, mImageMeaning, mUGCMemeID, mBigMemeID, mBigMemeFaceID,0);
            default:
                break;
        }

        // An unrecognised window type leaves params null, and nothing is sent.
        if (params == null) {
            return;
        }

        ChapterCommentApi api = RetrofitManager.getServiceK();

        // Keeps the text as it was at submit time for the event arguments, because mEditText is
        // cleared on success.
        String finalS = s;
        // Binding to the lifecycle stops the callbacks after the activity is destroyed.
        api.addComment(params)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<NewParagraphAddCommentResultBean>() {
                    // Puts the button back into its sendable state so the user can retry after a
                    // network or server error.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mSubmit.setText(getString(R.string.akq));
                        mSubmit.setEnabled(true);
                        mSubmit.setButtonState(0);
                    }

                    @Override
                    protected void onHandleSuccess(NewParagraphAddCommentResultBean data) {
                        // Only a positive comment id counts as success. Any other value causes no
                        // event, no toast and no close.
                        if (data.getId() > 0) {
                            BaseParam message;
                            // Replies post one event code and all other types post another.
                            // Subscribers read the arguments by position, so the order must not
                            // change. The reply array has 23 entries, adding medal tag, show
                            // position, social type, own role ids and the tag list. The other
                            // array has 17 entries.
                            if (mWindowType == WINDOW_TYPE_REPLY_TEXT || mWindowType == WINDOW_TYPE_REPLY_VOICE) {
                                message = new ValueParam(900013);
                            } else {
                                message = new ValueParam(900001);
                            }
                            // 1 for a chapter comment, 2 for a paragraph comment, 0 for both
                            // replies and an author reply.
                            int commentFrom = 0;
                            if (mWindowType == WINDOW_TYPE_PUBLISH_CHAPTER_COMMENT) {
                                commentFrom = 1;
                            } else if (mWindowType == WINDOW_TYPE_PUBLISH_PARAGRAPH_COMMENT) {
                                commentFrom = 2;
                            }

                            // userInfo may be absent, and then the role ids become 0 and the name
                            // and head image become "" instead of throwing.
                            NewParagraphAddCommentResultBean.UserInfo userInfo = data.getUserInfo();
                            long roleId = userInfo == null ? 0 : userInfo.getRoleId();
                            long roleBookId = userInfo == null ? 0 : userInfo.getRoleBookId();
                            String userName = userInfo == null ? "" : userInfo.getUserName();
                            String headImg = userInfo == null ? "" : userInfo.getUserHeadImage();
                            if (message.getType() == 900013) {
                                int socialUserType = mShowType;
                                long myRoleBookId = mRoleBookId;
                                long myRoleId = mRoleId;
                                String medalTag = userInfo == null ? "" : userInfo.getShowTag();
                                int vPosition = userInfo == null ? 0 : userInfo.getShowType();
                                List<?> userTags = userInfo == null ? null : userInfo.getUserTagList();
                                message.setArgs(new Object[]{data.getId(), mPreImageUrl, mShowImageUrl, finalS,
                                        mQuoteUserId, mUsername, mShowTextStr, mQuoteReviewId,roleId,roleBookId,userName,headImg,commentFrom, mReviewType, medalTag, vPosition,  socialUserType, myRoleId, myRoleBookId,mUGCMemeID,mBigMemeID,mBigMemeFaceID,userTags});
                            } else {
                                message.setArgs(new Object[]{data.getId(), mPreImageUrl, mShowImageUrl, finalS,
                                        mQuoteUserId, mUsername, mShowTextStr, mQuoteReviewId,roleId,roleBookId,userName,headImg,commentFrom, mReviewType,mUGCMemeID,mBigMemeID,mBigMemeFaceID});
                            }
                            postEvent(message);

                            // Clearing the text and images before finish makes finish treat the
                            // input as empty, so it deletes the draft instead of saving the sent
                            // text again. The explicit delDraft covers the same key right away.
                            mEditText.setText("");
                            mPreImageUrl = "";
                            mShowImageUrl = "";
                            delDraft(mSaveKey);
                            // The count refresh uses type 1 for the replies and paragraph comments
                            // and 0 for chapter comments. The paragraph id is narrowed to int for
                            // that call.
                            int type = (mWindowType == WINDOW_TYPE_REPLY_TEXT ||
                                    mWindowType == WINDOW_TYPE_REPLY_VOICE ||
                                    mWindowType == WINDOW_TYPE_REPLY_AUTHOR ||
                                    mWindowType == WINDOW_TYPE_PUBLISH_PARAGRAPH_COMMENT) ? 1 : 0;
                            QDToast.show(PublishCommentActivity.this, getString(R.string.ait), true);
                            CommentLauncher.getInstance().refreshParagraphCount(mChapterID, (int) mParagraphID, type, 0);


                            // When the server returns reach-toast code 1, its message is shown if
                            // it has one, and the vest role and head are reset to 0 and "".
                            if (data.getReachToast() != null && data.getReachToast().getCode() == 1) {
                                if (!TextUtils.isEmpty(data.getReachToast().getMsg())) {
                                    QDToast.show(PublishCommentActivity.this, data.getReachToast().getMsg(), 0);
                                }
                                VestManager.getInstance().setRoleId(0);
                                VestManager.getInstance().setVestHead("");
                            }
                            finish();
                        }

                    }
                });
    }

    /**
     * Requires book, chapter and review ids that are all non-zero. The request goes through
     * BookApi2.loadBookDetail with those ids. On success it posts a removal event carrying the
     * review id, shows the server message, lowers the paragraph count by 1 and closes the sheet.
     * On error it only shows the message.
     */
    private void deleteQuoteReview(DialogInterface dialog, int which) {
        if (mBookID == 0 || mChapterID == 0 || mQuoteReviewId == 0) {
            return;
        }

        BookApi2.loadBookDetail(this, mBookID, mChapterID, mQuoteReviewId, new QDHttpCallbackForData<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json, String message, int errorCode) {
                BaseParam msg = new ValueParam(900002);
                msg.setArgs(new Object[]{mQuoteReviewId});
                postEvent(msg);
                QDToast.show(PublishCommentActivity.this, message, 1);
                CommentLauncher.getInstance().refreshParagraphCount(mChapterID, (int) mParagraphID, 0, -1);
                finish();
            }

            @Override
            public void onError(int code, String errorMessage) {
                QDToast.show(PublishCommentActivity.this, errorMessage, 1);

            }
        });
    }

    //------------头部操作区------------
    private void onAuthorIconClick(View v) {
        // Window types 1 (chapter comment) and 4 (author reply), and paragraph id -10, open the
        // author page for mQuoteUserId. Every other case opens the user page for the same id.
        if (mWindowType == 1 || mWindowType == 4 || mParagraphID == -10L) {
            NavigationHelper.openAuthorHomePage(PublishCommentActivity.this, mQuoteUserId);
        } else {
            NavigationHelper.openUserHomePage(PublishCommentActivity.this, mQuoteUserId);
        }
        AppClickTracker.trackView(v);
    }

    /**
     * Builds all six candidate items, then adds only those the rules allow. For a voice reply, a
     * user who may forbid speaking gets essence, change role and delete. The review's owner gets
     * delete, and everyone else gets report. Other windows add pin when allowed, then delete or
     * report. Each item carries an action id, and the click handler dispatches on that id, not on
     * its position.
     */
    private void showMoreDialog() {
        List<CommonOpListItem> items = new ArrayList<>();
        // The essence item's label depends on whether the review already has essence type 2. The
        // pin label comes from isTop in the same way.
        String title = mEsseceType == 2 ? getResources().getString(R.string.btq) : getResources().getString(R.string.c8h);
        String topText = isTop ? getResources().getString(R.string.btl) : getResources().getString(R.string.db5);
        CommonOpListItem essece = new CommonOpListItem(title);
        essece.action = 1;
        CommonOpListItem changeRole = new CommonOpListItem(getResources().getString(R.string.cv9));
        changeRole.action = 2;
        CommonOpListItem deleteSpeaking = new CommonOpListItem(getResources().getString(R.string.c61));
        deleteSpeaking.color = getResColor(R.color.zm);
        deleteSpeaking.action = 3;
        CommonOpListItem deleteNormal = new CommonOpListItem(getResources().getString(R.string.c5e));
        deleteNormal.color = getResColor(R.color.zm);
        deleteNormal.action = 4;
        CommonOpListItem report = new CommonOpListItem(getResources().getString(R.string.c0f));
        report.action = 5;
        CommonOpListItem top = new CommonOpListItem(topText);
        top.action = 6;

        if (mWindowType == WINDOW_TYPE_REPLY_VOICE) {
            if (mCanAuthorForbiddenUserSpeaking) {
                items.add(essece);
                items.add(changeRole);
                items.add(deleteSpeaking);
            } else if (mQuoteUserId == QDUserManager.getInstance().getUserId()) {
                items.add(deleteNormal);
            } else {
                items.add(report);
            }
        } else {
            if (canSetTop) {
                items.add(top);
            }
            if (mCanAuthorForbiddenUserSpeaking || mQuoteUserId == QDUserManager.getInstance().getUserId()) {
                items.add(deleteNormal);
            } else {
                items.add(report);
            }
        }

        CommonOpListDialog dialog = new CommonOpListDialog(PublishCommentActivity.this);
        dialog.setItems(items);
        dialog.setOnItemClickListener(position -> onMoreActionSelected(items, position));
        dialog.show();
    }

    /**
     * Logged-out users are sent to login. The position check ignores clicks outside the item list
     * before the action id is read.
     */
    private void onMoreActionSelected(List<CommonOpListItem> items, int position) {
        if (isLogin()) {
            if (position > -1 && position < items.size()) {
                int action = items.get(position).action;
                switch (action) {
                    case 1:
                        // Essence needs non-zero review, book and chapter ids, and is refused with
                        // the audit toast for an unaudited review.
                        if (mQuoteReviewId == 0 || mBookID == 0 || mChapterID == 0) {
                            return;
                        }
                        if (mAuditInfo != null && !mAuditInfo.isAudited()) {
                            QDToast.show(this, mAuditInfo.getToast(), false);
                            return;
                        }
                        // Sends 2 when the essence type is 2 and 1 otherwise. Success and error
                        // each show only a toast.
                        RetrofitManager.getServiceK().updateEssence(mQuoteReviewId, mBookID,mChapterID,mEsseceType == 2 ? 2 : 1)
                                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                                .subscribe(new QDBaseObserver() {
                                    @Override
                                    public void onError(Throwable e) {
                                        QDToast.show(PublishCommentActivity.this, e.getMessage(), 1);
                                    }


                                    @Override
                                    protected void onHandleSuccess(Object data) {
                                        QDToast.show(PublishCommentActivity.this, getResources().getString(R.string.c8l), 1);
                                    }
                                });
                        break;
                    case 2:
                        // Shared by the role dialog callbacks below. It holds the returned roles
                        // plus an optional footer entry.
                        List<DubbingRole> voices = new ArrayList<>();
                        RetrofitManager.getServiceK().getRoles(mBookID, mAudioRoleId).compose(RxTransformers.applySchedulers(bindToLifecycle()))
                                .subscribe(new QDBaseObserver() {
                                    @Override
                                    protected void onHandleSuccess(Object data) {
                                        DubbingRoleListWrapper wrapper = (DubbingRoleListWrapper) data;
                                        // A null role list ends the flow without showing the
                                        // dialog. The role matching the current audio role id is
                                        // pre-checked.
                                        ArrayList<DubbingRole> roles = wrapper.getRoleList();
                                        if (roles == null) {
                                            return;
                                        }
                                        for (DubbingRole role : roles) {
                                            if (role.getId() == mAudioRoleId) {
                                                role.setChecked(true);
                                            }
                                        }

                                        voices.addAll(roles);
                                        // With more than 10 roles in total, an empty DubbingRole
                                        // (id 0) is appended as the last row. onActivityResult
                                        // looks for that id-0 row to insert a picked role above
                                        // it.
                                        if (wrapper.getTotalCount() > 10) {
                                            voices.add(new DubbingRole());
                                        }
                                        mChangeRoleDialog = new QDUIBottomSelectRoleListDialog(PublishCommentActivity.this);
                                        mChangeRoleDialog.setRoles(voices);
                                        mChangeRoleDialog.setTitle(getResources().getString(R.string.cv9));
                                        mChangeRoleDialog.setSelectListener((view, role, index) -> onRoleItemClick(voices, view, role, index));
                                        mChangeRoleDialog.show();
                                        mChangeRoleDialog.setFooterClickListener(v -> onAddRoleClick(v));
                                        ChapterCommentApi api = RetrofitManager.getServiceK();
                                        // After the dialog is shown, fetches the roles already in
                                        // use for this chapter and marks them as selected in the
                                        // dialog.
                                        api.getRoleCount(mBookID,mChapterID).compose(RxTransformers.applySchedulers(bindToLifecycle()))
                                                .subscribe(new QDBaseObserver<DubbingRoleListWrapper>() {
                                                    @Override
                                                    protected void onHandleSuccess(DubbingRoleListWrapper wrapper) {
                                                        if (wrapper.getRoleList() != null) {
                                                            if (mChangeRoleDialog != null) {
                                                                mChangeRoleDialog.setSelectedRoles(wrapper.getRoleList());
                                                            }

                                                        }
                                                    }

                                                });

                                    }

                                    // A row with id above 0 is selected unless it would be a new
                                    // sixth role. When 5 or more roles are in use and this id is
                                    // neither 100 nor among them, the limit toast is shown.
                                    // Otherwise only that row is checked and its id is kept for
                                    // the update. The id-0 row opens the full role list with
                                    // request 118.
                                    private void onRoleItemClick(List<DubbingRole> voices, View view, DubbingRole role, int index) {
                                        if (role.getId() > 0) {
                                            if (role.getId() != 100 && mChangeRoleDialog.getSelectedRoles().size() >= 5 && !findRoleInList(mChangeRoleDialog.getSelectedRoles(),role.getId())) {
                                                showToast(getString(R.string.ag9));
                                            } else {
                                                for (int i = 0; i < voices.size(); i++) {
                                                    voices.get(i).setChecked(i == index);
                                                }
                                                mChangeRoleDialog.adapter.notifyDataSetChanged();
                                                mModifyRoleID = role.getId();
                                            }
                                        } else {
                                            ParagraphDubbingRoleActivity.start(PublishCommentActivity.this, mBookID, 118);
                                        }
                                    }


                                    // Role 100 is updated right away. Any other role first
                                    // refreshes the in-use list. With 5 or more in use, the update
                                    // goes ahead only if the chosen id is already among them, for
                                    // example id 7 in {3, 5, 7, 9, 11}, and otherwise the limit
                                    // toast is shown. With fewer than 5 in use it always updates.
                                    private void onAddRoleClick(View view) {
                                        if (mModifyRoleID == 100) {
                                            modifyAudioRole();
                                        }else {
                                            ChapterCommentApi api = RetrofitManager.getServiceK();
                                            api.getRoleCount(mBookID,mChapterID).compose(RxTransformers.applySchedulers(bindToLifecycle()))
                                                    .subscribe(new QDBaseObserver<DubbingRoleListWrapper>() {
                                                        @Override
                                                        protected void onHandleSuccess(DubbingRoleListWrapper wrapper) {
                                                            if (mChangeRoleDialog != null) {
                                                                if (wrapper.getRoleList() != null) {
                                                                    mChangeRoleDialog.setSelectedRoles(wrapper.getRoleList());
                                                                }
                                                                if (mChangeRoleDialog.getSelectedRoles().size()>= 5){
                                                                    if (findRoleInList(mChangeRoleDialog.getSelectedRoles(),mModifyRoleID)){
                                                                        modifyAudioRole();
                                                                        return;
                                                                    }
                                                                    showToast(getString(R.string.ag9));
                                                                }else {
                                                                    modifyAudioRole();
                                                                }
                                                            }
                                                        }
                                                    });
                                        }
                                        AppClickTracker.trackView(view);
                                    }
                                });
                        break;
                    case 3:
                        // Cases 3 and 4 both delete the quoted review after a confirmation. Only
                        // the confirmation message differs.
                        TipDialogHelper.showSimpleTipDialog(this, R.string.c62, (dialog, which) -> {
                            deleteQuoteReview(dialog, which);
                        });
                        break;
                    case 4:
                        TipDialogHelper.showSimpleTipDialog(this, R.string.c5t, (dialog, which) -> {
                            deleteQuoteReview(dialog, which);
                        });
                        break;
                    case 5:
                        // The report type is 700 for a chapter comment, 704 for a text reply and
                        // 703 for every other window.
                        if (mWindowType == WINDOW_TYPE_PUBLISH_CHAPTER_COMMENT) {
                            new ReportH5Util(PublishCommentActivity.this).requestReport(700, mQuoteReviewId, mBookID);
                        } else if (mWindowType == WINDOW_TYPE_REPLY_TEXT) {
                            new ReportH5Util(PublishCommentActivity.this).requestReport(704, mQuoteReviewId, mBookID);
                        } else {
                            new ReportH5Util(PublishCommentActivity.this).requestReport(703, mQuoteReviewId, mBookID);
                        }
                        break;
                    case 6:
                        // Sends 1 to pin when not pinned and 0 to unpin. On success it posts a
                        // refresh event, shows a toast picked from the isTop value as it was
                        // before the request, and logs the click with 2 or 1 for the old state.
                        RetrofitManager.getServiceK().markTopComments(mBookID, mQuoteReviewId, !isTop ? 1 : 0)
                                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                                .subscribe(new QDBaseObserver() {
                                    @Override
                                    public void onError(Throwable e) {
                                        QDToast.show(PublishCommentActivity.this, e.getMessage(), 1);
                                    }


                                    @Override
                                    protected void onHandleSuccess(Object data) {
                                        ValueParam param = new ValueParam(900016);
                                        postEvent(param);
                                        String isTopText = isTop ? getString(R.string.bm2) : getString(R.string.bm1);
                                        showToast(isTopText);
                                        AutoTracker.track(new AutoTrackerItem.Builder()
                                                .setPn("SetCommentTop")
                                                .setPdt("1")
                                                .setPdid(String.valueOf(mBookID))
                                                .setDt("50")
                                                .setDid(String.valueOf(mQuoteReviewId))
                                                .setBtn("top")
                                                .setSpdt("15")
                                                .setSpdid(isTop ? "2" : "1")
                                                .buildClick());
                                    }
                                });
                        break;
                    default:
                        break;
                }
            }
        } else {
            login();
        }
    }

    /**
     * Linear scan that compares role ids. An empty list gives false.
     */
    private boolean findRoleInList(List<DubbingRole> roles, long id) {
        for (DubbingRole role:roles){
            if (role.getId() == id){
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the quoted review id with mModifyRoleID. On success it closes the role dialog if one
     * is open, posts the same refresh event as pinning, and shows a toast. Failures go to the
     * default observer handling.
     */
    private void modifyAudioRole() {
        RetrofitManager.getServiceK().updateCommentsRoleId(mQuoteReviewId, mModifyRoleID, mBookID, mChapterID)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver() {
                    @Override
                    protected void onHandleSuccess(Object data) {
                        if (mChangeRoleDialog != null) {
                            mChangeRoleDialog.dismiss();
                        }
                        ValueParam param = new ValueParam(900016);
                        postEvent(param);
                        showToast(getString(R.string.cv7));
                    }
                });
    }

    /**
     * Sends 0 to undo when the review is currently disliked (1) and 1 otherwise. Only a JSON
     * Result of 0 flips the local state, posts the change and updates the icons. A dislike also
     * resets the favor icon and sets mFavorType to 2. Any other Result shows the server message,
     * and transport errors are ignored.
     */
    private void dislike() {
        BookApi2.sendReward(this, mBookID, mChapterID, mQuoteReviewId,mDislikeType == 1 ? 0 : 1, new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                if (result != null && result.toJsonObject() != null) {
                    String serverMsg = result.toJsonObject().optString("Message");
                    if (result.toJsonObject().optInt("Result", -1) == 0) {
                        mDislikeType = mDislikeType == 1 ? 0 : 1;
                        BaseParam msg = new ValueParam(900007);
                        msg.setArgs(new Object[]{mQuoteReviewId, mDislikeType});
                        postEvent(msg);
                        if (mDislikeType == 1) {
                            DrawableTintHelper.setTintedDrawable(PublishCommentActivity.this, mActionDislike, R.drawable.vector_dislike_full, R.color.a2a);
                            DrawableTintHelper.setTintedDrawable(PublishCommentActivity.this, mActionFavor, R.drawable.vector_unlike, R.color.a2a);
                            mFavorType = 2;
                        } else {
                            DrawableTintHelper.setTintedDrawable(PublishCommentActivity.this, mActionDislike, R.drawable.vector_dislike_empty, R.color.a2a);
                        }

                    } else {
                        QDToast.show(PublishCommentActivity.this, serverMsg, false);
                    }
                }
            }

            @Override
            public void onError(QDHttpResp error) {

            }
        });
    }


    /**
     * Prefixes the content with the user name and a space, then links the name part. For example,
     * name "ab" and content "cd" give "ab cd" with the span over characters 0 to 2.
     */
    private SpannableString drawReplyIcon(String content, String userName) {
        StringBuilder result = new StringBuilder(userName).append(" ").append(content);
        SpannableString spannableString = new SpannableString(result);
        spannableString.setSpan(RichTextLinkFactory.createUserNameSpan(this, userName, true, true), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Binds the four reply tools and draws the dislike and favor icons from the state passed in.
     * Only a value of 1 shows the filled icon. Share is visible only when sharing is allowed and
     * mType is 0.
     */
    private void initReplyActionTools() {
        ImageView moreAction = findViewById(R.id.more);
        mActionShare = findViewById(R.id.share);
        mActionDislike = findViewById(R.id.dislike);
        mActionFavor = findViewById(R.id.favor);
        if (mDislikeType == 1) {
            DrawableTintHelper.setTintedDrawable(this, mActionDislike, R.drawable.vector_dislike_full, R.color.a2a);

        } else {
            DrawableTintHelper.setTintedDrawable(this, mActionDislike, R.drawable.vector_dislike_empty, R.color.a2a);
        }

        if (mFavorType == 1) {
            DrawableTintHelper.setTintedDrawable(this, mActionFavor, R.drawable.vector_zanhou, R.color.zm);
        } else {
            DrawableTintHelper.setTintedDrawable(this, mActionFavor, R.drawable.vector_zan, R.color.a2a);
        }
        moreAction.setOnClickListener(this);
        mActionShare.setOnClickListener(this);
        mActionDislike.setOnClickListener(this);
        mActionFavor.setOnClickListener(this);
        mActionShare.setVisibility(canShowShare && mType == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true after starting login and closing the sheet, so callers can break out without
     * acting.
     */
    private boolean checkLogin() {
        if (!isLogin()) {
            login();
            finish();
            return true;
        }
        return false;
    }

    /**
     * Passes focus changes on to the method-trace hook.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected void handleSubmit() {
        // The button is disabled before the asynchronous check so a second tap cannot submit
        // twice. It is re-enabled when the limit check does not pass here, and on a request error
        // in sendComment.
        mSubmit.setText(getString(R.string.aks));
        mSubmit.setEnabled(false);
        mSubmit.setButtonState(1);
        ValidateActionLimitUtil.ActionLimitParams params = new ValidateActionLimitUtil.ActionLimitParams();
        params.objId = params.bookId = mBookID;
        // Uses the same code 2 limit check as the publish starters, so every submit is checked
        // again whatever check opened the window.
        ValidateActionLimitUtil.validateActionWithParams(this, 2, params, new ValidateActionLimitUtil.ActionLimitCallback() {
            @Override
            public void onPassed(String validateTips, JSONObject jsonObject) {
                sendComment();
            }

            @Override
            public void onPermissionDenied(String validateTips, JSONArray unLimitedBooks, JSONObject unLimitedChapters) {
                showToast(validateTips);
                mSubmit.setText(getString(R.string.akq));
                enableSubmitBtn(true);
            }

            @Override
            public void onAllPassed(String validateTips, JSONObject unLimitedChapters) {
                showToast(validateTips);
                mSubmit.setText(getString(R.string.akq));
                enableSubmitBtn(true);
            }

            @Override
            public void onLimitsFailed(String validateTips, JSONArray limitedBooks, JSONObject limitReasonInfo) {
                mSubmit.setText(getString(R.string.akq));
                enableSubmitBtn(true);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                showToast(errorMessage);
                mSubmit.setText(getString(R.string.akq));
                enableSubmitBtn(true);
            }
        });
    }

    /**
     * Replaces any open source menu with a new one. Item index 0 starts the camera and index 1 the
     * gallery, and onImageSourceSelected relies on that order. setClearWindow(false) is applied to
     * the underlying dialog before it is shown.
     */
    protected void showAddImageOptions() {
        if (mBottomDialog != null && mBottomDialog.isShowing()) {
            mBottomDialog.dismiss();
        }

        mBottomDialog = new CommonOpListDialog(this);
        List<CommonOpListItem> items = new ArrayList<>();
        items.add(new CommonOpListItem(getString(R.string.cet)));
        items.add(new CommonOpListItem(getString(R.string.c4l)));
        mBottomDialog.setItems(items);
        mBottomDialog.setDismissOnClick(true);
        mBottomDialog.setOnItemClickListener(this::onImageSourceSelected);

        StyledAlertDialog alertDialog = mBottomDialog.getBuilder().getDialog();
        if (alertDialog != null) {
            alertDialog.setClearWindow(false);
        }

        mBottomDialog.show();
    }

    private void onImageSourceSelected(int index) {
        if (index == 0) {
            requestImageFromCamera();
        } else if (index == 1) {
            requestImageFromGallery();
        }
    }

    /**
     * Builds a temp path from the current time to the second, ending in an underscore with no
     * extension. Two captures within the same second get the same path.
     */
    @SuppressLint("SimpleDateFormat")
    protected String generateImagePath() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        String imagePath = getInputTempDir() + imageFileName;
        return imagePath;
    }

    /**
     * The path of the shared image folder with an "_input_temp" suffix and a trailing separator,
     * so file names can be appended directly.
     */
    protected String getInputTempDir() {
        return StoragePaths2.getImagePath() + "_input_temp" + File.separator;
    }

    /**
     * The path is stored before the camera starts so onActivityResult can find the file, and it is
     * also kept across recreation by onSaveInstanceState. Request 20 is sent only when permission
     * is held and an app can handle the intent.
     */
    protected void requestImageFromCamera() {
        if (CameraIntentHelper.requestCameraPermission(this, 4, true)) {
            mCurrentPhotoPath = generateImagePath();
            Intent takePictureIntent = CameraIntentHelper.createCameraIntent(this, mCurrentPhotoPath);
            if (takePictureIntent != null && takePictureIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, 20);
            }
        }

    }

    /**
     * Asks the picker for one photo with GIFs allowed. Request 10 returns the paths in
     * SELECTED_PHOTOS.
     */
    protected void requestImageFromGallery() {
        Intent intent = new Intent(PublishCommentActivity.this, PhotoPickerActivity.class);
        intent.putExtra("MAX_COUNT", 1);
        intent.putExtra("SHOW_GIF", true);
        PublishCommentActivity.this.startActivityForResult(intent, 10);
    }

    /**
     * Dispatches on request code: 118 is a role picked from the full role list, 10 is the gallery,
     * 20 is the camera, and 11004 is the vest selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked role is used only while the role dialog exists and has rows.
        if (requestCode == 118 && resultCode == RESULT_OK && data != null && mChangeRoleDialog != null) {
            DubbingRole role = data.getParcelableExtra("role");
            if (mChangeRoleDialog.getRoles() != null && mChangeRoleDialog.getRoles().size() > 0) {
                if (role.getId() != 100 && mChangeRoleDialog.getSelectedRoles().size() >=5 && !findRoleInList(mChangeRoleDialog.getSelectedRoles(), role.getId())) {
                    showToast(getString(R.string.ag9));
                } else {
                    // Checks the matching row if the role is already listed. Otherwise it inserts
                    // the role above the id-0 footer row when there is one, or appends it. The
                    // role is then kept as the one to submit.
                    boolean newly = false;
                    for (DubbingRole r : mChangeRoleDialog.getRoles()) {
                        if (r.getId() == role.getId()) {
                            r.setChecked(true);
                            newly = true;
                        } else {
                            r.setChecked(false);
                        }
                    }
                    if (!newly) {
                        if (mChangeRoleDialog.getRoles().get(mChangeRoleDialog.getRoles().size() - 1).getId() == 0) { //最后一个是添加角色列表项
                            mChangeRoleDialog.getRoles().add(mChangeRoleDialog.getRoles().size() - 1, role);
                        } else {
                            mChangeRoleDialog.getRoles().add(role);
                        }
                    }
                    mModifyRoleID = role.getId();
                    mChangeRoleDialog.adapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 10) {//image select
            // No resultCode check is made here. A null result returns, and a missing path list
            // shows nothing.
            if (data == null) {
                return;
            }

            ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (selectedPhotos != null) {
                showUpLoadingDialog(selectedPhotos);
            }
        } else if (requestCode == 20) { //camera select
            // A successful camera result is uploaded only when a file exists at the stored path.
            if (resultCode != RESULT_OK || mCurrentPhotoPath == null) {
                return;
            }
            File tempFile = new File(mCurrentPhotoPath);
            if (tempFile.exists()) {
                ArrayList<String> imagePathList = new ArrayList<>();
                imagePathList.add(mCurrentPhotoPath);
                showUpLoadingDialog(imagePathList);
            }
        }else if (requestCode == 11004){
            if (resultCode == RESULT_OK){
                updateVest(VestManager.getInstance());
            }
        }

    }

    /**
     * The upload dialog cannot be cancelled, so the user waits for the result, which goes to
     * onImagesUploaded.
     */
    private void showUpLoadingDialog(List<String> list) {
        Dialog uploadDialog = new UpLoadImgDialog(this, list, 4, uploadImageResults -> onImagesUploaded(uploadImageResults));
        uploadDialog.setCancelable(false);
        uploadDialog.show();
    }

    /**
     * A result is applied only when exactly one image URL comes back. The same URL becomes both
     * the preview and the display image, every meme id is cleared because the photo replaces any
     * sticker, and a fixed meaning string is stored.
     */
    private void onImagesUploaded(List<UploadImageResult> uploadImageResults) {
        List<String> imageList = new ArrayList<>(uploadImageResults.size());

        for (UploadImageResult result : uploadImageResults) {
            imageList.add(result.getAccessUrl());
        }
        if (imageList.size() == 1) {
            mPreImageUrl = imageList.get(0);
            mShowImageUrl = mPreImageUrl;
            mUGCMemeID = 0L;
            mBigMemeID = 0L;
            mBigMemeFaceID = 0L;
            mImageMeaning = "图";
            mImage.setVisibility(View.VISIBLE);
            mClear.setVisibility(View.VISIBLE);
            if (GifUtils.isGifPath(mPreImageUrl)) {
                mGif.setVisibility(View.VISIBLE);
            } else {
                mGif.setVisibility(View.GONE);
            }
            YWImageLoader.loadImage(mImage, mPreImageUrl, R.drawable.a8e, R.drawable.a8e, 0);
        }
    }

    /**
     * Bus errors are logged and swallowed, so a failing subscriber does not break the send, delete
     * or toggle flows.
     */
    protected void postEvent(BaseParam handleParam) {
        try {
            BusHolder.getBus().post(handleParam);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Event 207 reloads the sticker panel only when it carries exactly one argument equal to 1.
     * Event 208 always reloads it.
     */
    @Subscribe
    public void handleStickerEvent(TimedParam handleParam) {
        switch (handleParam.getType()) {
            case 207:
                Object[] args = handleParam.getArgs();
                if (args != null && args.length == 1 && (int) args[0] == 1) {
                    mStickerView.reload();
                }
                break;
            case 208:
                mStickerView.reload();
                break;
        }
    }

    /**
     * Keeps the camera target path so a result that arrives after the activity is recreated can
     * still find the file.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
    }

    /**
     * Unregisters before super, pairing with the register in onViewInject, so no bus event reaches
     * the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        BusHolder.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Builds a two-button tip dialog 290dp wide. The left button closes it and ignores any error
     * from dismiss. The right button opens the VIP monthly purchase screen.
     */
    protected void showAuthAlertDialog(String title) {
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);
        builder.setButtonType(1);
        builder.setTitle(getString(R.string.dcm));
        builder.setSubtitle(title);
        builder.setLeftText(getString(R.string.btf));
        builder.setRightText(getString(R.string.b4l));
        builder.setLeftListener((dialog, which) -> {
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }
        });
        builder.setRightListener((dialog, which) -> {
            openVipPay(dialog,which);
        });
        builder.setOnDismissListener((dialogInterface) -> {
        });
        builder.setWidth(DensityUtil.dpToPx(290.0F));
        builder.build().show();
    }

    private void openVipPay(DialogInterface dialog, int which) {
        QDVipMonthPayActivity.start(this,true);
    }

    /**
     * Every close path passes through here. Non-empty input is saved as a draft under mSaveKey,
     * and empty input deletes the draft. The flag set by sharing picks the animated close once and
     * is then reset.
     */
    @Override
    public void finish() {
        if (isInputNotEmpty()) {
            //草稿箱
            if (mEditText != null && mEditText.getText() != null) {
                String draft = mEditText.getText().toString();
                saveDraft(mSaveKey, draft, mShowImageUrl, mPreImageUrl, mImageMeaning, mUGCMemeID, mBigMemeID, mBigMemeFaceID);
            }
        } else {
            delDraft(mSaveKey);
        }
        if (finishDisAnim) {
            finishDisAnim();
            finishDisAnim = false;
        } else {
            super.finish();
        }

    }

    /**
     * Note that the parameter order changes: saveDraftValues takes the text first and the key
     * second, so the two call sites must stay in step.
     */
    private void saveDraft(String key, String input, String showImage, String imagePath, String imageMeaning, long memeId, long bigMemeId, long bigMemeFaceId) {
        ThreadPools.getIoPool().submit(() -> saveDraftValues(input, key, imageMeaning, showImage, imagePath, memeId, bigMemeId, bigMemeFaceId));
    }

    /**
     * Each value is written when non-empty or non-zero and removed otherwise, so loadDraft's
     * defaults of "" and 0 match a removed entry. The two image URLs are removed together only
     * when the show URL is empty and the detail URL is not. In every other case both are written
     * as they are.
     */
    private void saveDraftValues(String draft, String key, String imageMeaning, String showImage, String imagePath, long memeId, long bigMemeId, long bigMemeFaceId) {
        if (TextUtils.isEmpty(draft)) {
            PreferenceUtils.removePref(this, "CHAPTER_COMMENT_DRAFT", key);
        } else {
            PreferenceUtils.setString(this, "CHAPTER_COMMENT_DRAFT", key, draft);
        }

        if (TextUtils.isEmpty(imageMeaning)) {
            PreferenceUtils.removePref(this, "CHAPTER_COMMENT_DRAFT_IMAGE_MEANING", key);
        } else {
            PreferenceUtils.setString(this, "CHAPTER_COMMENT_DRAFT_IMAGE_MEANING", key, imageMeaning);
        }

        if (TextUtils.isEmpty(showImage) && !TextUtils.isEmpty(imagePath)) {
            PreferenceUtils.removePref(this, "CHAPTER_COMMENT_DRAFT_IMAGE_SHOW",
                    key);
            PreferenceUtils.removePref(this, "CHAPTER_COMMENT_DRAFT_IMAGE_DETAIL",
                    key);
        } else {
            PreferenceUtils.setString(this, "CHAPTER_COMMENT_DRAFT_IMAGE_SHOW",
                    key, showImage);
            PreferenceUtils.setString(this, "CHAPTER_COMMENT_DRAFT_IMAGE_DETAIL",
                    key, imagePath);
        }

        if (memeId == 0) {
            PreferenceUtils.removePref(this, "CHAPTER_COMMENT_DRAFT_MEME_ID",
                    key);
        } else {
            PreferenceUtils.setLong(this, "CHAPTER_COMMENT_DRAFT_MEME_ID",
                    key, memeId);
        }

        if (bigMemeId == 0) {
            PreferenceUtils.removePref(this, "CHAPTER_COMMENT_DRAFT_BIG_MEME_ID",
                    key);
        } else {
            PreferenceUtils.setLong(this, "CHAPTER_COMMENT_DRAFT_BIG_MEME_ID",
                    key, bigMemeId);
        }

        if (bigMemeFaceId == 0) {
            PreferenceUtils.removePref(this, "CHAPTER_COMMENT_DRAFT_BIG_MEME_FACE_ID",
                    key);
        } else {
            PreferenceUtils.setLong(this, "CHAPTER_COMMENT_DRAFT_BIG_MEME_FACE_ID",
                    key, bigMemeFaceId);
        }
    }
}
