package com.jaltelio.QDReader.view;

import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.RegisterEmailActivity;
import com.jaltelio.QDReader.components.entity.AccountEntity;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.adapter.EmailAutoCompleteAdapter;
import com.dev.component.ui.textview.QDUIAutoCompleteTextView;
import com.ixlefen.ywlogin.LoginBridge;

import org.json.JSONObject;

/**
 * First page of the email registration: the address and a password of 6 to 20 characters. Register
 * asks the sign-in service to open the account and mail its validation link; when the mail is sent,
 * the address and the mail's key become the screen's account and the mail page opens.
 */
public class RegisterEmailInputView extends LinearLayout implements View.OnClickListener {

    RegisterEmailActivity activity;
    QDUIAutoCompleteTextView emailEditText;
    EditText passwordEditText;
    TextView registerButton;
    View clearEmailView;
    EmailAutoCompleteAdapter emailAdapter;
    View clearPasswordView;
    View passwordToggleLayout;
    View passwordToggleView;
    boolean isPasswordVisible;

    public RegisterEmailInputView(RegisterEmailActivity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(activity).inflate(R.layout.register_email_input_view, this, true);
        emailEditText = (QDUIAutoCompleteTextView) findViewById(R.id.mEmailEditText);
        passwordEditText = (EditText) findViewById(R.id.mPwdEditText);
        registerButton = (TextView) findViewById(R.id.mRegisterTextView);
        clearEmailView = findViewById(R.id.mNickCancelImageView);
        clearPasswordView = findViewById(R.id.mPwdCancelImageView);
        passwordToggleLayout = findViewById(R.id.mShowPwdLayout);
        passwordToggleView = findViewById(R.id.mShowPwdImageView);
        findViewById(R.id.btnBack).setOnClickListener(this);
        registerButton.setOnClickListener(this);
        clearEmailView.setOnClickListener(this);
        clearPasswordView.setOnClickListener(this);
        passwordToggleLayout.setOnClickListener(this);
        emailEditText.addTextChangedListener(new RegisterEmailTextWatcher(this));
        passwordEditText.addTextChangedListener(new RegisterPasswordTextWatcher(this));
        passwordEditText.setOnFocusChangeListener(new RegisterEmailFocusListener(this));
        registerButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            activity.finish();
        } else if (v.getId() == R.id.mRegisterTextView) {
            register();
        } else if (v.getId() == R.id.mNickCancelImageView) {
            emailEditText.setText("");
        } else if (v.getId() == R.id.mPwdCancelImageView) {
            passwordEditText.setText("");
        } else if (v.getId() == R.id.mShowPwdLayout) {
            // The password watcher picks the toggle icon from isPasswordVisible on each edit; a tap
            // flips it and shows or hides the typed password at once.
            isPasswordVisible = !isPasswordVisible;
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | (isPasswordVisible
                    ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
            passwordToggleView.setBackgroundDrawable(getResources().getDrawable(isPasswordVisible
                    ? R.drawable.login_show_pwd_icon : R.drawable.login_hide_pwd_icon));
        }
    }

    private void register() {
        final String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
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
