/*
 * Runs the validation-code step of e-mail registration inside RegisterEmailActivity. The user
 * types a code, shown as an image in a WebView, and submits it together with the account and
 * e-mail held by the activity. Both constructors cast the context to RegisterEmailActivity and
 * inflate the layout into this view. Clicks are dispatched by view id, and the server reply comes
 * back through registerListener. The register button starts out disabled.
 */
package com.jaltelio.QDReader.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.RegisterEmailActivity;
import com.jaltelio.QDReader.RegisterMobileActivity;
import com.jaltelio.QDReader.components.api.RegisterRequest;
import com.jaltelio.QDReader.components.api.ValidateListener;
import com.jaltelio.QDReader.components.entity.RegisterResult;
import com.jaltelio.QDReader.view.dialog.ConfirmDialogHelper;

public class RegisterEmailValidateView extends LinearLayout implements View.OnClickListener {

    RegisterEmailActivity activity;
    private View backButton;
    private View refreshCodeView;
    private View mobileRegisterView;
    WebView validateWebView;
    TextView registerText;
    EditText validateCodeEdit;

    /**
     * While this is null, the refresh click does nothing.
     */
    String validateUrl;
    private String email;

    /**
     * This is created during field initialisation, before the constructor body runs, and it holds
     * this view so the callback can reach its fields.
     */
    ValidateListener registerListener = new RegisterCallbackImpl(this);

    // Asks whether to log in directly because the e-mail is already registered
    static void showEmailRegisteredDialog(RegisterEmailValidateView view, RegisterResult result) {
        // The dialog's confirm action goes to a LoginConfirmListener that carries this view and
        // the result, and the cancel action has no listener.
        ConfirmDialogHelper.show(view.activity, "\u6e29\u99a8\u63d0\u793a",
                "\u8be5\u90ae\u7bb1\u5df2\u7ecf\u6ce8\u518c,\u662f\u5426\u76f4\u63a5\u767b\u5f55", "\u786e\u5b9a",
                "\u53d6\u6d88", new LoginConfirmListener(view, result), null);
    }

    public RegisterEmailValidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating this view with any other kind of context throws ClassCastException here.
        activity = (RegisterEmailActivity) context;
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RegisterEmailValidateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (RegisterEmailActivity) context;
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // With attachToRoot set to true, the layout's children are added directly to this
        // LinearLayout, which lets the findViewById calls below find them.
        LayoutInflater.from(activity).inflate(R.layout.register_email_validate_view, this, true);
        backButton = findViewById(R.id.btnBack);
        refreshCodeView = findViewById(R.id.mRefreshCodeTextView);
        mobileRegisterView = findViewById(R.id.mMobileRegisterTextView);
        validateWebView = (WebView) findViewById(R.id.mValidateCodeWebView);
        registerText = (TextView) findViewById(R.id.mRegisterTextView);
        validateCodeEdit = (EditText) findViewById(R.id.mValidateCodeEditText);
        backButton.setOnClickListener(this);
        refreshCodeView.setOnClickListener(this);
        registerText.setOnClickListener(this);
        mobileRegisterView.setOnClickListener(this);
        validateCodeEdit.setOnEditorActionListener(new EditorActionListener(this));
        validateCodeEdit.addTextChangedListener(new EmailTextWatcher(this));
        registerText.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            // Page 0 of the activity comes before this step.
            activity.setCurrentPage(0);
        } else if (v.getId() == R.id.mRefreshCodeTextView) {
            if (validateUrl != null) {

                validateWebView.loadUrl(validateUrl);
                // The WebView only gets its touch listener once a refresh has loaded the URL.
                validateWebView.setOnTouchListener(new WebTouchListener(this));

            }
        } else if (v.getId() == R.id.mMobileRegisterTextView) {
            Intent intent = new Intent();
            intent.setClass(activity, RegisterMobileActivity.class);
            activity.startActivity(intent);
        } else if (v.getId() == R.id.mRegisterTextView) {
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
            String validateCode = validateCodeEdit.getText().toString().trim();
            // The e-mail is read again from the activity on every submit, so a change made on an
            // earlier page is picked up.
            email = activity.getEmail();
            RegisterRequest.register(activity.getAccountEntity().accountName, activity.getAccountEntity().accountId, email, validateCode, registerListener);
        }
    }
}
