/*
 * Runs the account login screen. It reads a name and password, checks them and hands them to
 * AccountHelper. It also drives ticket-based and manager-based quick logins, which end by
 * finishing with RESULT_OK. Text watchers on both fields turn the login button on and off, and
 * login() disables the fields until AccountHelper's listener turns them back on. A grid lists
 * union-login accounts from AccountHelper, cut to four until the expand/collapse control shows
 * them all, with an arrow animation kept in step by its own flag. Child-activity results arrive
 * through onActivityResult keyed by request code, and a broadcast receiver live between onStart
 * and onStop feeds tickets into quickLogin.
 */
package com.jaltelio.QDReader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.entity.EnumLoginStatus;
import com.jaltelio.QDReader.repository.entity.UnionLoginItem;
import com.jaltelio.QDReader.components.recharge.ChargeInfoSetManager;
import com.jaltelio.QDReader.components.user.LoginCallback;
import com.jaltelio.QDReader.components.user.QDLoginManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.core.util.PasswordUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.util.AccountHelper;
import com.jaltelio.QDReader.util.EditTextUtil;
import com.jaltelio.QDReader.util.KeyboardUtil;
import com.jaltelio.QDReader.util.LoginListener;
import com.jaltelio.QDReader.view.dialog.ChargeLoadingDialog;
import com.jaltelio.QDReader.widget.QDAutoCompleteTextView;
import com.jaltelio.QDReader.framework.widget.abslistview.QDGridView;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.widget.loadbutton.CircularProgressButton;

import java.util.ArrayList;
import java.util.List;

public class QDLoginActivity extends BaseActivity implements OnClickListener {

