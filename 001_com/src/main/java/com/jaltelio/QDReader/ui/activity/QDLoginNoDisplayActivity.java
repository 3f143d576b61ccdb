/*
 * Transparent, contentless activity that starts the login named by the LoginOption extra as soon
 * as it is created. It closes itself when that login fails, is cancelled or is backed out of. QQ
 * and WeChat logins show a loading dialog and start 100 ms later through mHandler, while mobile
 * login goes straight to the presenter. The QQ, WeChat and general error callbacks are overridden
 * to call finish, which is guarded so repeated callbacks finish only once. AutoCloseWatcher
 * follows onPause and onResume so the page also closes when the user comes back from the mobile
 * login flow.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 不显示界面，按传入的 LoginOption 直接发起登录的透明页面
 */
public class QDLoginNoDisplayActivity extends QDLoginBaseActivity implements Handler.Callback {

    /**
     * Accepted values of the LoginOption extra. A missing extra or any other value leaves
     * loginOption at -1, and executeLogin then finishes at once.
     */
    public static final int LOGIN_BY_QQ = 1;
    public static final int LOGIN_BY_WECHAT = 2;
    public static final int LOGIN_BY_MOBILE = 3;

    private ActivityHandler mHandler;
    private int loginOption = -1;

    /**
     * Counts pauses so the page can tell a return from another screen apart from its first resume.
     */
    private class AutoCloseWatcher {
        private int pauseCount;
        private int resumeCount;
        private int autoCloseOption = -1;

        void setAutoCloseOption(int autoCloseOption) {
            this.autoCloseOption = autoCloseOption;
        }

        void onPaused() {
            pauseCount++;
        }

        /**
         * Only autoCloseOption 1 (mobile) closes the page. The first onResume after onCreate sees
         * pauseCount 0 and keeps the page. Once the mobile screen covers it, onPause makes
         * pauseCount 1, and the next onResume calls finish. Options 0 and 2 never close here.
         */
        void onResumed() {
            AppMethodBeat.i(23443);
            // 手机号登录返回本页时自动关闭
            if (autoCloseOption == 1) {
                if (pauseCount > 0) {
                    finish();
                }
            }
            resumeCount++;
            AppMethodBeat.o(23443);
        }
    }

    private AutoCloseWatcher mAutoCloseWatcher = new AutoCloseWatcher();

