/*
 * Runs the comic reading screen. It takes the book and chapter ids from the launching intent,
 * applies the stored display settings and asks chapterLoader to load the chosen chapter. When
 * pages are ready, showReaderView or showAllLoadedChapters builds a horizontal or vertical page
 * view, fills it with pageItems and adds it to layoutContainer; the previous and next chapter
 * loads later splice more pages into that same list. The lifecycle methods work in pairs: onStart
 * registers a receiver that onStop unregisters, and onResume changes brightness and screen timeout
 * that onPause restores while also saving reading progress. Chapters with a vipStatus of 1 go to
 * the unlock screen or a login prompt instead of loading, and a missing chapter or empty page list
 * is reported by sending message -1 to uiHandler.
 */
package com.jaltelio.QDReader.comic.ui;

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

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.comic.core.ComicBookLoader;
import com.jaltelio.QDReader.comic.core.ComicChapterManager;
import com.jaltelio.QDReader.comic.core.ComicPageController;
import com.jaltelio.QDReader.comic.data.ComicDataService;
import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.comic.model.ComicItem;
import com.jaltelio.QDReader.comic.ui.view.ComicHorizontalView;
import com.jaltelio.QDReader.comic.ui.view.ComicVerticalView;
import com.jaltelio.QDReader.comic.ui.view.ComicPageView;
import com.jaltelio.QDReader.db.BookManager;
import com.jaltelio.QDReader.db.SettingsStore;
import com.jaltelio.QDReader.model.BookInfo;
import com.jaltelio.QDReader.model.SettingItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.ToastHelper;
import com.jaltelio.QDReader.ui.widget.AlertDialogBuilder;
import com.jaltelio.QDReader.util.DebugLog;
import com.jaltelio.QDReader.util.ScreenHelper;

import java.util.ArrayList;
import java.util.Collection;

@SuppressLint("NewApi")
public class ComicReadActivity extends BaseActivity {
    private static final String TAG;
    public static int sInstanceCount;
    public int bookId;
    public BookInfo bookInfo;
    private int brightness;
    public int currentBookId;
    public int currentChapterId;
    /**
     * Page index in the current reader view. It is refreshed from the old view each time a new
     * view is built, saved as lastPage, and used as the scroll target in loadNextChapter and
     * toggleFullScreen.
     */
    public int currentPage;
    /**
     * 1 while the window has the fullscreen flag that onCreate sets, and 0 after toggleFullScreen
     * has cleared it.
     */
    public int fullScreenState;
    private boolean isLandscape;
    public boolean isPaused;
    /**
     * Set to true while a jump to a chosen chapter is pending. loadPreviousChapter and
     * loadNextChapter read it to pick their scroll target and then reset it to false.
     */
    public boolean isChapterLoading;
    public boolean isPageJump;
    private ProgressBar loadProgress;
    public ComicBookLoader chapterManager;
    public ComicChapterManager chapterLoader;
    private LinearLayout layoutContainer;
    private ComicBroadcastReceiver comicReceiver;
    private String orientationSetting;
    /**
     * Pages of every chapter loaded so far, in display order, which is the list the reader view
     * shows. The previous-chapter load puts pages in front and the next-chapter load appends them.
     */
    private ArrayList<ComicItem> pageItems;
    /**
     * Reset to 0 after each previous or next chapter load.
     */
    public int pendingPosition;
    private ComicPageController readerController;
    /**
     * Replaced by a new view each time showReaderView or showAllLoadedChapters runs. Those methods
     * do not remove the old view from layoutContainer, so callers that rebuild remove it first.
     */
    public ComicPageView readerView;
    private View rootView;
    private int rootWidth;
    private int rootHeight;
    private int savedScreenTimeout;
    private ScreenHelper screenHelper;
    private int screenHeight;
    /**
     * Only a value of 0 makes onResume apply the app's own brightness; any other value leaves the
     * system brightness alone.
     */
    private int screenOnMode;
    private int screenWidth;
    /**
     * Makes sure the login-expired prompt in showChapter appears at most once for each activity
     * instance, even though the toast shows every time.
     */
    private boolean isShelfPromptShown;
    private int keepScreenOnMode;
	private int statusBarHeight;
    public Handler uiHandler;

