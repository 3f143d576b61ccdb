package com.jaltelio.QDReader.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.LoginMobileActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bll.helper.LoginFlowHelper;
import com.jaltelio.QDReader.components.entity.AccountEntity;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.ixlefen.ywlogin.LoginBridge;

/**
 * Second page of the mobile login: the SMS code sent to the screen's account. Login hands the code,
 * the number and the code's key to the app's login flow (LoginFlowHelper), as the current login
 * screens do; when it succeeds the screen finishes with RESULT_OK. Resend asks for a new code.
 */
public class LoginMobileValidateView extends LinearLayout implements View.OnClickListener {

    LoginMobileActivity activity;
    TextView validateInfosTextView;
    EditText validateCodeEditText;
    TextView loginTextView;
    LoginFlowHelper loginFlowHelper;

    public LoginMobileValidateView(LoginMobileActivity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(activity).inflate(R.layout.login_mobile_validate_view, this, true);
        validateInfosTextView = (TextView) findViewById(R.id.mValidateInfosTextView);
        validateCodeEditText = (EditText) findViewById(R.id.mValidateCodeEditText);
        loginTextView = (TextView) findViewById(R.id.mLoginTextView);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.mResendTextView).setOnClickListener(this);
        loginTextView.setOnClickListener(this);
    }

    /** Names the number the code went to. */
    public void refresh() {
        validateCodeEditText.setText("");
        AccountEntity account = activity.getAccountEntity();
        if (account != null) {
            validateInfosTextView.setText(activity.getString(R.string.login_mobile_code_sent_to, activity.countryCode + " " + account.accountName));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            activity.setCurrentPage(0);
        } else if (v.getId() == R.id.mResendTextView) {
            resendCode();
        } else if (v.getId() == R.id.mLoginTextView) {
            login();
        }
    }

    private void resendCode() {
        final AccountEntity account = activity.getAccountEntity();
        if (account == null) {
            return;
        }
        LoginBridge.sendPhoneCode(activity, activity.countryCode, account.accountName, new SignInCallback() {
            @Override
            public void onSendPhoneCode(String phoneKey) {
                account.accountId = phoneKey;
                QDToast.show(activity, R.string.login_mobile_code_sent, 0);
            }

            @Override
            public void onError(int code, String message) {
                QDToast.show(activity, message, 1);
            }
        });
    }

    private void login() {
        AccountEntity account = activity.getAccountEntity();
        String code = validateCodeEditText.getText().toString().trim();
        if (account == null || TextUtils.isEmpty(code)) {
            QDToast.show(activity, R.string.qing_shuru_yanzhengma, 0);
            return;
        }
        // Mainland numbers are sent bare, others with their country code, as the current phone login sends them.
        String phone = activity.isOverseasNumber() ? activity.countryCode + account.accountName : account.accountName;
        if (loginFlowHelper == null) {
            loginFlowHelper = new LoginFlowHelper(activity);
        }
        loginTextView.setEnabled(false);
        loginFlowHelper.setDialogListener(new LoginFlowHelper.LoginDialogListener() {
            @Override
            public void onDialogDismiss() {
            }

            @Override
            public void onDialogStartToShow() {
            }

            @Override
            public void onError(String message) {
                loginTextView.setEnabled(true);
                QDToast.show(activity, message, 1);
            }

            @Override
            public void onMultiError() {
                loginTextView.setEnabled(true);
            }

            @Override
            public void onPublishMessage(String message) {
                QDToast.show(activity, message, 1);
            }

            @Override
            public void onSuccess(boolean isPhoneBind) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
        loginFlowHelper.loginWithCredentials(code, phone, account.accountId);
    }
}
