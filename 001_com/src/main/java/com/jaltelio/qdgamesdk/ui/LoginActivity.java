/*
 * Presents the SDK's login screen, built in code: a title bar with a back button, account and
 * password rows, register and login buttons, and a row of five image buttons for other sign-in
 * routes. Each control is wired to its own click listener after the view tree is set. The login
 * listener receives both input fields, so it reads them when clicked. Results reach the game
 * through the static SdkCallbacks.loginListener: onActivityResult passes on a string returned by a
 * started activity, and the back key reports a result before closing.
 */
package com.jaltelio.qdgamesdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDLoginSDK.ui.AlipayLoginClickListener;
import com.jaltelio.QDLoginSDK.ui.BackClickListener;
import com.jaltelio.QDLoginSDK.ui.BaiduLoginClickListener;
import com.jaltelio.QDLoginSDK.ui.LoginClickListener;
import com.jaltelio.QDLoginSDK.ui.OpenRegisterListener;
import com.jaltelio.QDLoginSDK.ui.QqLoginClickListener;
import com.jaltelio.QDLoginSDK.ui.WeiboLoginClickListener;
import com.jaltelio.QDLoginSDK.util.DebugLog;
import com.jaltelio.qdgamesdk.SdkCallbacks;
import com.jaltelio.qdgamesdk.SdkInitHelper;
import com.jaltelio.qdgamesdk.resource.ResourceUtil;

