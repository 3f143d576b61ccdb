/*
 * Runs the account registration screen. onCreate inflates the register layout, looks up its views,
 * hides the verification-code widgets, and wires each field and button to listener objects that
 * are built with a reference to this activity. It then logs a page view, starts registration
 * through LoginSdk with the configured app id, key and channel, and installs the login callback.
 * The static helpers take the activity as a parameter so those listener and callback objects can
 * reach its private loading dialog and string resources.
 */
package com.jaltelio.QDReader.ui.woa;

import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDLoginSDK.api.LoginSdk;
import com.jaltelio.QDLoginSDK.api.callback.listener.LoginCallback;
import com.jaltelio.QDLoginSDK.api.callback.listener.RegisterCallback;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.widget.AlertDialogBuilder;

public class RegisterActivity extends BaseActivity {
    EditText passwordEdit;
    TextView loginRegisterBtn;
    LinearLayout agreeTxtLayout;
    EditText verifyCodeEdit;
    EditText nicknameEdit;
    private LoadingDialog loadingDialog;
    CheckBox agreeCheckBox;
    WebView verifyCodeView;
    TextView showPasswordView;

    RelativeLayout welcomeLayout;
    View registerBack;

    LinearLayout verifyCodeLayout;
    String phoneNumber = "";
    boolean isSmsSent = false;
    boolean isSdkReady = false;
    boolean isDialogShown = false;

    /**
     * These handlers are created during construction, before onCreate runs, so every view field is
     * still null at that point; they must only touch views once onCreate has assigned them.
     */
    private View.OnClickListener clickListener = new ClickHandler(this);

    LoginCallback loginCallback = new LoginCallbackHandler(this);

    RegisterCallback registerCallback = new RegisterCallbackHandler(this);

    // Accessor used by the listener classes of this screen.
    static LoadingDialog getLoadingDialog(RegisterActivity activity) {
        return activity.loadingDialog;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this call has to stay above the layout inflation.
        getWindow().requestFeature(1);
        getWindow().setFlags(2048, 2048);
        setContentView(R.layout.register_layout);
        if (AccountConfig.isOverseas()) {
            this.phoneNumber = "";
        } else {
            this.phoneNumber = "";
        }
        this.loadingDialog = new LoadingDialog(this, R.style.loadingDialog);
        this.registerBack = findViewById(R.id.registerBack);
        this.nicknameEdit = (EditText) findViewById(R.id.nickname_edittext);
        this.passwordEdit = (EditText) findViewById(R.id.password_edittext);
        this.showPasswordView = (TextView) findViewById(R.id.show_password);
        this.agreeTxtLayout = (LinearLayout) findViewById(R.id.agree_txt_layout);
        this.agreeCheckBox = (CheckBox) findViewById(R.id.agree_checkbox);
        this.loginRegisterBtn = (TextView) findViewById(R.id.login_register_btn);
        this.welcomeLayout = (RelativeLayout) findViewById(R.id.login_register_welcome_layout);
        // The agreement box starts ticked, so a user who never touches it is treated as having
        // agreed.
        this.agreeCheckBox.setChecked(true);
        this.verifyCodeLayout = (LinearLayout) findViewById(R.id.verifycode_edittext_layout);
        this.verifyCodeEdit = (EditText) findViewById(R.id.verifycode_edittext);
        this.verifyCodeView = (WebView) findViewById(R.id.verifycode_showview);
        // The verification-code row, its input and its web view all start hidden; nothing in
        // onCreate makes them visible again.
        this.verifyCodeLayout.setVisibility(View.GONE);
        this.verifyCodeEdit.setVisibility(View.GONE);
        this.verifyCodeView.setVisibility(View.GONE);
        this.nicknameEdit.setOnEditorActionListener(new EditorActionHandler(this));
        this.nicknameEdit.setOnFocusChangeListener(new NicknameFocusHandler(this));
        this.passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
        this.passwordEdit.setOnFocusChangeListener(new PasswordFocusHandler(this));
        this.registerBack.setOnClickListener(this.clickListener);
        this.welcomeLayout.setOnClickListener(this.clickListener);
        this.loginRegisterBtn.setOnClickListener(this.clickListener);
        this.showPasswordView.setOnClickListener(this.clickListener);
        this.agreeTxtLayout.setOnClickListener(this.clickListener);
        recordPageView("", "", "", "RegisterActivity", "", AccountConfig.channel);
        LoginSdk.registerAccount(this, "", this.phoneNumber, AccountConfig.appId, AccountConfig.appKey, AccountConfig.channel);
        // Only the dialog's text is prepared here; the dialog is not shown by onCreate itself.
        this.loadingDialog.setMessage(getStringRes(R.string.huoqu_yanzhengma_shaohou));
        LoginSdk.setCallback(this, this.loginCallback);
    }

    /**
     * The null check covers calls made before onCreate created the dialog, and any exception
     * thrown by dismiss is printed and swallowed rather than propagated to the caller.
     */
    static void dismissLoadingDialog(RegisterActivity activity) {
        if (activity.loadingDialog != null) {
            try {
                activity.loadingDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // Moves the cursor to the end of the text.
    static void selectEnd(EditText editText) {
        CharSequence text = editText.getText();
        // Selection needs a Spannable; an EditText normally returns an Editable, but the check
        // skips any other CharSequence. For the text "abc", the cursor is placed at index 3.
        if (text instanceof Spannable) {
            Selection.setSelection((Spannable) text, text.length());
        }
    }

    static void showAlert(RegisterActivity activity, String message) {
        // No dialog is built for an activity that is already finishing, and a failure in show is
        // printed instead of crashing the screen.
        if (!activity.isFinishing()) {
            AlertDialogBuilder alertDlg = new AlertDialogBuilder(activity);
            alertDlg.setMessage(message);
            alertDlg.setTitle(activity.getStringRes(R.string.anquantishi));
            alertDlg.initLayout();
            alertDlg.setPositiveButton(17039370, new OkClickHandler(activity));
            try {
                alertDlg.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * A static bridge to the private getStringRes, so the listener classes can resolve string
     * resources.
     */
    static String getStringById(RegisterActivity activity, int id) {
        return activity.getStringRes(id);
    }

    private String getStringRes(int resId) {
        return getResources().getString(resId);
    }
}
