/*
 * Lets the user write text and send it either as a reply to an existing review (when a non-zero
 * reviewId extra is present) or as a new comment on a book. onCreate reads the intent extras
 * first, because initViews uses reviewId and nickName to decide how to prefill the field. The
 * emoji icon switches between the soft keyboard and the emoji panel, and its view tag holds which
 * one is active. Submitting sends the text through CommentApi, and both submit paths report back
 * to the same callback. In new-comment mode the draft is saved on every stop, and Back asks for
 * confirmation when the field is not empty.
 */
package com.jaltelio.QDReader;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.components.api.CommentApi;
import com.jaltelio.QDReader.components.callback.CommentCallback;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.widget.QDEmojiView;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;

public class InteractionEditActivity extends BaseActivity {
    private int bookId;
    /**
     * A non-zero value selects reply mode everywhere in this class: it controls the prefill, which
     * API call submits, and whether onStop saves a draft.
     */
    int reviewId;
    private String nickName;
    Animation enterAnim;
    InputMethodManager imm;

    private TextView backView;
    EditText editText;
    TextView submitBtn;
    ImageView emojiIcon;
    QDEmojiView emojiView;
    private View contentView;
    /**
     * These three values are passed unchanged to postComment, and nothing in this class changes
     * them after they are initialised.
     */
    private int commentType = 0;
    private int commentSource = 0;
    private int commentMode = 1;

    /**
     * Both submitReview and submitComment pass this callback, so it receives the result of either
     * kind of post.
     */
    private CommentCallback commentCallback = new CommentResultCallback(this);

    public InteractionEditActivity() {
        // When the flag is set, printing the class object forces AntiLazyLoad to be loaded;
        // otherwise the constructor does nothing.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interaction_edit_layout);
        try {
            // On API 19 and above with a translucent window, the content root's padding is reset
            // to zero; any failure here is logged and layout carries on.
            if (Build.VERSION.SDK_INT >= 19 && isTranslucent()) {
                ViewGroup decorViewGroup = (ViewGroup) getWindow().getDecorView();
                contentView = decorViewGroup.findViewById(android.R.id.content);
                contentView.setPadding(0, 0, 0, 0);
            }
        } catch (Exception e) {
            QDLog.exception(e);
        }

        // finish() only schedules the activity to close, so readIntentExtras and initInput below
        // still run during this call.
        if (!checkArguments()) {
            showArgumentError();
            finish();
        }
        readIntentExtras();
        initInput();
    }

    /**
     * 读取Intent数据
     */
    private void readIntentExtras() {
        try {
            Intent bIntent = getIntent();
            if (bIntent != null) {
                // Missing extras become 0 for both ids and null for nickName, and reviewId 0 means
                // new-comment mode.
                bookId = bIntent.getIntExtra("bookId", 0);
                reviewId = bIntent.getIntExtra("reviewId", 0);
                nickName = bIntent.getStringExtra("nickName");
            }
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }

    /**
     * 键盘相关初始化
     */
    private void initInput() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initViews();
    }

    private void initViews() {
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.reader_menu_bottom_enter);
        editText = (EditText) findViewById(R.id.edittext);
        // There are three prefill cases: a reply with a nickname gets the reply prefix, the
        // nickname and a full-width colon, with the cursor at the end; a reply without a nickname
        // stays empty; a new comment restores the draft that onStop saved under
        // SettingLastComment.
        if (reviewId != 0 && !TextUtils.isEmpty(nickName)) {
            editText.setText(getString(R.string.huifu_at) + nickName + "：");
            editText.setSelection(editText.getEditableText().length());
        } else if (reviewId == 0) {
            editText.setText(QDConfig.getInstance().GetSetting("SettingLastComment", ""));
        }

        submitBtn = (TextView) findViewById(R.id.submitBtn);
        emojiIcon = (ImageView) findViewById(R.id.emoji_icon);
        backView = (TextView) findViewById(R.id.back);

