/*
 * Runs the screen for writing either a comment on a circle post or a reply to a comment. The text
 * can carry emoji images, @-mentions and links, and at most one image can be attached.
 * getIntentExtra reads the ids and chooses reply mode when the comment id is positive. initView
 * then sets the title, shows the quoted text and loads any saved draft: it reads the draft on the
 * IO pool and applies it on the UI thread. A text watcher keeps the counter and the submit
 * button's look up to date, and opens mention search when "@" is typed. handleSubmit checks the
 * input, then sends the rich-text JSON and the image path through CircleApi; on success it clears
 * the draft, posts a bus event and finishes, while showBackDialog saves the draft before
 * finishing.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qd.ui.component.util.TextCleanUtils;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bus.ChapterParam;
import com.jaltelio.QDReader.component.api.CircleApi;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.ui.dialog.CirclePermissionDialog;
import com.jaltelio.QDReader.util.RandomTips;
import com.jaltelio.QDReader.util.ValidateActionLimitUtil;
import com.jaltelio.richtext.RichTextUtil;
import com.jaltelio.richtext.emoji.entry.QDEmoji;
import com.jaltelio.richtext.span.ImageMarker;
import com.jaltelio.richtext.span.VerticalCenterImageSpan;
import com.jaltelio.richtext.util.RichTextLinkFactory;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class CirclePostCommentDeliverActivity extends QDImageDialogInputActivity {
    /**
     * Request code for the mention search screen, matched in onActivityResult. The link sheet's
     * result is matched by the literal 12 instead.
     */
    private static final int REQ_AT_SEARCH_CODE = 10;
    private static final String KEY_WORD = "@";
    private long mCircleId;
    private long mPostId; //主题ID
    private long mCommentId; //评论id
    /**
     * Set when the user types a single "@". onActivityResult reads it to delete that typed "@"
     * before it inserts the mention span. The toolbar button clears it, so nothing is deleted on
     * that path.
     */
    private boolean isInputAt = false;
    /**
     * True only while a restored draft is being applied, so an "@" inside the draft text does not
     * open mention search.
     */
    private boolean isDraftAt = false;
    /**
     * Starts as a post comment; getIntentExtra switches it to a reply when the comment id is
     * greater than zero.
     */
    private int mActionType = CircleStaticValue.ACTION_COMMENT_POST;
    private String mQuoteName;
    private String mQuoteContent;
    private long mQDBookId;
    private int mQDBookType;
    /**
     * Preferences key for this screen's draft, built in getIntentExtra. For example, circle 5 and
     * post 9 opened through the short start overload give "New_5_9_0_" followed by the user id, so
     * drafts are kept apart per post, per comment and per account.
     */
    private String mSaveKey;
    /**
     * Raw editor text captured at the start of the last submit.
     */
    private String mContent;

    private void addEmojiImage(long emojiId, QDEmoji emoji) {
        AppMethodBeat.i(18622);
        Gson gson = new Gson();
        JsonObject jsonObject = (JsonObject) gson.toJsonTree(emoji);
        jsonObject.addProperty("PackageId", emojiId);
        String imagePath = "emoji://" + jsonObject.toString();
        if (mImageListAdapter != null) {
            mImageListAdapter.setData(convertDataType(Arrays.asList(imagePath)));
        }
        AppMethodBeat.o(18622);
    }

    /**
     * Reads the draft off the UI thread and then applies it on the UI thread, because showDraft
     * touches views. A missing draft comes back as "", which showDraft treats as no draft.
     */
    private void getDraft() {
        AppMethodBeat.i(18574);
        ThreadPools.getIoPool().submit(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(18044);
                final String draft = PreferenceUtils.getString(ApplicationContext.getInstance(), "CIRCLE_POST_DRAFT", mSaveKey, "");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(20110);

                        // Wraps showDraft so that rebuilding text that contains "@" does not make
                        // the text watcher open mention search.
                        isDraftAt = true;
                        showDraft(draft);
                        isDraftAt = false;
                        AppMethodBeat.o(20110);
                    }
                });
                AppMethodBeat.o(18044);
            }
        });
        AppMethodBeat.o(18574);
    }

    /**
     * Uses only the first selected image and returns "" when there is none. A blank path is how
     * saveDraft and the server call tell that no image is attached.
     */
    private String getImagePath() {
        AppMethodBeat.i(18567);
        String result = "";
        List<Uri> images = getImages();
        if (images != null && images.size() > 0) {
            Uri uri = images.get(0);
            result = uri == null ? "" : uri.toString();
        }
        AppMethodBeat.o(18567);
        return result;
    }

    /**
     * Deletes this screen's draft on the IO pool; it is called after a successful submit.
     */
    private void removeDraft() {
        AppMethodBeat.i(18584);
        ThreadPools.getIoPool().submit(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(17397);
                PreferenceUtils.removePref(ApplicationContext.getInstance(), "CIRCLE_POST_DRAFT", mSaveKey);
                AppMethodBeat.o(17397);
            }
        });
        AppMethodBeat.o(18584);
    }

    /**
     * Reads the editor and the image list on the calling thread before it queues the task, so the
     * background task only touches preferences. When the plain text is empty and there is no
     * image, the key is removed rather than an empty draft being stored. Otherwise the stored JSON
     * holds the rich-text content, not the plain text, so showDraft can rebuild mentions, links
     * and emoji. It also holds the quote, so a reply draft can restore what it was answering.
     */
    private void saveDraft() {
        AppMethodBeat.i(18578);
        final String content = getContent();
        final String imagePath = getImagePath();
        final String draftContent = getDraftContent();
        ThreadPools.getIoPool().submit(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(17113);
                try {
                    if (TextUtils.isEmpty(content) && StringUtils2.isBlank(imagePath)) {
                        PreferenceUtils.removePref(ApplicationContext.getInstance(), "CIRCLE_POST_DRAFT", mSaveKey);
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("QuoteName", mQuoteName);
                        jsonObject.put("QuoteContent", mQuoteContent);
                        jsonObject.put("Content", draftContent);
                        jsonObject.put("ImagePath", imagePath);
                        PreferenceUtils.setString(ApplicationContext.getInstance(), "CIRCLE_POST_DRAFT", mSaveKey, jsonObject.toString());
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                }
                AppMethodBeat.o(17113);
            }
        });
        AppMethodBeat.o(18578);
    }

    /**
     * A blank draft only sets the hint. Otherwise the JSON is parsed; in reply mode the saved
     * quote replaces the one from the intent and is shown again. The content is rebuilt into spans
     * with RichTextUtil.buildRichText and the cursor is moved to the end. A draft that will not
     * parse is logged and treated as empty.
     */
    private void showDraft(String draft) {
        AppMethodBeat.i(18495);
        try {
            if (StringUtils2.isBlank(draft)) {
                showNullDraft();
            } else {
                JSONObject jsonObject = new JSONObject(draft);
                if (mActionType == CircleStaticValue.ACTION_REPLY_COMMENT) {
                    mQuoteName = jsonObject.optString("QuoteName", "");
                    mQuoteContent = jsonObject.optString("QuoteContent", "");
                    showQuote();
                }

                String detail = jsonObject.optString("Content", "");
                mQDEmojiView.setEditText(RichTextUtil.buildRichText(mEditText, detail, null, false));
                mEditText.setSelection(mEditText.length());
                // Re-enables submit for a restored draft whose raw length falls within the
                // configured range, which initValue sets to 1 to 2000.
                if (mEditText.length() >= mMinInputLength && mEditText.length() <= mMaxInputLength) {
                    enableSubmitBtn(true);
                }
                String imagePath = jsonObject.optString("ImagePath", "");
                if (!StringUtils2.isBlank(imagePath) && mImageListAdapter != null) {
                    mImageListAdapter.setData(convertDataType(Arrays.asList(imagePath)));
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
            showNullDraft();
        }
        AppMethodBeat.o(18495);
    }

    /**
     * In reply mode with a known quote name, the hint is a string resource followed by "@" and
     * that name. In all other cases it is a random tip.
     */
    private void showNullDraft() {
        AppMethodBeat.i(18506);
        if (mActionType == CircleStaticValue.ACTION_REPLY_COMMENT && !StringUtils2.isBlank(mQuoteName)) {
            mEditText.setHint(String.format("%1$s@%2$s", getString(R.string.ax1), mQuoteName));
        } else {
            mEditText.setHint(RandomTips.getRandomTip(6));
        }
        AppMethodBeat.o(18506);
    }

    /**
     * Splits the quoted rich text and uses only the text of the first element group. The name is
     * shown in bold, followed by a full-width colon and the text, cut off after two lines. When
     * the quote is blank or has no first group, the reply view is left unchanged.
     */
    private void showQuote() {
        AppMethodBeat.i(18463);
        if (!StringUtils2.isBlank(mQuoteContent)) {
            JSONArray[] splitElements = RichTextUtil.splitElements(mQuoteContent, null, null);
            if (splitElements[0] != null) {
                String quoteContent = RichTextUtil.extractText(splitElements[0]);
                SpannableString ss = new SpannableString(Html.fromHtml(String.format("<b>%1$s：</b>%2$s", StringUtils2.isBlank(mQuoteName) ? "" : mQuoteName, quoteContent)));
                mTvReplyContent.setText(ss);
                mTvReplyContent.ellipsizeWhenReady(2);
                mTvReplyContent.setVisibility(View.VISIBLE);
            }
        }
        AppMethodBeat.o(18463);
    }

    /**
     * Overload for commenting on a post. It passes a comment id of 0, so getIntentExtra chooses
     * post-comment mode, and an empty quote.
     */
    public static void start(Context context, int requestCode, long circleId, long postId, long qdBookId, int qdBookType) {
        AppMethodBeat.i(18295);
        start(context, requestCode, circleId, postId, 0L, qdBookId, qdBookType, "", "");
        AppMethodBeat.o(18295);
    }

    /**
     * The context must be a BaseActivity, because both the for-result start and the transition
     * override cast it. A requestCode of 0 or less starts the screen without expecting a result.
     * CLEAR_TOP and a transition of 0 animations are applied in both cases.
     */
    public static void start(Context context, int requestCode, long circleId, long postId, long commentId, long qdBookId, int qdBookType, String quoteName, String quoteContent) {
        AppMethodBeat.i(18320);
        Intent intent = new Intent(context, CirclePostCommentDeliverActivity.class);
        intent.putExtra("CircleId", circleId);
        intent.putExtra("PostId", postId);
        intent.putExtra("CommentId", commentId);
        intent.putExtra("QDBookId", qdBookId);
        intent.putExtra("QDBookType", qdBookType);
        intent.putExtra("QuoteName", quoteName);
        intent.putExtra("QuoteContent", quoteContent);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (requestCode > 0) {
            ((BaseActivity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        ((BaseActivity) context).overridePendingTransition(0, 0);
        AppMethodBeat.o(18320);
    }

    /**
     * Only changes the opacity, to 1 or 0.5. The button stays clickable, and handleSubmit repeats
     * its own checks.
     */
    @Override
    protected void enableSubmitBtn(boolean enable) {
        AppMethodBeat.i(18510);
        mTvSubmit.setAlpha(enable ? 1f : 0.5f);
        AppMethodBeat.o(18510);
    }

    /**
     * Builds a camera photo path under the app's image directory. The timestamp is to the second
     * and the file ends in ".jpg".
     */
    @Override
    @SuppressLint("SimpleDateFormat")
    protected String generateImagePath() {
        AppMethodBeat.i(18394);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Camera_Photo_" + timeStamp + ".jpg";
        String imagePathName = StoragePaths2.getImagePath() + imageFileName;

        AppMethodBeat.o(18394);
        return imagePathName;
    }

    /**
     * Plain text of the editor, including the placeholder characters that spans cover.
     */
    protected String getContent() {
        AppMethodBeat.i(18551);
        String content = mEditText.getText().toString();
        AppMethodBeat.o(18551);
        return content;
    }

    /**
     * Serializes the editor's spans into the rich-text JSON array string, or returns null when the
     * conversion yields no entries.
     */
    protected String getDraftContent() {
        AppMethodBeat.i(18557);
        JSONArray jsonArray = RichTextUtil.toRichTextContent(mEditText.getEditableText()).entries;
        if (jsonArray == null) {
            AppMethodBeat.o(18557);
            return null;
        }

        String content = jsonArray.toString();
        AppMethodBeat.o(18557);
        return content;
    }

    /**
     * Extras that are missing default to -1, and the book type defaults to text. A null intent
     * gives the same defaults with an empty quote. A negative circle id calls finish, but the
     * draft key is still built afterwards. Any exception is only logged.
     */
    @Override
    protected void getIntentExtra() {
        AppMethodBeat.i(18354);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                this.mCircleId = intent.getLongExtra("CircleId", -1);
                this.mPostId = intent.getLongExtra("PostId", -1);
                this.mCommentId = intent.getLongExtra("CommentId", -1);
                this.mQDBookId = intent.getLongExtra("QDBookId", -1);
                this.mQDBookType = intent.getIntExtra("QDBookType", QDBookType.TEXT.getValue());
                this.mQuoteName = intent.getStringExtra("QuoteName");
                this.mQuoteContent = intent.getStringExtra("QuoteContent");
            } else {
                this.mCircleId = -1L;
                this.mPostId = -1L;
                this.mCommentId = -1L;
                this.mQDBookId = -1L;
                this.mQDBookType = QDBookType.TEXT.getValue();
                this.mQuoteName = "";
                this.mQuoteContent = "";
            }
            // A comment id of 0 from the short start overload, or -1 when it is missing, both mean
            // a post comment.
            this.mActionType = this.mCommentId > 0 ? CircleStaticValue.ACTION_REPLY_COMMENT : CircleStaticValue.ACTION_COMMENT_POST;
            if (this.mCircleId < 0) {
                finish();
            }
            mSaveKey = "New_" + mCircleId + "_" + mPostId + "_" + mCommentId + "_" + QDUserManager.getInstance().getUserId();
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(18354);
    }

    /**
     * Checks run in this order: network, login, non-blank text, length, then whether the rich-text
     * conversion succeeded. Each failed check shows a toast, or the login flow, and returns before
     * any request is made. The request literal is 302 for a post comment and 303 for a reply, and
     * both take the same ids, the content JSON, the image path and the temp directory.
     */
    @Override
    protected void handleSubmit() {
        AppMethodBeat.i(18540);
        if (!NetworkUtils2.isNetworkAvailable()) {
            showToast(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(18540);
            return;
        }

        if (!isLogin()) {
            login();
            AppMethodBeat.o(18540);
            return;
        }

        mContent = getContent();
        String contentTrim = TextCleanUtils.removeBlankAndNewlines(mContent);
        ImageMarker[] imageMarkers = mEditText.getEditableText().getSpans(0, mEditText.length(), ImageMarker.class);

        if (contentTrim == null || contentTrim.length() < 1) {
            showToast(getString(R.string.bqf));
            AppMethodBeat.o(18540);
            return;
        } else if (imageMarkers != null && mContent.length() - imageMarkers.length * 3 > mMaxInputLength) {
            showToast(getString(R.string.de0, mMaxInputLength));
            AppMethodBeat.o(18540);
            return;
        }

        String imagePath = getImagePath();
        JSONArray jsonArray = RichTextUtil.toRichTextContent(mEditText.getEditableText()).entries;
        // A failed rich-text conversion is reported with the same toast as empty text.
        if (jsonArray == null) {
            showToast(getString(R.string.bqf));
            AppMethodBeat.o(18540);
            return;
        }

        String content = jsonArray.toString();
        Observable<ServerResponse<JSONObject>> observable = mActionType == CircleStaticValue.ACTION_COMMENT_POST ? CircleApi.S(CirclePostCommentDeliverActivity.this, 302, mCircleId, mPostId, mCommentId, "", content, imagePath, getInputTempDir()) :
                CircleApi.S(CirclePostCommentDeliverActivity.this, 303, mCircleId, mPostId, mCommentId, "", content, imagePath, getInputTempDir());
        // The response is held for 500 ms and then delivered on the main thread, so every branch
        // below can touch views.
        observable.delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ServerResponse<JSONObject>>() {
                    @Override
                    protected void onStart() {
                        AppMethodBeat.i(18419);
                        mEditText.setEnabled(false);
                        mTvSubmit.setEnabled(false);
                        mTvSubmit.setText(R.string.co0);
                        AppMethodBeat.o(18419);
                    }

                    @Override
                    public void onNext(ServerResponse<JSONObject> serverResponse) {
                        AppMethodBeat.i(18447);
                        // On success it shows the returned Title in a centered toast, or a plain
                        // toast when there is none. It then sets RESULT_OK for a caller started
                        // for a result and deletes the draft. A post comment posts bus event 855
                        // with the circle and post ids, and a reply posts 857 with the comment id
                        // as well.
                        if (serverResponse.code == 0) {
                            String title = serverResponse.data == null ? "" : serverResponse.data.optString("Title", "");

                            if (StringUtils2.isBlank(title)) {
                                showToast(getString(R.string.air));
                            } else {
                                QDToast.showAtCenter(CirclePostCommentDeliverActivity.this, getString(R.string.ait), title, true);
                            }
                            setResult(RESULT_OK);
                            removeDraft();
                            if (mActionType == CircleStaticValue.ACTION_COMMENT_POST) {
                                BusHolder.getBus().post(new ChapterParam(855, mCircleId, mPostId));
                            } else {
                                BusHolder.getBus().post(new ChapterParam(857, mCircleId, mPostId, mCommentId));
                            }
                            finish();
                        } else if (serverResponse.code == -2) {
                            mEditText.setEnabled(true);
                            mTvSubmit.setEnabled(true);
                            mTvSubmit.setText(R.string.bsi);
                            login();
                        } else if (serverResponse.code == -64006) {
                            mEditText.setEnabled(true);
                            mTvSubmit.setEnabled(true);
                            mTvSubmit.setText(R.string.bsi);
                            QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(CirclePostCommentDeliverActivity.this);
                            builder.setButtonType(0);
                            builder.setOkText(getString(R.string.crz));
                            builder.setTitle(getString(R.string.re));
                            builder.setSubtitle(serverResponse.message);
                            builder.build().show();
                        } else {
                            mEditText.setEnabled(true);
                            mTvSubmit.setEnabled(true);
                            mTvSubmit.setText(R.string.bsi);
                            showToast(serverResponse.message);
                        }
                        AppMethodBeat.o(18447);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable t) {
                        AppMethodBeat.i(18427);
                        mEditText.setEnabled(true);
                        mTvSubmit.setEnabled(true);
                        mTvSubmit.setText(R.string.bsi);
                        showToast(getString(R.string.ajd));
                        AppMethodBeat.o(18427);
                    }
                });
        AppMethodBeat.o(18540);
    }

    @Override
    protected void initExternalData() {
        AppMethodBeat.i(18416);
        super.initExternalData();
        mMaxImageCount = 1;
        if (mImageListAdapter != null) {
            mImageListAdapter.setMaxImageCount(1);
        }
        AppMethodBeat.o(18416);
    }

    @Override
    protected void initValue() {
        AppMethodBeat.i(18411);
        mDialogMarginTop = DensityUtil.dpToPx(64.0F);
        mMinInputLength = 1;
        mMaxInputLength = 2000;
        AppMethodBeat.o(18411);
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(18424);
        super.initView();

        if (mActionType == CircleStaticValue.ACTION_COMMENT_POST) {
            mTvTitle.setText(getString(R.string.aiq));
        } else {
            mTvTitle.setText(getString(R.string.ax4));
            showQuote();
        }
        getDraft();

        AppMethodBeat.o(18424);
    }

    /**
     * Inserts RichTextUtil.placeholderAt covered by an image span drawn as "@" plus the user name.
     * The span's URL holds JSON with UserId and NickName, so the rich-text conversion can
     * serialize the mention. The text goes in at the cursor, and the cursor is moved past it.
     */
    public void insertAT(String username, long userId) {
        AppMethodBeat.i(18403);
        String replace = "@" + username;

        VerticalCenterImageSpan span = RichTextLinkFactory.createSpan(this, replace, false);

        String keyWords = RichTextUtil.placeholderAt;
        SpannableString spannableString1 = new SpannableString(keyWords);
        spannableString1.setSpan(span, 0, keyWords.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", userId);
            jsonObject.put("NickName", username);
        } catch (Exception e) {
            Logger.exception(e);
        }

        span.setUrl(jsonObject.toString());

        int selectionStart = mEditText.getSelectionStart();
        Editable edit = mEditText.getEditableText();
        edit.insert(selectionStart, spannableString1);

        mEditText.setSelection(selectionStart + spannableString1.length());
        AppMethodBeat.o(18403);
    }

    @Override
    protected void modifyLayout() {
        AppMethodBeat.i(18433);
        if (mQDBookType == QDBookType.AUDIO.getValue() || mQDBookType == QDBookType.COMIC.getValue()) {
            AppMethodBeat.o(18433);
            return;
        }

        super.modifyLayout();

        AppMethodBeat.o(18433);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(18381);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_AT_SEARCH_CODE && resultCode == RESULT_OK) {
            String username = data.getStringExtra("userName");
            long userId = data.getLongExtra("userID", 0);

            if (!TextUtils.isEmpty(username)) {
                int selectionStart = mEditText.getSelectionStart();
                Editable editable = mEditText.getText();
                if (selectionStart - 1 >= 0 && isInputAt) {
                    editable.delete(selectionStart - 1, selectionStart);
                    isInputAt = false;
                }
                insertAT(username, userId);
            }

        } else if (requestCode == 12 && resultCode == RESULT_OK) {
            String linkName = data.getStringExtra("LinkName");
            long linkId = data.getLongExtra("LinkId", 0);
            String linkUrl = data.getStringExtra("LinkUrl");

            if (!TextUtils.isEmpty(linkName)) {
                insertLink(linkName, linkId, linkUrl);
            }
        }
        AppMethodBeat.o(18381);
    }

    @Override
    protected void onClickAddImageIcon() {
        AppMethodBeat.i(18443);
        ValidateActionLimitUtil.ActionLimitParams params = new ValidateActionLimitUtil.ActionLimitParams();
        params.bookId = mQDBookId;
        params.objId = mCircleId;

        ValidateActionLimitUtil.validateActionWithParams(this, 9, params, new ValidateActionLimitUtil.ActionLimitCallback() {
            @Override
            public void onPassed(String msg, JSONObject jsonObject) {
                AppMethodBeat.i(21221);
                showAddImageOptions();
                AppMethodBeat.o(21221);
            }

            @Override
            public void onPermissionDenied(String msg, JSONArray noPermission, JSONObject jsonObject) {
                AppMethodBeat.i(21225);
                showToast(msg);
                AppMethodBeat.o(21225);
            }

            @Override
            public void onAllPassed(String msg, JSONObject jsonObject) {
                AppMethodBeat.i(21236);
                showToast(msg);
                AppMethodBeat.o(21236);
            }

            @Override
            public void onLimitsFailed(String msg, JSONArray limits, JSONObject jsonObject) {
                AppMethodBeat.i(21232);
                new CirclePermissionDialog(CirclePostCommentDeliverActivity.this, jsonObject, limits).show();
                AppMethodBeat.o(21232);
            }

            @Override
            public void onError(int errCode, String msg) {
                AppMethodBeat.i(21243);
                showToast(msg);
                AppMethodBeat.o(21243);
            }
        });
        AppMethodBeat.o(18443);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(18290);
        super.onCreate(savedInstanceState);

        mQDEmojiView.setShowImageEmoji(true);
        mQDEmojiView.setImageEmojiAppend(false);
        mQDEmojiView.setImageEmojiChangeListener((emojiId, emoji) -> addEmojiImage(emojiId, emoji));

        LinearLayout llToolbarContainer = (LinearLayout) findViewById(R.id.llToolbarContainer);
        View imageNode = findViewById(R.id.emoji_icon);

        View view1 = createImageIcon(R.drawable.vector_circle_at);
        LinearLayout.LayoutParams params1 = null;

        if (imageNode.getLayoutParams() != null) {
            view1.setOnClickListener(v -> {
                AppMethodBeat.i(18605);
                Intent intent = new Intent(this, CircleATSearchActivity.class);
                startActivityForResult(intent, REQ_AT_SEARCH_CODE);
                // A tapped mention has no typed "@" to delete, so the flag is cleared.
                isInputAt = false;
                overridePendingTransition(R.anim.bx, 0);
                AppClickTracker.trackView(v);
                AppMethodBeat.o(18605);
            });
            view1.setPadding(imageNode.getPaddingLeft(), imageNode.getPaddingTop(), imageNode.getPaddingRight(), imageNode.getPaddingBottom());
            params1 = new LinearLayout.LayoutParams(imageNode.getLayoutParams());
            llToolbarContainer.addView(view1, params1);

            View view = createImageIcon(R.drawable.vector_link);
            LinearLayout.LayoutParams params = null;

            if (imageNode.getLayoutParams() != null) {
                // The link sheet opens only when checkLinkCount allows it, and it receives the ids
                // of the links already in the text. The transition and the view tracking run
                // either way.
                view.setOnClickListener(v -> {
                    AppMethodBeat.i(18590);
                    if (checkLinkCount()) {
                        AddLinkSheetActivity.start(this, getSelectedLinkIDs());
                        AutoTracker.trackClick(
                                new AutoTrackerItem.Builder()
                                        .setPn("CirclePostCommentDeliverActivity")
                                        .setBtn("insertLinkIv")
                                        .setPdt("24")
                                        .setPdid(String.valueOf(mCircleId))
                                        .buildClick()
                        );
                    }
                    overridePendingTransition(R.anim.bx, 0);
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(18590);
                });

                view.setPadding(imageNode.getPaddingLeft(), imageNode.getPaddingTop(), imageNode.getPaddingRight(), imageNode.getPaddingBottom());
                params = new LinearLayout.LayoutParams(imageNode.getLayoutParams());
                llToolbarContainer.addView(view, params);
                // Shows the add-link popup anchored on the new link icon.
                showAddLinkPop(view, getString(R.string.cg3));

                mEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        AppMethodBeat.i(19818);
                        // Only an insert of exactly one "@" counts as typing a mention; pasted
                        // text that contains "@" among other characters does not.
                        if (count > 0) {
                            String scrStr = s.toString().substring(start, start + count);

                            if (!TextUtils.isEmpty(scrStr)) {
                                if ("@".equals(scrStr)) {
                                    isInputAt = true;
                                    // While a draft is being restored, the "@" is not treated as a
                                    // request to search; instead the flag is reset.
                                    if (!isDraftAt) {
                                        CirclePostCommentDeliverActivity.this.startActivityForResult(new Intent(CirclePostCommentDeliverActivity.this, CircleATSearchActivity.class), REQ_AT_SEARCH_CODE);
                                        CirclePostCommentDeliverActivity.this.overridePendingTransition(R.anim.bx, 0);
                                    } else {
                                        isDraftAt = false;
                                    }
                                }
                            }
                        }
                        ImageMarker[] imageMarkers = mEditText.getEditableText().getSpans(0, mEditText.length(),
                                ImageMarker.class);

                        // Each "[fn=digits]" token counts as one character, and each ImageMarker
                        // span takes away 3. For example, "hi[fn=12]" with no markers becomes
                        // "hi-", which counts as 3.
                        int originalLen = s == null ? 0 : s.toString().replaceAll("\\[fn=(\\d+)\\]", "-").length() - imageMarkers.length * 3;
                        // The trimmed count decides whether the text is too short, so whitespace
                        // alone disables submit. The untrimmed count is the one shown and checked
                        // against the maximum, and it is drawn in red when over the limit.
                        int realInput = s == null ? 0 : s.toString().trim().replaceAll("\\[fn=(\\d+)\\]", "-").length() - imageMarkers.length * 3;
                        if (realInput < mMinInputLength) {
                            enableSubmitBtn(false);
                            mTvInputLength.setText(String.format("%1$d/%2$d", originalLen, mMaxInputLength));
                        } else if (originalLen > mMaxInputLength) {
                            enableSubmitBtn(false);
                            mTvInputLength.setText(Html.fromHtml(String.format("<font color='#ed424b'>%1$d</font>/%2$d", originalLen, mMaxInputLength)));
                        } else {
                            enableSubmitBtn(true);
                            mTvInputLength.setText(String.format("%1$d/%2$d", originalLen, mMaxInputLength));
                        }
                        AppMethodBeat.o(19818);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("mCircleId", String.valueOf(mCircleId));
        dataMap.put("mPostId", String.valueOf(mPostId));
        this.configActivityData(this, dataMap);
        AppMethodBeat.o(18290);
    }

    @Override
    protected void showBackDialog() {
        AppMethodBeat.i(18546);
        saveDraft();
        finish();
        AppMethodBeat.o(18546);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected boolean isInputNotEmpty() {
        return true;
    }
}
