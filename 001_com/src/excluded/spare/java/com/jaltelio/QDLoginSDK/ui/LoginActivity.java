/*
 * Builds a login screen entirely in code: a title bar with a back button, account and password
 * rows, register and login buttons, and a row of icon buttons for other sign-in routes. Each
 * button gets a listener from the unnamed package, and each listener is given this activity.
 * Images are read from the app's assets through loadAssetDrawable, and any load failure is only
 * printed. A result comes back through onActivityResult, which hands the "cmfuToken" extra to the
 * shared LoginCallbackHolder.callback, clears LoginSession.current and closes. The back key
 * instead reports an empty string and closes.
 */
package com.jaltelio.QDLoginSDK.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDLoginSDK.LoginCallbackHolder;
import com.jaltelio.QDLoginSDK.util.SdkLogger;

import java.io.IOException;
import java.io.InputStream;

import unnamed.AlipayLoginListener;
import unnamed.BackClickListener;
import unnamed.BaiduLoginListener;
import unnamed.IconClickListener;
import unnamed.LoginClickListener;
import unnamed.LoginSession;
import unnamed.QqLoginListener;
import unnamed.RegisterOpenListener;
import unnamed.StartupTask;
import unnamed.WeiboLoginListener;

public class LoginActivity extends Activity {
    private boolean enabled = true;
    private TextView titleView;

