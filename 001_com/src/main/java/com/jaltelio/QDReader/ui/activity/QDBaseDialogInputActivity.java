/*
 * Implements a translucent, bottom-anchored input dialog that subclasses finish by implementing
 * handleSubmit and, if needed, overriding the hooks for extras, limits, emoji marker and
 * animations. onCreate checks login, then calls getIntentExtra and init; init sets the length
 * limits through initValue before initView binds the views and writes the counter. Each text
 * change recomputes the counter and enables or disables submit. The emoji icon switches between
 * the emoji panel and the soft keyboard, with the current mode stored in the icon's tag. Closing
 * with text asks for confirmation, and finish plays an exit animation before the activity really
 * finishes.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.loading.QDUITipLoadingView;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.customerview.QDScrollView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.view.emoji.QDEmojiExView;
import com.jaltelio.QDReader.util.KeyboardUtil;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.HashMap;

/**
 * The activity is its own click, touch and text listener, so these callbacks apply to every
 * subclass unless overridden.
 */
public abstract class QDBaseDialogInputActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, TextWatcher {
    protected View mViewRoot;
    protected QDScrollView mScrollView;
    protected View mLayoutContent;
    protected ImageView mIvClose;
    protected TextView mTvTitle;
    protected TextView mTvSubmit;
    protected QDUITipLoadingView mLoadingView;
    protected MessageTextView mTvReplyContent;
    protected EditText mEditText;
    protected TextView mTvInputLength;
    protected ImageView mIvEmoji;
    protected QDEmojiExView mQDEmojiView;
    private View mEmojiNew;
    protected Animation mBottomEnterAnimation;
    protected InputMethodManager mInputManager;

    /**
     * Compared with the trimmed character count of the text; initValue sets it to 5 by default.
     */
    protected int mMinInputLength;//最短输入
    /**
     * Compared with DateUtil.getTextLength of the untrimmed text; initValue sets it to 20 by
     * default.
     */
    protected int mMaxInputLength;//最长输入

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    @Override
    protected boolean isActivityAlwaysTranslucent() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(true);
        // Bottom plus fill-horizontal gravity pins the window to the screen bottom at full width,
        // so the activity shows as a bottom sheet.
        getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        setContentView(R.layout.activity_input_dialogmode);

        // A user who is not logged in is sent to the login flow and this activity is finished.
        if (!isLogin()) {
            login();
            finish();
        }

        // Extras are read before init, so values a subclass takes from the intent can shape
        // initValue and initView.
        getIntentExtra();
        init();

        if (hasOpenAnimation()) {
            // Plays on mViewRoot, which initView assigns, so this must come after init.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bx);
            mViewRoot.startAnimation(animation);
        }

        configActivityData(this, new HashMap<>());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    protected void getIntentExtra() {
    }

    protected void init() {
        // Kept in a field for onClick and handleEmojiView, which show or hide the keyboard.
        mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Limits must be set before initView, because initView writes mMaxInputLength into the
        // counter text.
        initValue();
        initView();
    }

    protected void initValue() {
        mMinInputLength = 5;
        mMaxInputLength = 20;
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initView() {
        mBottomEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.bx);
        mViewRoot = findViewById(R.id.layoutContent);
        mScrollView = findViewById(R.id.scrollView);
        mLayoutContent = findViewById(R.id.edit_content);
        mIvClose = findViewById(R.id.back);
        mTvTitle = findViewById(R.id.title_info);
        mTvSubmit = findViewById(R.id.submitBtn);
        mLoadingView = findViewById(R.id.loadingView);
        mTvReplyContent = findViewById(R.id.tvReplyContent);
        mTvReplyContent.setMaxLines(2);
        mEditText = findViewById(R.id.edittext);
        mIvEmoji = findViewById(R.id.emoji_icon);
        mQDEmojiView = findViewById(R.id.emoji_view);
        mEmojiNew = findViewById(R.id.viewEmojiNew);
        mTvInputLength = findViewById(R.id.tvLength);
        // The counter starts at zero over the maximum, for example "0/20" with the default limits.
        mTvInputLength.setText(String.format("%1$d/%2$d", 0, mMaxInputLength));
        mQDEmojiView.bindEditText(mEditText);
        mQDEmojiView.setBackgroundColor(SkinManager2.getColorWithContext(this, R.color.a27));

        DrawableTintHelper.setTintedDrawable(this, mIvClose, R.drawable.vector_zuoclose, R.color.a2a);

        mIvClose.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        // Empty text is below any positive minimum, so submit starts disabled; onTextChanged
        // re-evaluates it on every edit.
        enableSubmitBtn(false);
        mEditText.addTextChangedListener(this);
        // The touch listener closes the emoji panel when the user taps into the text field.
        mEditText.setOnTouchListener(this);
        mIvEmoji.setOnClickListener(this);
        if (checkEmojiNew()) {
            updateEmojiNewBySetting();
        }
    }

