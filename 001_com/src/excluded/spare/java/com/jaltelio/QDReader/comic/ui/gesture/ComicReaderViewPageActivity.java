/*
 * Shows a comic book chapter as a scrollable list of page images and keeps the reading position,
 * brightness, orientation, full-screen and screen-timeout settings in step with the window.
 * onCreate reads the book and chapter from the intent and the stored settings, then prepares the
 * download manager, chapter cache and image loader. getString2 either sends the user to unlock or
 * login, or asks the cache to fetch a chapter. showChapterView, loadAllChapters and the two
 * preload methods turn cached chapters into the shared pageList and a freshly built reader view.
 * Helper classes in the package use the static accessors to reach private state, and handler3
 * receives the message -1 whenever a chapter or its pages are missing.
 */
package com.jaltelio.QDReader.comic.ui.gesture;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.comic.download.ComicChapterCache;
import com.jaltelio.QDReader.comic.download.ComicDownloadManager;
import com.jaltelio.QDReader.comic.download.PopupManager;
import com.jaltelio.QDReader.comic.image.ComicImageLoader;
import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.comic.ui.view.BaseComicPageView;
import com.jaltelio.QDReader.comic.ui.view.HorizontalComicView;
import com.jaltelio.QDReader.comic.ui.view.VerticalComicView;
import com.jaltelio.QDReader.database.BookQuery;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.model.StringPair;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.util.ScreenHelperStatic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

@SuppressLint("NewApi")
public class ComicReaderViewPageActivity extends BaseActivity
{
	/**
	 * Log tag built from the class's simple name, so it follows a rename.
	 */
	private static final String TAG = ComicReaderViewPageActivity.class.getSimpleName();

	/**
	 * Stays null when the book is not found, and most progress saving and tracking is then
	 * skipped.
	 */
	public Book bookInfo;

	/**
	 * Chapter cache that showChapterView, saveProgress and the preload methods read chapters from
	 * by id.
	 */
	public ComicChapterCache chapterRepository;
	public int chapterId;
	public int bookId;
	/**
	 * Raw BookId extra, -1 when absent; it selects whether bookId comes from QDBookId or from the
	 * looked-up book's categoryId.
	 */
	public int intentBookId;
	/**
	 * System screen-off timeout read in onCreate and written back in onPause after onResume may
	 * have changed it.
	 */
	private int savedScreenTimeout;

	private ComicReaderReceiver screenReceiver;

	public boolean isReady = false;
	public boolean isLoading = false;
	/**
	 * Set elsewhere; when true, the next preload jumps to the loaded chapter and then clears the
	 * flag.
	 */
	public boolean isJumpPending2 = false;
	public int currentPage;
	/**
	 * Reset to 0 by both preload methods once a neighbouring chapter has been merged.
	 */
	public int pendingLoadCount;

	public ComicDownloadManager chapterManager;

	private LinearLayout layoutContainer;
	private ProgressBar progressBar;
	public BaseComicPageView readerView;
	/**
	 * Pages shown by readerView, in display order; the preload methods grow it at the front or
	 * back.
	 */
	private ArrayList pageList;

	private ScreenHelperStatic bookModel;
	private boolean isLandscape;
	private String orientationSetting;
	/**
	 * 1 means the full-screen window flag is set, which matches the flag onCreate applies;
	 * toggleFullScreen flips it.
	 */
	public int fullScreenMode = 1;
	private int screenWidth;
	private int screenHeight;
	private int viewWidth;
	private int viewHeight;
	private int viewHeightOffset;
	private View rootView;

	private PopupManager pageLoader;

	/**
	 * Brightness level; setBrightness accepts only 1 to 10, and onResume applies it only when
	 * useSystemBrightness is 0.
	 */
	private int brightness = 5;
	/**
	 * 0 means the stored brightness level is applied; 1, the default, leaves brightness to the
	 * system.
	 */
	private int useSystemBrightness = 1;
	/**
	 * Chosen case in onResume; the default 2 sets a two-minute screen timeout.
	 */
	private int wakeLockMode = 2;
	
	public static int sLastValue;
	public static int getLastValue() {
		return sLastValue;
	}
	
	private boolean hasShownTip = false;
	
