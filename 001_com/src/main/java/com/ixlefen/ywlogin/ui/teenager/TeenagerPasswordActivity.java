/*
 * Activity for teenager-mode passwords that holds a TeenagerConfig, four TextViews, one button
 * TextView and an EditText. It is its own click listener and TextWatcher, so clicks and text edits
 * arrive at its onClick and text-change methods. Apart from the constructor and static
 * initializer, every method is native, including the four password requests. Static accessors give
 * nested classes its EditText and config: the $1 Runnable reads the EditText through _access$000,
 * and the $2 to $5 callbacks each keep a reference to this activity.
 */
package com.ixlefen.ywlogin.ui.teenager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;

import shellsuperv.vmppro;

/**
 * 密码界面
 */
public class TeenagerPasswordActivity extends TeenagerBaseActivity implements View.OnClickListener, TextWatcher {

    private TeenagerConfig teenagerConfig;
    private TextView passwordInput1;
    private TextView passwordInput2;
    private TextView passwordInput3;
    private TextView passwordInput4;
    private TextView btn;
    private EditText passwordInputVirtual;
    /**
     * The constructor creates it on the main looper, so anything posted through it runs on the UI
     * thread whichever thread posts it.
     */
    private Handler handler;

    static {
        // Runs vmppro.init with each of the fifteen listed numbers, in the order shown, at class
        // initialization and before any native method here is called.
        vmppro.init(3346);
        vmppro.init(3345);
        vmppro.init(3344);
        vmppro.init(3343);
        vmppro.init(3342);
        vmppro.init(3341);
        vmppro.init(3340);
        vmppro.init(3339);
        vmppro.init(3338);
        vmppro.init(3337);
        vmppro.init(3336);
        vmppro.init(3335);
        vmppro.init(3334);
        vmppro.init(3333);
        vmppro.init(3332);
    }

    public TeenagerPasswordActivity() {
        AppMethodBeat.i(58979);
        handler = new Handler(Looper.getMainLooper());
        AppMethodBeat.o(58979);
    }

    /**
     * Static accessors that take the activity as an argument. The $1 Runnable calls _access$000
     * twice and checks only the first result for null.
     */
    static native EditText _access$000(TeenagerPasswordActivity activity);

    static native TeenagerConfig _access$100(TeenagerPasswordActivity activity);

    /**
     * 启动该Activity
     */
    public static native void start(Activity activity, TeenagerConfig teenagerConfig);

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    @Override
    public native void onBackPressed();

    @Override
    public native void onClick(View v);

    @Override
    public native void onWindowFocusChanged(boolean hasFocus);

    /**
     * 获取密码框中输入的密码。
     */
    private native String getPassword();

    /* ************************************** 请求网络相关 ******************************************** */

    /**
     * 设置新密码(密码初始化)
     */
    private native void requestPasswordInit();

    /**
     * 验证密码
     */
    private native void requestPasswordCheck();

    /**
     * 改变密码
     */
    private native void requestPasswordChange();

    /**
     * 关闭密码
     */
    private native void requestPasswordClose();


    @Override
    public native void beforeTextChanged(CharSequence s, int start, int count, int after);

    @Override
    public native void onTextChanged(CharSequence s, int start, int before, int count);

    @Override
    public native void afterTextChanged(Editable s);
}
