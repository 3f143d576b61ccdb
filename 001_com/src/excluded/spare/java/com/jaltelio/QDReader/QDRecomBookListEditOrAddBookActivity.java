/*
 * Adds one book to a recommended book list or edits the recommendation text of a book already in
 * it, chosen by operationType: 1 runs the add path and 3 the edit path. onCreate reads the intent
 * extras, builds the views and creates the presenter, then asks it for the add or edit data if the
 * device is online. The presenter reports back through the RecomBookListEditView callbacks: config
 * and loaded text update the form, and add or edit success shows a toast and finishes the screen.
 * submit() makes the done button unclickable, and the error and finished callbacks make it
 * clickable again.
 */
package com.jaltelio.QDReader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.contract.BasePresenter;
import com.jaltelio.QDReader.contract.RecomBookListEditView;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.util.AppEventBus;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.presenter.RecomBookListEditPresenter;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.util.KeyboardUtil;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONObject;

public class QDRecomBookListEditOrAddBookActivity extends BaseActivity implements View.OnTouchListener, RecomBookListEditView {
    private TextView backButton;
    private TextView titleView;
    private TextView doneButton;

    private QDImageView bookCover;
    private TextView bookNameView;
    private TextView bookAuthorView;
    private EditText recomWordInput;
    private TextView wordLimitView;
    private TextView topToastView;

    private RecomBookListEditPresenter presenter;

    /**
     * Set from the intent extras, then from a result for request 1016 in add mode; -1 means no
     * book, which makes finishIfBookMissing close the screen.
     */
    private long bookListId;
    private long bookListItemId;
    private String bookName;
    private String bookAuthor;
    private String recomWord;
    private int labelId;

    /**
     * 1 selects the add path and 3 the edit path. Any other value shows neither form and sends
     * nothing on submit.
     */
    private int operationType = 1;
    /**
     * Maximum length of the recommendation text until onConfigLoaded replaces it with the server
     * value.
     */
    private int wordLimit = 1000;
    private boolean isFirstResume = true;
    /**
     * Read by finish() to choose between RESULT_OK and RESULT_CANCELED.
     */
    private boolean resultSuccess = false;

    private int fromType = 0;
    /**
     * Defaults to -1 from the extras; only 0 hides the input and shows warnMessage in add mode.
     */
    private int sameCategoryFlag;
    private String warnMessage;