public class LoginActivity
  extends Activity
{
  /**
   * Shared by every instance; onCreate calls SdkInitHelper.init only while it is 0, so setting it
   * nonzero skips initialization for later instances.
   */
  public static int initFlag = 0;
  private boolean canLogin = true;
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK (-1) with a data Intent is forwarded. The activity closes only when a login
    // listener is registered; otherwise it stays open and the result is dropped.
    if ((data != null) && (resultCode == -1))
    {
      String result = data.getStringExtra("");
      if (SdkCallbacks.loginListener != null)
      {
        SdkCallbacks.loginListener.onLoginResult(result);
        finish();
      }
    }
  }
  
  @SuppressLint({""})
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // No title bar (feature 1), FLAG_FORCE_NOT_FULLSCREEN (2048) and SOFT_INPUT_ADJUST_PAN (32),
    // requested before setContentView as requestFeature requires.
    getWindow().requestFeature(1);
    getWindow().setFlags(2048, 2048);
    getWindow().setSoftInputMode(32);
    LinearLayout rootLayout = new LinearLayout(this);
    rootLayout.setOrientation(LinearLayout.VERTICAL);
    rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    rootLayout.setBackgroundColor(Color.parseColor(""));
    RelativeLayout titleBar = new RelativeLayout(this);
    // 47 dp in pixels (unit 1 is dip), e.g. 94 px at density 2.0; used as the height of the title
    // bar and of every form row.
    int rowHeight = (int)TypedValue.applyDimension(1, 47.0F, getResources().getDisplayMetrics());
    new LinearLayout.LayoutParams(-1, rowHeight).gravity = 17;
    titleBar.setLayoutParams(new LinearLayout.LayoutParams(-1, rowHeight));
    Button backButton = new Button(this);
    titleBar.addView(backButton);
    int backSize = (int)TypedValue.applyDimension(1, 22.0F, getResources().getDisplayMetrics());
    RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(backSize, backSize);
    backParams.setMargins(20, 0, 0, 0);
    backParams.addRule(15);
    backButton.setLayoutParams(backParams);
    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
    titleParams.addRule(13);
    TextView titleView = new TextView(this);
    titleView.setLayoutParams(titleParams);
    titleView.setText("");
    titleView.setTextSize(20.0F);
    titleView.setTextColor(-16777216);
    titleBar.addView(titleView);
    try
    {
      // setBackground is API 16 and up. A failed drawable load is logged and the title bar keeps
      // its default look rather than aborting onCreate. If the title bar's load throws, the back
      // button's background is not attempted.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
      {
        titleBar.setBackgroundDrawable(ResourceUtil.loadDrawable(this, "qidian_game_charege_titlebg.png"));
        backButton.setBackgroundDrawable(ResourceUtil.loadDrawable(this, "qd_charege_back_button.png"));
      }
      else
      {
        titleBar.setBackground(ResourceUtil.loadDrawable(this, "qidian_game_charege_titlebg.png"));
        backButton.setBackground(ResourceUtil.loadDrawable(this, "qd_charege_back_button.png"));
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      DebugLog.error("LoginActivity", e.getMessage());
    }
    backButton.setOnClickListener(new BackClickListener(this));
    rootLayout.addView(titleBar);
    // One LayoutParams shared by the account and password rows: full width, row height, centered,
    // 8 px margins on all sides.
    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, rowHeight);
    rowParams.gravity = 17;
    rowParams.setMargins(8, 8, 8, 8);
    LinearLayout accountRow = new LinearLayout(this);
    accountRow.setOrientation(LinearLayout.HORIZONTAL);
    accountRow.setGravity(Gravity.CENTER_VERTICAL);
    accountRow.setBackgroundColor(Color.parseColor(""));
    accountRow.setLayoutParams(rowParams);
    int labelWidth = (int)TypedValue.applyDimension(1, 78.0F, getResources().getDisplayMetrics());
    TextView accountLabel = new TextView(this);
    accountLabel.setText("");
    accountLabel.setWidth(labelWidth);
    accountLabel.setTextColor(-16777216);
    accountLabel.setPadding(16, 4, 16, 4);
    accountLabel.setTextSize(14.0F);
    accountRow.addView(accountLabel);
    // Weight 1 lets the input take the space left after the fixed-width label. This object is
    // shared by the account input, the password input and the hidden placeholder, so a change here
    // moves all three.
    LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(-1, rowHeight);
    inputParams.gravity = 17;
    inputParams.setMargins(8, 8, 8, 8);
    inputParams.weight = 1.0F;
    EditText accountInput = new EditText(this);
    accountInput.setInputType(1);
    accountInput.setHint("");
    accountInput.setLayoutParams(inputParams);
    accountInput.setDrawingCacheBackgroundColor(-7829368);
    accountRow.addView(accountInput);
    rootLayout.addView(accountRow);
    LinearLayout passwordRow = new LinearLayout(this);
    passwordRow.setOrientation(LinearLayout.HORIZONTAL);
    passwordRow.setGravity(Gravity.CENTER_VERTICAL);
    passwordRow.setBackgroundColor(Color.parseColor(""));
    passwordRow.setLayoutParams(rowParams);
    TextView passwordLabel = new TextView(this);
    passwordLabel.setText("");
    passwordLabel.setTextColor(-16777216);
    passwordLabel.setWidth(labelWidth);
    passwordLabel.setTextSize(14.0F);
    passwordLabel.setPadding(16, 4, 16, 4);
    passwordRow.addView(passwordLabel);
    EditText passwordInput = new EditText(this);
    passwordInput.setHint("");
    // 1 | 128 is TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD (129), and the transformation
    // method masks the characters as well.
    passwordInput.setInputType(1 | 128);
    passwordInput.setLayoutParams(inputParams);
    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
    // Hidden placeholder shown in place of the password field by the default login icon's handler
    TextView passwordHint = new TextView(this);
    passwordHint.setHint("");
    passwordHint.setLayoutParams(inputParams);
    passwordHint.setGravity(Gravity.CENTER);
    passwordHint.setVisibility(View.GONE);
    // The placeholder is added after the input and starts GONE, so it takes no room until its
    // visibility is changed.
    passwordRow.addView(passwordInput);
    passwordRow.addView(passwordHint);
    rootLayout.addView(passwordRow);
    LinearLayout buttonRow = new LinearLayout(this);
    buttonRow.setOrientation(LinearLayout.HORIZONTAL);
    buttonRow.setGravity(Gravity.CENTER_HORIZONTAL);
    buttonRow.setPadding(8, 8, 8, 8);
    // Width 0 with weight 1 splits the row evenly. In a 720 px row less 8 px padding on each side,
    // 704 px remain; minus 16 px side margins on each button (64 px) leaves 640, so each button is
    // 320 px wide. Register is added first and sits on the left.
    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, -2);
    buttonParams.weight = 1.0F;
    buttonParams.setMargins(16, 8, 16, 8);
    Button loginButton = new Button(this);
    loginButton.setText("");
    loginButton.setLayoutParams(buttonParams);
    Button registerButton = new Button(this);
    registerButton.setText("");
    registerButton.setLayoutParams(buttonParams);
    registerButton.setTextColor(-1);
    loginButton.setTextColor(-1);
    registerButton.setBackgroundColor(Color.parseColor(""));
    loginButton.setBackgroundColor(Color.parseColor(""));
    buttonRow.addView(registerButton);
    buttonRow.addView(loginButton);
    rootLayout.addView(buttonRow);
    // Each of the five icons gets width 0, weight 1 and a 32 dp height, so the icons share the row
    // width equally.
    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(0, (int)TypedValue.applyDimension(1, 32.0F, getResources().getDisplayMetrics()));
    iconParams.weight = 1.0F;
    iconParams.setMargins(8, 8, 8, 8);
    LinearLayout iconRow = new LinearLayout(this);
    ImageView defaultLoginIcon = new ImageView(this);
    defaultLoginIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    // Each icon's image load is guarded separately. On failure the error is logged and the icon is
    // still added and clickable, just without its image.
    try
    {
      defaultLoginIcon.setImageDrawable(ResourceUtil.loadDrawable(this, "loginIcon01.png"));
      defaultLoginIcon.setBackgroundColor(0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      DebugLog.error("LoginActivity", e.getMessage());
    }
    defaultLoginIcon.setLayoutParams(iconParams);
    iconRow.addView(defaultLoginIcon);
    ImageView weiboIcon = new ImageView(this);
    weiboIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    try
    {
      weiboIcon.setImageDrawable(ResourceUtil.loadDrawable(this, "loginIconWeibo.png"));
      weiboIcon.setBackgroundColor(0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      DebugLog.error("LoginActivity", e.getMessage());
    }
    weiboIcon.setLayoutParams(iconParams);
    iconRow.addView(weiboIcon);
    ImageView qqIcon = new ImageView(this);
    try
    {
      qqIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      qqIcon.setImageDrawable(ResourceUtil.loadDrawable(this, "loginIconQQ.png"));
      qqIcon.setBackgroundColor(0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      DebugLog.error("LoginActivity", e.getMessage());
    }
    qqIcon.setLayoutParams(iconParams);
    iconRow.addView(qqIcon);
    ImageView baiduIcon = new ImageView(this);
    try
    {
      baiduIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      baiduIcon.setImageDrawable(ResourceUtil.loadDrawable(this, "loginIconBaidu.png"));
      baiduIcon.setBackgroundColor(0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      DebugLog.error("LoginActivity", e.getMessage());
    }
    baiduIcon.setLayoutParams(iconParams);
    iconRow.addView(baiduIcon);
    ImageView alipayIcon = new ImageView(this);
    try
    {
      alipayIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      alipayIcon.setImageDrawable(ResourceUtil.loadDrawable(this, "loginIconAlipay.png"));
      alipayIcon.setBackgroundColor(0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      DebugLog.error("LoginActivity", e.getMessage());
    }
    alipayIcon.setLayoutParams(iconParams);
    iconRow.addView(alipayIcon);
    TextView otherLoginLabel = new TextView(this);
    otherLoginLabel.setText("使用其它方式登陆");
    // -7829368 is 0xFF888888, the same grey as Color.GRAY; the label is added before the icon row
    // so it appears above it.
    otherLoginLabel.setTextColor(-7829368);
    otherLoginLabel.setPadding(16, 16, 16, 16);
    rootLayout.addView(otherLoginLabel);
    rootLayout.addView(iconRow);
    setContentView(rootLayout);
    if (initFlag == 0) {
      SdkInitHelper.init(this);
    }
    loginButton.setOnClickListener(new LoginClickListener(this, accountInput, passwordInput));
    qqIcon.setOnClickListener(new QqLoginClickListener(this));
    weiboIcon.setOnClickListener(new WeiboLoginClickListener(this));
    baiduIcon.setOnClickListener(new BaiduLoginClickListener(this));
    alipayIcon.setOnClickListener(new AlipayLoginClickListener(this));
    // The default login icon's handler receives the account input plus all three password-row
    // views, the placeholder included.
    defaultLoginIcon.setOnClickListener(new DefaultLoginClickListener(this, accountInput, passwordLabel, passwordInput, passwordHint));
    registerButton.setOnClickListener(new OpenRegisterListener(this));
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Key code 4 is KEYCODE_BACK: the login listener, if set, is given a result string, the screen
    // closes, and the key is consumed. Any other key returns false without calling super, so the
    // Activity's own onKeyDown never runs for it.
    if (keyCode == 4)
    {
      if (SdkCallbacks.loginListener != null) {
        SdkCallbacks.loginListener.onLoginResult("");
      }
      finish();
      return true;
    }
    return false;
  }
}
