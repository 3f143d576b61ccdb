/*
 * Runs the mobile-registration step: it inflates its form, takes a verification code and a
 * password, and submits them through YwLoginHelper together with the phone number and keys held by
 * the hosting RegisterActivity. Every constructor casts its Context to RegisterActivity and then
 * calls initViews, so the view only works inside that activity. onClick handles four taps: back,
 * submit, resend code and show password. Resend and submit report to the same loginCallback.
 * restoreAccountInfo refills the phone fields and starts the resend countdown when a session key
 * exists. showImageValidateDialog and showConfirmDialog are the entry points for the image-captcha
 * and confirmation dialogs.
 */
package com.jaltelio.QDReader.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.RegisterActivity;
import com.jaltelio.QDReader.components.entity.CheckedAccountEntity;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.ValidateUtil;
import com.jaltelio.QDReader.util.InputUtils;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.widget.loadbutton.CircularProgressButton;
import com.tencent.smtt.sdk.WebView;
import com.ixlefen.ywlogin.YwLoginHelper;
import com.ixlefen.ywlogin.callback.YwLoginApi;

public class RegisterMobileValidateView extends LinearLayout implements View.OnClickListener
{

    /**
     * Host activity cast from the Context. It supplies the checked account, area-code rule,
     * session and register keys, step navigation and click tracking used throughout.
     */
    RegisterActivity activity;

    private TextView codeTextView;
    private EditText mobileEditText;

    TextView secondTextView;

    CircularProgressButton registerButton;

    TextView validateInfosTextView;
    EditText pwdEditText;
    TextView showPwdTextView;

    private TextView titleTextView;

    /**
     * Created on the first showImageValidateDialog call and reused after that. Each call passes a
     * freshly inflated view to addCustomView.
     */
    com.jaltelio.QDReader.dialog.QDAlertDialogBuilder imageValidateDialog;
    WebView validateWebView;

    /**
     * Created on first use by startCountDown and then kept, so its finished flag carries over
     * between calls.
     */
    com.jaltelio.QDReader.util.CountDownHelper countDownHelper;

    EditText validateCodeEditText;


    InputMethodManager inputMethodManager;

    /**
     * Whether the password field shows plain text. togglePwdVisibility flips it together with the
     * input type and the icon.
     */
    boolean pwdVisible = false;

    /**
     * Set to 0 before a submit and to 1 before a resend-code request. Both requests report to the
     * same loginCallback.
     */
    int validateMode = 0;

    YwLoginApi ywLoginApi;

    /**
     * One callback instance, created with this view, shared by sendPhoneCode and register.
     */
    com.ixlefen.ywlogin.callback.YwLoginCallback loginCallback = new ValidateLoginCallback(this);

    public RegisterMobileValidateView(Context context)
    {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }

        activity = (RegisterActivity) context;


