/*
 * Builds the registration screen in code, in the same way as the login screen: a title bar with a
 * back button, an account row, a password row and a register button, stacked vertically.
 * Background images are read from the app's assets through loadAssetDrawable, and a failed load
 * only leaves the default look. The back button and the register button each get a listener class
 * bound to this activity. The submit listener also receives both input fields, so it reads their
 * text when tapped.
 */
package com.jaltelio.QDLoginSDK.ui;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class RegisterActivity extends Activity {

    private TextView titleView;
    
    @Override    
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        // requestFeature has to come before setContentView near the end of onCreate, or the window
        // throws; ADJUST_PAN shifts the window rather than resizing it when the keyboard opens.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);  
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);  
       
        LinearLayout ll1=new LinearLayout(this);
        ll1.setOrientation(LinearLayout.VERTICAL);
        ll1.setBackgroundColor(Color.parseColor("#ffffff"));
        
        RelativeLayout rlTitle = new RelativeLayout(this);
        // 47 dp in pixels for this screen, e.g. 141 px at a density factor of 3; lpMargin below
        // reuses this height for the rows, fields and button.
        int titleHeight = (int)TypedValue.applyDimension(
        		TypedValue.COMPLEX_UNIT_DIP, 47, 
        		getResources().getDisplayMetrics());	//标题栏高度
        rlTitle.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, titleHeight));
        Button backButton = new Button(this);
        
        rlTitle.addView(backButton);
        
        int btnBack = (int)TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 22,
				getResources().getDisplayMetrics()); //返回键宽度
      	RelativeLayout.LayoutParams rlBack = new RelativeLayout.LayoutParams(btnBack, btnBack);
        // The 20 is raw pixels, not dp, so the gap looks smaller on denser screens.
        rlBack.setMargins(20, 0, 0, 0);
        rlBack.addRule(RelativeLayout.CENTER_VERTICAL);
        backButton.setLayoutParams(rlBack);
        
        RelativeLayout.LayoutParams rlTitleView = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlTitleView.addRule(RelativeLayout.CENTER_IN_PARENT);
        
        titleView = new TextView(this);
        titleView.setLayoutParams(rlTitleView);
        titleView.setText("用户注册");
        titleView.setTextSize(20);
        titleView.setTextColor(Color.BLACK);
        
        rlTitle.addView(titleView);
        
        try {
            // setBackground exists only from API 16, so older devices use setBackgroundDrawable;
            // if the title asset fails, the exception also skips the back button's background.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                rlTitle.setBackgroundDrawable(loadAssetDrawable("qidian_game_charege_titlebg.png"));
                backButton.setBackgroundDrawable(loadAssetDrawable("qd_charege_back_button.png"));
            } else {
                rlTitle.setBackground(loadAssetDrawable("qidian_game_charege_titlebg.png"));
                backButton.setBackground(loadAssetDrawable("qd_charege_back_button.png"));
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        backButton.setOnClickListener(new RegisterBackClickListener(this));
        
        
        //账号输入框
        LinearLayout.LayoutParams lpMargin = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);
        // This one object sizes both rows, both input fields and the register button, so all five
        // are full width and one title bar tall with 8-pixel margins; changing it changes every
        // one of them.
        lpMargin.gravity = Gravity.CENTER;
        lpMargin.setMargins(8, 8, 8, 8);

        LinearLayout llAccount = new LinearLayout(this);
        llAccount.setOrientation(LinearLayout.HORIZONTAL);
        llAccount.setGravity(Gravity.CENTER_VERTICAL);
        llAccount.setBackgroundColor(Color.parseColor("#d6d6d6"));
        llAccount.setLayoutParams(lpMargin);

        // Both labels get this fixed 78 dp width, so the two input fields start at the same
        // horizontal position.
        int accountTipWidth = (int)TypedValue.applyDimension(
        		TypedValue.COMPLEX_UNIT_DIP, 78,
        		getResources().getDisplayMetrics());
        TextView accountTip = new TextView(this);
        accountTip.setText("通行证:");
        accountTip.setWidth(accountTipWidth);
        accountTip.setPadding(16, 4, 16, 4);
        accountTip.setTextSize(14);
        accountTip.setTextColor(Color.BLACK);

        llAccount.addView(accountTip);

        final EditText accountNumInput = new EditText(this);
        accountNumInput.setInputType(InputType.TYPE_CLASS_TEXT);
        accountNumInput.setHint("示例通行证");
        // With MATCH_PARENT inside the horizontal row, the field fills the width the fixed label
        // leaves.
        accountNumInput.setLayoutParams(lpMargin);

        llAccount.addView(accountNumInput);
        
        //密码输入框
        LinearLayout llPwd = new LinearLayout(this);

        llPwd.setOrientation(LinearLayout.HORIZONTAL);
        llPwd.setGravity(Gravity.CENTER_VERTICAL);
        llPwd.setBackgroundColor(Color.parseColor("#d6d6d6"));
        llPwd.setLayoutParams(lpMargin);

        TextView pwdTip = new TextView(this);
        pwdTip.setText("密码:");
        pwdTip.setTextColor(Color.BLACK);
        pwdTip.setWidth(accountTipWidth);
        pwdTip.setPadding(16, 4, 16, 4);
        pwdTip.setTextSize(14);

        llPwd.addView(pwdTip);

        final EditText pwdNumInput = new EditText(this);
        // The password input type plus PasswordTransformationMethod keeps typed characters masked.
        pwdNumInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdNumInput.setHint("请输入密码");
        pwdNumInput.setLayoutParams(lpMargin);
        pwdNumInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        
        llPwd.addView(pwdNumInput);



        //注册按钮
        Button registerButton = new Button(this);
        registerButton.setText("注册");
        registerButton.setBackgroundColor(Color.parseColor("#e94b01"));
        registerButton.setTextColor(Color.WHITE);
        registerButton.setLayoutParams(lpMargin);

        
        // The children are added here in top-to-bottom order, title bar first and register button
        // last.
        ll1.addView(rlTitle);
        ll1.addView(llAccount);
        ll1.addView(llPwd);
        ll1.addView(registerButton);
       
        setContentView(ll1);
        
        // The listener gets the EditText objects rather than their text, so it sees what is typed
        // at the moment of the tap.
        registerButton.setOnClickListener(new RegisterSubmitListener(this, accountNumInput, pwdNumInput));
    }
    
    
    /**
     * Decodes the named asset with a TypedValue whose density is one tenth of the screen width in
     * pixels, e.g. 108 on a 1080-pixel-wide screen, so the decoder scales the image from that
     * density to the display density. Throws IOException when the asset can't be opened; the
     * caller in onCreate catches it.
     */
    public Drawable loadAssetDrawable(String filename) throws IOException {
        AssetManager am = getAssets();
        InputStream is = am.open(filename);

        TypedValue value = new TypedValue();
        value.density = getResources().getDisplayMetrics().widthPixels / 10;

        Drawable d = Drawable.createFromResourceStream(
            getResources(),
            value,
            is, filename);
        is.close();
        return d;
    }
}
