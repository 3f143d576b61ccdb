/*
 * Wraps a titled multi-line text field with a character counter and an error line, and reports
 * through a listener whether the trimmed text length is within the allowed range. setup must run
 * first: it inflates the layout, fills the view fields, installs the emoji filter unless emojis
 * are allowed, and attaches the watcher that recomputes validity on each edit.
 */
package com.jaltelio.QDReader.ui.view.circle;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.R;

import java.util.Locale;
import java.util.regex.Pattern;

public class VerifyEditText extends FrameLayout {
    /**
     * Stays null until setup inflates the layout, as do the counter and error views.
     */
    public EditText editText;
    private boolean valid;
    private int minLength;
    private int maxLength;
    private TextView wordCountView;
    private TextView errorView;
    /**
     * Read only inside setup, so setEmojiEnable must be called before setup to have any effect.
     */
    private boolean emojiAllowed = false;
    private static InputFilter emojiFilter;
    /**
     * One static filter array is shared by every instance that blocks emojis.
     */
    public static InputFilter[] emojiFilters;

    public interface OnValidChangeListener {
        void onValidChanged(boolean valid);
    }

    static {
        emojiFilter = new InputFilter() {

            Pattern emoji = Pattern.compile(
                    "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]|[\\ud83e\\udd00-\\ud83e\\uddff]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Searches the whole inserted text, not just start to end. One match drops the
                // entire insertion by returning an empty string, while null keeps the input
                // unchanged.
                if (emoji.matcher(source).find()) {
                    return "";
                }
                return null;
            }
        };
        emojiFilters = new InputFilter[]{
                emojiFilter
        };
    }

    public VerifyEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifyEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call inflates and adds another copy of the layout. The listener must not be null
     * because it is called on every edit.
     */
    public void setup(String title, String hint, final int minLength, final int maxLength, int maxLines, final OnValidChangeListener listener) {
        valid = false;
        this.minLength = minLength;
        this.maxLength = maxLength;
        View root = LayoutInflater.from(getContext()).inflate(R.layout.common_verify_edittext, null);
        addView(root);
        TextView titleView = (TextView) root.findViewById(R.id.tv_common_verify_edittext_title);
        editText = (EditText) root.findViewById(R.id.et_common_verify_edittext_content);
        wordCountView = (TextView) root.findViewById(R.id.tv_common_verify_edittext_verify);
        errorView = (TextView) root.findViewById(R.id.tv_error_msg);
        titleView.setText(title);
        editText.setHint(hint);
        editText.setSingleLine(false);
        editText.setHorizontallyScrolling(false);
        editText.setMaxLines(maxLines);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    wordCountView.setVisibility(View.VISIBLE);
                } else {
                    wordCountView.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Before any typing the counter shows the minimum and maximum lengths, and it stays hidden
        // until the field gains focus.
        wordCountView.setText(String.format(Locale.getDefault(), "%1$d/%2$d", this.minLength, this.maxLength));
        wordCountView.setVisibility(INVISIBLE);
        errorView.setVisibility(GONE);

        if (!emojiAllowed) {
            // setFilters replaces the field's whole filter array with the emoji filter.
            editText.setFilters(emojiFilters);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is counted after trimming, so leading and trailing spaces do not count
                // toward the limits.
                int currentLength = s == null ? 0 : s.toString().trim().length();

                // Valid means minLength < length ≤ maxLength. With minLength 2 and maxLength 10,
                // "ab" (2) is invalid, "abc" (3) is valid, and 11 characters is invalid, with the
                // counter shown in a highlight color.
                if (currentLength <= VerifyEditText.this.minLength) {
                    wordCountView.setText(String.format(Locale.getDefault(), "%1$d/%2$d", currentLength, VerifyEditText.this.maxLength));
                    valid = false;
                } else if (currentLength > VerifyEditText.this.maxLength) {
                    wordCountView.setText(Html.fromHtml(String.format(Locale.getDefault(), "<font color='#ed424b'>%1$d/%2$d</font>", currentLength, VerifyEditText.this.maxLength)));
                    valid = false;
                } else {
                    wordCountView.setText(String.format(Locale.getDefault(), "%1$d/%2$d", currentLength, VerifyEditText.this.maxLength));
                    valid = true;
                }
                listener.onValidChanged(valid);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Nothing in this class hides the error line again once it is shown.
     */
    public void showError(String Msg) {
        errorView.setVisibility(VISIBLE);
        errorView.setText(Msg);
    }

    /**
     * Returns the untrimmed text, unlike the length check, which trims.
     */
    public String getEditString() {
        return editText.getText().toString();
    }

    /**
     * Null and empty input both set the field to an empty string.
     */
    public void setContentText(String text) {
        editText.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    public void setEmojiEnable(boolean emojiAllowed) {
        this.emojiAllowed = emojiAllowed;
    }
}
