/*
 * Shows a form for creating a recommended book list or editing its basic info, then sends the
 * entered fields to CreateRecomBookListPresenter. onCreate reads the intent extras, binds the
 * views, fills the form, attaches the text and click listeners, and only then builds the
 * presenter. The presenter asks for the config, which calls back into updateInputLengthLimit, and
 * in edit mode it loads the saved info into updateBasicInfo. Text watchers refresh the counters
 * and, through judgeActionButtonStatus, the Done button. Done locks itself and submits through the
 * presenter; success callbacks finish with a result, and failure callbacks unlock the button.
 * Delete and category picking open other screens for results, under request codes 1024 and 1025.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.skin.SkinManager2;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.CommentConfigApi;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.event.TimedCounter;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.contract.DynamicViewMarker;
import com.jaltelio.QDReader.ui.contract.ICreateRecomBookListContract;
import com.jaltelio.QDReader.ui.presenter.CreateRecomBookListPresenter;
import com.jaltelio.QDReader.util.KeyboardUtil;
import com.jaltelio.QDReader.util.QDSafeBindUtils;
import com.jaltelio.QDReader.util.RecomBookListConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

import java.util.HashMap;

public class CreateRecomBookListActivity extends BaseActivity implements ICreateRecomBookListContract.View, View.OnTouchListener {
	/**
	 * Values of mType read from the "recomBookListType" extra; create mode is the default when
	 * that extra is missing.
	 */
	public static final int RECOMBOOKLIST_CREATE_BASIC_INFO = 0;
	public static final int RECOMBOOKLIST_EDIT_BASIC_INFO = 2;
	private int mType = RECOMBOOKLIST_CREATE_BASIC_INFO;
	/**
	 * These limits are defaults until updateInputLengthLimit replaces them with the config values;
	 * setEditTextMaxLength and showInputLength both read them.
	 */
	private int mNameWordLimit = 25;
	private int mBriefWordLimit = 500;
	private int mSelfIntroWordLimit = 100;
	private int mBookListTagLimit = 4;
	/**
	 * Keeps the first non-blank notice from the config; later config callbacks do not replace it.
	 */
	private String mConfigContext = "";
	private boolean mCategoryBooklist = false;
	/**
	 * Set by the success callbacks so finish() returns RESULT_OK (-1) instead of RESULT_CANCELED
	 * (0).
	 */
	private boolean mDataChanged = false;
	/**
	 * Set after the delete screen reports success, so finish() keeps the result that
	 * onActivityResult already set with its message.
	 */
	private boolean mBookListDeleted = false;

	// region 公共view
	private TextView mBackTv;
	private TextView mTitleTv;
	private TextView mDoneTv;
	private QDUIButton deleteBookList;
	private TextView mConfigTxv;

	// endregion

	// region 界面1 基本信息
	private ScrollView mBasicInfoLayout;
	private TextView mBasicInfoNameTv; // 书单名
	private EditText mBasicInfoNameInputEt; // 书单名部分
	private TextView mBasicInfoNameWordLimitTv; // 字数限制

	private TextView mBasicInfoBriefTv; // 简介
	private EditText mBasicInfoBriefInputEt; // 简介部分
	private TextView mBasicInfoBriefWordLimitTv; // 字数限制

	private TextView mBasicInfoForwardWordsTv; // 转发文案
	private EditText mBasicInfoForwardWordsInputEt; // 转发文案部分。
	private TextView mBasicInfoSelfIntroWordLimitTv; // 字数限制
	private TextView mBasicBookListTagWordLimitTv; // 标签字数限制
	private TextView mForwardErrorTv;
	private TextView mThankWordsErrorTv;
	private TextView mBasicBookListTagToast;

	private EditText mBasicInfoThankInputEt; // 感谢语

	private TextView mBasicBookListName; // 书单标签
	private EditText mBasicBookListTag; // 书单标签
	
	private RelativeLayout mCategoryLayout;
	private TextView mCategoryChoose;

	private CreateRecomBookListPresenter mPresenter;
	// endregion

	private String mBasicInfoNameStr;
	private String mBasicInfoBriefStr;
	private String mBasicInfoListTagStr;
	private String mBasicForwardWordsStr;
	private String mBasicInfoThanksWordsStr;
	private String mBasicTagToastStr;
	private long mRecomBookListId;
	private long mBookId;
	/**
	 * Comes from the int "LabelId" extra, the category picker result, or the loaded basic info; it
	 * is cast back to int whenever it is sent on.
	 */
	private long mCategoryId;
	private String mLabelContent;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initView must run before initDisplay and initListener, which use the
		// view fields. The listeners are attached after initDisplay, so filling the edit form does
		// not fire the watchers. The presenter is built last, and judgeActionButtonStatus skips
		// the button while it is null, so the final call here sets the first real button state.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_recom_book_list_activity_layout);
		assertPermissonForCreate();
		checkLogin();
		checkNetwork();
		getDataFromIntent();
		initView();
		initDisplay();
		initListener();
		mPresenter = new CreateRecomBookListPresenter(this);
		// In edit mode the basic info is also requested, and deleteBookList is shown only then; in
		// create mode the delete button is hidden.
		mPresenter.getConfig(this);
		if (mType == RECOMBOOKLIST_CREATE_BASIC_INFO) {
			deleteBookList.setVisibility(View.GONE);
		} else if (mType == RECOMBOOKLIST_EDIT_BASIC_INFO) {
			mPresenter.getBasicInfo(this, mRecomBookListId);
			deleteBookList.setVisibility(View.VISIBLE);
		}
		judgeActionButtonStatus();
		configActivityData(this, new HashMap<>());
	}

	private void assertPermissonForCreate(){
		// When every check passes, the keyboard choice for the current mode is applied; otherwise
		// the keyboard is hidden on the name field.
		QDSafeBindUtils.checkSafePhoneBind(this, new CommentConfigApi.CommentResultListener() {
			@Override
			public void onCommentResult(boolean isAllPass, JSONObject errorData) {
					if(isAllPass){
					checkInputShow();
				}else{
					showInputMethod(false);
				}

				}
			});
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
		// Runs on every resume, so the keyboard choice is applied again, and an edit screen with
		// no valid list id closes.
		checkInputShow();
		checkFinish();
	}

	@Override
	protected void onPause() {
		// The keyboard is hidden before super.onPause so it does not stay up over the next screen.
		showInputMethod(false);
		super.onPause();
	}

	private void checkInputShow() {
		if (mType == RECOMBOOKLIST_CREATE_BASIC_INFO) {
			showInputMethod(true);
		} else if (mType == RECOMBOOKLIST_EDIT_BASIC_INFO) {
			showInputMethod(false);
		}
	}

	private void checkLogin() {
		if (!isLogin()) {
			login();
		}
	}

	private boolean checkNetwork() {
		// Fails only when both Wi-Fi and general connectivity are down; it shows the message for
		// code -10004 and returns false, and performAction uses that to stop.
		if (!NetworkUtils2.isWifiAvailable() && !NetworkUtils2.isNetworkAvailable()) {
			showToast(ErrorCode.getResultMessage(-10004));
			return false;
		}
		return true;
	}

	private void checkFinish() {
		// The id defaults to -1 when the extra is missing, so an edit screen without one closes
		// itself.
		if (mType != RECOMBOOKLIST_CREATE_BASIC_INFO && mRecomBookListId < 0) {
			finish();
		}
	}

	@Override
	public void finish() {
		// Skipped after a deletion, because onActivityResult has already set RESULT_OK with a
		// Message extra, and overwriting it here would lose that message.
		if (!mBookListDeleted) {
			if (mDataChanged) {
				this.setResult(-1);
			} else {
				this.setResult(0);
			}
		}
		super.finish();
	}

	private void getDataFromIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			mType = intent.getIntExtra("recomBookListType", RECOMBOOKLIST_CREATE_BASIC_INFO);
			mCategoryBooklist = intent.getBooleanExtra("isCategory", false);
			mRecomBookListId = intent.getLongExtra("recomBookListId", -1);
			mBasicInfoNameStr = intent.getStringExtra("recomBookListName");
			mBookId = intent.getLongExtra("recomBookListItemId", -1);
			mBasicTagToastStr = intent.getStringExtra("recomBookListToast");
			// Read as an int and widened to long.
			mCategoryId = intent.getIntExtra("LabelId", 0);
			mLabelContent = intent.getStringExtra("LabelName");
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		mBackTv = (TextView) findViewById(R.id.tvBackBtn);
		mTitleTv = (TextView) findViewById(R.id.tvTitle);
		mDoneTv = (TextView) findViewById(R.id.tvDone);
		deleteBookList = (QDUIButton) findViewById(R.id.deleteBookList);
		mConfigTxv = (TextView) findViewById(R.id.configTxv);

		/**
		 * 初始化 基本信息 界面.
		 */
		mBasicInfoLayout = (ScrollView) findViewById(R.id.layoutBasicInfo);
		mBasicInfoNameTv = (TextView) findViewById(R.id.tvName);
		mBasicInfoNameInputEt = (EditText) findViewById(R.id.etInputName);
		mBasicInfoNameWordLimitTv = (TextView) findViewById(R.id.tvNameWordLimit);

		mBasicInfoBriefTv = (TextView) findViewById(R.id.tvBrief);
		mBasicInfoBriefInputEt = (EditText) findViewById(R.id.etInputBrief);
		// The brief field gets this activity's onTouch, so its own scrolling can win over the
		// enclosing ScrollView.
		mBasicInfoBriefInputEt.setOnTouchListener(this);
		mBasicInfoBriefWordLimitTv = (TextView) findViewById(R.id.tvBriefWordLimit);

		mBasicInfoForwardWordsTv = (TextView) findViewById(R.id.tvForwardWords);
		mBasicInfoForwardWordsInputEt = (EditText) findViewById(R.id.etInputForwardWords);
		mBasicInfoSelfIntroWordLimitTv = (TextView) findViewById(R.id.tvForwardWordsLimits);
		mBasicBookListTagWordLimitTv = (TextView) findViewById(R.id.tvListTagWordLimit);
		mForwardErrorTv = (TextView) findViewById(R.id.forwardError);
		mThankWordsErrorTv = (TextView) findViewById(R.id.thankError);
		mBasicBookListTagToast = (TextView) findViewById(R.id.tvListTagToast);

		mBasicInfoThankInputEt = (EditText) findViewById(R.id.etInputThankWords);


		mCategoryLayout = (RelativeLayout) findViewById(R.id.tvCategory);
		mCategoryChoose = (TextView) findViewById(R.id.tvCategotyChoose);

		// The category row is shown only for category book lists; showViewForList may still reveal
		// it later, when a category id above 100 arrives.
		if (mCategoryBooklist) {
			mCategoryLayout.setVisibility(View.VISIBLE);
		} else {
			mCategoryLayout.setVisibility(View.GONE);
		}
		mBasicBookListName = (TextView) findViewById(R.id.tvListTag);
		mBasicBookListTag = (EditText) findViewById(R.id.etInputListName);
		// The tag input and its title start visible only when the config flag allows tag editing
		// in edit mode.
		if (isBookListTagEditable()) {
			mBasicBookListTag.setVisibility(View.VISIBLE);
			mBasicBookListName.setVisibility(View.VISIBLE);
		} else {
			mBasicBookListTag.setVisibility(View.GONE);
			mBasicBookListName.setVisibility(View.GONE);
		}

		setEditTextMaxLength();
		clearFocus();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While the field can scroll, the parent is told not to intercept the gesture, so a drag
		// scrolls the text rather than the page; the hold is released on ACTION_UP. Returning
		// false lets the EditText handle the event as usual.
		if (v.getId() == R.id.etInputBrief || v.getId() == R.id.etInputBookRecomWord) {
			if (canVerticalScroll((EditText) v)) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
			}
		}
		return false;
	}

	private boolean canVerticalScroll(EditText editText) {
		// The scroll range is the text layout height minus the visible inner height. Example:
		// layout 600, view 300, paddings 20 and 20 give 600 - 260 = 340, and scrollY 0 returns
		// true because 0 < 339. If the text fits (layout 200, range -60), both tests fail and the
		// result is false.
		int scrollY = editText.getScrollY();
		int scrollRange = editText.getLayout().getHeight()
				- (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
		if (scrollRange == 0) {
			return false;
		}
		return scrollY > 0 || scrollY < scrollRange - 1;
	}

	private boolean isBookListTagEditable() {
		// True only when the remote flag equals 1 and the screen is in edit mode; create mode
		// never lets the tag be edited.
		return RecomBookListConfig.getInstance().getTagEditableFlag() == 1 && mType == RECOMBOOKLIST_EDIT_BASIC_INFO;
	}

	private void initDisplay() {
		// Create mode shows the chosen category label if one was passed in. Edit mode fills the
		// form through showViewForList from the fields stored so far.
		if (mType != RECOMBOOKLIST_EDIT_BASIC_INFO) {
			mTitleTv.setText(getString(R.string.bxf));
			mDoneTv.setText(R.string.a9a);
			mBasicInfoLayout.setVisibility(View.VISIBLE);
			if (mCategoryBooklist) {
				mCategoryLayout.setVisibility(View.VISIBLE);
				if (!StringUtils2.isBlank(mLabelContent)) {
					mCategoryChoose.setText(mLabelContent);
				}
			}
		} else {
			mTitleTv.setText(getString(R.string.bxq));
			mDoneTv.setText(R.string.on);
			mBasicInfoLayout.setVisibility(View.VISIBLE);
			showViewForList();
		}
	}

	private void initListener() {
		// Tapping the category text opens the category picker, whose result comes back under
		// request code 1025.
		if (mCategoryChoose != null) {
			mCategoryChoose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToCategoryBookListDetail();
					AppClickTracker.trackClick(v);
				}
			});
		}
		mBackTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInputMethod(false);
				finish();
				AppClickTracker.trackClick(v);
			}
		});

		mDoneTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performAction();
				AppClickTracker.trackClick(v);
			}
		});


		// The forward-words and thank-words fields use their error views as counters;
		// showInputLength gives those two a limit of 15.
		bindInputViewAndDisplayView(mBasicInfoNameInputEt, mBasicInfoNameWordLimitTv);
		bindInputViewAndDisplayView(mBasicInfoBriefInputEt, mBasicInfoBriefWordLimitTv);
		bindInputViewAndDisplayView(mBasicBookListTag, mBasicBookListTagWordLimitTv);
		bindInputViewAndDisplayView(mBasicInfoForwardWordsInputEt, mForwardErrorTv);
		bindInputViewAndDisplayView(mBasicInfoThankInputEt, mThankWordsErrorTv);
		deleteBookList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteBookList();
				AppClickTracker.trackClick(v);
			}
		});
	}

	private void deleteBookList() {
		showInputMethod(false);
		Logger.d("recomBookList : clicked <Delete RecomBookList>");
		Intent intent = new Intent();
		// The delete screen gets the list id and name, and its result comes back under request
		// code 1024.
		intent.setClass(CreateRecomBookListActivity.this, RecomBookListDeleteActivity.class);
		intent.putExtra("listId", mRecomBookListId);
		intent.putExtra("listName", mBasicInfoNameStr);
		startActivityForResult(intent, 1024);
	}

	private void goToCategoryBookListDetail(){
		showInputMethod(false);
		Intent intent = new Intent();
		// The id is sent as an int, matching the int extra that getDataFromIntent reads.
		intent.putExtra("LabelId", (int)mCategoryId);
		intent.putExtra("RecomBookListId", mRecomBookListId);
		intent.setClass(CreateRecomBookListActivity.this, QDRecomBookListCategoryActivity.class);
		startActivityForResult(intent, 1025);
	}

	private void performAction() {
		if (mPresenter != null) {
			if (!checkNetwork()) {
				return;
			}
			checkLogin();
			// Done is disabled and greyed before the request goes out, so repeated taps cannot
			// send it twice; the failure callbacks and unlockBtn enable it again.
			mDoneTv.setEnabled(false);
			mDoneTv.setTextColor(SkinManager2.getColorWithContext(this, R.color.a28));
			switch (mType) {
				case RECOMBOOKLIST_CREATE_BASIC_INFO:
					// Create sends the trimmed name, brief and forward words, with an empty string
					// as the last argument; only update sends thank words and the tag.
					mPresenter.createRecomBookList(this, (int)mCategoryId, getInputName(true),
							getInputBrief(true), getInputForwardWordsInfo(), "");
					break;
				case RECOMBOOKLIST_EDIT_BASIC_INFO:
					mPresenter.updateRecomBookListBasicInfo(this, mRecomBookListId, (int)mCategoryId, getInputName(true),
							getInputBrief(true), getInputForwardWordsInfo(), getInputThanksWords(),
							getInputBookListTag(true));
					break;
			}
		}
	}

	private void clearEmptyInput(EditText editText) {
		if (editText != null) {
			// Only whitespace-only text is cleared. Example: "   " has length 3 but trims to 0, so
			// it becomes ""; " a " is kept, and "" is left alone.
			int length = editText.getText().toString().length();
			if (length > 0 && editText.getText().toString().trim().length() == 0) {
				editText.setText("");
			}
		}
	}

	/**
	 * The tag field is not included here.
	 */
	private void clearFocus() {
		mBasicInfoNameInputEt.clearFocus();
		mBasicInfoBriefInputEt.clearFocus();
		mBasicInfoForwardWordsInputEt.clearFocus();
		mBasicInfoThankInputEt.clearFocus();
	}

	private String getInputName(boolean enableTrim) {
		return getTextFromInput(mBasicInfoNameInputEt, enableTrim);
	}

	private String getInputBrief(boolean enableTrim) {
		return getTextFromInput(mBasicInfoBriefInputEt, enableTrim);
	}

	private String getInputBookListTag(boolean enableTrim) {
		if (isBookListTagEditable()) {
			return getTextFromInput(mBasicBookListTag, enableTrim);
		} else {
			// When the tag is not editable, the null input makes getTextFromInput return "", so no
			// tag text is sent.
			return getTextFromInput(null, enableTrim);
		}
	}

	private String getInputCategory() {
		if (mCategoryChoose != null) {
			return mCategoryChoose.getText().toString();
		} else {
			return "";
		}

	}

	private String getInputForwardWordsInfo() {
		return getTextFromInput(mBasicInfoForwardWordsInputEt, true);
	}

	private String getInputThanksWords() {
		return getTextFromInput(mBasicInfoThankInputEt, true);
	}

	private String getTextFromInput(EditText editText, boolean enableTrim) {
		// A null field gives "" instead of throwing.
		String input = "";
		if (editText != null) {
			input = editText.getText().toString();
			if (enableTrim) {
				input = input.trim();
			}
		}
		return input;
	}

	private void judgeActionButtonStatus() {
		String[] params = null;
		// Lists the fields that must be filled: name and brief always, plus the tag when it is
		// editable and shown, plus the category text when the category row is shown. The values
		// are untrimmed, and the presenter decides if they qualify. params stays null when mType
		// is neither known mode.
		if (isTypeForBasicInfo()) {
			if (isBookListTagEditable() && mBasicBookListTag.getVisibility() == View.VISIBLE) {
				if(mCategoryLayout.getVisibility() == View.VISIBLE && mCategoryBooklist){
					params = new String[]{getInputName(false), getInputBrief(false), getInputBookListTag(false), getInputCategory()};
				}else{
					params = new String[]{getInputName(false), getInputBrief(false), getInputBookListTag(false)};
				}
			} else {
				if(mCategoryLayout.getVisibility() == View.VISIBLE && mCategoryBooklist){
					params = new String[]{getInputName(false), getInputBrief(false), getInputCategory()};
				}else{
					params = new String[]{getInputName(false), getInputBrief(false)};
				}
			}
		}

		if (mPresenter != null) {
			// isInputQualified is asked twice, once for the enabled state and once for the colour.
			mDoneTv.setEnabled(mPresenter.isInputQualified(params));
			mDoneTv.setTextColor(SkinManager2.getColorWithContext(this,
					mPresenter.isInputQualified(params) ? R.color.a2a : R.color.a26));
		}
	}

	private boolean isTypeForBasicInfo() {
		return mType == RECOMBOOKLIST_CREATE_BASIC_INFO || mType == RECOMBOOKLIST_EDIT_BASIC_INFO;
	}

	private void showInputMethod(boolean show) {
		if (show) {
			// The keyboard is always tied to the name field, whichever field was focused.
			mBasicInfoNameInputEt.requestFocus();
			KeyboardUtil.showKeyboard(mBasicInfoNameInputEt, this);
		} else {
			mBasicInfoNameInputEt.clearFocus();
			KeyboardUtil.hideKeyboard(mBasicInfoNameInputEt, this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// initDisplay can refill the name and brief from the stored strings in edit mode, so the
		// user's current text is saved first and put back afterwards, with the cursor placed at
		// the end of the name.
		if (requestCode == 1025 && data != null) {
			handleResultForData(data.getStringArrayExtra("Label"));
			String inputName = getInputName(false);
			String inputBrief = getInputBrief(false);
			initDisplay();
			if (mType == RECOMBOOKLIST_EDIT_BASIC_INFO) {
				mBasicInfoNameInputEt.setText(inputName);
				mBasicInfoNameInputEt.setSelection(inputName.length());
				mBasicInfoBriefInputEt.setText(inputBrief);
			}
			judgeActionButtonStatus();
		}else if(requestCode == 1024 && resultCode == RESULT_OK && data != null){
			// The message is shown, mBookListDeleted stops finish() from overwriting the result,
			// and the caller gets the message, or a default string when it is blank.
			String message = data.getStringExtra("Message");
			QDToast.show(this, message, Toast.LENGTH_SHORT);
			showInputMethod(false);
			mBookListDeleted = true;
			Intent intent = new Intent();
			intent.putExtra("Message", StringUtils2.isBlank(message) ? getString(R.string.bxl) : message);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void handleResultForData(String[] result) {
		if (result == null) {
			return;
		}
		// A one-item result changes only the label. A two-item result also sets the id, and its
		// second item must parse as a decimal int, since Integer.parseInt throws otherwise. Any
		// other length is ignored.
		if (result.length == 1) {
			mLabelContent = result[0];
		} else if (result.length == 2) {
			mLabelContent = result[0];
			mCategoryId = Integer.parseInt(result[1]);
		}
	}

	private void bindInputViewAndDisplayView(final EditText editText, final TextView wordLimitDisplayView) {
		if (editText != null && wordLimitDisplayView != null) {
			editText.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(final CharSequence s, int start, int before, int count) {
							// Each edit refreshes the count and the button state. The counter is
							// visible only while the field has focus, so a change made without
							// focus, such as clearEmptyInput on blur, leaves it hidden.
							if (wordLimitDisplayView != null) {
								showInputLength(wordLimitDisplayView, s.length());
								wordLimitDisplayView.setVisibility(editText.hasFocus() ? View.VISIBLE : View.INVISIBLE);
								judgeActionButtonStatus();
							}
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
						}
					}
			);
			editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (wordLimitDisplayView != null) {
						if (hasFocus) {
							showInputLength(wordLimitDisplayView, editText.getText().length());
							wordLimitDisplayView.setVisibility(View.VISIBLE);
						} else {
							// Losing focus clears whitespace-only text, which fires onTextChanged
							// again and so re-checks the Done button.
							clearEmptyInput(editText);
							wordLimitDisplayView.setVisibility(View.INVISIBLE);
						}
					}
				}
			});

		}
	}

	private void setEditTextMaxLength() {
		// Replaces each field's filters with one LengthFilter. It runs again after the config
		// arrives, so the new limits take effect.
		mBasicInfoNameInputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mNameWordLimit)});
		mBasicInfoBriefInputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mBriefWordLimit)});
		mBasicBookListTag.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mBookListTagLimit)});
		mBasicInfoForwardWordsInputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
		mBasicInfoThankInputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
	}

	private void showInputLength(TextView view, int inputLength) {
		if (view != null) {
			int maxLimit = 0;
			// The limit is chosen by which counter view this is, and an unknown view gets 0.
			// Example: 10 characters in the name counter give format(bxv, 10, 25) with the default
			// limit.
			if (view == mBasicInfoNameWordLimitTv) {
				maxLimit = mNameWordLimit;
			} else if (view == mBasicInfoBriefWordLimitTv) {
				maxLimit = mBriefWordLimit;
			} else if (view == mBasicInfoSelfIntroWordLimitTv) {
				maxLimit = mSelfIntroWordLimit;
			} else if (view == mBasicBookListTagWordLimitTv) {
				maxLimit = mBookListTagLimit;
			} else if (view == mForwardErrorTv || view == mThankWordsErrorTv) {
				maxLimit = 15;
			}
			view.setText(String.format(getString(R.string.bxv), inputLength, maxLimit));
		}
	}

	@Override
	public void goToHandleCreateListSuccess(JSONObject object, String errorMessage) {
		Intent intent = new Intent(this, RecomBookListDetailActivity.class);
		// Opens the detail screen for the new list id, using -1 when the response has no
		// BookListId, then marks the data as changed so finish() returns RESULT_OK.
		intent.putExtra("RecomBookListId", object.optLong("BookListId", -1));
		startActivity(intent);
		showInputMethod(false);
		postEventToSquare();
		mDataChanged = true;
		finish();
	}

	@Override
	public void goToHandleAddBookSuccess(JSONObject object, String errorMessage) {
	}

	@Override
	public void goToHandleUpdateBasicInfoSuccess(JSONObject object, String errorMessage) {
		// Shows the server message, or a default string when it is blank.
		String message = object.optString("Message", "");
		showToast(StringUtils2.isBlank(message) ? getString(R.string.bxp) : message);
		// 关闭键盘。标记是否需要操作书单。然后finish.
		showInputMethod(false);
		postEventToSquare();
		mDataChanged = true;
		finish();
	}

	@Override
	public void goToHandleUpdateBookInfoSuccess(JSONObject object, String errorMessage) {

	}

	@Override
	public void updateBookRecomWord(String recomWord) {

	}

	private void postEventToSquare() {
		// Posts a TimedCounter built with 501 on the shared bus after a create or an update.
		TimedCounter event = new TimedCounter(501);
		BusHolder.getBus().post(event);
	}

	@Override
	public void showRequestFailedMessage(String message) {
		// Both failure paths fall back to a default string when there is no message, then enable
		// Done again so the user can retry.
		showToast(StringUtils2.isBlank(message) ? getString(R.string.ajd) : message);
		mDoneTv.setEnabled(true);
		mDoneTv.setTextColor(SkinManager2.getColorWithContext(this, R.color.a2a));
	}

	@Override
	public void showRequestFailedMessage(QDHttpResp resp) {
		String message = "";
		if (resp != null) {
			message = resp.getErrorMessage();
		}
		showToast(StringUtils2.isBlank(message) ? getString(R.string.ajd) : message);
		mDoneTv.setEnabled(true);
		mDoneTv.setTextColor(SkinManager2.getColorWithContext(this, R.color.a2a));
	}

	@Override
	public void showInputIllegalNotice() {
		showToast(getString(R.string.bxu));
		// Clears whitespace-only name, brief and tag text so the rejected fields show as empty.
		clearEmptyInput(mBasicInfoNameInputEt);
		clearEmptyInput(mBasicInfoBriefInputEt);
		clearEmptyInput(mBasicBookListTag);
		mDoneTv.setEnabled(true);
		mDoneTv.setTextColor(SkinManager2.getColorWithContext(this, R.color.a2a));
	}

	@Override
	public void updateBasicInfo(String info, String forwardWords, String thankWords, String tag, String categoryName, int categoryId) {
		// The name is not set here; it stays as the intent passed it in.
		mBasicInfoBriefStr = info;
		mBasicForwardWordsStr = forwardWords;
		mBasicInfoListTagStr = tag;
		mBasicInfoThanksWordsStr = thankWords;
		mLabelContent = categoryName;
		mCategoryId = categoryId;
		showViewForList();
	}

	private void showViewForList() {
		// Each title is hidden (INVISIBLE, keeping its space) when its stored value is blank. A
		// null name puts the cursor at 0.
		mBasicInfoNameTv.setVisibility(StringUtils2.isBlank(mBasicInfoNameStr) ? View.INVISIBLE : View.VISIBLE);
		mBasicInfoNameInputEt.setText(mBasicInfoNameStr);
		mBasicInfoNameInputEt.setSelection(mBasicInfoNameStr == null ? 0 : mBasicInfoNameStr.length());

		mBasicInfoBriefTv.setVisibility(StringUtils2.isBlank(mBasicInfoBriefStr) ? View.INVISIBLE : View.VISIBLE);
		mBasicInfoBriefInputEt.setText(mBasicInfoBriefStr);

		if (!StringUtils2.isBlank(mBasicForwardWordsStr)) {
			mBasicInfoForwardWordsInputEt.setText(mBasicForwardWordsStr);
		}


		if (!StringUtils2.isBlank(mBasicInfoThanksWordsStr)) {
			mBasicInfoThankInputEt.setText(mBasicInfoThanksWordsStr);
		}

		mBasicBookListName.setVisibility(StringUtils2.isBlank(mBasicInfoListTagStr) ? View.INVISIBLE : View.VISIBLE);
		// With a category id above 100 and a label, the tag field shows the label; a label of 4
		// characters or fewer gets the c_m string appended. Example: "ABC" gets the suffix, while
		// a 5-character label is used as it is. Otherwise the stored tag is shown.
		if(!StringUtils2.isBlank(mLabelContent) && mCategoryId > 100){
			mBasicBookListTag.setText(mLabelContent.length() <=4 ? (mLabelContent + getString(R.string.c_m)) : mLabelContent);
		}else{
			mBasicBookListTag.setText(mBasicInfoListTagStr);
		}
		mBasicBookListTagToast.setVisibility(StringUtils2.isBlank(mBasicTagToastStr) ? View.INVISIBLE : View.VISIBLE);
		mBasicBookListTagToast.setText(mBasicTagToastStr);
		// From here on the tag field and its title are always visible, whatever initView or the
		// blank checks chose.
		if (mBasicBookListTag.getVisibility() != View.VISIBLE) {
			mBasicBookListTag.setVisibility(View.VISIBLE);
		}
		if (mBasicBookListName.getVisibility() != View.VISIBLE) {
			mBasicBookListName.setVisibility(View.VISIBLE);
		}

		// A tag that is not editable is disabled and greyed, and the config's tag notice replaces
		// any notice passed in the intent. An editable tag hides the notice.
		if (!isBookListTagEditable()) {
			mBasicBookListTag.setEnabled(false);
			mBasicBookListTag.setTextColor(ContextCompat.getColor(this, R.color.jy));
			mBasicBookListTagToast.setVisibility(View.VISIBLE);
			mBasicBookListTagToast.setText(RecomBookListConfig.getInstance().getTagToast());
		} else if (isBookListTagEditable()) {
			mBasicBookListTag.setEnabled(true);
			mBasicBookListTag.setTextColor(ContextCompat.getColor(this, R.color.a2a));
			mBasicBookListTagToast.setVisibility(View.GONE);
		}

		// The category row is revealed by the same id and label test used for the tag text.
		if(mCategoryId > 100 && !StringUtils2.isBlank(mLabelContent)){
			mCategoryLayout.setVisibility(View.VISIBLE);
			mCategoryChoose.setText(mLabelContent);
		}
	}

	@Override
	public void updateInputLengthLimit(int nameLimit, int briefLimit, int forwardWordsLimit, int listNameLimit, int bookRecomLimit, String exceptionNotice) {
		// The tag limit takes bookRecomLimit; listNameLimit appears only in the log.
		Logger.d("recomBookList : config = " + nameLimit + " / " + briefLimit + " / " + forwardWordsLimit + " / " + listNameLimit);

		mNameWordLimit = nameLimit;
		mBriefWordLimit = briefLimit;
		mSelfIntroWordLimit = forwardWordsLimit;
		mBookListTagLimit = bookRecomLimit;
		if (StringUtils2.isBlank(mConfigContext)) {
			mConfigContext = exceptionNotice;
		}
		setEditTextMaxLength();

		if (!StringUtils2.isBlank(mConfigContext)) {
			mConfigTxv.setVisibility(View.VISIBLE);
			mConfigTxv.setText(mConfigContext);
		} else {
			mConfigTxv.setVisibility(View.GONE);
		}

		// Refreshes the counter text for the new limits without changing whether the counters are
		// visible.
		if (isTypeForBasicInfo()) {
			showInputLength(mBasicInfoNameWordLimitTv, mBasicInfoNameInputEt.getText().length());
			showInputLength(mBasicInfoBriefWordLimitTv, mBasicInfoBriefInputEt.getText().length());
			showInputLength(mBasicBookListTagWordLimitTv, mBasicBookListTag.getText().length());
		}
	}

	@Override
	public void unlockBtn() {
		if(mDoneTv != null){
			mDoneTv.setEnabled(true);
			mDoneTv.setTextColor(SkinManager2.getColorWithContext(this, R.color.a2a));
		}
	}


	public void setPresenter(DynamicViewMarker presenter) {
		// The cast throws ClassCastException if the marker is not a CreateRecomBookListPresenter.
		mPresenter = (CreateRecomBookListPresenter) presenter;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reports every window focus change to AppMethodBeat, passing this activity and the focus
		// flag.
		AppMethodBeat.at(this, hasFocus);
	}
}