	/**
	 * Given to chapterManager in onCreate so download events reach this activity as messages.
	 */
	public Handler handler3 = new ComicReaderHandler(this);

	/**
	 * The static accessors let helper classes in this package read private fields and call
	 * showChapterView.
	 */
	static ProgressBar progressBarOf(ComicReaderViewPageActivity activity)
	{
		return activity.progressBar;
	}

	static LinearLayout layoutContainerOf(ComicReaderViewPageActivity activity)
	{
		return activity.layoutContainer;
	}

	static ScreenHelperStatic bookModelOf(ComicReaderViewPageActivity activity)
	{
		return activity.bookModel;
	}

	static PopupManager pageLoaderOf(ComicReaderViewPageActivity activity)
	{
		return activity.pageLoader;
	}

	static int brightnessOf(ComicReaderViewPageActivity activity)
	{
		return activity.brightness;
	}

	static int systemBrightnessOf(ComicReaderViewPageActivity activity)
	{
		return activity.useSystemBrightness;
	}

	static void showChapterViewFor(ComicReaderViewPageActivity activity, int chapterId)
	{
		activity.showChapterView(chapterId);
	}

	public final BaseComicPageView getReaderView()
	{
		return this.readerView;
	}

	public final void setCurrentPage(int page)
	{
		this.currentPage = page;
	}

	public final PopupManager getPageLoader()
	{
		return this.pageLoader;
	}

	public final int getSystemBrightness()
	{
		return this.useSystemBrightness;
	}

	public final int getBrightness()
	{
		return this.brightness;
	}

	public final void setSystemBrightness(int mode)
	{
		this.useSystemBrightness = mode;
	}

