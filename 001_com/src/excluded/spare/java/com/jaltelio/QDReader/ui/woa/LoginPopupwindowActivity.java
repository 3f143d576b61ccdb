/*
 * Runs a login screen in a popup-style activity. It builds the form, switches between login and
 * registration layouts, and starts either an SDK-driven login or a user/password login, each
 * reporting to a callback object held in a field. Both login paths stamp the start time and pass a
 * positional key/value parameter list to a static SDK entry point before running their own checks.
 * Extra verification steps are ad-hoc table layouts inside ConfirmDialog instances whose buttons
 * delegate to listener classes given this activity. A browser login returns through
 * onActivityResult to handleLoginResult, which stores tokens, broadcasts completion and posts a
 * result message to loginResultHandler.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.common.AppConfig;
import com.jaltelio.QDReader.common.CookieHelper;
import com.jaltelio.QDReader.common.DensityUtil;
import com.jaltelio.QDReader.common.Logger;
import com.jaltelio.QDReader.core.BookQuery;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.core.network.HttpHelper;
import com.jaltelio.QDReader.model.ImageInfo;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.tool.PaymentInfoStore;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BrowserActivity;
import com.jaltelio.QDReader.ui.helper.BookDataWriter;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;
import com.jaltelio.QDReader.ui.widget.LoginAutoCompleteTextView;
import com.quararex.$OOOOOOOOOOOOOOOO.$$00;
import com.quararex.$OOOOOOOOOOOOOOOO.$$000000000;
import com.quararex.$OOOOOOOOOOOOOOOO.$$0000000000000000;
import com.quararex.$OOOOOOOOOOOOOOOO.$$0000000000000000000000;
import com.quararex.$OOOOOOOOOOOOOOOO.$$OOOOOOOOOOOOO;
import com.quararex.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOOOO;

/**
 * The app field, trackCmfu and dpToPx used below are not declared here and come from BaseActivity
 * or its supertypes.
 */
public class LoginPopupwindowActivity extends BaseActivity {
	/**
	 * Both login paths show a message on this dialog; cancelLoading hides it.
	 */
	private LoadingDialog loadingHelper;
	private EditText captchaEdit;
	String userNameText;
	private String loginPlatformCode;
	View backButton;
	/**
	 * uiEnabled and lastLoginTime are written by the two login methods: the SDK path clears
	 * uiEnabled, the password path sets it, and both store the current wall-clock time in
	 * milliseconds.
	 */
	boolean uiEnabled = true;
	long lastLoginTime = 0L;

	/**
	 * isLoginMode and isRegistering are flipped together by showRegisterForm and the back key,
	 * while refreshLoginForm chooses its layout from isLoginMode alone.
	 */
	boolean isLoginMode = false;
	boolean isRegistering = false;
	boolean loginInProgress = false;
	LinearLayout agreeTxtLayout;
	CheckBox agreeCheckBox;

	RelativeLayout registerWelcomeLayout;
	ImageView sinaLoginIcon;
	ImageView qqLoginIcon;
	ImageView alipayLoginIcon;
	ImageView baiduLoginIcon;
	
	LinearLayout otherLoginLayout;
	LinearLayout unionLoginLayout;
	
	TextView registerButton;
	TextView registerText;
	TextView otherLoginText;
	
	private String captchaType = "10";
	
	private String mobileLoginType = "4";
	
	Thread loginThread;
	TextView loginTitleText;
	TextView showPasswordText;
	TextView forgetPwdText;
	WebView captchaWebView;
	LoginAutoCompleteTextView nicknameEdit;
	EditText passwordEdit;
	EmailSuggestAdapter emailAdapter;
	/**
	 * handleLoginResult declares a local of the same name, so that method does not assign this
	 * field.
	 */
	ImageInfo imageInfo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content, so
		// these calls must stay ahead of it.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.login_layout);

		loadingHelper = new LoadingDialog(this, (byte) 0);

		backButton = findViewById(R.id.loginBack);
		loginTitleText = (TextView) findViewById(R.id.login_title_txt);
		nicknameEdit = (LoginAutoCompleteTextView) findViewById(R.id.nickname_edittext);
		passwordEdit = (EditText) findViewById(R.id.password_edittext);
		showPasswordText = (TextView) findViewById(R.id.show_password);
		forgetPwdText = (TextView) findViewById(R.id.forget_pwd_txt);
		
