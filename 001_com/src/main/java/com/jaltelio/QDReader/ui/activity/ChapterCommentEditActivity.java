/*
 * Shows an input dialog for one comment on a book chapter, a paragraph sentence, or a reply to an
 * existing review, and submits it to the server. The target's ids, names and quoted text come from
 * intent extras. handleSubmit checks the text against the length and line limits, then picks an
 * upload call by operateType. On success each upload clears the saved draft, sets RESULT_OK and
 * finishes. Draft text is saved to and restored from preferences under a key built from book,
 * chapter, paragraph and review ids, with the preference access run on the IO pool. Leaving
 * without submitting keeps the typed text as a draft.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.BookApi;
import com.jaltelio.QDReader.component.api.BookApi2;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentItem;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.util.CommentLauncher;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The input box, submit button, emoji view and input manager (mEditText, mTvSubmit, mQDEmojiView,
 * mInputManager) and the mMinInputLength/mMaxInputLength limits belong to
 * QDBaseDialogInputActivity. This class overrides the base hooks initValue, getIntentExtra,
 * initView, handleSubmit, closeActivity and showBackDialog.
 */
public class ChapterCommentEditActivity extends QDBaseDialogInputActivity {
    private String authorName;
    private String bookName = "";
    private String chapterName = "";
    private long qdbookId;
    private long chapterId;
    private MessageTextView tvReplyContent;
    private String coverUrl;
    private String referenceText;
    private QDParaItem paraItem;
    private int isVipChapter;
    private int operateType;
    /**
     * -1 means there is no parent review. Any other value, together with a non-blank RelatedUser,
     * makes initView show the reply title, and the value becomes part of the draft key.
     */
    private long reviewId = -1;

    private int fl = 0;

    private String RelatedUser;

    /**
     * Built once in initView. The same key is used to restore, save and delete the draft, so one
     * draft is kept per book, chapter, paragraph and review combination.
     */
    private String mSaveKey;

    public String mActivityTag = "";

    /**
     * The submit check counts UTF-16 chars with String.length(), so a character outside the basic
     * plane counts as two. Example: 150 chars pass and 151 chars are rejected.
     */
    private static final int MAX_CHAPTER_COMMENT_TEXT_SIZE = 150;
    /**
     * Upper bound on the rendered line count from mEditText.getLineCount(). A text of 16 or more
     * wrapped or broken lines is rejected even when it is under 150 chars.
     */
    private static final int MAX_CHAPTER_COMMENT_TEXT_LENE = 15;

