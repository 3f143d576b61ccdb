package com.jaltelio.QDReader.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.RegisterEmailActivity;
import com.jaltelio.QDReader.components.entity.AccountEntity;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.ixlefen.ywlogin.LoginBridge;

import org.json.JSONObject;

/**
 * Second page of the email registration: tells where the validation mail went. Resend asks the
 * sign-in service to mail the link again; Done closes the screen.
 */
public class RegisterEmailValidateNotifyView extends LinearLayout implements View.OnClickListener {

    RegisterEmailActivity activity;
    TextView emailTextView;
    String email;

    public RegisterEmailValidateNotifyView(RegisterEmailActivity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(activity).inflate(R.layout.register_email_validate_notify_view, this, true);
        emailTextView = (TextView) findViewById(R.id.mEmailTextView);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.mReSendEmailTextView).setOnClickListener(this);
        findViewById(R.id.mDoneTextView).setOnClickListener(this);
    }

    public void showEmail(String email) {
        this.email = email;
        emailTextView.setText(activity.getString(R.string.register_email_sent_to, email));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            activity.setCurrentPage(0);
        } else if (v.getId() == R.id.mReSendEmailTextView) {
            resendEmail(email);
        } else if (v.getId() == R.id.mDoneTextView) {
            activity.finish();
        }
    }

    void resendEmail(final String email) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        LoginBridge.registerByEmail(email, activity.getPassword(), new SignInCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                JSONObject data = json.optJSONObject("data");
                String emailKey = data == null ? "" : data.optString("emailkey");
                if (!TextUtils.isEmpty(emailKey)) {
                    activity.setAccountEntity(new AccountEntity(email, emailKey));
                    QDToast.show(activity, R.string.send_email_success, 1);
                }
            }

            @Override
            public void onError(int code, String message) {
                QDToast.show(activity, message, 1);
            }
        });
    }
}
