/*
 * Lets the user compose and publish a dynamic: rich text with @ mentions, topics and links, plus
 * an attachment such as images and emoji stickers, one video, one book, a shared item card or a
 * forwarded dynamic. The attach type held in mType, set through setAttachType, decides which
 * toolbar actions are accepted and which path handleSubmit takes. New posts upload their pictures
 * first and then call createDynamic, shares call shareDynamic with a per-type code, and forwards
 * call forwardDynamic; all three go through onCreateSubmitSource, which locks the inputs, posts a
 * bus event on success and finishes. Typing "@" or "#" opens a picker, and the isInputAt and
 * isInputTopic flags tell onActivityResult whether to delete the typed character before inserting
 * the span.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qd.ui.component.util.KeyboardUtil;
import com.qd.ui.component.widget.dialog.BottomSheetDialog;
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.api.UploadImageApi;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.customerview.QDScrollView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.FollowContentModule;
import com.jaltelio.QDReader.repository.entity.FollowFeedItem;
import com.jaltelio.QDReader.repository.entity.FollowTypeBook;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroDynamicEmojiBean;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicShareEntry;
import com.jaltelio.QDReader.repository.entity.upload.EmojiResult;
import com.jaltelio.QDReader.repository.entity.upload.UploadImageRequest;
import com.jaltelio.QDReader.repository.entity.upload.UploadResultAndEmoji;
import com.jaltelio.QDReader.ui.dialog.UpLoadVideoDialog;
import com.jaltelio.QDReader.ui.view.emoji.QDEmojiExView;
import com.jaltelio.QDReader.ui.widget.follow.AdvertiseCardView;
import com.jaltelio.QDReader.ui.widget.follow.AudioCardView;
import com.jaltelio.QDReader.ui.widget.follow.BookCardView;
import com.jaltelio.QDReader.ui.widget.follow.BookListCardView;
import com.jaltelio.QDReader.ui.widget.follow.ChapterCommentCardView;
import com.jaltelio.QDReader.ui.widget.follow.ContentCardView;
import com.jaltelio.QDReader.ui.widget.follow.DerivativeCardView;
import com.jaltelio.QDReader.ui.widget.follow.FollowCard;
import com.jaltelio.QDReader.ui.widget.follow.H5CardView;
import com.jaltelio.QDReader.ui.widget.follow.MarkCardView;
import com.jaltelio.QDReader.ui.widget.follow.MidPageCardView;
import com.jaltelio.QDReader.ui.widget.follow.PostCardView;
import com.jaltelio.QDReader.ui.widget.follow.SpecialColumnCardView;
import com.jaltelio.QDReader.util.DynamicForwardUtil;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.ValidateActionLimitUtil;
import com.jaltelio.richtext.RichTextUtil;
import com.jaltelio.richtext.emoji.entry.QDEmoji;
import com.jaltelio.richtext.model.RichTextBuffer;
import com.jaltelio.richtext.span.ImageMarker;
import com.jaltelio.richtext.span.TaggedTextSpan;
import com.jaltelio.richtext.span.VerticalCenterImageSpan;
import com.jaltelio.richtext.util.RichTextHelper;
import com.jaltelio.richtext.util.RichTextLinkFactory;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on inherited state from QDImageInputActivity, chiefly mEditText, mImageListAdapter,
 * mMaxImageCount, mCustomLinearLayout and mType, which doubles as the attach type read by
 * getAttachType.
 */
public class QDUserDynamicPublishActivity extends QDImageInputActivity {

    private static final String KEY_WORD_AT = "@";
    private static final String KEY_WORD_TOPIC = "#";
    /**
     * Attach type set by initTransmit for a forwarded dynamic; handleSubmit itself branches on
     * isTransmit rather than on this value.
     */
    private static final int TYPE_TRANSMIT = 13;
    public static final String TAG = "QDUserDynamicPublishActivity";
    /**
     * Values of EXTRA_INVOKE_TYPE read in initExternalData: 10 opens the gallery, 20 the book
     * source sheet, 40 the video picker, and 30, the default, triggers nothing extra.
     */
    public static final int TYPE_INVOKE_IMAGE = 10;
    public static final int TYPE_INVOKE_BOOK = 20;
    public static final int TYPE_INVOKE_NONE = 30;
    public static final int TYPE_INVOKE_VIDEO = 40;
    public static final String EXTRA_INVOKE_TYPE = "extra_invoke_type";
    public static final String EXTRA_FROM_SOURCE = "extra_from_source";
    /**
     * Topic to pre-insert on open; the id must be above zero and the name non-empty, otherwise
     * nothing is inserted.
     */
    public static final String EXTRA_TOPIC_ID = "extra_topic_id";
    public static final String EXTRA_TOPIC_NAME = "extra_topic_name";
    /**
     * Parsed from the InputData extra; when non-null the screen shares or forwards an existing
     * item, which hides image emoji and sends through submitShare or submitTransmit.
     */
    private DynamicShareEntry dynamicShareEntry;
    /**
     * Created lazily by initNormal or initTransmit and added once to mCustomLinearLayout.
     * setAttachType empties it each time, and both card builders call it just before adding their
     * single card.
     */
    private FrameLayout mAttachContainer;
    protected View mInsertBookIv;
    protected View mInsertAtIv;
    protected View mInsertTopicIv;
    protected View mInsertLinkIv;
    /**
     * Book attached through insertBook; while non-null a second insertBook is ignored until
     * removeBook clears it, and getBookId reads 0 when it is null.
     */
    protected FollowTypeBook mCurrentBook;
    /**
     * Set on ACTION_MOVE by dispatchTouchEvent and cleared on ACTION_UP or once onScrollChanged
     * has hidden the keyboard for the current drag.
     */
    protected boolean mInTouchMove;
    protected View mInsertVideoIv;
    private String fromSource;
    private int mInvokeType = TYPE_INVOKE_NONE;
    /**
     * True when the share entry reports isForward; it makes handleSubmit forward and silences the
     * not-allowed toasts in onBookClick, onVideoClick and disInterceptAddImageClick.
     */
    private boolean isTransmit = false;
    /**
     * Milliseconds taken just before the image upload starts; onUploadResult subtracts it to time
     * the upload.
     */
    private long uploadBeginTime = 0;
    /**
     * Stays empty until the video upload dialog's callback stores an id; submitBookTextPic sends a
     * video post only when this is non-empty and the type is 17.
     */
    private String uploadVideoId = "";
    /**
     * Refreshed from the rich text buffer's bookIds on every getJsonContent call and sent along as
     * the second argument of the success bus event.
     */
    private List<Long> topicIds;
    /**
     * True only when the mention picker was opened by typing "@", so the result handler removes
     * that typed character before inserting the span; isInputTopic plays the same role for "#".
     */
    private boolean isInputAt = false;
    private boolean isInputTopic = false;

