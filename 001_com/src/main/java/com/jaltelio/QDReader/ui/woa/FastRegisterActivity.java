/*
 * Quick-registration screen where three layouts each open the device's SMS composer addressed to a
 * fixed number, a button checks a typed phone number and password, and a back layout closes the
 * screen. onCreate inflates the layout, looks up the views and registers the activity as the
 * single click listener. onClick then branches on the clicked view's id. Input that passes both
 * checks is trimmed and kept in the username and password fields.
 */
package com.jaltelio.QDReader.ui.woa;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.widget.ToastHelper;

/**
 * Implementing OnClickListener lets one onClick method serve all five clickable views.
 */
public class FastRegisterActivity extends Activity implements View.OnClickListener {
    private LinearLayout backLayout;
    private Button loginButton;
    private LinearLayout chinaMoveLayout;
    private LinearLayout chinaTelecomLayout;
    private LinearLayout chinaLinkLayout;
    private EditText usernameInput;
    private EditText passwordInput;

    /**
     * Both stay null until a login tap passes both checks, then hold the trimmed input.
     */
    private String username = null;
    private String password = null;

    /**
     * Ids without a case fall out of the switch with no effect.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_chinamove_register://中国移动
                ToastHelper.makeText(FastRegisterActivity.this, "中国移动", Toast.LENGTH_SHORT).show();
                // ACTION_SENDTO with an smsto: URI opens a messaging app with the recipient filled
                // in, and the empty sms_body extra leaves the message text blank.
                Uri uri = Uri.parse("smsto:106000000001");
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra("sms_body", "");
                startActivity(it);
                break;
            case R.id.layout_chinatelecom_register://中国电信
                ToastHelper.makeText(FastRegisterActivity.this, "中国电信", Toast.LENGTH_SHORT).show();
                // Same SMS intent as the first case, only the recipient number differs.
                Uri uri2 = Uri.parse("smsto:106000000002");
                Intent it2 = new Intent(Intent.ACTION_SENDTO, uri2);
                it2.putExtra("sms_body", "");
                startActivity(it2);
                break;
            case R.id.layout_chinalink_register://中国联通
                ToastHelper.makeText(FastRegisterActivity.this, "中国联通", Toast.LENGTH_SHORT).show();
                // Same SMS intent again with a third recipient number.
                Uri uri3 = Uri.parse("smsto:106000000003");
                Intent it3 = new Intent(Intent.ACTION_SENDTO, uri3);
                it3.putExtra("sms_body", "");
                startActivity(it3);
                break;
            case R.id.button_register_login://登录


                /**
                 * 验证手机号码、密码的合法性
                 */
                boolean telVaildate=true;//判断手机号码的合法性
                boolean passwordVaildate=true;//判断密码的合法性
                // Trimming first makes whitespace-only input count as empty, so "   " gives the
                // missing-number prompt.
                if (usernameInput.getText().toString().trim().equals("")) {
                    telVaildate=false;
                    ToastHelper.makeText(FastRegisterActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the length is tested: any trimmed string of exactly 11 characters
                    // passes, while 10 or 12 characters fail.
                    if (usernameInput.getText().toString().trim().length() != 11) {
                        telVaildate=false;
                        ToastHelper.makeText(FastRegisterActivity.this, "请输入有效手机号码", Toast.LENGTH_SHORT).show();
                    }
                }
                // 只有手机号码有效时才检查密码
                if (telVaildate) {
                    // Reached only when the number passed, so each tap shows at most one error
                    // toast.
                    if (passwordInput.getText().toString().trim().equals("")) {
                        passwordVaildate=false;
                        ToastHelper.makeText(FastRegisterActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    } else {
                        // Valid lengths run from 6 to 16 inclusive after trimming: 5 fails, 6 and
                        // 16 pass, 17 fails. The empty branch leaves passwordVaildate true.
                        if (passwordInput.getText().toString().trim().length() >= 6 && passwordInput.getText().toString().trim().length() <= 16) {

                        } else {
                            passwordVaildate=false;
                            ToastHelper.makeText(FastRegisterActivity.this, "请输入有效的密码", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // Both flags start true and only failures clear them, so this runs only when no
                // error toast was shown.
                if(telVaildate && passwordVaildate){
                    //获取手机号码、密码
                    username=usernameInput.getText().toString().trim();
                    password=passwordInput.getText().toString().trim();
                    if(username!=null && password!=null){ //手机号码、密码都存在时
                        //获取验证码
                        ToastHelper.makeText(FastRegisterActivity.this, "获取验证码", Toast.LENGTH_SHORT).show();
                    }
                }


                break;
            case R.id.linearlayout_fastRegister_back://返回
                // finish() closes this screen and returns to the one beneath it in the back stack.
                this.finish();
                break;
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, otherwise Android throws an
        // exception, so this line has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fastregister_activity);
        chinaMoveLayout = (LinearLayout) findViewById(R.id.layout_chinamove_register);
        chinaTelecomLayout = (LinearLayout) findViewById(R.id.layout_chinatelecom_register);
        chinaLinkLayout = (LinearLayout) findViewById(R.id.layout_chinalink_register);

        usernameInput = (EditText) findViewById(R.id.et_register_username);
        passwordInput = (EditText) findViewById(R.id.et_register_password);

        loginButton = (Button) findViewById(R.id.button_register_login);
        backLayout = (LinearLayout) findViewById(R.id.linearlayout_fastRegister_back);

        // Every view registered here shares one listener, so each id needs a matching case in
        // onClick.
        chinaMoveLayout.setOnClickListener(this);
        chinaTelecomLayout.setOnClickListener(this);
        chinaLinkLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        backLayout.setOnClickListener(this);

    }
}
