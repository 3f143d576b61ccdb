/*
 * A compose screen for a short text comment, with an emoji panel that takes turns with the soft
 * keyboard. Intent extras decide the title and which of four submit routes runs: a review reply, a
 * paragraph comment, a quoted paragraph comment or a plain chapter comment. Before sending, the
 * text is checked against limits of 150 characters and 15 lines, and the network must be
 * available. On success each route broadcasts a notification text and finishes. On failure it
 * shows the server message. Leaving with unsent text asks for confirmation first.
 */
package com.jaltelio.QDReader;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.components.api.CommentApi;
import com.jaltelio.QDReader.components.api.ParagraphCommentApi;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.statistics.ActionTracker;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.readerengine.entity.qd.ParaItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.widget.QDEmojiView;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

public class ChapterCommentEditActivity extends BaseActivity {

    String bookName = "";
    String chapterName = "";
    String referenceText;
    String bookUrl;
    String authorName;

    long bookId;
    long chapterId;
    ParaItem paraItem;

    TextView submitButton;
    Animation enterAnimation;
    InputMethodManager inputMethodManager;

    QDEmojiView emojiView;
    ImageView emojiIcon;
    EditText contentEdit;
    private TextView backButton, inputCountView, titleView, referenceView;
    /**
     * Defaults to -1 when the extra is missing, and is passed unchanged to both paragraph APIs.
     */
    private int isVipChapter;
    /**
     * Defaults to 1. A value of 8 selects the paragraph route, hides the quote view and swaps the
     * success text.
     */
    int operateType;

    /**
     * -1 means there is no reply target. Together with a non-empty relatedUser it selects the
     * reply route and the reply title.
     */
    private long reviewId = -1;
    String relatedUser;