    static {
        TAG = ComicReadActivity.class.getSimpleName();
        ComicReadActivity.sInstanceCount = 0;
    }
    
    /**
     * The defaults stay in force when no matching setting is stored. Brightness 5 lies inside the
     * 1..10 range that setBrightness accepts, keepScreenOnMode 2 gives a two-minute screen timeout
     * in onResume, and screenOnMode 1 keeps the system brightness.
     */
    public ComicReadActivity() {
        super();
        this.orientationSetting = null;
        this.screenWidth = 0;
        this.screenHeight = 0;
        this.currentPage = 0;
        this.fullScreenState = 1;
        this.screenOnMode = 1;
        this.isPaused = false;
        this.isChapterLoading = false;
        this.isPageJump = false;
        this.brightness = 5;
        this.keepScreenOnMode = 2;
        this.uiHandler = new ComicUiHandler(this);
        this.isShelfPromptShown = false;
    }
    
    /**
     * This and the following static accessors give classes in the same package, such as the
     * handler and listener objects created here, read access to private fields.
     */
    static ProgressBar getLoadProgressOf(final ComicReadActivity activity) {
        return activity.loadProgress;
    }
    
    static LinearLayout getLayoutContainerOf(final ComicReadActivity activity) {
        return activity.layoutContainer;
    }
    
    static ScreenHelper getScreenHelperOf(final ComicReadActivity activity) {
        return activity.screenHelper;
    }
    
    static ComicPageController getReaderControllerOf(final ComicReadActivity activity) {
        return activity.readerController;
    }
    
    static int getBrightnessOf(final ComicReadActivity activity) {
        return activity.brightness;
    }
    
    static int getScreenOnModeOf(final ComicReadActivity activity) {
        return activity.screenOnMode;
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, which matches the starting
        // fullScreenState of 1.
        this.getWindow().setFlags(1024, 1024);
        // The system timeout is captured before onResume overwrites it so that onPause can write
        // the original value back.
        this.savedScreenTimeout = this.getScreenTimeout();
        this.rootView = LayoutInflater.from(this).inflate(R.layout.comic_reader_viewpage_activity, null);
        this.setContentView(this.rootView);
        final Intent intent = this.getIntent();
        // A BookId of -1 means no local book record was passed. bookInfo then stays null and the
        // id comes from QDBookId, so later steps (stats, saveReadingProgress, exitReader) check
        // bookInfo before reading its fields.
        this.bookId = intent.getIntExtra("BookId", -1);
        if (this.bookId == -1) {
            this.currentBookId = intent.getIntExtra("QDBookId", 0);
        }
        else {
            this.bookInfo = BookManager.getBook(this.bookId);
            if (this.bookInfo != null) {
                this.currentBookId = this.bookInfo.qdBookId;
            }
        }
        this.currentChapterId = intent.getIntExtra("ChapterId", 0);
        // Later entries with the same key overwrite earlier ones. Integer.parseInt throws
        // NumberFormatException on a stored value that is not numeric, and the loop does not catch
        // it.
        final ArrayList<SettingItem> settings = BookManager.getSettings();
        for (int i = 0; i < settings.size(); ++i) {
            final SettingItem obj = settings.get(i);
            if (obj.key.equalsIgnoreCase("SettingScreenOrientation")) {
                this.orientationSetting = obj.value;
            }
            else if (obj.key.equalsIgnoreCase("SettingSystemBrightness")) {
                this.screenOnMode = Integer.parseInt(obj.value);
            }
            else if (obj.key.equalsIgnoreCase("SettingBrightness")) {
                this.brightness = Integer.parseInt(obj.value);
            }
            else if (obj.key.equalsIgnoreCase("SettingWakeLock")) {
                this.keepScreenOnMode = Integer.parseInt(obj.value);
            }
        }
        // Only the value "2" gives landscape (requested orientation 0). Any other value, or no
        // stored setting, gives portrait (1), the same values that toggleScreenOrientation writes
        // back.
        if (this.orientationSetting != null) {
            if (this.orientationSetting.equals("2")) {
                this.isLandscape = true;
                this.setRequestedOrientation(0);
            }
            else {
                this.isLandscape = false;
                this.setRequestedOrientation(1);
            }
        }
        else {
            this.isLandscape = false;
            this.setRequestedOrientation(1);
        }
        // At this point rootView has not had a layout pass yet, so the measured root width and
        // height read here are 0. Only the display width and height feed the view sizes.
        this.readDisplayMetrics();
        this.layoutContainer = (LinearLayout)this.findViewById(R.id.layoutContainer);
        this.loadProgress = (ProgressBar)this.findViewById(R.id.pbLoad);
        this.screenHelper = new ScreenHelper();
        // readerView is still null at this point. The controller gets its real view later through
        // setPageView in showReaderView.
        this.readerController = new ComicPageController(this, this.readerView);
        this.chapterManager = ComicBookLoader.getInstance(this.currentBookId);
        this.chapterLoader = ComicChapterManager.getInstance();
        // The chapter manager has to be initialised with the user id before showChapter or
        // onNewIntent ask it for chapters.
        this.chapterLoader.init(this, this.appConfig.getUserId());
        ComicDataService.getInstance().prepare(this, this.currentBookId);
        // Connects the loader to uiHandler so that its results come back as messages on the UI
        // thread.
        this.chapterManager.setHandler(this.uiHandler);
    }
    
