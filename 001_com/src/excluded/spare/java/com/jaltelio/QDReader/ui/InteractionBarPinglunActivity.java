/*
 * Hosts a PinglunView full screen in a translucent window, built from the book id, name, author
 * and isFull flag in the launching intent. Results of activities it starts are passed on to the
 * view, and finish plays a slide-down exit animation.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.model.BookInfo;
import com.jaltelio.QDReader.ui.view.PinglunView;

public class InteractionBarPinglunActivity extends BaseActivity {

	private PinglunView contentView;
	private BookInfo bookInfo;
	private boolean isFull;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(android.R.style.Theme_Translucent);
		getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.trans_bg));
		
		bookInfo = new BookInfo();
		Intent intent = getIntent();
		
		if (intent != null) {
			try {
				// A missing bookId becomes 0 and a missing name or author stays null; the view is
				// still built with these values.
				bookInfo.bookId = intent.getIntExtra("bookId", 0);
				bookInfo.bookName = intent.getStringExtra("bookName");
				bookInfo.bookAuthor = intent.getStringExtra("bookAuthor");
				isFull = intent.getBooleanExtra("isFull", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		contentView = new PinglunView(this, bookInfo, isFull);
		setContentView(contentView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request and result codes reach the view; the returned data intent is not
		// forwarded.
		contentView.handleResult(requestCode, resultCode);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the exit animation replaces the default transition.
		overridePendingTransition(R.anim.activity_down_gone, R.anim.activity_down_visible);
	}
}