		agreeTxtLayout = (LinearLayout) findViewById(R.id.agree_txt_layout);
		agreeCheckBox = (CheckBox) findViewById(R.id.agree_checkbox);
		
		sinaLoginIcon = (ImageView) findViewById(R.id.sina_login_layout);
		qqLoginIcon = (ImageView) findViewById(R.id.qq_login_layout);
		alipayLoginIcon = (ImageView) findViewById(R.id.alipay_login_layout);
		baiduLoginIcon = (ImageView) findViewById(R.id.baidu_login_layout);
		
		otherLoginLayout =  (LinearLayout) findViewById(R.id.other_login_layout);
		unionLoginLayout =  (LinearLayout) findViewById(R.id.union_login_layout);
		
		registerButton = (TextView) findViewById(R.id.login_register_btn);
		registerWelcomeLayout = (RelativeLayout) findViewById(R.id.login_register_welcome_layout);
		registerText = (TextView) findViewById(R.id.register_txt);
		otherLoginText = (TextView) findViewById(R.id.other_login_txt);
		
		// The agreement box starts checked on every launch of the screen.
		agreeCheckBox.setChecked(true);
		
		// refreshLoginForm clears both text fields, so anything placed in them before this call
		// would be lost.
		isLoginMode = true;
		refreshLoginForm();
		
		emailAdapter = new EmailSuggestAdapter(this,this,getResources().getStringArray(R.array.email));
		nicknameEdit.setAdapter(emailAdapter);
		// The height is passed as raw pixels, while the width goes through dpToPx and so scales
		// with screen density.
		nicknameEdit.setDropDownHeight(200);
		nicknameEdit.setDropDownWidth(dpToPx(220.0F));
		nicknameEdit.setOnEditorActionListener(new LoginEditorActionListener(this));
		nicknameEdit.setOnFocusChangeListener(new HintFocusListener(this));
		
		// The stored user name is filled in after refreshLoginForm, because that method empties
		// the field.
		nicknameEdit.setText(PaymentInfoStore.getInstance().getUserCredentials().userName);
		
		passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
		passwordEdit.setOnFocusChangeListener(new HintColorFocusListener(this));
		

		trackCmfu("", "", "", "LoginPopup", "", app.trackId);
		
		String channelId = app.channel;
		// The channel is compared case-insensitively with one literal; a match passes the bare
		// prefix, and any other channel is appended, so a channel of "abc" gives "am_abc".
		if (channelId.equalsIgnoreCase("qidian"))
			com.quararex.$OOOOOOOOOOOOOOOO.$$OOOOOOOOO.$OOOOOOOOOOOOO("am_");
		else
			com.quararex.$OOOOOOOOOOOOOOOO.$$OOOOOOOOO.$OOOOOOOOOOOOO("am_"+channelId);
		com.quararex.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2.$OOOOOOOOOOOOOOOO(this);
		// One listener instance serves every clickable view. Its field initializer runs at
		// construction, so it is already non-null here even though it is declared further down.
		backButton.setOnClickListener(clickListener);
		registerWelcomeLayout.setOnClickListener(clickListener);
		forgetPwdText.setOnClickListener(clickListener);
		registerButton.setOnClickListener(clickListener);
		registerText.setOnClickListener(clickListener);
		showPasswordText.setOnClickListener(clickListener);
		agreeTxtLayout.setOnClickListener(clickListener);
		
		sinaLoginIcon.setOnClickListener(clickListener);
		qqLoginIcon.setOnClickListener(clickListener);
		alipayLoginIcon.setOnClickListener(clickListener);
		baiduLoginIcon.setOnClickListener(clickListener);

