package com.jaltelio.QDReader.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.LoginMobileActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.AccountEntity;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.activity.RegisterCountryCodeActivity;
import com.jaltelio.QDReader.util.EditTextHelper;
import com.ixlefen.ywlogin.LoginBridge;

/**
 * First page of the mobile login: the country code (picked on RegisterCountryCodeActivity, request
 * 104, which the screen reads back) and the phone number. Next asks the sign-in service to send a
 * login code by SMS; when it is sent, the number and the code's key become the screen's account and
 * the code page opens.
 */
public class LoginMobileInputView extends LinearLayout implements View.OnClickListener {

    LoginMobileActivity activity;
    TextView countryCodeTextView;
    EditText mobileEditText;
    TextView nextTextView;

    public LoginMobileInputView(LoginMobileActivity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(activity).inflate(R.layout.login_mobile_input_view, this, true);
        countryCodeTextView = (TextView) findViewById(R.id.mCountryCodeTextView);
        mobileEditText = (EditText) findViewById(R.id.mMobileEditText);
        nextTextView = (TextView) findViewById(R.id.mNextTextView);
        findViewById(R.id.btnBack).setOnClickListener(this);
        countryCodeTextView.setOnClickListener(this);
        nextTextView.setOnClickListener(this);
        if (!TextUtils.isEmpty(activity.mobileCode)) {
            mobileEditText.setText(activity.mobileCode);
        }
    }

    /** Shows the screen's current country code; mainland numbers have 11 digits, others up to 15. */
    public void refresh() {
        countryCodeTextView.setText(activity.countryCode);
        EditTextHelper.setMaxLength(mobileEditText, activity.isOverseasNumber() ? 15 : 11);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            activity.finish();
        } else if (v.getId() == R.id.mCountryCodeTextView) {
            activity.startActivityForResult(new Intent(activity, RegisterCountryCodeActivity.class), 104);
        } else if (v.getId() == R.id.mNextTextView) {
            sendLoginCode();
        }
    }

    private void sendLoginCode() {
        final String mobile = mobileEditText.getText().toString().trim();
        if (mobile.length() < (activity.isOverseasNumber() ? 6 : 11)) {
            QDToast.show(activity, R.string.login_mobile_invalid_number, 0);
            return;
        }
        activity.mobileNumber = mobile;
        nextTextView.setEnabled(false);
        LoginBridge.sendPhoneCode(activity, activity.countryCode, mobile, new SignInCallback() {
            @Override
            public void onSendPhoneCode(String phoneKey) {
                nextTextView.setEnabled(true);
                activity.setAccountEntity(new AccountEntity(mobile, phoneKey));
                activity.setCurrentPage(1);
            }

            @Override
            public void onError(int code, String message) {
                nextTextView.setEnabled(true);
                QDToast.show(activity, message, 1);
            }
        });
    }
}