    @Override
	protected void onStart() {
        super.onStart();
        // A new receiver is created on each start and unregistered in onStop, so registrations
        // never pile up across start and stop cycles.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaltelio.QDReader.ACTION_SHOW_COMIC");
        intentFilter.addAction("com.jaltelio.QDReader.ACTION_SHOW_COMIC_FAIL");
        intentFilter.addAction("com.jaltelio.QDReader.ACTION_CHAPTER_CHANGE ");
        intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
        this.comicReceiver = new ComicBroadcastReceiver(this, (byte)0);
        this.registerReceiver(this.comicReceiver, intentFilter);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The stored brightness is applied only when screenOnMode is 0;
        // screenHelper.restoreBrightness in onPause undoes it.
        if (this.screenOnMode == 0) {
            this.screenHelper.applyBrightness(this, this.brightness);
        }
        ScreenHelper.updateWindow(this.getWindow());
        // wake-lock setting: 0 = system default, 1 = always on, otherwise minutes until screen off
        switch (this.keepScreenOnMode) {
            case 0: {
                this.getWindow().clearFlags(128);
                break;
            }
            case 1: {
                this.getWindow().setFlags(128, 128);
                break;
            }
            case 2: {
                // Every timed mode writes the system-wide screen_off_timeout setting, which
                // onPause sets back to the value saved in onCreate. For example, mode 5 gives 5 ×
                // 60000 = 300000 ms.
                this.setScreenTimeout(120000);
                break;
            }
            case 5: {
                this.setScreenTimeout(300000);
                break;
            }
            case 10: {
                this.setScreenTimeout(600000);
                break;
            }
            default: {
                break;
            }
        }
        this.sendStat("ResumeBook", String.valueOf(this.currentBookId), "", "ResumeBook", String.valueOf(this.currentChapterId), this.appConfig.statChannel);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // These steps undo what onResume applied, so the changed brightness and timeout only hold
        // while the reader is in the foreground.
        this.screenHelper.restoreBrightness(this);
        ScreenHelper.updateWindow(this.getWindow());
        this.setScreenTimeout(this.savedScreenTimeout);
        this.saveReadingProgress();
        this.sendStat("PauseBook", String.valueOf(this.currentBookId), "", "PauseBook", String.valueOf(this.currentChapterId), this.appConfig.statChannel);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart; the receiver field always holds the instance
        // registered by the latest onStart.
        this.unregisterReceiver(this.comicReceiver);
        this.sendStat("CloseBook", String.valueOf(this.currentBookId), "", "CloseBook", String.valueOf(this.currentChapterId), this.appConfig.statChannel);
    }
    
    @Override
    protected void onDestroy() {
        if (this.readerView != null) {
            // Frees the resources held by the page view before the activity itself is torn down.
            this.readerView.release();
        }
        super.onDestroy();
    }
    
