/*
 * Builds a registration screen in code, with no layout resource: a title bar holding a back button
 * and centered title, then an account row, a password row and a submit button stacked vertically.
 * The submit button's InputTouchListener gets both input fields, so it reads what the user typed
 * at click time. The back button gets a BackClickListener bound to this activity. Only the title
 * TextView is kept as a field; every other view lives just inside onCreate.
 */
package com.jaltelio.qdgamesdk.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDLoginSDK.util.DebugLog;
import com.jaltelio.qdgamesdk.resource.ResourceUtil;

public class RegisterActivity
  extends Activity
{
  private TextView titleView;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Feature 1 is Window.FEATURE_NO_TITLE and must be requested before setContentView. Flag 2048
    // is FLAG_FORCE_NOT_FULLSCREEN, and soft input mode 32 is SOFT_INPUT_ADJUST_PAN, so the window
    // pans instead of resizing when the keyboard opens.
    getWindow().requestFeature(1);
    getWindow().setFlags(2048, 2048);
    getWindow().setSoftInputMode(32);
    LinearLayout rootLayout = new LinearLayout(this);
    rootLayout.setOrientation(1);
    rootLayout.setBackgroundColor(Color.parseColor(""));
    RelativeLayout titleBar = new RelativeLayout(this);
    // Unit 1 is COMPLEX_UNIT_DIP, so 47 dp becomes pixels for the screen density, e.g. 94 px at
    // density 2.0; the same height is reused for the title bar and every form row.
    int rowHeight = (int)TypedValue.applyDimension(1, 47.0F, getResources().getDisplayMetrics());
    titleBar.setLayoutParams(new LinearLayout.LayoutParams(-1, rowHeight));
    Button backButton = new Button(this);
    titleBar.addView(backButton);
    int backSize = (int)TypedValue.applyDimension(1, 22.0F, getResources().getDisplayMetrics());
    RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(backSize, backSize);
    backParams.setMargins(20, 0, 0, 0);
    // Rule 15 centers the back button vertically; its 20 px left margin is raw pixels, not dp.
    backParams.addRule(15);
    backButton.setLayoutParams(backParams);
    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
    titleParams.addRule(13);
    this.titleView = new TextView(this);
    this.titleView.setLayoutParams(titleParams);
    this.titleView.setText("");
    this.titleView.setTextSize(20.0F);
    this.titleView.setTextColor(-16777216);
    titleBar.addView(this.titleView);
    try
    {
      // setBackground exists only from API 16, so older devices use setBackgroundDrawable. If a
      // drawable fails to load, the catch logs it and leaves default backgrounds, and the screen
      // is still built. When the title bar's load throws first, the back button's background is
      // never attempted.
      if (Build.VERSION.SDK_INT < 16)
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
      DebugLog.error("RegisterActivity", e.toString());
    }
    backButton.setOnClickListener(new BackClickListener(this));
    // This single LayoutParams object is shared by both rows, both inputs and the submit button,
    // so editing it changes all of them; gravity 17 is CENTER.
    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, rowHeight);
    rowParams.gravity = 17;
    rowParams.setMargins(8, 8, 8, 8);
    LinearLayout accountRow = new LinearLayout(this);
    accountRow.setOrientation(0);
    accountRow.setGravity(16);
    accountRow.setBackgroundColor(Color.parseColor(""));
    accountRow.setLayoutParams(rowParams);
    int labelWidth = (int)TypedValue.applyDimension(1, 78.0F, getResources().getDisplayMetrics());
    TextView accountLabel = new TextView(this);
    accountLabel.setText("");
    accountLabel.setWidth(labelWidth);
    accountLabel.setPadding(16, 4, 16, 4);
    accountLabel.setTextSize(14.0F);
    accountLabel.setTextColor(-16777216);
    accountRow.addView(accountLabel);
    EditText accountInput = new EditText(this);
    accountInput.setInputType(1);
    accountInput.setHint("");
    accountInput.setLayoutParams(rowParams);
    accountRow.addView(accountInput);
    LinearLayout passwordRow = new LinearLayout(this);
    passwordRow.setOrientation(0);
    passwordRow.setGravity(16);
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
    // 129 is TYPE_CLASS_TEXT plus TYPE_TEXT_VARIATION_PASSWORD; the transformation method below
    // also masks the shown characters.
    passwordInput.setInputType(129);
    passwordInput.setHint("");
    passwordInput.setLayoutParams(rowParams);
    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
    passwordRow.addView(passwordInput);
    Button submitButton = new Button(this);
    submitButton.setText("");
    submitButton.setBackgroundColor(Color.parseColor(""));
    submitButton.setTextColor(-1);
    submitButton.setLayoutParams(rowParams);
    rootLayout.addView(titleBar);
    rootLayout.addView(accountRow);
    rootLayout.addView(passwordRow);
    rootLayout.addView(submitButton);
    setContentView(rootLayout);
    submitButton.setOnClickListener(new InputTouchListener(this, accountInput, passwordInput));
  }
}
