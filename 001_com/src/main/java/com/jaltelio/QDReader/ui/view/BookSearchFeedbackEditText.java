/*
 * A rounded frame that holds an EditText and a clear button, inflated from a layout, and copies
 * the android:hint attribute from its XML onto the EditText. A watcher that the constructor
 * registers re-checks the text after every edit and shows the clear button only while the field
 * holds text. Clicking the button empties the field, and that edit runs the same watcher, which
 * hides the button again. Callers reach the inner field through getEditText, getText, setText and
 * addTextWatcher.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BookSearchFeedbackEditText extends QDUIRoundFrameLayout {

    /**
     * Both views are taken from the inflated layout once, in the constructor, and are never
     * reassigned.
     */
    private EditText editText;
    private ImageView clearButton;

    public BookSearchFeedbackEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookSearchFeedbackEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(10161);
        // Only android:hint is requested, so index 0 of the TypedArray is that attribute.
        // getString yields null when it is unset, and the array is recycled at once because
        // nothing else is read from it.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint}, defStyleAttr, 0);
        String hint = ta.getString(0);
        ta.recycle();

        LayoutInflater.from(context).inflate(R.layout.view_book_search_feedback_edit_text, this, true);
        editText = (EditText) findViewById(R.id.editText);
        clearButton = (ImageView) findViewById(R.id.clearBtn);
        // The button starts hidden because the field is empty at creation, and setHint does not
        // fire the watcher.
        clearButton.setVisibility(View.GONE);
        editText.setHint(hint);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppMethodBeat.i(10715);
                // This runs after every change, including setText from outside and the clear
                // click, so the button follows the text however it changed.
                updateClearButtonVisibility();
                AppMethodBeat.o(10715);
            }
        });
        clearButton.setOnClickListener(this::onClearClicked);
        AppMethodBeat.o(10161);
    }

    private void updateClearButtonVisibility() {
        AppMethodBeat.i(10186);
        // TextUtils.isEmpty treats a null text and a zero-length text the same way.
        if (TextUtils.isEmpty(editText.getText())) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(10186);
    }


    /**
     * Extra watchers are added next to the internal one, not in its place, so the clear button
     * keeps tracking the text.
     */
    public void addTextWatcher(TextWatcher watcher) {
        AppMethodBeat.i(10177);
        editText.addTextChangedListener(watcher);
        AppMethodBeat.o(10177);
    }

    private void onClearClicked(View view) {
        AppMethodBeat.i(10191);
        // Setting empty text fires afterTextChanged, which hides the button, so no explicit hide
        // is needed here.
        editText.setText("");
        AppClickTracker.trackView(view);
        AppMethodBeat.o(10191);
    }

    /**
     * This returns the inner field itself, so edits made directly on it still pass through the
     * internal watcher.
     */
    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        AppMethodBeat.i(10166);
        Editable text = editText.getText();
        AppMethodBeat.o(10166);
        return text;
    }

    public void setText(CharSequence text) {
        AppMethodBeat.i(10171);
        editText.setText(text);
        AppMethodBeat.o(10171);
    }
}