        emojiView = (QDEmojiView) findViewById(R.id.emoji_view);
        emojiView.bindEditText(editText);
        emojiView.setBackgroundColor(getResources().getColor(R.color.f6f6f6));

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Touching the field resets the toggle to keyboard mode and hides the panel after 100 ms;
        // returning false lets the EditText still handle the touch for focus and the cursor.
        editText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                emojiIcon.setVisibility(View.VISIBLE);
                emojiIcon.setTag(null);
                emojiIcon.setImageResource(R.drawable.edit_text_emoji_unselected_icon);
                emojiView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emojiView.setVisibility(View.GONE);
                    }
                }, 100);
                return false;
            }
        });

        emojiIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emojiView == null) {
                    return;
                }
                // A null tag means keyboard mode. The keyboard is hidden first, and the panel is
                // shown only from the IME's result callback, so the two are not on screen
                // together.
                if (emojiIcon.getTag() == null) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0, new ResultReceiver(null) {
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                            super.onReceiveResult(resultCode, resultData);
                            showEmojiDelayed();
                        }
                    });
                    emojiIcon.setTag(1);
                    emojiIcon.setImageResource(R.drawable.edit_text_emoji_icon);
                } else {
                    emojiIcon.setTag(null);
                    emojiIcon.setImageResource(R.drawable.edit_text_emoji_unselected_icon);
                    editText.requestFocus();
                    imm.showSoftInput(editText, 0);
                    hideEmoji();
                }
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reviewId alone chooses the endpoint; the text is sent as typed, including any
                // reply prefix.
                if (reviewId != 0) {
                    submitReview();
                } else {
                    submitComment();
                }
            }
        });
    }

    /**
     * 延迟显示表情
     */
    final void showEmojiDelayed() {
        // The ResultReceiver above was built with a null Handler, so its result arrives on the
        // sending thread; posting through emojiView runs the visibility change on the view's
        // thread, 100 ms later.
        emojiView.postDelayed(new Runnable() {
            @Override
            public void run() {
                emojiIcon.setVisibility(View.VISIBLE);
                emojiView.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    /**
     * 隐藏表情
     */
    final void hideEmoji() {
        // This applies the same reset as the touch listener, but hides the panel immediately
        // instead of after a delay.
        emojiView.setVisibility(View.GONE);
        emojiIcon.setTag(null);
        emojiIcon.setImageResource(R.drawable.edit_text_emoji_unselected_icon);
    }

    /**
     * 提交评论
     */
    final void submitReview() {
        String content = editText.getText().toString();
        CommentApi.replyReview(this, reviewId, bookId, content, commentCallback);
        // The event is recorded right after the request starts, keyed by the review id, whatever
        // the outcome.
        trackEvent("qd_I04", String.valueOf(reviewId), false);
    }

    /**
     * 提交书评
     */
    final void submitComment() {
        String content = editText.getText().toString();
        int chapterId = 0;
        // chapterId is optional and stays 0 when the extra is absent.
        if (getIntent().hasExtra("chapterId")) {
            chapterId = getIntent().getIntExtra("chapterId", 0);
        }
        CommentApi.postComment(this, bookId, content, chapterId, commentType, commentSource, commentMode, commentCallback);
        trackEvent("qd_I02", String.valueOf(bookId), false);
    }

    @Override
    protected boolean allowSwipeBack() {
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The text is saved on every stop in new-comment mode, so an empty field overwrites any
        // earlier draft with an empty string.
        if (reviewId == 0) {
            QDConfig.getInstance().SetSetting("SettingLastComment", editText.getText().toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When there is text, Back is consumed because handle stays true, and the dialog
            // decides whether to close; an empty field falls back to the default Back behaviour.
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                showExitDialog();
            } else {
                handle = super.onKeyDown(keyCode, event);
            }
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }

    final void showExitDialog() {
        ConfirmDialog.show(this, getResources()
                        .getString(R.string.tishi),
                getResources().getString(R.string.fangqi_fabiao_shuping),
                getResources().getString(R.string.queding),
                getResources().getString(R.string.quxiao),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button closes the activity; the negative button has a
                        // null listener, so it just dismisses the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            InteractionEditActivity.this.finish();
                        }
                    }
                }, null);
    }

}
