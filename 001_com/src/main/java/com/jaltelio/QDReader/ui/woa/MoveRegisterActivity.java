/*
 * A sign-up screen for a remote site, built on Android views and Apache HttpClient. A background
 * task fetches the registration page. Regular expressions pull the captcha image path and the
 * submit address out of its markup, and the captcha is then loaded into an ImageView. The form is
 * checked locally, copied into a parameter map and posted with the session cookie. The reply page
 * is matched against known phrases to yield one result string. State sits in instance fields,
 * which the handler, click listener and tasks reach through package-level static accessors, while
 * the cookie string is static and shared by every instance. Callers must save cookies before
 * collectInputs, build the image address before loadVerificationImage, and collect inputs before
 * postRegister.
 */
package com.jaltelio.QDReader.ui.woa;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.net.http.HttpHelper;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class MoveRegisterActivity extends BaseActivity {
	private EditText usernameInput;
	private EditText passwordInput;
	private EditText verificationPasswordInput;
	private EditText verificationCodeInput;
	private ImageView verificationImageView;
	private Button getVerificationButton;
	private Button registerButton;
	private String photoUrl;
	private String registerUrl;
	private int pageState;
	private String usernameValue;
	private String passwordValue;
	private String truePassword;
	private String verificationCodeValue;
	private String wmlUrl;
	private String verificationUrl;
	/**
	 * Raw map that collectInputs fills with the keys postRegister reads; the parse methods write
	 * to whatever map they are passed, which may be this one.
	 */
	private Map params = new HashMap();
	private Bitmap verificationBitmap;
	private String OonfirmPassword;
	/**
	 * Static, so every instance of the screen shares and overwrites one session cookie string. It
	 * stays null until saveCookies sees a tracked name.
	 */
	private static String cookie;
	private int retryCount;
	private LinearLayout backButtonLayout;

	// Accessors used by the handler, click listener and tasks of this screen.
	static ImageView getVerificationImageView(MoveRegisterActivity activity) {
		return activity.verificationImageView;
	}

	static String getPasswordValue(MoveRegisterActivity activity) {
		return activity.passwordValue;
	}

	static String getUsernameValue(MoveRegisterActivity activity) {
		return activity.usernameValue;
	}

	static String getWmlUrl(MoveRegisterActivity activity) {
		return activity.wmlUrl;
	}

	static String getPhotoUrl(MoveRegisterActivity activity) {
		return activity.photoUrl;
	}

	static void setPhotoUrl(MoveRegisterActivity activity, String photoUrl) {
		activity.photoUrl = photoUrl;
	}

	static String getVerificationUrl(MoveRegisterActivity activity) {
		return activity.verificationUrl;
	}

	static void setRegisterUrl(MoveRegisterActivity activity, String registerUrl) {
		activity.registerUrl = registerUrl;
	}

	static String getRegisterUrl(MoveRegisterActivity activity) {
		return activity.registerUrl;
	}

	static Map getParams(MoveRegisterActivity activity) {
		return activity.params;
	}

	static String getOonfirmPassword(MoveRegisterActivity activity) {
		return activity.OonfirmPassword;
	}

	static void setOonfirmPassword(MoveRegisterActivity activity, String OonfirmPassword) {
		activity.OonfirmPassword = OonfirmPassword;
	}

	static String getCookie() {
		return cookie;
	}

	static int getPageState(MoveRegisterActivity activity) {
		return activity.pageState;
	}

	static void setPageState(MoveRegisterActivity activity, int pageState) {
		activity.pageState = pageState;
	}

	static int getRetryCount(MoveRegisterActivity activity) {
		return activity.retryCount;
	}

	static void setRetryCount(MoveRegisterActivity activity, int retryCount) {
		activity.retryCount = retryCount;
	}

	static void setVerificationBitmap(MoveRegisterActivity activity, Bitmap bitmap) {
		activity.verificationBitmap = bitmap;
	}

	static Bitmap getVerificationBitmap(MoveRegisterActivity activity) {
		return activity.verificationBitmap;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moveregister_activity);
		usernameInput = (EditText) findViewById(R.id.edit_username_moveregister);
		passwordInput = (EditText) findViewById(R.id.edit_password_moveregister);
		verificationPasswordInput = (EditText) findViewById(R.id.edit_verificationPassword_moveregister);
		verificationCodeInput = (EditText) findViewById(R.id.edit_verificationCode_moveregister);
		verificationImageView = (ImageView) findViewById(R.id.imagevier_verificationCode);
		getVerificationButton = (Button) findViewById(R.id.button_getVerification);
		registerButton = (Button) findViewById(R.id.button_register_moveregister);
		backButtonLayout=(LinearLayout) findViewById(R.id.linearlayout_putongRegister_back);
		// The page request is submitted before the click listeners are attached, so it is already
		// running on the IO pool when the buttons become active.
		requestRegisterPage();
		// Three separate listener instances are created, one per view; each gets this activity and
		// so sees the same state.
		getVerificationButton.setOnClickListener(new MoveRegisterClickListener(this));
		registerButton.setOnClickListener(new MoveRegisterClickListener(this));
		backButtonLayout.setOnClickListener(new MoveRegisterClickListener(this));
	}

	static void loadVerificationImage(MoveRegisterActivity activity) {
		// Reads verificationUrl at call time, so buildVerificationUrl must have run first;
		// otherwise a null address is handed to the task.
		RegisterTask mtask = new RegisterTask(activity);
		String uri = activity.verificationUrl;
		mtask.execute(uri);
	}

	static void requestRegisterPage(MoveRegisterActivity activity) {
		activity.requestRegisterPage();
	}
	
	private void requestRegisterPage(){
		LoginTask mtask = new LoginTask(MoveRegisterActivity.this);
		// Runs on the shared IO pool rather than the UI thread, because the task performs network
		// access.
		ThreadPools.getIoPool().submit(mtask);
	}

	static Map parsePhotoUrl(MoveRegisterActivity activity, String content, Map params) {
		Pattern p = Pattern
				.compile("<img id='vcode-img' src='(.+?)'");
		Matcher m = p.matcher(content);
		if (m.find()) {
			Log.i("====正则获取到的“图片”路径：", m.group(1));
			String photoUrl = m.group(1);
			// Drops the first two characters of the captured src. For example, a src of
			// "ab/img.jpg" becomes "/img.jpg", which buildVerificationUrl then appends to its
			// fixed host prefix.
			photoUrl = photoUrl.substring(2, photoUrl.length());
			activity.photoUrl = photoUrl;
			params.put("photoUrlAdd", activity.photoUrl);
		}
		return params;
	}

	static Map parseRegisterUrl(MoveRegisterActivity activity, String content, Map params) {
		// Anchors on the link text that just precedes the submit anchor and captures the href of
		// the go element that follows it, allowing any whitespace between the tags.
		Pattern p = Pattern.compile("看不清楚</anchor><br/>\\s*<anchor>\\s*<go href=\"(.+?)\"");
		Matcher m = p.matcher(content);
		if (m.find()) {
			Log.i("===正则获取到的“提交注册”路径：", m.group(1));
			// Deleting "amp;" turns the HTML entity back into a plain ampersand. For example,
			// "reg?a=1&amp;b=2" becomes "reg?a=1&b=2".
			activity.registerUrl = m.group(1).replace("amp;", "");
			params.put("RegisterUrlAdd", activity.registerUrl);
		}
		return params;
	}

	static Map postRegister(MoveRegisterActivity activity, String uri, Map params) {
		return activity.postRegister(uri, params);
	}

	private Map postRegister(String uri,Map params) {
		// Blocking network call: it returns null on a non-200 status or on any exception, and
		// otherwise returns a map that holds "result" only if a reply phrase matched.
		try {
			Log.i("print_log", "开始上传注册数据");
			String url = uri;
			HttpClient client = HttpHelper.getHttpClient(this);
			final HttpParams httpParameters = client.getParams();
			HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
			HttpPost post = new HttpPost(url);
			// The Cookie header is added only when collectInputs stored a non-empty cookie; a null
			// cookie just sends the form without a session.
			if (params.get("cookieData") != null && !params.get("cookieData").equals("")) {
				post.addHeader("Cookie", (String)params.get("cookieData"));
			}
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// Form field names are mapped from the params keys written in collectInputs; a missing
			// key sends a null value for that field.
			list.add(new BasicNameValuePair("username", (String)params.get("usernameValue")));
			list.add(new BasicNameValuePair("pswd", (String)params.get("passwordValue")));
			list.add(new BasicNameValuePair("pswdAgain", (String)params.get("truepasswordValue")));
			list.add(new BasicNameValuePair("verifyNum", (String)params.get("verificationCodeValue")));
			list.add(new BasicNameValuePair("submit",(String)params.get("wenzi")));
			UrlEncodedFormEntity uefEntity = new UrlEncodedFormEntity(list, "UTF-8");
			post.setEntity(uefEntity);
			HttpResponse ouputresponse = client.execute(post);
			Log.i("print_log", "开始连接");
			if (ouputresponse.getStatusLine().getStatusCode() == 200) {
				Log.i("print_log", "连接成功");
				InputStream inputStream=ouputresponse.getEntity().getContent();
				ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
				// Reads the whole body into memory in 1 KB chunks, and the finally block closes
				// the stream even if a read fails.
				try {
					byte[] buffer=new byte[1024];
					int length=-1;
					while((length=inputStream.read(buffer))!=-1){
						byteArrayOutputStream.write(buffer,0,length);
					}
				} finally {
					inputStream.close();
				}
				byte[] data=byteArrayOutputStream.toByteArray();
				// The reply is decoded as UTF-8 whatever charset the server declares.
				String HtmlResultString=new String(data,"UTF-8");
				Log.i("获得网络返回的数据===:", HtmlResultString);
				Map returnParams = new HashMap();
				// The three patterns run in order and all write to the same "result" key, so if
				// several match, the last one wins: user exists over captcha prompt over success.
				Pattern metadata_success = Pattern.compile("恭喜您(.+?)您的用户名为");
				Matcher metadata_success_Matcher = metadata_success.matcher(HtmlResultString);
				if (metadata_success_Matcher.find()) {
					Log.i("====正则表达式《注册成功》返回数据数据:", metadata_success_Matcher.group(1));
					returnParams.put("result", metadata_success_Matcher.group(1));
				}
				Pattern metadata_verificationCode = Pattern.compile("请(.+?)验证码");
				Matcher metadata_verificationCode_Matcher = metadata_verificationCode.matcher(HtmlResultString);
				if (metadata_verificationCode_Matcher.find()) {
					Log.i("====正则表达式《验证码错误》返回数据数据:", metadata_verificationCode_Matcher.group(1));
					returnParams.put("result", metadata_verificationCode_Matcher.group(1));
				}
				Pattern metadata_userExist = Pattern.compile("此用户名(.+?)，请重新输入");
				Matcher metadata_userExist_Matcher = metadata_userExist.matcher(HtmlResultString);
				if (metadata_userExist_Matcher.find()) {
					Log.i("====正则表达式《用户名存在》返回数据数据:",metadata_userExist_Matcher.group(1));
					returnParams.put("result", metadata_userExist_Matcher.group(1));
				}
				return returnParams;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	static boolean validateInput(MoveRegisterActivity activity) {
		// Checks run in a fixed order and stop at the first failure with a toast; the four
		// empty-field checks show the same message, so the user is not told which field is blank.
		if (activity.usernameInput.getText().toString().trim().equals("")) {
			Toast.makeText(activity, "请输入全部。", Toast.LENGTH_SHORT).show();
			return false;
		} else if (activity.passwordInput.getText().toString().trim().equals("")) {
			Toast.makeText(activity, "请输入全部。", Toast.LENGTH_SHORT).show();
			return false;
		}else if (activity.verificationPasswordInput.getText().toString().trim().equals("")) {
			Toast.makeText(activity, "请输入全部。", Toast.LENGTH_SHORT).show();
			return false;
		} else if (activity.verificationCodeInput.getText().toString().trim().equals("")) {
			Toast.makeText(activity, "请输入全部。", Toast.LENGTH_SHORT).show();
			return false;
		} else if (activity.usernameInput.getText().toString().trim().length() < 5|| activity.usernameInput.getText().toString().trim().length()>20) {
			Toast.makeText(activity, "您输入的用户名有误，请重新输入！", Toast.LENGTH_SHORT).show();
			return false;
		} else if (activity.passwordInput.getText().toString().trim().length() < 4|| activity.passwordInput.getText().toString().trim().length() > 15) {
			Toast.makeText(activity, "您输入的密码有误，请重新输入！", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!activity.verificationPasswordInput.getText().toString().trim().equals(activity.passwordInput.getText().toString().trim())) {
			Toast.makeText(activity, "两次密码输入不匹配。", Toast.LENGTH_SHORT).show();
			// On a mismatch both password fields are cleared, so the user must type them again;
			// the username and captcha are kept.
			activity.passwordInput.setText("");
			activity.verificationPasswordInput.setText("");
			return false;
		}
		return true;
	}
	
	static void clearVerificationCode(MoveRegisterActivity activity) {
		// Only the captcha field is cleared, which suits a retry after a new image is loaded.
		activity.verificationCodeInput.setText("");
	}

	static void clearInputs(MoveRegisterActivity activity) {
		activity.usernameInput.setText("");
		activity.passwordInput.setText("");
		activity.verificationPasswordInput.setText("");
		activity.verificationCodeInput.setText("");
	}
	
	static void collectInputs(MoveRegisterActivity activity) {
		// Values are trimmed the same way validateInput trims them, so what passed the checks is
		// exactly what is sent.
		activity.usernameValue = activity.usernameInput.getText().toString().trim();
		activity.passwordValue = activity.passwordInput.getText().toString().trim();
		activity.truePassword = activity.verificationPasswordInput.getText().toString().trim();
		activity.verificationCodeValue = activity.verificationCodeInput.getText().toString().trim();
		activity.params.put("usernameValue", activity.usernameValue);
		activity.params.put("passwordValue", activity.passwordValue);
		activity.params.put("truepasswordValue", activity.truePassword);
		activity.params.put("verificationCodeValue", activity.verificationCodeValue);
		// The "wenzi" value is posted as the submit button's text in the form.
		activity.params.put("wenzi", "同意协议，并提交注册");
		// Takes a snapshot of the static cookie at this moment, so cookies saved after this call
		// are not sent until collectInputs runs again.
		activity.params.put("cookieData", cookie);
	}
	
	static String buildWmlUrl(MoveRegisterActivity activity, String verificationUrl){
		// The fixed prefix is joined with no separator, so the argument must supply its own
		// leading slash.
		StringBuffer append = new StringBuffer("http://wap.cmread.com/iread/wml").append(verificationUrl);
		activity.wmlUrl = new String(append);
		Log.i("print_log", activity.wmlUrl);
		return activity.wmlUrl;
	}
	
	static String buildVerificationUrl(MoveRegisterActivity activity, String photoUrl){
		// Stores the result in verificationUrl, which loadVerificationImage reads. Given
		// "/img.jpg" from parsePhotoUrl, the result is the host prefix followed by "/img.jpg".
		StringBuffer append = new StringBuffer("http://wap.cmread.com").append(photoUrl);
		activity.verificationUrl = new String(append);
		return activity.verificationUrl;
	}
	
	// Merges the tracked session cookies of the response into the stored cookie string.
	public static void saveCookies(HttpResponse response) {
		try {
			// Each Set-Cookie header is split on ";" and then "=", so attribute pairs such as Path
			// are parsed too but skipped by the name filter. Only the second "=" piece is kept as
			// the value, so a value that itself holds "=" is cut short.
			Header[] headers = response.getHeaders("Set-Cookie");
			if (headers != null) {
				for (int i = 0; i < headers.length; i++) {
					String headerValue = headers[i].getValue();
					String[] splits = headerValue.split(";");
					for (int j = 0; j < splits.length; j++) {
						String[] entity = splits[j].split("=");
						if (entity != null) {
							String key = entity[0].trim();
							String value = "";
							if (entity.length > 1) {
								value = entity[1].trim();
							}
							// Only these five names, compared without case, are stored; all other
							// cookies in the response are ignored.
							if (key.equalsIgnoreCase("userVistorId")|| key.equalsIgnoreCase("JSESSIONID")|| key.equalsIgnoreCase("userPhone")|| key.equalsIgnoreCase("userPhoneToken")|| key.equalsIgnoreCase("cookies_user_wap_version")) {
								// Rebuilds the whole string and replaces the value of a name
								// already present. For example, a stored "JSESSIONID=a;" plus a
								// header "JSESSIONID=b; Path=/" gives "JSESSIONID=b;". A new name
								// is appended at the end instead.
								if ((null != cookie)&& (!(cookie.equalsIgnoreCase("")))) {
									StringBuffer sb = new StringBuffer();
									String[] cookies = cookie.split(";");
									boolean flag = false;
									for (int i1 = 0; i1 < cookies.length; i1++) {
										String[] c = cookies[i1].split("=");
										String k = c[0].trim();
										String v = c.length > 1 ? c[1].trim() : "";
										if (k.equalsIgnoreCase(key)) {
											flag = true;
											v = value;
										}
										sb.append(k + "=" + v + ";");
									}
									if (!flag) {
										sb.append(key + "=" + value + ";");
									}
									cookie = sb.toString();
								} else {
									// On the first tracked cookie, the string starts fresh as
									// "name=value;".
									cookie = key.trim() + "=" + value.trim()+ ";";
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Created when the instance is constructed and bound to this activity, so tasks that post to
	 * it update this screen's views.
	 */
	Handler handler44 = new MoveRegisterHandler(this);
}
