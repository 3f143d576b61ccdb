/*
 * Abstract base for login screens that funnels results from several login channels into one set of
 * helpers: dismissDialog, showToast, doAfterLoginFailure and setActivityResult. onCreate builds an
 * ActivityHandler and a QDLoginPresenter, then registers a not-exported receiver for the WX login
 * broadcast. mPresenter is assigned only through setPresenter, not from the object built in
 * onCreate. Inputs arrive as that broadcast, as onActivityResult request codes, and as the
 * presenter's IQDLoginContract.View callbacks. Subclasses override doAfterLoginFailure and
 * doAfterLoginSuccess, and mAlreadySetResult lets finish fall back to RESULT_CANCELED only when no
 * result was set earlier.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bll.helper.LoginTracker;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.ui.contract.IQDLoginContract;
import com.jaltelio.QDReader.ui.contract.LoginBindHelper;
import com.jaltelio.QDReader.ui.contract.RedPacketViewMarker;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.presenter.QDLoginPresenter;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.tencent.matrix.trace.core.AppMethodBeat;

public abstract class QDLoginBaseActivity extends KeyBoardHeightObserverActivity implements IQDLoginContract.View, Handler.Callback {
    protected BroadcastReceiver mBroadcastReceiver;
    protected ActivityHandler mHandler;
    protected boolean mReceiverRegistered;
    protected QDLoginPresenter mPresenter;
    protected LoadingDialog mLoadingDialog;
    protected String fromClassName;
    /**
     * Set by setActivityResult and setMobileLoginResult and read by finish. Once it is true, a
     * result set here is never replaced by RESULT_CANCELED.
     */
    protected boolean mAlreadySetResult = false;


    private void initBroadcastReceiver() {
        // A ResultCode of 0 with a "code" extra passes the code to loginByWX and returns, leaving
        // the loading dialog up for the presenter. Because a missing ResultCode also reads as 0, a
        // bare "code" extra counts as success. A ResultCode of -2 is tracked as a cancel. Any
        // other value is tracked as a failure, but only if a code is present. Every path that does
        // not succeed dismisses the dialog and calls onWXLoginFailure.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AppMethodBeat.i(23304);
                String action = intent.getAction();
                if ("android.intent.action.WXLOGIN".equals(action)) {
                    int i = intent.getIntExtra("ResultCode", 0);
                    if (i == 0 && intent.hasExtra("code")) {
                        String code = intent.getStringExtra("code");
                        mPresenter.loginByWX(code);
                        AppMethodBeat.o(23304);
                        return;
                    } else {
                        if (i == -2) {
                            String errorTip = QDLoginBaseActivity.this.getResources().getString(R.string.d7a);
                            LoginTracker.trackLoginCancelled(3, errorTip);
                        } else {
                            try {
                                if (intent.hasExtra("code")) {
                                    LoginTracker.trackLoginFailed(3, "微信登录失败 code = " + intent.getStringExtra("code"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    dismissDialog();
                    onWXLoginFailure();
                }
                AppMethodBeat.o(23304);
            }
        };
    }

    protected void dismissDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }

    /**
     * The default only logs and returns false. Every caller in this class ignores the return
     * value, so subclasses react by overriding this method.
     */
    protected boolean doAfterLoginFailure(int errType, String logMsg) {
        Log.w("LoginLog", "登录失败");
        return false;
    }

    /**
     * The default returns finish unchanged, so onQDLoginSuccess and setMobileLoginResult finish
     * only when their caller asked. An override can change that choice.
     */
    protected boolean doAfterLoginSuccess(boolean finish) {
        Log.d("LoginLog", "登录成功");
        return finish;
    }


    @Override
    public void finish() {
        // Cancel is set only when no result was recorded, so a RESULT_OK from setActivityResult
        // survives the later finish call.
        if (!mAlreadySetResult)
            setResult(RESULT_CANCELED);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000: {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String callb = data.getStringExtra("ywKey");
                        String ywGuid = data.getStringExtra("ywGuid");
                        // ywGuid is parsed only when DateUtil.isNumeric accepts it, so "12345"
                        // gives 12345L, and anything else, including null, sends 0. When data is
                        // null this branch does nothing.
                        if (DateUtil.isNumeric(ywGuid))
                            mPresenter.loginByWebComplete(callb, Long.parseLong(ywGuid));
                        else
                            mPresenter.loginByWebComplete(callb, 0);
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    showToast(getString(R.string.b_w));
                    doAfterLoginFailure(-99999, getString(R.string.b_w));
                    LoginTracker.trackLoginCancelled(-1, getString(R.string.b_w));
                }
                break;
            }
            case 110: {
                if (resultCode == RESULT_OK) {
                    setMobileLoginResult(RESULT_OK, true);
                }
                break;
            }
            case 11101: {
                // -1 is the value of RESULT_OK on Android.
                if (resultCode == -1) {
                    mPresenter.loginByQQComplete(data);
                } else if (resultCode == RESULT_CANCELED) {
                    dismissDialog();
                    showToast(getString(R.string.b_w));
                    doAfterLoginFailure(-99999, getString(R.string.b_w));
                    LoginTracker.trackLoginCancelled(2, getString(R.string.b_w));
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null)
            fromClassName = intent.getComponent().getClassName();
        mHandler = new ActivityHandler(this);
        // The presenter is not kept in a local variable, and mPresenter stays null until
        // setPresenter runs.
        new QDLoginPresenter(this, mHandler);
        initBroadcastReceiver();
        try {
            IntentFilter actionFilter = new IntentFilter();
            actionFilter.addAction("android.intent.action.WXLOGIN");
            // With RECEIVER_NOT_EXPORTED, broadcasts from other apps are not delivered. The flag
            // is set only after registration succeeds, so onDestroy unregisters only a receiver
            // that is actually registered.
            registerReceiver(mBroadcastReceiver, actionFilter, Context.RECEIVER_NOT_EXPORTED);
            mReceiverRegistered = true;
        } catch (Exception ex) {
            Logger.exception(ex);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the presenter and clearing every pending handler message stops queued work
        // from reaching this activity after it is destroyed.
        if (mPresenter != null)
            mPresenter.detachView();
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        try {
            if (mReceiverRegistered)
                unregisterReceiver(mBroadcastReceiver);
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        super.onDestroy();
    }

    @Override
    public void onQDLoginDialogDismiss() {
        dismissDialog();
    }

    @Override
    public void onQDLoginDialogStartToShow() {
        dismissDialog();
    }

    @Override
    public void onQDLoginError(String err) {
        dismissDialog();
        // Any error text containing "9999" anywhere only closes the dialog, with no toast and no
        // failure hook. For example "-9999" and "199999" are both silent.
        if (err != null && !err.contains("9999")) {
            showToast(err);
            doAfterLoginFailure(-200001, err);
        }
    }

    @Override
    public void onQDLoginMultiError() {
        dismissDialog();
        TipDialogHelper2.showNoticeDialog(QDLoginBaseActivity.this);
        doAfterLoginFailure(-200002, "起点登录多次错误");
    }

    @Override
    public void onQDLoginPublishMessage(String msg) {
        dismissDialog();
        showToast(msg);
    }

    @Override
    public void onQDLoginStart() {
        showDialog(getString(R.string.b_y));
    }

    @Override
    public void onQDLoginSuccess(boolean finish) {
        dismissDialog();
        // The success hook decides whether setActivityResult finishes the screen.
        setActivityResult(RESULT_OK, doAfterLoginSuccess(finish));
    }

    @Override
    public void onQQLoginError(int code, String err) {
        dismissDialog();
        // An empty or null message falls back to a fixed string, and the code is appended either
        // way. For example, code 100 gives "<fallback>(100)".
        if (!TextUtils.isEmpty(err)) {
            showToast(err + "(" + code + ")");
        } else {
            showToast(getString(R.string.brc) + "(" + code + ")");
        }
        doAfterLoginFailure(code, err);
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
    public void onWXAuthorizeError(int errtype, String msg) {
        dismissDialog();
        showToast(msg);
        doAfterLoginFailure(errtype, msg);
    }

    protected void onWXLoginFailure() {
        doAfterLoginFailure(-100001, "微信登录失败");
    }


    @Override
    public void onWXTokenCallBack(int errtype, String msg, boolean finish) {
        dismissDialog();
        // Only errtype 0 sets a result. 1003 shows a fixed string and any other value shows msg.
        // No branch calls doAfterLoginFailure.
        if (errtype == 0) {
            setActivityResult(RESULT_OK, finish);
        } else if (errtype == 1003) {
            showToast(getString(R.string.baa));
        } else {
            showToast(msg);
        }
    }

    @Override
    public void onWXTokenError(String err) {
        dismissDialog();
        showToast(err);
        doAfterLoginFailure(-100002, err);
    }

    @Override
    public void onWXTokenPublishMessage() {
        dismissDialog();
        showToast(getString(R.string.baa));
    }

    @Override
    public void onWXTokenSuccess(String openId, boolean finish) {
        dismissDialog();
        setActivityResult(RESULT_OK, finish);
    }

    /**
     * Records the result and marks it set. Any result other than RESULT_CANCELED tells the
     * presenter that login is complete. GuidanceActivity never finishes here, even when finish is
     * true. A RESULT_OK finish passes 0, 0 to overridePendingTransition so the screen closes
     * without a transition animation.
     */
    protected void setActivityResult(int result, boolean finish) {
        setResult(result);
        mAlreadySetResult = true;
        if (result != RESULT_CANCELED)
            mPresenter.loginComplete();
        if (!(this instanceof GuidanceActivity) && finish) {
            finish();
            if (result == RESULT_OK)
                overridePendingTransition(0, 0);
        }
    }

    /**
     * Works like setActivityResult, but the finish decision goes through doAfterLoginSuccess, and
     * there is no GuidanceActivity check and no transition override.
     */
    protected void setMobileLoginResult(int result, boolean finish) {
        setResult(result);
        mAlreadySetResult = true;
        if (result != RESULT_CANCELED)
            mPresenter.loginComplete();
        if (doAfterLoginSuccess(finish))
            finish();
    }

    public void setNavigationBarColor(Activity act, @ColorInt int color) {
        Window win = act.getWindow();
        // The window has to draw system bar backgrounds for setNavigationBarColor to take effect.
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.setNavigationBarColor(color);
    }

    /**
     * One dialog is created lazily and reused. If it is already showing, the new message is not
     * applied, so a second call keeps the first text.
     */
    public void showDialog(String message) {
        if (mLoadingDialog == null)
            mLoadingDialog = new LoadingDialog(QDLoginBaseActivity.this);
        if (!mLoadingDialog.isShowing())
            mLoadingDialog.showMessage(message);
    }

    @Override
    public void setPresenter(RedPacketViewMarker presenter) {
        // The cast throws ClassCastException for any presenter that is not a QDLoginPresenter.
        this.mPresenter = (QDLoginPresenter) presenter;
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public boolean needVerifyBind() {
        return LoginBindHelper.$default$needVerifyBind(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false hands every message on to the Handler's own handleMessage.
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

}
