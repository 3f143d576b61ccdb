/*
 * Shows a book's comic chapter directory and its download list as two pages of a DragableSpace,
 * with header tabs, a sliding cursor and key handling sent to the current page. The book id and
 * starting page come from the launching intent; that page is selected, its header highlighted and
 * its list refreshed. Between onStart and onStop a broadcast receiver listens for chapter-complete
 * and download-progress actions, and refreshAdapters notifies both list adapters. Static helpers
 * expose the selected-index field and header highlighting to other classes in the package.
 */
package com.jaltelio.QDReader.comic.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.comic.ui.view.dir.ChapterDirView;
import com.jaltelio.QDReader.comic.ui.view.dir.DownloadDirView;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.widget.TabCursorAnimator;

public class ComicManagerActivity extends BaseActivity {
	TextView backButton, downloadTab, dirTab;
	public TextView orderTab;
	int viewIndex;
	int bookId;
	/**
	 * Written only through setCurrentIndex and read by onConfigurationChanged to place the rebuilt
	 * cursor.
	 */
	private int currentIndex;
	View.OnClickListener clickListener = new TabClickListener(this);
	private ChapterDownloadReceiver downloadReceiver;
	TabCursorAnimator cursorAnimator;
	ImageView cursor;
	public DragableSpace dragableSpace;
	LayoutInflater layoutInflater;
	public DownloadDirView downloadDirView;
	public ChapterDirView chapterDirView;

	// Remembers the selected tab so the cursor can be rebuilt on configuration changes
	static void setCurrentIndex(ComicManagerActivity activity, int index) {
		activity.currentIndex = index;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comic_manager_main);
		
		Intent intent = getIntent();
		// Missing extras default to 0, which gives book id 0 and the chapter directory page.
		bookId = intent.getIntExtra("QDBookId", 0);
		viewIndex = intent.getIntExtra("ViewIndex", 0);

		layoutInflater = LayoutInflater.from(this);

		backButton = (TextView) findViewById(R.id.comic_main_back);
		orderTab = (TextView) findViewById(R.id.comic_main_order);
		dirTab = (TextView) findViewById(R.id.comic_main_top_dir);
		downloadTab = (TextView) findViewById(R.id.comic_main_top_download);
		cursor = (ImageView)findViewById(R.id.comic_main_cursor);
		// The cursor animator is set up for two tabs at position 0, whatever viewIndex is.
		cursorAnimator = new TabCursorAnimator(this, cursor, 2, 0);
		backButton.setOnClickListener(clickListener);
		dirTab.setOnClickListener(clickListener);
		orderTab.setOnClickListener(clickListener);
		downloadTab.setOnClickListener(clickListener);
		
		dragableSpace = (DragableSpace) findViewById(R.id.dragableSpace);
		
		chapterDirView = new ChapterDirView(this, bookId);
		// Index 0 is the chapter directory and index 1 the download list; the switch below,
		// onKeyDown and getStringById all depend on this order.
		dragableSpace.addView(chapterDirView, 0);
		
		downloadDirView = new DownloadDirView(this, bookId);
		dragableSpace.addView(downloadDirView, 1);
		
		dragableSpace.setPageChangeListener(new DragPageChangeListener(this));

		getStringById(viewIndex);

		// A viewIndex other than 0 or 1 selects no page, refreshes no list and highlights no
		// header.
		switch (viewIndex) {
			case 0:
				dragableSpace.setCurrentTab(0);
				chapterDirView.refresh();
				break;
			case 1:
				dragableSpace.setCurrentTab(1);
				downloadDirView.refresh();
				break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jaltelio.QDReader.ACTION_COMIC_CHAPTER_COMPLETE");
		filter.addAction("com.jaltelio.QDReader.ACTION_CHAPTER_DOWNLOAD_PROGRESS");
		downloadReceiver = new ChapterDownloadReceiver(this);
		// Registered in onStart and unregistered in onStop, so broadcasts reach the receiver only
		// while the activity is started.
		registerReceiver(downloadReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(downloadReceiver);
	}

	static void selectTab(ComicManagerActivity activity, int index) {
		activity.getStringById(index);
	}

	// Highlights the header of the selected tab
	private void getStringById(int index) {
		int unselectColor = this.getResources().getColor(R.color.v3_book_review_dragable_header_unselected);
		int selectColor = this.getResources().getColor(R.color.v3_book_review_dragable_header_selected);
		switch (index) {
			case 0:
				this.dirTab.setTextColor(selectColor);
				this.downloadTab.setTextColor(unselectColor);
				break;
			case 1:
				this.dirTab.setTextColor(unselectColor);
				this.downloadTab.setTextColor(selectColor);
				break;
		}
	}

	public final void refreshAdapters() {
		// Each adapter is checked for null on its own, so one list can be notified while the other
		// has no adapter.
		if (this.chapterDirView.adapter != null) {
			this.chapterDirView.adapter.notifyDataSetChanged();
		}
		if (this.downloadDirView.adapter != null) {
			this.downloadDirView.adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key goes to the current page's view and its result is returned; for any other tab
		// index the key is reported unhandled and the superclass never sees it.
		if (this.dragableSpace.getCurrentTab() == 0) {
			return this.chapterDirView.onKeyDown(keyCode, event);
		} else if (this.dragableSpace.getCurrentTab() == 1) {
			return this.downloadDirView.onKeyDown(keyCode, event);
		}

		return false;
	}
	
	@Override
	public void onConfigurationChanged(
			android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A new animator is built for the new configuration and placed at currentIndex rather than
		// reset to 0.
		cursorAnimator = new TabCursorAnimator(this, cursor, 2, currentIndex);
	}
}