	public final ScreenHelperStatic getBookModel()
	{
		return this.bookModel;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 1024 is the window's full-screen flag, so the reader starts with the status bar hidden,
		// matching fullScreenMode = 1.
		getWindow().setFlags(1024, 1024);

		// 保存系统原来的锁屏配置
		savedScreenTimeout = getScreenOffTimeout();

		LayoutInflater inflater = LayoutInflater.from(this);
		rootView = inflater.inflate(R.layout.comic_reader_viewpage_activity, null);
		this.setContentView(rootView);

		Intent intent = this.getIntent();

		// intentBookId发送过来的是bookId,也有是categotyId
		intentBookId = intent.getIntExtra("BookId", -1);
		// Without BookId the QDBookId extra is used directly; with it, bookId becomes the stored
		// book's categoryId, and it stays 0 if no book is found.
		if (intentBookId == -1) {
			bookId = intent.getIntExtra("QDBookId", 0);
		} else {
			bookInfo = BookQuery.findBook(intentBookId);
			if (bookInfo != null)
				bookId = bookInfo.categoryId;
		}

		this.chapterId = intent.getIntExtra("ChapterId", 0);

		// Each pair holds the setting key in second and its value in first; a non-numeric value
		// for a numeric key makes Integer.parseInt throw.
		ArrayList appStatus = BookQuery.loadSettings();
		for (int i = 0; i < appStatus.size(); i++)
		{
			StringPair cfgItem = (StringPair) appStatus.get(i);
			if (cfgItem.second.equalsIgnoreCase("SettingScreenOrientation"))
				this.orientationSetting = cfgItem.first;
			else if (cfgItem.second.equalsIgnoreCase("SettingSystemBrightness"))
				this.useSystemBrightness = Integer.parseInt(cfgItem.first);
			else if (cfgItem.second.equalsIgnoreCase("SettingBrightness"))
				this.brightness = Integer.parseInt(cfgItem.first);
			else if (cfgItem.second.equalsIgnoreCase("SettingWakeLock"))
				this.wakeLockMode = Integer.parseInt(cfgItem.first);
		}

		// Only the value "2" gives landscape (requested orientation 0); any other value, or no
		// setting, gives portrait (1).
		if (this.orientationSetting != null)
		{
			if (this.orientationSetting.equals("2"))
			{
				this.isLandscape = true;
				this.setRequestedOrientation(0);
			}
			else
			{
				this.isLandscape = false;
				this.setRequestedOrientation(1);
			}
		}
		else
		{
			this.isLandscape = false;
			this.setRequestedOrientation(1);
		}

		measureScreen();

		this.layoutContainer = ((LinearLayout) this.findViewById(R.id.layoutContainer));
		this.progressBar = ((ProgressBar) this.findViewById(R.id.pbLoad));

		// readerView is still null here, so pageLoader starts without a view and receives one
		// through setReaderView in showChapterView.
		this.bookModel = new ScreenHelperStatic();

		this.pageLoader = new PopupManager(this, readerView);
		// init chapter repi
		chapterManager = ComicDownloadManager.getInstance(bookId);
		chapterRepository = ComicChapterCache.getInstance();
		// The cache must be initialised with the app's page cache before any chapter is fetched or
		// read.
		chapterRepository.init(this, app.getPageCache());
       
		ComicImageLoader.getInstance().init(this, bookId);
		chapterManager.setHandler(handler3);
		
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// Registered in onStart and unregistered in onStop, so broadcasts are handled only while
		// the activity is visible.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jaltelio.QDReader.ACTION_SHOW_COMIC");
		filter.addAction("com.jaltelio.QDReader.ACTION_SHOW_COMIC_FAIL");
		filter.addAction("com.jaltelio.QDReader.ACTION_CHAPTER_CHANGE");
		filter.addAction("android.intent.action.BATTERY_CHANGED");
		this.screenReceiver = new ComicReaderReceiver(this, (byte) 0);
		this.registerReceiver(this.screenReceiver, filter);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// A custom brightness is applied only when the system brightness mode is off.
		if (this.useSystemBrightness == 0)
		{
			this.bookModel.applyBrightness(this, this.brightness);
		}

		this.bookModel.refreshWindow(getWindow());

		// 128 is the keep-screen-on flag: mode 0 clears it and mode 1 sets it. Modes 2, 5 and 10
		// set the system timeout in minutes, for example 5 gives 5 × 60000 = 300000 ms. Any other
		// value leaves the screen settings as they are.
		switch (this.wakeLockMode)
		{
		case 0:
			this.getWindow().clearFlags(128);
			break;
		case 1:
			this.getWindow().setFlags(128, 128);
			break;
		case 2:
			setScreenOffTimeout(120000);
			break;
		case 5:
			setScreenOffTimeout(300000);
			break;
		case 10:
			setScreenOffTimeout(600000);
			break;
		}

		trackCmfu("ResumeBook",String.valueOf(this.bookId), "", "ResumeBook", String.valueOf(this.chapterId), this.app.sessionId);
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Undoes the window brightness from onResume and restores the saved system timeout before
		// progress is saved.
		this.bookModel.resetBrightness(this);
		this.bookModel.refreshWindow(getWindow());

		setScreenOffTimeout(this.savedScreenTimeout);

		this.saveProgress();

		trackCmfu("PauseBook",String.valueOf(this.bookId), "", "PauseBook", String.valueOf(this.chapterId), this.app.sessionId);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		unregisterReceiver(this.screenReceiver);
		
		trackCmfu("CloseBook",String.valueOf(this.bookId), "", "CloseBook", String.valueOf(this.chapterId), this.app.sessionId);
	}

