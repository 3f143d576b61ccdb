/*
 * Shows a subject page: a book list with a header view, loaded from the "Url" and "PageParams"
 * intent extras, with a loading layout and an optional extra button. onCreate assigns one callback
 * to the list, starts it and loads, then assigns a second callback before reloading.
 * showExtraButton reveals the button and binds it when a result JSON carries an "ExtraButton"
 * object. isLoadingVisible reports whether the loading layout is showing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.helper.CommentSubmitter;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.SubjectHeaderView;
import com.jaltelio.QDReader.ui.view.BookStore_BookList;

import org.json.JSONObject;

public class SubjectActivity extends BaseActivity {

	View backButton;
	public TextView titleText;
	SubjectHeaderView headerView;
	BookStore_BookList bookList;
	Button extraButton;
	/**
	 * Both stay null when their extra is absent and are passed to load as they are.
	 */
	String pageParams;
	String url;
	LinearLayout loadingLayout;
	CommentSubmitter extraButtonBinder;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.subject);
		
		
		backButton = findViewById(R.id.btnBack);
		extraButton = (Button)this.findViewById(R.id.subject_extra_button);
		bookList = (BookStore_BookList)this.findViewById(R.id.subject_booklist);
		titleText = (TextView)this.findViewById(R.id.subject_title);
		// Hidden until showExtraButton finds an "ExtraButton" entry in a result.
		extraButton.setVisibility(View.GONE);
		loadingLayout = (LinearLayout)this.findViewById(R.id.bookstore_loading);
		
		Intent intent = this.getIntent();
		
		if (intent.hasExtra("Url")) {
			url = intent.getStringExtra("Url");
		}
		
		if (intent.hasExtra("PageParams")) {
			pageParams = intent.getStringExtra("PageParams");
		}
		
		headerView = new SubjectHeaderView(this);
		
		// The first callback is in place during load, and the second replaces it before reload;
		// the order of these assignments decides which callback each call sees.
		bookList.callback = new SubjectDataCallback(this);
		loadingLayout.setVisibility(View.VISIBLE);
		bookList.addHeaderView(headerView);
		bookList.start();
		bookList.load(url, pageParams);
		bookList.callback = new SubjectResultCallback(this);
		bookList.reload();
		
		// Missing "LastPage" or "Subject" extras become empty strings for the tracking call.
		String pkeyString = intent.getStringExtra("LastPage");
		if (pkeyString == null) {
			pkeyString = "";
		}
		
		String keyString = intent.getStringExtra("Subject");
		if (keyString == null) {
			keyString = "";
		}
		trackCmfu(pkeyString, "", "", "Subject", keyString, LoadCallback.sourceKey);
		
		extraButtonBinder = new CommentSubmitter(this);
		
		backButton.setOnClickListener(new SubjectBackClickListener(this));
	}
	
	static void showExtraButton(SubjectActivity aActivity, JSONObject aResult) {
		// A null result, or one without the key, leaves the button as it is. A non-object value
		// makes getJSONObject throw, which is caught and printed. The button is made visible
		// before binding, so a failure inside bindButton leaves it visible.
		if (aResult != null && aResult.has("ExtraButton")) {
			try {
				JSONObject buttonJSON = aResult.getJSONObject("ExtraButton");
				aActivity.extraButton.setVisibility(View.VISIBLE);
				aActivity.extraButtonBinder.bindButton(aActivity.extraButton, buttonJSON, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public final boolean isLoadingVisible () {
		// Returns false before the layout is bound, when loadingLayout is still null.
		return loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE;
	}
}
