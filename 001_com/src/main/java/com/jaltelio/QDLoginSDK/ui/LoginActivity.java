/*
 * Builds the login screen entirely in code: a title bar with a back button, account and password
 * rows, register and login buttons, and a row of image icons for other sign-in routes. The back
 * button, both buttons and all five icons are then wired to separate listener classes that receive
 * this activity and, where they need them, the input views. Images are read from the app's assets
 * through loadAssetDrawable, and a failed load only leaves that view without its picture. The
 * static loginType, set before launch, decides whether a background preload thread starts. When a
 * started screen returns OK with data, onActivityResult stores the returned token, clears
 * LoginResultHolder.result and closes this screen.
 */
package com.jaltelio.QDLoginSDK.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDLoginSDK.auth.TokenStore;
import com.jaltelio.QDLoginSDK.util.DebugLog;
import com.jaltelio.QDLoginSDK.ui.dialog.LoginDialogBuilder;

import java.io.IOException;
import java.io.InputStream;

public class LoginActivity extends Activity {

	/**
	 * Static, so a value set before the activity starts is seen by every instance; only 0 starts
	 * the background preload in onCreate, and the default 1 skips it.
	 */
	public static int loginType = 1;

	private TextView titleView;
	boolean configurationChanged = true;

	@SuppressLint("SetTextI18n")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to run before setContentView at the end of onCreate, or the window
		// throws; the flag keeps the status bar visible, and ADJUST_PAN shifts the window rather
		// than resizing it when the keyboard opens.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		LinearLayout ll1 = new LinearLayout(this);
		ll1.setOrientation(LinearLayout.VERTICAL);
		ll1.setGravity(Gravity.CENTER_HORIZONTAL);
		ll1.setBackgroundColor(Color.parseColor("#ffffff"));