	@Override
	protected void onDestroy()
	{
		// The reader view releases its resources before the activity itself is torn down.
		if (this.readerView != null)
		{
			this.readerView.onRelease();
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		// BookId发送过来的是bookId,也有是categotyId
		intentBookId = intent.getIntExtra("BookId", -1);
		// Local bookId starts at 0, so a BookId extra whose book is not found compares as book 0.
		int bookId = 0;
		if (intentBookId == -1) {
			bookId = intent.getIntExtra("QDBookId", 0);
		} else {
			bookInfo = BookQuery.findBook(intentBookId);
			if (bookInfo != null)
				bookId = bookInfo.categoryId;
		}

		int chapterId = intent.getIntExtra("ChapterId", 0);

		// Rebuilds the view only for a different book or a chapter not yet in the cache; otherwise
		// the current view and the stored chapterId stay as they are.
		if (bookId != this.bookId || chapterRepository.getChapter(chapterId) == null) // 预下载章节检测
		{
			this.bookId = bookId;
			this.chapterId = chapterId;
			// The old view is removed before loading so the next showChapterView does not add a
			// second view to the container.
			this.layoutContainer.removeView(this.readerView);
			this.progressBar.setVisibility(View.VISIBLE);
			this.getString2(this.chapterId);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The reader view handles keys first, and the activity gets only those it does not
		// consume.
		if (this.readerView != null && this.readerView.onKeyDown(keyCode, event))
		{
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * screenWidth and screenHeight set the reader view's size; viewWidth and viewHeight are only
	 * recorded.
	 */
	private void measureScreen()
	{
		// 读取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;

		// 实际view的尺寸
		viewWidth = this.rootView.getMeasuredWidth();
		viewHeight = this.rootView.getMeasuredHeight();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

    	if (this.readerView != null) {
    		this.readerView.onScrollStart();
        	
        	int currentPageIndex = currentPage;
        }
        return super.onPrepareOptionsMenu(menu);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the unlock screen started by getString2; on RESULT_OK the returned
        // chapter is requested again, or the current chapter if the extra is missing.
        if(requestCode == 0)
        {
        	if(resultCode == RESULT_OK)
            {
				this.getString2(data.getIntExtra("ChapterId", this.chapterId));
            }
        }
		
	}

	/**
	 * Chooses between unlocking, logging in or fetching for one chapter, with the same result for
	 * both loader methods being called elsewhere.
	 */
	public final void getString2(int chapterId)
	{
		ComicChapter chapter = this.chapterManager.getChapter(chapterId);

		// Since && binds tighter than ||, this means chapter type 1 while logged out, or chapter
		// type 1 while logged in and unlockStatus is 0. Type 1 with unlockStatus 1 while logged in
		// goes to fetchChapter.
		if (!isLoggedIn() && chapter.chapterType == 1|| isLoggedIn() && chapter.chapterType == 1
				&& chapter.unlockStatus == 0)
			{
				if (isLoggedIn())
				{
					Intent intent = new Intent(this, ComicUnLockActivity.class);
					intent.putExtra("QDBookId", this.bookId);
					intent.putExtra("ChapterId", chapterId);
					// Started for a result so that onActivityResult can load the chapter once it
					// is unlocked.
					ComicReaderViewPageActivity.this.startActivityForResult(intent, 0);
					ComicReaderViewPageActivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
				else
				{
					this.toaster.show(this, this.getString(R.string.denglu_shixiao_chongxin),
							Toast.LENGTH_SHORT);
					this.progressDialog = new ReaderViewDismissListener(this);
					// Login starts at most once per activity instance, but the toast shows on
					// every attempt.
					if (!hasShownTip) {
						hasShownTip = true; // 保证只提示一次
						startLogin();
					}
				}
			}
		else
		{
			this.chapterRepository.fetchChapter(this.bookId, chapterId);
		}
	}

	/**
	 * Builds a new reader view for one cached chapter. Callers remove the old view from the
	 * container first, and its index is read here before it is replaced.
	 */
	private void showChapterView(int chapterId)
	{
		ComicChapter chapter = chapterRepository.getChapter(chapterId);
		if (chapter == null)
		{
			handler3.sendEmptyMessage(-1);
		}
		else
		{
			Logger.log("showReaderView_testChapter" + chapter.chapterIdx + "/" + (chapter.pages == null ? 0 : chapter.pages.size()));
			this.pageList = chapter.getPages();
			if (this.pageList == null || this.pageList.size() == 0)
			{
				this.handler3.sendEmptyMessage(-1);
				return;
			}

			// Clears the loader's earlier state before it is bound to the new view.
			this.pageLoader.clear();

			if (this.readerView != null)
			{
				this.currentPage = this.readerView.getCurrentIndex();
			}

			// Landscape uses the horizontal view and portrait the vertical one, both sized to the
			// measured screen.
			if (this.isLandscape)
			{
				this.readerView = new HorizontalComicView(this);
			}
			else
			{
				this.readerView = new VerticalComicView(this);
			}
			// The loader is pointed at the new view before the view takes the loader as its data
			// source, so each refers to the other.
			this.pageLoader.setReaderView(this.readerView);
			this.readerView.setSize(this.screenWidth, this.screenHeight);
			this.readerView.setChapterList(this.pageList);
			this.readerView.setDataSource(this.pageLoader);
			this.readerView.onRefresh();
			this.layoutContainer.addView(this.readerView, new RelativeLayout.LayoutParams(this.screenWidth,
					this.screenHeight));

			this.progressBar.setVisibility(View.INVISIBLE);
			// Saves progress as soon as the view exists, since saveProgress does nothing while
			// readerView is null.
			this.saveProgress();

			if (this.bookInfo != null)
				this.trackCmfu("OpenBook",String.valueOf(this.bookInfo.categoryId), "", "OpenBook",  String.valueOf(this.bookInfo.position), this.app.sessionId);
		}
	}
	
	/**
	 * Shows every cached chapter as one list: pages are joined in the iteration order of the
	 * chapter map's values, then the view is rebuilt as in showChapterView.
	 */
	static void loadAllChapters(ComicReaderViewPageActivity activity)
	{
		Collection chapterList = activity.chapterRepository.getChapterMap().values();
		
		Logger.log("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		if (chapterList == null || chapterList.size() == 0)
		{
			activity.handler3.sendEmptyMessage(-1);
			return;
		}
		else
		{
			activity.pageList = new ArrayList();
			Iterator it = chapterList.iterator();
			while (it.hasNext()) {
				ComicChapter comicChapter = (ComicChapter)it.next();
				ArrayList tmpPageList = comicChapter.getPages();
				activity.pageList.addAll(tmpPageList);
			}

			if (activity.pageList == null || activity.pageList.size() == 0)
			{
				activity.handler3.sendEmptyMessage(-1);
				return;
			}

			activity.pageLoader.clear();

			if (activity.readerView != null)
			{
				activity.currentPage = activity.readerView.getCurrentIndex();
			}

			if (activity.isLandscape)
			{
				activity.readerView = new HorizontalComicView(activity);
			}
			else
			{
				activity.readerView = new VerticalComicView(activity);
			}
			activity.pageLoader.setReaderView(activity.readerView);
			activity.readerView.setSize(activity.screenWidth, activity.screenHeight);
			activity.readerView.setChapterList(activity.pageList);
			activity.readerView.setDataSource(activity.pageLoader);
			activity.readerView.onRefresh();
			activity.layoutContainer.addView(activity.readerView, new RelativeLayout.LayoutParams(activity.screenWidth,
					activity.screenHeight));

			activity.progressBar.setVisibility(View.INVISIBLE);
			activity.saveProgress();

			if (activity.bookInfo != null)
				activity.trackCmfu("OpenBook",String.valueOf(activity.bookInfo.categoryId), "", "OpenBook",  String.valueOf(activity.bookInfo.position), activity.app.sessionId);
		}
	}

	/**
	 * Puts a previous chapter's pages in front of the current ones. For example, current [p3, p4]
	 * and previous [p1, p2] give [p1, p2, p3, p4].
	 */
	public final void preloadPrevChapter(int chapterId)
	{
		// Read before any change, so the non-jump branch can find the chapter the user was already
		// reading.
		int curChapterId = this.chapterId;
		ComicChapter chapter = chapterRepository.getChapter(chapterId);
		if (chapter == null)
		{
			handler3.sendEmptyMessage(-1);
		}
		else
		{
			Logger.log("Pre_dbChapter" + chapter.chapterIdx + "/" + chapter.pages.size());
			ArrayList pageList = chapter.getPages();
			if (pageList == null)
			{
				this.handler3.sendEmptyMessage(-1);
			}
			else
			{
				// The merge is skipped when all of that chapter's pages are already in the list,
				// which keeps repeated preloads from doubling pages.
				if (!this.pageList.containsAll(pageList))
				{
					// The current pages are appended to the chapter's page list, and that list
					// then becomes pageList, so the earlier chapter comes first.
					if (pageList.addAll(this.pageList))
					{
						this.pageList = pageList;
					}
					this.readerView.setChapterList(this.pageList);
					this.readerView.onLoadFailed();
				}

				Logger.log(new StringBuilder(String.valueOf(this.isJumpPending2)).toString());
				if (isJumpPending2) {
					int chapterIdx = readerView.findChapterIndex(chapterId);
					this.readerView.onChapterChanged(chapterIdx);
					isJumpPending2 = false;
				} else {
					// Prepending moves every existing page to a later index, so the current
					// chapter's position is looked up again instead of reusing currentPage.
					int chapterIdx = readerView.findChapterIndex(curChapterId);
					this.readerView.onChapterChanged(chapterIdx);
					this.readerView.getPageLoader().setPageCount(readerView.getPageCount());
				}
				this.readerView.onPrepare();
				this.pendingLoadCount = 0;
				this.toaster.show(this, "加载完成", Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Adds a following chapter's pages after the current ones, for example [p1, p2] plus [p3, p4]
	 * gives [p1, p2, p3, p4].
	 */
	public final void preloadNextChapter(int chapterId)
	{
		ComicChapter chapter = chapterRepository.getChapter(chapterId);
		if (chapter == null)
		{
			handler3.sendEmptyMessage(-1);
		}
		else
		{
			Logger.log("Next_dbChapter" + chapter.chapterIdx + "/" + chapter.pages.size());
			ArrayList pageList = chapter.getPages();
			if (pageList == null)
			{
				handler3.sendEmptyMessage(-1);
			}
			else
			{
				if (!this.pageList.containsAll(pageList))
				{
					this.pageList.addAll(pageList);
				}
				this.readerView.setChapterList(this.pageList);
				this.readerView.onLoadFailed();

				Logger.log(new StringBuilder(String.valueOf(this.isJumpPending2)).toString());
				if (isJumpPending2) {
					int chapterIdx = readerView.findChapterIndex(chapterId);
					this.readerView.onChapterChanged(chapterIdx);
					isJumpPending2 = false;
				} else {
					// Appending leaves existing indices unchanged, so currentPage is still correct
					// and only the page count grows.
					this.readerView.getPageLoader().setPosition(currentPage, readerView.getPageCount());
				}
				this.readerView.onScrollEnd();
				this.pendingLoadCount = 0;
				this.toaster.show(this, "加载完成", Toast.LENGTH_SHORT);
			}
		}
	}

	public final void toggleOrientation()
	{
		// Reads the real configuration (1 is portrait) rather than isLandscape, then requests the
		// other orientation and stores it as "2" or "1".
		if (this.getResources().getConfiguration().orientation == 1)
		{
			this.isLandscape = true;
			this.orientationSetting = "2";
			this.setRequestedOrientation(0);

		}
		else
		{
			this.isLandscape = false;
			this.orientationSetting = "1";
			this.setRequestedOrientation(1);
		}
		SettingsStore.put("SettingScreenOrientation", this.orientationSetting);

		this.measureScreen();
		// The view is removed at once and the progress bar shown, and ReaderHideRunnable runs 500
		// ms later on a new main-thread Handler.
		this.layoutContainer.removeView(this.readerView);
		this.progressBar.setVisibility(View.VISIBLE);

		new Handler().postDelayed(new ReaderHideRunnable(this), 500L);
	}

	public final void exitReader()
	{
		// Progress is saved before any early return, so leaving the reader always records the
		// position.
		pageLoader.clear();
		saveProgress();

		// A book in the -100 state shows the shelf dialog instead of closing, and this return also
		// skips the tracking call below.
		if (this.checkBookState())
		{
			return;
		}
		else
		{
			String noticeUpdate = SettingsStore.get("SettingNoticeUpdate", "1");

			// A book that is not on the shelf (null bookInfo) just closes the reader.
			if (this.bookInfo == null || this.bookInfo.bookStatus != null
					&& this.bookInfo.bookStatus.equals("已经完本") || !noticeUpdate.equalsIgnoreCase("1")
					|| this.bookInfo.updateNotifyFlag != 0 || this.bookInfo.categoryId <= 0)
			{
				this.pageLoader.clear();
				this.finish();
			}
			else
			{
				this.pageLoader.showPopup();
			}
		}
		this.trackCmfu("readMenu","", "", "back", "", this.app.sessionId);
	}

	public final boolean checkBookState()
	{
		if (this.bookInfo != null && this.bookInfo.updateNotify == -100)
		{
			this.handler3.post(new ShowDialogRunnable(this));
			return true;
		}
		return false;
	}

	/**
	 * Acts only for a book with updateNotify -100, adding it to the shelf with book type 508;
	 * ReaderCloseCallback keeps the dialog that called it.
	 */
	static void showAddToShelfDialog(ComicReaderViewPageActivity activity, DialogInterface dialog)
	{
		if (activity.bookInfo.updateNotify != -100)
		{
			return;
		}

		activity.bookshelfHelper = (ReaderCloseCallback) new ReaderCloseCallback(activity,
				dialog);
		activity.app.bookType = 508;
		activity.addBookToShelf(activity.bookInfo.categoryId, activity.bookInfo.bookName,
				activity.bookInfo.authorName, false, "", activity.bookInfo.fromSource,
				activity.app.bookType, "qd_comic");
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		ConfirmDialog dialog = null;

		// Only id 100 builds a dialog: confirm runs ReaderDialogClickListener and cancel runs
		// ReaderExitDialogListener.
		if (id == 100)
		{
			dialog = new ConfirmDialog(this);
			dialog.setTitle(this.getString(R.string.manhua_jiarushujia));
			dialog.setMessage(this.getString(R.string.shifou_jiaru_shujia));
			dialog.setPositiveButton(this.getString(R.string.queren),
					new ReaderDialogClickListener(this)).setNegativeButton(
					this.getString(R.string.quxiao), new ReaderExitDialogListener(this));
		}

		return dialog.dialog;
	}

	public final void setBrightness(int value)
	{
		// Values outside 1 to 10 are ignored, without being stored or applied.
		if (value > 0 && value <= 10)
		{
			this.brightness = value;
			SettingsStore.put("SettingBrightness", Integer.toString(this.brightness));
			this.bookModel.applyBrightness(this, this.brightness);
			this.bookModel.refreshWindow(getWindow());
		}
	}

	/**
	 * Writing system settings can fail, for example without the needed permission; the error is
	 * logged and the timeout stays as it was.
	 */
	private void setScreenOffTimeout(int timeout)
	{
		try
		{
			Settings.System.putInt(getContentResolver(), "screen_off_timeout", timeout);
		}
		catch (Exception e)
		{
			Logger.log(e.getMessage());
		}
	}

	/**
	 * Returns 0 when the setting cannot be read.
	 */
	private int getScreenOffTimeout()
	{
		int timeout = 0;
		try
		{
			timeout = Settings.System.getInt(getContentResolver(), "screen_off_timeout");
		}
		catch (Exception e)
		{
			Logger.log(e.getMessage());
		}
		return timeout;
	}

	/**
	 * Needs both a view and a known book. position holds the chapter id and position2 the page
	 * index; the chapter name updates only when that chapter is cached.
	 */
	private void saveProgress()
	{
		if (this.readerView == null || this.bookInfo == null)
		{
			return;
		}

		// 保存当前看书的位置
		long nowms = System.currentTimeMillis();
		this.bookInfo.lastReadTime = nowms;
		ComicChapter chapter = chapterRepository.getChapter(this.chapterId);
		if(chapter != null)
		{
			this.bookInfo.lastReadChapter = chapter.chapterName;
		}		
		this.bookInfo.position = this.chapterId;
		this.bookInfo.position2 = this.currentPage;
		BookQuery.updateBook(this.bookInfo);
	}

	public final void toggleFullScreen()
	{
		// Leaving full screen clears flag 1024 and takes the status bar off the usable height, for
		// example 1920 − 63 = 1857 px. Entering it sets the flag again and restores the full
		// display height.
		if (this.fullScreenMode == 1)
		{
			this.getWindow().clearFlags(1024);
			viewHeightOffset = getStatusBarHeight(this);
			SettingsStore.put("SettingFullScreen", "0");
			this.fullScreenMode = 0;
			screenHeight = screenHeight - viewHeightOffset;
		}
		else
		{
			this.getWindow().setFlags(1024, 1024);
			SettingsStore.put("SettingFullScreen", "1");
			this.fullScreenMode = 1;
			screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		}

		// The view is rebuilt at the new height, which also reads currentPage from the old view,
		// and that page is then restored.
		this.layoutContainer.removeView(readerView);
		this.showChapterView(this.chapterId);
		readerView.onChapterChanged(currentPage);
	}

	/**
	 * Reads the status bar height through reflection on internal resources; any failure is printed
	 * and gives 0, which leaves screenHeight unchanged.
	 */
	private static int getStatusBarHeight(Context context)
	{
		int statusBarHeight = 0;
		try
		{
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(height);

			Log.v("@@@@@@", "the status bar height is : " + statusBarHeight);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return statusBarHeight;
	}	
}