    public QDRecomBookListEditOrAddBookActivity() {
        // Never executed; only keeps a reference to Predicate.
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * The argument must be a RecomBookListEditPresenter, because bindPresenter casts it to that
     * type.
     */
    @Override
    public void setPresenter(Object presenter) {
        this.bindPresenter((BasePresenter) presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are found before updateViewsByType and initListeners use them, and the network
        // check runs first so its result can gate the initial load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recom_booklist_book_operation);
        setupContentView();
        ensureLogin();
        boolean online = checkNetwork();
        readIntentExtras();
        initViews();
        updateViewsByType();
        initListeners();
        // The presenter field is set only through setPresenter or bindPresenter, and the calls
        // below dereference it, so they rely on this constructor having bound it.
        new RecomBookListEditPresenter(this);
        if (online && operationType == 1) {
            presenter.loadAddBookInfo(this);
        } else if (online && operationType == 3) {
            presenter.loadEditBookInfo(this, bookListId, bookListItemId);
        }
        // Sets the done button's initial enabled state from the text already in the input.
        refreshSubmitState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before isFirstResume is cleared, so in add mode the first resume never closes the
        // screen, even without a book.
        finishIfBookMissing();
        isFirstResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    protected int getThemeRes() {
        return R.style.QDNoTransparentNoBackgroundTheme;
    }

    /**
     * Every way out of the screen reports RESULT_CANCELED unless an add or edit succeeded first.
     */
    @Override
    public void finish() {
        if (resultSuccess) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 1016 with code 1 switches to add mode and takes the chosen book
        // from the returned extras, then redraws the views for it.
        if (requestCode == 1016 && resultCode == 1 && data != null) {
            // 进入添加操作
            this.operationType = 1;
            this.bookListItemId = data.getLongExtra("recomBookListItemId", -1);
            this.bookName = data.getStringExtra("recomBookListItemName");
            this.bookAuthor = data.getStringExtra("recomBookListItemAuthor");
            this.sameCategoryFlag = data.getIntExtra("isSameCategoryBook", -1);
            this.warnMessage = data.getStringExtra("warnMessage");
            updateViewsByType();
        }
    }

    public void bindPresenter(BasePresenter presenter) {
        this.presenter = (RecomBookListEditPresenter) presenter;
    }

    /**
     * While the text can scroll, the parent is kept from stealing the gesture until ACTION_UP.
     * Returning false lets the EditText still handle the touch itself.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.etInputBrief || view.getId() == R.id.etInputBookRecomWord) {
            if (canScrollText((EditText) view)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * v is the text layout height minus the visible content height. With layout 500, view 300 and
     * paddings 20 and 20: v = 500 - 260 = 240, and y = 0 gives 0 < 239, so true. Text that fits,
     * say layout 200, gives v = -60, and y = 0 gives false.
     */
    private boolean canScrollText(EditText view) {
        int y = view.getScrollY();
        int v = view.getLayout().getHeight() - (view.getHeight() - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom());
        return v != 0 && (y > 0 || y < v - 1);
    }

    private void ensureLogin() {
        if (!isLogin()) {
            login();
        }
    }

    /**
     * Offline only when both checks fail; shows the shared error message for -10004.
     */
    private boolean checkNetwork() {
        if (!NetworkUtil.isNetworkAvailable(this) && !NetworkUtil.isMobileAvailable(this)) {
            showToast(ErrorCode
                    .getResultMessage(-10004));
            return false;
        }
        return true;
    }

    private void finishIfBookMissing() {
        if (operationType == 1) {
            // In add mode, a missing book ends the screen only after the first resume. In edit
            // mode it ends the screen at any resume.
            if (!isFirstResume && bookListItemId < 0) {
                finish();
            }
        }
        if (operationType == 3) {
            if (bookListItemId < 0) {
                finish();
            }
        }
    }

    /**
     * If the intent is null, the fields keep their initial values: operationType 1 and both ids 0.
     */
    private void readIntentExtras() {
        Intent data = getIntent();
        if (data != null) {
            operationType = data.getIntExtra("recomBookListType", 1);
            bookListId = data.getLongExtra("recomBookListId", -1);
            bookListItemId = data.getLongExtra("recomBookListItemId", -1);
            bookName = data.getStringExtra("recomBookListItemName");
            bookAuthor = data.getStringExtra("recomBookListItemAuthor");
            fromType = data.getIntExtra("FromType", 0);
            sameCategoryFlag = data.getIntExtra("isSameCategoryBook", -1);
            warnMessage = data.getStringExtra("warnMessage");
            labelId = data.getIntExtra("labelId", 0);
        }
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.tvBackBtn);
        titleView = (TextView) findViewById(R.id.tvTitle);
        doneButton = (TextView) findViewById(R.id.tvDone);
        bookCover = (QDImageView) findViewById(R.id.qdivBookCover);
        bookNameView = (TextView) findViewById(R.id.tvBookName);
        bookAuthorView = (TextView) findViewById(R.id.tvBookAuthor);
        recomWordInput = (EditText) findViewById(R.id.etInputBookRecomWord);
        recomWordInput.setOnTouchListener(this);
        wordLimitView = (TextView) findViewById(R.id.tvRecomWordLimit);
        topToastView = (TextView) findViewById(R.id.tvTopToast);
        applyWordLimit();
    }

    /**
     * Replaces any earlier filters. The new limit only caps input made from now on.
     */
    private void applyWordLimit() {
        recomWordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(wordLimit)});
    }