    protected boolean checkEmojiNew() {
        // Only instances of CirclePostCommentDeliverActivity or its subclasses show the new-emoji
        // marker.
        return this instanceof CirclePostCommentDeliverActivity;
    }

    private void updateEmojiNewBySetting() {
        // Both settings default to "1" when unset, so the marker shows until both are "0". Tapping
        // the emoji icon only clears SettingFirstWatchImageEmoji, so the marker comes back on the
        // next hideEmojiView while SettingShowNewImageEmoji is still "1".
        if ("1".equals(QDConfig.getInstance().GetSetting("SettingFirstWatchImageEmoji", "1")) ||
                "1".equals(QDConfig.getInstance().GetSetting("SettingShowNewImageEmoji", "1"))) {//首次查看emoji表情
            mEmojiNew.setVisibility(View.VISIBLE);
        } else {
            mEmojiNew.setVisibility(View.GONE);
        }
    }

    protected void closeActivity() {
        // When there is input, a confirmation dialog opens instead, so text is not discarded
        // silently.
        if (isInputNotEmpty()) {
            showBackDialog();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // The exit animation hides the keyboard when it starts and calls the real finish only when
        // it ends. overridePendingTransition(0, 0) turns off the system transition so only this
        // view animation is seen.
        if (hasExitAnimation()) {
            try {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.by);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        AppMethodBeat.i(17988);
                        KeyboardUtil.hideKeyboard(mEditText, QDBaseDialogInputActivity.this);
                        AppMethodBeat.o(17988);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        AppMethodBeat.i(17995);
                        QDBaseDialogInputActivity.super.finish();
                        overridePendingTransition(0, 0);
                        AppMethodBeat.o(17995);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mViewRoot.startAnimation(animation);
            } catch (Exception e) {
                Logger.exception(e);
                super.finish();
                overridePendingTransition(0, 0);
            }
        } else {
            super.finish();
            overridePendingTransition(0, 0);
        }
    }

    protected boolean hasOpenAnimation() {
        return true;
    }

    protected boolean hasExitAnimation() {
        return true;
    }

    protected boolean isInputNotEmpty() {
        // Whitespace-only text counts as input here because it is not trimmed, so it still
        // triggers the back dialog.
        return !TextUtils.isEmpty(mEditText.getText().toString());
    }