    /**
     * Opens the screen only after the action-limit check for action 4, with book and object ids of
     * zero, passes. onPassed forwards inputData and fromSource as extras; the denied, error and
     * all-passed callbacks only toast the message, and onLimitsFailed does nothing.
     */
    public static void start(final Context context, final String inputData, final String fromSource) {
        ValidateActionLimitUtil.ActionLimitParams customParams = new ValidateActionLimitUtil.ActionLimitParams();
        customParams.bookId = 0L;
        customParams.objId = 0;
        ValidateActionLimitUtil.validateActionWithParams(context, 4, customParams, new ValidateActionLimitUtil.ActionLimitCallback() {
            @Override
            public void onLimitsFailed(String s, JSONArray jsonArray, JSONObject jsonObject) {

            }

            @Override
            public void onPermissionDenied(String s, JSONArray jsonArray, JSONObject jsonObject) {
                QDToast.show(context, s, false);
            }


            @Override
            public void onPassed(String s, JSONObject jsonObject) {
                Intent intent = new Intent(context, QDUserDynamicPublishActivity.class);
                intent.putExtra("InputData", inputData);
                intent.putExtra(EXTRA_FROM_SOURCE, fromSource);
                context.startActivity(intent);
            }

            @Override
            public void onError(int i, String s) {
                QDToast.show(context, s, false);
            }

            @Override
            public void onAllPassed(String s, JSONObject jsonObject) {
                QDToast.show(context, s, false);
            }
        });
    }