    private void updateViewsByType() {
        switch (operationType) {
            case 1:
                titleView.setText(getString(R.string.recombooklist_add_book_text));
                doneButton.setText(R.string.baocun);
                bookCover.setBookid(bookListItemId);
                bookNameView.setText(bookName);
                bookAuthorView.setText(bookAuthor);
                // The same-category flag 0 hides the keyboard, the input and the counter, and
                // shows the warning text instead.
                if (sameCategoryFlag == 0) {
                    toggleKeyboard(false);
                    topToastView.setVisibility(View.VISIBLE);
                    topToastView.setText(warnMessage);
                    recomWordInput.setVisibility(View.INVISIBLE);
                    wordLimitView.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
                titleView.setText(getString(R.string.recombooklist_edit_book_text));
                doneButton.setText(R.string.baocun);
                fillEditViews();
                break;
            default:
                break;
        }
    }

    /**
     * Puts the cursor after the loaded text, or at 0 when no text has been loaded yet.
     */
    private void fillEditViews() {
        bookCover.setBookid(bookListItemId);
        bookNameView.setText(bookName);
        bookAuthorView.setText(bookAuthor);
        recomWordInput.setText(recomWord);
        recomWordInput.setSelection(recomWord == null ? 0 : recomWord.length());
    }

    private void showToast(String message) {
        QDToast.Show(this, message, 1);
    }

    private void initListeners() {
        backButton.setOnClickListener(new RecomEditBackListener(this));
        doneButton.setOnClickListener(new RecomEditDoneListener(this));
        bindWordCounter(recomWordInput, wordLimitView);
    }

    /**
     * Does nothing if either view is missing. Otherwise it attaches the counter watcher and the
     * focus listener to the input.
     */
    private void bindWordCounter(EditText input, TextView counter) {
        if (input == null || counter == null) return;
        input.addTextChangedListener(new RecomWordCounterWatcher(this, counter, input));
        input.setOnFocusChangeListener(new RecomWordFocusListener(this, input, counter));
    }

    /**
     * Empties input that holds only whitespace. For example, "   " becomes "", and "a " is left as
     * it is.
     */
    private void clearBlankText(EditText view) {
        if (view != null) {
            if (view.getText().toString().length() > 0) {
                if (view.getText().toString().trim().length() == 0) {
                    view.setText("");
                }
            }
        }
    }

    private void toggleKeyboard(boolean show) {
        if (show) {
            KeyboardUtil.showKeyboard(recomWordInput, this);
        } else {
            KeyboardUtil.hideKeyboard(recomWordInput, this);
        }
    }

    /**
     * Passes the current count and then the current limit to the format string. For example, 12
     * typed characters and limit 1000 give arguments (12, 1000).
     */
    private void updateCounterText(TextView view, int count) {
        if (view != null) {
            int limit = wordLimit;
            view.setText(String.format(getString(R.string.recombooklist_input_length),
                    count, limit));
        }
    }

    /**
     * Asks the presenter to judge the untrimmed text, and does nothing until a presenter is bound.
     */
    final void refreshSubmitState() {
        if (presenter != null) {
            doneButton.setEnabled(presenter.canSubmit(getInputText(false)));
        }
    }

    /**
     * Marks the button unclickable so it cannot be sent twice. The error, illegal-input and
     * finished callbacks make it clickable again; on success the screen finishes instead. The text
     * is trimmed before sending.
     */
    final void submit() {
        if (presenter == null) return;
        if (!checkNetwork()) return;
        ensureLogin();
        doneButton.setClickable(false);
        switch (operationType) {
            case 1:
                presenter.addBook(this, bookListId, labelId, bookListItemId, getInputText(true));
                break;
            case 3:
                presenter.editBook(this, bookListId, bookListItemId, getInputText(true));
                break;
            default:
                break;
        }
    }

    private String getInputText(boolean trim) {
        return readText(recomWordInput, trim);
    }

    /**
     * Returns "" when the view is null.
     */
    private String readText(EditText view, boolean trim) {
        return view != null ? (trim ? view.getText().toString().trim() : view.getText().toString()) : "";
    }

    private void postRefreshEvent() {
        RecomBookListEvent event = new RecomBookListEvent(501);
        AppEventBus.getInstance().post(event);
    }

    @Override
    public void onLoadSuccess(JSONObject result, String tag) {

    }

    /**
     * Uses the server's "Message" if it is not empty, and otherwise the default success text.
     */
    @Override
    public void onAddSuccess(JSONObject result, String tag) {
        String message = result.optString("Message", "");
        showToast(StringUtil.isEmpty(message) ? getString(R.string.recombooklist_add_book_success) : message);
        toggleKeyboard(false);
        postRefreshEvent();
        resultSuccess = true;
        // finish() overwrites this with RESULT_OK, because resultSuccess was set just above.
        setResult(Activity.RESULT_CANCELED);
        // fromType 1 opens the list's detail screen before this one finishes.
        if (fromType == 1) {
            openBookListDetail();
        }
        finish();
    }

    private void openBookListDetail() {
        Intent intent = new Intent(this, RecomBookListDetailActivity.class);
        intent.putExtra("RecomBookListId", bookListId);
        intent.putExtra("FromType", fromType);
        startActivity(intent);
    }


    @Override
    public void onAddResponse(JSONObject result, String tag) {

    }

    @Override
    public void onEditSuccess(JSONObject result, String tag) {
        String message = result.optString("Message", "");
        showToast(StringUtil.isEmpty(message) ? getString(R.string.recombooklist_edit_success) : message);
        toggleKeyboard(false);
        resultSuccess = true;
        finish();
    }

    /**
     * A null error, or one with an empty message, shows the generic failure text.
     */
    @Override
    public void onHttpError(QDHttpResp error) {
        String message = "";
        if (error != null) {
            message = error.getErrorMessage();
        }
        showToast(StringUtil.isEmpty(message) ? getString(R.string.failure) : message);
        doneButton.setClickable(true);
    }

    @Override
    public void onRequestFailed(String message) {
        showToast(StringUtil.isEmpty(message) ? getString(R.string.failure) : message);
        doneButton.setClickable(true);
    }

    @Override
    public void onInputIllegal() {
        showToast(getString(R.string.recombooklist_input_illegal_notice));
        clearBlankText(recomWordInput);
        doneButton.setClickable(true);
    }

    /**
     * Only the word limit is used here. The limit is reapplied and the counter is redrawn against
     * the current text length.
     */
    @Override
    public void onConfigLoaded(int minTitleLimit, int maxTitleLimit, int minBriefLimit, int maxWordLimit, int maxBriefLimit) {
        QDLog.message("recomBookList : config = "
                + minTitleLimit + " / " + maxTitleLimit + " / " + minBriefLimit + " / " + maxWordLimit);
        wordLimit = maxWordLimit;
        applyWordLimit();
        updateCounterText(wordLimitView, recomWordInput.getText().length());
    }

    @Override
    public void onBookInfoLoaded(String id, String desc, String name, String coverUrl, int status) {

    }

    /**
     * Fills the edit form again so the loaded text appears with the cursor at its end.
     */
    @Override
    public void onRecomWordLoaded(String recomWord) {
        this.recomWord = recomWord;
        fillEditViews();
    }

    @Override
    public void onRequestFinished() {
        if (doneButton != null) {
            doneButton.setClickable(true);
        }
    }
}
