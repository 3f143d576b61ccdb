/*
 * Hosts the editor for writing and publishing a post to a circle, with rich-text content (images,
 * one video, books, mentions, topics, links, emoji), an optional title, a category and reward
 * settings. Static start methods pack intent extras, and onCreate reads them, builds the views and
 * listeners, then initPresenter either seeds a draft from outside content or asks the presenter
 * for the saved draft, which lands in onGetDraftSuccess. Pickers and search screens report back
 * through onActivityResult, which inserts spans into retContent; counts of inserted items come
 * from the presenter's processHtmlToJSONObject. Back compares mDraftBean with the snapshot
 * mSavedDraftBean to decide whether to save a draft, and submit validates on the UI thread, then
 * counts on a pool thread before calling the presenter's addPost. Category mode is shared state
 * across isTongRen, tongRenIdx and isSubOpen.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.skin.SkinManager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.request.RequestOptions;
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem;
import com.qd.ui.component.modules.imagepreivew.QDUIGalleryActivity;
import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.util.ViewUtils;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.image.BitmapLoader;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.FileUtils2;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCircleCheckBox;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostCategoryBean;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostDraftBean;
import com.jaltelio.QDReader.repository.entity.upload.UploadImageResult;
import com.jaltelio.QDReader.ui.contract.ICirclePostEditContract;
import com.jaltelio.QDReader.ui.contract.PostEditPresenter;
import com.jaltelio.QDReader.ui.dialog.UpLoadImgDialog;
import com.jaltelio.QDReader.ui.dialog.UpLoadVideoDialog;
import com.jaltelio.QDReader.ui.presenter.CirclePostEditPresenter;
import com.jaltelio.QDReader.ui.view.circle.PostCategoryHorizontalView;
import com.jaltelio.QDReader.ui.view.emoji.QDEmojiExView;
import com.jaltelio.QDReader.ui.view.ErrorLoadingView;
import com.jaltelio.QDReader.util.KeyboardUtil;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.richtext.RichEditText;
import com.jaltelio.richtext.RichTextUtil;
import com.jaltelio.richtext.emoji.entry.QDEmoji;
import com.jaltelio.richtext.emoji.manager.EmojiManagerBase;
import com.jaltelio.richtext.emoji.manager.QDEmojiManager;
import com.jaltelio.richtext.imagepreview.ImagePreviewDialog;
import com.jaltelio.richtext.model.BookInfo2;
import com.jaltelio.richtext.model.RichTextBuffer;
import com.jaltelio.richtext.model.VideoInfo;
import com.jaltelio.richtext.span.AsyncImageSpan;
import com.jaltelio.richtext.span.EmojiImageSpan;
import com.jaltelio.richtext.span.ImageMarker;
import com.jaltelio.richtext.span.QDVideoItemSpan;
import com.jaltelio.richtext.span.TaggedImageSpan;
import com.jaltelio.richtext.span.TaggedTextSpan;
import com.jaltelio.richtext.span.VerticalCenterImageSpan;
import com.ixlefen.vodupload.UploadError;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view side of the post-edit contract, the single click listener for every toolbar
 * button, the callback for mHandler (handleMessage returns false, so no message is consumed) and
 * the layout-change listener attached to videoBottomLayout.
 */