    @Override
    protected boolean isActivityAlwaysTranslucent() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(20012);
        super.onCreate(savedInstanceState);
        setTransparent(true);
        FrameLayout rootLayout = new FrameLayout(this);
        rootLayout.setBackgroundColor(0);
        setContentView(rootLayout);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("LoginOption")) {
                loginOption = intent.getIntExtra("LoginOption", -1);
            }
        }
        mHandler = new ActivityHandler(this);
        executeLogin();
        AppMethodBeat.o(20012);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(20021);
        super.onDestroy();
        // Drops the pending 100 ms login starts so they cannot reach the presenter after the page
        // is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        AppMethodBeat.o(20021);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void finish() {
        AppMethodBeat.i(20039);
        // Several error callbacks can arrive for one login; the isFinishing check keeps
        // super.finish to a single call.
        if (!isFinishing()) {
            super.finish();
        }
        AppMethodBeat.o(20039);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(20037);
        super.onActivityResult(requestCode, resultCode, data);
        // For request codes 11101 and 110, any result other than RESULT_OK closes the page;
        // RESULT_OK is left to the base class handling.
        if (requestCode == 11101 && resultCode != RESULT_OK) {
            finish();
        } else if (requestCode == 110 && resultCode != RESULT_OK) {
            finish();
        }
        AppMethodBeat.o(20037);
    }

    @Override
    public void onQDLoginError(String msg) {
        AppMethodBeat.i(20046);
        super.onQDLoginError(msg);
        finish();
        AppMethodBeat.o(20046);
    }

    @Override
    public void onWXTokenCallBack(int errorCode, String token, boolean uuid) {
        AppMethodBeat.i(20052);
        super.onWXTokenCallBack(errorCode, token, uuid);
        // The page closes only when the uuid flag is true; when it is false the page stays open.
        if (uuid) {
            finish();
        }
        AppMethodBeat.o(20052);
    }

    @Override
    public void onWXAuthorizeError(int errorCode, String errorMessage) {
        AppMethodBeat.i(20057);
        super.onWXAuthorizeError(errorCode, errorMessage);
        finish();
        AppMethodBeat.o(20057);
    }

    @Override
    protected void onWXLoginFailure(){
        AppMethodBeat.i(20061);
        super.onWXLoginFailure();
        finish();
        AppMethodBeat.o(20061);
    }

    @Override
    public void onQQLoginError(int errorCode, String message) {
        AppMethodBeat.i(20066);
        super.onQQLoginError(errorCode, message);
        finish();
        AppMethodBeat.o(20066);
    }

    private void executeLogin() {
        AppMethodBeat.i(20081);
        if (loginOption == LOGIN_BY_QQ) {
            // Setting the option right after starting the login is early enough, because onPause
            // and onResume run later on the main thread, after onCreate returns.
            loginByQQ();
            mAutoCloseWatcher.setAutoCloseOption(0);
        } else if (loginOption == LOGIN_BY_WECHAT) {
            loginByWechat();
            mAutoCloseWatcher.setAutoCloseOption(2);
        } else if (loginOption == LOGIN_BY_MOBILE) {
            loginByMobile();
            mAutoCloseWatcher.setAutoCloseOption(1);
        } else {
            finish();
        }
        AppMethodBeat.o(20081);
    }

    private void loginByQQ() {
        AppMethodBeat.i(20088);
        showDialog(getString(R.string.b_y));
        // QQ login is posted 100 ms after the loading dialog is shown rather than started inline;
        // onDestroy clears the post if the page goes away first.
        mHandler.postDelayed(this::startQQLoginDelayed, 100);
        AppMethodBeat.o(20088);
    }

    private void loginByWechat() {
        AppMethodBeat.i(20098);
        showDialog(getString(R.string.b_y));
        mHandler.postDelayed(this::startWeChatLoginDelayed, 100);
        AppMethodBeat.o(20098);
    }

    private void loginByMobile() {
        AppMethodBeat.i(20103);
        mPresenter.loginByMobile();
        AppMethodBeat.o(20103);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(20112);
        switch (keyCode) {
            // Back is consumed here and closes the page. Each return path calls AppMethodBeat.o so
            // it matches the earlier i.
            case KeyEvent.KEYCODE_BACK: {
                finish();
                AppMethodBeat.o(20112);
                return true;
            }
            default:
                break;
        }
        boolean res = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(20112);
        return res;
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(20130);
        super.onResume();
        mAutoCloseWatcher.onResumed();
        AppMethodBeat.o(20130);
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(20135);
        super.onPause();
        mAutoCloseWatcher.onPaused();
        AppMethodBeat.o(20135);
    }

    @Override
    public void showDialog(String msg) {
        AppMethodBeat.i(20124);
        // The back-key listener is attached only when this method creates the loading dialog; a
        // dialog that already exists is shown as it is.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            QDAlertDialogBuilder builder = mLoadingDialog.getBuilder();
            if (builder != null) {
                // 加载框显示时按返回键，关闭加载框并结束页面
                builder.setOnKeyListener(
                        (dialog, keyCode, event) -> onLoadingDialogKey(builder, dialog, keyCode, event));
            }
        }
        super.showDialog(msg);
        AppMethodBeat.o(20124);
    }

    private boolean onLoadingDialogKey(QDAlertDialogBuilder builder, DialogInterface dialog, int keyCode, KeyEvent event) {
        AppMethodBeat.i(20144);
        // Back pressed while the dialog is showing dismisses it and closes the page, returning
        // true to consume the key; any other key is passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK && builder.isShowing()) {
            dismissDialog();
            finish();
            AppMethodBeat.o(20144);
            return true;
        }
        AppMethodBeat.o(20144);
        return false;
    }

    private void startWeChatLoginDelayed() {
        AppMethodBeat.i(20151);
        // Runs on mHandler once the delay posted by loginByWechat has passed.
        mPresenter.authorizeByWX();
        AppMethodBeat.o(20151);
    }

    private void startQQLoginDelayed() {
        AppMethodBeat.i(20156);
        mPresenter.loginByQQ();
        AppMethodBeat.o(20156);
    }
}