    /**
     * Copies the comment target out of the launching intent into fields that initView and the
     * submit methods read later. When there is no intent, the book id is set to -1 so that the
     * check below finishes the activity. Any exception thrown while reading extras is logged
     * rather than rethrown, and the fields keep their defaults.
     */
    @Override
    protected void getIntentExtra() {
        AppMethodBeat.i(17475);
        try {
            super.getIntentExtra();
            Intent intent = getIntent();
            if (intent != null) {
                this.qdbookId = intent.getLongExtra("bookId", 0);
                this.bookName = intent.getStringExtra("bookName");
                this.coverUrl = com.jaltelio.QDReader.component.api.Urls.getBookCoverUrlDefault(this.qdbookId);
                this.authorName = intent.getStringExtra("authorName");
                this.chapterId = intent.getLongExtra("chapterId", 0);
                this.chapterName = intent.getStringExtra("chapterName");
                this.paraItem = intent.getParcelableExtra("paraItem");
                this.referenceText = intent.getStringExtra("referenceText");
                this.isVipChapter = intent.getIntExtra("isVipChapter", -1);
                this.operateType = intent.getIntExtra("operateType", 1);

                reviewId = intent.getLongExtra("reviewId", -1);
                RelatedUser = intent.getStringExtra("RelatedUser");

                fl = intent.getIntExtra("fl", 0);

            } else {
                qdbookId = -1;
            }
            if (qdbookId < 0 || qdbookId < 0) {
                finish();
            }
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        AppMethodBeat.o(17475);
    }

    /**
     * Starts this screen with the given extras. For request codes 1027 and 1028 it also adds an
     * "Activity_Tag" of "PARAGRAPH", which onCreate reads back. FLAG_ACTIVITY_CLEAR_TOP replaces
     * any flags the caller set on the intent. An Activity context gets startActivityForResult, so
     * the RESULT_OK set after a successful submit reaches the caller. overridePendingTransition(0,
     * 0) removes the open animation. Any other context uses plain startActivity, and no result
     * comes back. A null intent does nothing.
     */
    public static void start(Context context, Intent intent, int requestCode) {
        AppMethodBeat.i(17428);
        if (intent != null) {
            intent.setClass(context, ChapterCommentEditActivity.class);
            if (requestCode == 1027 || requestCode == 1028) {
                intent.putExtra("Activity_Tag", "PARAGRAPH");
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if(context instanceof Activity){
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, requestCode);
                activity.overridePendingTransition(0, 0);
            }else{
                context.startActivity(intent);
            }
        }
        AppMethodBeat.o(17428);
    }

    /**
     * Sets the base class limits to 1 to 150 chars. onCreate sets the same values again after
     * super.onCreate.
     */
    @Override
    protected void initValue() {
        mMinInputLength = 1;
        mMaxInputLength = MAX_CHAPTER_COMMENT_TEXT_SIZE;
    }

    /**
     * The activity tag is read before super.onCreate so that it is already set while the base
     * class builds the screen. The limits are assigned after super.onCreate, so they hold even if
     * the base class reset them during creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(17442);
        Intent intent = getIntent();
        if (intent != null) {
            mActivityTag = intent.getStringExtra("Activity_Tag");
        }
        super.onCreate(savedInstanceState);
        mMaxInputLength = MAX_CHAPTER_COMMENT_TEXT_SIZE;
        mMinInputLength = 1;
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(17442);
    }

    /**
     * Builds the header, the quoted text, the submit button state and the draft key from the
     * fields set in getIntentExtra.
     */
    @Override
    protected void initView() {
        AppMethodBeat.i(17527);
        super.initView();

        // The chapter name is the title unless this is a reply, which needs both a review id and a
        // non-blank related user.
        if (reviewId == -1 || StringUtils2.isBlank(RelatedUser)) {
            mTvTitle.setText(chapterName);
        } else {
            mTvTitle.setText(getString(R.string.ax4));
        }
        tvReplyContent = findViewById(R.id.tvReplyContent);
        // This runs before the draft is loaded in the background, so on open the button state
        // reflects only the text already in the box.
        int length = mEditText.getText().toString().length();

        if (length == 0) {
           enableSubmitBtn(false);
        } else {
            enableSubmitBtn(true);
        }
        // The quote panel shows at most two lines with a trailing ellipsis. The "^\\s+" regex
        // strips only leading whitespace from the quoted text.
        if (StringUtils2.isBlank(referenceText)) {
            tvReplyContent.setVisibility(View.GONE);
        } else {
            tvReplyContent.setVisibility(View.VISIBLE);
            tvReplyContent.setMaxLines(2);
            tvReplyContent.setEllipsize(TextUtils.TruncateAt.END);

            // A reply (operateType 8) quotes the related user's text as "user: text" and puts the
            // user's name in the hint. Other types show a fixed prefix before the text, or a fixed
            // image marker when the paragraph is an image.
            if(operateType == 8) {
                tvReplyContent.setText(RelatedUser + ": " + referenceText.replaceAll("^\\s+", ""));
                mEditText.setHint(getString(R.string.ax1) + ": " + RelatedUser);
            } else {
                if(paraItem != null && paraItem.isImgParagraph()) {
                    tvReplyContent.setText(getString(R.string.d2f) + "[图]");
                } else {
                    tvReplyContent.setText(getString(R.string.d2f) + referenceText.replaceAll("^\\s+", ""));
                }
            }
        }

        // paraNo stays 0 when there is no paragraph. Example: book 100, chapter 5, no paragraph,
        // no review gives "CHAPTER_COMMENT_DRAFT100_5_0_-1".
        int paraNo = 0;
        if(paraItem != null) {
            paraNo = paraItem.getParaNo();
        }
        mSaveKey = "CHAPTER_COMMENT_DRAFT" + qdbookId + "_" + chapterId + "_" + paraNo + "_" + reviewId;
        setDraftView(mSaveKey);
        AppMethodBeat.o(17527);
    }

    /**
     * Removes the draft entry on the IO pool without blocking the UI thread. It is called only
     * after a successful submit.
     */
    private void delDraft(final String key) {
        AppMethodBeat.i(17650);
        ThreadPools.getIoPool().submit(new Runnable()
        {
            @Override
            public void run()
            {
                AppMethodBeat.i(19591);
                PreferenceUtils.removePref(ChapterCommentEditActivity.this, "CHAPTER_COMMENT_DRAFT", key);
                AppMethodBeat.o(19591);
            }
        });
        AppMethodBeat.o(17650);
    }

    /**
     * An empty text removes the key rather than storing an empty string. setDraftView skips empty
     * values anyway, so a cleared box leaves nothing to restore.
     */
    private void saveDraft(final String key, final String text) {
        AppMethodBeat.i(17643);
        ThreadPools.getIoPool().submit(new Runnable()
        {
            @Override
            public void run()
            {
                AppMethodBeat.i(21201);
                if (TextUtils.isEmpty(text)) {
                    PreferenceUtils.removePref(ChapterCommentEditActivity.this, "CHAPTER_COMMENT_DRAFT", key);
                } else {
                    PreferenceUtils.setString(ChapterCommentEditActivity.this, "CHAPTER_COMMENT_DRAFT", key, text);
                }

                AppMethodBeat.o(21201);
            }
        });
        AppMethodBeat.o(17643);
    }

    /**
     * Reads the draft on the IO pool and applies it on the UI thread, because views may only be
     * touched there. The text goes through the emoji view so that emoji are shown as they were
     * typed, and the cursor is put at its end. A missing or empty draft leaves the box as it is.
     */
    private void setDraftView(final String key) {
        AppMethodBeat.i(17647);
        ThreadPools.getIoPool().submit(new Runnable()
        {
            @Override
            public void run()
            {
                AppMethodBeat.i(19186);
                final String s = PreferenceUtils.getString(ChapterCommentEditActivity.this, "CHAPTER_COMMENT_DRAFT", key, "");
                if (!TextUtils.isEmpty(s)) {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            AppMethodBeat.i(23016);
                            mQDEmojiView.setEditText(s);
                            mEditText.setSelection(s.length());
                            AppMethodBeat.o(23016);
                        }
                    });
                }
                AppMethodBeat.o(19186);
            }
        });
        AppMethodBeat.o(17647);
    }


    /**
     * Nothing is sent unless checkInputText passes. Values 1, 2, 4 and 8 each pick one submit
     * method, and any other operateType is ignored.
     */
    @Override
    protected void handleSubmit() {
        AppMethodBeat.i(17543);
        if (checkInputText()) {
            if (operateType == 1) {
                submitChapterComment();
            } else if (operateType == 2) {
                submitParagraphComment();
            } else if (operateType == 4) {
                submitSentenceComment();
            } else if (operateType == 8) {
                submitReplyComment();
            }
        }
        AppMethodBeat.o(17543);
    }

    /**
     * The checks run in order (empty, then too long, then too many lines), and only the first
     * failing one shows its toast.
     */
    private boolean checkInputText() {
        AppMethodBeat.i(17564);
        int length = mEditText.getText().toString().length();
        if (length == 0) {
            QDToast.show(ChapterCommentEditActivity.this, R.string.a0u, false, TextMeasureUtil.getToastTag(ChapterCommentEditActivity.this));
            AppMethodBeat.o(17564);
            return false;
        } else if (length > MAX_CHAPTER_COMMENT_TEXT_SIZE) {
            QDToast.show(ChapterCommentEditActivity.this, R.string.a0s, false, TextMeasureUtil.getToastTag(ChapterCommentEditActivity.this));
            AppMethodBeat.o(17564);
            return false;
        } else if (mEditText.getLineCount() > MAX_CHAPTER_COMMENT_TEXT_LENE) {
            QDToast.show(ChapterCommentEditActivity.this, R.string.a0t, false, TextMeasureUtil.getToastTag(ChapterCommentEditActivity.this));
            AppMethodBeat.o(17564);
            return false;
        } else {
            AppMethodBeat.o(17564);
            return true;
        }
    }

    /**
     * Posts a whole-chapter comment through BookApi2.g. The callback follows the same pattern as
     * the other submit methods: onStart locks the input and shows a sending label, and onError or
     * a non-zero Result unlocks it and shows the server's message.
     */
    private void submitChapterComment() {
        AppMethodBeat.i(17569);
        final String text = mEditText.getText().toString();
        BookApi2.g(ChapterCommentEditActivity.this, qdbookId, chapterId, text, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(22982);
                mEditText.setEnabled(true);
                enableSubmitBtn(true);
                mTvSubmit.setText(R.string.aig);
                String errorMessage = error.getErrorMessage();
                QDToast.show(ChapterCommentEditActivity.this, errorMessage, false, TextMeasureUtil.getToastTag(ChapterCommentEditActivity.this));
                AppMethodBeat.o(22982);
            }

            @Override
            public void onStart() {
                AppMethodBeat.i(22970);
                mEditText.setEnabled(false);
                mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                enableSubmitBtn(false);
                mTvSubmit.setText(R.string.aih);
                AppMethodBeat.o(22970);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(23013);
                if (result != null) {
                    try {
                        if (result.getJsonObject() != null) {
                            // A missing "Result" field counts as -1, so only an explicit 0 is
                            // treated as success.
                            int code = result.getJsonObject().optInt("Result", -1);
                            if (code == 0) {
                                QDToast.show(ChapterCommentEditActivity.this, R.string.ain, true, TextMeasureUtil.getToastTag(ChapterCommentEditActivity.this));
                                ChapterCommentEditActivity.this.setResult(RESULT_OK);

                                // The draft is deleted before finish. This matters because
                                // finishing through showBackDialog would save the text again,
                                // whereas finish() here does not.
                                delDraft(mSaveKey);

                                mEditText.setEnabled(true);
                                // The box is cleared after a successful post, so the typed text is
                                // not kept once the activity finishes.
                                mEditText.setText("");
                                mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                                finish();
                            } else {
                                mEditText.setEnabled(true);
                                enableSubmitBtn(true);
                                mTvSubmit.setText(R.string.aig);
                                String returnMessage = result.getJsonObject().optString("Message");
                                QDToast.show(ChapterCommentEditActivity.this, returnMessage, false, TextMeasureUtil.getToastTag(ChapterCommentEditActivity.this));
                            }
                        }
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
                AppMethodBeat.o(23013);
            }
        });

        AppMethodBeat.o(17569);
    }

    private void submitParagraphComment() {

    }

    /**
     * Posts a reply to the review in reviewId through BookApi2.f. On success the reply is also
     * stored through CommentLauncher, but only when a bookmark item was passed in.
     */
    private void submitReplyComment() {
        AppMethodBeat.i(17598);
        final String text = mEditText.getText().toString();
        BookApi2.f(ChapterCommentEditActivity.this, qdbookId, chapterId, text, reviewId, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(22234);
                mEditText.setEnabled(true);
                enableSubmitBtn(true);
                mTvSubmit.setText(R.string.aig);
                String errorMessage = error.getErrorMessage();
                QDToast.show(ChapterCommentEditActivity.this, errorMessage, false, TextMeasureUtil.getToastTag(ChapterCommentEditActivity.this));
                AppMethodBeat.o(22234);
            }

            @Override
            public void onStart() {
                AppMethodBeat.i(22221);
                mEditText.setEnabled(false);
                mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                enableSubmitBtn(false);
                mTvSubmit.setText(R.string.aih);
                AppMethodBeat.o(22221);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(22271);
                if (result != null) {
                    try {
                        if (result.getJsonObject() != null) {
                            int code = result.getJsonObject().optInt("Result", -1);
                            if (code == 0) {
                                QDToast.show(ChapterCommentEditActivity.this, R.string.ax6, true, TextMeasureUtil.getToastTag(ChapterCommentEditActivity.this));

                                // Here "Data" is read as a plain long, the new reply's id. This
                                // local value shadows the reviewId field, which still holds the
                                // parent review's id.
                                long reviewId = result.getJsonObject().optLong("Data");
                                Intent intent = createParagraphItemIntent(reviewId, text, 8);
                                if(intent != null) {
                                    int action = intent.getIntExtra("action", 0);
                                    CommentLauncher.getInstance().saveParagraphOrSentenceComment(chapterId, intent, action);
                                }
                                ChapterCommentEditActivity.this.setResult(RESULT_OK);

                                delDraft(mSaveKey);

                                mEditText.setEnabled(true);
                                mEditText.setText("");
                                mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                                finish();
                            } else {
                                mEditText.setEnabled(true);
                                enableSubmitBtn(true);
                                mTvSubmit.setText(R.string.aig);
                                String returnMessage = result.getJsonObject().optString("Message");
                                QDToast.show(ChapterCommentEditActivity.this, returnMessage, false, TextMeasureUtil.getToastTag(ChapterCommentEditActivity.this));
                            }
                        }
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
                AppMethodBeat.o(22271);
            }
        });
        AppMethodBeat.o(17598);
    }

    /**
     * Posts a comment on a text range through BookApi.a, sending the paragraph number, start and
     * end index, the quoted text and the VIP flag. It needs paraItem to be non-null, since its
     * getters are called before the request starts.
     */
    private void submitSentenceComment() {
        AppMethodBeat.i(17585);
        final String text = mEditText.getText().toString();
        BookApi.a(ChapterCommentEditActivity.this, qdbookId, chapterId, text, paraItem.getParaNo(), paraItem.getParaStartIndex(), paraItem.getParaEndIndex(), referenceText, isVipChapter, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(22215);
                mEditText.setEnabled(true);
                enableSubmitBtn(true);
                mTvSubmit.setText(R.string.aig);
                String errorMessage = error.getErrorMessage();
                QDToast.show(ChapterCommentEditActivity.this, errorMessage, false, TextMeasureUtil.getToastTag(ChapterCommentEditActivity.this));
                AppMethodBeat.o(22215);
            }

            @Override
            public void onStart() {
                AppMethodBeat.i(22208);
                mEditText.setEnabled(false);
                mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                enableSubmitBtn(false);
                mTvSubmit.setText(R.string.aih);
                AppMethodBeat.o(22208);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(22260);
                if (result != null) {
                    try {
                        if (result.getJsonObject() != null) {
                            int code = result.getJsonObject().optInt("Result", -1);
                            if (code == 0) {
                                QDToast.show(ChapterCommentEditActivity.this, R.string.ain, true, TextMeasureUtil.getToastTag(ChapterCommentEditActivity.this));

                                // Here "Data" is an object. The new comment's id comes from its
                                // "Id" field and stays 0 when the object or the field is missing.
                                long reviewId = 0;
                                JSONObject data = result.getJsonObject().optJSONObject("Data");
                                if (data != null) {
                                    reviewId = data.optLong("Id", 0);
                                    data.optString("UserName", "");
                                    data.optString("UserHeadImage", "");
                                }

                                // The comment is stored through CommentLauncher under the chapter
                                // id with the action carried in the intent, which is always 1028
                                // when createParagraphItemIntent returns one.
                                Intent intent = createParagraphItemIntent(reviewId, text, 4);
                                if(intent != null) {
                                    int action = intent.getIntExtra("action", 0);
                                    CommentLauncher.getInstance().saveParagraphOrSentenceComment(chapterId, intent, action);
                                }
                                ChapterCommentEditActivity.this.setResult(RESULT_OK);

                                delDraft(mSaveKey);

                                mEditText.setEnabled(true);
                                mEditText.setText("");
                                mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                                finish();
                            } else {
                                mEditText.setEnabled(true);
                                enableSubmitBtn(true);
                                mTvSubmit.setText(R.string.aig);
                                String returnMessage = result.getJsonObject().optString("Message");
                                QDToast.show(ChapterCommentEditActivity.this, returnMessage, false, TextMeasureUtil.getToastTag(ChapterCommentEditActivity.this));
                            }
                        }
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
                AppMethodBeat.o(22260);
            }
        });
        AppMethodBeat.o(17585);
    }

    /**
     * Returns null unless the launching intent carried a "bookMarkItem". Otherwise it builds an
     * intent holding the paragraph, the bookmark, action 1028 and a new ParagraphCommentItem. The
     * item is filled with the server id, the typed content, the quoted text, the related user, the
     * review type passed by the caller and the current user's id, name and head icon. Its create
     * time is the current time in milliseconds.
     */
    private Intent createParagraphItemIntent(long reviewId, String content, int reviewType) {
        AppMethodBeat.i(17685);
        boolean isMark = (getIntent().getParcelableExtra("bookMarkItem") != null);
        if(!isMark) {
            AppMethodBeat.o(17685);
            return null;
        }

        Intent data = new Intent();

        data.putExtra("paraItem", paraItem);
        QDBookMarkItem bookMarkItem = getIntent().getParcelableExtra("bookMarkItem");
        data.putExtra("bookMarkItem", bookMarkItem);
        data.putExtra("action", 1028);

        ParagraphCommentItem item = new ParagraphCommentItem();
        item.setId(reviewId);
        item.setContent(content);
        item.setRefferContent(referenceText);
        item.setRelatedUser(RelatedUser);
        item.setReviewType(reviewType);
        item.setEsseceType(1);

        QDUserManager qdPersonInfo = QDUserManager.getInstance();
        if (qdPersonInfo != null) {
            item.setUserId(qdPersonInfo.getUserId());
            item.setUserName(qdPersonInfo.getUserName());
            item.setUserHeadIcon(qdPersonInfo.getUserHeadIcon());
        }
        item.setCreateTime(new Date().getTime());

        data.putExtra("commentItem", item);
        AppMethodBeat.o(17685);
        return data;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Returning from a child started with request code 1022 also closes this screen. Other results
     * are left to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(17605);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1022) {
            finish();
        }
        AppMethodBeat.o(17605);
    }

    /**
     * The back key is consumed here and sent to showBackDialog, so the draft is kept. During
     * monkey testing the back key goes to the default handling instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(17619);
        if ((!ActivityManager.isUserAMonkey() && keyCode == KeyEvent.KEYCODE_BACK)) {
            showBackDialog();
            AppMethodBeat.o(17619);
            return true;
        }
        boolean reVal = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(17619);
        return reVal;
    }

    /**
     * The base class close action also goes through showBackDialog, so every exit path other than
     * a successful submit saves the draft.
     */
    @Override
    protected void closeActivity() {
        AppMethodBeat.i(17623);
        showBackDialog();
        AppMethodBeat.o(17623);
    }

    /**
     * Despite its name, this shows no dialog. It saves the current text as a draft (an empty box
     * removes the stored one) and finishes at once. The save runs asynchronously on the IO pool,
     * so it may complete after the activity has closed.
     */
    @Override
    protected void showBackDialog() {
        AppMethodBeat.i(17635);
        final String text = mEditText.getText().toString();

        saveDraft(mSaveKey, text);
        finish();

        AppMethodBeat.o(17635);
    }
}
