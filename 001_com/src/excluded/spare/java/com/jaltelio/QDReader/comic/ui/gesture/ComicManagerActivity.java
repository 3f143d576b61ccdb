/*
 * Hosts a two-page pager for one comic book: a directory view at index 0 and a download view at
 * index 1. Tab buttons and swipes are routed through the click and page-change listeners. onCreate
 * builds both pages but loads only the starting one. Between onStart and onStop, a receiver for
 * chapter-complete and download-progress broadcasts is registered, and refreshAdapters redraws
 * both lists. Key events go to the current page. A result for request 125 reloads the book's
 * download manager.
 */
package com.jaltelio.QDReader.comic.ui.gesture;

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
import com.jaltelio.QDReader.comic.download.ComicDownloadManager;
import com.jaltelio.QDReader.comic.ui.view.dir.ComicDirView;
import com.jaltelio.QDReader.comic.ui.view.dir.ComicDownloadView;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.widget.BuyTabIndicator;

public class ComicManagerActivity extends BaseActivity {	
	int bookId;
	
	TextView backButton;
	public TextView orderButton;
	TextView dirTabButton;
	TextView downloadTabButton;
	ImageView cursorImage;
	boolean isRead;
	
	public DragableSpace dragableSpace;
	public ComicDirView dirView;
	public ComicDownloadView downloadView;
	private ComicManagerRefreshReceiver chapterReceiver;
	LayoutInflater inflater;
	/**
	 * Only 0 and 1 are handled. Any other value highlights no tab and loads neither page.
	 */
	int initialViewIndex;

	BuyTabIndicator tabCursor;
	private int currentTab;

    View.OnClickListener clickListener;
	
	public ComicManagerActivity(){
		clickListener = new ComicManagerClickListener(this);
	}
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.comic_manager_main);

		Intent intent = getIntent();
		bookId = intent.getIntExtra("QDBookId", 0);
		initialViewIndex = intent.getIntExtra("ViewIndex", 0);
		// IsRead defaults to true when the extra is absent, and it is passed only to the directory
		// view.
		isRead = intent.getBooleanExtra("IsRead", true);

		inflater = LayoutInflater.from(this);
		backButton = (TextView) findViewById(R.id.comic_main_back);
		orderButton = (TextView) findViewById(R.id.comic_main_order);		
		dirTabButton = (TextView) findViewById(R.id.comic_main_top_dir);
		downloadTabButton = (TextView) findViewById(R.id.comic_main_top_download);
		cursorImage = (ImageView) findViewById(R.id.comic_main_cursor);

		tabCursor = new BuyTabIndicator(this, cursorImage, 2, 0);

		backButton.setOnClickListener(clickListener);
		dirTabButton.setOnClickListener(clickListener);
		orderButton.setOnClickListener(clickListener);
		downloadTabButton.setOnClickListener(clickListener);

		dragableSpace = (DragableSpace) findViewById(R.id.dragableSpace);
		dirView = new ComicDirView(this, bookId, isRead);
		// The explicit indices fix the page order that onKeyDown, highlightTab and the tab
		// indicator all assume.
		dragableSpace.addView(dirView, 0);
		downloadView = new ComicDownloadView(this, bookId);
		dragableSpace.addView(downloadView, 1);

		dragableSpace.setOnPageChangeListener(new ManagerPageSelectListener(this));

		highlightTab(initialViewIndex);
		switch (initialViewIndex) {
		case 0:
			dragableSpace.setCurrentItem(0);
			dirView.loadDirectory();
			break;
		case 1:
			dragableSpace.setCurrentItem(1);
			downloadView.loadDirectory();
			break;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.jaltelio.QDReader.ACTION_COMIC_CHAPTER_COMPLETE");
		intentFilter.addAction("com.jaltelio.QDReader.ACTION_CHAPTER_DOWNLOAD_PROGRESS");
		chapterReceiver = new ComicManagerRefreshReceiver(this);
		// A new receiver is created on each start and removed in onStop, so each registration has
		// exactly one matching unregister.
		registerReceiver(chapterReceiver, intentFilter);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(chapterReceiver);
	}	
	
	private void highlightTab(int tabIndex){
		int selectedColor = this.getResources().getColor(R.color.v3_book_review_dragable_header_selected);
		int unselectedColor = this.getResources().getColor(R.color.v3_book_review_dragable_header_unselected);
		switch(tabIndex){
		case 0:
			dirTabButton.setTextColor(selectedColor);
			downloadTabButton.setTextColor(unselectedColor);
			break;
		case 1:
			dirTabButton.setTextColor(unselectedColor);
			downloadTabButton.setTextColor(selectedColor);
			break;			
		}
	}	
	
	/**
	 * A view whose adapter is still null is skipped, so this is safe to call before that view has
	 * loaded.
	 */
	public final void refreshAdapters() {
		if (dirView.adapter != null)
			dirView.adapter.notifyDataSetChanged();
		if (downloadView.adapter != null)
			downloadView.adapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
		// The result is whatever the current page's view returns, or false for any other index.
		// super.onKeyDown is never called here.
		boolean result = false;
		if (dragableSpace.getCurrentItem() == 0)
			result = dirView.onKeyDown(keyCode, keyevent);
		else if (dragableSpace.getCurrentItem() == 1)
			result = downloadView.onKeyDown(keyCode, keyevent);
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK reloads the manager. Result code 1000 clears it before reloading. Either way
		// both lists are refreshed, and other codes do nothing.
		if(requestCode == 125) {
			ComicDownloadManager mngr = ComicDownloadManager.getManager(bookId);
			if(resultCode == RESULT_OK) {
				mngr.reload();
				refreshAdapters();
			}else if(resultCode == 1000) {
				mngr.clearAll();
				mngr.reload();
				refreshAdapters();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration conf) {
		super.onConfigurationChanged(conf);
		// The indicator is rebuilt at the current page so that the cursor matches it after the
		// configuration change.
		tabCursor = new BuyTabIndicator(this, cursorImage, 2, dragableSpace.getCurrentItem());
	}
	
}
