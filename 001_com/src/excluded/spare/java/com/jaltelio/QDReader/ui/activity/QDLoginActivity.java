/*
 * Drives an account-and-password login screen that also offers a grid of other login options and a
 * dropdown of saved accounts. onCreate reads optional UserName and PassWord extras and builds the
 * views in initView. When both values are non-empty it logs in at once, and onNewIntent and a
 * request-code-100 result do the same. Text watchers on both fields and the privacy check box
 * together set the login button to state 0 when the name is non-empty, the password is 6 to 20
 * characters and the box is checked, and to state 1 otherwise. Focus changes post a delayed
 * LOGO_ACTION message whose handler hides the keyboard once neither field is being edited. The
 * login itself goes to mPresenter, and the error and dialog-dismiss callbacks re-enable the inputs
 * that loginByPassWord disabled.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.ui.component.helper.StatusBarHelper2;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.textview.QDUIAutoCompleteTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bll.helper.LatestLoginHelper;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NetworkUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.core.util.ToastUtil;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCircleCheckBox;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.AccountRecord;
import com.jaltelio.QDReader.repository.entity.UnionLoginItem;
import com.jaltelio.QDReader.ui.adapter.AccountRecordAdapter;
import com.jaltelio.QDReader.ui.adapter.EmailAutoCompleteAdapter;
import com.jaltelio.QDReader.ui.view.PrivacyView;
import com.jaltelio.QDReader.ui.widget.QDUnionLoginGridView;
import com.jaltelio.QDReader.util.EditTextHelper;
import com.jaltelio.QDReader.util.KeyboardUtil;
import com.jaltelio.QDReader.util.PrivacyManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QDLoginActivity extends QDLoginBaseActivity implements Handler.Callback,View.OnClickListener {

    /**
     * What-code of the delayed message posted on every focus change of either field. handleMessage
     * reads it to decide whether to hide the keyboard.
     */
    private static final int LOGO_ACTION = 0;
    private ImageView btnBack;
    private TextView tvTitle;
    private QDUIAutoCompleteTextView mNickNameEditText;
    private QDUIAutoCompleteTextView mPassWordEditText;

    private ImageView mNickCancelImageView;
    private ImageView mPwdCancelImageView;
    private ImageView mShowPwdImageView;
    private ImageView imgDownDrag;
    private ListView listAccounts;

    private QDUIButton btnLogin;
    private TextView txvForgetPwd;
    private TextView txvRegister;
    private View mUnionLoginLayout;

    private QDUnionLoginGridView mUnionLoginContainer;
    private ImageView mExpandCollapseBtn;
    private View.OnClickListener mUnionLoginItemClickListener;
    private UnionLoginAdapter mUnionLoginGridViewAdapter;
    private View mLabelView;

    private RelativeLayout layoutRoot;

    /**
     * Filled from the launching intent's extras in onCreate and otherwise left empty. initView
     * auto-logs in only when both are non-empty.
     */
    private String mUserName = "";
    private String mPassword = "";
    /**
     * True while the password is shown in clear text. showPassword toggles it, and the password
     * watcher reads it to pick the eye icon.
     */
    private boolean mShowPassWord = false;
    /**
     * Flipped on every displayUnionLoginView call. It is true while the short default list is on
     * screen, so onClick asks for the full list next time.
     */
    private boolean mIsUnionLoginExpanded = false;
    /**
     * Set by initAdapter when the list opens. The arrow handler, dispatchTouchEvent, the name
     * watcher and the focus listener clear it, and they use it to decide whether the arrow must
     * rotate back.
     */
    private boolean mIsAccountListShowing = false;// 是否显示账号列表

    /**
     * Each flag is true while its field has focus or holds text. handleMessage hides the keyboard
     * only when both are false.
     */
    private boolean isEditUserName = false;
    private boolean isEditPassWord = false;

    private AccountRecordAdapter mAccountListViewAdapter;

    private PrivacyView mPrivacyView;
    private EmailAutoCompleteAdapter mEmailAdapter;

    /**
     * One rotation direction shared by every setRotateAnimation call, whether it animates the
     * account arrow or the expand/collapse button.
     */
    private boolean mIsBottomArrowUp = true;

    /**
     * Reused buffer for getLocationOnScreen in dispatchTouchEvent, so a touch does not allocate a
     * new array.
     */
    private int[] mTmpLocation = new int[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pan mode keeps the layout size and shifts the window so the focused field stays above
        // the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_qdlogin);

        setTransparent(true);

        StatusBarHelper2.setStatusBarStyle(this, true);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("UserName"))
                mUserName = intent.getStringExtra("UserName");
            if (intent.hasExtra("PassWord"))
                mPassword = intent.getStringExtra("PassWord");
        }

        // initListener runs before initView, so mUnionLoginItemClickListener already exists when
        // displayUnionLoginView builds the grid adapter that attaches it to each icon.
        initListener();
        initView();

        PrivacyManager.showPrivacyIfNeeded(this);

        configLayoutData(new int[]{
                R.id.btnLogin,
                R.id.txvForgetPwd,
                R.id.txvRegister,
        }, new Object());

        configActivityData(this, new HashMap<>());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a down event is examined. The event is always passed on to super afterwards, so the
        // view under the touch still receives it.
        switch (ev.getAction() & ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listAccounts.getVisibility() == View.VISIBLE) {
                    // hide the account list when touching outside of it
                    float touchX = ev.getRawX(), touchY = ev.getRawY();
                    listAccounts.getLocationOnScreen(mTmpLocation);
                    // Raw coordinates are screen based, matching getLocationOnScreen. For example,
                    // with the list at (40, 300) and 600x400 in size, a touch at y = 750 lies
                    // below 700 and hides the list.
                    if (touchX < mTmpLocation[0] || touchX > mTmpLocation[0] + listAccounts.getWidth()
                            || touchY < mTmpLocation[1] || touchY > mTmpLocation[1] + listAccounts.getHeight()) {
                        listAccounts.setVisibility(View.GONE);
                        // A touch on the arrow is left to its click handler, which closes the list.
                        imgDownDrag.getLocationOnScreen(mTmpLocation);
                        boolean onArrow = touchX >= mTmpLocation[0] && touchX <= mTmpLocation[0] + imgDownDrag.getWidth()
                                && touchY >= mTmpLocation[1] && touchY <= mTmpLocation[1] + imgDownDrag.getHeight();
                        // A touch on the arrow goes on to onClick, which still sees the flag set,
                        // closes the list and rotates once. Resetting the flag here as well would
                        // rotate the arrow twice.
                        if (mIsAccountListShowing && !onArrow) {
                            mIsAccountListShowing = false;
                            setRotateAnimation(imgDownDrag);
                        }
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PrivacyManager.clearPendingDialog();
    }

    private void initView() {
        layoutRoot = findViewById(R.id.layoutRoot);
        btnBack = findViewById(R.id.btnBack);
        tvTitle = findViewById(R.id.title);

        View mContentView = findViewById(R.id.mContentView);

        View privacyLayout = mContentView.findViewById(R.id.privacyLayout);

        mNickNameEditText = mContentView.findViewById(R.id.mNickNameEditText);
        mNickCancelImageView = mContentView.findViewById(R.id.mNickCancelImageView);
        mNickCancelImageView.setVisibility(View.GONE);

        imgDownDrag = mContentView.findViewById(R.id.imgDownDrag);// 下拉

        // The dropdown arrow appears only when the presenter already has saved accounts.
        if (!mPresenter.getAccounts().isEmpty()) {
            imgDownDrag.setVisibility(View.VISIBLE);
        } else {
            imgDownDrag.setVisibility(View.GONE);
        }
        listAccounts = mContentView.findViewById(R.id.listAccounts);
        listAccounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onAccountItemClick(adapterView, view, i, l);
            }
        });

        mPassWordEditText = mContentView.findViewById(R.id.mPwdEditText);
        // Starts masked. showPassword switches between this type and the visible-password
        // variation.
        mPassWordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPwdCancelImageView = mContentView.findViewById(R.id.mPwdCancelImageView);
        mPwdCancelImageView.setVisibility(View.GONE);
        mShowPwdImageView = mContentView.findViewById(R.id.mShowPwdImageView);

        btnLogin = mContentView.findViewById(R.id.btnLogin);
        // State 1 is what every check in this class sets while the inputs do not yet allow login.
        // The text watchers and changeButtonStatus lift it later.
        btnLogin.setButtonState(1);

        txvForgetPwd = mContentView.findViewById(R.id.txvForgetPwd);

        txvRegister = mContentView.findViewById(R.id.txvRegister);
        mUnionLoginLayout = mContentView.findViewById(R.id.mUnionLoginLayout);

        mUnionLoginContainer = mContentView.findViewById(R.id.mUnionLoginContainer);
        mExpandCollapseBtn = mContentView.findViewById(R.id.mExpandCollapseBtn);

        mPrivacyView = mContentView.findViewById(R.id.privacyView);

        tvTitle.setText(getString(R.string.ap4));
        mNickNameEditText.setText("");

        // The first call flips mIsUnionLoginExpanded from false to true and fills the grid with
        // getDefaultItems, which holds at most four entries.
        displayUnionLoginView(false);

        setOnClickListener();

        configNickNameEditText();
        configPassWordEditText();

        CmfuTracker("qd_P_login", false);


        // Runs after both text watchers are attached, so filling the fields also updates the
        // button state before the login starts.
        if (mUserName.length() > 0 && mPassword.length() > 0) {
            mNickNameEditText.setText(mUserName);
            mPassWordEditText.setText(mPassword);
            loginByPassWord();
        }


        //隐私合约
        mPrivacyView.getCheckBox().setOnCheckedChangeListener((check, isCheck) -> onPrivacyCheckChanged(check, isCheck));

        // A tap anywhere on the privacy row toggles the check box and recomputes the login button
        // state.
        privacyLayout.setOnClickListener(v -> onPrivacyLayoutClick(v));
    }

    /**
     * setText runs while the list is still visible, so the name watcher closes it, clears
     * mIsAccountListShowing and rotates the arrow back. The GONE call after it then has no further
     * effect. Focus then moves to the password field for typing.
     */
    final void onAccountItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (mAccountListViewAdapter != null) {
            mNickNameEditText.setText(mAccountListViewAdapter.getRecord(i).account);
            listAccounts.setVisibility(View.GONE);
        }
        mPassWordEditText.setFocusable(true);
        mPassWordEditText.setFocusableInTouchMode(true);
        mPassWordEditText.requestFocus();
    }

    final void onPrivacyCheckChanged(QDCircleCheckBox check, boolean isCheck) {
        changeButtonStatus(isCheck);
    }

    final void onPrivacyLayoutClick(View v) {
        boolean b = !mPrivacyView.getCheckBox().isChecked();
        mPrivacyView.getCheckBox().setCheck(b);
        changeButtonStatus(b);
    }

    /**
     * Sets state 0 only when the name is non-empty, the untrimmed password is 6 to 20 characters
     * long and check is true. For example, the password "abc" (3 characters) gives state 1
     * whatever the box says.
     */
    private void changeButtonStatus(boolean check) {
        String userName = mNickNameEditText.getText().toString();
        String password = mPassWordEditText.getText().toString();
        boolean canSubmit = false;
        if (userName.length() > 0 && password.length() <= 20 && password.length() >= 6) {
            canSubmit = true;
        }
        if (canSubmit) {
            btnLogin.setButtonState(!check ? 1 : 0);
        } else {
            btnLogin.setButtonState(1);
        }

    }

    /**
     * Sets the window type of the AutoCompleteTextView's suggestion popup through reflection on its private mPopup field.
     */
    private void updateAutoCompleteTextFitNightMode(@NonNull AutoCompleteTextView autoCompleteTextView) {
        // The popup window type is set only on API 23 and later. A missing field, a denied access
        // or an unexpected popup class is printed, and the popup keeps its default type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Field mPopup = AutoCompleteTextView.class.getDeclaredField("mPopup");
                mPopup.setAccessible(true);
                ListPopupWindow listPopupWindow = (ListPopupWindow) mPopup.get(autoCompleteTextView);
                listPopupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes any dialog opened by showDialog, such as the one shown while a password login or
        // an authorization is under way.
        dismissDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String accountName = "";
            String password = "";

            if (intent.hasExtra("UserName")) {
                accountName = intent.getStringExtra("UserName");
            }

            if (intent.hasExtra("PassWord")) {
                password = intent.getStringExtra("PassWord");
            }

            if (accountName.length() > 0 && password.length() > 0) {
                mNickNameEditText.setText(accountName);
                mPassWordEditText.setText(password);
                loginByPassWord();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setOnClickListener() {
        btnBack.setOnClickListener(this);
        mNickCancelImageView.setOnClickListener(this);
        imgDownDrag.setOnClickListener(this);
        mPwdCancelImageView.setOnClickListener(this);
        findViewById(R.id.mShowPwdImageView).setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        txvForgetPwd.setOnClickListener(this);
        txvRegister.setOnClickListener(this);
        findViewById(R.id.mExpandCollapseLayout).setOnClickListener(this);

        layoutRoot.setOnTouchListener((v, event) -> onLayoutRootTouch(v, event));
    }

    /**
     * Moving focus to the root takes it from both fields, so their focus listeners post
     * LOGO_ACTION and the keyboard can hide. Returning false leaves the touch to other handlers.
     */
    final boolean onLayoutRootTouch(View view, MotionEvent motionEvent) {

        layoutRoot.setFocusable(true);
        layoutRoot.setFocusableInTouchMode(true);
        layoutRoot.requestFocus();
        return false;
    }

    private void initListener() {
        mUnionLoginItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUnionLoginItemClick(v);
            }
        };
    }

    /**
     * The view's tag is the UnionLoginItem that UnionLoginAdapter.getView set on the icon. The
     * "mobile" key skips the privacy check, and every other key needs the box checked. A key
     * matched by no branch does nothing, and only one branch shows a progress dialog before
     * calling the presenter.
     */
    final void onUnionLoginItemClick(View v) {

        UnionLoginItem item = (UnionLoginItem) v.getTag();

        if ("mobile".equals(item.Key)) {
            mPresenter.loginByMobile();
        } else {

            if (!mPrivacyView.isChecked()) {
                QDToast.show(QDLoginActivity.this, getResources().getString(R.string.b1e), false, ToastUtil.getToastTag(QDLoginActivity.this), 0);
                return;
            }

            if ("weixin".equals(item.Key)) {
                showDialog(getString(R.string.aoz));
                mPresenter.authorizeByWX();
            } else if ("qq".equals(item.Key)) {
                mPresenter.loginByQQ();
            } else if ("baidu".equals(item.Key)) {
                mPresenter.loginByBaidu();
            } else if ("sina".equals(item.Key)) {
                mPresenter.loginBySina();
            } else if ("alipay".equals(item.Key)) {
                mPresenter.loginByAli();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a RESULT_OK reply to request code 100. With data, it fills both fields and logs
        // in, and a missing extra leaves its field empty, so loginByPassWord only shows a toast.
        // Without data, the activity closes with RESULT_OK.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String accountName = "";
                    String password = "";
                    if (data.hasExtra("UserName")) {
                        accountName = data.getStringExtra("UserName");
                    }
                    if (data.hasExtra("PassWord")) {
                        password = data.getStringExtra("PassWord");
                    }
                    mNickNameEditText.setText(accountName);
                    mPassWordEditText.setText(password);
                    loginByPassWord();
                } else {
                    setActivityResult(RESULT_OK, true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnBack) {
            KeyboardUtil.hideKeyboardForView(this, v);
            setActivityResult(RESULT_CANCELED, true);
        } else if (v.getId() == R.id.mNickCancelImageView) {
            mNickNameEditText.setText("");
        } else if (R.id.imgDownDrag == v.getId()) {

            // When the list is open, displayAccountListView(true) only clears the flag and the
            // list is hidden here. Otherwise displayAccountListView(false) opens it with up to
            // five records. Either way the arrow rotates.
            if (mIsAccountListShowing) {
                displayAccountListView(true);
                listAccounts.setVisibility(View.GONE);
            } else {
                displayAccountListView(false);
            }

            setRotateAnimation(imgDownDrag);

        } else if (R.id.mPwdCancelImageView == v.getId()) {
            mPassWordEditText.setText("");
        } else if (v.getId() == R.id.mShowPwdImageView) {
            showPassword();
        } else if (v.getId() == R.id.btnLogin) {
            if (!mPrivacyView.isChecked()) {
                KeyboardUtil.hideKeyboardForView(this, v);
                QDToast.show(QDLoginActivity.this, getResources().getString(R.string.b1e), false, ToastUtil.getToastTag(QDLoginActivity.this), 0);
                return;
            }

            // The no-network toast appears only when both checks report no connection. Otherwise
            // the login is attempted.
            if (!NetworkUtil.isConnected() && !NetworkUtil.isAvailable()) {
                QDToast.show(QDLoginActivity.this, ErrorCode.getResultMessage(-10004), false, ToastUtil.getToastTag(QDLoginActivity.this), 0);
            } else {
                loginByPassWord();
            }
        } else if (v.getId() == R.id.txvForgetPwd) {
            openInternalUrl(com.jaltelio.QDReader.component.api.Urls.getForgetPasswordUrl());
        } else if (v.getId() == R.id.txvRegister) {
            mPresenter.signIn();
            CmfuTracker("qd_O01", false);
        } else if (v.getId() == R.id.mExpandCollapseLayout) {
            // The flag is true while the four-item default list is shown. The first tap therefore
            // passes true and shows the full presenter list, and the next tap goes back to the
            // defaults.
            if (mIsUnionLoginExpanded) {
                displayUnionLoginView(true);
            } else {
                displayUnionLoginView(false);
            }
            setRotateAnimation(mExpandCollapseBtn);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent v) {
        boolean result = false;

        // Back closes the screen with RESULT_CANCELED and returns false without calling super.
        // Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setActivityResult(RESULT_CANCELED, true);
        } else {
            result = super.onKeyDown(keyCode, v);
        }

        return result;
    }

    @Override
    public void onQDLoginSuccess(boolean isCodeGoing) {
        // The keyboard is hidden through the password field's window token before the base class
        // handles the success.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mPassWordEditText.getWindowToken(), 0);
        }
        super.onQDLoginSuccess(isCodeGoing);
    }

    @Override
    public void onQDLoginError(String message) {
        // Each failure or dismissal path re-enables the fields and the button text that
        // loginByPassWord changed.
        super.onQDLoginError(message);
        enableButtons();
    }

    @Override
    public void onQDLoginMultiError() {
        super.onQDLoginMultiError();
        enableButtons();
    }

    @Override
    public void onQDLoginDialogDismiss() {
        super.onQDLoginDialogDismiss();
        enableButtons();
    }

    /**
     * Clearing focus on both fields posts LOGO_ACTION, which hides the keyboard. Callers other
     * than the login button reach here without the privacy and network checks that onClick makes.
     */
    private void loginByPassWord() {
        mNickNameEditText.clearFocus();
        mPassWordEditText.clearFocus();

        String nickName = mNickNameEditText.getText() == null ? "" : mNickNameEditText.getText().toString().trim();
        String password = mPassWordEditText.getText() == null ? "" : mPassWordEditText.getText().toString().trim();

        // The trimmed values are checked, so a name of only spaces counts as blank: the toast
        // shows and the presenter is never called.
        if (isBlank(nickName) || isBlank(password)) {
            QDToast.show(QDLoginActivity.this, getString(R.string.ap7), 1, ToastUtil.getToastTag(this));
            return;
        }

        // The inputs stay disabled and the button keeps its busy text until enableButtons runs
        // from an error or dismiss callback.
        mNickNameEditText.setEnabled(false);
        mPassWordEditText.setEnabled(false);
        btnLogin.setText(getString(R.string.ap3));
        mPresenter.loginByAccount(nickName, password);

        showDialog(getString(R.string.aoz));
    }

    /**
     * Returns true for null, for empty text and for text made only of Character.isWhitespace
     * characters. For example, "\t " gives true and " a" gives false.
     */
    private boolean isBlank(CharSequence cs) {
        int strLen;
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if ((!Character.isWhitespace(cs.charAt(i)))) {
                return false;
            }
        }
        return true;
    }

    private void enableButtons() {
        mNickNameEditText.setEnabled(true);
        mPassWordEditText.setEnabled(true);
        btnLogin.setText(getString(R.string.a13));

        // Recomputes the button state from the current text and check box, since the fields may
        // have changed while they were disabled.
        changeButtonStatus(mPrivacyView.isChecked());
    }

    @SuppressLint("ClickableViewAccessibility")
    private void configNickNameEditText() {
        // The dropdown is 120 dp high, sits 12 dp below the field, is shifted 50 dp left and spans
        // the screen width less 24 dp on each side. For example, a 1080 px screen at density 3
        // gives 1080 - 144 = 936 px.
        mNickNameEditText.setDropDownVerticalOffset(DensityUtil.dp2px(12F));
        mNickNameEditText.setDropDownHorizontalOffset(-DensityUtil.dp2px(50F));
        mNickNameEditText.setDropDownWidth(ScreenUtil.getScreenWidth() - DensityUtil.dp2px(24F) * 2);
        mNickNameEditText.setDropDownHeight(DensityUtil.dp2px(120F));

        // Night mode 1 uses the same background, but also changes the popup's window type through
        // reflection.
        if (QDThemeManager.getNightMode() == 1) {
            mNickNameEditText.setDropDownBackgroundResource(R.drawable.g8);// 夜间模式
            updateAutoCompleteTextFitNightMode(mNickNameEditText);
        } else {
            mNickNameEditText.setDropDownBackgroundResource(R.drawable.g8);
        }

        mNickNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                return onNickNameEditorAction(v, id, event);
            }
        });

        mNickNameEditText.setOnClickListener(QDLoginActivity.this);
        mNickNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onNickNameFocusChange(v, hasFocus);
            }
        });

        mNickNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For a non-empty name, the button depends on the trimmed password length and the
                // check box. An open account list is closed, and the email suggestion adapter is
                // built once on first input and then given the current name on each change.
                if (s != null && s.length() > 0) {
                    String password = mPassWordEditText.getText().toString().trim();

                    mNickCancelImageView.setVisibility(View.VISIBLE);
                    if (password.length() < 6 || password.length() > 20) {
                        btnLogin.setButtonState(1);
                    } else {
                        btnLogin.setButtonState(!mPrivacyView.isChecked() ? 1 : 0);
                    }

                    if (listAccounts.getVisibility() == View.VISIBLE && mIsAccountListShowing) {
                        listAccounts.setVisibility(View.GONE);
                        mIsAccountListShowing = false;
                        setRotateAnimation(imgDownDrag);
                    }

                    if (mEmailAdapter == null) {
                        mEmailAdapter = new EmailAutoCompleteAdapter(QDLoginActivity.this, R.layout.register_email_edittext_item, getResources().getStringArray(R.array.a));
                    }
                    mEmailAdapter.setUsername(mNickNameEditText.getText().toString());

                    mNickNameEditText.setType(1);
                    mNickNameEditText.setPwdText(mPassWordEditText);
                    mNickNameEditText.setAdapter(mEmailAdapter);
                } else {
                    btnLogin.setButtonState(1);
                    mNickCancelImageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mNickNameEditText.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                } else {
                    mNickNameEditText.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                }

                // Set from the text length here, and from focus in onNickNameFocusChange.
                isEditUserName = s.length() > 0;
            }
        });

        mNickCancelImageView.setVisibility(View.GONE);
    }

    /**
     * NEXT moves focus to the password field and DONE hides the keyboard, and both consume the
     * action. Any other action returns false so the default handling runs.
     */
    final boolean onNickNameEditorAction(TextView v, int id, KeyEvent event) {
        if (id == EditorInfo.IME_ACTION_NEXT) {
            mNickNameEditText.clearFocus();
            mPassWordEditText.setFocusable(true);
            mPassWordEditText.setFocusableInTouchMode(true);
            mPassWordEditText.requestFocus();
            return true;
        } else if (id == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtil.hideKeyboardForView(QDLoginActivity.this, v);
            return true;
        }
        return false;
    }

    /**
     * Gaining focus with an empty name closes an open account list. A LOGO_ACTION message is
     * posted 200 ms later whether focus was gained or lost, so when focus moves between the two
     * fields both flags are updated before handleMessage checks them.
     */
    final void onNickNameFocusChange(View v, boolean hasFocus) {
        String inputUserName = mNickNameEditText.getText().toString();
        String hint = mNickNameEditText.getHint().toString();
        if (hasFocus) {
            mNickNameEditText.setCursorVisible(true);
            if (mIsAccountListShowing && StringUtil2.isEmpty(inputUserName)) {
                if (listAccounts.getVisibility() == View.VISIBLE) {
                    listAccounts.setVisibility(View.GONE);
                    setRotateAnimation(imgDownDrag);
                    mIsAccountListShowing = false;
                }
            }
            if (hint.length() > 0) {
                mNickNameEditText.setHintTextColor(ContextCompat.getColor(QDLoginActivity.this, R.color.u4));
            }
            if (inputUserName.length() > 0) mNickCancelImageView.setVisibility(View.VISIBLE);
            isEditUserName = true;
        } else {
            mNickNameEditText.setCursorVisible(false);
            mNickCancelImageView.setVisibility(View.GONE);
            isEditUserName = false;
        }

        Message msg = mHandler.obtainMessage();
        msg.what = LOGO_ACTION;
        mHandler.sendMessageDelayed(msg, 200L);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void configPassWordEditText() {
        mPassWordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty password shows the clear button and the eye icon that matches the
                // current visibility. An empty one hides the clear button with INVISIBLE and sets
                // state 1.
                if (s != null && s.length() > 0) {
                    mPwdCancelImageView.setVisibility(View.VISIBLE);
                    if (mShowPassWord) {
                        mShowPwdImageView.setImageResource(R.drawable.a2z);
                    } else {
                        mShowPwdImageView.setImageResource(R.drawable.vy);
                    }

                    String username = mNickNameEditText.getText().toString().trim();

                    // Compares the untrimmed password length with the trimmed name. For example, 5
                    // characters gives state 1 even when the name is filled and the box is
                    // checked.
                    if (s.length() < 6 || s.length() > 20 || username.length() <= 0) {
                        btnLogin.setButtonState(1);
                    } else {
                        btnLogin.setButtonState(!mPrivacyView.isChecked() ? 1 : 0);
                    }
                } else {
                    mPwdCancelImageView.setVisibility(View.INVISIBLE);
                    btnLogin.setButtonState(1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mPassWordEditText.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                } else {
                    mPassWordEditText.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                }
                isEditPassWord = s.length() > 0;
            }
        });

        // Mirrors the name field's focus handling and sets isEditPassWord, so handleMessage can
        // see whether either field is still being edited.
        mPassWordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String pwd = mPassWordEditText.getText().toString();
                if (hasFocus) {
                    mPassWordEditText.setCursorVisible(true);
                    String hint = mPassWordEditText.getHint().toString();
                    if (hint.length() > 0) {
                        mPassWordEditText.setHintTextColor(ContextCompat.getColor(QDLoginActivity.this, R.color.u4));
                    }
                    if (pwd.length() > 0)
                        mPwdCancelImageView.setVisibility(View.VISIBLE);
                    isEditPassWord = true;
                } else {
                    mPassWordEditText.setCursorVisible(false);
                    mPwdCancelImageView.setVisibility(View.GONE);
                    isEditPassWord = false;
                }

                Message msg = mHandler.obtainMessage();
                msg.what = LOGO_ACTION;
                mHandler.sendMessageDelayed(msg, 200L);
            }
        });
    }

    /**
     * Setting a password input type can change the typeface, so sans serif is applied again after
     * each switch. moveCursorToEnd then puts the caret after the last character.
     */
    private void showPassword() {
        if (!mShowPassWord) {
            mPassWordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mShowPassWord = true;
            mShowPwdImageView.setImageResource(R.drawable.a2z);
            mPassWordEditText.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        } else {
            mPassWordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mShowPassWord = false;
            mShowPwdImageView.setImageResource(R.drawable.vy);
            mPassWordEditText.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        }
        EditTextHelper.moveCursorToEnd(mPassWordEditText);
    }

    /**
     * With true it only clears the flag, and the caller hides the list. With false it fetches the
     * saved accounts and keeps at most the first five through subList; for example, 8 records show
     * records 0 to 4. With no records, or no presenter, nothing opens and the flag stays false.
     */
    private void displayAccountListView(boolean isShown) {
        if (isShown) {
            mIsAccountListShowing = false;
        } else {
            if (mPresenter != null) {
                List<AccountRecord> recordList = mPresenter.getAccounts();
                if (!recordList.isEmpty()) {
                    if (recordList.size() > 5) {
                        //最多显示5条
                        recordList = recordList.subList(0, 5);
                    }
                    //显示账号列表
                    initAdapter(recordList);
                }
            }
        }
    }

    /**
     * A new adapter is built each time the list opens. Making the list visible and setting the
     * flag here is what later lets the arrow and touch handlers close it.
     */
    private void initAdapter(List<AccountRecord> list) {
        mAccountListViewAdapter = new AccountRecordAdapter(QDLoginActivity.this, list);
        mAccountListViewAdapter.setDeleteListener(removedItem -> onAccountRecordRemoved(removedItem));

        listAccounts.setVisibility(View.VISIBLE);
        listAccounts.setAdapter(mAccountListViewAdapter);
        mIsAccountListShowing = true;
    }

    /**
     * After the presenter deletes the record, the list is read again. When none remain, the list
     * and arrow are hidden, and clearAnimation drops the rotation that setFillAfter had kept on
     * the arrow.
     */
    final void onAccountRecordRemoved(AccountRecord removedItem) {
        mPresenter.deleteAccount(removedItem);
        List<AccountRecord> recordList = mPresenter.getAccounts();

        if (recordList.isEmpty()) {

            mIsAccountListShowing = false;
            listAccounts.setVisibility(View.GONE);
            imgDownDrag.setVisibility(View.GONE);
            imgDownDrag.clearAnimation();
        } else {
            // The list is rebound with at most the first five records, as when it was opened.
            mAccountListViewAdapter.setRecords(recordList.size() > 5 ? recordList.subList(0, 5) : recordList);
            mAccountListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With isShown true and a non-null presenter list, the full list is used. Otherwise the first
     * four from getDefaultItems are used. Any earlier latest-login label is removed first, so at
     * most one is present, and a new one is placed at the index of the item whose key matches the
     * latest login, offset by 4 dp. For example, with six items and the match at index 4, only the
     * full list gets a label.
     */
    private void displayUnionLoginView(boolean isShown) {
        mIsUnionLoginExpanded = !mIsUnionLoginExpanded;
        mUnionLoginLayout.setVisibility(View.VISIBLE);

        List<UnionLoginItem> recordList = mPresenter.getUnionLoginItems();
        List<UnionLoginItem> list = isShown && recordList != null ? recordList : getDefaultItems();

        if (mLabelView != null) {
            mUnionLoginContainer.removeItem(mLabelView);
            mLabelView = null;
        }

        if (list != null) {
            String latestSource = LatestLoginHelper.getLoginKey(LatestLoginHelper.getLatestLogin());
            if (!TextUtils.isEmpty(latestSource)) {
                final int itemLen = list.size();
                for (int i = 0; i < itemLen; i++) {
                    UnionLoginItem item = list.get(i);
                    if (latestSource.equals(item.Key)) {
                        View labelView = LayoutInflater.from(this).inflate(R.layout.label_latest_login, mUnionLoginContainer, false);
                        mUnionLoginContainer.addItem(i, labelView, DensityUtil.dp2px(4F), -DensityUtil.dp2px(4F));
                        mLabelView = labelView;
                        break;
                    }
                }
            }
        }

        // The adapter is created and attached once. Later calls replace its list and notify it.
        if (mUnionLoginGridViewAdapter == null) {
            mUnionLoginGridViewAdapter = new UnionLoginAdapter();
            mUnionLoginGridViewAdapter.setItems(list);
            mUnionLoginContainer.setAdapter(mUnionLoginGridViewAdapter);
        } else {
            mUnionLoginGridViewAdapter.setItems(list);
            mUnionLoginGridViewAdapter.notifyDataSetChanged();
        }

        // The expand/collapse control appears only when the presenter has more than four items,
        // which is when the default list leaves some out.
        if (recordList != null && recordList.size() > 4) {
            findViewById(R.id.mExpandCollapseLayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.mExpandCollapseLayout).setVisibility(View.GONE);
        }

    }

    /**
     * Returns a new list holding the presenter's first four items, or all of them when there are
     * four or fewer. It is empty when the presenter returns null.
     */
    private List<UnionLoginItem> getDefaultItems() {
        List<UnionLoginItem> list = new ArrayList<>();
        List<UnionLoginItem> recordList = mPresenter.getUnionLoginItems();

        if (recordList != null) {
            if (recordList.size() > 4) {
                for (int i = 0; i < 4; i++) {
                    list.add(recordList.get(i));
                }
            } else {
                list.addAll(recordList);
            }
        }
        return list;
    }

    /**
     * Rotates the view 180 degrees about its centre over 200 ms. The direction comes from the
     * shared mIsBottomArrowUp flag, which each call flips.
     */
    private void setRotateAnimation(View view) {
        Animation animation;
        if (mIsBottomArrowUp) {
            mIsBottomArrowUp = false;
            animation = new RotateAnimation(0, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            mIsBottomArrowUp = true;
            animation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        //是否保持动画结束后的状态
        animation.setFillAfter(true);
        animation.setDuration(200);
        view.startAnimation(animation);
    }

    /**
     * Feeds the login-option grid from the list given to setItems. It keeps that reference rather
     * than a copy, so callers notify it after replacing the list.
     */
    public class UnionLoginAdapter extends BaseAdapter {

        private List<UnionLoginItem> items;

        @Override
        public Object getItem(int i) {
            return getUnionLoginItem(i);
        }

        @Override
        public int getCount() {
            // A null list counts as zero items.
            return items == null ? 0 : items.size();
        }

        public void setItems(List<UnionLoginItem> value) {
            items = value;
        }

        public UnionLoginItem getUnionLoginItem(int i) {
            return items == null ? null : items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            UnionLoginItem item = getUnionLoginItem(i);
            UnionLoginViewHolder unionLoginViewHolder;
            if (view == null) {
                view = LayoutInflater.from(QDLoginActivity.this).inflate(R.layout.item_union_login_gridview, null);
                unionLoginViewHolder = new UnionLoginViewHolder();
                unionLoginViewHolder.iconView = view.findViewById(R.id.imgUnionLogin);

                view.setTag(unionLoginViewHolder);
            } else {
                unionLoginViewHolder = (UnionLoginViewHolder) view.getTag();
            }

            unionLoginViewHolder.iconView.setImageResource(item.resId);
            unionLoginViewHolder.iconView.setTag(item);

            unionLoginViewHolder.iconView.setOnClickListener(mUnionLoginItemClickListener);
            return view;
        }
    }

    /**
     * Holds the icon view so getView does not search the row again on reuse.
     */
    public class UnionLoginViewHolder {
        public ImageView iconView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case LOGO_ACTION: {
                if (!isEditPassWord && !isEditUserName) {
                    KeyboardUtil.hideKeyboardForView(QDLoginActivity.this, layoutRoot);
                }
                break;
            }
        }

        return false;
    }
}
