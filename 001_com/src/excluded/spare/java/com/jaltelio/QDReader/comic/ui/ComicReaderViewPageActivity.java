/*
 * Displays a comic chapter full screen and picks a landscape or portrait page view from the
 * screen's shape. onCreate reads the book id, chapter and temp flag from the intent, initialises
 * the shared comic data and download managers, and creates a PageLoader while no page view exists
 * yet. The static loadChapter builds a page view for a chapter index, hands it to the loader and
 * adds it to the container. While the activity is started a receiver listens for the show-comic
 * action. On rotation the view is removed, the loading bar shown and a runnable posted with a 500
 * ms delay.
 */
package com.jaltelio.QDReader.comic.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.comic.data.ComicDataManager;
import com.jaltelio.QDReader.comic.data.PageLoader;
import com.jaltelio.QDReader.comic.download.ComicDownloadManager;
import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.comic.ui.view.ComicPageView;
import com.jaltelio.QDReader.comic.ui.view.LandscapePageView;
import com.jaltelio.QDReader.comic.ui.view.PortraitPageView;
import com.jaltelio.QDReader.ui.BaseActivity;

import java.util.ArrayList;

public class ComicReaderViewPageActivity extends BaseActivity {
	private static final String TAG = ComicReaderViewPageActivity.class.getSimpleName();

	private PageShowReceiver showReceiver;
	private int screenWidth;
	private int screenHeight;
	private PageLoader pageLoader;
	public Handler handler3 = new PageHandler(this);
	private LinearLayout containerLayout;
	public ComicPageView pageView;
	private boolean isLandscape;
	private ArrayList pages;
	public ComicChapter chapter;
	public int bookId;
	private ComicChapter currentChapter;
	/**
	 * Set in loadChapter from the page view that is about to be replaced, so it holds the previous
	 * view's count; getPageCount exposes it.
	 */
	private int pageCount;
	private ProgressBar loadingBar;
	public boolean isTemp;

	static ProgressBar getLoadingBar(ComicReaderViewPageActivity activity) {
		return activity.loadingBar;
	}

	static int getPageCount(ComicReaderViewPageActivity activity) {
		return activity.pageCount;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.comic_reader_viewpage_activity);

		Intent intent = getIntent();
		bookId = intent.getIntExtra("QDBookId", 0);
		chapter = (ComicChapter) intent.getParcelableExtra("Chapter");
		// When the extra is absent the chapter is treated as temporary.
		isTemp = intent.getBooleanExtra("IsTemp", true);
		
		// The data manager is initialised for the current user before the chapter is stored in it.
		ComicDataManager.getInstance().init(this, UserHelper.getUserId());
		ComicDataManager.getInstance().setChapter(bookId, chapter);
		
		ComicDownloadManager.getInstance().init(this, bookId);

		updateScreenSize();

		// A square display, with equal width and height, counts as portrait.
		if (screenWidth > screenHeight) {
			isLandscape = true;
		} else {
			isLandscape = false;
		}

		containerLayout = (LinearLayout) findViewById(R.id.layoutContainer);
		
		loadingBar = (ProgressBar)findViewById(R.id.pbLoad);

		// pageView is still null here, so the loader starts with no view; loadChapter attaches one
		// later through setPageView.
		pageLoader = new PageLoader(this, pageView);
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jaltelio.QDReader.ACTION_SHOW_COMIC");
		
		showReceiver = new PageShowReceiver(this);
		registerReceiver(showReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(showReceiver);
	}

	@Override
	protected void onDestroy() {
		// pageView stays null until loadChapter has built one, so destroying before then skips the
		// release.
		if (pageView != null)
			pageView.release();

		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(
			android.content.res.Configuration newConfig) {

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandscape = true;
		} else {
			isLandscape = false;
		}

		// The width and height are measured again for the new orientation and stored for the next
		// page view that is built.
		updateScreenSize();
		containerLayout.removeView(pageView);
		// The bar stays visible until loadChapter hides it after adding a new view.
		loadingBar.setVisibility(View.VISIBLE);
		// Rebuild the page view once the new orientation has been applied
		new Handler().postDelayed(new RelayoutRunnable(this), 500);

		super.onConfigurationChanged(newConfig);
	}

	private void updateScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Each time the options menu is about to show, the current page view is refreshed.
		if (pageView != null) {
			ComicPageView view = pageView;
			int index = pageCount;
			view.refresh();
		}

		return super.onPrepareOptionsMenu(menu);
	}

	static void loadChapter(ComicReaderViewPageActivity activity, int index) {
		// The index goes straight to get on the data manager's chapter list; a null chapter or one
		// with null pages leaves the current view and loading bar as they are.
		activity.currentChapter = ((ComicChapter) ComicDataManager.getInstance().getChapters().get(index));
		if (activity.currentChapter != null) {
			activity.pages = activity.currentChapter.getPages();

			if (activity.pages != null) {
				// load runs before the new view exists, while the loader still points at the
				// previous view or at none.
				activity.pageLoader.load();
				
				if (activity.pageView != null)
					activity.pageCount = activity.pageView.getPageCount();
				
				// The orientation comes from isLandscape as last set by onCreate or
				// onConfigurationChanged; for example, a 1920x1080 screen gives a
				// LandscapePageView of exactly 1920 by 1080 pixels.
				if (activity.isLandscape) {
					activity.pageView = new LandscapePageView(activity);
				} else {
					activity.pageView = new PortraitPageView(activity);
				}
				// The loader is pointed at the new view, the view receives its size, pages, loader
				// and chapter, and init runs only after all of these are set.
				activity.pageLoader.setPageView(activity.pageView);
				activity.pageView.setScreenSize(activity.screenWidth, activity.screenHeight);
				activity.pageView.setPages(activity.pages);
				activity.pageView.setPageLoader(activity.pageLoader);	
				activity.pageView.setChapter(activity.currentChapter);
				activity.pageView.init();
				activity.containerLayout.addView(activity.pageView, new RelativeLayout.LayoutParams(activity.screenWidth, activity.screenHeight));
				// The loading bar is hidden only here, after the new view has been added.
				activity.loadingBar.setVisibility(View.INVISIBLE);
			}
		}
	}
}
