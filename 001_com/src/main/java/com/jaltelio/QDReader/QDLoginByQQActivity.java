/*
 * Drives a login screen where the user enters a nickname and a password and signs in through the
 * QDLoginManager singleton. initViews, called from onCreate after the layout is set, finds the
 * views, hides the clear icons and attaches one shared click listener plus per-field text, focus
 * and editor listeners that show the clear icons and switch the login button on or off. On a login
 * tap, loginByQQ trims and checks both fields, locks the inputs, puts the button into its progress
 * state and passes the credentials with qqLoginCallback. The callback returns RESULT_OK and
 * finishes on success, otherwise it unlocks the form and shows the error. onDestroy releases the
 * manager.
 */
package com.jaltelio.QDReader;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.components.entity.EnumLoginStatus;
import com.jaltelio.QDReader.components.user.QDLoginManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.util.AccountHelper;
import com.jaltelio.QDReader.util.EditTextHelper;
import com.jaltelio.QDReader.util.LoginListener;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.framework.widget.loadbutton.CircularProgressButton;

public class QDLoginByQQActivity extends BaseActivity {
    EditText nickNameEditText;
    private View backButton;
    EditText pwdEditText;
    /**
     * Also serves as the progress indicator: loginByQQ calls showProgress on it and the failure
     * branch of qqLoginCallback calls resetState to bring it back.
     */
    CircularProgressButton loginButton;
    View nickCancelImageView;
    View pwdCancelImageView;
    /**
     * 显示密码状态
     */
    boolean showPwd = false;
    /**
     * 显示密码checkbox
     */
    QDImageView showPwdImageView;
    /**
     * 显示密码layout
     */
    private View showPwdLayout;
    /**
     * Built in onCreate after initViews; loginByQQ only attaches accountListener to it and does
     * not call it for the login itself.
     */
    AccountHelper accountHelper;
    RelativeLayout nickNameLayout, pwdLayout;
    /**
     * Created in initViews; qqLoginCallback dismisses it only when it is non-null and currently
     * showing.
     */
    LoadingDialog loadingDialog;