		// The platform code depends only on whether the build is domestic and is not changed
		// anywhere else in this class.
		if(app.isDomesticBuild()){
			loginPlatformCode = "42";
		}else{
			loginPlatformCode = "30";
		}
		// The boolean extra "regist" set to true opens the registration form directly; a missing
		// extra defaults to false.
		if (getIntent().getBooleanExtra("regist", false)) {
			showRegisterForm();
		}
	}

	/**
	 * Sets the registration flags and hides the login-only views. Unlike refreshLoginForm's
	 * register branch, it also updates isRegistering, which the back key checks.
	 */
	private void showRegisterForm() {
		isRegistering = true;
		isLoginMode = false;
		
		nicknameEdit.setText("");
		passwordEdit.setText("");
		
		forgetPwdText.setVisibility(View.GONE);
		registerButton.setText(getResourceString(R.string.tijiao));
		registerText.setVisibility(View.GONE);
		loginTitleText.setText(getResourceString(R.string.zhuce));
		otherLoginLayout.setVisibility(View.GONE);
		otherLoginText.setVisibility(View.GONE);
	}

	/**
	 * Rebuilds the form for whichever mode isLoginMode selects. Both branches clear the name and
	 * password fields first, so any text typed is discarded on every switch.
	 */
	private void refreshLoginForm() {
		if (isLoginMode) {
			
			nicknameEdit.setText("");
			passwordEdit.setText("");
			
			forgetPwdText.setVisibility(View.VISIBLE);
			registerButton.setText(getResourceString(R.string.denglu));
			loginTitleText.setText(getResourceString(R.string.denglu));

			registerText.setVisibility(View.VISIBLE);
			otherLoginLayout.setVisibility(View.VISIBLE);
			otherLoginText.setVisibility(View.VISIBLE);
			
			AppConfig configer = new AppConfig(this);
			// The union-login row is shown only when the config value "UnionLogin" equals "1",
			// ignoring case; a missing or different value hides it.
			boolean needUnionLogin = "1".equalsIgnoreCase(configer.getString("UnionLogin")) ? true : false;
			
			if(needUnionLogin){
				unionLoginLayout.setVisibility(View.VISIBLE);
			}else{
				unionLoginLayout.setVisibility(View.GONE);
			}
		} else {
			// This branch matches showRegisterForm's view changes but leaves isRegistering
			// untouched.
			nicknameEdit.setText("");
			passwordEdit.setText("");
			
			forgetPwdText.setVisibility(View.GONE);
			registerButton.setText(getResourceString(R.string.tijiao));
			loginTitleText.setText(getResourceString(R.string.zhuce));

			registerText.setVisibility(View.GONE);
			otherLoginLayout.setVisibility(View.GONE);
			otherLoginText.setVisibility(View.GONE);
		}

	}

	/**
	 * Built at construction, before onCreate attaches it to the views.
	 */
	private View.OnClickListener clickListener = new LoginClickListener(this);

	/**
	 * Starts the SDK login. The loading message appears first; with no network, a security alert
	 * is shown instead of calling the SDK.
	 */
	void startSdkLogin() {
		if (loadingHelper != null) {
			loadingHelper.showMessage(getResourceString(R.string.dengluzhong_shaohou));
		}

		// lastLoginTime and uiEnabled change only when a network is available.
		if (HttpHelper.isNetworkAvailable(LoginPopupwindowActivity.this)) {
			lastLoginTime = System.currentTimeMillis();
			uiEnabled = false;

			// sdkLoginCallback is a field initializer, so by the time this method runs it already
			// holds the LoginCallback created at construction.
			com.quararex.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$$OOOOOOOOOOOO_2 callback = sdkLoginCallback;

			// The key array and the value array are matched by position, so an entry added to or
			// moved in one must be added to or moved in the other at the same index.
			$$OOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO($$OOOOOOOOOOOOO.$$OOOOOOOOOOO,
					$$OOOOOOOOOOOOO.$OOOOOOOOOOOOOO, true, 
					new String[] {
						"callBack",
						"needUI",
						"tryMobileLoginTimes",
						"tryCustomMobileLogin",
						"showCountryList",
						"ctx",
						"attributes" }, 
					new Object[] { 
						callback,
						true,
						1,
						true,
						true,
						this,
						null
					});

			if (callback != null) {
				// The reporter wraps the same callback, so each outcome below reaches it.
				com.quararex.$OOOOOOOOOOOOOOOO.$000000 reporter = new com.quararex.$OOOOOOOOOOOOOOOO.$000000(callback);

				// Exactly one of three outcomes happens. If the first static check fails, a fixed
				// negative code and its message are reported. If the second check passes, one of
				// two other codes is chosen by a further test. Otherwise the work moves to a new
				// background thread.
				if (!$$0000000000000000.$OOOOOOOOOOOOO()) {
					reporter.$OOOOOOOOOOOOOOOO(-10801099, com.quararex.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2.$OOOOOOOOOOOOOOOO(-10801099), null, null);
				} else if ($$00.$$OOOOOOOOOOOO(com.quararex.$OOOOOOOOOOOOOOOO.$$OOOOOOOOOOOOOOOOOOOO_2.$OOOOOOOOOOOOOOOO(this))) {
					if (com.quararex.$OOOOOOOOOOOOOOOO.$$OOOOOOOOOOOOOOOOOOOO_2.$OOOOOOOOOOOOO(this)) {
						reporter.$OOOOOOOOOOOOOOOO(-10801309, com.quararex.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2.$OOOOOOOOOOOOOOOO(-10801309), null, null);
					} else {
						reporter.$OOOOOOOOOOOOOOOO(-10801303, com.quararex.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2.$OOOOOOOOOOOOOOOO(-10801303), null, null);
					}
				} else {
					$$0000000000000000.$OOOOOOOOOOOOOOOO();
					// The static field is reset by the call just above and then set to 15 before
					// the thread starts, so the thread sees 15.
					$$0000000000000000.$OOOOOOOOOOOOOOOO = 15;
					new Thread(new $$0000000000000000000000(this,reporter)).start();
				}
			}
		} else {
			// Reached only when no network is available; the message comes from a string resource.
			showSecurityAlert(getResourceString(R.string.lianwangshibai_jianchawangluo));
		}
	}

	/**
	 * Starts the user/password login. email is sent under the "userId" key, and "needUI" is false,
	 * unlike the SDK path.
	 */
	void startPasswordLogin(String email, String password) {
		if (loadingHelper != null) {
			loadingHelper.showMessage(getResourceString(R.string.dengluzhong));
		}
		if (HttpHelper.isNetworkAvailable(LoginPopupwindowActivity.this)) {
			lastLoginTime = System.currentTimeMillis();
			// This path leaves the UI enabled, while startSdkLogin disables it.
			uiEnabled = true;

			com.quararex.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$000000000000000000000_2 callback = passwordLoginCallback;

			// As in startSdkLogin, names and values pair by array index, so both arrays must
			// change together.
			$$OOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO($$OOOOOOOOOOOOO.$OOOOOOOOOOO,
					$$OOOOOOOOOOOOO.$OOOOOOOOOOOOOO, false, 
					new String[] {
						"callBack",
						"ctx",
						"attributes",
						"userId",
						"password",
						"autologin",
						"needUI"
					}, 
					new Object[] {
						callback,
						this,
						null,
						email,
						password,
						true,
						false
					});

			if (callback != null) {
				// The wrapper takes the callback, so both the failure code and the task's results
				// reach passwordLoginCallback.
				com.quararex.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$000000000000000000000_2 wrapper = new com.quararex.$OOOOOOOOOOOOOOOO.$$OOOOOOOOOOOO_2(callback);

				// When the static check fails, only the fixed error code is reported and no login
				// task is created.
				if (!$$0000000000000000.$OOOOOOOOOOOOO()) {
					wrapper.$OOOOOOOOOOOOOOOO(-10801099, com.quararex.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2.$OOOOOOOOOOOOOOOO(-10801099), null);
				} else {
					$$0000000000000000.$OOOOOOOOOOOOOOOO();
					// The static field is set to 50 here, where the SDK path uses 15.
					$$0000000000000000.$OOOOOOOOOOOOOOOO = 50;
					$$000000000.$$000000000000000(this);
					// The task receives the credentials inside a new object along with this
					// activity, and both boolean flags are false; execute is passed an empty
					// argument array.
					new com.quararex.$OOOOOOOOOOOOOOOO.$$OOOOOOOOOOOOOOOOOOO(this,wrapper,false,false,new $OOOOOOOOOOOOOOOOOO(email,password,this,null)).execute(new String[0]);
				}
			}

			// The log line is written whenever the network is available, whether or not a task was
			// started.
			Logger.log("正在登录中.....");

		} else {
			showSecurityAlert(getResourceString(R.string.lianwangshibai_jianchawangluo));
		}
	}
	
	/**
	 * Builds a two-row table, a label and a phone field, and shows it in a confirm dialog.
	 * PhoneInputDialogListener receives the whole layout rather than the field.
	 */
	public final void showForgetPasswordDialog(){
		TableLayout longinTableLayout = new TableLayout(this);
		longinTableLayout.setStretchAllColumns(true);
		longinTableLayout.setPadding(10, 0, 10, 0);
		
		TableRow tableRow = new TableRow(this);
		tableRow.setGravity(Gravity.CENTER_HORIZONTAL);
		
		TextView tvPhone = new TextView(this);
		tvPhone.setText(this.getResourceString(R.string.forget_pwd_input_phone_edit_hint));
		
		tableRow.addView(tvPhone);
		longinTableLayout.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		
		tableRow = new TableRow(this);
		tableRow.setGravity(Gravity.CENTER_HORIZONTAL);
		
		final EditText etPhone = new EditText(this);
		// The key listener gets both the field and its layout.
		etPhone.setOnKeyListener(new EnterKeyListener(this,etPhone,longinTableLayout));
		
		etPhone.setId(101);
		// Input is capped at 22 characters.
		etPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(22) });
		
		tableRow.addView(etPhone);
		longinTableLayout.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		// A dialog attached to a finishing activity's window can fail to show, so the dialog is
		// skipped then, and the built layout is dropped.
		if (!this.isFinishing()) {
			ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.setTitle(this.getResourceString(R.string.forget_pwd_input_phone_edit_hint));
			confirmDialog.setContentView(longinTableLayout);
			PhoneInputDialogListener actionListener = new PhoneInputDialogListener(this,longinTableLayout);
			confirmDialog.setPositiveButton(this.getResourceString(R.string.queding), actionListener);
			confirmDialog.setNegativeButton(this.getResourceString(R.string.quxiao), null);
			confirmDialog.create();
			confirmDialog.show();
		}
		
	}
	
	
	/**
	 * Builds the same two-row layout as the phone dialog for an SMS code. The challenge code is
	 * not displayed and is only passed to SmsCodeConfirmListener with the field.
	 */
	public final void showSmsCodeDialog( final String challengeCode){
		TableLayout longinTableLayout = new TableLayout(this);
		longinTableLayout.setStretchAllColumns(true);
		longinTableLayout.setPadding(10, 0, 10, 0);
		
		TableRow tableRow = new TableRow(this);
		tableRow.setGravity(Gravity.CENTER_HORIZONTAL);
		
		TextView tvSmsCode = new TextView(this);
		tvSmsCode.setText(this.getResourceString(R.string.shuru_duanxin_yanzhengma));
		
		tableRow.addView(tvSmsCode);
		longinTableLayout.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		
		tableRow = new TableRow(this);
		tableRow.setGravity(Gravity.CENTER_HORIZONTAL);
		
		final EditText etSmsCode = new EditText(this);
		etSmsCode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(22) });
		etSmsCode.setOnKeyListener(new SmsKeyListener(this,etSmsCode,longinTableLayout));
		etSmsCode.setId(111);
		
		tableRow.addView(etSmsCode);
		longinTableLayout.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		if (!this.isFinishing()) {
			ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.setTitle(this.getResourceString(R.string.qing_shuru_yanzhengma));
			confirmDialog.setContentView(longinTableLayout);
			SmsCodeConfirmListener confirmListener = new SmsCodeConfirmListener(this,etSmsCode,challengeCode);
			confirmDialog.setPositiveButton(this.getResourceString(R.string.queding), confirmListener);
			confirmDialog.setNegativeButton(this.getResourceString(R.string.quxiao), null);
			confirmDialog.create();
			confirmDialog.show();
		}
	}
	
	/**
	 * Nothing is shown when both challenge and micibao are empty. A non-empty challenge selects a
	 * single free-text field; otherwise micibao drives a grid with one column per character.
	 */
	public final void showDynamicPasswordDialog(final String challenge,final String micibao) {

		if (StringUtils.isEmpty(micibao) && StringUtils.isEmpty(challenge)) return;

		TableLayout longinTableLayout = new TableLayout(this);
		longinTableLayout.setStretchAllColumns(true);
		longinTableLayout.setPadding(10, 0, 10, 0);

		// This grid branch runs only when challenge is empty.
		if (!StringUtils.isNotEmpty(challenge)) {

			TableLayout miciTable = new TableLayout(this);
			miciTable.setStretchAllColumns(true);
			miciTable.setShrinkAllColumns(true);
			TableRow tableRow = null;

				if (StringUtils.isEmpty(micibao))
					return;

				// Row 0 labels each character and row 1 holds a one-digit field below it. For
				// micibao "AB3", that gives three columns with input ids 10, 11 and 12.
				for (int h = 0; h < 2; h++) {
					tableRow = new TableRow(this);
					tableRow.setGravity(Gravity.CENTER_HORIZONTAL);

					char[] tempChar = micibao.toCharArray();

					for (int k = 0; k < tempChar.length; k++) {

						if (h == 0) {
							TextView mibaoTv = new TextView(this);
							mibaoTv.setText(String.valueOf(tempChar[k]));
							mibaoTv.setGravity(Gravity.CENTER_HORIZONTAL);
							tableRow.addView(mibaoTv);

						} else {
							EditText micibaoText = new EditText(this);
							// The ids begin at 10 and follow the character index, so the Nth input
							// can be found from its position.
							micibaoText.setId(k + 10);
							micibaoText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
							micibaoText.setKeyListener(new DigitsKeyListener());
							micibaoText.setGravity(Gravity.CENTER_HORIZONTAL);
							tableRow.addView(micibaoText);
						}
					}

					miciTable.addView(tableRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				
				longinTableLayout.addView(miciTable);
				
				TextView tiaoZhanTextView = new TextView(this);
				tiaoZhanTextView.setText(this.getResourceString(R.string.shuru_mici_renzheng));
				longinTableLayout.addView(tiaoZhanTextView);
		} else {
			// The challenge text is appended to the label resource string, and the single
			// digit-only field below gets id 10, the same id as the first grid cell in the other
			// branch.
			TextView tiaoZhanTextView = new TextView(this);
			tiaoZhanTextView.setText(this.getResourceString(R.string.shuru_tiaozhanma) + challenge);
			longinTableLayout.addView(tiaoZhanTextView);

			TextView loginInputTextView = new TextView(this);
			loginInputTextView.setText(this.getResourceString(R.string.shuru_dongtai_mima));
			longinTableLayout.addView(loginInputTextView);
			
			final EditText micibaoText = new EditText(this);
			micibaoText.setKeyListener(new DigitsKeyListener());
			micibaoText.setId(10);
			// The digits listener restricts the characters typed, and the filter caps the length
			// at 22.
			micibaoText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(22) });
			longinTableLayout.addView(micibaoText);
		}

		if (!this.isFinishing()) {
			ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.setTitle(this.getResourceString(R.string.dongtai_mibao));
			confirmDialog.setContentView(longinTableLayout);
			// The listener receives challenge, micibao and the layout, so it can tell which branch
			// built the dialog; cancel goes to DynamicCancelListener.
			InputConfirmListener nInputInConfirmListener = new InputConfirmListener(this,challenge,longinTableLayout,micibao);
			confirmDialog.setPositiveButton(this.getResourceString(R.string.queding), nInputInConfirmListener);
			confirmDialog.setNegativeButton(this.getResourceString(R.string.quxiao), new DynamicCancelListener(this));
			confirmDialog.create();
			confirmDialog.show();
		}
	}
	

	/**
	 * Shows a captcha dialog with a text field beside a WebView that loads dataUrl, plus a hint
	 * line below them.
	 */
	void showCaptchaDialog(String dataUrl){
		DisplayMetrics dm = new DisplayMetrics();      
		dm = getResources().getDisplayMetrics();

		float density  = dm.density;     
		int densityDpi = dm.densityDpi;    
		int screenWidth  = dm.widthPixels; 
		int screenHeight = dm.heightPixels;
		
		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setPadding(10, 0, 10, 0);
		LinearLayout layoutH = new LinearLayout(this);
		layoutH.setOrientation(LinearLayout.HORIZONTAL);
		layoutH.setGravity(Gravity.CENTER_VERTICAL);
		// The hint is placed with a BELOW rule that refers to id 3, so this id and the rule must
		// stay in step.
		layoutH.setId(3);
		
		// Unlike the other dialogs' inputs, this field is stored in an instance field, not a
		// local.
		captchaEdit = new EditText(this);
		captchaEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(22) });
		// Each of the two widgets gets 40% of the screen width in pixels; on a 1080-pixel-wide
		// screen that is 432 pixels each.
		LinearLayout.LayoutParams paramsTxt = new LinearLayout.LayoutParams((int) (screenWidth * 0.4),LinearLayout.LayoutParams.FILL_PARENT);
		captchaEdit.setLayoutParams(paramsTxt);
		captchaEdit.setId(1);
		captchaEdit.setFocusable(true);
		captchaEdit.setFocusableInTouchMode(true);
		captchaEdit.requestFocus();
		
		captchaWebView = new WebView(this);
		captchaWebView.loadUrl(dataUrl);
		// The touch listener is given the same URL that was just loaded.
		captchaWebView.setOnTouchListener(new UrlTouchListener(this,dataUrl));
		LinearLayout.LayoutParams paramsWv = new LinearLayout.LayoutParams((int) (screenWidth * 0.4),LinearLayout.LayoutParams.WRAP_CONTENT);
		captchaWebView.setId(2);
		paramsWv.setMargins(DensityUtil.dpToPx(this, 15.0F), 0, 0, 0);
		captchaWebView.setLayoutParams(paramsWv);
		
		TextView hintTv = new TextView(this);
		hintTv.setText("点击图片刷新");
		RelativeLayout.LayoutParams paramsTv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsTv.addRule(RelativeLayout.BELOW,3);
		paramsTv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramsTv.setMargins(0, 10, DensityUtil.dpToPx(this, 10.0F), 0);
		hintTv.setLayoutParams(paramsTv);
		
		layoutH.addView(captchaEdit);
		layoutH.addView(captchaWebView);
		relativeLayout.addView(layoutH);
		relativeLayout.addView(hintTv);

		if (!this.isFinishing()) {
			ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.setTitle(this.getResourceString(R.string.yan_zheng_ma));
			confirmDialog.setContentView(relativeLayout);
			// The positive button goes to RetryLoginClickListener and the negative one to
			// CancelDialogListener.
			RetryLoginClickListener actionPositiveListener = new RetryLoginClickListener(this);
			confirmDialog.setPositiveButton(this.getResourceString(R.string.queding), actionPositiveListener);
			confirmDialog.setNegativeButton(this.getResourceString(R.string.quxiao), new CancelDialogListener(this));
			confirmDialog.create();
			confirmDialog.show();
		}
	}
	
	/**
	 * Builds a security-card dialog. A null mibaoCard shows nothing, and an empty array gives two
	 * empty rows.
	 */
	public final void showSecurityCardDialog(final String[] mibaoCard,final String[] allBao) {
		if (null == mibaoCard)
			return;

		String key = "";
		for (int i = 0; i < mibaoCard.length; i++) {
			key = key + "," + mibaoCard[i];
		}

		TableLayout longinTableLayout = new TableLayout(this);
		longinTableLayout.setStretchAllColumns(true);
		longinTableLayout.setPadding(10, 0, 10, 0);
		TableRow tableRow = null;
		for (int h = 0; h < 2; h++) {
			tableRow = new TableRow(this);
			tableRow.setGravity(Gravity.CENTER_HORIZONTAL);

			// Row 0 shows each card label and row 1 holds a digit field with id k + 10. Fields are
			// prefilled from allBao by index when an entry exists and is non-empty, so mibaoCard
			// {"A1","C3"} with allBao {"45"} fills only the first field.
			for (int k = 0; k < mibaoCard.length; k++) {
				if (h == 0) {

					TextView mibaoTv = new TextView(this);
					mibaoTv.setText(mibaoCard[k]);
					mibaoTv.setGravity(Gravity.CENTER_HORIZONTAL);
					tableRow.addView(mibaoTv);

				} else {
					EditText micibaoText = new EditText(this);
					micibaoText.setId(k + 10);
					if (null != allBao && allBao.length > k && StringUtils.isNotEmpty(allBao[k])) {
						micibaoText.getText().append(allBao[k]);
					}
					// Each cell accepts at most two characters, applied after any prefilled text
					// has been appended.
					micibaoText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
					micibaoText.setKeyListener(new DigitsKeyListener());
					micibaoText.setGravity(Gravity.CENTER_HORIZONTAL);

					tableRow.addView(micibaoText);
				}
			}

			longinTableLayout.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		}

		if (!this.isFinishing()) {

			ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.setTitle(this.getResourceString(R.string.shuru_anquanka_weizhishuzi));
			confirmDialog.setContentView(longinTableLayout);
			// The listener is given the layout and the card labels.
			ChoiceDialog choiceActionListener = new ChoiceDialog(this,longinTableLayout,mibaoCard);
			confirmDialog.setPositiveButton(this.getResourceString(R.string.queding), choiceActionListener);
			confirmDialog.setNegativeButton(this.getResourceString(R.string.quxiao), new LoginPopupCancelListener(this));
			confirmDialog.create();
			confirmDialog.show();
		}

	}

	/**
	 * Each call creates and starts a new thread and replaces the reference in loginThread with it.
	 */
	void startLoginThread(String loginpassword){
    	loginThread = new Thread(new LoginTask(LoginPopupwindowActivity.this,loginpassword));
    	loginThread.start();
	}
	
	/**
	 * Works on the activity passed in rather than this. A null dialog is ignored, and any
	 * exception from cancel is printed and swallowed.
	 */
	void cancelLoading(LoginPopupwindowActivity context){
    	if(context.loadingHelper!=null ){
			try {
				context.loadingHelper.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Shows msg under a fixed title, but only while the activity is not finishing. A failure in
	 * show is printed rather than thrown.
	 */
	void showSecurityAlert(String msg){
		if (!isFinishing()) {
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setMessage(msg);
			dialog.setTitle(getResourceString(R.string.anquantishi));
			dialog.create();
			dialog.setPositiveButton(android.R.string.ok,new DismissClickListener(this));
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * All four callbacks are created with this activity at construction, so they are non-null from
	 * the first method call.
	 */
	com.quararex.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$$OOOOOOOOOOOO_2 sdkLoginCallback = new LoginCallback(this);
	
	com.quararex.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOOOOO_2 registerCallback = new RegisterResultCallback(this);
	
	com.quararex.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOO_2 oauthLoginCallback = new OauthLoginCallback(this);
	
	com.quararex.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$000000000000000000000_2 passwordLoginCallback = new LoginPopupCallback(this);

	/**
	 * A null url does nothing. Otherwise BrowserActivity starts with request code 119, which
	 * onActivityResult matches.
	 */
	void openBrowser(String url) {
		if (url != null) {
			Intent intent = new Intent();
			intent.setClass(this, BrowserActivity.class);
			intent.putExtra("Url", url);
			intent.putExtra("isShowBottom", false);
			startActivityForResult(intent, 119);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the browser request is handled, and only with RESULT_OK and non-null data; a
		// cancelled browser leaves everything unchanged.
		if (requestCode == 119) {
			if (resultCode == RESULT_OK && data != null) {
				String cmfuToken = data.getStringExtra("CmfuToken");
				String userInfo = data.getStringExtra("UserInfo");
				
				com.quararex.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2.$OOOOOOOOOOOOO(this);
				
				handleLoginResult(cmfuToken, userInfo);
			}
		}
	}

	/**
	 * Stores the login and then reports the outcome. Tokens are saved only when userInfo parses to
	 * a non-null object, but the broadcast and the handler message are sent in every case.
	 */
	void handleLoginResult(String cmfuToken, String userInfo) {
		// The parsed object supplies the user token and book id used for the settings, the session
		// and the book data below.
		ImageInfo imageInfo = ImageInfo.saveUserToken(userInfo);
		if (imageInfo != null) {
			SettingsStore.save("SettingUserToken", imageInfo.userToken);
			SettingsStore.save("SettingCmfuToken", cmfuToken);
			imageInfo.downloadImage(app);
			
			BookQuery.saveSession(imageInfo.bookId, imageInfo.userToken, cmfuToken);
			app.refreshUserToken();

			BookDataWriter.writeBookData(imageInfo.bookId);
		}
		
		//通知登录完成
		Intent intent = new Intent("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
		intent.setPackage(getPackageName());
		// The extra carries the token read from CookieHelper, not the cmfuToken parameter.
		intent.putExtra("CmfuToken", CookieHelper.getCmfuToken());
		sendBroadcast(intent);
		
		boolean success = false;
		// Success requires both strings to be non-null and non-empty; a cmfuToken of "" gives arg1
		// -1 even when userInfo is set.
		if (cmfuToken != null && cmfuToken.length() > 0 && userInfo != null && userInfo.length() > 0) {
			success = true;
		}

		// The handler receives what 1, with arg1 0 on success and -1 otherwise.
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = success ? 0 : -1;
		loginResultHandler.sendMessage(msg);
	}
	
	/**
	 * Created at construction, so handleLoginResult can post to it at any time after that.
	 */
	Handler loginResultHandler = new LoginResultHandler(this);
	
	/**
	 * Back from the registration form returns to the login form instead of closing. Back in login
	 * mode finishes the activity. Any other key returns false without calling the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isRegistering) {
				isRegistering = false;
				isLoginMode = true;
				
				refreshLoginForm();
			}else{
				finish();
			}
		} else {
			consumed = false;
		}

		return consumed;
	}
	
	//将光标移动到末尾
	static void moveCursorToEnd(EditText edittext){
		// Text from an EditText is Spannable, so the cursor goes after the last character, for
		// example index 3 for "abc"; other text types are left alone.
		CharSequence text = edittext.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}
	
	/**
	 * Reads from the activity's resources and is used for every title and label here.
	 */
	private String getResourceString(int resId) {
		return getResources().getString(resId);
	}
}
