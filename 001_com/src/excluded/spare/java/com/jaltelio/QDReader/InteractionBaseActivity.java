package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

public abstract class InteractionBaseActivity extends BaseActivity {

	protected int type;
	protected int bookId = 0;
	protected int chapterId = 0;
	protected String bookName = "";
	protected String chapterName;
	protected int reviewId;
	protected int nightMode;
	protected int status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		status = intent.getIntExtra("status", 0);
		type = intent.getIntExtra("type", 0);
		bookId = intent.getIntExtra("bookid", 0);
		chapterId = intent.getIntExtra("chapterId", 0);
		bookName = intent.getStringExtra("bookName");
		chapterName = intent.getStringExtra("chapterName");
		reviewId = intent.getIntExtra("reviewId", 0);
		nightMode = status == 1 ? 1 : 0;
		super.onCreate(savedInstanceState);
		if (nightMode == 1) {
			this.setTheme(R.style.InteractionThemeBlack);
		} else {
			this.setTheme(R.style.AppTheme_day);
		}
	}

	@Override
	protected final boolean allowsSwipeBack() {
		if (status == 0) {
			return super.allowsSwipeBack();
		}
		return false;
	}

	@Override
	protected final boolean allowsBackPress() {
		if (status == 0) {
			return super.allowsBackPress();
		}
		return false;
	}

	@Override
	public void finish() {
		if (status == 1) {
			setResult(-1);
			super.finish();
			overridePendingTransition(R.anim.activity_top_enter,
					R.anim.activity_top_exit);
		} else {
			super.finish();
		}
	}
}
