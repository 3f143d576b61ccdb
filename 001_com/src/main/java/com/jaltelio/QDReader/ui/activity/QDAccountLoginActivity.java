/*
 * Drives the account-and-password login screen, handing a trimmed name and password to the
 * inherited presenter's loginByAccount and reacting to its success, error and dismiss callbacks.
 * Login can be started by the login button, or automatically when the launch intent, a new intent
 * or the result of request 100 carries both a name and a password. A dropdown under the account
 * field shows at most five saved accounts from the presenter; while the user types, an
 * email-suffix autocomplete adapter replaces it. The list's open flag, the arrow's rotation flag
 * and the two editing flags are shared across the listeners, and a message delayed 200 ms hides
 * the keyboard only when neither field is still being edited.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dev.component.ui.textview.QDUIAutoCompleteTextView;
import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.AccountRecord;
import com.jaltelio.QDReader.ui.adapter.EmailAutoCompleteAdapter;
import com.jaltelio.QDReader.ui.adapter.AccountRecordAdapter;
import com.jaltelio.QDReader.util.EditTextHelper;
import com.jaltelio.QDReader.util.KeyboardUtil;
import com.jaltelio.QDReader.util.PrivacyManager;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Each method brackets its body with AppMethodBeat.i and AppMethodBeat.o calls that use the same
 * id, and every early return calls o before it leaves, so the pairs stay matched.
 */
public class QDAccountLoginActivity extends QDLoginBaseActivity implements View.OnClickListener, Handler.Callback {
    /**
     * The only message code that handleMessage acts on; the two focus listeners post it.
     */
    private static final int LOGO_ACTION = 0;
    /**
     * Filled from the launch intent in onCreate before initView runs; initView starts a login at
     * once only when both this and mPassword are non-empty.
     */
    private String mUserName = "";
    private String mPassword = "";
    private QDUIAutoCompleteTextView mPassWordEditText;
    private ImageView mNickNameChooseIv;
    private ImageView mPassWordDeleteIv;
    private TextView mForgetPassWordTv;
    private QDUIAutoCompleteTextView mNickNameEditText;
    private ImageView mNickNameDeleteIv;
    private ImageView btnBack;
    private QDUIButton mLoginButton;
    private TextView tvTitle;
    /**
     * True while the password is shown in clear text. showPassword toggles it, and the password
     * watcher reads it to pick the eye icon.
     */
    private boolean mShowPassWord = false;
    private boolean mIsUnionLoginExpanded = false;
    /**
     * Whether the saved-account list counts as open. initAdapter sets it to true, and every path
     * that closes the list clears it. It is kept apart from the container's visibility so that the
     * arrow rotation stays in step with it.
     */
    private boolean mIsAccountListShowing = false;
    private RelativeLayout layoutRoot;
    /**
     * Both flags are set while their field has focus and text. handleMessage hides the keyboard
     * only when both are false.
     */
    private boolean isEditUserName = false;
    private boolean isEditPassWord = false;
    private ImageView mShowPassWordIv;
    private TextView mRegisterTextView;
    /**
     * Read in onCreate, defaulting to true when the extra is absent, and returned by
     * needVerifyBind.
     */
    private boolean needVerifyPhone;//是否需要校验手机

    private ListView mAccountListView;

    private View mAccountListViewContainer;
    private AccountRecordAdapter mAccountListViewAdapter;

    private EmailAutoCompleteAdapter mEmailAdapter;

    /**
     * The arrow's current orientation. Every setRotateAnimation call flips it, so a call must pair
     * with each open or close of the list. It starts true, so the first call rotates from 0 to 180
     * degrees.
     */
    private boolean mIsBottomArrowUp = true;
    /**
     * A reused buffer for getLocationOnScreen in dispatchTouchEvent, so no array is created on
     * each touch.
     */
    private int[] mTmpLocation = new int[2];