    @Override
    protected void onNewIntent(final Intent intent) {
        // When BookId is given but no local record exists, n stays 0, so the book counts as
        // different unless currentBookId is also 0.
        int n = 0;
        super.onNewIntent(intent);
        this.bookId = intent.getIntExtra("BookId", -1);
        if (this.bookId == -1) {
            n = intent.getIntExtra("QDBookId", 0);
        }
        else {
            this.bookInfo = BookManager.getBook(this.bookId);
            if (this.bookInfo != null) {
                n = this.bookInfo.qdBookId;
            }
        }
        final int intExtra = intent.getIntExtra("ChapterId", 0);
        // The reader is rebuilt only when the intent names another book or a chapter that
        // chapterLoader has not loaded. The same book with an already loaded chapter keeps the
        // current view and position.
        if (n != this.currentBookId || this.chapterLoader.getChapter(intExtra) == null) {
            this.currentBookId = n;
            this.currentChapterId = intExtra;
            // The old view is removed and the progress bar made visible (0 is View.VISIBLE) before
            // the reload, because showReaderView adds a new view without removing the old one.
            this.layoutContainer.removeView(this.readerView);
            this.loadProgress.setVisibility(0);
            this.showChapter(this.currentChapterId);
        }
    }
    
    @Override
    public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
        // The reader view gets the key first, and the default handling runs only when there is no
        // view or the view does not consume the key.
        return (this.readerView != null && this.readerView.onKeyDown(n, keyEvent)) || super.onKeyDown(n, keyEvent);
    }
    
    private void readDisplayMetrics() {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        this.rootWidth = this.rootView.getMeasuredWidth();
        this.rootHeight = this.rootView.getMeasuredHeight();
    }
    
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        if (this.readerView != null) {
            this.readerView.showMenu();
        }
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    protected void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        // Request code 0 is the unlock screen started in showChapter, and -1 is
        // Activity.RESULT_OK. The chapter id returned in the result falls back to the current
        // chapter.
        if (n == 0 && n2 == -1) {
            this.showChapter(intent.getIntExtra("ChapterId", this.currentChapterId));
        }
    }
    
    public final void showChapter(final int n) {
        final ComicChapter chapter = this.chapterManager.getChapter(n);
        // A chapter is blocked when vipStatus is 1 and the user is either logged out or logged in
        // with unlockStatus 0. For example, logged in with vipStatus 1 and unlockStatus 1 loads
        // normally, while logged out with vipStatus 1 always blocks.
        if ((!this.isLoggedIn() && chapter.vipStatus == 1) || (this.isLoggedIn() && chapter.vipStatus == 1 && chapter.unlockStatus == 0)) {
            if (this.isLoggedIn()) {
                final Intent intent = new Intent(this, ComicUnLockActivity.class);
                intent.putExtra("QDBookId", this.currentBookId);
                intent.putExtra("ChapterId", n);
                // The result comes back in onActivityResult, which calls showChapter again for the
                // returned chapter id.
                this.startActivityForResult(intent, 0);
                this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
            else {
                ToastHelper.makeText(this, this.getString(R.string.denglu_shixiao_chongxin), 0).show();
                // The listener is stored every time, but showLoginExpiredPrompt runs only on the
                // first blocked attempt.
                this.loginListener = new LoginExpiredPrompt(this);
                if (!this.isShelfPromptShown) {
                    this.isShelfPromptShown = true;
                    this.showLoginExpiredPrompt();
                }
            }
        }
        else {
            // Loading is asynchronous; the chapter's pages are shown later through showChapterFor
            // once the loader reports back.
            this.chapterLoader.loadChapter(this.currentBookId, n);
        }
    }
    
    /**
     * Gives classes in the package a way to reach the private showReaderView.
     */
    static void showChapterFor(final ComicReadActivity comicReadActivity, final int n) {
        comicReadActivity.showReaderView(n);
    }
    
    private void showReaderView(final int n) {
        // The chapter comes from chapterLoader, which showChapter filled, rather than from
        // chapterManager, which showChapter uses to check access.
        final ComicChapter chapter = this.chapterLoader.getChapter(n);
        if (chapter == null) {
            this.uiHandler.sendEmptyMessage(-1);
        }
        else {
            DebugLog.log("showReaderView_testChapter" + chapter.chapterId + "/" + chapter.pageList.size());
            this.pageItems = chapter.getItems();
            // A chapter with no pages is handled the same way as a missing chapter, with message
            // -1.
            if (this.pageItems != null && this.pageItems.size() != 0) {
                this.readerController.reset();
                if (this.readerView != null) {
                    // Reads the page from the outgoing view before it is replaced, so callers such
                    // as toggleFullScreen can scroll the new view back to the same page.
                    this.currentPage = this.readerView.getCurrentPage();
                }
                if (this.isLandscape) {
                    this.readerView = new ComicHorizontalView(this);
                }
                else {
                    this.readerView = new ComicVerticalView(this);
                }
                // The view is sized, given its items and linked with the controller in both
                // directions before initView runs and before it is added to the container.
                this.readerController.setPageView(this.readerView);
                this.readerView.setViewSize(this.screenWidth, this.screenHeight);
                this.readerView.setItems(this.pageItems);
                this.readerView.setController(this.readerController);
                this.readerView.initView();
                this.layoutContainer.addView(this.readerView, new RelativeLayout.LayoutParams(this.screenWidth, this.screenHeight));
                // 4 is View.INVISIBLE, which hides the progress bar once the new view is in place.
                this.loadProgress.setVisibility(4);
                this.saveReadingProgress();
                // Uses the current ids, which match the saved record when one exists.
                this.sendStat("OpenBook", String.valueOf(this.currentBookId), "", "OpenBook", String.valueOf(this.currentChapterId), this.appConfig.statChannel);
            }
            else {
                this.uiHandler.sendEmptyMessage(-1);
            }
        }
    }
    
    /**
     * Builds one view over every chapter chapterLoader holds, with pages taken in the order the
     * map's values collection yields them. The build steps are the same as in showReaderView.
     */
    static void showAllLoadedChapters(final ComicReadActivity comicReadActivity) {
        final Collection<ComicChapter> values = comicReadActivity.chapterLoader.getChapters().values();
        DebugLog.log("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        if (values == null || values.size() == 0) {
            comicReadActivity.uiHandler.sendEmptyMessage(-1);
        }
        else {
            comicReadActivity.pageItems = new ArrayList<ComicItem>();
            for (final ComicChapter obj : values) {
                comicReadActivity.pageItems.addAll(obj.getItems());
            }
            // This second check catches the case where chapters exist but all of their page lists
            // are empty.
            if (comicReadActivity.pageItems == null || comicReadActivity.pageItems.size() == 0) {
                comicReadActivity.uiHandler.sendEmptyMessage(-1);
            }
            else {
                comicReadActivity.readerController.reset();
                if (comicReadActivity.readerView != null) {
                    comicReadActivity.currentPage = comicReadActivity.readerView.getCurrentPage();
                }
                if (comicReadActivity.isLandscape) {
                    comicReadActivity.readerView = new ComicHorizontalView(comicReadActivity);
                }
                else {
                    comicReadActivity.readerView = new ComicVerticalView(comicReadActivity);
                }
                comicReadActivity.readerController.setPageView(comicReadActivity.readerView);
                comicReadActivity.readerView.setViewSize(comicReadActivity.screenWidth, comicReadActivity.screenHeight);
                comicReadActivity.readerView.setItems(comicReadActivity.pageItems);
                comicReadActivity.readerView.setController(comicReadActivity.readerController);
                comicReadActivity.readerView.initView();
                comicReadActivity.layoutContainer.addView(comicReadActivity.readerView, new RelativeLayout.LayoutParams(comicReadActivity.screenWidth, comicReadActivity.screenHeight));
                comicReadActivity.loadProgress.setVisibility(4);
                comicReadActivity.saveReadingProgress();
                comicReadActivity.sendStat("OpenBook", String.valueOf(comicReadActivity.currentBookId), "", "OpenBook", String.valueOf(comicReadActivity.currentChapterId), comicReadActivity.appConfig.statChannel);
            }
        }
    }
    
    public final void loadPreviousChapter(final int n) {
        // The chapter current before the load is kept, so that without a jump the view can return
        // to the same content after earlier pages are inserted above it.
        final int currentChapterId = this.currentChapterId;
        final ComicChapter chapter = this.chapterLoader.getChapter(n);
        if (chapter == null) {
            this.uiHandler.sendEmptyMessage(-1);
        }
        else {
            DebugLog.log("Pre_dbChapter" + chapter.chapterId + "/" + chapter.pageList.size());
            final ArrayList<ComicItem> items = chapter.getItems();
            if (items == null) {
                this.uiHandler.sendEmptyMessage(-1);
            }
            else {
                // Skips the merge when every page of the chapter is already shown, so loading the
                // same earlier chapter twice adds no duplicates. Unlike the next-chapter load, the
                // view is refreshed only when pages were added.
                if (!this.pageItems.containsAll(items)) {
                    // earlier pages go in front of the pages already shown
                    if (items.addAll(this.pageItems)) {
                        // For example, shown pages [c5p1, c5p2] and earlier pages [c4p1, c4p2]
                        // become [c4p1, c4p2, c5p1, c5p2].
                        this.pageItems = items;
                    }
                    this.readerView.setItems(this.pageItems);
                    this.readerView.notifyDataChanged();
                }
                DebugLog.log(new StringBuilder(String.valueOf(this.isPageJump)).toString());
                if (this.isPageJump) {
                    // A jump lands on the first position of the requested chapter. Otherwise the
                    // view goes back to where the old chapter now starts and restores the scroller
                    // offset, so the visible content does not move.
                    this.readerView.scrollToPosition(this.readerView.getPositionOfChapter(n));
                    this.isPageJump = false;
                }
                else {
                    this.readerView.scrollToPosition(this.readerView.getPositionOfChapter(currentChapterId));
                    this.readerView.getScroller().setOffset(this.readerView.getOffset());
                }
                this.readerView.onPreviousLoaded();
                // The loaded chapter's pages are now part of pageItems, and the view has been told
                // of the load through onPreviousLoaded.
                this.pendingPosition = 0;
                ToastHelper.makeText(this, "加载完成", 0).show();
            }
        }
    }
    
    public final void loadNextChapter(final int n) {
        final ComicChapter chapter = this.chapterLoader.getChapter(n);
        if (chapter == null) {
            this.uiHandler.sendEmptyMessage(-1);
        }
        else {
            DebugLog.log("Next_dbChapter" + chapter.chapterId + "/" + chapter.pageList.size());
            final ArrayList<ComicItem> items = chapter.getItems();
            if (items == null) {
                this.uiHandler.sendEmptyMessage(-1);
            }
            else {
                // Appending after the shown pages keeps their positions unchanged. The containsAll
                // check stops the same chapter from being appended twice.
                if (!this.pageItems.containsAll(items)) {
                    this.pageItems.addAll(items);
                }
                this.readerView.setItems(this.pageItems);
                this.readerView.notifyDataChanged();
                DebugLog.log(new StringBuilder(String.valueOf(this.isPageJump)).toString());
                if (this.isPageJump) {
                    this.readerView.scrollToPosition(this.readerView.getPositionOfChapter(n));
                    this.isPageJump = false;
                }
                else {
                    // Without a jump the scroller returns to the page that was being read, with
                    // the view's current offset.
                    this.readerView.getScroller().scrollToPage(this.currentPage, this.readerView.getOffset());
                }
                this.readerView.onNextLoaded();
                this.pendingPosition = 0;
                ToastHelper.makeText(this, "加载完成", 0).show();
            }
        }
    }
    
    public final void toggleScreenOrientation() {
        // Configuration orientation 1 is portrait, so a portrait screen switches to landscape
        // (requested 0) and stored setting "2", and any other orientation switches to portrait
        // (requested 1) and "1".
        if (this.getResources().getConfiguration().orientation == 1) {
            this.isLandscape = true;
            this.orientationSetting = "2";
            this.setRequestedOrientation(0);
        }
        else {
            this.isLandscape = false;
            this.orientationSetting = "1";
            this.setRequestedOrientation(1);
        }
        SettingsStore.setSetting("SettingScreenOrientation", this.orientationSetting);
        this.readDisplayMetrics();
        // The old view is removed and the progress bar shown. The view is rebuilt after a 500 ms
        // delay by OrientationRestoreTask, which gives the orientation change time to take effect.
        this.layoutContainer.removeView(this.readerView);
        this.loadProgress.setVisibility(0);
        new Handler().postDelayed(new OrientationRestoreTask(this), 500L);
    }
    
    public final void exitReader() {
        this.readerController.reset();
        this.saveReadingProgress();
        // For a book with a shelfState of -100, exiting is handed to LoginCheckTask and nothing
        // below runs, not even the stat.
        if (!this.handleLockedBook()) {
            final String noticeUpdate = SettingsStore.getSetting("SettingNoticeUpdate", "1");
            // The activity finishes at once when there is no local record, the book status equals
            // the fixed completed text, update notices are turned off, the book's notice state is
            // not 0, or it has no positive qdBookId. Only when all of these checks pass does the
            // controller show an exit prompt instead.
            if (this.bookInfo == null || (this.bookInfo.bookStatus != null && this.bookInfo.bookStatus.equals("已经完本")) || !noticeUpdate.equalsIgnoreCase("1") || this.bookInfo.updateNoticeState != 0 || this.bookInfo.qdBookId <= 0) {
                this.readerController.reset();
                this.finish();
            }
            else {
                this.readerController.showExitPrompt();
            }
            this.sendStat("readMenu", "", "", "back", "", this.appConfig.statChannel);
        }
    }
    
    /**
     * Returns true and queues LoginCheckTask on uiHandler only when a local record with a
     * shelfState of -100 exists. Otherwise it returns false and does nothing.
     */
    public final boolean handleLockedBook() {
        boolean b = false;
        if (this.bookInfo != null && this.bookInfo.shelfState == -100) {
            this.uiHandler.post(new LoginCheckTask(this));
            b = true;
        }
        return b;
    }
    
    static void addToShelfConfirmed(final ComicReadActivity comicReadActivity, final DialogInterface dialogInterface) {
        // Has no effect unless the book still has a shelfState of -100, and it reads bookInfo
        // without a null check.
        if (comicReadActivity.bookInfo.shelfState == -100) {
            comicReadActivity.addShelfListener = new ShelfDialogListener(comicReadActivity, dialogInterface);
            // The listener and request code are set before addBookToShelf so that the outcome of
            // adding can be routed back to this dialog.
            comicReadActivity.appConfig.setRequestCode(508);
            comicReadActivity.addBookToShelf(comicReadActivity.bookInfo.qdBookId, comicReadActivity.bookInfo.bookName, comicReadActivity.bookInfo.authorName, false, "", comicReadActivity.bookInfo.coverUrl, comicReadActivity.appConfig.getShelfGroup(), "qd_comic");
        }
    }
    
    @Override
	protected Dialog onCreateDialog(final int i) {
        AlertDialogBuilder alertDialogBuilder = null;
        // Dialog id 100 is the add-to-shelf confirmation. Its confirm and cancel buttons call
        // ShelfConfirmListener and ShelfCancelListener.
        if (i == 100) {
            alertDialogBuilder = new AlertDialogBuilder(this);
            alertDialogBuilder.setTitle(this.getString(R.string.manhua_jiarushujia));
            alertDialogBuilder.setMessage(this.getString(R.string.shifou_jiaru_shujia));
            alertDialogBuilder.setPositiveButton(this.getString(R.string.queren), new ShelfConfirmListener(this)).setNegativeButton(this.getString(R.string.quxiao), new ShelfCancelListener(this));
        }
        return alertDialogBuilder.dialog;
    }
    
    public final void setBrightness(final int brightness) {
        // Values from 1 to 10 are stored and applied right away, and anything else, such as 0 or
        // 11, is ignored without notice.
        if (brightness > 0 && brightness <= 10) {
            this.brightness = brightness;
            SettingsStore.setSetting("SettingBrightness", Integer.toString(this.brightness));
            this.screenHelper.applyBrightness(this, this.brightness);
            ScreenHelper.updateWindow(this.getWindow());
        }
    }
    
    private void setScreenTimeout(final int value) {
        // Writes a system-wide setting in milliseconds. Any exception, such as one thrown when the
        // app may not write system settings, is logged and the timeout stays as it was.
        try {
            Settings.System.putInt(this.getContentResolver(), "screen_off_timeout", value);
        }
        catch (Exception ex) {
            DebugLog.log(ex.getMessage());
        }
    }
    
    private int getScreenTimeout() {
        // Returns 0 when the system setting cannot be read, and onPause then writes that 0 back as
        // the timeout.
        int int1 = 0;
        try {
            int1 = Settings.System.getInt(this.getContentResolver(), "screen_off_timeout");
        }
        catch (Exception ex) {
            DebugLog.log(ex.getMessage());
        }
        return int1;
    }
    
    private void saveReadingProgress() {
        // Nothing is saved until a reader view exists, so opening a book that never displays
        // leaves its record untouched. Nothing is saved without a local book record either.
        if (this.readerView != null && this.bookInfo != null) {
            final long currentTimeMillis = System.currentTimeMillis();
            this.bookInfo.lastReadTime = currentTimeMillis;
            final ComicChapter chapter = this.chapterLoader.getChapter(this.currentChapterId);
            if (chapter != null) {
                this.bookInfo.lastChapterName = chapter.chapterName;
            }
            // Chapter id and page are always written, but the chapter name is updated only when
            // chapterLoader holds that chapter, so otherwise the previous name is kept.
            this.bookInfo.lastChapterId = this.currentChapterId;
            this.bookInfo.lastPage = this.currentPage;
            BookManager.updateBook(this.bookInfo);
        }
    }
    
    public final void toggleFullScreen() {
        if (this.fullScreenState == 1) {
            this.getWindow().clearFlags(1024);
            // Leaving fullscreen makes the status bar take space. For example, a 1920 px display
            // with a 72 px status bar leaves a view height of 1848. When the height lookup fails
            // it returns 0 and the height stays the same.
            this.statusBarHeight = getStatusBarHeight((Context) this);
            SettingsStore.setSetting("SettingFullScreen", "0");
            this.fullScreenState = 0;
            this.screenHeight -= statusBarHeight;
        }
        else {
            this.getWindow().setFlags(1024, 1024);
            SettingsStore.setSetting("SettingFullScreen", "1");
            this.fullScreenState = 1;
            // Going back to fullscreen resets the height to the full display height instead of
            // adding the status bar height back.
            this.screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        }
        this.layoutContainer.removeView(this.readerView);
        // The view is rebuilt at the new height. showReaderView first copies the page from the old
        // view into currentPage, so the scroll that follows returns to the page being read.
        this.showReaderView(this.currentChapterId);
        this.readerView.scrollToPosition(this.currentPage);
    }
    
    // reads the hidden framework dimension through reflection
    private static int getStatusBarHeight(final Context context) {
        int dimensionPixelSize = 0;
        try {
            // The dimension's resource id is read from a static field, converted through its
            // string form, and then resolved to pixels. Any failure along the way returns 0.
            final Class<?> forName = Class.forName("com.android.internal.R$dimen");
            final int int1 = Integer.parseInt(forName.getField("status_bar_height").get(forName.newInstance()).toString());
            dimensionPixelSize = context.getResources().getDimensionPixelSize(int1);
            Log.v("@@@@@@", "the status bar height is : " + dimensionPixelSize);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return dimensionPixelSize;
    }
    
    public static int getInstanceCount() {
        return ComicReadActivity.sInstanceCount;
    }
    
    public final ComicPageView getReaderView() {
        return this.readerView;
    }
    
    /**
     * The value set here is what saveReadingProgress stores as lastPage.
     */
    public final void setCurrentPage(final int currentPage) {
        this.currentPage = currentPage;
    }
    
    public final ComicPageController getReaderController() {
        return this.readerController;
    }
    
    public final int getScreenOnMode() {
        return this.screenOnMode;
    }
    
    public final int getBrightness() {
        return this.brightness;
    }
    
    /**
     * Only 0 makes onResume apply the stored brightness.
     */
    public final void setScreenOnMode(final int screenOnMode) {
        this.screenOnMode = screenOnMode;
    }
    
    public final ScreenHelper getScreenHelper() {
        return this.screenHelper;
    }
}
