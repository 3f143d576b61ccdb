/*
 * Screen for logging in with, or binding, a phone number and verification code, built on
 * TeenagerBaseActivity. Nested classes serve it: a TextWatcher, a Runnable that raises the
 * keyboard, clickable agreement spans, callbacks for sending the code, success and binding, and a
 * CountDownTimer. They reach its private state only through the static _access methods. The screen
 * keeps views, a key string, a limit flag, the timer and a main-thread Handler. It also handles a
 * returned activity result.
 */
package com.ixlefen.ywlogin.ui.phone;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.ui.teenager.TeenagerBaseActivity;

import shellsuperv.vmppro;

/**
 * 手机号、验证码登录/绑定
 */
public class PhoneCodeActivity extends TeenagerBaseActivity implements View.OnClickListener {
    /**
     * Request code 10101, identifying the phone area selection request.
     */
    private static final int REQUEST_CODE_SELECTED_PHONE_AREA = 10101;


    private TextView agreementTv;
    private EditText phoneInput;
    private TextView phoneArea;
    private EditText codeInput;
    private TextView sendCode;
    private TextView functionBtn;
    /**
     * String state the screen keeps between steps; it is not a view.
     */
    private String phoneKey;
    /**
     * Flag that limits the login or bind request; it starts false like any boolean field.
     */
    private boolean limitRequestLoginOrBind;
    /**
     * Current countdown, held so cancelCountDownTimer can stop it.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Final and bound to the main Looper in the constructor, so anything posted to it, such as the
     * keyboard Runnable, runs on the UI thread whichever thread posts it.
     */
    private final Handler handler;

    static {
        vmppro.init(1679);
        vmppro.init(1678);
        vmppro.init(1677);
        vmppro.init(1676);
        vmppro.init(1675);
        vmppro.init(1674);
        vmppro.init(1673);
        vmppro.init(1672);
        vmppro.init(1671);
        vmppro.init(1670);
        vmppro.init(1669);
        vmppro.init(1668);
        vmppro.init(1667);
        vmppro.init(1666);
        vmppro.init(1665);
        vmppro.init(1664);
        vmppro.init(1663);
        vmppro.init(1662);
        vmppro.init(1661);
    }

    /**
     * Creates the Handler here rather than in onCreate, so it exists before any lifecycle method
     * runs.
     */
    public PhoneCodeActivity() {
        AppMethodBeat.i(52719);
        handler = new Handler(Looper.getMainLooper());
        AppMethodBeat.o(52719);
    }

    /**
     * Static accessors for the nested classes. $000, $100 and $500 return views, $200 takes only
     * the activity, and $302 and $402 each take a value and return the same type.
     */
    static native TextView _access$000(PhoneCodeActivity activity);

    static native EditText _access$100(PhoneCodeActivity activity);

    static native void _access$200(PhoneCodeActivity activity);

    static native String _access$302(PhoneCodeActivity activity, String value);

    static native boolean _access$402(PhoneCodeActivity activity, boolean value);

    static native TextView _access$500(PhoneCodeActivity activity);


    @Override
    protected native void onCreate(Bundle savedInstanceState);


    private native void onSendCode();


    @Override
    public native void onClick(View v);

    /**
     * 显示应用的图标
     */

    private native void showAppIcon(ImageView appIcon);


    private native void exitPage();


    /**
     * Sends either the login or the bind request, as the name says.
     */
    private native void onPhoneCodeLoginOrBind();
    /**
     * 启动倒计时
     */
    private native void startCountDownTimer();


    /**
     * Counterpart of startCountDownTimer. It works on the timer kept in mCountDownTimer.
     */
    private native void cancelCountDownTimer();


    @Override
    public native void onBackPressed();

    @Override
    public native void onWindowFocusChanged(boolean hasFocus);

    /**
     * 用户协议
     */
    
    private native SpannableString buildAgreement(String name, String url);


    
    /**
     * Returns the full agreement text as a builder, so several spans can be joined.
     */
    private native SpannableStringBuilder getAgreementText();

    /**
     * Receives results from started activities. The area request is told apart by
     * REQUEST_CODE_SELECTED_PHONE_AREA.
     */
    @Override
    protected native void onActivityResult(int requestCode, int resultCode, Intent data);
}