    /**
     * False while the password is masked; togglePwdVisibility flips it together with the input
     * type and the eye icon, so the three must change together.
     */
    boolean showPwd = false;
    QDImageView showPwdImageView;
    private TextView forgetPwdTextView, registerTextView;
    private View unionLoginLayout;
    private QDGridView unionLoginContainer;
    /**
     * 展开，收起按钮
     */
    private ImageView expandCollapseBtn;
    ImageView nickCancelImageView;
    ImageView pwdCancelImageView;
    EditText pwdEditText;
    QDAutoCompleteTextView nickNameEditText;
    CircularProgressButton loginButton;
    AccountHelper accountHelper;
    /**
     * Filled from the launching intent's extras in onCreate; the empty defaults keep the
     * auto-login check in initViews false when an extra is absent.
     */
    private String userName = "", passWord = "";
    /**
     * Set only by updateUnionLoginList to the opposite of its argument, so it is true while the
     * short list is shown and the next toggle click should expand.
     */
    private boolean unionExpanded = false;
    ChargeLoadingDialog loadingDialog;
    private RelativeLayout nickNameLayout, pwdLayout;
    private View contentView;
    private UnionLoginAdapter unionLoginAdapter;
    /**
     * Registered on AccountHelper in onCreate and cleared in onDestroy; it receives the outcome of
     * accountHelper.login started from login().
     */
    LoginListener accountListener = new LoginListener() {

        @Override
        public void onLogin(DialogInterface dialog, EnumLoginStatus status, String userName, String md5, String message) {
            // Runs for every status, undoing the disable that login() applies before the request,
            // so the fields are editable again after success or failure.
            nickNameEditText.setEnabled(true);
            pwdEditText.setEnabled(true);
            if (status == EnumLoginStatus.SUCCESS_LOCAL) {
                // The helper is replaced and the list rebuilt in its short form, which sets
                // unionExpanded to true.
                accountHelper = new AccountHelper(QDLoginActivity.this);
                updateUnionLoginList(false);
                // The list is collapsed again, so the arrow turns back with it.
                if (!arrowCollapsed) {
                    rotateArrow(expandCollapseBtn);
                }
            }
        }
    };
    /**
     * Dispatches on view id in the same way as onClick below, including the toggle of the union
     * list and the arrow.
     */
    OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.mLoginTextView) {
                login();
            } else if (v.getId() == R.id.mShowPwdLayout) {
                togglePwdVisibility();
            } else if (v.getId() == R.id.mNickCancelImageView) {
                nickNameEditText.setText("");
            } else if (v.getId() == R.id.mPwdCancelImageView) {
                pwdEditText.setText("");
            } else if (v.getId() == R.id.mExpandCollapseLayout) {
                if (unionExpanded) {
                    updateUnionLoginList(true);
                } else {
                    updateUnionLoginList(false);
                }

                rotateArrow(expandCollapseBtn);
            } else if (v.getId()==R.id.mForgetPwdTextView){
                openInternalUrl(Urls.getForgetPassWordUrl());
            } else if (v.getId() == R.id.mLoginBack) {
                KeyboardUtil.hideSoftInput(QDLoginActivity.this, v);
                setResult(RESULT_CANCELED);
                finish();
            } else if (v.getId() == R.id.mRegisterTextView) {
                openRegister();
                logEvent("qd_O01", "", false);
            }
        }
    };

    /**
     * Only when DO_VERIFY_CLASSES is true, the AntiLazyLoad class object is printed, which forces
     * that class to load when the activity is constructed.
     */
    public QDLoginActivity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * True while the arrow sits at 0 degrees; it starts true to match the short list that
     * initViews shows first.
     */
    private boolean arrowCollapsed = true;

    /**
     * Each call flips arrowCollapsed and animates between 0 and 180 degrees around the view's
     * centre; setFillAfter keeps the final angle after the 200 ms run, so the arrow stays turned
     * until the next call.
     */
    private void rotateArrow(View v) {
        if (arrowCollapsed) {
            arrowCollapsed = false;
            RotateAnimation animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF,
                    0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(200);
            v.startAnimation(animation);
        } else {
            arrowCollapsed = true;
            RotateAnimation animation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF,
                    0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(200);
            v.startAnimation(animation);
        }
    }

    /**
     * 更新切换共砝账户列表
     *
     */
    private void updateUnionLoginList(boolean whether) {
        // Example with six accounts: a click while unionExpanded is true calls this with true,
        // shows all six and leaves the flag false; the next click passes false, shows four and
        // sets it true again.
        unionExpanded = !whether;
        // The layout is made visible even when the helper returns no accounts, in which case the
        // grid is simply empty.
        unionLoginLayout.setVisibility(View.VISIBLE);
        List<UnionLoginItem> sampleAccountSet, unionLoginSet = accountHelper.getUnionLoginItems();

        if (whether) {
            sampleAccountSet = unionLoginSet;
        } else {
            sampleAccountSet = getLimitedAccounts();
        }
        // The adapter is created and attached once, on the first call from initViews; later calls
        // only swap its data and notify the grid.
        if (unionLoginAdapter == null) {
            unionLoginAdapter = new UnionLoginAdapter(this);
            unionLoginAdapter.setData(sampleAccountSet);
            unionLoginContainer.setAdapter(unionLoginAdapter);
        } else {
            unionLoginAdapter.setData(sampleAccountSet);
            unionLoginAdapter.notifyDataSetChanged();
        }
        // The threshold matches the limit in getLimitedAccounts: with 4 accounts the toggle is
        // hidden because both views are the same, with 5 it is shown.
        if (unionLoginSet.size() > 4) {
            findViewById(R.id.mExpandCollapseLayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.mExpandCollapseLayout).setVisibility(View.GONE);
        }
    }

    // 获取有限数量的一定共砝账号列表
    private List<UnionLoginItem> getLimitedAccounts() {
        // Returns the first four items in the helper's order, or all of them when there are four
        // or fewer, always in a new list.
        List<UnionLoginItem> fewAccountSet = new ArrayList<UnionLoginItem>();
        List<UnionLoginItem> accountSet = accountHelper.getUnionLoginItems();
        int maxSampleAccountCount = 4;
        if (accountSet.size() > maxSampleAccountCount) {
            for (int i = 0; i < maxSampleAccountCount; i++) {
                fewAccountSet.add(accountSet.get(i));
            }
        } else {
            fewAccountSet.addAll(accountSet);
        }
        return fewAccountSet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before initViews looks up views, and the
        // listener is registered before initViews, which may call login() at once.
        super.onCreate(savedInstanceState);
        // Panning keeps the focused field visible when the soft keyboard opens, without resizing
        // the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.qd_login_activity);
        accountHelper = new AccountHelper(QDLoginActivity.this);
        accountHelper.setLoginListener(accountListener);
        // Extras are copied into fields before initViews because the auto-login check there reads
        // them.
        Intent i = getIntent();
        if (i.hasExtra("UserName")) {
            userName = i.getStringExtra("UserName");
        }
        if (i.hasExtra("PassWord")) {
            passWord = i.getStringExtra("PassWord");
        }
        initViews();
    }

    private void initViews() {

        loadingDialog = new ChargeLoadingDialog(this);
        contentView = findViewById(R.id.mContentView);
        nickNameEditText = (QDAutoCompleteTextView) contentView.findViewById(R.id.mNickNameEditText);
        pwdEditText = (EditText) contentView.findViewById(R.id.mPwdEditText);
        loginButton = (CircularProgressButton) contentView.findViewById(R.id.mLoginTextView);
        forgetPwdTextView = (TextView) contentView.findViewById(R.id.mForgetPwdTextView);
        registerTextView = (TextView) contentView.findViewById(R.id.mRegisterTextView);
        showPwdImageView = (QDImageView) contentView.findViewById(R.id.mShowPwdImageView);
        unionLoginLayout = contentView.findViewById(R.id.mUnionLoginLayout);
        unionLoginContainer = (QDGridView) contentView.findViewById(R.id.mUnionLoginContainer);
        expandCollapseBtn = (ImageView) contentView.findViewById(R.id.mExpandCollapseBtn);
        nickNameLayout = (RelativeLayout) contentView.findViewById(R.id.mNickNameLayout);
        pwdLayout = (RelativeLayout) contentView.findViewById(R.id.mPwdLayout);

        nickCancelImageView = (ImageView) contentView.findViewById(R.id.mNickCancelImageView);
        // Both clear buttons start hidden; the text watchers show them only while their field has
        // text.
        nickCancelImageView.setVisibility(View.GONE);
        pwdCancelImageView = (ImageView) contentView.findViewById(R.id.mPwdCancelImageView);
        pwdCancelImageView.setVisibility(View.GONE);
        // The name is prefilled here, before any watcher is attached, and is set again in
        // initNickNameInput.
        nickNameEditText.setText(ChargeInfoSetManager.getIntence().getUserName().name);
        // Starts with the short list, which leaves unionExpanded true so the first toggle click
        // expands.
        updateUnionLoginList(false);
        bindClickListeners();
        initNickNameInput();
        initPwdInput();
        // Starts disabled; the text watchers decide later when it may be enabled.
        loginButton.setEnabled(false);
        logEvent("qd_P_login", "", false);
        // Auto-login runs only when both extras were non-empty; the setText calls also fire the
        // watchers before login() runs.
        if (userName.length() > 0 && passWord.length() > 0) {
            nickNameEditText.setText(userName);
            pwdEditText.setText(passWord);
            login();
        }
    }

    // 获取屏幕宽度
    private int getScreenWidth() {
        // Returns the display width in pixels, which initNickNameInput uses so the name drop-down
        // spans the screen.
        return ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
    }

    // 绑定事件
    private void bindClickListeners() {
        // Every control is bound to the activity itself, so presses go through the onClick
        // override below.
        findViewById(R.id.mLoginBack).setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPwdTextView.setOnClickListener(this);
        registerTextView.setOnClickListener(this);
        findViewById(R.id.mShowPwdLayout).setOnClickListener(this);
        nickCancelImageView.setOnClickListener(this);
        pwdCancelImageView.setOnClickListener(this);
        findViewById(R.id.mExpandCollapseLayout).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the code openRegister uses; with data, the returned name and password are
        // filled in and login runs at once, and without data the screen finishes with RESULT_OK.
        if (requestCode == 100 // 账号注册后跳转登录页
                && resultCode == RESULT_OK) {
            if (data != null) {
                String l_userName = "", l_passWord = "";
                if (data.hasExtra("UserName")) {
                    l_userName = data.getStringExtra("UserName");
                }
                if (data.hasExtra("PassWord")) {
                    l_passWord = data.getStringExtra("PassWord");
                }
                nickNameEditText.setText(l_userName);
                pwdEditText.setText(l_passWord);
                login();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 109 && resultCode == RESULT_OK) {
            // Request 109 is the code openBrowser uses; a Code of "0" starts quickLogin with the
            // ticket (an empty string when the Ticket extra is missing), and any other outcome
            // shows a toast only when both code and message are non-empty.
            if (data != null) {
                String ticket = "";
                String code = "";
                String message ="";
                if (data.hasExtra("Ticket")) {
                    ticket = data.getStringExtra("Ticket");
                }
                if (data.hasExtra("Code")){
                    code=data.getStringExtra("Code");
                }
                if (data.hasExtra("Message")){
                    message=data.getStringExtra("Message");
                }
                if ("0".equals(code)){
                    quickLogin(ticket);
                }else if(!TextUtils.isEmpty(code) && !TextUtils.isEmpty(message)){
                    QDToast.Show(QDLoginActivity.this, message+"（"+code+"）", false, DisplayUtil.getToastOffset(this));
                }
            }
        } else if (requestCode == 110 && resultCode == RESULT_OK) {
            // A RESULT_OK for request 110 just passes success back to the caller and closes this
            // screen.
            setResult(RESULT_OK);
            finish();
        }else if (requestCode==118){
            // The label logged here names request 118; an OK result is handed to QDLoginManager
            // with qqLoginCallback, a cancel closes the loading dialog that startQuickLogin
            // opened, and any other result code is ignored.
            if (resultCode==RESULT_OK){
                QDLog.d("REQUEST_CODE_QQ_QUICK_LOGIN-----RESULT_OK");
                QDLoginManager.getInstance().handleQQLoginResult(data,qqLoginCallback);
            }else if(resultCode==RESULT_CANCELED){
                QDLog.d("REQUEST_CODE_QQ_QUICK_LOGIN-----RESULT_CANCELED");
                if(loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                QDToast.Show(QDLoginActivity.this,R.string.login_cancel,false,DisplayUtil.getToastOffset(this));
            }
        }else if(requestCode==117 &&resultCode==RESULT_OK){
            // 117 is the same number passed to loginWithToken in mShelfLoginCallBack, so an OK
            // result under it ends the screen with success.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The work is posted through loginButton with a 500 ms delay, so it runs on the main thread
     * that owns the dialog and views, and only after that pause.
     */
    QDLoginManager.QQLoginCallBack qqLoginCallback=new QDLoginManager.QQLoginCallBack() {
        @Override
        public void onLoginFinish(final int result, final String errorCode,final String token,final String userID) {
            QDLog.d("------:"+result);
            loginButton.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (loadingDialog!=null && loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    if (result == QDLoginManager.LOGIN_SUCCESS) {
                        // Success returns RESULT_OK to the caller, and any other result shows
                        // errorCode as a toast while the screen stays open.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        QDToast.Show(QDLoginActivity.this, errorCode, false, DisplayUtil.getToastOffset(QDLoginActivity.this));
                    }
                }
            }, 500);
        }
    };

    private void initNickNameInput() {
        nickNameEditText.setType(1);
        // Sets the suggestion drop-down to the full screen width measured by getScreenWidth.
        nickNameEditText.setDropDownWidth(getScreenWidth());
        nickNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Next action moves focus to the password with the caret at its end; returning
                // false lets the editor's default handling run as well.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    nickNameEditText.clearFocus();
                    pwdEditText.requestFocus();
                    pwdEditText.setSelection(pwdEditText.getText().toString().length());
                }
                return false;
            }

        });
        nickNameEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    nickNameLayout.setBackgroundResource(R.drawable.launch_focus_bg);
                } else {
                    nickNameLayout.setBackgroundResource(R.drawable.launch_normal_bg);
                }

            }
        });

        nickNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    nickCancelImageView.setVisibility(View.VISIBLE);
                    if (pwdEditText.getText().length() >= 6)
                        loginButton.setEnabled(true);
                } else {
                    nickCancelImageView.setVisibility(View.GONE);
                    loginButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // This setText runs with the watcher attached, so it may show the clear button, and the
        // next line hides it again.
        nickNameEditText.setText(ChargeInfoSetManager.getIntence().getUserName().name);
        nickCancelImageView.setVisibility(View.GONE);
    }

    private void initPwdInput() {
        pwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // From this side one password character is enough to enable the button, provided
                // the name is non-empty; clearing the password always disables it.
                if (s.length() > 0) {
                    pwdCancelImageView.setVisibility(View.VISIBLE);
                    if (nickNameEditText.getText().length() > 0)
                        loginButton.setEnabled(true);
                } else {
                    pwdCancelImageView.setVisibility(View.GONE);
                    loginButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pwdEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    pwdLayout.setBackgroundResource(R.drawable.launch_focus_bg);
                } else {
                    pwdLayout.setBackgroundResource(R.drawable.launch_normal_bg);
                }

            }
        });
    }

    /**
     * 显示与隐藏密码
     */
    private void togglePwdVisibility() {
        // The visible-password variant shows the characters, and the password variant masks them
        // again; showPwd and the icon follow the same branch.
        if (!showPwd) {
            pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            showPwd = true;
            showPwdImageView.setImageResource(R.drawable.login_show_pwd_icon);
        } else if (showPwd) {
            pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            showPwd = false;
            showPwdImageView.setImageResource(R.drawable.login_hide_pwd_icon);
        }
        // Called after either branch, so the caret ends up at the end of the text whatever the new
        // input type.
        EditTextUtil.moveCursorToEnd(pwdEditText);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mShowPwdLayout) {
            togglePwdVisibility();
        }
        if (v.getId() == R.id.mLoginTextView) {
            login();
        }
        if (v.getId() == R.id.mRegisterTextView) {
            openRegister();
            logEvent("qd_O01", "", false);
        }
        if (v.getId() == R.id.mLoginBack) {
            KeyboardUtil.hideSoftInput(QDLoginActivity.this, v);
            setResult(RESULT_CANCELED);
            finish();
        }
        if (v.getId()==R.id.mForgetPwdTextView){
            openInternalUrl(Urls.getForgetPassWordUrl());
        }
        if(v.getId()==R.id.mNickCancelImageView){
            nickNameEditText.setText("");
        }
        if(v.getId()==R.id.mPwdCancelImageView){
            pwdEditText.setText("");
        }
        if(v.getId()==R.id.mExpandCollapseLayout){
            // Same toggle rule as in updateUnionLoginList: a true flag means the short list is
            // showing, so the full list is loaded, and the arrow rotates on every click.
            if (unionExpanded)
                updateUnionLoginList(true);
            else
                updateUnionLoginList(false);

            rotateArrow(expandCollapseBtn);
        }
    }

    /**
     * Shows the loading dialog, then asks QDLoginManager to check first; on success the manager's
     * login reports to qqLoginCallback, otherwise the dialog is closed and BrowserActivity opens
     * with the login URL under request 109.
     */
    final void startQuickLogin(){
        loadingDialog.showLoading(getString(R.string.login_loading));
        QDLoginManager.getInstance().checkQQLogin(new QDLoginManager.QQLoginChecker() {
            @Override
            public void onLoginCheckFinish(int code) {
                if (code==QDLoginManager.LOGIN_SUCCESS){
                    QDLoginManager.getInstance().startQQLogin(QDLoginActivity.this,qqLoginCallback);
                }else{
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    //内嵌H5登陆
                    openBrowser(Urls.getYYBLoginUrl());
                }
            }
        });
    }

    /**
     * 登录认证
     */
    private void login() {
        // The fields are disabled for the whole request; each rejected path below turns them back
        // on, while an accepted one leaves that to accountListener.onLogin.
        nickNameEditText.clearFocus();
        pwdEditText.clearFocus();
        nickNameEditText.setEnabled(false);
        pwdEditText.setEnabled(false);
        String userName = nickNameEditText.getText().toString().trim();
        String pwd = pwdEditText.getText().toString().trim();

        // Checks run in order: blank name or password, then a name over 50 characters (51 fails,
        // 50 passes), then PasswordUtil.isValid; only input that passes all three reaches
        // accountHelper.login.
        if (isBlank(userName) || isBlank(pwd)) {
            QDToast.Show(this, getString(R.string.login_username_password_error_01),
                    Toast.LENGTH_LONG, DisplayUtil.getToastOffset(this));
            nickNameEditText.setEnabled(true);
            pwdEditText.setEnabled(true);
        } else {
            if (userName.length() > 50) {
                QDToast.Show(this, getString(R.string.login_username_password_error_02),
                        Toast.LENGTH_LONG, DisplayUtil.getToastOffset(this));
                nickNameEditText.setEnabled(true);
                pwdEditText.setEnabled(true);
            } else {
                if (!PasswordUtil.isValid(pwd)) {
                    QDToast.Show(this, getString(R.string.login_username_password_error_04),
                            Toast.LENGTH_LONG, DisplayUtil.getToastOffset(this));
                    nickNameEditText.setEnabled(true);
                    pwdEditText.setEnabled(true);
                } else {
                    // The button shows its progress state while accountHelper.login is in flight.
                    loginButton.showProgress(R.string.login_title_txt_zhong);
                    accountHelper.login(userName,pwd);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared first so a late login result cannot reach this destroyed
        // activity's views, and then QDLoginManager is released.
        accountHelper.setLoginListener((LoginListener)null);
        QDLoginManager.getInstance().release();
        super.onDestroy();
    }

    private void openRegister() {
        Intent intent = new Intent();
        intent.setClass(this, RegisterActivity.class);
        // The result comes back under request 100 in onActivityResult.
        startActivityForResult(intent, 100);
    }

    /**
     * Returns true for null, for an empty value, and for text made only of whitespace; for example
     * "  " gives true and " a" gives false at its second character.
     */
    private static boolean isBlank(CharSequence string) {
        int length;

        if (string == null || (length = string.length()) == 0)
            return true;

        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(string.charAt(i)))
                return false;
        }

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Unlike onCreate, the extras are kept in locals and not stored in the fields; login runs
        // only when both are non-empty.
        super.onNewIntent(intent);
        if (intent != null) {
            String l_userName = "", l_passWord = "";
            if (intent.hasExtra("UserName")) {
                l_userName = intent.getStringExtra("UserName");
            }
            if (intent.hasExtra("PassWord")) {
                l_passWord = intent.getStringExtra("PassWord");
            }
            if (l_userName.length() > 0 && l_passWord.length() > 0) {
                nickNameEditText.setText(l_userName);
                pwdEditText.setText(l_passWord);
                login();
            }
        }
    }

    private void openBrowser(String url){
        Intent browser=new Intent();
        browser.setClass(QDLoginActivity.this, BrowserActivity.class);
        // The page URL travels in the "Url" extra, and the result returns under request 109.
        browser.putExtra("Url", url);
        startActivityForResult(browser, 109);
    }

    /**
     * Handles the reply to loginByTicket: the loading dialog is closed on every path, a result of
     * 100000 with a non-empty token goes on to loginWithToken, and an empty token does nothing.
     */
    private LoginCallback mShelfLoginCallBack = new LoginCallback() {

        @Override
        public void onResponse(QDHttpResp resp) {
            if (loadingDialog!=null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            if (resp.getResult() == 100000) {
                String token=resp.getData().optString("token");
                if(!TextUtils.isEmpty(token)){
                    QDLog.d("QDLogin-----quickLogin----resp");
                    accountHelper.loginWithToken(ChargeInfoSetManager.getIntence().getUserName().name,
                            ChargeInfoSetManager.getIntence().getUserName().name,0,117,token,QDLoginActivity.this);
                }
            } else {
                // Any other result shows the server's error message and leaves the screen open.
                QDToast.Show(QDLoginActivity.this,resp.getErrorMessage(),false, DisplayUtil.getToastOffset(QDLoginActivity.this));
            }
        }

        @Override
        public void onError(QDHttpResp resp) {
            if (loadingDialog!=null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            QDToast.Show(QDLoginActivity.this,resp.getErrorMessage(),false, DisplayUtil.getToastOffset(QDLoginActivity.this));
        }
    };

    private void quickLogin(String ticket){
        // Both the 109 browser result and the broadcast receiver route their tickets here, and
        // both end in mShelfLoginCallBack.
        QDLoginManager.getInstance().loginByTicket(QDLoginActivity.this,ticket,mShelfLoginCallBack);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered only while the activity is started, so tickets broadcast
        // while it is stopped are not received here.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.WXLOGIN");
        registerReceiver(wxLoginReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This call must stay paired with the registration in onStart, since unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(wxLoginReceiver);
    }

    private BroadcastReceiver wxLoginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast needs a non-empty action, and only a non-null "wxticket" extra
            // triggers quickLogin; otherwise it is only logged or ignored.
            if(intent != null && !TextUtils.isEmpty(intent.getAction())){
                QDLog.d("onReceive=" + intent.getAction());
                String ticket = "";
                if (intent.getStringExtra("wxticket")!=null){
                    ticket = intent.getStringExtra("wxticket");
                    quickLogin(ticket);
                }
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any loading dialog still left showing when the activity comes back to the front,
        // for example after returning from BrowserActivity.
        if (loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
}
