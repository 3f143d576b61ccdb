/*
 * A dialog-style text input screen set up entirely from Intent extras: title, hint, button text,
 * prefilled content, emoji button visibility, length limits, and an optional regular expression
 * with its failure toast. initValue copies the length limits into the base class fields, and
 * initView fills the widgets and keeps the prefilled text and regex for later. On submit,
 * handleSubmit runs isRegexpPass and, if it passes, hands the text back to the caller under
 * RESULT_CONTENT with RESULT_OK. isInputNotEmpty reports unchanged prefilled text as no input.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrowserDialogInputActivity extends QDBaseDialogInputActivity {
    public static final String RESULT_CONTENT = "RESULT_CONTENT";
    public static final String KEY_EXTRA_TITLE = "extra_title";
    public static final String KEY_EXTRA_HINT = "extra_hint";
    public static final String KEY_EXTRA_BTN_TEXT = "extra_btn_text";
    public static final String KEY_EXTRA_CONTENT = "extra_content";
    public static final String KEY_ENABLE_EMOJI = "extra_enable_emoji";
    public static final String KEY_EXTRA_REGEXP = "extra_regexp";
    public static final String KEY_EXTRA_REGEXP_TOAST = "extra_regexp_toast";
    public static final String KEY_MAX_LENGTH = "extra_max_length";
    public static final String KEY_MIN_LENGTH = "extra_min_length";

    /**
     * Prefilled text from KEY_EXTRA_CONTENT, normalized with blankToEmpty before its length is
     * used to place the cursor.
     */
    private String mOriginContent;
    private String mRegexp;
    private String mRegexpToast;

    @Override
    protected void handleSubmit() {
        AppMethodBeat.i(23644);
        String content = mEditText.getText().toString();
        // Only passing input closes the screen; failing input keeps the dialog open with the
        // user's text so it can be corrected.
        if (isRegexpPass(content)) {
            Intent data = new Intent();
            data.putExtra(RESULT_CONTENT, content);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Uses the caller's toast text, or a built-in string when none was given.
            showToast(StringUtils2.isBlank(mRegexpToast) ? this.getString(R.string.bqh) : mRegexpToast);
        }
        AppMethodBeat.o(23644);
    }

    @Override
    protected void initValue() {
        AppMethodBeat.i(23615);
        super.initValue();
        if (getIntent() != null) {
            Intent intent = getIntent();
            // Intent values override the defaults that super.initValue set, so super must run
            // first; a missing extra keeps the inherited value.
            mMinInputLength = intent.getIntExtra(KEY_MIN_LENGTH, mMinInputLength);
            mMaxInputLength = intent.getIntExtra(KEY_MAX_LENGTH, mMaxInputLength);
        }
        AppMethodBeat.o(23615);
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(23594);
        super.initView();
        if (getIntent() != null) {
            Intent intent = getIntent();
            mTvTitle.setText(intent.getStringExtra(KEY_EXTRA_TITLE));
            mOriginContent = StringUtils2.blankToEmpty(intent.getStringExtra(KEY_EXTRA_CONTENT));
            mQDEmojiView.setEditText(mOriginContent);
            // The cursor goes to the end of the prefilled text, e.g. "abc" gives selection 3.
            mEditText.setSelection(mOriginContent.length());
            mEditText.setHint(intent.getStringExtra(KEY_EXTRA_HINT));
            mTvSubmit.setText(intent.getStringExtra(KEY_EXTRA_BTN_TEXT));
            // The emoji button stays hidden unless the caller passes true.
            mIvEmoji.setVisibility(intent.getBooleanExtra(KEY_ENABLE_EMOJI, false) ? View.VISIBLE : View.GONE);

            mRegexp = intent.getStringExtra(KEY_EXTRA_REGEXP);
            mRegexpToast = intent.getStringExtra(KEY_EXTRA_REGEXP_TOAST);
        }
        AppMethodBeat.o(23594);
    }

    @Override
    protected boolean isInputNotEmpty() {
        AppMethodBeat.i(23603);
        // Unedited prefilled text counts as empty, e.g. content "hello" left as "hello" returns
        // false, and only edited text reaches the base check.
        if (mOriginContent != null && mOriginContent.equals(mEditText.getText().toString())) {
            AppMethodBeat.o(23603);
            return false;
        }
        boolean inputNotEmpty = super.isInputNotEmpty();
        AppMethodBeat.o(23603);
        return inputNotEmpty;
    }

    protected boolean isRegexpPass(String content) {
        AppMethodBeat.i(23658);
        //内容或者正则为空是直接通过校验
        if (StringUtils2.isBlank(mRegexp) || StringUtils2.isBlank(content)) {
            AppMethodBeat.o(23658);
            return true;
        }
        try {
            // The pattern is compiled again on every submit.
            Pattern pattern = Pattern.compile(mRegexp);
            Matcher matcher = pattern.matcher(content);
            // find() accepts a match anywhere in the text, e.g. "[0-9]" passes "ab1", so a
            // whole-string rule needs ^ and $ in the pattern.
            boolean isOk = matcher.find();
            AppMethodBeat.o(23658);
            return isOk;
        } catch (Exception e) {
            Logger.exception(e);
            AppMethodBeat.o(23658);
            //正则报错时直接放过检测
            return true;
        }
    }
    
    @Override
    protected void showBackDialog() {
        AppMethodBeat.i(23668);
        // Replaces the base back-confirmation with this screen's own strings and an empty message.
        showAlert(this.getString(R.string.cph),  "", this.getString(R.string.cnr), this.getResources().getString(R.string.btf));
        AppMethodBeat.o(23668);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        com.tencent.matrix.trace.core.AppMethodBeat.at(this, hasFocus);
    }
}
