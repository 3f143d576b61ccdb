/*
 * Inflates a screen with a text view and four buttons, then gives each button its own click
 * listener, each built with this activity as its constructor argument.
 */
package com.jaltelio.QDLoginSDK.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.jaltelio.QDLoginSDK.R;

public class TestActivity extends Activity {

    private TextView textView;
    private Button verifyButton;
    private Button registerButton;
    private Button loginButton;
    private Button autoLoginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because findViewById only searches the inflated content
        // and would otherwise return null for every id below.
        setContentView(R.layout.main_layout);

        textView = (TextView) findViewById(R.id.tv);
        verifyButton = (Button) findViewById(R.id.btn_verify);
        registerButton = (Button) findViewById(R.id.btn_register);
        loginButton = (Button)  findViewById(R.id.btn_login);
        autoLoginButton = (Button) findViewById(R.id.btn_auto_login);

        // The wiring runs on each onCreate, so a recreated activity gets new listener instances.
        verifyButton.setOnClickListener(new VerifyClickListener(this));
        registerButton.setOnClickListener(new RegisterClickListener(this));
        loginButton.setOnClickListener(new LoginClickListener(this));
        autoLoginButton.setOnClickListener(new AutoLoginClickListener(this));
    }
}