    protected abstract void handleSubmit();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                // The keyboard is hidden only while the text field is attached to a window, which
                // is when its token is non-null.
                if (mEditText != null && mEditText.getWindowToken() != null) {
                    mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                }
                closeActivity();
            }
            break;
            case R.id.emoji_icon: {
                if (checkEmojiNew()) {
                    // Opening the emoji panel once records that the new image emojis were seen.
                    QDConfig.getInstance().SetSetting("SettingFirstWatchImageEmoji", "0");
                    mEmojiNew.setVisibility(View.GONE);
                }
                // The icon tag holds the mode: null means keyboard mode, so the tap opens the
                // panel; non-null means the panel is open, so the tap returns to the keyboard.
                handleEmojiView(v.getTag());
            }
            break;
            case R.id.submitBtn: {
                // Rapid repeated taps are filtered so handleSubmit does not run twice for one
                // submission.
                if (!ClickGuard.isRapidClick()) {
                    handleSubmit();
                }
            }
        }
        // Every click is tracked after it is handled, whichever view it came from.
        AppClickTracker.trackView(v);
    }

    protected void handleEmojiView(Object tag) {
        if (tag == null) {
            // The keyboard is asked to hide first; the panel is posted to appear 100 ms later
            // instead of right away.
            mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            showEmojiView();
        } else {
            mEditText.requestFocus();
            mInputManager.showSoftInput(mEditText, 0);
            hideEmojiView();
        }
    }

    protected void showEmojiView() {
        mQDEmojiView.postDelayed(this::showEmojiPanelWithKeyboardIcon, 100L);
    }

    private void showEmojiPanelWithKeyboardIcon() {
        mQDEmojiView.show();
        // Storing the emoji view id as the tag marks panel mode for handleEmojiView, and the icon
        // becomes a keyboard icon.
        mIvEmoji.setTag(R.id.emoji_view);
        mIvEmoji.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_jianpan_common, R.color.a28));
    }

    protected void hideEmojiView() {
        mQDEmojiView.hide();
        // Clearing the tag puts handleEmojiView back in keyboard mode.
        mIvEmoji.setTag(null);
        mIvEmoji.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_emoji, R.color.a28));
        if (checkEmojiNew()) {
            updateEmojiNewBySetting();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Two counts are used: the minimum check uses the trimmed Java length, and the maximum
        // check and the counter use getTextLength. With the defaults, "  abc  " trims to 3, below
        // 5, so submit is disabled; text trimming to 8 with a getTextLength of 25 is disabled and
        // shows "25/20" with the count in a highlight color.
        int ret = s == null ? 0 : DateUtil.getTextLength(s.toString());
        int trim = s == null ? 0 : s.toString().trim().length();
        // The minimum is checked first, so text that is too short disables submit even if its
        // other count is also over the maximum.
        if (trim < mMinInputLength) {
            enableSubmitBtn(false);
            mTvInputLength.setText(String.format("%1$d/%2$d", ret, mMaxInputLength));
        } else if (ret > mMaxInputLength) {
            enableSubmitBtn(false);
            mTvInputLength.setText(Html.fromHtml(String.format("<font color='#ed424b'>%1$d</font>/%2$d", ret, mMaxInputLength)));
        } else {
            enableSubmitBtn(true);
            mTvInputLength.setText(String.format("%1$d/%2$d", ret, mMaxInputLength));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On release, the parent is kept from intercepting the gesture, the emoji view is told the
        // field was touched, and the panel closes. Returning false lets the EditText still handle
        // the touch itself, for cursor placement and the keyboard.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            mQDEmojiView.setEditTouched(true);
            hideEmojiView();
        }
        return false;
    }

    protected void enableSubmitBtn(boolean enable) {
        mTvSubmit.setEnabled(enable);
        // A disabled button is drawn at half opacity as a visual cue.
        mTvSubmit.setAlpha(enable ? 1.0f : 0.5f);
    }

    @Override
    protected void onStop() {
        if (getWindow() != null) {
            // While the panel is visible, STATE_UNCHANGED keeps the keyboard state as it is when
            // the activity returns; otherwise only ADJUST_RESIZE is set.
            if (mQDEmojiView != null && mQDEmojiView.getVisibility() == View.VISIBLE) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            } else {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Automated monkey runs skip the confirmation dialog so they can leave the screen.
        if (ActivityManager.isUserAMonkey()) {
            return super.onKeyDown(keyCode, event);
        }

        // Returning true consumes the back key, so the activity stays open until the dialog is
        // answered.
        if (keyCode == KeyEvent.KEYCODE_BACK && isInputNotEmpty()) {
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void showBackDialog() {
        showAlert(getString(R.string.cns), "", getString(R.string.cnr), getResources().getString(R.string.btf));
    }

    protected void showAlert(String title, String message, String cancelString, String doneString) {
        TipDialogHelper2.showTipDialogImpl(this, "", title, message, cancelString, doneString,
                (dialog, which) -> {
                    // The lambda passed as the dialog's click listener clears the text and
                    // finishes through the exit animation.
                    clearInputAndFinish(dialog, which);
                }, null, null, false, null);
    }

    private void clearInputAndFinish(DialogInterface dialog, int which){
        mEditText.setText("");
        finish();
        AppClickTracker.onDialogClick(dialog, which);
    }

    @Override
    public void showToast(String error) {
        // Messages that StringUtils2 reports as blank produce no toast.
        if (!StringUtils2.isBlank(error)) {
            QDToast.show(this, error, 1);
        }
    }

    @Override
    protected void onPause() {
        // The null check covers a pause before initView has assigned the emoji view.
        if (mQDEmojiView != null)
            mQDEmojiView.hidePreview();
        super.onPause();
    }
}