    @Override
    protected void getIntentExtra() {
        super.getIntentExtra();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            String inputData = intent.getStringExtra("InputData");
            if (!TextUtils.isEmpty(inputData)) {
                dynamicShareEntry = new Gson().fromJson(inputData, DynamicShareEntry.class);
                if (dynamicShareEntry != null) {
                    isTransmit = dynamicShareEntry.isForward();
                }
            }
            fromSource = intent.getStringExtra(EXTRA_FROM_SOURCE);
        }
    }

    @Override
    protected void initExternalData() {
        super.initExternalData();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            try {
                setAttachType(intent.getIntExtra("extra_follow_type", 1));
                mInvokeType = intent.getIntExtra(EXTRA_INVOKE_TYPE, TYPE_INVOKE_NONE);
                if (mInvokeType == TYPE_INVOKE_IMAGE) {
                    if (mImageListAdapter != null) {
                        // The image entry restores the full image limit before opening the
                        // gallery, because the video path lowers it to 1.
                        mImageListAdapter.setMaxImageCount(mMaxImageCount);
                    }
                    requestImageFromGallery();
                } else if (mInvokeType == TYPE_INVOKE_BOOK) {
                    onInvokeBook();
                } else if (mInvokeType == TYPE_INVOKE_VIDEO) {
                    if (mImageListAdapter != null) {
                        // Video mode allows a single item in the image list.
                        mImageListAdapter.setMaxImageCount(1);
                    }
                    requestVideo();
                }
                long tagId = intent.getLongExtra(EXTRA_TOPIC_ID, -1);
                if (tagId > 0) {
                    String tagName = intent.getStringExtra(EXTRA_TOPIC_NAME);
                    if (!TextUtils.isEmpty(tagName)) {
                        insertTopic(tagName, tagId);
                    }
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        if(dynamicShareEntry != null){
            initDynamicShareEntry();
        }
    }

    /**
     * Inserts a topic as a span covering RichTextUtil.placeholderTopic, displayed as "#name#",
     * whose tag is a JSON object with TopicId and TopicName for later serialisation. The
     * placeholder goes in at the cursor and the cursor moves past it, so a cursor at 4 and a
     * placeholder of length n leave the selection at 4 + n.
     */
    public void insertTopic(String tagName, long tagId) {
        TaggedTextSpan taggedTextSpan = RichTextLinkFactory.createTopicSpan(this, "#" + tagName + "#", false);
        SpannableString spannableString = new SpannableString(RichTextUtil.placeholderTopic);
        spannableString.setSpan(taggedTextSpan, 0, RichTextUtil.placeholderTopic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        JSONObject tag = new JSONObject();
        try {
            tag.put("TopicId", tagId);
            tag.put("TopicName", tagName);
        } catch (Exception e) {
            Logger.exception(e);
        }
        taggedTextSpan.setTag(tag.toString());
        int index = mEditText.getSelectionStart();
        Editable editable = mEditText.getEditableText();
        editable.insert(index, spannableString);
        mEditText.setSelection(index + spannableString.length());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        configActivityData(this, new HashMap<>());
    }

    @Override
    protected void initValue() {
        super.initValue();
        // At least 1 and at most 500 counted characters are needed before onTextChanged enables
        // submit.
        mMinInputLength = 1;
        mMaxInputLength = 500;
        mDialogMarginTop = 0;
    }

    @Override
    protected void initView() {
        super.initView();

        // The edit text drops its weight and wraps its content, while viewContainer gets height 0
        // and weight 1 so it takes the remaining vertical space.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mEditText.getLayoutParams();
        params.weight = 0;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mEditText.setLayoutParams(params);
        LinearLayout container = findViewById(R.id.viewContainer);
        container.setGravity(Gravity.TOP);
        if (container != null && container.getLayoutParams() != null) {
            LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) container.getLayoutParams();
            containerParams.height = 0;
            containerParams.weight = 1;
            container.setLayoutParams(containerParams);
        }

        mTvTitle.setText(getString(R.string.cny));
        mTvSubmit.setText(getString(R.string.ail));
        mEditText.setHint(getString(R.string.d1z));
        mEditText.setMinLines(3);
        // Image list items are sized at 80 dp, converted to pixels.
        mImageListItemSize = DensityUtil.dpToPx(80);

        mScrollView.setOnScrollListener((scrollView, scrollX, scrollY, oldScrollX, oldScrollY) ->
                onScrollChanged(scrollView, scrollX, scrollY, oldScrollX, oldScrollY));

        // When the share entry carries text, which initTransmit later puts into the edit text, the
        // emoji view is told the edit was already touched.
        if(dynamicShareEntry != null && !StringUtils2.isBlank(dynamicShareEntry.getInputContent())){
            mQDEmojiView.setEditTouched(true);
        }
        QDUIRoundFrameLayout fakeBg = findViewById(R.id.fakeBg);
        fakeBg.setVisibility(View.VISIBLE);
    }

    private void onScrollChanged(QDScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Hides the keyboard once per drag when a touch-driven scroll moves more than 10 px
        // vertically: oldy 100 and y 115 differ by 15, so it hides and clears mInTouchMove, while
        // a 6 px move does nothing. The hide is posted so it runs after the scroll callback
        // returns.
        if (mInTouchMove && (Math.abs(y - oldy) > 10)) {
            if (mEditText != null) {
                mScrollView.post(() -> hideSoftInputOnScroll());
                mInTouchMove = false;
            }
        }
    }

    private void hideSoftInputOnScroll() {
        // Without a window token the edit text is detached and there is nothing to hide from.
        if (mEditText != null && mEditText.getWindowToken() != null) {
            mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }


    @Override
    protected void modifyLayout() {
        super.modifyLayout();

        // Image emoji are offered only for an original post; a share entry or a forward hides
        // them.
        if (dynamicShareEntry != null || isTransmit) {
            mQDEmojiView.setShowImageEmoji(false);
        } else {
            mQDEmojiView.setShowImageEmoji(true);
        }
        mQDEmojiView.setImageEmojiAppend(false);
        mQDEmojiView.setImageEmojiChangeListener(new QDEmojiExView.ImageEmojiChangeListener() {
            @Override
            public void onImageEmojiSelected(long packageId, QDEmoji qdEmoji) {

                int type = getAttachType();
                if (type != 1
                        && type != 2
                ) {
                    QDToast.showAtCenter(QDUserDynamicPublishActivity.this, getString(R.string.cnv), "", false);
                    return;
                }
                if (mImageListAdapter != null && mImageListAdapter.getImagesSize() >= 9) {
                    QDToast.show(QDUserDynamicPublishActivity.this, "最多添加9张图片", false);
                    return;
                }
                JsonObject gson = (JsonObject) new Gson().toJsonTree(qdEmoji);
                gson.addProperty("PackageId", packageId);
                String emojiStr = "emoji://" + gson.toString();
                if (mImageListAdapter != null) {
                    // Clearing video mode makes the adapter show the entry as an image.
                    mImageListAdapter.setVideo(false);
                    mImageListAdapter.addData(QDUserDynamicPublishActivity.this.convertDataType(Arrays.asList(emojiStr)));
                }
            }

        });


        LinearLayout linearLayout = findViewById(R.id.llToolbarContainer);
        View imageIcon = findViewById(R.id.iv_pic);
        // The extra buttons are built only when the image icon and its layout params exist;
        // otherwise the mInsert fields stay null and setImageIconEnable skips them.
        if (imageIcon != null && imageIcon.getLayoutParams() != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageIcon.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dpToPx(8);
            // Each button copies the image icon's padding and a fresh copy of its layout params,
            // and is inserted relative to the button added before it through insertChildInverted.
            mInsertVideoIv = createImageIcon(R.drawable.vector_video);
            mInsertVideoIv.setPadding(imageIcon.getPaddingLeft(), imageIcon.getPaddingTop(), imageIcon.getPaddingRight(), imageIcon.getPaddingBottom());
            mInsertVideoIv.setOnClickListener(v2 -> onVideoClick(v2));
            insertChildInverted(linearLayout, imageIcon, mInsertVideoIv, new LinearLayout.LayoutParams(imageIcon.getLayoutParams()));

            mInsertBookIv = createImageIcon(R.drawable.vector_book);
            mInsertBookIv.setPadding(imageIcon.getPaddingLeft(), imageIcon.getPaddingTop(), imageIcon.getPaddingRight(), imageIcon.getPaddingBottom());
            mInsertBookIv.setOnClickListener(v -> onBookClick(v));
            insertChildInverted(linearLayout, mInsertVideoIv, mInsertBookIv, new LinearLayout.LayoutParams(imageIcon.getLayoutParams()));

            mInsertAtIv = createImageIcon(R.drawable.vector_circle_at);
            mInsertAtIv.setPadding(imageIcon.getPaddingLeft(), imageIcon.getPaddingTop(), imageIcon.getPaddingRight(), imageIcon.getPaddingBottom());
            mInsertAtIv.setOnClickListener(v -> onAtClick(v));
            LinearLayout.LayoutParams atIconParams = new LinearLayout.LayoutParams(imageIcon.getLayoutParams());
            // Only the @ button gets an extra 8 dp left margin on top of the copied params.
            atIconParams.leftMargin = DensityUtil.dpToPx(8);
            insertChildInverted(linearLayout, mInsertBookIv, mInsertAtIv, atIconParams);

            mInsertTopicIv = createImageIcon(R.drawable.vector_topic);
            mInsertTopicIv.setPadding(imageIcon.getPaddingLeft(), imageIcon.getPaddingTop(), imageIcon.getPaddingRight(), imageIcon.getPaddingBottom());
            mInsertTopicIv.setOnClickListener(v -> onTopicClick(v));
            insertChildInverted(linearLayout, mInsertAtIv, mInsertTopicIv, new LinearLayout.LayoutParams(imageIcon.getLayoutParams()));
            mInsertLinkIv = createImageIcon(R.drawable.vector_link);
            mInsertLinkIv.setPadding(imageIcon.getPaddingLeft(), imageIcon.getPaddingTop(), imageIcon.getPaddingRight(), imageIcon.getPaddingBottom());
            mInsertLinkIv.setOnClickListener(v -> onLinkClick(v));
            insertChildInverted(linearLayout, mInsertTopicIv, mInsertLinkIv, new LinearLayout.LayoutParams(imageIcon.getLayoutParams()));
            // Shows the hint popup on the link button, subject to the one-time preference check in
            // showAddLinkPop.
            showAddLinkPop(getString(R.string.cg3));
        }
    }

    //@ 点击事件
    private void onAtClick(View v) {
        // Request code 10 is handled in onActivityResult; isInputAt is cleared because no "@" was
        // typed, so that handler must not delete a character.
        startActivityForResult(new Intent(QDUserDynamicPublishActivity.this, CircleATSearchActivity.class), 10);
        isInputAt = false;
        overridePendingTransition(R.anim.bx, 0);
        AutoTrackerItem.Builder trackerItem = new AutoTrackerItem.Builder()
                .setPn(TAG)
                .setBtn("mInsertAtIv");
        AutoTracker.trackClick(trackerItem.buildClick());
    }

    //#话题 点击事件
    private void onTopicClick(View v) {
        // At most 10 topics are allowed; with 10 or more already in the text a toast appears
        // instead of the search sheet.
        if (RichTextUtil.countTopics(mEditText.getText()) >= 10) {
            QDToast.showAtCenter(this, getString(R.string.ddx), "", false);
        } else {
            TopicSearchSheetActivity.start(this);
            // Cleared because the sheet was opened from the button, so the topic result must not
            // delete a typed "#".
            isInputTopic = false;
            AutoTrackerItem.Builder trackerItem = new AutoTrackerItem.Builder()
                    .setPn(TAG)
                    .setBtn("insertTopicIv");
            AutoTracker.trackClick(trackerItem.buildClick());
        }
    }

    //链接 点击事件
    private void onLinkClick(View v) {
        // checkLinkCount decides whether another link may be added; the ids of links already
        // chosen go along to the sheet.
        if (checkLinkCount()) {
            AddLinkSheetActivity.start(this, getSelectedLinkIDs());
            AutoTrackerItem.Builder trackerItem = new AutoTrackerItem.Builder()
                    .setPn(TAG)
                    .setBtn("insertLinkIv");
            AutoTracker.trackClick(trackerItem.buildClick());
        }
    }

    //搜索关联书籍
    private void onBookClick(View v) {
        // A book can be attached only from type 1, when no other attachment is present; the
        // not-allowed toast is suppressed while forwarding.
        int type = getAttachType();
        if (type != 1) {
            if (!isTransmit) {
                QDToast.showAtCenter(this, getString(R.string.cnv), "", false);
            }
            return;
        }
        onInvokeBook();

    }

    //关联视频
    private void onVideoClick(View v) {
        // Video is allowed from type 1 or 17 and only while the image list is empty; the max count
        // drops to 1 before the picker opens.
        int type = getAttachType();
        if (type != 1 && type != 17) {
            if (!isTransmit) {
                QDToast.showAtCenter(this, getString(R.string.cnv), "", false);
            }
            return;
        } else if (mImageListAdapter != null && mImageListAdapter.getItemCount() > 0) {
            QDToast.showAtCenter(this, getString(R.string.cnz), "", false);
            return;
        }
        if (mImageListAdapter != null) {
            mImageListAdapter.setMaxImageCount(1);
        }
        requestVideo();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void handleSubmit() {
        // Nothing is sent without network. A forward always goes to submitTransmit; otherwise
        // types 1, 2, 3 and 17 create a new dynamic and every other type goes to submitShare.
        if (!NetworkUtils2.isNetworkAvailable()) {
            showToast(getString(R.string.bgh));
            return;
        }
        if (!isTransmit) {
            if (getAttachType() == 1 ||
                    getAttachType() == 2 ||
                    getAttachType() == 3 ||
                    getAttachType() == 17) {
                submitBookTextPic();
            } else {
                submitShare();
            }
        } else {
            submitTransmit();
        }
    }

    @SuppressLint("CheckResult")
    private void submitBookTextPic() {
        // Text, book id and selected items are captured before any upload begins; a book id of 0
        // becomes an empty string.
        String jsonContent = getJsonContent();
        String bookId = getBookId() == 0 ? "" : getBookId().toString();
        List images = getImages();
        // The upload path runs only in type 2 with at least one item. Type 17 with a stored video
        // id posts the video; anything else, including a book in type 3, posts the text with the
        // book id.
        if (images != null && images.size() > 0 && mType == 2) {
            final List<UploadImageRequest> requestList = new ArrayList<>();
            List<EmojiResult> emojiResults = new ArrayList<>();
            // emojiIsPicture records the user's item order, true for a picture to upload and false
            // for an emoji, so the results can be merged back in that order.
            List<Boolean> emojiIsPicture = new ArrayList<>();

            for (Object o : images) {
                String path = o.toString();

                // If the emoji JSON fails to parse, the item is logged and left out of both lists
                // and of the order list, so the merge stays aligned.
                if (path.startsWith("emoji://")) {
                    try {
                        JSONObject json = new JSONObject(path.substring(8));
                        EmojiResult emojiResult = new EmojiResult();
                        emojiResult.Thumb = json.optString("Thumb");
                        emojiResult.Image = json.optString("Image");
                        emojiResult.FaceId = json.optLong("FaceId", 0);
                        emojiResult.PackageId = json.optLong("PackageId", 0);
                        emojiResult.Width = json.optInt("Width", 0);
                        emojiResult.Height = json.optInt("Height", 0);
                        emojiResult.Text = json.optString("Text");
                        emojiResults.add(emojiResult);
                        emojiIsPicture.add(false);
                    } catch (JSONException e) {
                        Logger.exception(e);
                    }
                    continue;
                }

                // Any other item is treated as a Uri whose path is uploaded.
                path = ((Uri) o).getPath();

                UploadImageRequest request = new UploadImageRequest(path);
                request.setCompressPath(getInputTempDir());
                request.setIgnoreError(true);
                // The index counts pictures only: for items picture, emoji, picture the requests
                // get indexes 0 and 1.
                request.setIndex(requestList.size());
                requestList.add(request);
                emojiIsPicture.add(true);
            }

            uploadBeginTime = System.currentTimeMillis();
            // imgSize counts emojis too and is used only for the timing statistics.
            int imgSize = images.size();
            String finalBookId = bookId;
            // Results are sorted by request index, so the n-th result matches the n-th picture
            // whatever order the uploads finish in.
            UploadImageApi.uploadImages(1, 1, requestList).toSortedList((a, b) -> a.getIndex() - b.getIndex()).toObservable().doOnSubscribe(disposable -> {
                onUploadStart(disposable);
            }).map(list -> {
                List<MicroDynamicEmojiBean> microDynamicEmojiBeans = new ArrayList<>();
                if (list == null) {
                    return microDynamicEmojiBeans;
                }
                List<UploadResultAndEmoji> resultAndEmojis = new ArrayList<>();
                int serverIndex = 0;
                int emojiIndex = 0;
                // Merges by walking the order flags: for picture A, emoji X, picture B the flags
                // are true, false, true, and the loop takes result 0, emoji 0, then result 1,
                // giving back A, X, B.
                for (Boolean isPicture : emojiIsPicture) {
                    UploadResultAndEmoji resultAndEmoji = new UploadResultAndEmoji();
                    if (isPicture) {
                        resultAndEmoji.setType(2);
                        resultAndEmoji.setUploadImageResult(list.get(serverIndex));
                        serverIndex++;
                    } else {
                        resultAndEmoji.setType(1);
                        resultAndEmoji.setEmojiResult(emojiResults.get(emojiIndex));
                        emojiIndex++;
                    }
                    resultAndEmojis.add(resultAndEmoji);
                }

                int emojiSize = resultAndEmojis.size();

                // Emoji beans carry package id, face id and Thumb as both gif and static URL;
                // picture beans carry source width, height and access URL.
                for (int i = 0; i < emojiSize; i++) {
                    MicroDynamicEmojiBean microDynamicEmojiBean = new MicroDynamicEmojiBean();
                    if (resultAndEmojis.get(i).getType() == 1) {
                        microDynamicEmojiBean.setType(MicroDynamicEmojiBean.MICRO_IMAGE_TYPE_EMOJI);
                        microDynamicEmojiBean.setPackageId(resultAndEmojis.get(i).getEmojiResult().PackageId);
                        microDynamicEmojiBean.setFaceId(resultAndEmojis.get(i).getEmojiResult().FaceId);
                        microDynamicEmojiBean.setGifUrl(resultAndEmojis.get(i).getEmojiResult().Thumb);
                        microDynamicEmojiBean.setStaticUrl(resultAndEmojis.get(i).getEmojiResult().Thumb);
                    } else {
                        microDynamicEmojiBean.setType(MicroDynamicEmojiBean.MICRO_IMAGE_TYPE_IMAGE);
                        microDynamicEmojiBean.setImageWidth(resultAndEmojis.get(i).getUploadImageResult().getSourceWidth());
                        microDynamicEmojiBean.setImageHigh(resultAndEmojis.get(i).getUploadImageResult().getSourceHeight());
                        microDynamicEmojiBean.setImg(resultAndEmojis.get(i).getUploadImageResult().getAccessUrl());
                    }
                    microDynamicEmojiBeans.add(microDynamicEmojiBean);
                }
                return microDynamicEmojiBeans;
            }).subscribe(str -> {
                // onUploadResult sends the beans as the media JSON of a createDynamic call.
                onUploadResult(jsonContent, finalBookId, imgSize, str);
            }, throwable -> {
                onUploadError(throwable);
            });
        } else if (!TextUtils.isEmpty(uploadVideoId) && mType == 17) {
            realSubmit(jsonContent, "", "", uploadVideoId);
        } else {
            realSubmit(jsonContent, "", bookId, "");
        }
    }

    private void submitShare() {

        // Without a share entry nothing is sent.
        if (dynamicShareEntry == null) {
            return;
        }
        String jsonContent = getJsonContent();
        Observable<ServerResponse<FollowFeedItem>> observable = null;
        // Each share attach type maps to a fixed share code passed to shareDynamic. A type not
        // listed here leaves observable null, and nothing is sent.
        switch (getAttachType()) {
            case 4:
                observable = RetrofitManager.getServiceW().shareDynamic(jsonContent, 0, 0, dynamicShareEntry.getContextId(),
                        103, "", "", "", "");
                break;
            case 5:
                observable = RetrofitManager.getServiceW().shareDynamic(jsonContent, dynamicShareEntry.getSourceId(), dynamicShareEntry.getSubSourceId(), dynamicShareEntry.getContextId(),
                        104, "", "", "", "");
                break;
            case 7:
                observable = RetrofitManager.getServiceW().shareDynamic(jsonContent, dynamicShareEntry.getSourceId(), dynamicShareEntry.getSubSourceId(), dynamicShareEntry.getContextId(),
                        106, "", "", "", "");
                break;
            case 8:
                observable = RetrofitManager.getServiceW().shareDynamic(jsonContent, dynamicShareEntry.getSourceId(), dynamicShareEntry.getSubSourceId(), dynamicShareEntry.getContextId(),
                        107, "", "", "", "");
                break;
            case 9:
                observable = RetrofitManager.getServiceW().shareDynamic(jsonContent, dynamicShareEntry.getSourceId(), dynamicShareEntry.getSubSourceId(), dynamicShareEntry.getContextId(),
                        108, "", "", "", "");
                break;
            case 10:
                observable = RetrofitManager.getServiceW().shareDynamic(jsonContent, dynamicShareEntry.getSourceId(), 0, dynamicShareEntry.getContextId(),
                        105, "", "", "", "");
                break;
            case 11:
                observable = RetrofitManager.getServiceW().shareDynamic(jsonContent, 0, 0, dynamicShareEntry.getContextId(),
                        109, "", "", "", "");
                break;
            // Type 12 is the only share that sends the entry's image URL, title, description and
            // URL, with all ids zero.
            case 12:
                observable = RetrofitManager.getServiceW().shareDynamic(jsonContent, 0, 0, 0,
                        110, dynamicShareEntry.getImageUrl(), dynamicShareEntry.getTitle(), dynamicShareEntry.getDescription(), dynamicShareEntry.getUrl());
                break;
            case 18:
                observable = RetrofitManager.getServiceW().shareDynamic(jsonContent, 0, 0, dynamicShareEntry.getContextId(),
                        112, "", "", "", "");
                break;
        }
        if (observable != null) {
            onCreateSubmitSource(observable);
        }
    }

    private void submitTransmit() {
        // Forwards the entry's dynamic with the typed text; it needs a share entry and does not
        // look at the attach type.
        if (dynamicShareEntry == null) {
            return;
        }
        String jsonContent = getJsonContent();
        long dynamicId = dynamicShareEntry.getDynamicId();
        long dynamicSourceId = dynamicShareEntry.getDynamicSourceId();
        Observable<ServerResponse<FollowFeedItem>> observable = RetrofitManager.getDynamicApi2().forwardDynamic(jsonContent, dynamicId, dynamicSourceId);
        onCreateSubmitSource(observable);
    }

    /**
     * Converts the edit text's spans into rich text entries and returns them as a JSON array
     * string, or "" when there are none. It also stores the buffer's bookIds in topicIds for the
     * success event and logs a submit click when the buffer's flags are above zero.
     */
    private String getJsonContent() {
        RichTextBuffer richTextBuffer = RichTextUtil.toRichTextContent(mEditText.getEditableText());
        topicIds = richTextBuffer.bookIds;

        if (richTextBuffer.flags > 0) {
            AutoTrackerItem.Builder trackerItem = new AutoTrackerItem.Builder()
                    .setPn(TAG)
                    .setBtn("submitBtn");
            AutoTracker.trackClick(trackerItem.buildClick());
        }

        JSONArray entries = richTextBuffer.entries;
        return entries == null ? "" : entries.toString();
    }

    protected void requestVideo() {
        // Opens the video picker under request code 132 only while the image list is empty; a null
        // adapter counts as empty.
        int currentSelectPicSize = mImageListAdapter == null ? 0 : mImageListAdapter.getItemCount();
        if (currentSelectPicSize == 0) {
            NavigationHelper.openVideoPicker(this, 1, 1, 132);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Book picks count only with request 7004 together with result code 1011.
        if (requestCode == 7004 && resultCode == 1011) {
            insertBook(data);
        } else if (requestCode == 10) {//@
            if (resultCode == Activity.RESULT_OK) {
                String userName = data.getStringExtra("userName");
                long userID = data.getLongExtra("userID", 0);
                if (!TextUtils.isEmpty(userName)) {
                    int index = mEditText.getSelectionStart();
                    Editable editable = mEditText.getText();
                    // When the picker was opened by typing "@", the character just before the
                    // cursor is that "@" and is deleted first: text "hi@" with the cursor at 3
                    // loses range 2 to 3, and insertAT then places the mention at 2.
                    int start = index - 1;
                    if (start >= 0 && isInputAt) {
                        editable.delete(start, index);
                        isInputAt = false;
                    }
                    insertAT(userName, userID);
                }
            }
        } else if (requestCode == 11) {//话题
            if (resultCode == Activity.RESULT_OK) {
                String topicName = data.getStringExtra("TopicName");
                long topicID = data.getLongExtra("TopicId", 0);
                if (!TextUtils.isEmpty(topicName)) {
                    int index = mEditText.getSelectionStart();
                    Editable editable = mEditText.getText();
                    int start = index - 1;
                    // Same clean-up for a typed "#"; the keyboard is shown again afterwards.
                    if (start >= 0 && isInputTopic) {
                        editable.delete(start, index);
                        isInputTopic = false;
                    }
                    insertTopic(topicName, topicID);
                }
                KeyboardUtil.showSoftInput(mEditText, false);
            }
        } else if (requestCode == 12) {//链接
            if (resultCode == Activity.RESULT_OK) {
                String linkTitle = data.getStringExtra("LinkName");
                long linkID = data.getLongExtra("LinkId", 0);
                String linkURL = data.getStringExtra("LinkUrl");
                // A link result with an empty title is ignored.
                if (!TextUtils.isEmpty(linkTitle)) {
                    insertLink(linkTitle, linkID, linkURL);
                }
            }
        } else if (requestCode == 132) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The chosen videos go to the upload dialog; an empty or missing selection does
                // nothing.
                ArrayList<String> selectPicUrls = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (selectPicUrls != null && selectPicUrls.size() > 0) {
                    showUpLoadingVideoDialog(selectPicUrls);
                }
            }
        }
    }

    /**
     * Offers two book sources in a bottom sheet; onBookSourceSelected opens the chosen one.
     */
    private void onInvokeBook() {
        BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(this);
        builder.addItem(getString(R.string.bas));
        builder.addItem(getString(R.string.c3v));
        builder.setOnItemClickListener((dialog, clickView, which, name) -> onBookSourceSelected(dialog, clickView, which, name));
        builder.create().show();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count > 0) {
            String a = s.toString().substring(start, count + start);
            if (!TextUtils.isEmpty(a) && KEY_WORD_AT.equals(a)) {
                isInputAt = true;
                startActivityForResult(new Intent(QDUserDynamicPublishActivity.this, CircleATSearchActivity.class), 10);
                overridePendingTransition(R.anim.bx, 0);
            }
            if (!TextUtils.isEmpty(a) && KEY_WORD_TOPIC.equals(a)) {
                if (RichTextUtil.countTopics(mEditText.getText()) < 10) {
                    isInputTopic = true;
                    TopicSearchSheetActivity.start(QDUserDynamicPublishActivity.this);
                } else {
                    QDToast.showAtCenter(this, getString(R.string.ddx), "", false);
                }
            }
        }

        int inputLength = 0;
        int textLength = 0;
        if (s == null) {
            inputLength = 0;
            textLength = 0;
        } else {
            // These first values are overwritten below whenever s is non-null.
            inputLength = DateUtil.getTextLength(s.toString());
            textLength = s.toString().trim().length();
        }

        if (s != null) {
            ImageMarker realSpans[] = mEditText.getEditableText().getSpans(0, mEditText.length(), ImageMarker.class);
            String text = mEditText.getText().toString();
            // Spaces and newlines are not counted, each [fn=digits] marker counts as one
            // character, and each ImageMarker span subtracts 3: "ab [fn=12]\n" becomes "ab-",
            // length 3, and with one ImageMarker span the count would be 0.
            text = text.replace(" ", "").replace("\n", "");
            text = text.replaceAll("\\[fn=(\\d+)\\]", "-");
            textLength = inputLength = text.length() - realSpans.length * 3;
        }

        // Set text length
        if (textLength < mMinInputLength) {
            enableSubmitBtn(false);
            mTvInputLength.setText(String.format("%1$d/%2$d", inputLength, mMaxInputLength));
        } else if (inputLength > mMaxInputLength) {
            enableSubmitBtn(false);
            mTvInputLength.setText(Html.fromHtml(String.format("<font color='#ed424b'>%1$d</font>/%2$d", inputLength, mMaxInputLength)));
        } else {
            if (s != null) {
                if (TextUtils.isEmpty(s.toString().replaceAll("\\[AT\\]", "").replaceAll("\\[TOPIC\\]", ""))) {
                    enableSubmitBtn(false);
                } else {
                    enableSubmitBtn(true);
                }
            }
            mTvInputLength.setText(String.format("%1$d/%2$d", inputLength, mMaxInputLength));
        }
    }

    /**
     * Code 0 means success: it toasts the server message or a default, posts bus event 809 named
     * with fromSource (or "") and carrying the created item and topicIds, sets RESULT_OK and
     * finishes. Any other code toasts the message or a default. Both cases then restore the button
     * text and unlock the inputs.
     */
    private void onSubmitResponse(ServerResponse response) throws Exception {
        if (response.code == 0) {
            String message = response.message;
            showToast(StringUtils2.isBlank(message) ? getString(R.string.cnx) : message);

            BaseParam param = new BaseParam(809);
            param.setName(TextUtils.isEmpty(fromSource) ? "" : fromSource);
            param.setArgs(new Object[]{response.data, topicIds});
            BusHolder.getBus().post(param);

            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } else {
            showToast(StringUtils2.isBlank(response.message) ? getString(R.string.cnt) : response.message);
        }
        mTvSubmit.setText(getString(R.string.cnw));
        unLockImageListAdapter();
        mEditText.setEnabled(true);
        mTvSubmit.setEnabled(true);
    }

    /**
     * Only unlocks the inputs and restores the button; no message is shown here.
     */
    private void onSubmitError(Throwable throwable) throws Exception {
        unLockImageListAdapter();
        mTvSubmit.setText(getString(R.string.cnw));
        mEditText.setEnabled(true);
        mTvSubmit.setEnabled(true);
    }

    private void onSubmitComplete() throws Exception {
        unLockImageListAdapter();
        mEditText.setEnabled(true);
        mTvSubmit.setEnabled(true);
        mTvSubmit.setText(getString(R.string.cnw));
    }

    private void onSubmitStart(Disposable disposable) throws Exception {
        // The inputs are locked only if the subscription is still live.
        if (!disposable.isDisposed()) {
            lockImageListAdapter();
            mEditText.setEnabled(false);
            mTvSubmit.setEnabled(false);
            mTvSubmit.setText(getString(R.string.co0));
        }
    }

    @SuppressLint("CheckResult")
    private void onCreateSubmitSource(Observable<ServerResponse<FollowFeedItem>> observable) {
        // bindToLifecycle ties the request to the activity lifecycle, and observeOn puts every
        // callback on the main thread because they touch views. onSubmitStart locks the inputs on
        // subscribe, and the response, error and completion handlers unlock them.
        observable.compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> onSubmitResponse(success),
                        error -> onSubmitError(error), () -> onSubmitComplete(), disposable -> onSubmitStart(disposable)
                );
    }

    /**
     * Locks the inputs as soon as the image upload is subscribed, without the disposed check of
     * onSubmitStart; they stay locked through the following createDynamic call until its own
     * response, error or completion.
     */
    private void onUploadStart(Disposable disposable) throws Exception {
        lockImageListAdapter();
        mEditText.setEnabled(false);
        mTvSubmit.setEnabled(false);
        mTvSubmit.setText(getString(R.string.co0));
    }

    private void lockImageListAdapter() {
        // Requires mImageListAdapter to be non-null, as do all callers of lock and unlock.
        mImageListAdapter.setSubmitIng(true);
    }

    private void unLockImageListAdapter() {
        mImageListAdapter.setSubmitIng(false);
    }

    /**
     * Serialises the beans to a JSON array and submits it on the UI thread. It then logs upload
     * timing: 3000 ms for 3 items gives 1000 ms per item, and imgSize 0 returns before the
     * division.
     */
    private void onUploadResult(String jsonContent, String finalBookId, int imgSize, List str) throws Exception {
        if (str != null) {
            Gson gson = new Gson();
            JsonArray object = (JsonArray) gson.toJsonTree(str);
            if (object != null) {
                String uploadResultTemp = object.toString();
                runOnUiThread(() -> submitContent(jsonContent, uploadResultTemp, finalBookId));
            }
        }
        if (imgSize == 0) {
            return;
        }
        long timeT = System.currentTimeMillis() - uploadBeginTime;
        long timePerPic = timeT / imgSize;
        AutoTrackerItem.Builder builder = new AutoTrackerItem.Builder()
                .setPn("OKR_" + TAG)
                .setPdt("1010")
                .setEx1(Long.toString(timeT))
                .setEx2(Integer.toString(imgSize))
                .setEx3(Long.toString(timePerPic));
        AutoTracker.trackCol(builder.buildCol());
    }

    private void onUploadError(Throwable throwable) throws Exception {
        unLockImageListAdapter();
        mTvSubmit.setText(getString(R.string.cnw));
        mEditText.setEnabled(true);
        mTvSubmit.setEnabled(true);
    }

    private void submitContent(String jsonContent, String mediaJson, String finalBookId) {
        // Image posts send no video id.
        realSubmit(jsonContent, mediaJson, finalBookId, "");
    }

    @SuppressLint("CheckResult")
    public void realSubmit(String jsonContent, String mediaJson, String bookId, String videoId) {
        // The second argument is always empty: the image path passes media JSON and the book id,
        // the video path only the video id, and the plain path only the book id.
        Observable<ServerResponse<FollowFeedItem>> observable = RetrofitManager.getServiceW().createDynamic(jsonContent, "", mediaJson, bookId, videoId);
        onCreateSubmitSource(observable);
    }

    protected int getAttachType() {
        // The attach type is the inherited mType: 1 is the default from extras, 3 a book, 13 a
        // forward, 17 a video, and the card types built by initNormal for shares.
        return mType;
    }

    protected void setAttachType(int type) {
        // Removes any attached card before switching the type, then calls onTypeChanged with
        // isByCancel false so the toolbar state follows. Callers that add a card call this first,
        // so the new card is not removed.
        if (mAttachContainer != null) {
            mAttachContainer.removeAllViews();
        }
        this.mType = type;
        onTypeChanged(mType, false);
    }

    private Long getBookId() {
        // Unboxes the book id or falls back to 0 when no book is attached.
        return mCurrentBook != null ? mCurrentBook.getBookId() : 0;
    }

    private void onBookSourceSelected(BottomSheetDialog builder, View clickView, int which, String name) {
        // Dismisses the sheet first; item 0 opens the book picker without search and any other
        // item opens search tagged with ClickFrom. Both return under 7004 to insertBook.
        builder.dismiss();
        if (which == 0) {
            startActivityForResult(new Intent(QDUserDynamicPublishActivity.this, QDBookListAddBookWithoutSearchActivity.class), 7004);
        } else {
            Intent intent = new Intent(QDUserDynamicPublishActivity.this, QDSearchActivity.class);
            intent.putExtra("ClickFrom", "QDUserDynamicPublishActivity");
            startActivityForResult(intent, 7004);
        }
    }

    /**
     * Only one book can be attached: missing data or an existing book ends here. Missing strings
     * become "" and a missing id 0. The type moves to 3, which clears the container before
     * insertBookView adds the card, and limitEditText(true) is applied; removeBook undoes both.
     */
    private void insertBook(Intent data) {
        if (data == null) {
            return;
        }
        if (mCurrentBook != null) {
            return;
        }
        String authorName = data.getStringExtra("AuthorName");
        if (TextUtils.isEmpty(authorName)) {
            authorName = "";
        }
        String bookName = data.getStringExtra("BookName");
        if (TextUtils.isEmpty(bookName)) {
            bookName = "";
        }
        String status = data.getStringExtra("BookStatus");
        if (TextUtils.isEmpty(status)) {
            status = "";
        }
        mCurrentBook = new FollowTypeBook("", authorName, data.getLongExtra("BookId", 0), bookName, status, 0);
        setAttachType(3);
        insertBookView();

        limitEditText(true);
    }

    private void insertBookView() {

        // Skips when a card is already shown.
        if (mAttachContainer != null && mAttachContainer.getChildCount() > 0) {
            return;
        }
        // Only the book slot is filled and the module type is 3, so initNormal builds a
        // BookCardView with a close button.
        FollowContentModule followContentModule = new FollowContentModule(
                null,
                mCurrentBook,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                3
        );
        initNormal(followContentModule);
        scrollToBottom();
    }

    private void removeBook() {
        // Resetting to type 1 also removes the book card, since setAttachType empties the
        // container.
        if (mCurrentBook != null) {
            mCurrentBook = null;
            setAttachType(1);
            limitEditText(false);
        }
    }

    private void onBookCloseClick(View clickView) {
        removeBook();
    }

    private void initDynamicShareEntry() {
        // A forward shows the original dynamic; any other entry is turned into a card module, and
        // a null module shows nothing.
        if (isTransmit) {
            initTransmit(dynamicShareEntry);
        } else {
            FollowContentModule followContentModule = DynamicForwardUtil.buildFollowContentModule(dynamicShareEntry);
            if (followContentModule != null) {
                initNormal(followContentModule);
            }
        }
    }

    /**
     * Builds the card for the module's type; only the book card gets a close button, and column
     * and post cards show a parent user when the nickname is non-empty and the id above zero. An
     * unlisted type builds no card but still sets the type and attaches the container.
     */
    private void initNormal(FollowContentModule followContentModule) {
        FollowCard cardView = null;
        FrameLayout frameLayout = null;
        switch (followContentModule.getType()) {
            case 3:
                BookCardView bookCardView = new BookCardView(this, null, 0);
                cardView = bookCardView;
                frameLayout = bookCardView;
                setInfo(bookCardView, followContentModule);
                bookCardView.setHideCloseIv(false);
                bookCardView.setCloseListener(v1 -> onBookCloseClick(v1));
                break;
            case 4:
                BookListCardView bookListCardView = new BookListCardView(this, null, 0);
                cardView = bookListCardView;
                frameLayout = bookListCardView;
                setInfo(bookListCardView, followContentModule);
                break;
            case 5:
                SpecialColumnCardView specialColumnCardView = new SpecialColumnCardView(this, null, 0);
                cardView = specialColumnCardView;
                frameLayout = specialColumnCardView;
                if (followContentModule.getColumn() != null && !TextUtils.isEmpty(followContentModule.getColumn().getParentNickName()) &&
                        followContentModule.getColumn().getParentUserId() > 0) {
                    specialColumnCardView.setParentUserInfo(followContentModule.getColumn().getParentUserId(), followContentModule.getColumn().getParentNickName());
                    specialColumnCardView.setShared(true);
                }
                setInfo(cardView, followContentModule);
                break;
            case 6:
                AdvertiseCardView advertiseCardView = new AdvertiseCardView(this, null, 0);
                cardView = advertiseCardView;
                frameLayout = advertiseCardView;
                setInfo(advertiseCardView, followContentModule);
                break;
            case 7:
                ChapterCommentCardView chapterCommentCardView = new ChapterCommentCardView(this, null, 0);
                cardView = chapterCommentCardView;
                frameLayout = chapterCommentCardView;
                setInfo(chapterCommentCardView, followContentModule);
                break;
            case 8:
                AudioCardView audioCardView = new AudioCardView(this, null, 0);
                cardView = audioCardView;
                frameLayout = audioCardView;
                setInfo(audioCardView, followContentModule);
                break;
            case 9:
                MarkCardView markCardView = new MarkCardView(this, null, 0);
                cardView = markCardView;
                frameLayout = markCardView;
                setInfo(markCardView, followContentModule);
                break;
            case 10:
                PostCardView postCardView = new PostCardView(this, null, 0);
                cardView = postCardView;
                frameLayout = postCardView;
                if (followContentModule.getPost() != null && !TextUtils.isEmpty(followContentModule.getPost().getParentNickName()) &&
                        followContentModule.getPost().getParentUserId() > 0) {
                    postCardView.setParentUserInfo(followContentModule.getPost().getParentUserId(), followContentModule.getPost().getParentNickName());
                    postCardView.setShared(true);
                }
                setInfo(postCardView, followContentModule);
                break;
            case 11:
                MidPageCardView midPageCardView = new MidPageCardView(this, null, 0);
                cardView = midPageCardView;
                frameLayout = midPageCardView;
                setInfo(midPageCardView, followContentModule);
                break;
            case 12:
                H5CardView h5CardView = new H5CardView(this, null, 0);
                cardView = h5CardView;
                frameLayout = h5CardView;
                setInfo(h5CardView, followContentModule);
                break;
            case 18:
                DerivativeCardView derivativeCardView = new DerivativeCardView(this, null, 0);
                cardView = derivativeCardView;
                frameLayout = derivativeCardView;
                setInfo(derivativeCardView, followContentModule);
            default:
                break;
        }
        // The type is set before addView because setAttachType clears the container.
        setAttachType(followContentModule.getType());
        if (mAttachContainer == null) {
            mAttachContainer = new FrameLayout(this, null, 0);
        }
        if (cardView != null) {
            int margin = DensityUtil.dpToPx(16);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, margin);
            mAttachContainer.addView(frameLayout, params);
        }

        // The container joins mCustomLinearLayout only once; later calls reuse it in place.
        if (mAttachContainer.getParent() == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mCustomLinearLayout.addView(mAttachContainer, params);
        }
    }

    private void setInfo(FollowCard mCardView, FollowContentModule mData) {
        // Binds the module and records this screen as the card's origin.
        mCardView.bindData(mData);
        mCardView.setFromInfo(TAG);
    }

    /**
     * Shows the forwarded dynamic as a ContentCardView under type 13 and, when the entry carries
     * text, prefills it as rich text with its spans bound and the cursor at the start.
     */
    private void initTransmit(DynamicShareEntry mDynamicShareEntry) {
        if (mAttachContainer == null) {
            mAttachContainer = new FrameLayout(this, null, 0);
        }

        if (mAttachContainer.getParent() == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mCustomLinearLayout.addView(mAttachContainer, params);
        }
        ContentCardView mCardView = new ContentCardView(this, null, 0);
        mCardView.setFromInfo(TAG);
        mCardView.bindDynamicData(mDynamicShareEntry);
        // Set before addView, since setAttachType clears the container.
        setAttachType(TYPE_TRANSMIT);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAttachContainer.addView(mCardView, params);
        if (!StringUtils2.isBlank(mDynamicShareEntry.getInputContent())) {

            SpannableStringBuilder stringBuilder = RichTextUtil.buildRichText(mEditText, mDynamicShareEntry.getInputContent(), null, false);
            SpannableString spannableString = new SpannableString(stringBuilder);
            RichTextHelper.bindSpans(spannableString, mEditText);

            mEditText.setText(spannableString);
            mEditText.setSelection(0);
        }
    }

    @Override
    protected void onTypeChanged(int type, boolean isByCancel) {
        super.onTypeChanged(type, isByCancel);
        if (type == 1) {
            setImageIconEnable(true, (ImageView) mInsertBookIv);
            setImageIconEnable(true, (ImageView) mInsertVideoIv);
        } else {
            setImageIconEnable(false, (ImageView) mInsertBookIv);
            setImageIconEnable(false, (ImageView) mInsertVideoIv);
        }
    }

    private void setImageIconEnable(boolean em, ImageView iv) {
        // Skips a button that was never created.
        if (iv == null) {
            return;
        }
        if (em) {
            iv.setAlpha(1f);
        } else {
            iv.setAlpha(0.3f);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Marks a touch drag so onScrollChanged can tell user scrolls from programmatic ones; the
        // event is always passed on.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            mInTouchMove = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            mInTouchMove = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A failure to show the popup is printed and ignored.
     */
    private void showLinkPopSafely(String info) {
        try {
            showPop(mInsertLinkIv, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAddLinkPop(String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        // The ADD_LINK flag defaults to true and is cleared before the popup is queued, so the
        // popup is shown at most once; the 500 ms postDelayed runs it later on the main thread.
        if (PreferenceUtils.getBoolean(this, "ADD_LINK", true)) {
            PreferenceUtils.setBoolean(this, "ADD_LINK", false);
            mEditText.postDelayed(() -> showLinkPopSafely(info), 500);
        }
    }

    /**
     * 添加多媒体后地弹窗
     */
    private void showUpLoadingVideoDialog(List<String> videos) {
        // When the callback's first argument, named error, is non-null, the returned videoId is
        // kept for submission, a Uri built from error.videoId is added to the list in video mode,
        // and the type becomes 17.
        Dialog uploadVideoDialog = new UpLoadVideoDialog(this, videos, (error, vodUrl, videoId) -> {
            if (error != null) {
                uploadVideoId = videoId;
                List<Uri> mData = new LinkedList<>();
                mData.add(Uri.parse(error.videoId));
                mImageListAdapter.setVideo(true);
                mImageListAdapter.addData(mData);
                setAttachType(17);
            }
        });
        // The dialog cannot be dismissed by back or an outside touch.
        uploadVideoDialog.setCancelable(false);
        uploadVideoDialog.show();
    }

    @Override
    protected boolean disInterceptAddImageClick() {
        int type = getAttachType();
        if (type == 1 || type == 2) {
            mImageListAdapter.setMaxImageCount(mMaxImageCount);
        } else {
            if (!isTransmit) {
                QDToast.showAtCenter(this, getString(R.string.cnv), "", false);
            }
            return false;
        }
        return true;
    }

    public void insertAT(String userName, long id) {
        VerticalCenterImageSpan verticalCenterImageSpan = RichTextLinkFactory.createAtSpan(this, "@" + userName, false);
        SpannableString spannableString = new SpannableString(RichTextUtil.placeholderAt);
        spannableString.setSpan(verticalCenterImageSpan, 0, RichTextUtil.placeholderAt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        JSONObject atUser = new JSONObject();
        try {
            atUser.put("UserId", id);
            atUser.put("NickName", userName);
        } catch (Exception e) {
            Logger.exception(e);
        }
        verticalCenterImageSpan.setUrl(atUser.toString());
        int index = mEditText.getSelectionStart();
        Editable editable = mEditText.getEditableText();
        editable.insert(index, spannableString);
        mEditText.setSelection(index + spannableString.length());
    }

}
