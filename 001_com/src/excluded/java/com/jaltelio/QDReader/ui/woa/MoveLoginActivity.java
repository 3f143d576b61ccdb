/*
 * Runs a login screen that offers a username/password form and a one-key path that sends an SMS
 * through SmsManager, and gathers session cookies from HTTP responses. onCreate wires the views,
 * registers two SmsStatusReceiver instances for the sent_sms and delivery_sms broadcasts, reads
 * book and chapter ids from the launching Intent, branches on the subscriber ID prefix, and starts
 * a login-page request. Each request call is given a callback object built with this activity, and
 * the helper objects receive the activity so the static accessors can reach its private fields.
 * storeCookies and the extract methods fill the cookie fields that saveCookieToken later joins and
 * stores under SettingCmreaderToken.
 */
package com.jaltelio.QDReader.ui.woa;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.settings.SettingsStore;
import com.jaltelio.QDReader.service.download.DownloadTokenProvider;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.OneKeyLoginLink;
import com.jaltelio.QDReader.ui.view.OneKeyLoginMobile;
import com.jaltelio.QDReader.ui.view.OneKeyLoginTelecom;
import com.jaltelio.QDReader.ui.widget.ToastHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class MoveLoginActivity extends BaseActivity
{

	private OneKeyLoginLink oneKeyLinkView;
	private OneKeyLoginMobile oneKeyMobileView;
	private OneKeyLoginTelecom oneKeyTelecomView;
	private Button loginButton;// 登录Button
	private Button registerButton;// 注册Button
	private Button yiJianLoginButton;// 一键登录Button
	private Button onekeyRegisterButton;// 一键登录/普通登录界面的注册Button

	private CheckBox rememberPasswordBox;// 记住密码CheckBox
	private SharedPreferences userPrefs;
	private EditText usernameInput;// 手机号码输入框
	private EditText passwordInput;// 密码输入框

	private LinearLayout loginBackLayout;// 返回键layout
	private LinearLayout usernameRuleLayout;// 用户名规则layout
	private LinearLayout passwordRuleLayout;// 密码规则layout
	private Intent sentIntent;// 短信发送Intent
	private Intent deliveryIntent;// 短信送达Intent
	private Dialog dialog;// 让用户选择的对话框
	private PendingIntent sentPendingIntent;
	private PendingIntent deliveryPendingIntent;
	private String mobilePhone;// 中国移动号码
	private String serviceNumber;// 服务提供商提供的服务号码
	private String telecomPhone;// 中国电信号码
	private String smsText;// 提供商提供的短信内容
	private SmsStatusReceiver sentReceiver;// 短信发送状态的广播接收者
	private IntentFilter sentFilter;
	private SmsStatusReceiver deliveryReceiver;// 短信送达状态的广播接收者
	private IntentFilter deliveryFilter;
	private SmsManager smsManager;
	private String username;// 登录用户名
	private String passwordValue;// 登录密码
	private String downloadToken;// 服务器记录阅读位置ID

	private int bookId;
	private int chapterId;
	private String jsessionId;// 移动服务器响应返回来的JSESSIONID
	private String userPhoneToken;// 移动服务器响应返回来的userPhoneToken
	private String userPhone;

	/**
	 * Already in key=value; form, so saveCookieToken can put it directly in front of the other
	 * cookie pieces.
	 */
	private String visitorCookie = "userVistorId=91455779658;";
	private final String loginUrlPrefix = "http://wap.cmread.com/sso/smsautoLogin?rm=";// 一键登录的url路径前缀
	private final String redirectUriTemplate = "&redirect_uri=http://wap.cmread.com/r/"
			+ "%1$s/%2$s/index.htm?vt=9&cm=M204009";// 重定向的地址
	/**
	 * Request values keyed by parameter name; collectFormParams and the extract methods overwrite
	 * a key each time they run.
	 */
	private Map<String, Object> params = new HashMap<String, Object>();
	private OneKeyLoginHelper loginHelper;
	private String redirectUrl;// 从重定向url中解析出来的地址
	/**
	 * Set by parseLoginJson from the loginSubmitUrl key.
	 */
	private String loginSubmitUrl;// 从JSON中解析出来的登录地址前缀
	private String rememberValue;

	private int loginState;// 登录状态
	private String cmccRm;
	/**
	 * Set-Cookie pairs accumulated by storeCookies in key=value; form; null until a header carries
	 * one of its accepted keys.
	 */
	private String cookies;

	/**
	 * LoginHandler built around this activity; each SMS sender posts message 1011 to it.
	 */
	Handler handler = new LoginHandler(this);

	/**
	 * The static methods from here to setLoginState each read or write one private field of the
	 * given activity and do nothing else.
	 */
	static CheckBox getRememberPasswordBox(final MoveLoginActivity activity)
	{
		return activity.rememberPasswordBox;
	}

	static SharedPreferences getUserPrefs(final MoveLoginActivity activity)
	{
		return activity.userPrefs;
	}

	static String getCookies(final MoveLoginActivity activity)
	{
		return activity.cookies;
	}

	static String getRememberValue(final MoveLoginActivity activity)
	{
		return activity.rememberValue;
	}

	static String getUsername(final MoveLoginActivity activity)
	{
		return activity.username;
	}

	static String getPasswordValue(final MoveLoginActivity activity)
	{
		return activity.passwordValue;
	}

	static Map getParams(final MoveLoginActivity activity)
	{
		return activity.params;
	}

	static void setRedirectUrl(final MoveLoginActivity activity, final String redirectUrl)
	{
		activity.redirectUrl = redirectUrl;
	}

	static String getDownloadToken(final MoveLoginActivity activity)
	{
		return activity.downloadToken;
	}

	static String getRedirectUrl(final MoveLoginActivity activity)
	{
		return activity.redirectUrl;
	}

	static String getLoginSubmitUrl(final MoveLoginActivity activity)
	{
		return activity.loginSubmitUrl;
	}

	static void setCmccRm(final MoveLoginActivity activity, final String cmccRm)
	{
		activity.cmccRm = cmccRm;
	}

	static String getCmccRm(final MoveLoginActivity activity)
	{
		return activity.cmccRm;
	}

	static int getChapterId(final MoveLoginActivity activity)
	{
		return activity.chapterId;
	}

	static int getBookId(final MoveLoginActivity activity)
	{
		return activity.bookId;
	}

	static String getVisitorCookie(final MoveLoginActivity activity)
	{
		return activity.visitorCookie;
	}

	static String getJsessionId(final MoveLoginActivity activity)
	{
		return activity.jsessionId;
	}

	static String getUserPhoneToken(final MoveLoginActivity activity)
	{
		return activity.userPhoneToken;
	}

	static void setSmsText(final MoveLoginActivity activity, final String smsText)
	{
		activity.smsText = smsText;
	}

	static String getSmsText(final MoveLoginActivity activity)
	{
		return activity.smsText;
	}

	static void setTelecomPhone(final MoveLoginActivity activity, final String telecomPhone)
	{
		activity.telecomPhone = telecomPhone;
	}

	static String getTelecomPhone(final MoveLoginActivity activity)
	{
		return activity.telecomPhone;
	}

	static String getMobilePhone(final MoveLoginActivity activity)
	{
		return activity.mobilePhone;
	}

	static void setMobilePhone(final MoveLoginActivity activity, final String mobilePhone)
	{
		activity.mobilePhone = mobilePhone;
	}

	static String getServiceNumber(final MoveLoginActivity activity)
	{
		return activity.serviceNumber;
	}

	static void setServiceNumber(final MoveLoginActivity activity, final String serviceNumber)
	{
		activity.serviceNumber = serviceNumber;
	}

	static Dialog getDialog(final MoveLoginActivity activity)
	{
		return activity.dialog;
	}

	static int getLoginState(final MoveLoginActivity activity)
	{
		return activity.loginState;
	}

	static void setLoginState(final MoveLoginActivity activity, final int loginState)
	{
		activity.loginState = loginState;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movelogin_activity);

		/**
		 * 注册广播接收者
		 */
		sentReceiver = new SmsStatusReceiver(this);
		// These action strings must equal the ones createSmsIntents puts on its Intents, or the
		// send and delivery broadcasts would reach neither receiver.
		sentFilter = new IntentFilter("sent_sms");
		registerReceiver(sentReceiver, sentFilter);
		deliveryReceiver = new SmsStatusReceiver(this);
		deliveryFilter = new IntentFilter("delivery_sms");
		registerReceiver(deliveryReceiver, deliveryFilter);

		oneKeyLinkView = (OneKeyLoginLink) findViewById(R.id.button_one_onekey_login);
		oneKeyMobileView = (OneKeyLoginMobile) findViewById(R.id.button_two_onekey_login);
		oneKeyTelecomView = (OneKeyLoginTelecom) findViewById(R.id.button_three_onekey_login);
		usernameInput = (EditText) findViewById(R.id.edit_username_movelogin);
		passwordInput = (EditText) findViewById(R.id.edit_password_movelogin);
		rememberPasswordBox = (CheckBox) findViewById(R.id.radiobutton_remember_password);
		loginButton = (Button) findViewById(R.id.button_login_movelogin);
		registerButton = (Button) findViewById(R.id.button_putong_register_movelogin);
		yiJianLoginButton = (Button) findViewById(R.id.button_yijian_login_movelogin);
		onekeyRegisterButton = (Button) findViewById(R.id.button_onekey_login_putong_register);

		loginBackLayout = (LinearLayout) findViewById(R.id.linearlayout_login_back);
		usernameRuleLayout = (LinearLayout) findViewById(R.id.linearlayout_username_rule);
		passwordRuleLayout = (LinearLayout) findViewById(R.id.linearlayout_password_rule);

		userPrefs = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

		// 发送短信的intent
		sentPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(), 0);

		smsManager = SmsManager.getDefault();
		dialog = new Dialog(this);

		loginHelper = new OneKeyLoginHelper(MoveLoginActivity.this);

		// 获取书名id
		Intent intent = getIntent();
		// getExtras is dereferenced directly, so the launching Intent has to carry extras; a
		// missing key reads as 0 through getInt.
		bookId = intent.getExtras().getInt("CMBookId");
		chapterId = intent.getExtras().getInt("ChapterId");
		Log.i("书籍id++", bookId + "");
		Log.i("章节id++", chapterId + "");
		// Derived from the ids read just above, so it has to come after them.
		downloadToken = DownloadTokenProvider.getDownloadToken(bookId, chapterId);

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getSubscriberId returns the IMSI, whose first five digits (country plus network code)
		// choose the branch below; a null result is only logged.
		String in = telephonyManager.getSubscriberId();
		// Each recognised prefix shows a toast and calls showLoginDialog; any other prefix only
		// shows a toast.
		if (in != null)
		{
			if (in.startsWith("46000") || in.startsWith("46002"))// 中国移动
			{
				ToastHelper.makeText(MoveLoginActivity.this, "中国移动", Toast.LENGTH_SHORT).show();
				this.showLoginDialog();
			}
			else if (in.startsWith("46001"))// 中国联通
			{
				ToastHelper.makeText(MoveLoginActivity.this, "中国联通", Toast.LENGTH_SHORT).show();
				this.showLoginDialog();
			}
			else if (in.startsWith("46003"))// 中国电信
			{
				ToastHelper.makeText(MoveLoginActivity.this, "中国电信", Toast.LENGTH_SHORT).show();
				this.showLoginDialog();
			}
			else
			// 其他（无效用户）
			{
				ToastHelper.makeText(MoveLoginActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();

			}
		}
		else
		{
			Log.i("用户id为空==", String.valueOf(in));
		}

		// Runs whatever the subscriber ID outcome was, including when no dialog was shown.
		this.requestWapLogin();

		// 判断记住密码多选框是否被选中
		if (userPrefs.getBoolean("ISCHECK", false))
		{
			// Refilled from USER_NAME and PASSWORD, which saveCredentials writes while the box is
			// checked.
			rememberPasswordBox.setChecked(true);
			// 设置默认是记录密码状态
			usernameInput.setText(userPrefs.getString("USER_NAME", ""));
			passwordInput.setText(userPrefs.getString("PASSWORD", ""));

		}

		/** 普通登录Button */
		loginButton.setOnClickListener(new LoginClickListener(this));
		/** 注册Button */
		registerButton.setOnClickListener(new LoginClickListener(this));
		/** 一键登录Button */
		yiJianLoginButton.setOnClickListener(new LoginClickListener(this));
		/** 记住密码多选框 */
		rememberPasswordBox.setOnClickListener(new LoginClickListener(this));
		/** 返回Button */
		loginBackLayout.setOnClickListener(new LoginClickListener(this));

		// Each clickable view gets its own LoginClickListener instance built around this activity.
		oneKeyLinkView.setOnClickListener(new LoginClickListener(this));
		oneKeyMobileView.setOnClickListener(new LoginClickListener(this));
		oneKeyTelecomView.setOnClickListener(new LoginClickListener(this));

		onekeyRegisterButton.setOnClickListener(new LoginClickListener(this));
		usernameRuleLayout.setOnClickListener(new LoginClickListener(this));
		passwordRuleLayout.setOnClickListener(new LoginClickListener(this));

	}

	/**
	 * Copies trimmed form text into the fields and into params under usernameValue, passwordValue
	 * and remember; remember is always the string on, whatever the checkbox shows.
	 */
	static void collectFormParams(final MoveLoginActivity activity)
	{
		activity.username = activity.usernameInput.getText().toString().trim();
		activity.passwordValue = activity.passwordInput.getText().toString().trim();
		activity.rememberValue = "on";

		activity.params.put("usernameValue", activity.username);
		activity.params.put("passwordValue", activity.passwordValue);
		activity.params.put("remember", activity.rememberValue);
	}
	
	
	/**
	 * Lazy match takes the first userPhone=...; run and stops at the next semicolon, and the
	 * literal = keeps it from matching inside userPhoneToken=. group() returns the whole match, so
	 * for 'JSESSIONID=a1;userPhone=u7;' the field and params entry become 'userPhone=u7;'. With no
	 * match both stay unchanged; params is returned either way.
	 */
	static Map extractUserPhone(final MoveLoginActivity activity, final String cookies, final Map params)
	{
		Pattern p = Pattern.compile("userPhone=(.+?);");
		Matcher ma = p.matcher(cookies);
		if (ma.find())
		{
			activity.userPhone = ma.group();
			Log.i("正则获取得到的userphone===:", activity.userPhone);
			params.put("userPhone", activity.userPhone);
	
		}
		return params;
	}
	
	static Map extractUserPhoneToken(final MoveLoginActivity activity, final String cookies, final Map params)
	{
		// Same scheme as extractUserPhone: for 'userPhoneToken=t9;' the field and params entry
		// hold that whole text, key and semicolon included.
		Pattern tokenPattern = Pattern.compile("userPhoneToken=(.+?);");
		Matcher tokenMatcher = tokenPattern.matcher(cookies);
		if (tokenMatcher.find())
		{
			activity.userPhoneToken = tokenMatcher.group();
			Log.i("正则获取得到的userphonetoken===:", activity.userPhoneToken);
			params.put("userPhoneToken", activity.userPhoneToken);
	
		}
		return params;
	}
	/**
	 * jsessionid
	 */
	static void extractJsessionId(final MoveLoginActivity activity, final String cookies, final Map params)
	{
		// Unlike the two userPhone extractors this returns nothing; a match such as
		// 'JSESSIONID=ab;' goes to the field and to params under jsessionid.
		Pattern sessionIdPattern = Pattern.compile("JSESSIONID=(.+?);");
		Matcher jessionMatcher = sessionIdPattern.matcher(cookies);
		if (jessionMatcher.find())
		{
			activity.jsessionId = jessionMatcher.group();
			Log.i("正则表达式获取得到的jsessionId数据==：", activity.jsessionId);
			params.put("jsessionid", activity.jsessionId);
	
		}
	}
	/**
	 * Static bridge to the private parser, so code holding only the activity reference can run it.
	 */
	static String parseOneKeyJson(final MoveLoginActivity activity, final String oneKeyJsonString)
	{
		return activity.parseLoginJson(oneKeyJsonString);
	}
	/**
	 * 解析JSON
	 */
	private String parseLoginJson(final String oneKeyJsonString)
	{
		// getString throws when a key is missing, which lands in the catch and returns null; if
		// only cmccRm is missing, loginSubmitUrl has already been assigned before the throw.
		try
		{
			JSONObject jsonObject = new JSONObject(oneKeyJsonString);
			loginSubmitUrl = jsonObject.getString("loginSubmitUrl");
			cmccRm = jsonObject.getString("cmccRm");
			Log.i("print_log", ">>>>>>>>>>>>>>" + cmccRm + ">>>>>>>>>>>>>>>>>>>>>");
			Log.i("json解析出来的登录时路径：", loginSubmitUrl);
			return loginSubmitUrl;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	
	/**
	 * Refreshes username and password from the inputs on every call but writes them to the
	 * userinfo preferences only while the remember box is checked; commit writes synchronously.
	 */
	static void saveCredentials(final MoveLoginActivity activity)
	{
		activity.username = activity.usernameInput.getText().toString().trim();
		activity.passwordValue = activity.passwordInput.getText().toString().trim();

		if (activity.rememberPasswordBox.isChecked())
		{
			SharedPreferences.Editor editor = activity.userPrefs.edit();
			editor.putString("USER_NAME", activity.username);
			editor.putString("PASSWORD", activity.passwordValue);
			editor.commit();
		}
	}

	static void saveCookieToken(final MoveLoginActivity activity)
	{
		// Joins four pieces that each already end in a semicolon, e.g. visitor cookie +
		// 'JSESSIONID=a;' + 'userPhone=u;' + 'userPhoneToken=t;', so the extract methods must run
		// first to set the last three fields.
		StringBuffer cookie = new StringBuffer();
		cookie.append(activity.visitorCookie)
				.append(activity.jsessionId)
				.append(activity.userPhone)
				.append(activity.userPhoneToken);
		String cookies = new String(cookie);
		Log.i("cookie===:", cookies);

		SettingsStore.putString("SettingCmreaderToken", cookies);
	}
	
	
	
	/**
	 * Checks run in order and stop at the first failure with a toast: empty username, empty
	 * password, then trimmed password length outside 4 to 14 inclusive. A 3-character password
	 * fails the last test and also clears the password field; 'abcd' passes.
	 */
	static boolean validateInput(final MoveLoginActivity activity)
	{
		if (activity.usernameInput.getText().toString().trim().equals(""))
		{
			ToastHelper.makeText(activity, "用户名不能为空!", Toast.LENGTH_SHORT).show();
			return false;
		}
		else if (activity.passwordInput.getText().toString().trim().equals(""))
		{
			ToastHelper.makeText(activity, "密码不能为空!", Toast.LENGTH_SHORT).show();
			return false;
		}
		else if (activity.passwordInput.getText().toString().trim().length() < 4
				|| activity.passwordInput.getText().toString().trim().length() > 14)
		{
			ToastHelper.makeText(activity, "密码不规范!", Toast.LENGTH_SHORT).show();
			activity.passwordInput.setText("");
			return false;
		}
		return true;
	}

	static void startOneKeyLogin(final MoveLoginActivity activity)
	{
		activity.requestOneKeyLogin();
	}

	/**
	 * requestOneKeyLogin, requestWapLogin and requestWithCallback differ only in the callback
	 * handed to request: SubmitCallback, LoginPageCallback or CookieCallback.
	 */
	private void requestOneKeyLogin()
	{
		this.request(new SubmitCallback(this));
	}
	private void requestWapLogin()
	{
		this.request(new LoginPageCallback(this));
	}
	static void requestWithCallback(final MoveLoginActivity activity)
	{
		activity.request(new CookieCallback(activity));	
	}
	/**
	 * 提取登录时的Cookie用户信息
	 */
	public final void storeCookies(HttpResponse response)
	{
		// Walks every Set-Cookie header and splits it into ;-separated pairs, keeping only
		// userVistorId, JSESSIONID, userPhone, userPhoneToken and cookies_user_wap_version,
		// matched case-insensitively; attributes such as Path are passed over because their keys
		// are not in that list.
		try
		{
			Header cookies[] = response.getHeaders("Set-Cookie");
			if (cookies != null)
			{
				for (int i = 0; i < cookies.length; i++)
				{
					String headValue = cookies[i].getValue();
					String[] kvs = headValue.split(";");
					for (int j = 0; j < kvs.length; j++)
					{
						String kvsValue = kvs[j];
						String[] kv = kvsValue.split("=");
						if (kv == null)
							continue;
						String key = kv[0].trim();
						String value = kv.length > 1 ? kv[1].trim() : "";
						if (key.equalsIgnoreCase("userVistorId") || key.equalsIgnoreCase("JSESSIONID")
								|| key.equalsIgnoreCase("userPhone") || key.equalsIgnoreCase("userPhoneToken")
								|| key.equalsIgnoreCase("cookies_user_wap_version"))
						{
							// Merge step: rebuilds the stored string pair by pair, replacing the
							// value of a key already present and appending the key at the end
							// otherwise. Stored 'JSESSIONID=a;userPhone=u;' plus header
							// 'JSESSIONID=b; Path=/' gives 'JSESSIONID=b;userPhone=u;'.
							final String _cookies = this.cookies;
							if ((_cookies != null) && (!_cookies.equals("")))
							{
								StringBuffer finalKv = new StringBuffer();
								boolean match = false;
								String[] storedKvs = _cookies.split(";");
								for (String keyValue : storedKvs)
								{
									String[] storedKv = keyValue.split("=");
									String k = storedKv[0].trim();
									String v = storedKv.length > 1 ? storedKv[1].trim() : "";
									if (k.equalsIgnoreCase(key))
									{
										v = value;
										match = true;
									}
									finalKv.append(k + "=" + v + ";");
								}
								if (!match)
									finalKv.append(key + "=" + value + ";");

								this.cookies = finalKv.toString();
							}
							else
							{
								// The first accepted pair starts the string in the same key=value;
								// form the merge loop splits on.
								this.cookies = key.trim() + "=" + value.trim() + ";";
							}
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			// An exception stops the walk, but any pairs already merged stay in cookies.
			ex.printStackTrace();
		}
	}

	static void triggerShowDialog(final MoveLoginActivity activity)
	{
		// Static bridge so code holding only the activity reference can open the dialog.
		activity.showLoginDialog();
	}
	/**
	 * 请求登录页并显示登录对话框
	 */
	private void showLoginDialog()
	{
		// Issues the login-page request and then shows a new LoginDialog on every call; no
		// reference to that dialog is kept here.
		this.requestWapLogin();
		new LoginDialog(this, this).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK is handled: the returned extras replace the book and chapter ids and the
		// form text, and then the one-key submit request runs; other result codes do nothing.
		switch (resultCode)
		{
		case Activity.RESULT_OK:
		{

			Bundle bundle = intent.getExtras();
			bookId = bundle.getInt("CMBookId");
			chapterId = bundle.getInt("ChapterId");
			usernameInput.setText(bundle.getString("usernameValue"));
			passwordInput.setText(bundle.getString("passwordValue"));
			this.requestOneKeyLogin();
		}
			break;

		}
	}
	static void sendTelecomSms(final MoveLoginActivity activity)
	{
		// createSmsIntents has to run first so the PendingIntents carry the sent_sms and
		// delivery_sms actions registered in onCreate. Message 1011 is posted to the handler right
		// after sendTextMessage returns, without waiting for either broadcast.
		activity.createSmsIntents();
		activity.smsManager.sendTextMessage(activity.telecomPhone, null, activity.smsText, activity.sentPendingIntent,
				activity.deliveryPendingIntent);
		activity.handler.sendEmptyMessage(1011);

	}

	static void sendMobileSms(final MoveLoginActivity activity)
	{
		// Same steps as sendTelecomSms, with mobilePhone as the destination.
		activity.createSmsIntents();
		activity.smsManager.sendTextMessage(activity.mobilePhone, null, activity.smsText, activity.sentPendingIntent,
				activity.deliveryPendingIntent);
		activity.handler.sendEmptyMessage(1011);
	}

	static void sendServiceSms(final MoveLoginActivity activity)
	{
		// Same steps again, addressed to serviceNumber.
		activity.createSmsIntents();
		activity.smsManager.sendTextMessage(activity.serviceNumber, null, activity.smsText, activity.sentPendingIntent,
				activity.deliveryPendingIntent);
		activity.handler.sendEmptyMessage(1011);
	}
	private void createSmsIntents()
	{
		// Request codes 0 and 1 keep the sent and delivery broadcasts as separate PendingIntents,
		// and FLAG_UPDATE_CURRENT reuses a matching PendingIntent on repeated sends instead of
		// creating another.
		this.sentIntent = new Intent("sent_sms");
		this.sentPendingIntent = PendingIntent.getBroadcast(this, 0, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		this.deliveryIntent = new Intent("delivery_sms");
		this.deliveryPendingIntent = PendingIntent.getBroadcast(this, 1, deliveryIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	static void startLoginHelper(final MoveLoginActivity activity)
	{
		// Starts the OneKeyLoginHelper created in onCreate, so this must not be called before
		// onCreate has run.
		activity.loginHelper.start();
	}
}
