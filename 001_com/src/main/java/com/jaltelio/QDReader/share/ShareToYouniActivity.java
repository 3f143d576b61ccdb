/*
 * Opens a share page for a book in an embedded WebView with JavaScript enabled. It reads the url,
 * book id and book name from the intent, attaches a YouniShareHandler to a ShareUrlBuilder, and
 * then starts sharing the url.
 */
package com.jaltelio.QDReader.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

/**
 * 网页分享界面
 * 
 * 
 */
public class ShareToYouniActivity extends BaseActivity
{
	WebView webView;
	String url;
	ShareUrlBuilder loader;

	int bookId;
	String bookName;
	boolean hasBookName;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		loader = new ShareUrlBuilder();
		this.setContentView(R.layout.share_to_youni_layout);
		webView = (WebView) findViewById(R.id.appView);
		Intent intent = getIntent();
		url = intent.getExtras().getString("url");
		bookId = intent.getExtras().getInt("bookId");
		bookName = intent.getExtras().getString("bookName");

		WebSettings webSettings = webView.getSettings();
		// Scripts may also open windows without a user gesture.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		if (bookName != null && bookName.length() > 0)
			hasBookName = true;
		else
			hasBookName = false;

		// The handler is attached before share() is called, so it is in place from the start of
		// the request; share() gets no loading view here.
		loader.handler = new YouniShareHandler(this);
		loader.share(url, (View) null);
	}
}