		RelativeLayout rlTitle = new RelativeLayout(this);
		// 47 dp converted to pixels for this screen, e.g. 47 × 3 = 141 px at a density factor of
		// 3; the same height is reused for the input rows and fields below.
		int titleHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 47, getResources()
						.getDisplayMetrics()); // 标题栏高度
		LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, titleHeight);
		titleLP.gravity = Gravity.CENTER;
		rlTitle.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, titleHeight));
		Button backButton = new Button(this);
		rlTitle.addView(backButton);

		int btnBack = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 22, getResources()
						.getDisplayMetrics());
		RelativeLayout.LayoutParams rlBack = new RelativeLayout.LayoutParams(
				btnBack, btnBack);
		// The 20 here is raw pixels, not dp, so the left gap looks smaller on denser screens.
		rlBack.setMargins(20, 0, 0, 0);
		rlBack.addRule(RelativeLayout.CENTER_VERTICAL);
		backButton.setLayoutParams(rlBack);

		RelativeLayout.LayoutParams rlTitleView = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlTitleView.addRule(RelativeLayout.CENTER_IN_PARENT);

		titleView = new TextView(this);
		titleView.setLayoutParams(rlTitleView);

		titleView.setText("用户登录");
		titleView.setTextSize(20);
		titleView.setTextColor(Color.BLACK);

		rlTitle.addView(titleView);

		try {
			// setBackground exists only from API 16, so older devices use setBackgroundDrawable;
			// if the first asset fails to open, the exception also skips the back button's
			// background and both keep their default look.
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

		backButton.setOnClickListener(new BackClickListener(this));
		ll1.addView(rlTitle);
		// 账号输入框
		LinearLayout.LayoutParams lpMargin = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, titleHeight);
		lpMargin.gravity = Gravity.CENTER;
		lpMargin.setMargins(8, 8, 8, 8);

		LinearLayout llAccount = new LinearLayout(this);
		llAccount.setOrientation(LinearLayout.HORIZONTAL);
		llAccount.setGravity(Gravity.CENTER_VERTICAL);
		llAccount.setBackgroundColor(Color.parseColor("#d6d6d6"));
		// llAccount and llPwd share this one LayoutParams object, so changing lpMargin changes
		// both rows.
		llAccount.setLayoutParams(lpMargin);

		int accountTipWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 78, getResources()
						.getDisplayMetrics());
		TextView accountTip = new TextView(this);
		accountTip.setText("通行证:");
		accountTip.setWidth(accountTipWidth);
		accountTip.setTextColor(Color.BLACK);
		accountTip.setPadding(16, 4, 16, 4);
		accountTip.setTextSize(14);

		llAccount.addView(accountTip);

		// Weight 1 lets the field stretch beside the fixed 78 dp label; the password field and the
		// verification-code view reuse this same object.
		LinearLayout.LayoutParams lpEditText = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, titleHeight);
		lpEditText.gravity = Gravity.CENTER;
		lpEditText.setMargins(8, 8, 8, 8);
		lpEditText.weight = 1;

		final EditText accountNumInput = new EditText(this);
		accountNumInput.setInputType(InputType.TYPE_CLASS_TEXT);
		accountNumInput.setHint("示例通行证");
		accountNumInput.setLayoutParams(lpEditText);
		accountNumInput.setDrawingCacheBackgroundColor(Color.GRAY);

		llAccount.addView(accountNumInput);

		ll1.addView(llAccount);
		// 密码输入框
		LinearLayout llPwd = new LinearLayout(this);

		llPwd.setOrientation(LinearLayout.HORIZONTAL);
		llPwd.setGravity(Gravity.CENTER_VERTICAL);
		llPwd.setBackgroundColor(Color.parseColor("#d6d6d6"));
		llPwd.setLayoutParams(lpMargin);

		TextView pwdTip = new TextView(this);
		pwdTip.setText("密码:");
		pwdTip.setTextColor(Color.BLACK);
		pwdTip.setWidth(accountTipWidth);
		pwdTip.setTextSize(14);

		pwdTip.setPadding(16, 4, 16, 4);
		llPwd.addView(pwdTip);

		final EditText pwdNumInput = new EditText(this);
		pwdNumInput.setHint("请输入密码");
		// The password input type plus PasswordTransformationMethod keeps typed characters masked.
		pwdNumInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		pwdNumInput.setLayoutParams(lpEditText);
		pwdNumInput.setTransformationMethod(PasswordTransformationMethod
				.getInstance());

		TextView tvVerifyCode = new TextView(this);
		tvVerifyCode.setHint("点击获取验证码");
		tvVerifyCode.setLayoutParams(lpEditText);
		tvVerifyCode.setGravity(Gravity.CENTER);
		// Starts GONE, so it takes no room in the password row; the passport icon's listener below
		// is the only code here that holds a reference to it.
		tvVerifyCode.setVisibility(View.GONE);
		llPwd.addView(pwdNumInput);
		llPwd.addView(tvVerifyCode);

		ll1.addView(llPwd);

		// 登录、注册按钮

		LinearLayout llLoginButton = new LinearLayout(this);
		llLoginButton.setOrientation(LinearLayout.HORIZONTAL);
		llLoginButton.setGravity(Gravity.CENTER_HORIZONTAL);
		llLoginButton.setPadding(8, 8, 8, 8);

		// Width 0 with weight 1 gives each of the two buttons half of the row, less their 16-pixel
		// side margins.
		LinearLayout.LayoutParams lpLoginButton = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT);
		lpLoginButton.weight = 1; // 占一半
		lpLoginButton.setMargins(16, 8, 16, 8);

		android.widget.Button loginButton = new android.widget.Button(this);
		loginButton.setText("登录");
		loginButton.setLayoutParams(lpLoginButton);

		android.widget.Button registerButton = new android.widget.Button(this);
		registerButton.setText("注册");
		registerButton.setLayoutParams(lpLoginButton);

		registerButton.setTextColor(Color.WHITE);
		loginButton.setTextColor(Color.WHITE);

		registerButton.setBackgroundColor(Color.parseColor("#e94b01"));
		loginButton.setBackgroundColor(Color.parseColor("#53ccb9"));

		// Register is added first, so it sits on the left and login on the right.
		llLoginButton.addView(registerButton);
		llLoginButton.addView(loginButton);

		ll1.addView(llLoginButton);

		// 其他登录

		LinearLayout.LayoutParams lpLoginImg = new LinearLayout.LayoutParams(0,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						32, getResources().getDisplayMetrics()));
		// Each of the five icons gets weight 1 in a 32 dp tall row, so they split the width
		// equally; all of them share these params.
		lpLoginImg.weight = 1;
		lpLoginImg.setMargins(8, 8, 8, 8);

		LinearLayout llLoginButtons = new LinearLayout(this);
		ImageView qqImageView = new ImageView(this);
		ImageView weiboImageView = new ImageView(this);
		ImageView baiduImageView = new ImageView(this);
		ImageView alipayImageView = new ImageView(this);
		ImageView passportImageView = new ImageView(this);
		// 通行证登录
		try {
			// A missing or unreadable asset is caught per icon, so the icon is still added and
			// clickable, only without its picture.
			passportImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			passportImageView.setImageDrawable(loadAssetDrawable("loginIcon01.png"));
			passportImageView.setBackgroundColor(Color.TRANSPARENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		passportImageView.setLayoutParams(lpLoginImg);
		llLoginButtons.addView(passportImageView);
		// 微博

		try {
			weiboImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			weiboImageView.setImageDrawable(loadAssetDrawable("loginIconWeibo.png"));
			weiboImageView.setBackgroundColor(Color.TRANSPARENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		weiboImageView.setLayoutParams(lpLoginImg);
		llLoginButtons.addView(weiboImageView);
		// QQ

		try {
			qqImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			qqImageView.setImageDrawable(loadAssetDrawable("loginIconQQ.png"));
			qqImageView.setBackgroundColor(Color.TRANSPARENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		qqImageView.setLayoutParams(lpLoginImg);
		llLoginButtons.addView(qqImageView);
		// 百度

		try {
			baiduImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			baiduImageView.setImageDrawable(loadAssetDrawable("loginIconBaidu.png"));
			baiduImageView.setBackgroundColor(Color.TRANSPARENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		baiduImageView.setLayoutParams(lpLoginImg);
		llLoginButtons.addView(baiduImageView);

		// 支付宝
		try {
			alipayImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			alipayImageView.setImageDrawable(loadAssetDrawable("loginIconAlipay.png"));
			alipayImageView.setBackgroundColor(Color.TRANSPARENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		alipayImageView.setLayoutParams(lpLoginImg);
		llLoginButtons.addView(alipayImageView);

		TextView tvOtherLogin = new TextView(this);
		tvOtherLogin.setText("使用其它方式登陆");
		tvOtherLogin.setTextColor(Color.GRAY);
		tvOtherLogin.setPadding(16, 16, 16, 16);
		// The caption is added before the icon row so it appears above the icons.
		ll1.addView(tvOtherLogin);
		ll1.addView(llLoginButtons);

		setContentView(ll1);

		// Only loginType 0 starts the preload thread, once per onCreate.
		if (loginType == 0) {
			LoginActivity.preloadInBackground(this);
		}

		// The listener gets the two EditText objects rather than their text, so it reads whatever
		// is typed at the moment of the click.
		loginButton.setOnClickListener(new LoginClickListener(this, accountNumInput, pwdNumInput));

		OnClickListener qqClick = new QqLoginClickListener(this);
		qqImageView.setOnClickListener(qqClick);

		OnClickListener wbClick = new WeiboLoginClickListener(this);
		weiboImageView.setOnClickListener(wbClick);

		OnClickListener bdClick = new BaiduLoginClickListener(this);
		baiduImageView.setOnClickListener(bdClick);

		OnClickListener aliClick = new AlipayLoginClickListener(this);
		alipayImageView.setOnClickListener(aliClick);

		// 通行证登录
		OnClickListener passportClick = new DefaultLoginClickListener(this, accountNumInput, pwdNumInput,tvVerifyCode);
		// The passport icon's listener also gets tvVerifyCode, the hidden view in the password
		// row.
		passportImageView.setOnClickListener(passportClick);


		OnClickListener registerButtonClick = new OpenRegisterListener(this);
		registerButton.setOnClickListener(registerButtonClick);


	}

	/**
	 * Builds a LoginDialogBuilder for the given platform, with a DialogCallback bound to this
	 * activity, and shows it at once.
	 */
	private void showLoginPanel(int platform) {
		LoginDialogBuilder adBuilder = LoginDialogBuilder.create(this, new DialogCallback(this), platform);
		adBuilder.show();
	}

	/**
	 * Fire-and-forget: a new thread runs PreloadTask with the given context, nothing waits for it
	 * or keeps a handle to it, and each call starts another thread.
	 */
	private static void preloadInBackground(final Context ctx) {
		new Thread(new PreloadTask(ctx)).start();
	}

	
	/**
	 * Opens the named asset and decodes it with a TypedValue whose density is one tenth of the
	 * screen width in pixels, e.g. 108 on a 1080-pixel-wide screen; the decoder treats the image
	 * as made for that density and scales it to the display density, so at 480 dpi it is drawn
	 * about 4.4 times larger. Throws IOException when the asset can't be opened, and every caller
	 * in onCreate catches it.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns early when the result was not OK or carried no Intent, so cancelling the started
		// screen leaves this one open with no token stored.
		if (data == null || resultCode != RESULT_OK) return;
		String cmfuToken = data.getStringExtra("cmfuToken");
		// The token is saved as read, so an Intent without the extra stores null.
		TokenStore.saveToken(cmfuToken);

		// Only "null" or a masked placeholder is logged, never the token itself.
		DebugLog.debug("登录结果", cmfuToken == null ? "null" : "***");

		// The shared result holder is cleared before this screen closes.
		LoginResultHolder.result = null;
		this.finish();
	}
}