    public ChapterCommentEditActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chapter_comment_edit_layout);
        // finish() only schedules closing the screen, so the rest of onCreate still runs after
        // login() is started.
        if (!isLogin()) {
            login();
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        
        readIntent();
        // initInputManager also calls initViews, so the input manager is set before any listener
        // that uses it is attached.
        initInputManager();

        ActionTracker.trackEvent("qd_P_ShuoPublish", false, new EventParam(20161017, String.valueOf(bookId)),
                new EventParam(20161018, String.valueOf(chapterId)),
                new EventParam(20162012, String.valueOf(0)));
    }

    private void readIntent() {
        Intent intent = getIntent();

        bookId = intent.getLongExtra("bookId", 0);
        bookName = intent.getStringExtra("bookName");
        bookUrl = Urls.getBookUrl(bookId);
        authorName = intent.getStringExtra("authorName");
        chapterId = intent.getLongExtra("chapterId", 0);
        chapterName = intent.getStringExtra("chapterName");
        paraItem = intent.getParcelableExtra("paraItem");
        referenceText = intent.getStringExtra("referenceText");
        isVipChapter = intent.getIntExtra("isVipChapter", -1);
        operateType = intent.getIntExtra("operateType", 1);

        reviewId = intent.getLongExtra("reviewId", -1);
        relatedUser = intent.getStringExtra("RelatedUser");
    }

    private void initInputManager() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
    }

    private void initViews() {
        enterAnimation = AnimationUtils.loadAnimation(ChapterCommentEditActivity.this,
                R.anim.reader_menu_bottom_enter);
        contentEdit = (EditText) findViewById(R.id.edittext);
        inputCountView = (TextView) findViewById(R.id.inputCountHintTV);
        titleView = (TextView) findViewById(R.id.title_info);
        submitButton = (TextView) findViewById(R.id.submitBtn);
        emojiIcon = (ImageView) findViewById(R.id.emoji_icon);
        backButton = (TextView) findViewById(R.id.back);
        emojiView = (QDEmojiView) findViewById(R.id.emoji_view);
        referenceView = (TextView) findViewById(R.id.referenceTV);

        emojiView.bindEditText(contentEdit);
        emojiView.setBackgroundColor(getResources().getColor(R.color.f6f6f6));

        // Applies the same rule as the hardware back key in onKeyDown: non-empty text asks before
        // leaving.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
                    showDiscardDialog();
                } else {
                    finish();
                }
            }
        });

        // Returning false lets the EditText still handle the touch itself, such as placing the
        // cursor, after the emoji panel is hidden.
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (emojiView.getVisibility() == View.VISIBLE) {
                    hideEmojiPanel();
                }
                showKeyboard();
                return false;
            }
        });

        // Toggles between the emoji panel and the keyboard. The "emoji" tag marks the panel as
        // open, and hideEmojiPanel clears it.
        emojiIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (emojiView.getVisibility() != View.VISIBLE) {
                    emojiIcon.setTag("emoji");
                    emojiView.setVisibility(View.VISIBLE);
                    emojiView.startAnimation(enterAnimation);
                    inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                    emojiIcon.setImageResource(R.drawable.edit_text_emoji_icon);
                } else {
                    hideEmojiPanel();
                    inputMethodManager.showSoftInput(contentEdit, 0);
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked before validation, so an offline user sees the network
                // toast even if the text is invalid.
                if (!Urls.isNetworkAvailable()) {
                    QDToast.Show(ChapterCommentEditActivity.this, getString(R.string.wangluo_bukeyong),
                            false);
                    return;
                }

                if (!validateContent())
                    return;
                // Puts up the in-progress label and makes the button unclickable, so repeated taps
                // cannot send twice while the request runs.
                setSubmitState(true);
                // Routes are tried in order. With reviewId 5 and relatedUser "a", a reply is sent
                // even when operateType is 8. With operateType 8 and a referenceText, a paragraph
                // comment is sent without the quote. With operateType 1 and a referenceText, a
                // quoted comment is sent. Anything else becomes a plain chapter comment.
                if (reviewId != -1 && !StringUtil.isEmpty(relatedUser)) {
                    submitReviewReply();
                } else if (operateType == 8) {
                    submitChapterComment();
                } else if (operateType != 8 && !StringUtil.isEmpty(referenceText)) {
                    submitChapterCommentWithReference();
                } else {
                    submitComment();
                }
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the counter on every edit. Emptying the field disables submit, and any
                // text makes it clickable again.
                updateInputCount();

                if (s.toString().length() == 0) {
                    setSubmitState(false);
                } else {
                    enableSubmit();
                }
            }
        });

        if (reviewId != -1 && !StringUtil.isEmpty(relatedUser))
            titleView.setText(getString(R.string.huifu) + relatedUser);
        else
            titleView.setText(chapterName);

        // The watcher only fires on changes, so the counter and button state are set once here for
        // the initial text.
        updateInputCount();
        if (contentEdit.getText().toString().length() == 0) {
            setSubmitState(false);
        } else {
            enableSubmit();
        }
        
        // 用户点评添加引用
        if (operateType == 8 || StringUtil.isEmpty(referenceText)) {
            referenceView.setVisibility(View.GONE);
        } else {
            referenceView.setVisibility(View.VISIBLE);
            // Leading whitespace is stripped only for display. The referenceText field that is
            // submitted keeps it.
            referenceView.setText(referenceText.replaceAll("^\\s+", ""));
        }
    }

    final void showKeyboard() {
        // Posted on the emoji view's handler to run 100 ms later. If the panel is still visible by
        // then, the runnable hides it.
        emojiView.postDelayed(new Runnable() {

            @Override
            public void run() {
                inputMethodManager.showSoftInput(contentEdit, InputMethodManager.SHOW_IMPLICIT);

                if (emojiView != null && emojiView.getVisibility() == View.VISIBLE) {
                    hideEmojiPanel();
                }
            }
        }, 100);
    }

    /**
     * Hides the panel without animation and resets the icon and tag. It leaves the keyboard alone,
     * so callers show or hide it themselves.
     */
    final void hideEmojiPanel() {
        emojiView.setVisibility(View.GONE);
        emojiIcon.setTag(null);
        emojiIcon.setImageResource(R.drawable.edit_text_emoji_unselected_icon);
    }

    final void submitComment() {
        // Despite its name, reference holds the typed comment text. validateContent has already
        // rejected empty text, so the second success string is the one chosen unless operateType
        // is 8.
        final String reference = contentEdit.getText().toString();
        CommentApi.addChapterComment(ChapterCommentEditActivity.this, bookId, chapterId, reference,
                new ServerResultCallBack() {
                    public void onResult(int resultCode, Object resultMessage) {
                        if (resultCode == 0) {
                            String notifyContent = StringUtil.isEmpty(reference) ? getString(R.string.pinglun_fabiao_chenggong)
                                    : getString(R.string.shuping_fabiao_chenggong);
                            if (operateType == 8)
                                notifyContent = getString(R.string.baocunchenggong);

                            // Listeners for this action receive the chosen text in the
                            // "notifyContent" extra.
                            Intent intent = new Intent(Constants.ACTION_BCLP_SUBMIT_REVIEW_SUCCESS);
                            intent.putExtra("notifyContent", notifyContent);
                            sendBroadcast(intent);

                            finish();

                        } else {
                            setSubmitState(false);
                            QDToast.Show(ChapterCommentEditActivity.this, resultMessage.toString(), false);
                        }
                    }
                });
    }

    final void submitChapterComment() {
        final String reference = contentEdit.getText().toString();
        // This route and the quoted route need a paraItem from the intent, and read its paragraph
        // index and start and end offsets.
        ParagraphCommentApi.addParagraphComment(ChapterCommentEditActivity.this, bookId, chapterId, reference, paraItem.getParagraphIndex(),
                paraItem.getStartOffset(), paraItem.getEndOffset(), isVipChapter, new ServerResultCallBack() {
                    public void onResult(int resultCode, Object resultMessage) {
                        // The edited paragraph is reset before the page-refresh broadcast, but only
                        // when the current top activity is a ReaderActivity.
                        if (resultCode == 0) {
                            if (QDReaderApplication.getInstance().getTopActivity() instanceof ReaderActivity)
                                ((ReaderActivity) QDReaderApplication.getInstance().getTopActivity()).chapterAdapter
                                        .resetParaContent(paraItem.getParagraphIndex());
                            // The reader refresh broadcast is sent before the success broadcast.
                            Intent intent = new Intent(Constants.ACTION_AUTO_REFRESH_READER_PAGE);
                            sendBroadcast(intent);
                            String notifyContent = StringUtil.isEmpty(reference) ? getString(R.string.pinglun_fabiao_chenggong)
                                    : getString(R.string.shuping_fabiao_chenggong);
                            if (operateType == 8)
                                notifyContent = getString(R.string.baocunchenggong);
                            Intent intentBrocast = new Intent(Constants.ACTION_BCLP_SUBMIT_REVIEW_SUCCESS);
                            intentBrocast.putExtra("notifyContent", notifyContent);
                            sendBroadcast(intentBrocast);

                            finish();
                        } else {
                            setSubmitState(false);
                            QDToast.Show(ChapterCommentEditActivity.this, resultMessage.toString(), false);
                        }
                    }
                });
    }

    final void submitChapterCommentWithReference() {
        final String reference = contentEdit.getText().toString();
        // Same flow as submitChapterComment, but the quoted referenceText is also sent.
        ParagraphCommentApi.addQuotedParagraphComment(ChapterCommentEditActivity.this, bookId, chapterId, reference, paraItem.getParagraphIndex(),
                paraItem.getStartOffset(), paraItem.getEndOffset(), referenceText, isVipChapter, new ServerResultCallBack() {
                    public void onResult(int resultCode, Object resultMessage) {
                        if (resultCode == 0) {
                            if (QDReaderApplication.getInstance().getTopActivity() instanceof ReaderActivity)
                                ((ReaderActivity) QDReaderApplication.getInstance().getTopActivity()).chapterAdapter
                                        .resetParaContent(paraItem.getParagraphIndex());
                            Intent intent = new Intent(Constants.ACTION_AUTO_REFRESH_READER_PAGE);
                            sendBroadcast(intent);
                            String notifyContent = StringUtil.isEmpty(reference) ? getString(R.string.pinglun_fabiao_chenggong)
                                    : getString(R.string.shuping_fabiao_chenggong);
                            if (operateType == 8)
                                notifyContent = getString(R.string.baocunchenggong);
                            Intent intentBrocast = new Intent(Constants.ACTION_BCLP_SUBMIT_REVIEW_SUCCESS);
                            intentBrocast.putExtra("notifyContent", notifyContent);
                            sendBroadcast(intentBrocast);

                            finish();

                        } else {
                            setSubmitState(false);
                            QDToast.Show(ChapterCommentEditActivity.this, resultMessage.toString(), false);
                        }
                    }
                });
    }

    final void submitReviewReply() {
        final String reference = contentEdit.getText().toString();
        // The reply targets reviewId, and its success text is fixed, whatever operateType is.
        CommentApi.replyReview(ChapterCommentEditActivity.this, bookId, chapterId, reference, reviewId,
                new ServerResultCallBack() {
                    public void onResult(int resultCode, Object resultMessage) {
                        if (resultCode == 0) {
                            Intent intentBrocast = new Intent(Constants.ACTION_BCLP_SUBMIT_REVIEW_SUCCESS);
                            intentBrocast.putExtra("notifyContent",
                                    getString(R.string.pinglun_fabiao_chenggong));
                            sendBroadcast(intentBrocast);

                            finish();

                        } else {
                            setSubmitState(false);
                            QDToast.Show(ChapterCommentEditActivity.this, resultMessage.toString(), false);
                        }
                    }
                });
    }

    @Override
    protected boolean isTranslucentAllowed() {
        return false;
    }

    @Override
    protected int getThemeResId() {
        return R.style.QDNoTransparentNoBackgroundTheme;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * With text entered, back opens the discard dialog and returns true, consuming the key.
     * Otherwise the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK: {
            if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
                showDiscardDialog();
                ret = true;
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
            break;
        }
        default: {
            ret = super.onKeyDown(keyCode, event);
            break;
        }
        }
        return ret;
    }

    /**
     * Confirming finishes the screen. No cancel listener is passed.
     */
    final void showDiscardDialog() {

        ConfirmDialog.show(
                ChapterCommentEditActivity.this,
                getResources().getString(R.string.tishi),
                getResources().getString(R.string.fangqi_fabiao_benzhangshuo),
                getResources().getString(R.string.queding),
                getResources().getString(R.string.quxiao), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, null);
    }

    /**
     * The only method that makes the submit button clickable again.
     */
    final void enableSubmit() {
        submitButton.setTextColor(getResources().getColor(R.color.white));
        submitButton.setText(getString(R.string.fa_biao));
        submitButton.setClickable(true);
    }

    /**
     * Both states leave the button unclickable. isLoading only picks the label. After a failed
     * send, the button becomes clickable again through the text watcher once the text changes.
     */
    private void setSubmitState(boolean isLoading) {
        submitButton.setTextColor(Integer.MAX_VALUE);
        submitButton.setText(isLoading ? getString(R.string.fa_biao_zhong) : getString(R.string.fa_biao));
        submitButton.setClickable(false);
    }

    /**
     * Counts UTF-16 chars from String.length. For example, 151 chars shows "151 / 150" in red,
     * while 150 chars keeps the normal text color.
     */
    final void updateInputCount() {
        int length = contentEdit.getText().toString().length();
        inputCountView.setText(length + " / 150");
        if (length > 150) {
            inputCountView.setTextColor(getColorByAttr(R.attr.qd_normal_red));
        } else {
            inputCountView.setTextColor(getColorByAttr(R.attr.qd_main_text));
        }
    }

    /**
     * The checks run in order (empty, over 150 characters, over 15 lines) and stop at the first
     * failure with its own toast. getLineCount counts lines as laid out, so wrapped lines count
     * too.
     */
    final boolean validateContent() {
        String content = contentEdit.getText().toString();
        if (content.length() == 0) {
            QDToast.Show(ChapterCommentEditActivity.this, R.string.chapter_comment_empty_hint, false,
                    DensityUtil.getToastOffset(this));
            return false;
        } else if (content != null && content.length() > 150) {
            QDToast.Show(ChapterCommentEditActivity.this, R.string.chapter_comment_beyond_length_hint,
                    false, DensityUtil.getToastOffset(this));
            return false;
        } else if (contentEdit.getLineCount() > 15) {
            QDToast.Show(ChapterCommentEditActivity.this, R.string.chapter_comment_beyond_max_line_hint,
                    false, DensityUtil.getToastOffset(this));
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 1022 closes this screen as well.
        if (requestCode == 1022) {
            finish();
        }
    }

}
