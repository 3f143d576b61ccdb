/*
 * Hosts two swipeable pages for one comic, a directory view at index 0 and a chapter list at index
 * 1, chosen and refreshed from the launching intent's ViewIndex. Tab clicks and page swipes go to
 * listeners that share this activity's fields. While started it listens for chapter-complete and
 * download-progress broadcasts. When a child activity returns with request code 125 it reloads the
 * comic's data and makes both page adapters redraw.
 */
package com.jaltelio.QDReader.comic.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.ComicPagerAdapter;
import com.jaltelio.QDReader.comic.cache.ComicDataManager;
import com.jaltelio.QDReader.comic.ui.view.dir.ComicDirectoryView;
import com.jaltelio.QDReader.comic.ui.view.dir.ComicDirectoryView2;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.ui.widget.SlideIndicatorView;

import java.util.ArrayList;

public class ComicManagerActivity extends BaseActivity {
	TextView backButton;
	public TextView orderTab;
	TextView topDirTab;
	TextView downloadTab;
	int viewIndex;
	ImageView cursorImage;
	SlideIndicatorView indicator;
	/**
	 * 内容滑动层
	 */
	public QDViewPager viewPager;
	/**
	 * Tab页面列表
	 */
	public ArrayList<View> pageViews;
	public ComicDirectoryView2 directoryView;
	public ComicDirectoryView chapterListView;
	ComicPagerAdapter pagerAdapter;
	private int cursorPosition;
	LayoutInflater inflater;
	private ManagerBroadcastReceiver receiver;
	int comicId;
	boolean isRead;
	View.OnClickListener clickListener;

	public ComicManagerActivity() {
		// Built in the constructor so the listener already exists when onCreate attaches it to the
		// tabs.
		clickListener = new ManagerClickListener(this);
	}

	/**
	 * Static setter that lets other classes in this package record the cursor position and returns
	 * it, so the call can be used inline.
	 */
	static int setCursorPosition(ComicManagerActivity activity, int position) {
		activity.cursorPosition = position;
		return position;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comic_manager_main);
		comicId = getIntent().getIntExtra("", 0);
		viewIndex = getIntent().getIntExtra("ViewIndex", 0);
		// IsRead defaults to true when the intent does not carry it.
		isRead = getIntent().getBooleanExtra("IsRead", true);

		inflater = LayoutInflater.from(this);
		backButton = (TextView) findViewById(R.id.comic_main_back);
		orderTab = (TextView) findViewById(R.id.comic_main_order);
		topDirTab = (TextView) findViewById(R.id.comic_main_top_dir);
		downloadTab = (TextView) findViewById(R.id.comic_main_top_download);

		cursorImage = (ImageView) findViewById(R.id.comic_main_cursor);
		indicator = new SlideIndicatorView(this, cursorImage, 2, 0);

		backButton.setOnClickListener(clickListener);
		topDirTab.setOnClickListener(clickListener);
		orderTab.setOnClickListener(clickListener);
		downloadTab.setOnClickListener(clickListener);

		pageViews = new ArrayList<View>();
		viewPager = (QDViewPager) findViewById(R.id.dragableSpace);

		directoryView = new ComicDirectoryView2(this, comicId, isRead);
		// Add order fixes page indexes: the directory view is page 0 and the chapter list is page
		// 1, which onKeyDown and the ViewIndex switches rely on.
		pageViews.add(directoryView);
		chapterListView = new ComicDirectoryView(this, comicId);
		pageViews.add(chapterListView);

		pagerAdapter = new ComicPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ComicManagerPageListener(this));

		/**
		 * 选项卡初始化
		 */
		int cursor;
		int textSelectedColor;
		int textUnselectedColor;

		cursor = viewIndex;
		textUnselectedColor = this.getResources().getColor(R.color.v3_book_review_dragable_header_unselected);
		textSelectedColor = this.getResources().getColor(R.color.v3_book_review_dragable_header_selected);

		// Only the top-directory and download tabs are recoloured; a ViewIndex other than 0 or 1
		// leaves both colours as laid out.
		switch (cursor) {
		case 0:
			topDirTab.setTextColor(textSelectedColor);
			downloadTab.setTextColor(textUnselectedColor);
			break;
		case 1:
			topDirTab.setTextColor(textUnselectedColor);
			downloadTab.setTextColor(textSelectedColor);
			break;
		default:
			break;
		}
		// Only the page opened at start is refreshed here; for an index other than 0 or 1 neither
		// view is refreshed.
		switch (viewIndex) {
		case 0:
			viewPager.setCurrentItem(0);
			directoryView.refresh();
			break;
		case 1:
			viewPager.setCurrentItem(1);
			chapterListView.refresh();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jaltelio.QDReader.ACTION_COMIC_CHAPTER_COMPLETE");
		filter.addAction("com.jaltelio.QDReader.ACTION_CHAPTER_DOWNLOAD_PROGRESS");
		// A new receiver is registered on every start and released in onStop, so the two calls
		// must stay paired.
		receiver = new ManagerBroadcastReceiver(this, (byte) 0);
		this.registerReceiver(receiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.unregisterReceiver(receiver);
	}

	public final void restartActivity() {
		// Redraws the adapters rather than restarting; either view's adapter may still be null, so
		// each is checked.
		if (directoryView.adapter != null) {
			directoryView.adapter.notifyDataSetChanged();
		}
		if (chapterListView.adapter != null) {
			chapterListView.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Key events go only to the visible page's view; with no page 0 or 1 showing, the method
		// returns false.
		if (viewPager.getCurrentItem() == 0) {
			result = directoryView.onKeyDown(keyCode, event);
		} else if (viewPager.getCurrentItem() == 1) {
			result = chapterListView.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK reloads the comic data; result 1000 resets it first and then reloads, and
		// either way both lists redraw.
		if (requestCode == 125) {
			ComicDataManager dataManager = ComicDataManager.getInstance(comicId);
			if (resultCode == Activity.RESULT_OK) {// 刷新
				dataManager.reload();
				restartActivity();
			} else if (resultCode == 1000) {// 重置后刷新
				dataManager.reset();
				dataManager.reload();
				restartActivity();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the indicator at the last recorded cursor position rather than at 0 as in
		// onCreate.
		indicator = new SlideIndicatorView(this, cursorImage, 2, cursorPosition);
	}
}
