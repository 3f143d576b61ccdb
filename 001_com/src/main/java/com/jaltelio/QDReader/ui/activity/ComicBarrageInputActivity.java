/*
 * Collects one short text entry, with emoji, in a translucent overlay and hands it to the static
 * listener. The caller assigns listener before launching; send passes the text to onSubmit and
 * closes only when it returns true, while a touch on the mask calls onCancel and closes. onCreate
 * picks orientation from an intent extra before inflating the layout, findViews wires every
 * control, and the activity opens in keyboard mode. A text watcher keeps the field free of spaces
 * and re-renders emoji as image spans, and the tag on mIvInput records whether the emoji panel is
 * open.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.util.KeyboardUtil;
import com.qd.ui.component.util.SpanTextUtils;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.ui.view.emoji.QDEmojiExView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ComicBarrageInputActivity extends BaseActivity {
    private FrameLayout mMaskView;
    private EditText mEditText;
    private ImageView mIvInput;
    private QDEmojiExView mEmojiView;
    /**
     * Read from the "IsLandScape" extra and used only in onCreate to choose landscape or portrait.
     */
    private boolean mIsLand;

    /**
     * Static, so it outlives any one instance; it is cleared after a successful submit and in
     * finish, so each launch needs a fresh assignment.
     */
    public static BarrageInputListener listener;

    private TextWatcher mDefaultTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text has nothing to normalize.
            if (editable.toString().length() == 0) return;
            // Every space is removed, e.g. "a b" becomes "ab". setText fires this watcher again,
            // and that second pass, now without spaces, reaches the span branch.
            if (editable.toString().contains(" ")) {
                String text = editable.toString().replaceAll(" ", "");
                setText(text);
            } else if (editable instanceof Spannable) {
                // Counts the image spans already present and compares them with the spans in a
                // text rebuilt from the plain string. The field is reset only when the counts
                // differ, so the re-entry caused by setText sees equal counts and stops.
                ImageSpan[] oldSpans =
                        editable.getSpans(0, editable.toString().length(), ImageSpan.class);
                Spannable spannable = SpanTextUtils.createFnSpannable(ComicBarrageInputActivity.this, editable.toString(), mEditText.getTextSize());
                if (spannable instanceof SpannableString) {
                    ImageSpan[] spans =
                            ((SpannableString) spannable).getSpans(0, spannable.length(), ImageSpan.class);
                    if (oldSpans.length != spans.length) {
                        //表情替换
                        setText(spannable);
                    }
                }
            }
        }
    };

    /**
     * Shows the emoji panel, tags mIvInput with the panel id to mark it open, and switches the
     * icon to the keyboard drawable.
     */
    private void showKeyboardIcon() {
        mEmojiView.show();
        mIvInput.setTag(R.id.emoji_view);
        DrawableTintHelper.setTintedDrawable(this, mIvInput, R.drawable.vector_jianpan, R.color.aq);
    }

    /**
     * Only empty text is refused, with a toast; spaces cannot reach here because the watcher
     * strips them.
     */
    private boolean contentCouldSubmit() {
        String sendText = mEditText.getText().toString();
        if (sendText.length() == 0) {
            showToast(getString(R.string.a74));
            return false;
        }

        return true;
    }

    /**
     * A true result from onSubmit closes the activity; false leaves it open. The weak reference
     * lets the receiver reach the activity without holding it.
     */
    public interface BarrageInputListener {
        boolean onSubmit(String content, WeakReference<Activity> reference);

        void onCancel();
    }

    @Override
    protected boolean isActivityAlwaysTranslucent() {
        return true;
    }

    @Override
    protected boolean applyRootBackground() {
        return false;
    }

    /**
     * Must run after setContentView, since every lookup here reads the inflated layout.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void findViews() {
        mMaskView = findViewById(R.id.click_mask);
        mEditText = findViewById(R.id.edit_text);
        mIvInput = findViewById(R.id.iv_input);
        mEmojiView = findViewById(R.id.emoji_view);
        mEmojiView.bindEditText(mEditText);
        mEmojiView.setBackgroundColor(ContextCompat.getColor(this, R.color.ar));

        DrawableTintHelper.setTintedDrawable(this, mIvInput, R.drawable.vector_biaoqing_weixiao, R.color.aq);

        mEditText.addTextChangedListener(mDefaultTextWatcher);

        mIvInput.setOnClickListener(this::onEmojiToggleClick);

        mEditText.setOnClickListener(this::onEditTextClick);

        mEditText.setOnEditorActionListener(this::onEditorAction);

        mMaskView.setOnTouchListener(this::onMaskTouch);
    }

    /**
     * Shows the soft keyboard, hides the panel and clears the tag, so the next toggle tap opens
     * the panel again.
     */
    private void hideEmoPanel() {
        KeyboardUtil.showSoftInput(mEditText, false);
        mEmojiView.hide();
        mIvInput.setTag(null);
        DrawableTintHelper.setTintedDrawable(this, mIvInput, R.drawable.vector_biaoqing_weixiao, R.color.aq);
    }

    /**
     * Places the cursor at the end after replacing the text; any exception from setSelection is
     * printed and ignored.
     */
    private void setText(CharSequence charSequence) {
        mEditText.setText(charSequence);
        try {
            mEditText.setSelection(mEditText.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The keyboard is asked to hide first, and the panel and icon change run 100 ms later on the
     * panel's message queue.
     */
    private void showEmoPanel() {
        KeyboardUtil.hideSoftInput(mEditText);
        mEmojiView.postDelayed(this::showKeyboardIcon, 100);
    }

    private void onEmojiToggleClick(View view) {
        // A null tag means keyboard mode, so the tap opens the panel; otherwise it returns to the
        // keyboard.
        if (view.getTag() == null) {
            showEmoPanel();
        } else {
            hideEmoPanel();
        }

        AppClickTracker.trackView(view);
    }

    private void onEditTextClick(View view) {
        // A tap on the field while the panel is visible sends a hide request to the keyboard.
        if (mEmojiView.getVisibility() == View.VISIBLE) {
            KeyboardUtil.hideSoftInput(mEditText);
        }

        AppClickTracker.trackView(view);
    }

    /**
     * Only IME_ACTION_SEND is handled. Returning false in every case leaves the editor's default
     * handling in place. Without a listener, or if onSubmit returns false, the activity stays
     * open.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (contentCouldSubmit()) {
                String sendText = mEditText.getText().toString();
                KeyboardUtil.hideSoftInput(mEditText);

                if (listener != null && listener.onSubmit(sendText, new WeakReference<Activity>(this))) {
                    listener = null;
                    finish();
                }
            }
        }

        return false;
    }

    private boolean onMaskTouch(View v, MotionEvent event) {
        // The isFinishing check keeps later touch events from the same gesture from calling
        // onCancel again.
        if (!isFinishing()) {
            KeyboardUtil.hideSoftInput(mEditText);
            if (listener != null) {
                listener.onCancel();
            }
            finish();
        }
        return true;
    }

    /**
     * Applies the exit animation and drops the static listener, so no callback can reach a closed
     * screen.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.by);
        KeyboardUtil.hideSoftInput(mEditText);
        listener = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The enter animation is set before super.onCreate. Orientation falls back to portrait
        // when there is no intent or the extra is absent.
        overridePendingTransition(R.anim.bx, 0);
        setIsAutoSetRequestedOrientation(false);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mIsLand = intent.getBooleanExtra("IsLandScape", false);
            if (mIsLand) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setSwipeBackEnable(false);
        setTransparent(true);

        setContentView(R.layout.activity_comic_barrage_input);
        findViews();

        // Focus comes first, then hideEmoPanel opens the keyboard for the focused field.
        mEditText.requestFocus();
        hideEmoPanel();

        configActivityData(this, new HashMap<>());
    }

    @Override
    protected void onPause() {
        if (mEmojiView != null) {
            mEmojiView.hidePreview();
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