public class CirclePostEditActivity extends BaseActivity
        implements ICirclePostEditContract.View, View.OnClickListener,
        Handler.Callback, View.OnLayoutChangeListener {
    /**
     * Request codes for the mention, topic and link search screens; each is matched in
     * onActivityResult together with RESULT_OK.
     */
    protected static final int REQ_TOPIC_SEARCH_CODE = 11;
    protected static final int REQ_LINK_SEARCH_CODE = 12;
    protected static final int REQ_AT_SEARCH_CODE = 10;
    /**
     * mPageType is set to PAGE_TYPE_VIDEO_EDIT when the video overlay opens and back to
     * PAGE_TYPE_NORMAL when it closes.
     */
    protected static final int PAGE_TYPE_NORMAL = 0;
    protected static final int PAGE_TYPE_VIDEO_EDIT = 1;
    protected ImageView viewVideoNew;   //视频红点
    protected FrameLayout videoBottomLayout;  //视屏描述输入框容器
    protected ImageButton ibInsertVideo;   //视屏上传按钮
    protected ImageView videoEditBack;      //视频编辑页面返回（对应普通发帖 返回按钮）
    protected TextView videoEditOverBtn;    //视频编辑页面完成（对应普通发帖 发表）
    protected TextView ibEditTitle;
    private TextView mVideoBottomTotalTxv;
    private TextView mVideoBottomChangeTxv;
    private int shareFromType;
    /**
     * Maps a span status code from retContent to the toolbar button that mirrors it; only key 1
     * (ibBold) is filled, so onSpanChanged gets null for any other status and
     * updateBottomBtnStatus then does nothing.
     */
    protected SparseArray<View> btnViewList = new SparseArray<>();
    /**
     * mCircleId falls back to mQDBookId in getIntentExtra; mPostId is passed unchanged to the
     * reward config screen and to addPost.
     */
    protected long mCircleId, mQDBookId, mChapterId, mPostId;
    private long mBindRoleId;
    protected int mQDBookType;
    protected InputMethodManager mInputManager;
    protected ActivityHandler mHandler;
    protected PostEditPresenter mPresenter;
    protected TextView tbSubmit;
    protected EditText etTitle;
    protected RichEditText retContent;
    protected ImageButton ibInsertPic, ibTopic, ibInsertBook;
    protected ImageButton ibEmoji, ibAt, ibLink, ibBold;
    protected PostDraftBean mDraftBean;
    /**
     * Guards that the chapter from startFromBook is written into the draft's relevant bean only on
     * the first draft load, not again on later loads.
     */
    protected boolean mChapterIdSaved;
    /**
     * The title limit feeds the LengthFilter on etTitle; the content limits are checked in
     * checkInput (upper) and doSubmitAction (lower, against the buffer's start field).
     */
    protected int mTitleMaxLength = 60;
    protected int mContentMaxLength = 5000;
    protected int mContentMinLength = 1;
    /**
     * Book, image and video caps are compared with the buffer's selectedIds size, end field and
     * position field respectively before a picker opens.
     */
    protected int mBookMaxCount = 15;
    protected int mImageMaxCount = 10;
    protected int mVideoMaxCount = 1;
    /**
     * The emoji cap is checked in checkInput; mRewardPostMaxCount is used there as the lowest text
     * count a post of type 5004 may have.
     */
    protected int mImageEmojiMaxCount = 10;
    protected int mRewardPostMaxCount = 500;
    /**
     * The mention, topic and link caps block a new insert only when the current span count is
     * already greater than the cap, so a count equal to the cap still lets one more in.
     */
    protected int mImageAtMaxCount = 99;
    protected int mImageTopicMaxCount = 10;
    protected int mImageLinkMaxCount = 10;
    /**
     * Refreshed from the buffer's selectedIds in openAddBookActivity and read in the book result
     * branch to reject a book that is already in the content.
     */
    protected List<Long> mBookIdTempList;
    /**
     * False until the presenter calls onHasImagePermission; while false, both pickers first ask
     * the presenter for permission instead of opening.
     */
    protected boolean mCanInsertImage;
    protected EmojiManagerBase mRichTextFeatureManager;
    protected View vLayoutStyle;
    protected ErrorLoadingView vLoading;
    /**
     * Filled from startFromContent extras; getStringExtra yields null when an extra is absent, so
     * later code checks with StringUtils2.isBlank or a null test.
     */
    protected String titleFromOutside = "";
    protected String contentFromOutside = "";
    protected String imageUrlFromOutside = "";
    protected QDPopupWindow mCategoryPopupWindow;
    protected PostCategoryHorizontalView vCategoryView, vSubCategoryView;
    protected LinearLayout vSubCategoryViewLayout;
    protected ScrollView video_edit_scrollV;
    /**
     * Y position of the last ACTION_DOWN on retContent; on ACTION_UP a larger move than the slop
     * is treated as a scroll, not a tap.
     */
    protected int mLastY = 0;
    protected ImageView ibReward;
    protected ImageView videoCoverImg;
    protected EditText videoDecTxv;
    protected RelativeLayout videoTop;
    protected ImageView vBack;
    protected QDEmojiExView vQDEmoji;
    /**
     * Copy of the draft taken when it loads; doSaveAction compares the current draft against it to
     * decide whether anything changed.
     */
    protected PostDraftBean mSavedDraftBean;
    private QDCircleCheckBox cbSyncToDynamic;
    protected ImageView mCategoryViewBackImg;
    /**
     * Records which picker asked for permission so onHasImagePermission opens the video picker or
     * the photo picker accordingly.
     */
    private boolean pickVideoNow = false;
    private boolean isTongRen = false;
    /**
     * Index in the draft's category list of the category whose id equals getFansWorkCategoryId;
     * starts at -1 and is only assigned when bindCategoryView finds a match, so it keeps an
     * earlier value otherwise.
     */
    private int tongRenIdx = -1;
    /**
     * isInputAt and isInputTopic mark that the symbol was typed, so the result branch deletes that
     * typed character before inserting; the isDraft flags stop search screens from opening while
     * draft content is loaded into the editor.
     */
    protected boolean isInputAt = false;
    protected boolean isDraftAt = false;
    protected boolean isInputTopic = false;
    protected boolean isDraftTopic = false;
    private View mEmojiNew;
    /**
     * Latest text of the video description field, kept by its watcher and cleared once the video
     * span is inserted.
     */
    private String mVideoDesc;
    private View layoutSyncToDynamic;
    /**
     * True after the user taps the TongRen main category, false after another category or the back
     * arrow; the submit branch uses it to demand a sub-category.
     */
    private boolean isSubOpen = false;
    private boolean fromTongRenTab;
    private boolean forceSub;
    private int mPageType = PAGE_TYPE_NORMAL;
    private String mBindRoleName;
    protected String mChapterName;

    /**
     * The context is cast to BaseActivity for both the result launch and the transition, so a
     * plain Context throws ClassCastException; req of zero or less starts without a result.
     */
    public static void start(Context context, int req, long circleId, long qdBookId, int qdBookType, boolean fromTongRenTab, boolean forceSub) {
        Intent intent = new Intent(context, CirclePostEditActivity.class);
        intent.putExtra("CircleId", circleId);
        intent.putExtra("QDBookId", qdBookId);
        intent.putExtra("QDBookType", qdBookType);
        intent.putExtra("fromTongRenTab", fromTongRenTab);
        intent.putExtra("forceSub", forceSub);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (req > 0) {
            ((BaseActivity) context).startActivityForResult(intent, req);
        } else {
            context.startActivity(intent);
        }
        ((BaseActivity) context).overridePendingTransition(R.anim.z, 0);

    }


    /**
     * Always sets fromTongRenTab and forceSub to true; the chapter id and name are later copied
     * into the draft's relevant bean by onGetDraftSuccess.
     */
    public static void startFromBook(Context context, int req, long circleId, long qdBookId, long qdChapterId, String chapterName, int qdBookType) {
        Intent intent = new Intent(context, CirclePostEditActivity.class);
        intent.putExtra("CircleId", circleId);
        intent.putExtra("QDBookId", qdBookId);
        intent.putExtra("QDChapterId", qdChapterId);
        intent.putExtra("ChapterName", chapterName);
        intent.putExtra("QDBookType", qdBookType);
        intent.putExtra("fromTongRenTab", true);
        intent.putExtra("forceSub", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (req > 0) {
            ((BaseActivity) context).startActivityForResult(intent, req);
        } else {
            context.startActivity(intent);
        }
        ((BaseActivity) context).overridePendingTransition(R.anim.z, 0);

    }

    /**
     * Sets forceSub to true so the sub-category panel opens without a back arrow; the role is
     * merged into the draft's role list by refreshBindRoles.
     */
    public static void startWithBindRole(Context context, int req, long circleId, long qdRoleId, String name, long qdBookId
            , int qdBookType, boolean fromTongRenTab) {
        Intent intent = new Intent(context, CirclePostEditActivity.class);
        intent.putExtra("CircleId", circleId);
        intent.putExtra("QDBookId", qdBookId);
        intent.putExtra("QDBookType", qdBookType);
        intent.putExtra("BindRoleId", qdRoleId);
        intent.putExtra("BindRoleName", name);
        intent.putExtra("fromTongRenTab", fromTongRenTab);
        intent.putExtra("forceSub", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (req > 0) {
            ((BaseActivity) context).startActivityForResult(intent, req);
        } else {
            context.startActivity(intent);
        }
        ((BaseActivity) context).overridePendingTransition(R.anim.z, 0);

    }

    /**
     * corType is stored as a long under RoleOrTopicId; a shareFromType of 28 or 33 makes
     * initPresenter switch the draft to post type 5018 and attach the card and role-or-topic ids.
     */
    public static void startFromContent(Context context, int req, long circleId, long qdBookId,
                                        int qdBookType, long corId, long corType, String title,
                                        String content, String imageUrl, int shareFromType) {

        Intent intent = new Intent(context, CirclePostEditActivity.class);
        intent.putExtra("CircleId", circleId);
        intent.putExtra("QDBookId", qdBookId);
        intent.putExtra("QDBookType", qdBookType);
        intent.putExtra("CardId", corId);
        intent.putExtra("RoleOrTopicId", corType);
        intent.putExtra("Title", title);
        intent.putExtra("Content", content);
        intent.putExtra("ImageUrl", imageUrl);
        intent.putExtra("ShareFromType", shareFromType);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (req > 0) {
            ((BaseActivity) context).startActivityForResult(intent, req);
        } else {
            context.startActivity(intent);
        }
        ((BaseActivity) context).overridePendingTransition(R.anim.z, 0);

    }

    public void setPresenter(PostEditPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Passing false cancels a pending show rather than hiding a visible view; nothing happens
     * before vLoading is created in initView.
     */
    protected void showLoading(boolean isShowLoading) {
        if (vLoading != null) {
            if (isShowLoading) {
                vLoading.showLoading();
            } else {
                vLoading.cancelPendingShow();
            }
        }
    }

    /**
     * Works out the remaining slots from the current content; for example, with the cap of 10
     * images and 3 already inserted, the picker may add 7, and with the video cap of 1 and none
     * inserted, it may add 1.
     */
    @Override
    public void onHasImagePermission() {
        mCanInsertImage = true;
        // 最大可增加图片数
        RichTextBuffer buffer = mPresenter.processHtmlToJSONObject((SpannableStringBuilder) retContent.getEditableText());
        if (pickVideoNow) {
            int videoEnd = buffer.position;
            int monted = mVideoMaxCount - videoEnd;
            NavigationHelper.openVideoPicker(this, monted, mVideoMaxCount, 132);
        } else {
            int imageEnd = buffer.end;
            int monted = mImageMaxCount - imageEnd;

            NavigationHelper.openPhotoPicker(this, monted, mImageMaxCount, true, 105);
        }
    }

    @Override
    public void onNoImagePermission(int qdErrorCode, JSONObject error, String errorMsg) {
        showToast(errorMsg);
    }

    /**
     * The chapter and bound role are written into the draft before the snapshot copy, so they do
     * not count as unsaved changes; the TongRen category switch comes after the copy, so
     * doSaveAction sees it as a difference once there is content.
     */
    @Override
    public void onGetDraftSuccess(PostDraftBean postDraftBean) {
        if (postDraftBean == null) {
            return;
        }
        mDraftBean = postDraftBean;
        if (mChapterId > 0 && !mChapterIdSaved) {
            mDraftBean.getRelevantBean().setrChapterId(mChapterId);
            mDraftBean.getRelevantBean().setrChapterTitle(mChapterName);
            mChapterIdSaved = true;
        }
        if (mBindRoleId > 0) {
            mDraftBean.getRelevantBean().setBingRoleId(mBindRoleId);
            refreshBindRoles();
        }
        mSavedDraftBean = mDraftBean.copy();
        if (isTongRen) {
            mDraftBean.setCategoryId(postDraftBean.getFansWorkCategoryId());
        }
        if (!StringUtils2.isBlank(postDraftBean.getPostTitle())) {
            etTitle.setText(postDraftBean.getPostTitle());
            editTitle(true);
        }
        // Both isDraft flags are raised around loading so that '@' and '#' in saved content do not
        // open search screens, then lowered again whatever the callback did.
        if (!StringUtils2.isBlank(postDraftBean.getPostContent())) {
            isDraftAt = true;
            isDraftTopic = true;
            Spanned spanned = RichTextUtil.buildRichText(retContent, postDraftBean.getPostContent(), null, false);
            vQDEmoji.setEditText(new SpannableStringBuilder(spanned));
            // Puts the cursor after the loaded content and refreshes the submit button, since the
            // loaded text may already make it valid.
            retContent.setSelection(retContent.length());
            updateSubmitBtnStatus();
            isDraftAt = false;
            isDraftTopic = false;
        }

        // The draft's own tab flag decides whether the sub-category panel is bound;
        // bindCategoryViewAndSub may still bind it when bindCategoryView sets isTongRen.
        if (postDraftBean.isFromTongRenTab()) {
            bindCategoryViewAndSub(postDraftBean, true);
        } else {
            bindCategoryViewAndSub(postDraftBean, false);
        }
        bindBottomBtn(postDraftBean);
    }

    /**
     * Prepends the bound role when its id is absent from the comma-separated list; for example,
     * ids "7,9" with role 5 become "5,7,9" and the names get the same prefix, while a blank list
     * becomes just "5".
     */
    private void refreshBindRoles() {
        boolean isExist = false;
        String bindRoleIds = mDraftBean.getRelevantBean().getRolesIds();
        // Splitting any string yields at least one element, so this test always passes and the
        // loop decides alone.
        if (bindRoleIds.split(",").length > 0) {
            for (String rolesId : bindRoleIds.split(",")) {
                if (rolesId.equals(String.valueOf(mBindRoleId))) {
                    isExist = true;
                    break;
                }
            }
        }
        if (!isExist && !StringUtils2.isBlank(bindRoleIds)) {
            mDraftBean.getRelevantBean().setRolesIds(mBindRoleId + "," + mDraftBean.getRelevantBean().getRolesIds());
            mDraftBean.getRelevantBean().setRolesTitle(mBindRoleName + "," + mDraftBean.getRelevantBean().getRolesTitle());
        } else if (!isExist) {
            mDraftBean.getRelevantBean().setRolesIds(String.valueOf(mBindRoleId));
            mDraftBean.getRelevantBean().setRolesTitle(mBindRoleName);
        }
    }

    @Override
    public void onGetDraftError(int qdCode, String errMsg) {

    }

    @Override
    public void onSendSuccess(long postId, String errMsg) {
        // A blank server message falls back to the default success string before the result is set
        // and the page closes.
        showToast(StringUtils2.isBlank(errMsg) ? getString(R.string.ait) : errMsg);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onSendError(int qdCode, String errMsg) {
        // The send button is re-enabled first so the user can retry; code -64006 gets a modal
        // dialog instead of a toast, and codes 401 and -2 also start login.
        activateSendBtn(true, false);
        if (qdCode == -64006) {
            QDUICommonTipDialog.Builder b = new QDUICommonTipDialog.Builder(this);
            b.setButtonType(0);
            b.setOkText(getString(R.string.crz));
            b.setTitle(getString(R.string.re));
            b.setSubtitle(errMsg);
            b.build().show();
        } else {
            showToast(errMsg);
        }
        if (qdCode == 401 || qdCode == -2) {
            login();
        }

    }

    @Override
    public void checkTeenagerMode() {
        if (isTeenagerModeOn()) {
            showTeenagerErrorView("");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without a login the page redirects and finishes; otherwise the order matters: extras
        // before views (initView reads mQDBookType), init before initView (initView posts on
        // mHandler), and initPresenter last because onGetDraftSuccess may run at once and touches
        // the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_post_edit);
        if (!isLogin()) {
            login();
            finish();
        } else {
            getIntentExtra();
            init();
            initView();
            initListener();
            initPresenter();
        }
        // Runs on both branches, so after the login redirect mCircleId is still 0 here.
        Map<String, Object> params = new HashMap<>();
        params.put("mCircleId", String.valueOf(mCircleId));
        configActivityData(this, params);
    }


    /**
     * Every toolbar button shares onClick, which dispatches on the view id; ibReward gets its
     * listener in initView instead.
     */
    protected void initListener() {
        vBack.setOnClickListener(this);
        tbSubmit.setOnClickListener(this);
        ibEmoji.setOnClickListener(this);
        ibInsertVideo.setOnClickListener(this);
        ibInsertPic.setOnClickListener(this);
        ibInsertBook.setOnClickListener(this);
        ibBold.setOnClickListener(this);
        ibAt.setOnClickListener(this);
        ibTopic.setOnClickListener(this);
        ibLink.setOnClickListener(this);
        ibEditTitle.setOnClickListener(this);
        videoEditBack.setOnClickListener(this);
        mCategoryViewBackImg.setOnClickListener(this);

        setTitleEditTextListener();
        setContentEditTextListener();
    }

    protected void init() {
        mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mHandler = new ActivityHandler(this);

    }

    protected void initView() {
        vLoading = new ErrorLoadingView(this, "", false);

        vBack = findViewById(R.id.back);
        tbSubmit = findViewById(R.id.submitBtn);
        // Submit starts disabled and becomes enabled only through updateSubmitBtnStatus once the
        // content has real text.
        enableSubmitBtn(false);
        etTitle = findViewById(R.id.etTitle);
        etTitle.setHint(getString(R.string.th));
        // Drops input that is exactly one newline so Enter cannot break the title; returning null
        // keeps any other input as typed, and the length filter runs first.
        InputFilter titleCurFilter = (source, start, end, dest, dstart, dend) -> {
            if (source != null && source.toString().contentEquals("\n")) {
                return "";
            }
            return null;
        };
        etTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mTitleMaxLength), titleCurFilter});
        etTitle.setVisibility(View.GONE);

        retContent = findViewById(R.id.retContent);
        retContent.setHint(getString(R.string.bsa));
        retContent.setSubscript(false);
        retContent.setHighlight(false);
        retContent.setItalic(false);
        retContent.setCenter(false);
        retContent.setUnderline(false);
        retContent.setStrikethrough(false);
        // Typing '@' or '#' calls onSymbolInput, which opens the mention or topic search.
        retContent.requestFocus();
        ArrayList<String> list = new ArrayList<>();
        list.add("@");
        list.add("#");
        retContent.setKeywords(list, this::onSymbolInput);
        video_edit_scrollV = findViewById(R.id.video_edit_scrollV);
        videoBottomLayout = findViewById(R.id.videoBottomLayout);
        videoBottomLayout.addOnLayoutChangeListener(this);
        videoCoverImg = findViewById(R.id.videoCoverImg);
        videoDecTxv = findViewById(R.id.videoDecTxv);
        videoTop = findViewById(R.id.videoTop);
        mVideoBottomTotalTxv = findViewById(R.id.bottomTotalTxv);

        mVideoBottomChangeTxv = findViewById(R.id.bottomChangeTxv);
        videoEditBack = findViewById(R.id.videoEditBack);
        videoEditOverBtn = findViewById(R.id.videoEditOverBtn);
        ibInsertVideo = findViewById(R.id.ibInsertVideo);
        // The video and picture buttons are hidden for AUDIO and COMIC book types; the video red
        // dot and video tip below are only set up while the video button is visible.
        ibInsertVideo.setVisibility(mQDBookType == QDBookType.AUDIO.getValue() || mQDBookType == QDBookType.COMIC.getValue() ? View.GONE : View.VISIBLE);
        viewVideoNew = findViewById(R.id.viewVideoNew);
        vLayoutStyle = findViewById(R.id.layoutStyle);

        ibEmoji = findViewById(R.id.ibEmoji);
        ibInsertPic = findViewById(R.id.ibInsertPic);
        ibInsertPic.setVisibility(mQDBookType == QDBookType.AUDIO.getValue() || mQDBookType == QDBookType.COMIC.getValue() ? View.GONE : View.VISIBLE);
        ibInsertBook = findViewById(R.id.ibInsertBook);

        ibBold = findViewById(R.id.ibBold);
        DrawableTintHelper.setTintedDrawable(this, ibBold, R.drawable.vector_jiacu, R.color.a28);
        ibAt = findViewById(R.id.ibAt);
        ibTopic = findViewById(R.id.ibTopic);
        ibLink = findViewById(R.id.ibLink);
        ibReward = findViewById(R.id.ibReward);
        ibReward.setOnClickListener(this);
        // Span status 1 from retContent is tied to ibBold so bold state changes recolour that
        // button.
        btnViewList.put(1, ibBold);
        ibEditTitle = findViewById(R.id.ibEditTitle);

        vQDEmoji = findViewById(R.id.emoji_view);
        vQDEmoji.setShowImageEmoji(true);
        vQDEmoji.bindEditText(retContent);
        vQDEmoji.setBackgroundColor(SkinManager2.getColor(R.color.a1u));
        mEmojiNew = findViewById(R.id.viewEmojiNew);
        updateEmojiNewBySetting();
        if (ibInsertVideo.getVisibility() == View.VISIBLE) {
            updateVideoUploadBySetting();
        }

        vCategoryView = (PostCategoryHorizontalView) findViewById(R.id.categoryView);
        vSubCategoryView = (PostCategoryHorizontalView) findViewById(R.id.subCategoryView);
        vSubCategoryViewLayout = findViewById(R.id.subCategoryViewLayout);
        mCategoryViewBackImg = findViewById(R.id.categoryViewBackImg);
        // Main-category taps go to onCategoryChecked and sub-category taps to
        // selectTongRenSubCategory; both rebind the category views.
        vCategoryView.setItemCheckedListener(this::onCategoryChecked);
        vSubCategoryView.setItemCheckedListener((this::selectTongRenSubCategory));
        vCategoryView.setUncheckedColors(R.color.a28, R.color.a27);
        vSubCategoryView.setUncheckedColors(R.color.a28, R.color.a27);

        cbSyncToDynamic = findViewById(R.id.cbSyncToDynamic);
        layoutSyncToDynamic = findViewById(R.id.layoutSyncToDynamic);


        // The link tip is shown once per install; the tools row is scrolled right in a posted task
        // so it runs after layout, when fullScroll can see the measured children.
        showAddLinkPop(getString(R.string.cg3));
        mHandler.post(this::scrollToolsToRight);
    }

    //显示添加链接气泡
    private void showAddLinkPop(String mTipText) {
        if (TextUtils.isEmpty(mTipText)) {
            return;
        }
        // The preference is cleared before the delayed popup runs, so the tip is not offered again
        // even if showing it fails; the 500 ms delay lets the anchor button be laid out.
        boolean isShowAddLink = PreferenceUtils.getBoolean(this, "ADD_LINK", true);
        if (isShowAddLink) {
            PreferenceUtils.setBoolean(this, "ADD_LINK", false);
            mHandler.postDelayed(() -> showLinkTipPop(mTipText), 500);

        }
    }

    //视频气泡提示
    private void showCanUpLoadVideoPop(String mTipText) {
        if (TextUtils.isEmpty(mTipText)) {
            return;
        }
        // Same first-time rule as the link tip, under its own preference key; bindCategoryView
        // calls this on each bind but the key limits it to one showing.
        boolean isShowTip = PreferenceUtils.getBoolean(this, "SettingFirstShowUploadVideo", true);
        if (isShowTip) {
            PreferenceUtils.setBoolean(this, "SettingFirstShowUploadVideo", false);
            mHandler.postDelayed(() -> showVideoTipPop(mTipText), 500);
        }
    }

    //添加链接气泡
    private void showLinkTipPop(String mTipText) {
        // Any exception from building or showing the popup is printed and ignored so the editor
        // keeps working.
        try {
            showPop(ibLink, mTipText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single popup instance shared by the link tip and the video tip; showPop builds it lazily.
     */
    QDUIPopupWindow upLoadVideoTipPop;

    //视频上传气泡提示
    private void showVideoTipPop(String mTipText) {
        try {
            showPop(ibInsertVideo, mTipText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scrollToolsToRight() {
        HorizontalScrollView toolsContainer = findViewById(R.id.toolsContainer);
        toolsContainer.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
    }


    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    @Override
    protected boolean isActivityAlwaysTranslucent() {
        return true;
    }

    /**
     * Plays the page's exit animation on every close, including the finishes inside getIntentExtra
     * and doSaveAction.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.a0);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Book picker result: a book already in the content (per mBookIdTempList from
        // openAddBookActivity) is rejected with a toast.
        if (requestCode == 1029
                && resultCode == 1011) {
            if (data != null) {
                // 书籍ID
                long bookId = data.getLongExtra("BookId", 0);

                if (mBookIdTempList != null && mBookIdTempList.contains(bookId)) {
                    showToast(getString(R.string.apc));
                    return;
                }

                insertBook(data, bookId);
            }
        } else if (requestCode == 105
                && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ArrayList<String> selectedImagePaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
                    showUpLoadingDialog(selectedImagePaths);
                }
            }
        } else if (requestCode == 132
                && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ArrayList<String> selectedImagePaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
                    showUpLoadingVideoDialog(selectedImagePaths);
                }
            }
        } else if (requestCode == REQ_AT_SEARCH_CODE && resultCode == Activity.RESULT_OK) {
            // If '@' was typed, the character before the cursor is removed first; for example,
            // with the cursor at 8 and '@' at 7, range 7..8 is deleted and the mention is inserted
            // in its place.
            String searchKey = data.getStringExtra("userName");
            long userId = data.getLongExtra("userID", 0L);
            if (!TextUtils.isEmpty(searchKey)) {
                int editSelection = retContent.getSelectionStart();
                Editable editable = retContent.getText();
                int i = editSelection - 1;
                if (i >= 0 && isInputAt) {
                    editable.delete(i, editSelection);
                    isInputAt = false;
                }
                retContent.insertMention(searchKey, userId);
            }
        } else if (requestCode == REQ_TOPIC_SEARCH_CODE && resultCode == Activity.RESULT_OK) {
            // Same replace-the-typed-symbol step for '#', then the keyboard is hidden.
            String topicName = data.getStringExtra("TopicName");
            long topicId = data.getLongExtra("TopicId", 0);
            if (!TextUtils.isEmpty(topicName)) {
                int editSelection = retContent.getSelectionStart();
                Editable editable = retContent.getText();
                int i = editSelection - 1;
                if (i >= 0 && isInputTopic) {
                    editable.delete(i, editSelection);
                    isInputTopic = false;
                }
                retContent.insertTopic(topicName, topicId);
            }
            KeyboardUtil.hideKeyboard(retContent, this);
        } else if (requestCode == REQ_LINK_SEARCH_CODE && resultCode == Activity.RESULT_OK) {
            String linkName = data.getStringExtra("LinkName");
            long linkId = data.getLongExtra("LinkId", 0);
            String linkUrl = data.getStringExtra("LinkUrl");
            if (!TextUtils.isEmpty(linkName)) {
                retContent.insertLink(linkName, linkId, linkUrl);
            }
        } else if (requestCode == 9006 && resultCode == Activity.RESULT_OK && data != null) {
            getDraftBean().setPostType(data.getIntExtra("subType", 0));
            getDraftBean().setRewardContent(data.getStringExtra("donateContent"));
            bindBottomBtn(getDraftBean());
        } else if (requestCode == 9008 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                PostDraftBean.RelevantBean relevantBean = data.getParcelableExtra("relevantbean");
                mDraftBean.setRelevantBean(relevantBean);
                if (checkInput()) {
                    hideSoftInput();
                    doSubmitAction();
                }
            }
        } else if (requestCode == 9008 && resultCode == 1000) {
            if (data != null) {
                PostDraftBean.RelevantBean relevantBean = data.getParcelableExtra("relevantbean");
                mDraftBean.setRelevantBean(relevantBean);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Rapid or null clicks are still reported to the click tracker before returning, like the
        // normal path at the end.
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackView(v);
            return;
        }
        if (null == v) {
            AppClickTracker.trackView(v);
            return;
        }

        switch (v.getId()) {
            case R.id.back:
                doSaveAction();
                break;
            case R.id.submitBtn:
                // Three submit paths: TongRen category with a sub-category chosen opens the
                // relevant-info screen with image and video counts (submission continues in result
                // 9008); TongRen category or open sub panel without a sub-category shows a toast;
                // otherwise checkInput gates submission.
                if (tongRenIdx >= 0 && mDraftBean.getCategoryId() == mDraftBean.getFansWorkCategoryId() && mDraftBean.getSubTongRenCategoryId() > 0) {
                    Intent intent = new Intent(this, CirclePostRelevantActivity.class);
                    if (mDraftBean.getRelevantBean().getQdBookId() == 0) {
                        mDraftBean.getRelevantBean().setQdBookId(mQDBookId);
                    }
                    mDraftBean.getRelevantBean().setFansWorkUrl(mDraftBean.getFansWorkUrl());
                    mDraftBean.getRelevantBean().setHelpActionrUrl(mDraftBean.getHelpActionrUrl());
                    intent.putExtra("relevantbean", mDraftBean.getRelevantBean());
                    RichTextBuffer richTextBuffer = mPresenter.processHtmlToJSONObject(retContent.getEditableText());
                    int imgCount = richTextBuffer.end;
                    int videoCount = richTextBuffer.position;
                    intent.putExtra("imageCount", imgCount);
                    intent.putExtra("videoCount", videoCount);
                    startActivityForResult(intent, 9008);
                } else if (tongRenIdx >= 0 && (mDraftBean.getCategoryId() == mDraftBean.getFansWorkCategoryId() || isSubOpen) && mDraftBean.getSubTongRenCategoryId() == 0) {
                    showToast(getString(R.string.a49));
                } else if (checkInput()) {
                    hideSoftInput();
                    doSubmitAction();
                }
                break;
            case R.id.ibEmoji:
                // Setting the guide key to "0" clears the emoji red dot for good; the button's tag
                // records whether the panel is open.
                QDConfig.getInstance().SetSetting("SettingFirstWatchImageEmoji", "0");
                mEmojiNew.setVisibility(View.GONE);//切换文字和表情
                handleEmojiView(v.getTag());
                break;
            case R.id.ibInsertVideo:
                QDConfig.getInstance().SetSetting("SettingFirstWatchVideoUpload", "0");
                viewVideoNew.setVisibility(View.GONE);
                openVideoPickerActivity();
                break;
            case R.id.ibInsertPic:
                openPhotoPickerActivity();
                break;
            case R.id.ibInsertBook:
                openAddBookActivity();
                break;
            case R.id.ibBold:
                updateBoldStatus();
                break;
            case R.id.ibAt:
                // Clearing isInputAt means the result branch inserts the mention without deleting
                // a typed '@'.
                if (checkAtCount()) {
                    isInputAt = false;
                    getAtResult();
                }
                break;
            case R.id.ibTopic:
                if (checkTopicCount()) {
                    isInputTopic = false;
                    TopicSearchSheetActivity.start(this);

                    AutoTracker.track(new AutoTrackerItem.Builder()
                            .setPn("CirclePostEditActivity")
                            .setBtn("insertTopicIv")
                            .buildClick());
                }
                break;
            case R.id.ibLink:
                if (checkLinkCount()) {
                    // Current link ids are passed so the link sheet knows which links are already
                    // present.
                    AddLinkSheetActivity.start(this, getSelectedLinkIDs());
                    AutoTracker.track(new AutoTrackerItem.Builder()
                            .setPn("CirclePostEditActivity")
                            .setPdt("24")
                            .setPdid(mCircleId + "")
                            .setBtn("insertLinkIv")
                            .buildClick());
                }
                break;
            case R.id.ibReward:
                openRewardConfigActivity();
                break;
            case R.id.ibEditTitle:
                // The title editor toggles on the button's selected state, which getTitleInput
                // also reads.
                boolean selected = ibEditTitle.isSelected();
                editTitle(!selected);
                break;
            case R.id.videoEditBack:
                hideVideoEditLayout();
                break;
            case R.id.categoryViewBackImg:
                // Leaving the sub panel clears isSubOpen so submit no longer demands a
                // sub-category.
                isSubOpen = false;
                showMainCategoryView();
                break;
        }

        AppClickTracker.trackView(v);
    }

    private void showSubCategoryView() {
        vSubCategoryViewLayout.setVisibility(View.VISIBLE);
        // The main view is made INVISIBLE, not GONE, so its space is kept while the sub layout is
        // shown over it.
        vCategoryView.setVisibility(View.INVISIBLE);
    }

    private void showMainCategoryView() {
        vSubCategoryViewLayout.setVisibility(View.GONE);
        vCategoryView.setVisibility(View.VISIBLE);
    }

    private void onSymbolInput(String searchKey) {
        if (searchKey.equals("@")) {
            isInputAt = true;
            if (!isDraftAt) {
                getAtResult();
            } else {
                isDraftAt = false;
            }
        } else if (searchKey.equals("#")) {
            // The topic cap here is a literal 10 checked with RichTextUtil.countTopics; at or
            // above it a toast appears and isInputTopic stays unset.
            int topicSize = RichTextUtil.countTopics(retContent.getText());
            if (topicSize >= 10) {
                QDToast.showAtCenter(this, getString(R.string.ddx), "", false);
            } else {
                isInputTopic = true;
                if (!isDraftTopic) {
                    TopicSearchSheetActivity.start(this);
                } else {
                    isDraftTopic = false;
                }
            }
        }
    }

    private void getAtResult() {
        Intent intent = new Intent(this, CircleATSearchActivity.class);
        startActivityForResult(intent, REQ_AT_SEARCH_CODE);
        this.overridePendingTransition(R.anim.bx, 0);
    }

    /**
     * Tapping the TongRen category opens the sub panel, clears its red dot and the first-click
     * preference, and records the pre-click id without changing categoryId; any other category
     * clears the sub and pre-click ids and becomes the draft's category.
     */
    private void onCategoryChecked(long mainCategoryId, int position) {
        boolean isTongRen = isTongRenTag(getDraftBean().getPostCategoryList().get(position));
        if (isTongRen) {
            isSubOpen = true;
            getDraftBean().getPostCategoryList().get(position).setRedDot(false);
            getDraftBean().setLocalPreClickCategoryId(mainCategoryId);
            PreferenceUtils.setBoolean(this, "SettingFirstClickPostTongRen", false);
            bindCategoryViewAndSub(getDraftBean(), isTongRen);
        } else {
            isSubOpen = false;
            getDraftBean().setSubTongRenCategoryId(0);
            getDraftBean().setLocalPreClickCategoryId(0);
            getDraftBean().setCategoryId(mainCategoryId);
            bindCategoryViewAndSub(getDraftBean(), isTongRen);

        }
    }

    /**
     * The id passed is the sub-category's; the draft's category is then set to the fans-work
     * category so submit takes the relevant-info path.
     */
    private void selectTongRenSubCategory(long mainCategoryId, int position) {
        isTongRen = true;
        tbSubmit.setText(getString(R.string.bhs));
        getDraftBean().setSubTongRenCategoryId(mainCategoryId);
        getDraftBean().setCategoryId(getDraftBean().getFansWorkCategoryId());
        bindCategoryViewAndSub(getDraftBean(), true);
    }

    /**
     * A category counts as TongRen only when its id equals the draft's getFansWorkCategoryId; null
     * beans never match.
     */
    private boolean isTongRenTag(PostCategoryBean bean) {
        if (bean != null && bean.getId() == getDraftBean().getFansWorkCategoryId()) {
            return true;
        }
        return false;
    }


    protected void bindBottomBtn(PostDraftBean postDraftBean) {
        if (postDraftBean != null) {
            // Post types 5005 and 5004 are treated as timer posts and get the highlighted icon;
            // the button shows when donating is enabled or for those types, and a null draft hides
            // it.
            boolean isTimerPost = postDraftBean.getPostType() == 5005
                    || postDraftBean.getPostType() == 5004;
            if (isTimerPost) {
                DrawableTintHelper.setTintedDrawable(this, ibReward, R.drawable.vector_shanghou, R.color.zm);
            } else {
                DrawableTintHelper.setTintedDrawable(this, ibReward, R.drawable.vector_shang, R.color.a28);
            }
            ibReward.setVisibility(postDraftBean.isEnableDonate() || isTimerPost ? View.VISIBLE : View.GONE);
        } else {
            ibReward.setVisibility(View.GONE);
        }
    }

    protected boolean bindCategoryView(PostDraftBean postDraftBean) {
        // Returns true only when the draft has a non-empty category list; otherwise the category
        // row is hidden and false is returned.
        if (postDraftBean != null && postDraftBean.getPostCategoryList() != null && postDraftBean.getPostCategoryList().size() > 0) {
            vCategoryView.setVisibility(View.VISIBLE);
            for (int i = 0; i < postDraftBean.getPostCategoryList().size(); i++) {
                if (isTongRenTag(postDraftBean.getPostCategoryList().get(i))) {
                    tongRenIdx = i;
                    break;
                }
            }
            // The red dot on the TongRen category shows until the first click clears the
            // preference in onCategoryChecked.
            if (tongRenIdx >= 0 && PreferenceUtils.getBoolean(this, "SettingFirstClickPostTongRen", true)) {
                postDraftBean.getPostCategoryList().get(tongRenIdx).setRedDot(true);
            }
            vCategoryView.setCategoriesWithSub(postDraftBean.getPostCategoryList(), postDraftBean.getCategoryId(), postDraftBean.getLocalPreClickCategoryId(),
                    true, postDraftBean.getSubTongRenCategoryId(), postDraftBean.getFansWorkCategoryId());
            // Whenever the draft's category is the fans-work category the TongRen label and
            // isTongRen are set, with or without a sub-category; any other category restores the
            // normal label and clears isTongRen.
            if (tongRenIdx >= 0 && postDraftBean.getCategoryId() == postDraftBean.getFansWorkCategoryId() && postDraftBean.getSubTongRenCategoryId() > 0) {
                tbSubmit.setText(getString(R.string.bhs));
                isTongRen = true;
            } else if (tongRenIdx >= 0 && postDraftBean.getCategoryId() == postDraftBean.getFansWorkCategoryId() && postDraftBean.getSubTongRenCategoryId() == 0) {
                tbSubmit.setText(getString(R.string.bhs));
                isTongRen = true;
            } else {
                tbSubmit.setText(getString(R.string.ail));
                isTongRen = false;
            }
            if (ibInsertVideo.getVisibility() == View.VISIBLE) {
                showCanUpLoadVideoPop(getString(R.string.yd));
            }
            return true;
        } else {
            vCategoryView.setVisibility(View.GONE);
        }
        return false;
    }

    protected boolean bindTongRenSubCategoryView(PostDraftBean postDraftBean) {
        // With forceSub the back arrow is hidden and the list indented 16 dp; otherwise the arrow
        // is shown and the margin is 0, letting the user return to the main categories.
        if (postDraftBean != null && postDraftBean.getPostCategoryList() != null && postDraftBean.getPostCategoryList().size() > 0) {
            showSubCategoryView();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vSubCategoryView.getLayoutParams();
            if (forceSub) {
                mCategoryViewBackImg.setVisibility(View.GONE);
                params.leftMargin = DensityUtil.dpToPx(16);
            } else {
                mCategoryViewBackImg.setVisibility(View.VISIBLE);
                params.leftMargin = DensityUtil.dpToPx(0);
            }
            vSubCategoryView.setLayoutParams(params);
            int fansWorkIdx = -1;
            for (int i = 0; i < postDraftBean.getPostCategoryList().size(); i++) {
                if (isTongRenTag(postDraftBean.getPostCategoryList().get(i))) {
                    fansWorkIdx = i;
                    break;
                }
            }
            if (fansWorkIdx >= 0) {
                PostCategoryBean fansWorkCategory = postDraftBean.getPostCategoryList().get(fansWorkIdx);
                if (fansWorkCategory != null) {
                    // The sub list is copied into a new list before binding, and the current sub
                    // id is passed so it appears checked.
                    vSubCategoryView.setCategoriesWithDefault(new ArrayList<>(fansWorkCategory.getSubCategoryList()), postDraftBean.getSubTongRenCategoryId()
                            , false, fansWorkCategory);

                    return true;
                }
            }
        }
        // Reached when there is no list or no fans-work category, so the main row is shown again
        // and false returned.
        showMainCategoryView();
        return false;
    }

    private void bindCategoryViewOnly(PostDraftBean postDraftBean) {
        bindCategoryView(postDraftBean);
    }

    /**
     * bindCategoryView runs first because it refreshes isTongRen from the draft, which then
     * decides together with the caller's flag whether the sub panel is bound.
     */
    private void bindCategoryViewAndSub(PostDraftBean postDraftBean, boolean isShowSub) {
        bindCategoryView(postDraftBean);
        if (isTongRen || isShowSub) {
            bindTongRenSubCategoryView(postDraftBean);
        }
    }

    private boolean checkAtCount() {
        // Mentions are counted as VerticalCenterImageSpan spans in the content.
        if (retContent.getEditableText().getSpans(0, retContent.length(), VerticalCenterImageSpan.class).length > mImageAtMaxCount) {
            QDToast.show(this, R.string.bbk, 1);
            return false;
        }
        return true;
    }

    private boolean checkTopicCount() {
        // Topics are counted as TaggedTextSpan spans; links below are counted as TaggedImageSpan
        // spans.
        if (retContent.getEditableText().getSpans(0, retContent.length(), TaggedTextSpan.class).length > mImageTopicMaxCount) {
            QDToast.show(this, "最多包含" + mImageTopicMaxCount + "个话题", 1);
            return false;
        }
        return true;
    }

    private boolean checkLinkCount() {
        if (retContent.getEditableText().getSpans(0, retContent.length(), TaggedImageSpan.class).length > mImageLinkMaxCount) {
            QDToast.show(this, "最多包含" + mImageLinkMaxCount + "个活动", 1);
            return false;
        }
        return true;
    }

    protected boolean doSaveAction() {
        // Decides between saving the draft and closing; it returns true after asking the presenter
        // to save and false when it just finishes.
        boolean isSave = false;
        String title = getTitleInput();
        RichTextBuffer richTextBuffer = mPresenter.processHtmlToJSONObject(retContent.getEditableText());
        String content;
        long textCount = 0;
        boolean isShowSaveToast = false;
        if (richTextBuffer != null) {
            JSONArray entries = richTextBuffer.entries;
            content = entries.toString();
            // textCount is the length of the JSON text, not of visible text; "[]" (no entries)
            // leaves it at 0, which turns off the category, sub, type and reward comparisons
            // below.
            if (!StringUtils2.isBlank(content) && !"[]".equals(content)) {
                textCount = content.length();
            }
            if (mSavedDraftBean == null) {
                mSavedDraftBean = PostDraftBean.getDefaultConfig();
            }

            // A changed title always forces a save, but the toast is only wanted when the new
            // title is non-empty.
            if (!title.equals(mSavedDraftBean.getPostTitle())) {
                isShowSaveToast = title.length() > 0;
                isSave = true;
            }
            String saveContent = "[]";
            if (content != null) {
                // A blank saved content is compared as "[]", so an empty editor with an empty
                // draft counts as unchanged.
                saveContent = !StringUtils2.isBlank(mSavedDraftBean.getPostContent()) ? mSavedDraftBean.getPostContent() : saveContent;
                if (!content.equals(saveContent)) {
                    isShowSaveToast = isShowSaveToast ? true : entries.length() > 0;
                    isSave = true;
                }
            }
            if (textCount > 0 && getDraftBean().getCategoryId() != mSavedDraftBean.getCategoryId()) {
                isShowSaveToast = true;
                isSave = true;
            }
            if (textCount > 0 && getDraftBean().getSubTongRenCategoryId() != mSavedDraftBean.getSubTongRenCategoryId()) {
                isShowSaveToast = true;
                isSave = true;
            }
            if (textCount > 0 && getDraftBean().getPostType() != mSavedDraftBean.getPostType()) {
                isShowSaveToast = true;
                isSave = true;
            }
            if (textCount > 0 && !getDraftBean().getRewardContent().equals(mSavedDraftBean.getRewardContent())) {
                isShowSaveToast = true;
                isSave = true;
            }
            if (isSave) {
                if (isShowSaveToast) {
                    showToast(getString(R.string.cy_));
                }
                // The title and JSON content are written into the live draft before the presenter
                // saves it under this circle.
                getDraftBean().setPostTitle(title);
                getDraftBean().setPostContent(content);
                mPresenter.savePostDraft(mCircleId, getDraftBean(), true);
                return true;
            } else {
                finish();
                return false;
            }
        } else {
            finish();
        }

        return false;
    }

    private void doSubmitAction() {
        // Title and checkbox state are read here on the UI thread; the content walk and count
        // checks then run on a pool thread, posting any toast back through mHandler.
        if (!NetworkUtils2.isNetworkAvailable()) {
            showToast(ErrorCode.getResultMessage(-10004));
            return;
        }
        String title = getTitleInput();
        boolean syncToDynamic = cbSyncToDynamic != null && cbSyncToDynamic.isChecked();
        QDThreadPool.getInstance(0).submit(() -> {
            RichTextBuffer richTextBuffer = mPresenter.processHtmlToJSONObject(retContent.getEditableText());
            if (richTextBuffer != null) {
                String content = richTextBuffer.entries.toString();
                // The buffer's start field is treated as the text count and end as the image
                // count; fewer than 1 character or more than 10 images stops the send.
                int textCount = richTextBuffer.start;
                Logger.e("textCount ", "" + textCount);
                if (textCount < mContentMinLength) {
                    mHandler.post(() -> showToast(getResources().getString(R.string.bqf)));
                    return;
                }
                int imgCount = richTextBuffer.end;
                Logger.e("picCount ", "" + imgCount);
                if (imgCount > mImageMaxCount) {
                    mHandler.post(() -> showToast(String.format(getResources().getString(R.string.cm5), mImageMaxCount)));
                    return;
                }
                createPost(title, content, syncToDynamic);
            }
        });
    }

    private void createPost(String title, String content, boolean syncToDynamic) {
        // Called from the pool thread, so keyboard and button changes are pushed to the UI thread
        // while addPost is called directly.
        runOnUiThread(() -> {
            hideSoftInput();
            activateSendBtn(false, true);
        });
        // Content counts as changed when there was no outside content or it differs from what is
        // sent now.
        boolean isContentChanged = contentFromOutside == null || !contentFromOutside.equals(content);
        mPresenter.addPost(mCircleId, mPostId, title, content, getDraftBean(), isContentChanged, isTongRen, syncToDynamic);
    }

    private String getTitleInput() {
        // The title only counts while the title editor is toggled on; text left in a hidden title
        // field is ignored.
        if (ibEditTitle.isSelected()) {
            return etTitle.getText() != null ? etTitle.getText().toString() : "";
        }
        return "";
    }

    private boolean checkInput() {
        ImageMarker[] contentImages = retContent.getEditableText().getSpans(0, retContent.length(), ImageMarker.class);
        // Spaces and newlines are removed and each [fn=digits] becomes one character, then 3 is
        // subtracted per ImageMarker span; for example, "ab cd\n[fn=12]" becomes "abcd-", length
        // 5, and with no images textCount is 5.
        String content = retContent.getText().toString().replace(" ", "").replace("\n", "")
                .replaceAll("\\[fn=(\\d+)\\]", "-");
        int textCount = content.length() - contentImages.length * 3;
        if (textCount > mContentMaxLength) {
            showToast(getResources().getString(R.string.de0, mContentMaxLength));
            return false;
        }
        // After trimming and removing emoji placeholders, nothing left means the post has no real
        // text.
        content = content.trim();
        content = content.replace(RichTextUtil.placeholderEmoji, "");
        if (content.length() == 0) {
            showToast(getResources().getString(R.string.bqf));
            return false;
        }
        //检查表情达上限
        EmojiImageSpan[] emojiSpans = retContent.getEditableText().getSpans(0, retContent.length(), EmojiImageSpan.class);
        if (emojiSpans != null && emojiSpans.length > mImageEmojiMaxCount) {
            showToast(getResources().getString(R.string.cfs));
            return false;
        }
        // A type 5004 post needs at least mRewardPostMaxCount characters; the toast reports the
        // current count.
        if (getDraftBean().getPostType() == 5004 && textCount < mRewardPostMaxCount) {
            showToast(getResources().getString(R.string.de1, textCount));
            return false;
        }
        return true;
    }

    /**
     * Active shows the normal label and colour and allows clicks; inactive greys it out, blocks
     * clicks, and with clickToSend shows the in-progress label.
     */
    private void activateSendBtn(boolean isActivate, boolean clickToSend) {
        if (tbSubmit != null) {
            if (isActivate) {
                tbSubmit.setTextColor(SkinManager2.getColor(R.color.a1k));
                tbSubmit.setText(getString(R.string.ail));
                tbSubmit.setClickable(true);
            } else {
                tbSubmit.setTextColor(SkinManager2.getColor(R.color.ej));
                tbSubmit.setText(clickToSend ? getString(R.string.aih) : getString(R.string.ail));
                tbSubmit.setClickable(false);
            }
        }
    }

    /**
     * Only the colour changes with isActivate; the label and clickability stay the same, so the
     * done click handler does the description checks itself.
     */
    private void activateVideoEditDoneBtn(boolean isActivate) {
        if (videoEditOverBtn != null) {
            if (isActivate) {
                videoEditOverBtn.setTextColor(SkinManager2.getColor(R.color.zm));
                videoEditOverBtn.setText(getString(R.string.cp2));
                videoEditOverBtn.setClickable(true);
            } else {
                videoEditOverBtn.setTextColor(SkinManager2.getColor(R.color.a25));
                videoEditOverBtn.setText(getString(R.string.cp2));
                videoEditOverBtn.setClickable(true);
            }
        }
    }


    protected void getIntentExtra() {
        Intent intent = getIntent();
        if (null != intent) {
            mCircleId = intent.getLongExtra("CircleId", 0);
            mQDBookId = intent.getLongExtra("QDBookId", 0);
            mQDBookType = intent.getIntExtra("QDBookType", QDBookType.TEXT.getValue());
            // These getStringExtra calls give null when the extra is absent, which initPresenter
            // and createPost allow for.
            titleFromOutside = intent.getStringExtra("Title");
            contentFromOutside = intent.getStringExtra("Content");
            fromTongRenTab = intent.getBooleanExtra("fromTongRenTab", false);
            mChapterId = intent.getLongExtra("QDChapterId", 0);
            mChapterName = intent.getStringExtra("ChapterName");
            mBindRoleId = intent.getLongExtra("BindRoleId", 0);
            mBindRoleName = intent.getStringExtra("BindRoleName");
            forceSub = intent.getBooleanExtra("forceSub", false);
            imageUrlFromOutside = intent.getStringExtra("ImageUrl");
            shareFromType = intent.getIntExtra("ShareFromType", 0);
        }
        // A missing circle id falls back to the book id; if both are 0 or less the page finishes,
        // though onCreate still runs the rest of its setup.
        if (mCircleId <= 0) {
            mCircleId = mQDBookId;
        }

        if (mCircleId <= 0) {
            finish();
        }
    }

    protected void initPresenter() {
        mPresenter = new CirclePostEditPresenter(this, this);
        PostDraftBean draftBean = PostDraftBean.getDefaultConfig();
        // Share types 28 and 33 turn the draft into post type 5018 carrying the card id and
        // role-or-topic id.
        if (shareFromType == 28 || shareFromType == 33) {
            draftBean.setPostType(5018);
            long cardId = getIntent().getLongExtra("CardId", 0);
            long typeId = getIntent().getLongExtra("RoleOrTopicId", 0);
            draftBean.setShareFromType(shareFromType);
            draftBean.setCarId(cardId);
            draftBean.setRoleOrTopicId(typeId);
        }
        boolean hasDraftDate = false;
        boolean shaReqImage = false;
        if (!StringUtils2.isBlank(titleFromOutside)) {
            draftBean.setPostTitle(titleFromOutside);
            hasDraftDate = true;
        }

        if (!StringUtils2.isBlank(contentFromOutside)) {
            draftBean.setPostContent(contentFromOutside);
            hasDraftDate = true;
        }
        // Only a non-http image path counts as outside content; an http URL is ignored here.
        if (!StringUtils2.isBlank(imageUrlFromOutside) && !imageUrlFromOutside.startsWith("http")) {
            shaReqImage = true;
            hasDraftDate = true;
        }

        // Outside content bypasses the saved draft and is loaded at once; the local image is
        // posted so it is handled after this setup finishes.
        if (hasDraftDate) {
            onGetDraftSuccess(draftBean);
            if (shaReqImage) {
                mHandler.post(this::handleOutsideImage);
            }
        } else {
            mPresenter.getPostDraftData(mCircleId, 0, fromTongRenTab);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same save-or-finish path as the back button and is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doSaveAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (vQDEmoji != null) {
            vQDEmoji.hidePreview();
        }
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // Detaching the presenter and clearing mHandler stops late callbacks and the delayed tip,
        // scroll and toast tasks from touching a destroyed page.
        if (mPresenter != null) {
            mPresenter.detachView();
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Logger.d("tongren", "onLayoutChange");
        videoEditScrollToBottom();
    }

    private void hideVideoEditLayout() {
        // Restores the normal editor: hides the overlay parts, shows retContent again and hides
        // the keyboard opened for the description.
        mPageType = PAGE_TYPE_NORMAL;
        video_edit_scrollV.setVisibility(View.GONE);
        videoBottomLayout.setVisibility(View.GONE);
        videoTop.setVisibility(View.GONE);
        retContent.setVisibility(View.VISIBLE);
        KeyboardUtil.hideKeyboard(videoDecTxv, this);

    }

    private void refreshVideoBottom() {
        // Shows the length of mVideoDesc against the fixed "/50"; for example, 53 characters shows
        // "53" in the warning colour.
        int current = 0;
        if (!StringUtils2.isBlank(mVideoDesc)) {
            current = mVideoDesc.length();
        }
        String texTotal = "/50";
        String texChange = current + "";
        mVideoBottomTotalTxv.setText(texTotal);
        mVideoBottomChangeTxv.setText(texChange);
        if (current > 50) {
            mVideoBottomChangeTxv.setTextColor(SkinManager2.getColor(R.color.zm));
        } else {
            mVideoBottomChangeTxv.setTextColor(SkinManager2.getColor(R.color.a28));
        }
    }

    private void insertBook(Intent data, long bookId) {
        if (data == null) {
            return;
        }
        try {
            // Builds the book card from the picker's extras and inserts it as a span; failures are
            // logged and nothing is inserted.
            BookInfo2 info = new BookInfo2();
            info.bookId = bookId;
            info.bookName = data.getStringExtra("BookName");
            info.authorName = data.getStringExtra("AuthorName");
            info.categoryName = data.getStringExtra("CategoryName");
            info.bookStatus = data.getStringExtra("BookStatus");
            info.offlineStatus = data.getIntExtra("OfflineStatus", 0);

            retContent.insertBookSpan(info);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    private long[] getSelectedLinkIDs() {
        try {
            // Link ids are read from each span's JSON tag text, with a missing LinkId giving 0;
            // any parse failure returns an empty array, not a partial one.
            TaggedImageSpan[] linkArray = retContent.getEditableText().getSpans(0, retContent.length(), TaggedImageSpan.class);
            long[] linkIDs = new long[linkArray.length];
            for (int i = 0; i < linkArray.length; i++) {
                String info = linkArray[i].getTagText();
                JSONObject jsonObject = new JSONObject(info);
                linkIDs[i] = jsonObject.optLong("LinkId");
            }
            return linkIDs;
        } catch (JSONException e) {
            e.printStackTrace();
            return new long[0];
        }
    }

    private void showEmojiView() {
        // Bold is turned off and its button reset when the emoji panel opens; the panel is shown
        // 100 ms later, and the tag set then marks it open for handleEmojiView.
        retContent.setBold(false);
        updateBottomBtnStatus((View) ibBold, false);
        vQDEmoji.postDelayed(new Runnable() {
            @Override
            public void run() {
                vQDEmoji.show();
                ibEmoji.setTag(R.id.emoji_view);
                ibEmoji.setImageResource(R.drawable.vector_jianpan);
            }
        }, 100);
    }

    private void hideEmojiView() {
        // Clearing the tag marks the panel closed; the icon and red dot go back to their normal
        // state.
        vQDEmoji.hide();
        ibEmoji.setTag(null);
        DrawableTintHelper.setTintedDrawable(this, ibEmoji, R.drawable.ka, R.color.a28);
        updateEmojiNewBySetting();
    }

    /**
     * 表情和键盘切换
     */
    private void handleEmojiView(Object tag) {
        // A null tag means the panel is closed, so the keyboard is hidden and the panel shown;
        // otherwise the keyboard returns and the panel closes.
        if (tag == null) {
            mInputManager.hideSoftInputFromWindow(retContent.getWindowToken(), 0);
            showEmojiView();
        } else {
            retContent.requestFocus();
            mInputManager.showSoftInput(retContent, 0);
            hideEmojiView();
        }
    }


    private void insertUploadedImages(List<UploadImageResult> uploadResults) {
        // Inserts the uploaded images' access URLs in the order the upload dialog returned them.
        List<String> imageUrls = new ArrayList<>(uploadResults.size());
        for (UploadImageResult result : uploadResults) {
            imageUrls.add(result.getAccessUrl());
        }
        retContent.insertSpans(imageUrls);
    }

    @SuppressLint("CheckResult")
    private void showUpLoadingDialog(List<String> selectedImagePaths) {
        // Watermarking runs on an io thread and the upload dialog opens on the main thread;
        // bindToLifecycle ties the stream to the page's lifecycle.
        Observable.create((ObservableOnSubscribe<List<String>>) emitter -> {
            List<String> imagePaths = new ArrayList<>();
            for (int i = 0; i < selectedImagePaths.size(); i++) {
                String currentPicturePath = selectedImagePaths.get(i);
                final ImageHeaderParser.ImageType imageType = getImageType(currentPicturePath);
                if (imageType != null) {
                    // GIF, WEBP and WEBP_A files are passed through untouched because the
                    // watermark path re-encodes to JPEG; other types, and files whose type could
                    // not be read, get a watermarked copy named by the current time.
                    if (imageType != ImageHeaderParser.ImageType.GIF
                            && imageType != ImageHeaderParser.ImageType.WEBP && imageType != ImageHeaderParser.ImageType.WEBP_A) {
                        File picDir = new File(StoragePaths2.getImagePath() + "ink/" + System.currentTimeMillis() + ".jpeg");
                        imagePaths.add(addInk2BitmapFile(currentPicturePath, picDir));
                    } else {
                        imagePaths.add(currentPicturePath);
                    }
                } else {
                    File picDir = new File(StoragePaths2.getImagePath() + "ink/" + System.currentTimeMillis() + ".jpeg");
                    imagePaths.add(addInk2BitmapFile(currentPicturePath, picDir));
                }
            }

            emitter.onNext(imagePaths);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::showUploadImgDialog);
    }

    @SuppressLint("CheckResult")
    private void showUpLoadingVideoDialog(List<String> selectedImagePaths) {
        // The dialog cannot be cancelled; when the callback gets a non-null result it fills a
        // VideoInfo and opens the video edit overlay for a new insert.
        Dialog textDialog = new UpLoadVideoDialog(this, selectedImagePaths, new UpLoadVideoDialog.UploadCallback() {
            @Override
            public void onUploadResult(UploadError data, String successCoverPath, String successVideoPath) {
                if (data != null) {
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.setVideoId(successVideoPath);
                    videoInfo.setVideoLocalPath(successCoverPath);
                    videoInfo.setVideoUrl(data.requestId);
                    videoInfo.setVideoCover(data.videoId);
                    showVideoEditLayout(videoInfo, false, 0, 0);
                }
            }
        });
        textDialog.setCancelable(false);
        textDialog.show();
    }

    private void showUploadImgDialog(final List<String> imagePaths) {
        // Uploads the watermarked paths and, on completion, inserts the results into the content.
        final Dialog textDialog = new UpLoadImgDialog(this, imagePaths, uploadResults -> insertUploadedImages(uploadResults));
        textDialog.setCancelable(false);
        textDialog.show();
    }

    private void filterUnSupportedSpan() {
        if (retContent == null) {
            return;
        }
        // Removes every UnderlineSpan after each text change, matching setUnderline(false) on the
        // editor; a null editable yields no spans.
        Editable textEdit = retContent.getText();
        UnderlineSpan[] source = (textEdit == null ? null : textEdit.getSpans(0, textEdit.length(), UnderlineSpan.class));
        for (int i = 0; i < (source == null ? 0 : source.length); i++) {
            textEdit.removeSpan(source[i]);
        }
    }

    protected void setSyncToDynamicVisible(boolean isVisible) {
        if (layoutSyncToDynamic != null) {
            layoutSyncToDynamic.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTitleEditTextListener() {
        etTitle.setOnFocusChangeListener((v, hasFocus) -> onTitleFocusChanged(v, hasFocus));
    }

    private void onTitleFocusChanged(View v, boolean hasFocus) {
        // While the title has focus the style toolbar is hidden (INVISIBLE keeps its space) and
        // the emoji panel closed; onContentFocusChanged brings the toolbar back.
        if (hasFocus) {
            setBottomBtnsEnabled(false);
            hideEmojiView();
        }
    }

    private void showVideoEditLayout(VideoInfo videoInfo, boolean isModify, int start, int end) {
        if (videoInfo == null) {
            return;
        }
        float width;
        float height;
        // Local files are measured from their metadata, and a rotation of 90 or 270 swaps the
        // sides; for example, 1920x1080 rotated 90 becomes width 1080, height 1920. If the source
        // cannot be opened the retriever is released and nothing is shown.
        if (isLocalFile(videoInfo)) {
            MediaMetadataRetriever data = new MediaMetadataRetriever();
            try {
                data.setDataSource(videoInfo.getVideoLocalPath());
            } catch (RuntimeException ex) {
                releaseRetriever(data);
                return;
            }
            String widthString = data.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//宽
            String heightString = data.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//高
            String rotate = data.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);//旋转角度
            releaseRetriever(data);

            width = Integer.parseInt(widthString) * 1.0f;
            height = Integer.parseInt(heightString) * 1.0f;
            if ("90".equals(rotate) || "270".equals(rotate)) {
                float temp = width;
                //width height 置换
                width = height;
                height = temp;
            }
            videoInfo.setVideoWidth((int) width);
            videoInfo.setVideoHeight((int) height);
        } else {
            width = videoInfo.getVideoWidth();
            height = videoInfo.getVideoHeight();
        }
        // A zero width would make the ratio below divide by zero, so the overlay is not shown.
        if (width == 0) {
            return;
        }

        // The cover keeps the video's aspect ratio across the screen width less 32 dp; for
        // example, 984 px wide and 1080x1920 gives about 1749 px tall.
        int coverWidth = CommonUtils.getScreenWidth(this) - DensityUtil.dpToPx(32);
        int coverHeight = (int) (coverWidth * (height / width));
        videoCoverImg.getLayoutParams().height = coverHeight;
        mPageType = PAGE_TYPE_VIDEO_EDIT;
        video_edit_scrollV.setVisibility(View.VISIBLE);
        videoBottomLayout.setVisibility(View.VISIBLE);
        videoTop.setVisibility(View.VISIBLE);
        retContent.setVisibility(View.INVISIBLE);
        RequestOptions options = RequestOptions.centerCropTransform()
                .placeholder(R.drawable.wg);
        String loadPath;
        // The local file is preferred for the cover image; otherwise the stored cover value is
        // loaded.
        if (!StringUtils2.isBlank(videoInfo.getVideoLocalPath()))
            loadPath = videoInfo.getVideoLocalPath();
        else loadPath = videoInfo.getVideoCover();
        try {
            Glide.with(this)
                    .load(loadPath)
                    .apply(options)
                    .thumbnail(0.3f)
                    .into(videoCoverImg);
        } catch (Exception e) {
            Logger.exception(e);
        }
        //底部按钮状态
        checkBtnEnable();
        // Done needs a non-blank description of at most 50 characters; the span height is the
        // description field's height plus the cover height, and modify mode replaces the span's
        // start..end range instead of adding a new one.
        videoEditOverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils2.isBlank(mVideoDesc)) {
                    showToast(getString(R.string.bg4));
                } else if (mVideoDesc.length() > 50) {
                    showToast(getString(R.string.cih));
                } else {
                    hideVideoEditLayout();
                    videoInfo.setVideoDesc(mVideoDesc);
                    mVideoDesc = "";
                    int dressHeight = videoDecTxv.getHeight();
                    dressHeight = dressHeight + coverHeight;
                    videoInfo.setViewHeight(dressHeight);
                    if (isModify) {
                        retContent.insertVideoSpan(videoInfo, dressHeight, start, end);
                    } else
                        retContent.insertVideo(videoInfo, dressHeight);

                }
                AppClickTracker.trackView(v);
            }
        });

        //描述
        videoDecTxv.setText(videoInfo.getVideoDesc());
        videoDecTxv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                mVideoDesc = text;
                checkBtnEnable();
                refreshVideoBottom();
            }
        });

        //光标移动到最后
        videoDecTxv.requestFocus();
        videoDecTxv.setSelection(videoDecTxv.getText().length());
        refreshVideoBottom();
        KeyboardUtil.showKeyboard(videoDecTxv, this);

    }

    private void checkBtnEnable() {
        // Non-blank description text selects the active done-button colour.
        if (!StringUtils2.isBlank(mVideoDesc)) {
            activateVideoEditDoneBtn(true);
            return;
        } else {
            activateVideoEditDoneBtn(false);
        }

    }

    private void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    private boolean isLocalFile(VideoInfo videoInfo) {
        // A video counts as local only when its local path is non-blank and the file exists;
        // otherwise the stored width and height are used.
        if (!StringUtils2.isBlank(videoInfo.getVideoLocalPath()) && FileUtils2.fileExists(videoInfo.getVideoLocalPath())) {
            return true;
        }
        return false;
    }

    protected PostDraftBean getDraftBean() {
        // Lazily creates a default draft so callers never get null even before the draft has
        // loaded.
        if (mDraftBean == null) {
            mDraftBean = PostDraftBean.getDefaultConfig();
        }
        return mDraftBean;
    }


    private void openPhotoPickerActivity() {
        // For example, with 4 images inserted and a cap of 10, the picker allows 6; without
        // permission the presenter is asked instead and onHasImagePermission opens the picker
        // later.
        RichTextBuffer richTextBuffer = mPresenter.processHtmlToJSONObject((SpannableStringBuilder) retContent.getEditableText());
        // 已经插入的实际图片数
        int imgCount = richTextBuffer.end;
        // 最大可增加图片数
        if (imgCount >= mImageMaxCount) {
            showToast(String.format(getResources().getString(R.string.cm5), mImageMaxCount));
        } else {
            if (mCanInsertImage) {
                NavigationHelper.openPhotoPicker(this, mImageMaxCount - imgCount, mImageMaxCount, true, 105);
            } else {
                mPresenter.checkInsertImagePermission(mCircleId, mQDBookId);
                pickVideoNow = false;
            }
        }
    }

    private void openVideoPickerActivity() {
        // Same flow as the photo picker, using the buffer's position field as the current video
        // count.
        RichTextBuffer richTextBuffer = mPresenter.processHtmlToJSONObject((SpannableStringBuilder) retContent.getEditableText());
        // 已经插入的实际视频数
        int videoCount = richTextBuffer.position;
        // 最大可增加视频数
        if (videoCount >= mVideoMaxCount) {
            showToast(String.format(getResources().getString(R.string.cof), mVideoMaxCount));
        } else {
            if (mCanInsertImage) {
                NavigationHelper.openVideoPicker(this, mVideoMaxCount - videoCount, mVideoMaxCount, 132);
            } else {
                mPresenter.checkInsertImagePermission(mCircleId, mQDBookId);
                pickVideoNow = true;
            }
        }
    }

    private void handleOutsideImage() {

        // Wraps the outside image path as a photo picker result so it goes through the same
        // watermark and upload steps as a picked photo.
        Intent data = new Intent();
        ArrayList<String> selectedPath = new ArrayList<>();
        selectedPath.add(imageUrlFromOutside);
        data.putStringArrayListExtra("SELECTED_PHOTOS", selectedPath);
        onActivityResult(105, Activity.RESULT_OK, data);
    }

    private void openAddBookActivity() {
        // Refreshes the list of inserted book ids, which the book result branch uses for its
        // duplicate check, and stops at 15 books.
        RichTextBuffer richTextBuffer = mPresenter.processHtmlToJSONObject(retContent.getEditableText());
        if (richTextBuffer != null) {
            // 已经插入的宝贝数量
            mBookIdTempList = richTextBuffer.selectedIds;
            if (mBookIdTempList.size() >= mBookMaxCount) {
                showToast(getResources().getString(R.string.ccf, mBookMaxCount));
                return;
            }
        }
        startActivityForResult(new Intent(this, QDBookListAddBookActivity.class), 1029);
    }

    private void openRewardConfigActivity() {
        // Current post type and reward text are passed, falling back to 0 and "" when no draft
        // exists; the reply arrives as request 9006.
        int origintype = mDraftBean == null ? 0 : mDraftBean.getPostType();
        String origindesc = mDraftBean == null ? "" : mDraftBean.getRewardContent();
        CircleRewardConfigActivity.start(this, mCircleId, mPostId, origintype, origindesc, 9006);
    }

    /**
     * 添加水印
     */
    private String addInk2BitmapFile(String from, File destFilePath) {
        // Font size is the image width divided by 36, at least 10 px; for example, 1080 px wide
        // gives 30 px and 200 px wide gives 10. The nickname label is drawn that many pixels in
        // from the bottom-right corner.
        Bitmap tmp = getRotateBitmap(from);
        float fontSize = tmp.getWidth() / 36f;
        if (fontSize < 10) {
            fontSize = 10;
        }
        Context c = this;
        LayoutInflater inflater = LayoutInflater.from(c);
        View inkLayout = inflater.inflate(R.layout.image_ink_layout, null);
        TextView tv = inkLayout.findViewById(R.id.tv);
        ImageView iv = inkLayout.findViewById(R.id.iv);
        ViewGroup.LayoutParams temPara = iv.getLayoutParams();
        temPara.width = temPara.height = (int) fontSize;
        iv.setLayoutParams(temPara);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        String user = String.format("@%s", QDUserManager.getInstance().getNickName());
        tv.setText(user);
        Bitmap ink = ViewUtils.createViewBitmap(inkLayout);
        Canvas cv = new Canvas(tmp);
        cv.drawBitmap(ink, tmp.getWidth() - ink.getWidth() - fontSize, tmp.getHeight() - ink.getHeight() - fontSize, null);
        FileOutputStream fos = null;
        try {
            // The parent folder is created if needed and the image written as JPEG at quality 100;
            // the path is returned even if writing failed.
            File nomedia = destFilePath.getParentFile();
            if (!nomedia.exists() || !nomedia.isDirectory()) {
                nomedia.mkdirs();
            }
            fos = new FileOutputStream(destFilePath);
            tmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);//输出到文件
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return destFilePath.getAbsolutePath();
    }

    /**
     * 获得旋转的bitmap
     */
    private Bitmap getRotateBitmap(String filePath) {
        // The decoded bitmap is copied as mutable because the Canvas in addInk2BitmapFile draws on
        // it; it is then rotated by the file's recorded degree, falling back to the unrotated copy
        // when rotate returns null.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        Bitmap rotateBitmap = BitmapLoader.rotate("", bitmap,
                BitmapLoader.readPictureDegree(filePath));// 按角度旋转
        if (rotateBitmap != null) {
            return rotateBitmap;
        }
        return bitmap;
    }

    /**
     * 获得图片的类型
     */
    private ImageHeaderParser.ImageType getImageType(String filePath) {
        // Reads the image type from the file header; any failure is logged and null returned,
        // which the caller treats as a type to watermark.
        ImageHeaderParser.ImageType imageType = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            final DefaultImageHeaderParser reader = new DefaultImageHeaderParser();
            imageType = reader.getType(fis);
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        return imageType;
    }

    protected void hideSoftInput() {
        // Hides the keyboard for both inputs, since either may hold focus.
        KeyboardUtil.hideKeyboard(etTitle, this);
        KeyboardUtil.hideKeyboard(retContent, this);
    }

    protected void enableSubmitBtn(boolean isEnabled) {
        // Half opacity marks the disabled state next to setEnabled.
        tbSubmit.setEnabled(isEnabled);
        tbSubmit.setAlpha(isEnabled ? 1.0f : 0.5f);
    }

    private void setBottomBtnsEnabled(boolean isEnabled) {
        vLayoutStyle.setVisibility(isEnabled ? View.VISIBLE : View.INVISIBLE);
    }


    private void editTitle(boolean show) {
        // Showing the title focuses it and marks the toggle selected, so getTitleInput reads it;
        // hiding it returns focus to the content.
        if (show) {
            etTitle.setVisibility(View.VISIBLE);
            etTitle.requestFocus();
            ibEditTitle.setSelected(true);
            ibEditTitle.setText(R.string.aum);
            ibEditTitle.setTextColor(SkinManager2.getColorWithContext(this, R.color.a0j));
        } else {
            etTitle.setVisibility(View.GONE);
            ibEditTitle.setSelected(false);
            retContent.requestFocus();
            ibEditTitle.setText(R.string.kp);
            ibEditTitle.setTextColor(SkinManager2.getColorWithContext(this, R.color.a28));
        }
    }

    private void updateBoldStatus() {
        retContent.setBold(!retContent.canUndo());
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setContentEditTextListener() {
        // The touch slop and a 30 dp edge margin are passed to onContentTouch; each text change
        // strips underlines and refreshes the submit button.
        final int slop = getResources().getDimensionPixelSize(R.dimen.m7);
        final int offset = DensityUtil.dpToPx(30);
        retContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterUnSupportedSpan();
                updateSubmitBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        retContent.setOnFocusChangeListener((v, hasFocus) -> onContentFocusChanged(v, hasFocus));
        retContent.setOnTouchListener((v, event) -> onContentTouch(slop, offset, offset, v, event));
        retContent.setSpanChangeListener((status, checkAddImage) -> onSpanChanged(status, checkAddImage));
        mRichTextFeatureManager = new EmojiManagerBase();
    }

    private void onContentFocusChanged(View v, boolean hasFocus) {
        // Content focus brings back the style toolbar that title focus hid.
        if (hasFocus) {
            setBottomBtnsEnabled(true);
        }
    }

    private void onSpanChanged(int status, boolean checkAddImage) {
        // The span status is mapped to its button through btnViewList; unmapped statuses give null
        // and nothing changes.
        updateBottomBtnStatus(btnViewList.get(status), checkAddImage);
    }


    private void updateSubmitBtnStatus() {
        // Text made only of [AT], [TOPIC] and [LINK] placeholders does not count; for example,
        // "[AT]" alone leaves submit disabled.
        String content = retContent.getText() == null ? "" : retContent.getText()
                .toString();
        if (content.length() > 0) {
            enableSubmitBtn(!TextUtils.isEmpty(content.replaceAll("\\[AT\\]", "").replaceAll("\\[TOPIC\\]", "")
                    .replaceAll("\\[LINK\\]", "")));
        } else {
            enableSubmitBtn(false);
        }
    }

    private void updateBottomBtnStatus(View v, boolean checkAddImage) {
        if (v == null)
            return;
        // Only the bold button is recoloured, in the active colour when the flag is true.
        if (v.getId() == R.id.ibBold) {
            ((ImageButton) v).setImageDrawable(checkAddImage ? DrawableTintHelper
                    .getTintedDrawableByRes(this, R.drawable.vector_jiacu, R.color.zm)
                    : DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_jiacu, R.color.a28));
        }
    }

    private boolean onContentTouch(int slop, int headOffset, int footOffset, View v, MotionEvent event) {
        // On a tap the emoji panel closes; taps that moved more than the slop or fall within 30 dp
        // of either screen edge are left to default handling.
        if (v.getId() != R.id.retContent) {
            return false;
        }
        int action = event.getAction();
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            mLastY = touchY;
        } else if (action == MotionEvent.ACTION_UP) {
            vQDEmoji.setEditTouched(true);
            hideEmojiView();
            if (Math.abs(touchY - mLastY) > slop || touchX < headOffset || touchX > ScreenUtil.getScreenWidth() - footOffset) {
                return false;
            }
            TextView widget = (TextView) v;
            CharSequence text = widget.getText();
            if (text == null || text.length() <= 0) {
                return false;
            }
            try {
                Spannable buffer = Spannable.Factory.getInstance().newSpannable(text);
                // Touch coordinates are moved into text-layout space by removing padding and
                // adding scroll, then mapped to a character offset.
                int x = touchX - widget.getTotalPaddingLeft();
                int y = touchY - widget.getTotalPaddingTop();
                int edtX = x + widget.getScrollX();
                int edtY = y + widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(edtY);
                int offset = layout.getOffsetForHorizontal(line, edtX);
                float left = layout.getPrimaryHorizontal(offset);
                // Nudges the offset toward the side that was touched: right when the character's
                // left edge is left of the touch, left otherwise, staying within the text.
                if (left < edtX) {
                    if (offset < widget.length() - 1) {
                        offset++;
                    }
                } else {
                    if (offset > 0) {
                        offset--;
                    }
                }

                Rect r = new Rect();
                int i = layout.getLineForOffset(offset);
                layout.getLineBounds(i, r);
                // A touch above or below the bounds of the offset's line hits no character.
                if (edtY < r.top || edtY > r.bottom) {
                    return false;
                }
                // A tapped image span opens a gallery with that single image; the tap is consumed
                // even when it falls past the line's width.
                AsyncImageSpan[] imageSpans = buffer.getSpans(offset, offset, AsyncImageSpan.class);
                if (imageSpans != null && imageSpans.length != 0) {
                    if (edtX < layout.getLineWidth(line) && edtX > 0) {
                        if (widget instanceof EditText) {
                            ((EditText) widget).setSelection(offset);
                        }

                        String tag = imageSpans[0].getUrl();
                        ArrayList<ImageGalleryItem> imgItems = new ArrayList();
                        imgItems.add(new ImageGalleryItem(tag, tag));
                        QDUIGalleryActivity.GalleryOptions galleryOptions = new QDUIGalleryActivity.GalleryOptions();
                        galleryOptions.setImages(imgItems);
                        galleryOptions.setStartPosition(0);
                        galleryOptions.setMoreIconStyle(1);
                        galleryOptions.build().start(this, 0);
                    }
                    return true;
                }
                // A tapped video span reopens the video overlay in modify mode with the span's
                // range so done replaces it.
                QDVideoItemSpan[] videoSpans = buffer.getSpans(offset, offset, QDVideoItemSpan.class);
                if (videoSpans != null && videoSpans.length > 0) {
                    if (widget instanceof EditText) {
                        ((EditText) widget).setSelection(offset);
                    }
                    QDVideoItemSpan videoItemSpan = videoSpans[0];
                    VideoInfo videoInfo = videoItemSpan.getVideoItem();
                    if (videoInfo != null) {
                        showVideoEditLayout(videoInfo, true, videoItemSpan.getSelectionStart(), videoItemSpan.getFinalSelection());
                    }
                    return true;
                }
                float right = left;
                if (offset < widget.length() - 1) {
                    right = layout.getPrimaryHorizontal(offset + 1);
                }
                // 较宽字符两侧边缘的点击不做处理
                if (right - left >= DensityUtil.dpToPx(100)) {
                    float diff = DensityUtil.dpToPx(20);
                    if (edtX > right - diff || edtX < left + diff) {
                        return false;
                    }
                }
                // Only emoji spans whose face info JSON has an Image entry get a preview; blank
                // text is filled from the emoji manager by package and face id.
                EmojiImageSpan[] emojiSpans = buffer.getSpans(offset, offset, EmojiImageSpan.class);
                if (null == emojiSpans || emojiSpans.length <= 0 || !(edtX < layout.getLineWidth(line)) || edtX <= 0) {
                    return false;
                }

                try {
                    JSONObject j = new JSONObject(emojiSpans[0].getFaceInfo());
                    if (!j.has("Image")) {
                        return false;
                    }

                    if (widget instanceof EditText) {
                        ((EditText) widget).setSelection(offset);
                    }

                    ImagePreviewDialog previewDialog = new ImagePreviewDialog();
                    String imageUrl = j.optString("Image");
                    String faceText = j.optString("Text");

                    long packageId = j.optLong("PackageId");
                    long faceId = j.optLong("FaceId");
                    if (StringUtils2.isBlank(faceText)) {
                        QDEmoji qdEmoji = QDEmojiManager.getInstance().findEmoji(packageId, faceId);
                        if (qdEmoji != null) {
                            faceText = qdEmoji.Text;
                        }
                    }
                    previewDialog.showPreview(this, imageUrl, faceText);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            } catch (Exception e) {
                Logger.e(e.getMessage());
                return false;
            }
        }

        return false;
    }

    private void updateEmojiNewBySetting() {
        // Both settings default to "1", so the red dot shows until both are set to another value.
        boolean isGuide = "1".equals(QDConfig.getInstance().GetSetting("SettingFirstWatchImageEmoji", "1"));
        boolean isNew = "1".equals(QDConfig.getInstance().GetSetting("SettingShowNewImageEmoji", "1"));
        if (isGuide || isNew) {
            mEmojiNew.setVisibility(View.VISIBLE);
        } else {
            mEmojiNew.setVisibility(View.GONE);
        }
    }

    private void updateVideoUploadBySetting() {
        // The video red dot shows until tapping the video button sets the key to "0".
        boolean isGuide = "1".equals(QDConfig.getInstance().GetSetting("SettingFirstWatchVideoUpload", "1"));
        if (isGuide) {
            viewVideoNew.setVisibility(View.VISIBLE);
        } else {
            viewVideoNew.setVisibility(View.GONE);
        }
    }

    private void videoEditScrollToBottom() {
        // The 500 ms delay lets the layout settle before scrolling to the bottom.
        video_edit_scrollV.postDelayed(() -> scrollVideoEditToBottom(), 500);
    }

    private void scrollVideoEditToBottom() {
        video_edit_scrollV.fullScroll(ScrollView.FOCUS_DOWN);
    }

    public void showPop(View target, String mTipText) {
        // A popup is built with the given text whenever none is showing, and is shared by the
        // link tip and the video tip. It is not shown again while showing or while the page is
        // finishing.
        if (upLoadVideoTipPop == null || !upLoadVideoTipPop.isShowing()) {
            QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(this);
            builder.setTheme(1);
            builder.setBackgroundColor(getResources().getColor(R.color.ls));
            builder.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            builder.setTitle(mTipText);
            builder.setAdjustToAnchor(true);
            builder.setArrowSpacing(DensityUtil.dpToPx(12));
            upLoadVideoTipPop = builder.build();
            upLoadVideoTipPop.setAnimationStyle(R.style.wx);
        }
        // upLoadVideoTipPop is not null here because the branch above builds one whenever it is
        // null.
        if (!upLoadVideoTipPop.isShowing() && !isFinishing()) {
            upLoadVideoTipPop.showAbove(target);
        }
    }


}
