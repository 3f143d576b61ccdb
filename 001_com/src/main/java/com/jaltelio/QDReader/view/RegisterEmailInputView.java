package com.jaltelio.QDReader.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.RegisterEmailActivity;
import com.jaltelio.QDReader.components.entity.AccountEntity;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.ixlefen.ywlogin.LoginBridge;

import org.json.JSONObject;

/**
 * First page of the email registration: the address and a password of 6 to 20 characters. Register
 * asks the sign-in service to open the account and mail its validation link; when the mail is sent,
 * the address and the mail's key become the screen's account and the mail page opens.
 */
public class RegisterEmailInputView extends LinearLayout implements View.OnClickListener, TextWatcher {

    RegisterEmailActivity activity;
    EditText emailEditText;
    EditText passwordEditText;
    TextView registerButton;

    public RegisterEmailInputView(RegisterEmailActivity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(activity).inflate(R.layout.register_email_input_view, this, true);
        emailEditText = (EditText) findViewById(R.id.mEmailEditText);
        passwordEditText = (EditText) findViewById(R.id.mPwdEditText);
        registerButton = (TextView) findViewById(R.id.mRegisterTextView);
        findViewById(R.id.btnBack).setOnClickListener(this);
        registerButton.setOnClickListener(this);
        emailEditText.addTextChangedListener(this);
        passwordEditText.addTextChangedListener(this);
        registerButton.setEnabled(false);
    }

    static boolean isValidInput(String email, String password) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
                && password.length() >= 6 && password.length() <= 20;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        registerButton.setEnabled(isValidInput(emailEditText.getText().toString().trim(), passwordEditText.getText().toString()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            activity.finish();
        } else if (v.getId() == R.id.mRegisterTextView) {
            register();
        }
    }

    private void register() {
        final String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        if (!isValidInput(email, password)) {
            return;
        }
        activity.setEmail(email);
        activity.setPassword(password);
        registerButton.setEnabled(false);
        LoginBridge.registerByEmail(email, password, new SignInCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                registerButton.setEnabled(true);
                JSONObject data = json.optJSONObject("data");
                String emailKey = data == null ? "" : data.optString("emailkey");
                if (!TextUtils.isEmpty(emailKey)) {
                    activity.setAccountEntity(new AccountEntity(email, emailKey));
                    activity.setCurrentPage(1);
                }
            }

            @Override
            public void onError(int code, String message) {
                registerButton.setEnabled(true);
                QDToast.show(activity, message, 1);
            }
        });
    }
}
