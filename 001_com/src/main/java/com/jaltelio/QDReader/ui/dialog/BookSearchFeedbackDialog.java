/*
 * Collects a book name and an author name as search feedback. getView builds the form, pre-fills
 * it with the values passed to the constructor and keeps the confirm button state tied to whether
 * either field holds non-whitespace text. Confirm hands both strings to the FeedbackSubmitter and
 * closes the dialog only when the returned Observable emits true. Cancel closes it without
 * submitting.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.qd.ui.component.util.KeyboardUtil;
import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerDialog;
import com.jaltelio.QDReader.ui.view.BookSearchFeedbackEditText;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.display.ScreenUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BookSearchFeedbackDialog extends AutoTrackerDialog {

    /**
     * The emitted Boolean decides the outcome: true closes the dialog, while false or an error
     * leaves it open for another try.
     */
    public interface FeedbackSubmitter {
        Observable<Boolean> submitFeedback(String bookName, String authorName);
    }

    private BookSearchFeedbackEditText bookNameInput;
    private BookSearchFeedbackEditText authorNameInput;
    private QDUIButton cancelButton;
    private QDUIButton confirmButton;
    private String initialBookName;
    private String initialAuthorName;
    private FeedbackSubmitter submitCallback;

    public BookSearchFeedbackDialog(Context context, String bookName,
                                    String authorName,
                                    FeedbackSubmitter submitter) {
        // Uses style R.style.fo with a transparent background; the initial values are only stored
        // here and applied when getView runs.
        super(context, R.style.fo);
        AppMethodBeat.i(24738);
        setTransparent(true);

        this.initialBookName = bookName;
        this.initialAuthorName = authorName;
        this.submitCallback = submitter;
        AppMethodBeat.o(24738);
    }

    // Render the dialog view
    @Override
    protected View getView() {
        AppMethodBeat.i(24763);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_book_search_feedback, null);
        bookNameInput = rootView.findViewById(R.id.editBookName);
        // The soft keyboard is requested for the book name field while the view is being built, so
        // typing can start there.
        KeyboardUtil.showSoftInput(bookNameInput.getEditText(), true);
        authorNameInput = rootView.findViewById(R.id.editAuthorName);
        cancelButton = rootView.findViewById(R.id.btnCancel);
        confirmButton = rootView.findViewById(R.id.btnConfirm);

        // Listen for text changes to update confirm button state
        bookNameInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                AppMethodBeat.i(24258);
                updateConfirmState();
                AppMethodBeat.o(24258);
            }
        });

        authorNameInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                AppMethodBeat.i(24823);
                updateConfirmState();
                AppMethodBeat.o(24823);
            }
        });

        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);

        // The button starts in state 2, the same state updateConfirmState uses when both fields
        // are blank.
        confirmButton.setChangeAlphaWhenDisable(false);
        confirmButton.setButtonState(2);

        // Pre-fill inputs if values exist
        if (!TextUtils.isEmpty(initialBookName)) {
            bookNameInput.setText(initialBookName);
            bookNameInput.getEditText().setSelection(initialBookName.length());
        }
        if (!TextUtils.isEmpty(initialAuthorName)) {
            authorNameInput.setText(initialAuthorName);
            authorNameInput.getEditText().setSelection(initialAuthorName.length());
        }
        AppMethodBeat.o(24763);
        return rootView;
    }

    /**
     * Closes without calling the submitter, so nothing is sent.
     */
    private void onCancelClick(View v){
        AppMethodBeat.i(24806);
        this.dismiss();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(24806);
    }

    /**
     * Submits without checking the button state itself.
     */
    private void onConfirmClick(View v) {
        AppMethodBeat.i(24803);
        submit();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(24803);
    }

    /**
     * Width is 80% of the screen, e.g. 1080 px gives (int)(864.0) = 864 px.
     */
    @Override
    public void showAtCenter() {
        AppMethodBeat.i(24796);
        showAtCenter((int)(ScreenUtils.getScreenWidth() * 0.8));
        AppMethodBeat.o(24796);
    }

    /**
     * Only a true result closes the dialog; false leaves it open with the entered text.
     */
    private void onSubmitResult(Boolean response) throws Exception {
        AppMethodBeat.i(24801);
        if (response) {
            dismiss();
        }
        AppMethodBeat.o(24801);
    }

    // Delegate submission to the provided submitter callback
    private void submit() {
        // Results are observed on the main thread because onSubmitResult may call dismiss().
        // Errors reach an empty handler, so a failed submission leaves the dialog open with no
        // message. The subscription is not kept, so it is not cancelled on dismiss.
        AppMethodBeat.i(24793);
        if (submitCallback != null) {
            submitCallback.submitFeedback(bookNameInput.getText().toString(),
                    authorNameInput.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onSubmitResult(response), error -> {
                    });
        } else {
            // No callback provided, just dismiss
            dismiss();
        }
        AppMethodBeat.o(24793);
    }

    // Disable confirm button only when both inputs are empty
    private void updateConfirmState() {
        AppMethodBeat.i(24783);
        // Whitespace-only text counts as empty: "  " trims to length 0. Confirm becomes state 0 as
        // soon as either field has a visible character.
        boolean isBookNameEmpty = TextUtils.isEmpty(bookNameInput.getText())
                || bookNameInput.getText().toString().trim().length() == 0;

        boolean isAuthorNameEmpty = TextUtils.isEmpty(authorNameInput.getText())
                || authorNameInput.getText().toString().trim().length() == 0;

        if (isBookNameEmpty && isAuthorNameEmpty) {
            confirmButton.setButtonState(2);
        } else {
            confirmButton.setButtonState(0);
        }
        AppMethodBeat.o(24783);
    }
}