    /**
     * Refers to AntiLazyLoad only when NotDoVerifyClasses.DO_VERIFY_CLASSES is true; it has no
     * other effect on the activity.
     */
    public QDLoginByQQActivity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, because every findViewById there searches this layout.
        setContentView(R.layout.qd_login_by_qq_activity);
        initViews();
        accountHelper = new AccountHelper(this);

    }

    /**
     * One listener serves five views and picks the action by view id; a click from any other id
     * does nothing.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.mLoginBack) {
                finish();
            } else if (v.getId() == R.id.mShowPwdLayout) {
                togglePwdVisibility();
            } else if (v.getId() == R.id.mNickCancelImageView) {
                nickNameEditText.setText("");
            } else if (v.getId() == R.id.mPwdCancelImageView) {
                pwdEditText.setText("");
            } else if (v.getId() == R.id.mLoginTextView) {
                loginByQQ();
            }
        }
    };

    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        backButton = findViewById(R.id.mLoginBack);
        nickNameEditText = (EditText) findViewById(R.id.mNickNameEditText);
        nickCancelImageView = findViewById(R.id.mNickCancelImageView);
        pwdEditText = (EditText) findViewById(R.id.mPwdEditText);
        showPwdLayout = findViewById(R.id.mShowPwdLayout);
        pwdCancelImageView = findViewById(R.id.mPwdCancelImageView);
        loginButton = (CircularProgressButton) findViewById(R.id.mLoginTextView);
        showPwdImageView = (QDImageView) findViewById(R.id.mShowPwdImageView);
        pwdLayout = (RelativeLayout) findViewById(R.id.mPwdLayout);
        nickNameLayout = (RelativeLayout) findViewById(R.id.mNickNameLayout);
        // Both clear icons start hidden; the text watchers show each one once its field holds
        // text.
        nickCancelImageView.setVisibility(View.GONE);
        pwdCancelImageView.setVisibility(View.GONE);
        loginButton.setOnClickListener(clickListener);
        nickCancelImageView.setOnClickListener(clickListener);
        pwdCancelImageView.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        findViewById(R.id.mShowPwdLayout).setOnClickListener(clickListener);
        initNickNameInput();
        initPwdInput();
    }

    private void initNickNameInput() {
        nickNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the keyboard's Next action focus moves to the password with the cursor after
                // its last character; returning false lets the default handling of the action run
                // as well.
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
                // Focus only swaps the row background between the focused and normal drawables; it
                // does not touch the button state.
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
                // Typing in the nickname enables the button only when the password already has at
                // least 6 characters, while emptying the nickname always disables it. Example:
                // password "1234" plus nickname "a" leaves the button unchanged by this watcher.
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
        // Hides the nickname clear icon after the watcher is attached, matching the empty starting
        // field.
        nickCancelImageView.setVisibility(View.GONE);
    }

    private void initPwdInput() {
        pwdEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing in the password enables the button whenever the nickname is non-empty,
                // with no length check. Example: nickname "a" plus password "1" enables it, while
                // an empty password disables it.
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
    final void togglePwdVisibility() {
        // showPwd records the current mode; each call flips it, switches the input type between
        // visible and masked password and swaps the icon to match.
        if (!showPwd) {
            pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            showPwd = true;
            showPwdImageView.setImageResource(R.drawable.login_show_pwd_icon);
        } else if (showPwd) {
            pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            showPwd = false;
            showPwdImageView.setImageResource(R.drawable.login_hide_pwd_icon);
        }
        // Puts the cursor back at the end of the password after the input type changes.
        EditTextHelper.moveCursorToEnd(pwdEditText);
    }

    final void loginByQQ() {
        // Clearing focus first sends both focus listeners to their unfocused branch, so both rows
        // return to the normal background.
        nickNameEditText.clearFocus();
        pwdEditText.clearFocus();
        // Both values are trimmed, so a nickname of "  " enables the button (raw length 2) but
        // still ends in the login_qq_error toast.
        String qdNickName = nickNameEditText.getText().toString().trim();
        String pwd = pwdEditText.getText().toString().trim();
        if (TextUtils.isEmpty(qdNickName)) {
            QDToast.Show(this, R.string.login_qq_error, false, DisplayUtil.getToastOffset(this));
        } else if (TextUtils.isEmpty(pwd)) {
            QDToast.Show(this, R.string.login_qq_pwd_error, false, DisplayUtil.getToastOffset(this));
        } else {
            // The fields stay locked while the request runs; only the failure branch of
            // qqLoginCallback unlocks them, and on success the activity finishes.
            nickNameEditText.setEnabled(false);
            pwdEditText.setEnabled(false);
            loginButton.showProgress(R.string.login_title_txt_zhong);
            accountHelper.setLoginListener(accountListener);
            QDLoginManager.getInstance().loginByQQ(qdNickName,pwd,qqLoginCallback);
        }
    }

    LoginListener accountListener = new LoginListener() {

        @Override
        public void onLogin(DialogInterface dialog, EnumLoginStatus status, String userName, String md5, String message) {
        }
    };

    QDLoginManager.QQLoginCallBack qqLoginCallback=new QDLoginManager.QQLoginCallBack() {
        @Override
        public void onLoginFinish(final int result, final String errorCode,final String token,final String userID) {
            // The result is handled by postDelayed on loginButton, so it runs on the UI thread
            // after 500 ms no matter which thread called onLoginFinish.
            loginButton.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (loadingDialog!=null && loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    // Any result other than QDLoginManager.LOGIN_SUCCESS takes the failure branch.
                    if (result == QDLoginManager.LOGIN_SUCCESS) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        nickNameEditText.setEnabled(true);
                        pwdEditText.setEnabled(true);
                        loginButton.resetState();
                        // errorCode is shown directly as the toast text.
                        QDToast.Show(QDLoginByQQActivity.this, errorCode, false, DisplayUtil.getToastOffset(QDLoginByQQActivity.this));
                    }
                }
            }, 500);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared login manager when the screen is destroyed.
        QDLoginManager.getInstance().release();
    }
}
