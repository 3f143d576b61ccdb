/*
 * Shows a bottom-anchored, translucent login chooser offering WeChat, QQ, phone and other-account
 * sign-in, gated on a privacy checkbox. initViews wires each option to onClick. onClick runs
 * checkPrivacy and, once the box is checked, records mLoginType and hands off either to the
 * presenter inherited from QDLoginBaseActivity or to a child activity started for result.
 * onActivityResult forwards child results and uses the base class success and failure hooks to
 * decide whether to close. finish plays an exit animation on the content panel, unless a child
 * login has already returned, in which case it closes at once.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ReportParamProvider;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bll.helper.LoginFlowHelper;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCircleCheckBox;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.view.PrivacyView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

/**
 * 选择登录的对话框
 */
public class QDLoginDialogActivity extends QDLoginBaseActivity implements View.OnClickListener, Handler.Callback {

    /**
     * When true, finish slides the panel out before really finishing; onActivityResult clears it
     * so the page closes without the animation after a request-101 result.
     */
    protected boolean mHasAnimation = true;

    /**
     * Login channel picked here: 1 WeChat, 2 QQ, 3 phone, 0 other account, read later by
     * onQDLoginSuccess. This numbering is separate from the one LoginFlowHelper returns in
     * initViews.
     */
    protected int mLoginType = 0;

    private PrivacyView privacyView;

