/*
 * Runs a form screen for recommended book lists in four modes, picked by the int extra
 * "recomBookListType": 0 creates a list, 1 adds a book to a list after a search screen picks the
 * book, 2 edits a list's name, brief, self-intro and optional tag, and 3 edits one book's
 * recommendation text. onCreate reads the extras, binds the views and lays them out for the mode,
 * then builds a RecomBookListPresenter. It asks that presenter for length limits, list info or the
 * recommendation text, and the answers come back through the BookListView callbacks. submit sends
 * the trimmed text to the matching presenter request. A success callback sets saved, usually posts
 * a refresh event, and finishes with RESULT_OK; an error or failure callback makes the done button
 * clickable again.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.contract.BookListPresenter;
import com.jaltelio.QDReader.contract.BookListView;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.util.EventBus;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.recombooklist.RecomBookListPresenter;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.util.AppConfigManager;
import com.jaltelio.QDReader.util.KeyboardUtil;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONObject;

public class CreateRecomBookListActivity extends BaseActivity implements View.OnTouchListener, BookListView {
    /**
     * Mode selector: 0 create, 1 add book, 2 edit list, 3 edit book. updateTitleForType gives any
     * other value the create layout, but submit sends nothing for it.
     */
    private int listType = 0;
    /**
     * Stays -1 when the intent has no list id, and finishIfInvalid then closes every mode except
     * 0.
     */
    private long listId;
    private String listName;
    private long itemId;
    private String itemName;
    private String itemAuthor;
    /**
     * Tip text from the intent, shown under the tag field by fillEditFields only when it is
     * non-empty.
     */
    private String listToast;
    private String briefText;
    private String selfIntroText;
    private String listTagText;
    private String recomWordText;

    /**
     * These five limits are defaults until onConfigLoaded replaces them. They feed both the
     * LengthFilters and the "len / limit" counters, so the two always agree.
     */
    private int nameMaxLength = 25;
    private int briefMaxLength = 500;
    private int selfIntroMaxLength = 100;
    private int recomWordMaxLength = 1000;
    private int listTagMaxLength = 4;

    private TextView backButton;
    private TextView titleView;
    private TextView doneButton;

    private ScrollView basicInfoLayout;
    private TextView nameLabel;
    private EditText nameInput;
    private TextView nameWordLimit;
    private TextView briefLabel;
    private EditText briefInput;
    private TextView briefWordLimit;
    private TextView selfIntroLabel;
    private EditText selfIntroInput;
    private TextView selfIntroWordLimit;
    private TextView listTagLabel;
    private EditText listNameInput;
    private TextView listTagWordLimit;
    private TextView listTagToast;

    private ScrollView bookDesLayout;
    private QDImageView bookCover;
    private TextView bookNameView;
    private TextView bookAuthorView;
    private TextView bookRecomWordLabel;
    private EditText bookRecomWordInput;
    private TextView recomWordLimit;

    private RecomBookListPresenter presenter;

    /**
     * Cleared after the first onResume. On that first resume, mode 1 has not yet received a book
     * from the search screen, so finishIfInvalid must not close it for a missing itemId.
     */
    private boolean firstLaunch = true;
    /**
     * Set only by the success callbacks, just before finish, so finish can report RESULT_OK.
     */
    private boolean saved = false;

    /**
     * Touches AntiLazyLoad.class only when NotDoVerifyClasses.DO_VERIFY_CLASSES is set; otherwise
     * the constructor does no work of its own.
     */
    public CreateRecomBookListActivity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Two casts follow: first to BookListPresenter here, then to RecomBookListPresenter in
     * attachPresenter. Any other presenter type throws ClassCastException.
     */
    @Override
    public void setPresenter(Object obj) {
       attachPresenter((BookListPresenter) obj);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these steps matters. The extras must be read before updateTitleForType
        // chooses a layout. The views must be bound before filters, text or listeners touch them.
        // The presenter must exist before the load requests below and before updateSaveButton,
        // which dereferences it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_recom_book_list_activity_layout);
        fixStatusBarPadding();
        loadModes();
        checkNetworkAvailable();
        readIntentExtras();
        bindViews();
        updateTitleForType();
        bindListeners();
        setTranslucentStatus(true);

        // the presenter registers itself through setPresenter
        new RecomBookListPresenter(CreateRecomBookListActivity.this);
        // Modes 0 and 1 only need the length limits, which arrive through onConfigLoaded. Mode 2
        // fetches brief, self-intro and tag text, which arrive through onListInfoLoaded. Mode 3
        // fetches the recommendation text, which arrives through onRecomWordLoaded.
        if (listType == 0 || listType == 1) {
            presenter.loadConfig(CreateRecomBookListActivity.this);
        }else if (listType == 2) {
            presenter.loadListInfo(CreateRecomBookListActivity.this, listId);
        }else if (listType == 3) {
            presenter.loadRecomWord(CreateRecomBookListActivity.this, listId, itemId);
        }

        // Sets the done button's first enabled state from whatever text the fields hold right now.
        updateSaveButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before firstLaunch is cleared, so the itemId rule for mode 1 is skipped on the
        // first resume and enforced on every later one.
        finishIfInvalid();
        firstLaunch = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void finish() {
        // Any exit other than a success callback, such as the back button or finishIfInvalid,
        // reports RESULT_CANCELED.
        if (saved) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1016 is the request code that openSearchActivity uses, and the search screen answers
        // with resultCode 1 for a picked book. The layout is then redrawn with the book's cover,
        // name and author. If the user cancels and the intent carried no item id, itemId stays -1
        // and the next onResume finishes the screen.
        if (requestCode == 1016 && resultCode == 1 && data != null) {
            listType = 1;
            itemId = data.getLongExtra("recomBookListItemId", -1);
            itemName = data.getStringExtra("recomBookListItemName");
            itemAuthor = data.getStringExtra("recomBookListItemAuthor");
            listToast = data.getStringExtra("recomBookListToast");

            updateTitleForType();
        }
    }

    public void attachPresenter(BookListPresenter presenter) {
        this.presenter = (RecomBookListPresenter) presenter;
    }

    @Override
    protected int getThemeRes() {
        return R.style.QDNoTransparentNoBackgroundTheme;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The brief and recommendation inputs sit inside an outer ScrollView. While their text can
        // scroll, the parent is told not to intercept, so a drag scrolls the EditText itself;
        // ACTION_UP hands control back to the parent. Returning false lets the EditText still
        // process the touch for cursor placement and input.
        if (v.getId() == R.id.etInputBrief ||
            v.getId() == R.id.etInputBookRecomWord ) {
            // Disallow the touch request for parent scroll on touch of child view
            if (isTextScrollable((EditText) v)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }

        return false;
    }


    /**
     * scrollRange is the full height of the laid-out text, and scrollExtent is the visible height
     * without compound padding. Example: text 600 px tall in a 300 px box with 20 + 20 padding
     * gives extent 260 and difference 340, so at scrollY 0 the test 0 < 339 returns true. Text
     * shorter than the box gives a negative difference, so at scrollY 0 both tests fail and it
     * returns false.
     */
    private boolean isTextScrollable(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;

        return scrollDifference != 0 && (scrollY > 0 || scrollY < scrollDifference - 1);
    }



    /**
     * Starts login when the user is not logged in. It runs once in onCreate and again before every
     * submit.
     */
    private void loadModes() {
        if (!isLogin()) {
            login();
        }
    }


    private boolean checkNetworkAvailable() {
        // Reports no network only when both checks fail. It then shows the message for error code
        // -10004 and returns false. onCreate ignores the result, while submit stops on it.
        if (!NetworkUtil.isNetworkAvailable(this) && !NetworkUtil.isConnected(this)) {
            String message = ErrorCode.getResultMessage(-10004);
            showToast(message);
            return false;
        }

        return true;
    }

    /**
     * Three rules close the screen: any mode except 0 without a list id; mode 1 after the first
     * resume without a picked book; mode 3 without an item id.
     */
    private void finishIfInvalid () {
        if (listType != 0 && listId < 0){
            finish();
        }

        if (listType == 1 && !firstLaunch && itemId < 0){
            finish();
        }

        if (listType == 3 && itemId < 0){
            finish();
        }
    }


    private void readIntentExtras() {
        // A missing extra leaves the defaults: type 0 and ids -1. Mode 1 starts the search screen
        // at once, even before the views are bound, and the picked book comes back later through
        // onActivityResult.
        Intent intent = getIntent();
        if (intent != null) {
            listType = intent.getIntExtra("recomBookListType", 0);
            listId = intent.getLongExtra("recomBookListId", -1);
            listName = intent.getStringExtra("recomBookListName");

            itemId = intent.getLongExtra("recomBookListItemId", -1);
            itemName = intent.getStringExtra("recomBookListItemName");
            itemAuthor = intent.getStringExtra("recomBookListItemAuthor");
            listToast = intent.getStringExtra("recomBookListToast");
        }
        if (listType == 1) {
            openSearchActivity();
        }
    }

    private void openSearchActivity() {
        Intent intent = new Intent(this, QDSearchActivity.class);
        intent.putExtra("ClickFrom", "CreateRecomBookListActivity");
        startActivityForResult(intent, 1016);
    }


    private void bindViews() {
        backButton = (TextView)findViewById(R.id.tvBackBtn);
        titleView = (TextView)findViewById(R.id.tvTitle);
        doneButton = (TextView)findViewById(R.id.tvDone);

        basicInfoLayout = (ScrollView)findViewById(R.id.layoutBasicInfo);
        nameLabel = (TextView)findViewById(R.id.tvName);
        nameInput = (EditText)findViewById(R.id.etInputName);
        nameWordLimit = (TextView)findViewById(R.id.tvNameWordLimit);
        briefLabel = (TextView)findViewById(R.id.tvBrief);
        briefInput = (EditText)findViewById(R.id.etInputBrief);
        briefInput.setOnTouchListener(this);
        briefWordLimit = (TextView)findViewById(R.id.tvBriefWordLimit);
        selfIntroLabel = (TextView)findViewById(R.id.tvSelfIntro);
        selfIntroInput = (EditText)findViewById(R.id.etInputSelfIntro);
        selfIntroWordLimit = (TextView)findViewById(R.id.tvSelfIntroWordLimit);
        listTagWordLimit = (TextView)findViewById(R.id.tvListTagWordLimit);
        listTagToast = (TextView)findViewById(R.id.tvListTagToast);

        bookDesLayout =  (ScrollView)findViewById(R.id.layoutBookDes);
        bookCover = (QDImageView)findViewById(R.id.qdivBookCover);
        bookNameView = (TextView)findViewById(R.id.tvBookName);
        bookAuthorView = (TextView)findViewById(R.id.tvBookAuthor);
        bookRecomWordLabel = (TextView)findViewById(R.id.tvBookRecomWord);
        bookRecomWordInput = (EditText) findViewById(R.id.etInputBookRecomWord);
        bookRecomWordInput.setOnTouchListener(this);
        recomWordLimit = (TextView)findViewById(R.id.tvRecomWordLimit);
        listTagLabel = (TextView)findViewById(R.id.tvListTag);
        listNameInput = (EditText) findViewById(R.id.etInputListName);
        // The tag field and its label appear only when isListTagEnabled holds, that is mode 2 with
        // the remote switch on.
        if (isListTagEnabled()) {
            listNameInput.setVisibility(View.VISIBLE);
            listTagLabel.setVisibility(View.VISIBLE);
        } else {
            listNameInput.setVisibility(View.GONE);
            listTagLabel.setVisibility(View.GONE);
        }

        // Must come last, because it sets filters on all five EditTexts bound above.
        applyInputFilters();
    }

    /**
     * Each call replaces the whole filter array of each field, so calling this again after
     * onConfigLoaded installs the new limits rather than adding to the old ones.
     */
    private void applyInputFilters () {
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(nameMaxLength)});
        briefInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(briefMaxLength)});
        selfIntroInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(selfIntroMaxLength)});
        bookRecomWordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(recomWordMaxLength)});
        listNameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(listTagMaxLength)});
    }

    /**
     * Modes 0 and 2 show the basic-info ScrollView, and modes 1 and 3 show the book ScrollView. It
     * runs in onCreate and again after the search screen returns a book.
     */
    private void updateTitleForType() {
        switch (listType) {
            case 0: {
                titleView.setText(getString(R.string.recombooklist_create_text));
                doneButton.setText(R.string.create);
                basicInfoLayout.setVisibility(View.VISIBLE);
                bookDesLayout.setVisibility(View.GONE);
                break;
            }
            case 1: {
                titleView.setText(getString(R.string.recombooklist_add_book_text));
                doneButton.setText(R.string.baocun);
                basicInfoLayout.setVisibility(View.GONE);
                bookDesLayout.setVisibility(View.VISIBLE);
                bookCover.setBookid(itemId);
                bookNameView.setText(itemName);
                bookAuthorView.setText(itemAuthor);
                break;
            }
            case 2: {
                titleView.setText(getString(R.string.recombooklist_edit_text));
                doneButton.setText(R.string.baocun);
                basicInfoLayout.setVisibility(View.VISIBLE);
                bookDesLayout.setVisibility(View.GONE);
                fillEditFields();
                break;
            }
            case 3: {
                titleView.setText(getString(R.string.recombooklist_edit_book_text));
                doneButton.setText(R.string.baocun);
                basicInfoLayout.setVisibility(View.GONE);
                bookDesLayout.setVisibility(View.VISIBLE);
                fillBookFields();
                break;
            }
            default: {
                titleView.setText(getString(R.string.recombooklist_create_text));
                doneButton.setText(R.string.create);
                basicInfoLayout.setVisibility(View.VISIBLE);
                bookDesLayout.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Each label is INVISIBLE rather than GONE when its text is empty, so the layout keeps its
     * space. In mode 2 this runs twice: first from updateTitleForType, while brief, self-intro and
     * tag are still null, and again from onListInfoLoaded once they arrive. The name comes from
     * the intent and the cursor goes to its end.
     */
    private void fillEditFields () {
        nameLabel.setVisibility(StringUtil.isEmpty(listName) ? View.INVISIBLE : View.VISIBLE);
        nameInput.setText(listName);
        nameInput.setSelection(listName == null ? 0 : listName.length());
        briefLabel.setVisibility(StringUtil.isEmpty(briefText) ? View.INVISIBLE : View.VISIBLE);
        briefInput.setText(briefText);
        selfIntroLabel.setVisibility(StringUtil.isEmpty(selfIntroText) ? View.INVISIBLE : View.VISIBLE);
        selfIntroInput.setText(selfIntroText);

        listTagLabel.setVisibility(StringUtil.isEmpty(listTagText) ? View.INVISIBLE : View.VISIBLE);
        listNameInput.setText(listTagText);
        listTagToast.setVisibility(StringUtil.isEmpty(listToast) ? View.INVISIBLE : View.VISIBLE);
        listTagToast.setText(listToast);

        // Forces the tag field and its label visible in edit mode, whatever bindViews chose. This
        // also overrides the INVISIBLE label set above when the tag text is empty.
        if (listNameInput.getVisibility() != View.VISIBLE) {
            listNameInput.setVisibility(View.VISIBLE);
        }

        if (listTagLabel.getVisibility() != View.VISIBLE) {
            listTagLabel.setVisibility(View.VISIBLE);
        }

        // With the switch off, the tag field is disabled and greyed out, and the app-config tip
        // replaces listToast. With the switch on, the field is editable and the tip row is hidden.
        if (!isListTagEnabled()) {
            listNameInput.setEnabled(false);
            listNameInput.setTextColor(getResources().getColor(R.color.color_b5babb));

            listTagToast.setVisibility(View.VISIBLE);
            listTagToast.setText(AppConfigManager.getInstance().getListNameTip());

        } else if (isListTagEnabled()) {
            listNameInput.setEnabled(true);
            listNameInput.setTextColor(getResources().getColor(R.color.color_4a4a4a));

            listTagToast.setVisibility(View.GONE);
        }
    }

    /**
     * Runs from updateTitleForType with recomWordText still null, then again from
     * onRecomWordLoaded, which puts the loaded text in and moves the cursor to its end.
     */
    private void fillBookFields () {
        bookCover.setBookid(itemId);
        bookNameView.setText(itemName);
        bookAuthorView.setText(itemAuthor);
        bookRecomWordLabel.setVisibility(StringUtil.isEmpty(recomWordText) ? View.INVISIBLE : View.VISIBLE);
        bookRecomWordInput.setText(recomWordText);
        bookRecomWordInput.setSelection(recomWordText == null ? 0 : recomWordText.length());
    }

    private void showToast(String message) {
        QDToast.Show(this, message, 1);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new DismissClickListener(this));

        doneButton.setOnClickListener(new ActionClickListener(this));

        // Each of the five input/counter pairs gets a text watcher and a focus listener.
        // bindWordCounter skips a pair if any of its views is null.
        bindWordCounter(nameLabel, nameInput, nameWordLimit);
        bindWordCounter(briefLabel, briefInput, briefWordLimit);
        bindWordCounter(selfIntroLabel, selfIntroInput, selfIntroWordLimit);
        bindWordCounter(bookRecomWordLabel, bookRecomWordInput, recomWordLimit);
        bindWordCounter(listTagLabel, listNameInput, listTagWordLimit);
    }

    private void bindWordCounter(final TextView label, final EditText input, final TextView wordLimitView) {
        if (label == null || input == null || wordLimitView == null) {
            return;
        }

        input.addTextChangedListener(new SearchTextWatcher(this, label, wordLimitView, input));
        input.setOnFocusChangeListener(new HintFocusListener(this, wordLimitView, input));
    }

    /**
     * Finds the limit by comparing the counter view's identity with the known counters;
     * recomWordLimit and any unknown view fall through to recomWordMaxLength. Example: 10
     * characters in the name field with the default limit gives format arguments 10 and 25.
     */
    void updateWordCount (TextView wordLimitView, int len) {
        if (wordLimitView == null) {
            return;
        }
        int limit;
        if (wordLimitView == nameWordLimit) {
            limit = nameMaxLength;
        } else if (wordLimitView == briefWordLimit) {
            limit = briefMaxLength;
        } else if (wordLimitView == selfIntroWordLimit) {
            limit = selfIntroMaxLength;
        } else if (wordLimitView == listTagWordLimit) {
            limit = listTagMaxLength;
        } else {
            limit = recomWordMaxLength;
        }
        wordLimitView.setText(String.format(getString(R.string.recombooklist_input_length), len, limit));
    }

    /**
     * 去除输入框中的空格文字
     */
    private void clearBlankText (EditText editText) {
        // Clears the field only when its text is all whitespace: "   " becomes empty, while " a b
        // " stays as it is.
        if (editText != null
                && editText.getText().toString().length() > 0
                && editText.getText().toString().trim().length() == 0) {
            editText.setText("");
        }
    }

    /**
     * Despite its name, this only shows the soft keyboard (true) or hides it (false). It targets
     * the name input in modes 0 and 2 and the recommendation input in modes 1 and 3.
     */
    private void setTranslucentStatus(boolean on) {
        if (on) {
            EditText focusView = isBasicInfoMode() ? nameInput : bookRecomWordInput;
            KeyboardUtil.showKeyboard(focusView, this);
        } else {
            EditText focusView = isBasicInfoMode()? nameInput : bookRecomWordInput;
            KeyboardUtil.hideKeyboard(focusView, this);
        }
    }

    /**
     * Checks the untrimmed text. The three-argument check including the tag is used only in mode 2
     * with the switch on and the tag field visible. Modes 1 and 3 validate only the recommendation
     * text.
     */
    final void updateSaveButton() {
        boolean saveAvailable;
        if (isBasicInfoMode()) {
            if (isListTagEnabled() && listNameInput.getVisibility() == View.VISIBLE) {
                saveAvailable = presenter.checkListInput(getNameText(false), getBriefText(false), getListNameText(false));
            } else {
                saveAvailable = presenter.checkListInput(getNameText(false), getBriefText(false));
            }
        } else {
            saveAvailable = presenter.checkRecomWord(getRecomWordText(false));
        }

        doneButton.setEnabled(saveAvailable);
    }

    private boolean isBasicInfoMode() {
        // Every value other than 0 and 2 is treated as a book mode here, including unknown ones.
        return listType == 0
                || listType == 2;
    }


    /**
     * 提交按钮点击事件
     */
    final void submit() {
        // The presenter guard, network check and login attempt come before the done button is made
        // unclickable. Once made unclickable, the button stays blocked against double submits
        // until onRequestComplete, onRequestError, onRequestFailed or onInputIllegal restores it.
        if (presenter == null) {
            return;
        }

        if (!checkNetworkAvailable()) {
            return;
        }

        loadModes();

        doneButton.setClickable(false);

        // Every request sends trimmed text. Create sends no tag. Update sends the tag, which is ""
        // when tag editing is off.
        switch (listType) {
            case 0: {
                presenter.createList(CreateRecomBookListActivity.this, getNameText(true), getBriefText(true), getSelfIntroText(true));
                break;
            }
            case 1: {
                presenter.addBook(CreateRecomBookListActivity.this, listId, itemId, getRecomWordText(true));
                break;
            }
            case 2: {
                presenter.updateList(CreateRecomBookListActivity.this, listId, getNameText(true), getBriefText(true), getSelfIntroText(true), getListNameText(true));
                break;
            }
            case 3: {
                presenter.updateBook(CreateRecomBookListActivity.this, listId, itemId, getRecomWordText(true));
                break;
            }
            default:
                break;
        }
    }

    private String getNameText (boolean trim) {
        return readText(nameInput, trim);
    }

    private String getBriefText (boolean trim) {
        return readText(briefInput, trim);
    }

    private String getSelfIntroText (boolean trim) {
        return readText(selfIntroInput, trim);
    }

    private String getRecomWordText (boolean trim) {
        return readText(bookRecomWordInput, trim);
    }

    private String getListNameText (boolean trim) {
        // Returns "" whenever tag editing is off, because readText gives "" for a null field.
        return isListTagEnabled() ? readText(listNameInput, trim) : readText(null, trim);
    }

    /**
     * Trimming is requested only for submitted values. updateSaveButton reads the raw text.
     */
    private String readText (EditText editText, boolean trim) {
        if (editText != null) {
            return trim ? editText.getText().toString().trim() : editText.getText().toString();
        }
        return "";
    }

    private void postListChangedEvent () {
        // Posts a RefreshEvent on the app-wide EventBus so other screens can reload list data. It
        // is called after a list is created, a book is added or a list is updated.
        RefreshEvent event = new RefreshEvent(201);
        EventBus.getInstance().post(event);
    }

    @Override
    public void onCreateSuccess(JSONObject json, String retMsg) {
        // Opens the new list's detail screen using the response's "id", or -1 if it is absent. It
        // then hides the keyboard, records a stat event with the same id, posts the refresh event,
        // marks the screen saved and finishes.
        QDLog.message("recomBookList : goto my list detail");
        Intent intent = new Intent(this, RecomBookListDetailActivity.class);
        intent.putExtra("RecomBookListId", json.optLong("id", -1));
        startActivity(intent);
        setTranslucentStatus(false);

        StatTracker.trackEvent("qd_Q33",false,
                new EventParam(20161023 ,String.valueOf(json.optLong("id", -1))));

        postListChangedEvent();
        saved = true;
        finish();
    }

    @Override
    public void onAddBookSuccess(JSONObject json, String retMsg) {
        // The response's "Message" replaces the retMsg argument. When it is empty, a local success
        // string is shown instead. The same pattern appears in both update callbacks.
        retMsg = json.optString("Message", "");
        showToast(StringUtil.isEmpty(retMsg) ?
                getString(R.string.recombooklist_add_book_success) : retMsg);
        setTranslucentStatus(false);
        postListChangedEvent();
        saved = true;
        finish();
    }

    @Override
    public void onUpdateSuccess(JSONObject json, String retMsg) {
        retMsg = json.optString("Message", "");
        showToast(StringUtil.isEmpty(retMsg) ? getString(R.string.recombooklist_edit_success) : retMsg);
        setTranslucentStatus(false);
        postListChangedEvent();
        saved = true;
        finish();
    }

    @Override
    public void onUpdateItemSuccess(JSONObject json, String retMsg) {
        // Unlike the other success callbacks, this one does not post the list-changed event.
        retMsg = json.optString("Message", "");
        showToast(StringUtil.isEmpty(retMsg) ? getString(R.string.recombooklist_edit_success) : retMsg);
        setTranslucentStatus(false);
        saved = true;
        finish();
    }

    @Override
    public void onRequestError(QDHttpResp response) {
        // Uses the response's error message when there is one, and the generic failure string
        // otherwise. It then makes the done button clickable again so the user can retry.
        String msg = "";
        if (response != null) {
            msg = response.getErrorMessage();
        }
        showToast(StringUtil.isEmpty(msg) ? getString(R.string.failure) : msg);
        doneButton.setClickable(true);
        if (listType == 0) {
            CmfuTracker("qd_Q33", false);
        }
    }

    @Override
    public void onRequestFailed(String msg) {
        showToast(StringUtil.isEmpty(msg) ? getString(R.string.failure) : msg);
        doneButton.setClickable(true);
        if (listType == 0) {
            CmfuTracker("qd_Q33", false);
        }
    }

    /**
     * Clears fields that hold only whitespace so the user sees them as empty, then unblocks the
     * done button.
     */
    @Override
    public void onInputIllegal() {
        showToast(getString(R.string.recombooklist_input_illegal_notice));

        clearBlankText(nameInput);
        clearBlankText(briefInput);

        clearBlankText(bookRecomWordInput);
        clearBlankText(listNameInput);

        doneButton.setClickable(true);
    }

    /**
     * Replaces all five limits, reinstalls the filters, and refreshes the counters for the fields
     * of the current mode, so the "len / limit" text shows the server values straight away.
     */
    @Override
    public void onConfigLoaded(int nameLen, int briefLen, int selfIntroLen, int recomLen, int listNameLen) {
        QDLog.message("recomBookList : config = " + nameLen + " / " + briefLen + " / " + selfIntroLen + " / " + recomLen);
        this.nameMaxLength = nameLen;
        this.briefMaxLength = briefLen;
        this.selfIntroMaxLength = selfIntroLen;
        this.recomWordMaxLength = recomLen;
        this.listTagMaxLength = listNameLen;
        applyInputFilters();

        if (isBasicInfoMode()) {
            updateWordCount(nameWordLimit, nameInput.getText().length());
            updateWordCount(briefWordLimit, briefInput.getText().length());
            updateWordCount(selfIntroWordLimit, selfIntroInput.getText().length());
            updateWordCount(listTagWordLimit, listNameInput.getText().length());
        } else {
            updateWordCount(recomWordLimit, bookRecomWordInput.getText().length());
        }
    }

    @Override
    public void onListInfoLoaded(String briefStr, String selfIntroStr, String listNameStr) {
        this.briefText = briefStr;
        this.selfIntroText = selfIntroStr;
        this.listTagText = listNameStr;

        fillEditFields();
    }

    @Override
    public void onRecomWordLoaded(String wordStr) {
        this.recomWordText =wordStr;

        fillBookFields();
    }

    @Override
    public void onRequestComplete() {
        // Checks for a null doneButton because the button is reached only through this field, and
        // makes it clickable again after any request ends.
        if (doneButton != null) {
            doneButton.setClickable(true);
        }
    }

    /**
     * 书单列表名称自定义开关已开启且为修改书单页面
     */
    private boolean isListTagEnabled () {
        return AppConfigManager.getInstance().getListNameSwitch() == 1 && listType == 2;
    }
}
