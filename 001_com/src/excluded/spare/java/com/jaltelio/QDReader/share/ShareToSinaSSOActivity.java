/*
 * Shows a Sina Weibo share screen for one book and prepares single sign-on authorization. onCreate
 * reads the book id and name from the launching intent and builds the authorization info and SSO
 * handler, with a SinaAuthListener attached. It then loads any saved access token from shared
 * preferences and finds the views. Last, it attaches a CoverImageHandler to a ShareUrlBuilder and
 * starts ShareImageRunnable on a new thread. Static accessors expose the private loading dialog
 * and request listener to classes in this package. Activity results go to the SSO handler.
 */
package com.jaltelio.QDReader.share;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;

/**
 * 新浪微博分享界面<br>
 * 使用新浪微博SSO进行授权
 */
public class ShareToSinaSSOActivity extends BaseActivity
{
	// 微博API
	com.sina.weibo.sdk.$OOOOOOOOOOOOO.$$OOOOOOOOOOOO_2 weiboApi;
	// 令牌
	com.sina.weibo.sdk.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2 oauthToken;
	// 请求响应
	private com.sina.weibo.sdk.net.$$000000000000000_2 requestHandler = new ShareRequestListener(this);
	// 验证
	private com.sina.weibo.sdk.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOO_2 authInfo;
	// sso验证
	private com.sina.weibo.sdk.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2 ssoHandler;
	// 分享加载框
	private LoadingDialog shareHelper;
	ImageView bookImage;
	EditText contentEdit;
	Button sendButton;
	TextView backButton;
	Bitmap bitmap;
	String shareUrl;
	ShareUrlBuilder shareUrlBuilder;
	LinearLayout shareLoading;
	String text;

	/**
	 * Read from the intent extras; Bundle.getInt yields 0 when the extra is absent.
	 */
	int bookId;
	String bookName;
	/**
	 * True only for a non-null, non-empty book name; it decides whether the cover image is
	 * visible.
	 */
	boolean hasBookName;

	/**
	 * 初始化, 获取token, 图片分享
	 * 
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 获取传递信息
		Intent intent = getIntent();
		// getExtras() returns null when the intent carries no extras, so this screen must be
		// started with a bundle or this line throws.
		bookId = intent.getExtras().getInt("bookId");
		bookName = intent.getExtras().getString("bookName");
		if (bookName != null && bookName.length() > 0)
			hasBookName = true;
		else
			hasBookName = false;

		this.setContentView(R.layout.send_sina_weibo_layout);

		shareUrlBuilder = new ShareUrlBuilder();
		shareHelper = new LoadingDialog(this, (byte) 0);
		// 认证信息
		authInfo = new com.sina.weibo.sdk.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOO_2(this, "YOUR_WEIBO_APP_KEY", "http://redirect.example", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		ssoHandler = new com.sina.weibo.sdk.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2(this, authInfo);
		// The listener holds this activity, so authorization callbacks can reach its fields.
		ssoHandler.$OOOOOOOOOOOOOOOO(new SinaAuthListener(this));
		// 获取保存的令牌
		com.sina.weibo.sdk.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2 token;
		if (this == null)
			token = null;
		else
		{
			// Each setter gets the stored value, or the default when nothing was saved under that
			// key.
			token = new com.sina.weibo.sdk.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2();
			// 32768 = Context.MODE_APPEND
			SharedPreferences preferences = getSharedPreferences("com_weibo_sdk_android", 32768);
			token.$OOOOOOOOOOOOOOOO(preferences.getString("uid", ""));
			token.$OOOOOOOOOOOOO(preferences.getString("access_token", ""));
			token.$OOOOOOOOOOOOOOOO(preferences.getLong("expires_in", 0L));
		}
		oauthToken = token;

		// 获得控件
		bookImage = (ImageView) findViewById(R.id.book_image);
		contentEdit = (EditText) findViewById(R.id.content);
		sendButton = (Button) findViewById(R.id.btnSend);
		backButton = (TextView) findViewById(R.id.btnBack);
		// With no book name the image is GONE, so it takes no layout space.
		if (hasBookName)
			bookImage.setVisibility(View.VISIBLE);
		else
			bookImage.setVisibility(View.GONE);
		// 设置按钮事件处理
		backButton.setOnClickListener(new CloseClickListener(this));

		shareLoading = (LinearLayout) findViewById(R.id.share_loading);

		// The handler is set before the thread starts, so it is already in place when the runnable
		// runs off the UI thread.
		shareUrlBuilder.handler = new CoverImageHandler(this);
		new Thread(new ShareImageRunnable(this)).start();
	}

	/**
	 * Package-level static accessor to the private dialog field for classes that hold a reference
	 * to this activity.
	 */
	static LoadingDialog getShareHelper(ShareToSinaSSOActivity activity)
	{
		return activity.shareHelper;
	}

	static com.sina.weibo.sdk.net.$$000000000000000_2 getRequestHandler(ShareToSinaSSOActivity activity)
	{
		return activity.requestHandler;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is passed to the SSO handler, which is created in onCreate.
		if (ssoHandler != null)
		{
			ssoHandler.$OOOOOOOOOOOOOOOO(requestCode, resultCode, data);
		}
	}

}
