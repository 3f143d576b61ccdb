/*
 * Lets the user add one book to a recommended book list with a recommendation text, or edit the
 * text of a book already in the list; mType picks the mode (1 adds, 3 edits). onCreate reads the
 * intent extras, builds and fills the views, and then creates the presenter. When online, it asks
 * the presenter for the text length limit in add mode or for the saved text in edit mode, and the
 * answers come back through updateInputLengthLimit and updateBookRecomWord. Submitting sends the
 * trimmed text through the presenter. Success callbacks set mDataChanged so that finish reports
 * RESULT_OK, while failure callbacks make the submit button clickable again.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.event.TimedCounter;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.ui.contract.DynamicViewMarker;
import com.jaltelio.QDReader.ui.contract.ICreateRecomBookListContract;
import com.jaltelio.QDReader.ui.presenter.CreateRecomBookListPresenter;
import com.jaltelio.QDReader.util.KeyboardUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QDRecomBookListEditOrAddBookActivity extends
        BaseActivity implements ICreateRecomBookListContract.View, View.OnTouchListener {
    /**
     * The two mode values are also what callers pass in the "recomBookListType" extra.
     */
    public static final int RECOMBOOKLIST_ADD_BOOK_INFO = 1;
    public static final int RECOMBOOKLIST_EDIT_BOOK_INFO = 3;
    private TextView mTopTosat;
    private ImageView mBookCoverIv;
    private TextView mBookNameTv;
    private TextView mBookAuthorTv;
    private EditText mBookRecomWordInputEt;
    private TextView mBookRecomWordLimitTv;
    private CreateRecomBookListPresenter mPresenter;
    private int mType = RECOMBOOKLIST_ADD_BOOK_INFO;
    private long bookListId;
    private long mBookId;
    private String mBookNameStr;
    private String mBookAuthorStr;
    private String mBookRecomWordStr;
    private int mIsSameCategory;
    private String mWarnMessage;

    /**
     * Starts at 1000 and is replaced by replyLengthMax when the presenter's config answer arrives;
     * it drives both the LengthFilter and the counter text.
     */
    private int mRecomWordLimit = 1000;
    /**
     * Lets the first onResume skip the add-mode check in checkFinish. For example, an add screen
     * opened without "recomBookListItemId" has mBookId -1 and survives its first resume, but a
     * later resume closes it unless onActivityResult has set a valid id.
     */
    private boolean mFirstIn = true;
    /**
     * finish reads this flag to choose between RESULT_OK and RESULT_CANCELED.
     */
    private boolean mDataChanged = false;
    private int mFromType = 0;
    private int mLableId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.recom_booklist_book_operation);
        checkLogin();
        // The network is checked once here, and the result gates the presenter requests below.
        boolean online = checkNetwork();
        getDataFromIntent();
        initView();
        initDisplay();
        initListener();
        // 构造时通过 setPresenter 回填 mPresenter
        new CreateRecomBookListPresenter(QDRecomBookListEditOrAddBookActivity.this);
        // mPresenter is only non-null here because the constructor above called setPresenter.
        // Moving these calls before that line would throw.
        // Offline, the toast of checkNetwork is the only message and nothing is requested.
        if (online && mType == RECOMBOOKLIST_ADD_BOOK_INFO) {
            mPresenter.getConfig(this);
        } else if (online && mType == RECOMBOOKLIST_EDIT_BOOK_INFO) {
            mPresenter.getBookRecomInfo(this, bookListId, mBookId);
        }
        // Calls made earlier by the text watcher do nothing, because mPresenter was still null;
        // this call sets the first real enabled state of the submit button.
        judgeActionButtonStatus();

        Map<String, Object> data = new HashMap<>();
        data.put("bookListId", String.valueOf(bookListId));
        configActivityData(this, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // checkFinish must run before mFirstIn is cleared, or the first resume of an add screen
        // without a book would close it.
        checkFinish();
        mFirstIn = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public void finish() {

        // This runs just before super.finish, so it replaces any result set earlier, including the
        // one set in goToHandleAddBookSuccess.
        if (mDataChanged) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // The result code tested is the literal 1, not RESULT_OK. The returned book replaces
            // the current one and switches the screen to add mode, and the typed text is kept.
            case 1016:
                if (resultCode == 1 && data != null) {
                    mType = RECOMBOOKLIST_ADD_BOOK_INFO;
                    mBookId = data.getLongExtra("recomBookListItemId", -1);
                    mBookNameStr = data.getStringExtra("recomBookListItemName");
                    mBookAuthorStr = data.getStringExtra("recomBookListItemAuthor");

                    mIsSameCategory = data.getIntExtra("isSameCategoryBook", -1);
                    mWarnMessage = data.getStringExtra("warnMessage");
                    initDisplay();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Missing extras fall back to add mode, ids of -1, FromType 0, isSameCategoryBook -1 and
     * labelId 0; a null intent leaves the field defaults as they are.
     */
    private void getDataFromIntent() {
        Intent data = getIntent();
        if (data != null) {
            mType = data.getIntExtra("recomBookListType", RECOMBOOKLIST_ADD_BOOK_INFO);
            bookListId = data.getLongExtra("recomBookListId", -1);
            mBookId = data.getLongExtra("recomBookListItemId", -1);
            mBookNameStr = data.getStringExtra("recomBookListItemName");
            mBookAuthorStr = data.getStringExtra("recomBookListItemAuthor");
            mFromType = data.getIntExtra("FromType", 0);
            mIsSameCategory = data.getIntExtra("isSameCategoryBook", -1);
            mWarnMessage = data.getStringExtra("warnMessage");
            mLableId=data.getIntExtra("labelId",0);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        mBookCoverIv = (ImageView) findViewById(R.id.qdivBookCover);
        mBookNameTv = (TextView) findViewById(R.id.tvBookName);
        mBookAuthorTv = (TextView) findViewById(R.id.tvBookAuthor);
        mBookRecomWordInputEt = (EditText) findViewById(R.id.etInputBookRecomWord);
        // The touch listener lets a long recommendation scroll inside the field instead of the
        // surrounding layout; see onTouch.
        mBookRecomWordInputEt.setOnTouchListener(this);
        mBookRecomWordLimitTv = (TextView) findViewById(R.id.tvRecomWordLimit);

        mTopTosat = (TextView) findViewById(R.id.tvTopToast);

        mRightTextView.setVisibility(View.VISIBLE);

        // The filter uses the default limit of 1000 until the config answer replaces it.
        setEditTextMaxLength();
    }

    private void initDisplay() {
        switch (mType) {
            case RECOMBOOKLIST_ADD_BOOK_INFO:
                setTitle(getString(R.string.bx3));
                mRightTextView.setText(R.string.cp2);
                mBookNameTv.setText(mBookNameStr);
                YWImageLoader.loadImage(mBookCoverIv, BookCoverUrls.getScreenCoverUrl(mBookId), R.drawable.a8e, R.drawable.a8e);
                mBookAuthorTv.setText(mBookAuthorStr);

                // Only the value 0 hides the input and the counter and shows mWarnMessage. The
                // default -1 and any other value leave the input usable. INVISIBLE keeps the space
                // the views take in the layout.
                if (mIsSameCategory == 0) {
                    showInputMethod(false);
                    mTopTosat.setVisibility(View.VISIBLE);
                    mTopTosat.setText(mWarnMessage);
                    mBookRecomWordInputEt.setVisibility(View.INVISIBLE);
                    mBookRecomWordLimitTv.setVisibility(View.INVISIBLE);
                }

                break;
            case RECOMBOOKLIST_EDIT_BOOK_INFO:
                setTitle(getString(R.string.bxo));
                mRightTextView.setText(R.string.cp2);
                // On the first call mBookRecomWordStr is still null, so the field starts empty
                // until updateBookRecomWord fills it.
                showViewForBook();
                break;
            default:
                break;
        }
    }

    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInputMethod(false);
                finish();
            }
        });

        // The right button label is the same string resource in both modes.
        setRightButton(getString(R.string.cp2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputMethod(false);
                performAction();
            }
        });

        bindInputViewAndDisplayView(mBookRecomWordInputEt, mBookRecomWordLimitTv);

    }

    // 没有有效的书籍编号时关闭页面
    private void checkFinish() {
        // Add mode waits for a later resume, but edit mode closes on any resume, including the
        // first, when no valid book id came in.
        if (mType == RECOMBOOKLIST_ADD_BOOK_INFO && !mFirstIn && mBookId < 0) {
            finish();
        }

        if (mType == RECOMBOOKLIST_EDIT_BOOK_INFO && mBookId < 0) {
            finish();
        }
    }

    private void checkLogin() {
        if (!isLogin()) {
            login();
        }
    }

    private boolean checkNetwork() {
        // The device counts as offline only when both checks fail; the user then sees the message
        // for error code -10004.
        if (!NetworkUtils2.isWifiAvailable() && !NetworkUtils2.isNetworkAvailable()) {
            showToast(ErrorCode.getResultMessage(-10004));
            return false;
        }
        return true;
    }

    // 绑定输入框与显示输入字数的控件
    private void bindInputViewAndDisplayView(final EditText inputView, final TextView displayView) {
        if (inputView == null || displayView == null) {
            return;
        }

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (displayView == null) {
                    return;
                }
                // The counter is shown only while the field has focus and is not empty. Deleting
                // the last character hides it.
                if (charSequence.length() > 0) {
                    showInputLength(displayView, charSequence.length());
                    displayView.setVisibility(inputView.hasFocus() ? View.VISIBLE : View.INVISIBLE);
                } else {
                    displayView.setVisibility(View.INVISIBLE);
                }
                // Each edit re-checks whether the current text can be submitted.
                judgeActionButtonStatus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        inputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (inputView.getText().length() > 0) {
                        showInputLength(displayView, inputView.getText().length());
                        displayView.setVisibility(View.VISIBLE);
                    } else {
                        displayView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Text made only of whitespace, such as "   ", is cleared when the field loses
                    // focus. That setText call fires onTextChanged again, which hides the counter
                    // and re-checks the button.
                    if (inputView.getText().length() > 0 && inputView.getText().toString().trim().length() == 0) {
                        inputView.setText("");
                    }
                    displayView.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    // 判断整个页面的状态，看是否可以点击右上角的 button 按钮进行提交。
    private void judgeActionButtonStatus() {
        if (mPresenter != null) {
            // The untrimmed text is checked here, while performAction sends the trimmed text.
            mRightTextView.setEnabled(mPresenter.isInputQualified(getInputRecomWord(false)));
        }
    }

    // 限制输入框的最大字数
    private void setEditTextMaxLength() {
        // Each call replaces the whole filter array. Filters act on later edits, so text already
        // in the field is not cut to a smaller limit.
        mBookRecomWordInputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mRecomWordLimit)});
    }

    // 显示当前输入的字数与字数上限
    private void showInputLength(TextView displayView, int inputLength) {
        if (displayView == null) {
            return;
        }
        int recomWordLimit = mRecomWordLimit;
        // The format string receives the current count and the limit, for example 12 and 1000.
        displayView.setText(String.format(getString(R.string.bxv), inputLength,recomWordLimit));
    }

    // 获取推荐语输入，isTrim 为 true 时去掉首尾空白
    private String getInputRecomWord(boolean isTrim) {
        return getTextFromInput(mBookRecomWordInputEt, isTrim);
    }

    /**
     * A null field gives an empty string rather than null.
     */
    private String getTextFromInput(EditText inputEt, boolean isTrim) {
        String text = "";
        if (inputEt != null) {
            text = inputEt.getText().toString();

            if (isTrim) {
                text = text.trim();
            }
        }

        return text;
    }

    // 提交添加书籍或修改推荐语
    private void performAction() {
        // Nothing is sent without a presenter or network access. setClickable(false) blocks
        // repeated taps until a failure callback, showInputIllegalNotice or unlockBtn restores
        // clicking, while setEnabled stays under judgeActionButtonStatus.
        if (mPresenter != null && checkNetwork()) {
            checkLogin();
            mRightTextView.setClickable(false);

            switch (mType) {
                case RECOMBOOKLIST_ADD_BOOK_INFO:
                    mPresenter.addBookToRecomList(this, bookListId, mLableId, mBookId, getInputRecomWord(true));
                    break;
                case RECOMBOOKLIST_EDIT_BOOK_INFO:
                    mPresenter.updateBookInfoInRecomList(this, bookListId, mBookId, getInputRecomWord(true));
                    break;
            }

        }
    }

    private void postEventToSquare() {
        // Posts a TimedCounter built with 501 on the shared bus so that other screens can react to
        // the added book.
        TimedCounter timedCounter = new TimedCounter(501);
        BusHolder.getBus().post(timedCounter);
    }

    @Override
    public void goToHandleAddBookSuccess(JSONObject data, String requestRecomBookListStr) {
        // A blank or missing "Message" in the response falls back to the app's own success text.
        String resultTip = data.optString("Message", "");
        showToast(StringUtils2.isBlank(resultTip) ? getString(R.string.bx2) : resultTip);
        showInputMethod(false);
        postEventToSquare();
        mDataChanged = true;
        setResult(RESULT_CANCELED);

        // When FromType is 1, the list detail screen is started before this screen closes.
        if (mFromType == 1) {
            goToBookListDetail();
        }


        finish();

    }

    /**
     * This screen never creates a list or edits its basic info, so these contract callbacks are
     * left empty.
     */
    @Override
    public void goToHandleCreateListSuccess(JSONObject data, String requestRecomBookListStr) {

    }

    @Override
    public void goToHandleUpdateBasicInfoSuccess(JSONObject data, String requestRecomBookListStr) {

    }

    @Override
    public void goToHandleUpdateBookInfoSuccess(JSONObject data, String requestRecomBookListStr) {
        String resultTip = data.optString("Message", "");
        showToast(StringUtils2.isBlank(resultTip) ? getString(R.string.bxp) : resultTip);
        showInputMethod(false);
        mDataChanged = true;
        finish();
    }

    @Override
    public void updateInputLengthLimit(int statusCode, int bookId, int topicId, int replyLengthMax, int postBigPic, String columnName) {
        Logger.d("recomBookList : config = " + statusCode + " / " + bookId + " / " + topicId + " / " + replyLengthMax);
        // Only replyLengthMax is used; the other values are logged and then ignored.
        mRecomWordLimit = replyLengthMax;
        setEditTextMaxLength();
        // The counter text is refreshed even while hidden, so it shows the new limit the next time
        // it appears.
        showInputLength(mBookRecomWordLimitTv, mBookRecomWordInputEt.getText().length());
    }

    @Override
    public void updateBookRecomWord(String recomWord) {
        // The saved text is stored, and then the cover, name, author and text are all written
        // again.
        mBookRecomWordStr = recomWord;
        showViewForBook();
    }


    private void showViewForBook() {
        YWImageLoader.loadImage(mBookCoverIv, BookCoverUrls.getScreenCoverUrl(mBookId), R.drawable.a8e, R.drawable.a8e);
        mBookNameTv.setText(mBookNameStr);
        mBookAuthorTv.setText(mBookAuthorStr);
        mBookRecomWordInputEt.setText(mBookRecomWordStr);
        // Puts the cursor at the end of the loaded text, or at 0 when there is no text.
        mBookRecomWordInputEt.setSelection(mBookRecomWordStr == null ? 0 : mBookRecomWordStr.length());
    }

    @Override
    public void showInputIllegalNotice() {
        showToast(getString(R.string.bxu));
        clearEmptyInput(mBookRecomWordInputEt);
        mRightTextView.setClickable(true);
    }

    @Override
    public void showRequestFailedMessage(QDHttpResp errorMsg) {
        String resultTip = "";
        // A null response, or one with a blank message, falls back to the generic failure text.
        if (errorMsg != null) {
            resultTip = errorMsg.getErrorMessage();
        }
        showToast(StringUtils2.isBlank(resultTip) ? getString(R.string.ajd) : resultTip);
        mRightTextView.setClickable(true);
    }

    @Override
    public void showRequestFailedMessage(String errorMsg) {
        showToast(StringUtils2.isBlank(errorMsg) ? getString(R.string.ajd) : errorMsg);
        mRightTextView.setClickable(true);
    }


    @Override
    public void unlockBtn() {
        // Guards against a call arriving when mRightTextView is null.
        if (mRightTextView != null) {
            mRightTextView.setClickable(true);
        }
    }

    @Override
    public void updateBasicInfo(String topicName, String topicWord, String recomWord, String coverId, String bookIds, int quantity) {

    }

    private void clearEmptyInput(final EditText inputEt) {
        // Applies the same rule as focus loss: text made only of whitespace is emptied, and any
        // other text is kept.
        if (inputEt != null && inputEt.getText().toString().length() > 0 && inputEt.getText().toString().trim().length() == 0) {
            inputEt.setText("");
        }
    }

    @Override
    public void setPresenter(DynamicViewMarker presenter) {
        // The presenter passed in must be a CreateRecomBookListPresenter, or this cast throws.
        this.mPresenter = (CreateRecomBookListPresenter) presenter;
    }

    private void showInputMethod(boolean show) {
        if (show) {
            KeyboardUtil.showKeyboard(mBookRecomWordInputEt, this);
        } else {
            KeyboardUtil.hideKeyboard(mBookRecomWordInputEt, this);
        }
    }

    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // Scroll range is the text layout height minus the height left inside the compound
        // padding. For example, a layout of 600 in a view of 300 with paddings of 20 and 20 gives
        // 600 - 260 = 340.
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) return false;
        // With range 340, it returns true when scrollY is above 0 or below 339. When the content
        // is shorter than the view, the range is negative, so at scrollY 0 it returns false.
        return (scrollY > 0) || (scrollY < scrollRange - 1);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both ids are accepted, but only etInputBookRecomWord gets this listener in this screen.
        if ((v.getId() == R.id.etInputBrief) || (v.getId() == R.id.etInputBookRecomWord)) {
            if (canVerticalScroll((EditText) v)) {
                // Stops the parent from taking the gesture while the field can scroll, and gives
                // it back on ACTION_UP. Returning false still lets the EditText handle focus and
                // cursor placement.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    private void goToBookListDetail() {
        Intent intent = new Intent(this, RecomBookListDetailActivity.class);
        // The detail screen reads the id under "RecomBookListId", a different key from the extras
        // this screen reads, and also receives FromType.
        intent.putExtra("RecomBookListId", bookListId);
        intent.putExtra("FromType", mFromType);
        this.startActivity(intent);
    }

}