    @Override
    protected boolean isActivityAlwaysTranslucent() {
        return true;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the dialog window to the bottom edge and stretches it across the full width.
        getWindow().getAttributes().gravity = (Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);

        // Locks the orientation to whatever the device had when the page opened, so the dialog
        // does not rotate while it is shown.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.layout_login_dialog);
        setTransparent(true);

        initViews();

        // The entry animation runs on layoutContent only, the same view finish animates on the way
        // out.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bx);
        findViewById(R.id.layoutContent).startAnimation(anim);

        Intent intent = getIntent();
        if(intent != null){
            String shortcuts = intent.getStringExtra("ShortCuts");
            // Only the exact extra value "UserCheck" sets the start type to 3; a missing or empty
            // extra leaves it untouched.
            if(!TextUtils.isEmpty(shortcuts) && shortcuts.equals("UserCheck")){
                ReportParamProvider.setStartType(3);
            }
        }
    }

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    @Override
    protected boolean applyRootBackground() {
        return false;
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
        // With animation, super.finish is deferred to onAnimationEnd, so the activity stays open
        // for the length of the exit animation. In both branches overridePendingTransition(0, 0)
        // suppresses the system window transition.
        if (mHasAnimation) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.by);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    QDLoginDialogActivity.super.finish();
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            findViewById(R.id.layoutContent).startAnimation(anim);
        } else {
            super.finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the other-account screen opened by loginByOthers. Its result code and
        // data are passed through to this page's caller, mAlreadySetResult is marked and the exit
        // animation is turned off. The base hooks' return value decides whether this page closes;
        // a failure is reported with code -99998 and a message formatted with the child's result
        // code.
        if (requestCode == 101) {
            setResult(resultCode, data);
            mAlreadySetResult = true;
            mHasAnimation = false;
            if (resultCode == RESULT_OK) {
                if (doAfterLoginSuccess(true)) {
                    Log.w("LoginLog", "登录成功并关闭当前页面");
                    finish();
                }
            } else {
                if (doAfterLoginFailure(-99998, getString(R.string.d_, resultCode))) {
                    Log.w("LoginLog", "登录失败并关闭当前页面");
                    finish();
                }
            }
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            setActivityResult(RESULT_OK, true);
        }
    }

    protected void initViews() {
        findViewById(R.id.layoutRoot).setOnClickListener(this);
        // Giving the panel its own empty click handler makes taps inside it stop there, so only
        // taps on the surrounding layoutRoot close the dialog.
        findViewById(R.id.layoutContent).setOnClickListener(this);

        privacyView = findViewById(R.id.privacyView);
        // Tapping anywhere in the privacy row toggles the checkbox that checkPrivacy later reads.
        findViewById(R.id.privacyLayout).setOnClickListener(v -> {
            onPrivacyLayoutClick(v);
            AppClickTracker.trackView(v);
        });

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        TextView tvGift = (TextView) findViewById(R.id.tvGift);

        // Trained new users see the gift line instead of the title. Its text is the configured
        // freshman tip, falling back to R.string.b8x when the config is null or the tip is blank.
        if (QDAppConfigHelper.getIsNewUserTrained()) {
            tvGift.setText(StringUtils2.defaultIfBlank(QDAppConfigHelper.getConfigSetting() != null ? QDAppConfigHelper.getConfigSetting().getFreshmanTips() : "", getString(R.string.b8x)));
            tvTitle.setVisibility(View.GONE);
            tvGift.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvGift.setVisibility(View.GONE);
        }
        // 标记上次使用的登录方式
        int latestLoginType = LoginFlowHelper.getLatestLoginType();
        // Values 1 and 8 both mark the phone option, 2 marks QQ and 3 marks WeChat; any other
        // value shows no tag.
        switch (latestLoginType) {
            case 1:
                findViewById(R.id.tagPhone).setVisibility(View.VISIBLE);
                break;

            case 2:
                findViewById(R.id.tagQQ).setVisibility(View.VISIBLE);
                break;

            case 3:
                findViewById(R.id.tagWeixin).setVisibility(View.VISIBLE);
                break;

            case 8:
                findViewById(R.id.tagPhone).setVisibility(View.VISIBLE);
                break;
        }
        findViewById(R.id.wechatLayout).setOnClickListener(this);
        findViewById(R.id.qqLayout).setOnClickListener(this);
        findViewById(R.id.mobileLayout).setOnClickListener(this);
        findViewById(R.id.linLoginOther).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutRoot:
                finish();
                break;
            case R.id.layoutContent:
                break;
            // Each login entry goes through checkPrivacy, so none starts until the privacy box is
            // checked.
            case R.id.wechatLayout:
                checkPrivacy(() -> startWeChatLogin());
                break;
            case R.id.qqLayout:
                checkPrivacy(() -> startQQLogin());
                break;
            case R.id.mobileLayout:
                checkPrivacy(() -> startPhoneLogin());
                break;
            case R.id.linLoginOther:
                checkPrivacy(() -> startOtherLogin());
                break;
            default:
                break;
        }
        AppClickTracker.trackView(v);
    }

    private void onPrivacyLayoutClick(View view) {
        QDCircleCheckBox checkBox = privacyView.getCheckBox();
        checkBox.setCheck(!checkBox.isChecked());
    }

    private void checkPrivacy(Runnable startLoginAction) {
        // An unchecked box shows a hint popup pointing at the checkbox and returns without running
        // the action; the user must check the box and tap the option again.
        if (!privacyView.isChecked()) {
            QDUIPopupWindow QDPopupWindow;
            QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(this);
            builder.setOutsideTouchable(true);
            builder.setArrowWidth(DensityUtil.dpToPx(8.0f));
            builder.setPadding(DensityUtil.dpToPx(12.0f), DensityUtil.dpToPx(2.0f), DensityUtil.dpToPx(12.0f), DensityUtil.dpToPx(2.0f));
            builder.setBackgroundColor(SkinManager2.getColor(R.color.ti));
            builder.setTitle(getResources().getString(R.string.bqp));
            builder.setTextColor(SkinManager2.getColor(R.color.y0));
            QDPopupWindow = builder.build();
            QDPopupWindow.setAnimationStyle(R.style.x3);
            QDPopupWindow.showAbove(privacyView.getCheckBox());
            return;
        }
        startLoginAction.run();
    }

    private void startWeChatLogin() {
        mLoginType = 1;
        // WeChat shows the loading dialog before authorizing, while the QQ path below starts
        // without one.
        showDialog(getString(R.string.b_y));
        mPresenter.authorizeByWX();
    }

    private void startQQLogin() {
        mLoginType = 2;
        mPresenter.loginByQQ();
    }

    private void startPhoneLogin() {
        mLoginType = 3;
        loginByPhone();
    }

    private void startOtherLogin() {
        mLoginType = 0;
        loginByOthers();
    }

    private void loginByOthers() {
        Intent intent = new Intent(this, QDAccountLoginActivity.class);
        // The result arrives in onActivityResult under request code 101.
        startActivityForResult(intent, 101);
    }

    private void loginByPhone() {
        Intent intent = new Intent();
        intent.setClass(this, QDLoginActivity.class);
        // Passes this class name as the from extra; the phone screen's result comes back under
        // request code 100.
        intent.putExtra("from", "QDLoginDialogActivity");
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onLoginCancel(){
        super.onLoginCancel();
    }

    @Override
    public void onQDLoginSuccess(boolean bindCheck){
        super.onQDLoginSuccess(bindCheck);
        // Only WeChat (1) and QQ (2) logins show the extra toast after the base success handling;
        // phone and other-account logins do not.
        switch (mLoginType) {
            case 1:
            case 2:
                QDToast.show(this, getString(R.string.acm), 1);
                break;
        }
    }
}