    /**
     * Runs StartupTask on a new thread so its work does not block the UI thread that calls
     * onCreate; the thread is not kept, so nothing here waits for it or stops it.
     */
    private static void startBackgroundTask(Context context) {
        Runnable runnable = new StartupTask(context);
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Public and static, so it is shared by every instance and can be set from other classes;
     * onCreate starts the background task only when it reads 0, so the initial value of 1 skips
     * it.
     */
    public static int initStatus = 1;
    /**
     * Opens the named asset and decodes it with a TypedValue whose density is one tenth of the
     * screen width in pixels, so the decoder treats the image as having that density and scales it
     * to the display's density. For example, a 1080-pixel-wide screen gives a density of 108. An
     * IOException from opening the asset goes to the caller.
     */
    public Drawable loadAssetDrawable(String imageFile) throws IOException {
        Drawable image = null;
        InputStream ims = getAssets().open(imageFile);
        TypedValue value = new TypedValue();
        value.density = getResources().getDisplayMetrics().widthPixels / 10;
        image =  Drawable.createFromResourceStream(getResources(),value,ims,imageFile);
        ims.close();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of -1 is Activity.RESULT_OK; any other code, or a missing data intent,
        // leaves the screen open and sends no callback.
        if (data == null || resultCode != -1) {
            return;
        }
        // The token may be null and is passed on unchanged; the log line records only whether it
        // arrived, never its value.
        String token = data.getStringExtra("cmfuToken");
        LoginCallbackHolder.callback.onLoginResult(token);
        SdkLogger.log("登录结果", token == null ? "null" : "token received");
        LoginSession.current = null;
        finish();
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which runs at the end of this
        // method; Android throws if the order is reversed.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Keeps the status bar shown even if the theme asks for full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        //软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        LinearLayout rootLinearLayout = new LinearLayout(this);
        rootLinearLayout.setOrientation(LinearLayout.VERTICAL);
        rootLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rootLinearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        RelativeLayout head = new RelativeLayout(this);
        // 47 dp converted to pixels and truncated, e.g. 94 px at density 2.0; this height is
        // reused for the title bar, both input rows and their fields.
        float tempTar = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 47, getResources().getDisplayMetrics());
        int height = (int)tempTar;
        LinearLayout.LayoutParams titlelp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
        titlelp.gravity = Gravity.CENTER;
        head.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height));
        Button back = new Button(this);

        head.addView(back);
        // The back button is a 22 dp square, while its 20 left margin is in raw pixels, because
        // setMargins takes pixels.
        float backTar = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getResources().getDisplayMetrics());
        int i = (int)backTar;
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(i,i);
        backParams.setMargins(20, 0, 0, 0);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        back.setLayoutParams(backParams);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView = new TextView(this);
        titleView.setLayoutParams(titleParams);
        titleView.setText("用户登录");
        titleView.setTextSize(20);
        titleView.setTextColor(Color.BLACK);
        head.addView(titleView);

        // One try covers all four image loads, so a failure on the first one skips the rest of the
        // block.
        try {
            // setBackground exists only from API 16, so older versions fall back to
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16) {
                head.setBackgroundDrawable(loadAssetDrawable("qidian_game_charege_titlebg.png"));
                back.setBackgroundDrawable(loadAssetDrawable("qd_charege_back_button.png"));
            } else {
                head.setBackground(loadAssetDrawable("qidian_game_charege_titlebg.png"));
                back.setBackground(loadAssetDrawable("qd_charege_back_button.png"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        back.setOnClickListener(new BackClickListener(this));

        rootLinearLayout.addView(head);


        // This single LayoutParams object is shared by the account row and the password row, so
        // changing it changes both rows.
        LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
        accountParams.gravity = Gravity.CENTER;
        accountParams.setMargins(8, 8, 8, 8);

        LinearLayout accountLinearLayout = new LinearLayout(this);
        accountLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        accountLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        accountLinearLayout.setBackgroundColor(Color.parseColor("#d6d6d6"));
        accountLinearLayout.setLayoutParams(accountParams);

        // Both labels get this same 78 dp width so the two input fields start at the same x
        // position.
        float tempTar1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 78, getResources().getDisplayMetrics());
        int tempInt1 = (int)tempTar1;
        TextView accountTextView = new TextView(this);
        accountTextView.setText("通行证:");
        accountTextView.setWidth(tempInt1);
        accountTextView.setTextColor(Color.BLACK);
        accountTextView.setPadding(16, 4, 16, 4);
        accountTextView.setTextSize(14);
        accountLinearLayout.addView(accountTextView);

        // Shared by the account field, the password field and the verify-code view; with weight 1,
        // each takes the space left after its row's label.
        LinearLayout.LayoutParams accountEditlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
        accountEditlp.gravity = Gravity.CENTER;
        accountEditlp.setMargins(8, 8, 8, 8);
        accountEditlp.weight = 1;

        EditText accountEdit = new EditText(this);
        accountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        accountEdit.setHint("示例通行证");
        accountEdit.setLayoutParams(accountEditlp);
        accountEdit.setDrawingCacheBackgroundColor(Color.GRAY);

        accountLinearLayout.addView(accountEdit);
        rootLinearLayout.addView(accountLinearLayout);

        LinearLayout pwdLinearLayout = new LinearLayout(this);
        pwdLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        pwdLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        pwdLinearLayout.setBackgroundColor(Color.parseColor("#d6d6d6"));
        pwdLinearLayout.setLayoutParams(accountParams);

        TextView pwdTextView = new TextView(this);
        pwdTextView.setText("密码:");
        pwdTextView.setTextColor(Color.BLACK);
        pwdTextView.setWidth(tempInt1);
        pwdTextView.setTextSize(14);
        pwdTextView.setPadding(16, 4, 16, 4);
        pwdLinearLayout.addView(pwdTextView);

        EditText passwordEdit = new EditText(this);
        passwordEdit.setHint("请输入密码");
        // The password input type is combined with the transformation method so that typed
        // characters are shown masked.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setLayoutParams(accountEditlp);
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Starts as GONE, so it takes no space beside the password field; only IconClickListener,
        // which is given this view at the end of onCreate, can reach it.
        TextView verifyCodeView = new TextView(this);
        verifyCodeView.setHint("点击获取验证码");
        verifyCodeView.setLayoutParams(accountEditlp);
        verifyCodeView.setGravity(Gravity.CENTER);
        verifyCodeView.setVisibility(View.GONE);

        pwdLinearLayout.addView(passwordEdit);
        pwdLinearLayout.addView(verifyCodeView);

        rootLinearLayout.addView(pwdLinearLayout);



        LinearLayout loginLinearLayout = new LinearLayout(this);
        loginLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        loginLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        loginLinearLayout.setPadding(8, 8, 8, 8);

        // A width of 0 with weight 1 splits the row evenly between register and login. Register is
        // added first, so it sits on the left.
        LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        loginParams.weight = 1;
        loginParams.setMargins(16, 8, 16, 8);

        Button login = new Button(this);
        login.setText("登录");
        login.setLayoutParams(loginParams);

        Button register = new Button(this);
        register.setText("注册");
        register.setLayoutParams(loginParams);

        register.setTextColor(Color.WHITE);
        login.setTextColor(Color.WHITE);

        register.setBackgroundColor(Color.parseColor("#e94b01"));
        login.setBackgroundColor(Color.parseColor("#53ccb9"));

        loginLinearLayout.addView(register);

        loginLinearLayout.addView(login);

        rootLinearLayout.addView(loginLinearLayout);

        // Each icon cell is 32 dp tall with a width of 0 and weight 1, so the five icons share the
        // row width equally.
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(0,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics()));
        imgParams.weight = 1;
        imgParams.setMargins(8, 8, 8, 8);

        LinearLayout imgLinearLayout = new LinearLayout(this);

        ImageView gameBtn= new ImageView(this);
        gameBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        try{
            gameBtn.setImageDrawable(loadAssetDrawable("loginIcon01.png"));
            gameBtn.setBackgroundColor(Color.TRANSPARENT);
        }catch (Exception e) {
            e.printStackTrace();
        }
        gameBtn.setLayoutParams(imgParams);

        imgLinearLayout.addView(gameBtn);

        ImageView weiboBtn = new ImageView(this);
        weiboBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        try{
            weiboBtn.setImageDrawable(loadAssetDrawable("loginIconWeibo.png"));
            weiboBtn.setBackgroundColor(Color.TRANSPARENT);
        }catch (Exception e) {
            e.printStackTrace();
        }

        weiboBtn.setLayoutParams(imgParams);

        imgLinearLayout.addView(weiboBtn);
        ImageView qqBtn = new ImageView(this);
        try{
            qqBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            qqBtn.setImageDrawable(loadAssetDrawable("loginIconQQ.png"));
            qqBtn.setBackgroundColor(Color.TRANSPARENT);
        }catch (Exception e) {
            e.printStackTrace();
        }
        qqBtn.setLayoutParams(imgParams);

        imgLinearLayout.addView(qqBtn);

        ImageView bdBtn = new ImageView(this);
        try{
            bdBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            bdBtn.setImageDrawable(loadAssetDrawable("loginIconBaidu.png"));
            bdBtn.setBackgroundColor(Color.TRANSPARENT);
        }catch (Exception e) {
            e.printStackTrace();
        }
        bdBtn.setLayoutParams(imgParams);

        imgLinearLayout.addView(bdBtn);

        ImageView aliBtn = new ImageView(this);
        try{
            aliBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            aliBtn.setImageDrawable(loadAssetDrawable("loginIconAlipay.png"));
            aliBtn.setBackgroundColor(Color.TRANSPARENT);
        }catch (Exception e) {
            e.printStackTrace();
        }
        aliBtn.setLayoutParams(imgParams);

        imgLinearLayout.addView(aliBtn);

        TextView textView = new TextView(this);
        textView.setText("使用其它方式登陆");
        textView.setTextColor(Color.GRAY);
        textView.setPadding(16, 16, 16, 16);
        // This label is added before the icon row so it appears above the icons.
        rootLinearLayout.addView(textView);

        rootLinearLayout.addView(imgLinearLayout);

        setContentView(rootLinearLayout);

        // initStatus is read only here, when the screen is created; a change made later does not
        // start the task for this instance.
        if(initStatus == 0){
            LoginActivity.startBackgroundTask(this);
        }

        // The login and game-icon listeners receive the EditText views themselves, so they read
        // the user's input when clicked, not when created.
        login.setOnClickListener(new LoginClickListener(this, accountEdit, passwordEdit));
        qqBtn.setOnClickListener(new QqLoginListener(this));
        weiboBtn.setOnClickListener(new WeiboLoginListener(this));
        bdBtn.setOnClickListener(new BaiduLoginListener(this));
        aliBtn.setOnClickListener(new AlipayLoginListener(this));
        gameBtn.setOnClickListener(new IconClickListener(this, accountEdit, passwordEdit, verifyCodeView));
        register.setOnClickListener(new RegisterOpenListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sends "" to the callback if one is set, finishes, and consumes the event by
        // returning true. Other keys return false without calling super, so they are left
        // unconsumed.
        boolean tag = false;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (LoginCallbackHolder.callback != null) {
                LoginCallbackHolder.callback.onLoginResult("");
            }
            finish();
            tag = true;
        }
        return tag;
    }
}