        // Only this constructor fetches the input method manager. The two XML constructors do not
        // set it.
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        initViews();
    }

    public RegisterMobileValidateView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        activity = (RegisterActivity) context;


        initViews();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RegisterMobileValidateView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        activity = (RegisterActivity) context;

        initViews();
    }

    private void initViews()
    {
        // Inflates the layout into this view itself (attachToRoot true) and binds the fields. The
        // submit button starts disabled, the resend text starts not clickable and the info line
        // starts hidden.
        setOrientation(LinearLayout.VERTICAL);

        //填充XML数据
        LayoutInflater.from(activity).inflate(R.layout.register_mobile_validate_view, this, true);

        //绑定组件，添加监听事件
        secondTextView = (TextView) findViewById(R.id.mSecondTextView);
        codeTextView = (TextView) findViewById(R.id.mCodeTextView);
        mobileEditText = (EditText) findViewById(R.id.mMobileValidateInputEditText);
        validateCodeEditText = (EditText) findViewById(R.id.mValidateCodeEditText);
        registerButton = (CircularProgressButton) findViewById(R.id.mRegisterValidataTextView);
        validateInfosTextView = (TextView) findViewById(R.id.mValidateInfosTextView);

        pwdEditText = (EditText) findViewById(R.id.mPwdEditText);
        showPwdTextView = (TextView) findViewById(R.id.mShowPwdTextView);


        titleTextView = (TextView) findViewById(R.id.title);

        // The submit button, the show-password toggle and the back button all go to onClick, which
        // branches on the view id.
        findViewById(R.id.mRegisterValidataTextView).setOnClickListener(this);
        findViewById(R.id.mShowPwdTextView).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);

        secondTextView.setOnClickListener(this);
        secondTextView.setClickable(false);
        bindValidateCodeListeners();
        bindPwdListeners();

        registerButton.setEnabled(false);
        validateInfosTextView.setVisibility(GONE);
        titleTextView.setText(R.string.mobile_register_title);

    }

    /**
     * Copies the area code and phone number from the activity's checked account when there is one,
     * and always reveals the info line. The countdown starts only when the activity holds a
     * non-empty session key.
     */
    public void restoreAccountInfo()
    {
        CheckedAccountEntity checkedAccountEntity = activity.getCheckedAccount();
        if (checkedAccountEntity != null)
        {
            codeTextView.setText(checkedAccountEntity.areaCode);
            mobileEditText.setText(checkedAccountEntity.phoneNumber);
        }

        findViewById(R.id.mValidateInfosTextView).setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(activity.getSessionKey()))
        {
            startCountDown();
        }
    }

    private void bindValidateCodeListeners()
    {
        // Focus goes to the code field first, then the text, editor-action and focus listeners are
        // attached.
        validateCodeEditText.requestFocus();
        validateCodeEditText.addTextChangedListener(new MobileValidateTextWatcher(this));
        validateCodeEditText.setOnEditorActionListener(new ValidateCodeEditorActionListener(this));
        validateCodeEditText.setOnFocusChangeListener(new EmptyValidateFocusListener(this));
    }

    private void bindPwdListeners()
    {
        pwdEditText.addTextChangedListener(new ValidatePasswordTextWatcher(this));
        pwdEditText.setOnFocusChangeListener(new ValidateHintFocusListener(this));
    }

    @Override
    public void onClick(View v)
    {
        // Back returns the activity to step 0 and skips every other branch.
        if (v.getId() == R.id.btnBack)
        {
            activity.showStep(0);
            return;
        }

        if (v.getId() == R.id.mRegisterValidataTextView)
        {
            validateMode = 0;
            submitRegister();
            activity.trackClick("qd_O02", false);
        } else if (v.getId() == R.id.mSecondTextView)
        {
            validateMode = 1;
            // Resend builds the account string: when the activity needs an area code, the code is
            // put in front of the number, e.g. "86" and "123456" give "86123456". With no checked
            // account an empty string is sent.
            String accData = "";
            if (activity.getCheckedAccount() != null)
            {
                accData = activity.needAreaCode() ? activity.getCheckedAccount().areaCode + activity.getCheckedAccount().phoneNumber : activity.getCheckedAccount().phoneNumber;
            }
            YwLoginHelper.sendPhoneCode(accData, 0, loginCallback);
        } else if (v.getId() == R.id.mShowPwdTextView)
        {
            togglePwdVisibility();
        }
    }

    /**
     * Only a countdown that reports finished is re-armed with setTime(60, 1), reset and started.
     * An unfinished one keeps running and only has its text view and ClickableResetCallback bound
     * again, so repeated calls do not restart the timer.
     */
    public void startCountDown()
    {

        findViewById(R.id.mValidateInfosTextView).setVisibility(View.VISIBLE);

        if (countDownHelper == null)
            countDownHelper = new com.jaltelio.QDReader.util.CountDownHelper();

        if (countDownHelper.finished)
        {
            countDownHelper.setTime(60, 1);
            countDownHelper.reset();
        }

        countDownHelper.setTextView(secondTextView);
        //配置倒计时回调
        countDownHelper.setCallback(new ClickableResetCallback(this));


        if (countDownHelper.finished)
        {
            countDownHelper.start();
        }
    }

    private void togglePwdVisibility()
    {
        // Visible mode adds TYPE_TEXT_VARIATION_VISIBLE_PASSWORD to the password flags. Hidden
        // mode uses TYPE_TEXT_VARIATION_PASSWORD alone. The icon switches with the mode.
        if (!pwdVisible)
        {
            pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pwdVisible = true;
            showPwdTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_show_pwd_icon));
        } else if (pwdVisible)
        {
            pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pwdVisible = false;
            showPwdTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_hide_pwd_icon));
        }

        setSection(pwdEditText);
    }

    /**
     * Moves the cursor to the end of the text, but only when the content is Spannable. Otherwise
     * the selection is left unchanged.
     */
    private void setSection(EditText editText)
    {
        CharSequence charSequence = editText.getText();
        if (charSequence instanceof Spannable)
        {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    /**
     * 原生点击按钮进行注册提交
     */
    private void submitRegister()
    {
        //调用注册的接口
        String captcha = validateCodeEditText.getText().toString().trim();
        // Both inputs are trimmed. Only the password is checked locally, and a failing password
        // shows a toast and returns before any request. The captcha is sent as entered, even when
        // it is empty.
        String password = pwdEditText.getText().toString().trim();

        if (!ValidateUtil.isValidPassword(password))
        {
            QDToast.Show(activity, activity.getString(R.string.login_username_password_error_04), 1);
            return;
        }

        CheckedAccountEntity checkedAccountEntity = activity.getCheckedAccount();

        // With no checked account the method does nothing: no loading state and no request.
        if (checkedAccountEntity != null)
        {
            String accData = checkedAccountEntity.phoneNumber;

            // The button enters its loading state here. Nothing in this method takes it out of
            // that state.
            registerButton.startLoading(R.string.tijiaozhong);
            // The account uses the same area-code rule as resend. The request also carries the
            // activity's session key, register key and register code.
            YwLoginHelper.register(activity.needAreaCode() ? checkedAccountEntity.areaCode + checkedAccountEntity.phoneNumber : accData, 101,
                    password, captcha, activity.getSessionKey(), activity.getRegisterKey(),
                    activity.getRegisterCode(), loginCallback);
        }
    }


    public void showImageValidateDialog(String url)
    {
        // A finishing activity gets no dialog.
        if (activity.isFinishing())
            return;

        View imageValidateView = LayoutInflater.from(activity).inflate(R.layout.login_image_validate_view, null);
        //图片验证码输入框
        final EditText validateInputEditText = (EditText) imageValidateView.findViewById(R.id.image_validate_edittext);
        validateWebView = (WebView) imageValidateView.findViewById(R.id.mValidateCodeWebView);
        final TextView okButton = (TextView) imageValidateView.findViewById(R.id.ok);
        final TextView cancelButton = (TextView) imageValidateView.findViewById(R.id.cancel);

        if (imageValidateDialog == null)
            imageValidateDialog = new com.jaltelio.QDReader.dialog.QDAlertDialogBuilder(activity);

        // The dialog is shown before the WebView loads the URL. The OK button starts disabled, and
        // ValidateInputTextWatcher is given that button.
        imageValidateDialog.addCustomView(imageValidateView);
        imageValidateDialog.setOnDismissListener(new ValidateDismissListener(this));
        imageValidateDialog.show();
        okButton.setEnabled(false);

        validateWebView.loadUrl(url);
        validateWebView.setOnTouchListener(new ValidateTouchListener(this, validateInputEditText));
        okButton.setOnClickListener(new MobileValidateClickListener(this, validateInputEditText));
        cancelButton.setOnClickListener(new ValidateNextClickListener(this));
        validateInputEditText.addTextChangedListener(new ValidateInputTextWatcher(this, okButton));
        validateInputEditText.setOnEditorActionListener(new ValidateEditorActionListener(this, validateInputEditText));
        validateInputEditText.setOnFocusChangeListener(new ValidateFocusChangeListener(this));
        // The keyboard is opened on the captcha field after all its listeners are attached.
        InputUtils.showSoftInput(validateInputEditText);

    }


    public void setValidateInfosTextView(String text)
    {
        // The line is made visible on every call because initViews hides it.
        validateInfosTextView.setVisibility(View.VISIBLE);
        validateInfosTextView.setText(text);
    }

    final void showConfirmDialog(CheckedAccountEntity checkedAccountEntity, String validateContent)
    {
        // Title and button labels come from string resources. The two listeners are passed in the
        // same order as the confirm and cancel labels, and only the first one receives the account
        // entity.
        ConfirmDialog.show(activity, activity.getString(R.string.user_center_wenxintishi), validateContent,
                activity.getString(R.string.queding), activity.getString(R.string.quxiao),
                new ValidateDialogConfirmListener(this, checkedAccountEntity),
                new ValidateDialogFinishListener(this));
    }
}