    /**
     * Only request 100 with RESULT_OK is handled. With data, the name and password extras are
     * copied into the fields (empty when missing) and a login starts, which shows a toast if
     * either field is blank. With no data, the screen ends with RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(23808);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String username = data.hasExtra("UserName") ? data.getStringExtra("UserName") : "";
                        String password = data.hasExtra("PassWord") ? data.getStringExtra("PassWord") : "";
                        mNickNameEditText.setText(username);
                        mPassWordEditText.setText(password);
                        loginByPassWord();
                    } else {
                        setActivityResult(Activity.RESULT_OK, true);
                    }
                }
                break;
        }
        AppMethodBeat.o(23808);
    }

    /**
     * Dispatches on the view id. Every click, handled or not, is then passed to
     * AppClickTracker.trackView.
     */
    @Override
    public void onClick(View view) {
        AppMethodBeat.i(23840);
        if (view.getId() == R.id.btnBack) {
            KeyboardUtil.hideKeyboardForView(QDAccountLoginActivity.this, view);

            setActivityResult(Activity.RESULT_CANCELED, true);
        } else if (view.getId() == R.id.mNickCancelImageView) {
            mNickNameEditText.setText("");
        } else if (view.getId() == R.id.imgDownDrag) { //选择已登录账号的箭头
            // Closing clears the flag through displayAccountListView(true) and then hides the
            // container here. Opening fills and shows the list. The arrow rotates in both cases.
            if (mIsAccountListShowing) {
                displayAccountListView(true);
                mAccountListViewContainer.setVisibility(View.GONE);
            } else {
                displayAccountListView(false);
            }
            setRotateAnimation(mNickNameChooseIv);
        } else if (view.getId() == R.id.mPwdCancelImageView) {
            mPassWordEditText.setText("");
        } else if (view.getId() == R.id.mShowPwdImageView) {
            showPassword();
        } else if (view.getId() == R.id.btnLogin) {
            // The login goes ahead if either Wi-Fi or any network is reported available. Otherwise
            // the toast shows the message for error code -10004 and no request is sent.
            if (!NetworkUtils2.isWifiAvailable() && !NetworkUtils2.isNetworkAvailable()) {
                QDToast.show(QDAccountLoginActivity.this, ErrorCode.getResultMessage(-10004), false, TextMeasureUtil.getToastOffset(QDAccountLoginActivity.this), 0);
            } else {
                loginByPassWord();
            }
        } else if (view.getId() == R.id.txvForgetPwd) {
            openInternalUrl(Urls.O2());
        } else if (view.getId() == R.id.txvRegister) {
            mPresenter.signIn();
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(23840);
    }

    /**
     * needVerifyPhone is read before super.onCreate and defaults to true. The name and password
     * extras are stored before initView, because initView reads them to decide whether to log in
     * at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(23648);
        Intent intent = getIntent();
        if (intent != null) {
            needVerifyPhone = intent.getBooleanExtra("needVerifyPhone", true);
        }
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setStatusColor(SkinManager2.getColor(R.color.an));
        setContentView(R.layout.activity_qdlogin);
        if (intent != null) {
            if (intent.hasExtra("UserName")) {
                mUserName = intent.getStringExtra("UserName");
            }
            if (intent.hasExtra("PassWord")) {
                mPassword = intent.getStringExtra("PassWord");
            }
        }

        initView();
        PrivacyManager.showPrivacyIfNeeded(this);
        configLayoutData(new int[]{R.id.btnLogin, R.id.txvForgetPwd, R.id.txvRegister}, new Object());
        AppMethodBeat.o(23648);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(23682);
        super.onDestroy();
        PrivacyManager.clearPendingDialog();
        AppMethodBeat.o(23682);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(23676);
        // This equals the masked action, because getActionMasked is getAction with the pointer
        // bits cleared.
        final int actionMasked = ev.getAction() & ev.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                final float eventX = ev.getRawX();
                final float eventY = ev.getRawY();
                // A down touch outside the open list hides it. The bounds use the container's
                // screen origin with the list's width and height. For example, with the container
                // at (40, 300) and a 600×400 list, a touch at x 700 is past 640, so the list is
                // hidden.
                if (mAccountListViewContainer.getVisibility() == View.VISIBLE) {
                    mAccountListViewContainer.getLocationOnScreen(mTmpLocation);
                    if (eventX < mTmpLocation[0] || (eventX > mTmpLocation[0] + mAccountListView.getWidth()) ||
                            eventY < mTmpLocation[1] || (eventY > mTmpLocation[1] + mAccountListView.getHeight())) {
                        mAccountListViewContainer.setVisibility(View.GONE);
                        // A touch on the arrow is left to its click handler, which closes the list.
                        mNickNameChooseIv.getLocationOnScreen(mTmpLocation);
                        boolean onArrow = eventX >= mTmpLocation[0] && eventX <= mTmpLocation[0] + mNickNameChooseIv.getWidth()
                                && eventY >= mTmpLocation[1] && eventY <= mTmpLocation[1] + mNickNameChooseIv.getHeight();
                        if (mIsAccountListShowing && !onArrow) {
                            mIsAccountListShowing = false;
                            setRotateAnimation(mNickNameChooseIv);
                        }
                    }
                }

                break;
        }

        // The event always goes on to the normal dispatch, so hiding the list never consumes the
        // touch that caused it.
        boolean b = super.dispatchTouchEvent(ev);
        AppMethodBeat.o(23676);
        return b;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(23846);
        // Back sets RESULT_CANCELED through setActivityResult and returns false without calling
        // super. Anything else needed to end the screen is left to setActivityResult.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setActivityResult(Activity.RESULT_CANCELED, true);
            AppMethodBeat.o(23846);
            return false;
        }
        boolean b = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(23846);
        return b;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AppMethodBeat.i(23776);
        super.onNewIntent(intent);
        // A new intent starts a login only when both extras are present and non-empty. Otherwise
        // the fields keep their current text.
        if (intent == null) {
            AppMethodBeat.o(23776);
            return;
        }
        String name = "";
        if (intent.hasExtra("UserName")) {
            name = intent.getStringExtra("UserName");
        }
        String pass = "";
        if (intent.hasExtra("PassWord")) {
            pass = intent.getStringExtra("PassWord");
        }
        if (name.length() > 0 && pass.length() > 0) {
            mNickNameEditText.setText(name);
            mPassWordEditText.setText(pass);
            loginByPassWord();
        }
        AppMethodBeat.o(23776);
    }

    /**
     * This callback and the two below each undo the input lock that loginByPassWord set, after the
     * base handling.
     */
    @Override
    public void onQDLoginDialogDismiss() {
        AppMethodBeat.i(23863);
        super.onQDLoginDialogDismiss();
        enableButtons();
        AppMethodBeat.o(23863);
    }

    @Override
    public void onQDLoginError(String error) {
        AppMethodBeat.i(23857);
        super.onQDLoginError(error);
        enableButtons();
        AppMethodBeat.o(23857);
    }

    @Override
    public void onQDLoginMultiError() {
        AppMethodBeat.i(23860);
        super.onQDLoginMultiError();
        enableButtons();
        AppMethodBeat.o(23860);
    }

    /**
     * Hides the keyboard using the password field's window token before the base success handling
     * runs.
     */
    @Override
    public void onQDLoginSuccess(boolean showHasbandPendantDialog) {
        AppMethodBeat.i(23854);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mPassWordEditText.getWindowToken(), 0);
        }
        super.onQDLoginSuccess(showHasbandPendantDialog);
        AppMethodBeat.o(23854);
    }

    /**
     * Calls dismissDialog, the counterpart of the showDialog call in loginByPassWord, each time
     * the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        AppMethodBeat.i(23757);
        super.onResume();
        dismissDialog();
        AppMethodBeat.o(23757);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Touching the empty background moves focus to the root layout. Both fields then lose focus,
     * their focus listeners clear the editing flags and post the keyboard-hide message. Returning
     * false leaves the touch unconsumed.
     */
    private boolean focusRootOnTouch(View view, MotionEvent motionEvent) {
        AppMethodBeat.i(24082);
        layoutRoot.setFocusable(true);
        layoutRoot.setFocusableInTouchMode(true);
        layoutRoot.requestFocus();
        AppMethodBeat.o(24082);
        return false;
    }

    private void changeButtonStatus() {
        AppMethodBeat.i(23736);
        String nickName = mNickNameEditText.getText().toString();
        String password = mPassWordEditText.getText().toString();
        // Button state 0 needs a non-empty name and a password of 6 to 20 characters, counted
        // untrimmed; anything else gives 1. For example, the password "abc12" has 5 characters and
        // gives 1.
        boolean isEnable = nickName.length() > 0 && password.length() <= 20 && password.length() >= 6;
        if (isEnable) {
            mLoginButton.setButtonState(0);
        } else {
            mLoginButton.setButtonState(1);
        }
        AppMethodBeat.o(23736);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void configNickNameEditText() {
        AppMethodBeat.i(23936);
        // The dropdown is placed 12 dp below the field and shifted 50 dp left. It is the screen
        // width minus 48 dp wide and 120 dp tall.
        mNickNameEditText.setDropDownVerticalOffset(DensityUtil.dpToPx(12.0F));
        mNickNameEditText.setDropDownHorizontalOffset(-DensityUtil.dpToPx(50.0F));

        mNickNameEditText.setDropDownWidth(ScreenUtil.getScreenWidth()- 2*DensityUtil.dpToPx(24.0F));
        mNickNameEditText.setDropDownHeight(DensityUtil.dpToPx(120.0F));

        // Only night mode 1 adjusts the dropdown's popup window type through
        // updateAutoCompleteTextFitNightMode. Both branches use the same background.
        if (QDThemeManager.getNightMode() == 1) {
            mNickNameEditText.setDropDownBackgroundResource(R.drawable.g0);
            updateAutoCompleteTextFitNightMode(mNickNameEditText);
        } else {
            mNickNameEditText.setDropDownBackgroundResource(R.drawable.g0);
        }
        mNickNameEditText.setOnEditorActionListener((v, actionId, event) -> handleEditorAction(v, actionId, event));
        mNickNameEditText.setOnClickListener(this);
        mNickNameEditText.setOnFocusChangeListener((v, hasFocus) -> onNickNameFocusChange(v, hasFocus));
        mNickNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                AppMethodBeat.i(19351);
                if (editable.length() > 0) {
                    mNickNameEditText.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                } else {
                    mNickNameEditText.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                }
                // The flag follows whether the field has text, in addition to its focus state.
                isEditUserName = editable.length() > 0;
                AppMethodBeat.o(19351);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                AppMethodBeat.i(19331);
                if (charSequence != null && charSequence.length() > 0) {
                    String passwordText = mPassWordEditText.getText().toString().trim();
                    mNickNameDeleteIv.setVisibility(View.VISIBLE);
                    // The button rule here uses the trimmed password with the same 6-to-20 range,
                    // so typing a name alone never enables it.
                    if (passwordText.length() < 6 || passwordText.length() > 20) {
                        mLoginButton.setButtonState(1);
                    } else {
                        mLoginButton.setButtonState(0);
                    }
                    // Typing closes an open account list and rotates the arrow back, so the flag,
                    // the visibility and the arrow agree again.
                    if (mAccountListViewContainer.getVisibility() == View.VISIBLE && mIsAccountListShowing) {
                        mAccountListViewContainer.setVisibility(View.GONE);
                        mIsAccountListShowing = false;
                        setRotateAnimation(mNickNameChooseIv);
                    }

                    // The email adapter is created once from a string array and then reused. On
                    // every change it gets the current text, so its suggestions follow what was
                    // typed.
                    if (mEmailAdapter == null) {
                        mEmailAdapter = new EmailAutoCompleteAdapter(QDAccountLoginActivity.this, R.layout.register_email_edittext_item,
                                QDAccountLoginActivity.this.getResources().getStringArray(R.array.a));
                    }
                    mEmailAdapter.setUsername(mNickNameEditText.getText().toString());
                    mNickNameEditText.setType(1);
                    mNickNameEditText.setPwdText(mPassWordEditText);
                    mNickNameEditText.setAdapter(mEmailAdapter);
                } else {
                    // An emptied name field always sets state 1 and hides the clear icon.
                    mLoginButton.setButtonState(1);

                    mNickNameDeleteIv.setVisibility(View.GONE);
                }
                AppMethodBeat.o(19331);
            }
        });
        mNickNameDeleteIv.setVisibility(View.GONE);
        AppMethodBeat.o(23936);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void configPassWordEditText() {
        AppMethodBeat.i(23943);
        mPassWordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                AppMethodBeat.i(23384);
                if (editable.length() > 0) {
                    mPassWordEditText.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                } else {
                    mPassWordEditText.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                }
                isEditPassWord = editable.length() > 0;
                AppMethodBeat.o(23384);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                AppMethodBeat.i(23370);
                if (charSequence != null && charSequence.length() > 0) {
                    mPassWordDeleteIv.setVisibility(View.VISIBLE);
                    if (mShowPassWord) {
                        mShowPassWordIv.setImageResource(R.drawable.vector_zhengyan);
                    } else {
                        mShowPassWordIv.setImageResource(R.drawable.vector_biyan);
                    }
                    String accountText = mNickNameEditText.getText().toString().trim();
                    // Here the password length is the untrimmed text and the name is trimmed. For
                    // example, "secret" (6 characters) with name "a" gives state 0.
                    if (charSequence.length() < 6 || charSequence.length() > 20 || accountText.length() <= 0) {
                        mLoginButton.setButtonState(1);
                    } else {
                        mLoginButton.setButtonState(0);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space in the layout.
                    mPassWordDeleteIv.setVisibility(View.INVISIBLE);
                    mLoginButton.setButtonState(1);
                }
                AppMethodBeat.o(23370);
            }
        });
        // Mirrors the name field's focus listener. The delayed message is checked after both focus
        // changes of a switch between fields have run. Moving from the name to the password leaves
        // isEditPassWord true, so the keyboard stays open.
        mPassWordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                AppMethodBeat.i(20673);
                String editText = mPassWordEditText.getText().toString();
                if (hasFocus) {
                    mPassWordEditText.setCursorVisible(true);
                    if (mPassWordEditText.getHint().toString().length() > 0) {
                        mPassWordEditText.setHintTextColor(SkinManager2.getColorWithContext(QDAccountLoginActivity.this, R.color.a25));
                    }
                    if (editText.length() > 0) {
                        mPassWordDeleteIv.setVisibility(View.VISIBLE);
                    }
                    isEditPassWord = true;
                } else {
                    mPassWordEditText.setCursorVisible(false);
                    mPassWordDeleteIv.setVisibility(View.GONE);
                    isEditPassWord = false;
                }
                Message msg = mHandler.obtainMessage();
                msg.what = LOGO_ACTION;
                mHandler.sendMessageDelayed(msg, 200);
                AppMethodBeat.o(20673);
            }
        });
        AppMethodBeat.o(23943);
    }

    private void displayAccountListView(boolean hide) {
        AppMethodBeat.i(23979);
        // Hiding only clears the flag; the caller hides the container itself.
        if (hide) {
            mIsAccountListShowing = false;
            AppMethodBeat.o(23979);
            return;
        }
        if (mPresenter == null) {
            AppMethodBeat.o(23979);
            return;
        }

        // Nothing is shown when there is no presenter or no saved accounts, and the flag then
        // stays false.
        List<AccountRecord> list = mPresenter.getAccounts();
        if (list.isEmpty()) {
            AppMethodBeat.o(23979);
            return;
        }
        // At most the first five accounts are shown; for example, eight saved accounts give
        // subList(0, 5).
        initAdapter(list.size() > 5 ? list.subList(0, 5) : list);
        AppMethodBeat.o(23979);
    }

    /**
     * Restores the inputs after a login attempt and recomputes the button state from the current
     * text instead of forcing it on.
     */
    private void enableButtons() {
        AppMethodBeat.i(23909);
        mNickNameEditText.setEnabled(true);
        mPassWordEditText.setEnabled(true);
        mLoginButton.setText(getString(R.string.aci));
        changeButtonStatus();
        AppMethodBeat.o(23909);
    }

    /**
     * A new adapter is built each time the list opens. Its delete callback goes to removeAccount.
     */
    private void initAdapter(List<AccountRecord> accountRecords) {
        AppMethodBeat.i(23991);
        mAccountListViewAdapter = new AccountRecordAdapter(this, accountRecords);
        mAccountListViewAdapter.setDeleteListener(record -> removeAccount(record));

        mAccountListViewContainer.setVisibility(View.VISIBLE);
        mAccountListView.setAdapter(mAccountListViewAdapter);
        mIsAccountListShowing = true;
        AppMethodBeat.o(23991);
    }

    private void initView() {
        AppMethodBeat.i(23720);
        layoutRoot = findViewById(R.id.layoutRoot);
        btnBack = findViewById(R.id.btnBack);
        tvTitle = (TextView) findViewById(R.id.title);
        View contentView = findViewById(R.id.mContentView);
        mNickNameEditText = contentView.findViewById(R.id.mNickNameEditText);
        mNickNameDeleteIv = (ImageView) contentView.findViewById(R.id.mNickCancelImageView);
        mNickNameDeleteIv.setVisibility(View.GONE);
        mNickNameChooseIv = (ImageView) contentView.findViewById(R.id.imgDownDrag);
        // mPresenter is used here without a null check, so it must already be set when initView
        // runs. The arrow appears only when saved accounts exist.
        if (!mPresenter.getAccounts().isEmpty()) {
            mNickNameChooseIv.setVisibility(View.VISIBLE);
        } else {
            mNickNameChooseIv.setVisibility(View.GONE);
        }

        mAccountListView = contentView.findViewById(R.id.listAccounts);

        mAccountListViewContainer = contentView.findViewById(R.id.listAccountsContainer);

        mAccountListView.setOnItemClickListener((parent, view, position, id) -> onAccountItemClick(parent, view, position, id));


        mPassWordEditText = (QDUIAutoCompleteTextView) contentView.findViewById(R.id.mPwdEditText);
        mPassWordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPassWordDeleteIv = (ImageView) contentView.findViewById(R.id.mPwdCancelImageView);
        mPassWordDeleteIv.setVisibility(View.GONE);
        mShowPassWordIv = (ImageView) contentView.findViewById(R.id.mShowPwdImageView);

        mLoginButton = contentView.findViewById(R.id.btnLogin);
        mLoginButton.setButtonState(1);
        mForgetPassWordTv = contentView.findViewById(R.id.txvForgetPwd);
        mRegisterTextView = contentView.findViewById(R.id.txvRegister);

        tvTitle.setText(getString(R.string.ba5));
        // This runs before any text watcher is attached, so it triggers none of them.
        mNickNameEditText.setText("");
        setOnClickListener();
        configNickNameEditText();
        configPassWordEditText();
        // The fields are prefilled only after the watchers are attached, so the button and icons
        // reflect the text before the automatic login starts.
        if ((mUserName.length() > 0) && (mPassword.length() > 0)) {
            mNickNameEditText.setText(mUserName);
            mPassWordEditText.setText(mPassword);
            loginByPassWord();
        }
        AppMethodBeat.o(23720);
    }


    /**
     * Returns true for null, empty or all-whitespace text. For example, "  \t" gives true, while "
     * a" returns false at index 1.
     */
    private boolean isBlank(CharSequence cs) {
        AppMethodBeat.i(23903);
        int strLen;
        if (cs == null || (strLen = cs.length()) == 0) {
            AppMethodBeat.o(23903);
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (Character.isWhitespace(cs.charAt(i)) == false) {
                AppMethodBeat.o(23903);
                return false;
            }
        }
        AppMethodBeat.o(23903);
        return true;
    }

    private void loginByPassWord() {
        AppMethodBeat.i(23890);
        // Clearing focus fires both focus listeners, which queue the keyboard-hide message.
        mNickNameEditText.clearFocus();
        mPassWordEditText.clearFocus();

        String trim = mNickNameEditText.getText() == null ? "" : mNickNameEditText.getText().toString().trim();
        String password = mPassWordEditText.getText() == null ? "" : mPassWordEditText.getText().toString().trim();
        // Only blank input is refused here. The 6-to-20 length rule is not checked, so the
        // automatic paths can send any non-blank password.
        if (isBlank(trim) || isBlank(password)) {
            QDToast.show(QDAccountLoginActivity.this, getString(R.string.ba8), 1, TextMeasureUtil.getToastOffset(QDAccountLoginActivity.this));
        } else {
            // The fields stay disabled until one of the presenter callbacks calls enableButtons.
            mNickNameEditText.setEnabled(false);
            mPassWordEditText.setEnabled(false);
            mLoginButton.setText(getString(R.string.ba4));
            mPresenter.loginByAccount(trim, password);
            showDialog(getString(R.string.b_y));
        }
        AppMethodBeat.o(23890);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setOnClickListener() {
        AppMethodBeat.i(23791);
        btnBack.setOnClickListener(this);
        mNickNameDeleteIv.setOnClickListener(this);
        mNickNameChooseIv.setOnClickListener(this);
        mPassWordDeleteIv.setOnClickListener(this);
        // This is the same view as mShowPassWordIv, looked up again by its id.
        findViewById(R.id.mShowPwdImageView).setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
        mForgetPassWordTv.setOnClickListener(this);
        mRegisterTextView.setOnClickListener(this);
        layoutRoot.setOnTouchListener((view, motionEvent) -> focusRootOnTouch(view, motionEvent));
        AppMethodBeat.o(23791);
    }

    private void setRotateAnimation(View view) {
        AppMethodBeat.i(24006);
        RotateAnimation rotateAnimation;
        if (mIsBottomArrowUp) {
            mIsBottomArrowUp = false;
            // Rotation is about the view's center over 200 ms. setFillAfter keeps the final angle,
            // because a view animation does not change the view's real rotation.
            rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            mIsBottomArrowUp = true;
            rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(200);
        view.startAnimation(rotateAnimation);
        AppMethodBeat.o(24006);
    }

    private void showPassword() {
        AppMethodBeat.i(23961);
        if (!mShowPassWord) {
            // The visible state is plain text with the visible-password variation.
            // Switching to a password input type makes TextView use a monospace typeface, so the
            // sans-serif typeface is set again after each switch.
            mPassWordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mShowPassWord = true;
            mShowPassWordIv.setImageResource(R.drawable.vector_zhengyan);
            mPassWordEditText.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        } else {
            mPassWordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mShowPassWord = false;
            mShowPassWordIv.setImageResource(R.drawable.vector_biyan);
            mPassWordEditText.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        }
        EditTextHelper.moveCursorToEnd(mPassWordEditText);
        AppMethodBeat.o(23961);
    }

    /**
     * NEXT moves focus from the name field to the password field, and DONE hides the keyboard.
     * Both return true to consume the action; any other action returns false and keeps the default
     * handling.
     */
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        AppMethodBeat.i(24074);
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            mNickNameEditText.clearFocus();
            mPassWordEditText.setFocusable(true);
            mPassWordEditText.setFocusableInTouchMode(true);
            mPassWordEditText.requestFocus();
            AppMethodBeat.o(24074);
            return true;
        }
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtil.hideKeyboardForView(QDAccountLoginActivity.this, v);
            AppMethodBeat.o(24074);
            return true;
        }
        AppMethodBeat.o(24074);
        return false;
    }


    private void updateAutoCompleteTextFitNightMode(@NonNull AutoCompleteTextView autoCompleteTextView) {
        AppMethodBeat.i(23751);
        // On API 23 and above, the private mPopup field is read by reflection and its window type
        // is set to an application panel. Any failure is only printed, and the dropdown keeps its
        // default type. Below API 23 nothing is done.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                final Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
                popup.setAccessible(true);
                final ListPopupWindow popupWindow = (ListPopupWindow) popup.get(autoCompleteTextView);
                popupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(23751);
    }

    private void onNickNameFocusChange(View view, boolean hasFocus) {
        AppMethodBeat.i(24062);
        String editText = mNickNameEditText.getText().toString();
        String hint = mNickNameEditText.getHint().toString();
        if (hasFocus) {
            mNickNameEditText.setCursorVisible(true);
            // Focusing the name field while it is empty closes an open account list and rotates
            // the arrow back.
            if (mIsAccountListShowing && StringUtils2.isBlank(editText) && mAccountListViewContainer.getVisibility() == View.VISIBLE) {
                mAccountListViewContainer.setVisibility(View.GONE);
                setRotateAnimation(mNickNameChooseIv);
                mIsAccountListShowing = false;
            }

            if (hint.length() > 0) {
                mNickNameEditText.setHintTextColor(SkinManager2.getColorWithContext(QDAccountLoginActivity.this, R.color.a25));
            }
            if (editText.length() > 0) {
                mNickNameDeleteIv.setVisibility(View.VISIBLE);
            }
            isEditUserName = true;
        } else {
            mNickNameEditText.setCursorVisible(false);
            mNickNameDeleteIv.setVisibility(View.GONE);
            isEditUserName = false;
        }
        // As in the password listener, the hide check runs 200 ms later, after any focus move to
        // the other field has set its flag.
        Message msg = mHandler.obtainMessage();
        msg.what = LOGO_ACTION;
        mHandler.sendMessageDelayed(msg, 200);
        AppMethodBeat.o(24062);
    }

    //移除一个账号记录
    private void removeAccount(AccountRecord accountRecord) {
        // Deleting the last saved account hides the list and the arrow. clearAnimation drops the
        // kept rotation. Otherwise the adapter is refilled with at most the first five of the
        // presenter's current accounts, as displayAccountListView shows them.
        AppMethodBeat.i(24042);
        mPresenter.deleteAccount(accountRecord);

        if (mPresenter.getAccounts().isEmpty()) {
            mIsAccountListShowing = false;
            mAccountListViewContainer.setVisibility(View.GONE);
            mNickNameChooseIv.setVisibility(View.GONE);
            mNickNameChooseIv.clearAnimation();
        } else {
            List<AccountRecord> accounts = mPresenter.getAccounts();
            mAccountListViewAdapter.setRecords(accounts.size() > 5 ? accounts.subList(0, 5) : accounts);
            mAccountListViewAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(24042);
    }

    //当在账号列表项中点击时，自动填充该项的账号
    private void onAccountItemClick(AdapterView parent, View view, int position, long id) {
        AppMethodBeat.i(24094);
        if (mAccountListViewAdapter != null) {
            // setText runs the name watcher while the list is still visible and flagged, so the
            // watcher clears the flag and rotates the arrow back. The container is then hidden
            // here, and focus moves to the password field.
            mNickNameEditText.setText(mAccountListViewAdapter.getRecord(position).account);
            mAccountListViewContainer.setVisibility(View.GONE);
        }
        mPassWordEditText.setFocusable(true);
        mPassWordEditText.setFocusableInTouchMode(true);
        mPassWordEditText.requestFocus();

        AppClickTracker.trackItemClick(parent, view, position);
        AppMethodBeat.o(24094);
    }

    @Override
    public boolean handleMessage(Message message) {
        AppMethodBeat.i(24015);
        // The keyboard is hidden only when neither field is being edited once the 200 ms have
        // passed. Returning false lets the Handler's own handleMessage run as well.
        if (message.what == LOGO_ACTION) {
            if (!isEditPassWord && !isEditUserName) {
                KeyboardUtil.hideKeyboardForView(QDAccountLoginActivity.this, layoutRoot);
            }
        }
        AppMethodBeat.o(24015);
        return false;
    }

    /**
     * Returns the flag read from the launch intent, which is true unless the intent set it
     * otherwise.
     */
    @Override
    public boolean needVerifyBind() {
        return needVerifyPhone;
    }
}
