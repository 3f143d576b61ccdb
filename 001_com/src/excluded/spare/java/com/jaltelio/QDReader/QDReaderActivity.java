/*
 * Runs the reading screen. onCreate looks up the book from the launching intent's ids in
 * BookManager; if it is not there, the book info is fetched from the server and the book and its
 * chapter list are saved first. Progress then moves through handler message codes 618 to 621,
 * which create, show or reload the reader view. Lifecycle callbacks are passed on to the reader
 * view and any open BookDialog. Actions raised inside the reader arrive as ReaderEvent posts on
 * the event bus, and handleReaderEvent routes them to methods that start other activities, show
 * popups or make network calls. bookItem, qdBookId and readerView are shared by all these paths
 * and can be null while a fetch is in progress.
 */
package com.jaltelio.QDReader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.components.api.LibaoApi;
import com.jaltelio.QDReader.components.api.NewTaskApi;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.components.book.BookSourceManager;
import com.jaltelio.QDReader.components.book.BookTypeHelper;
import com.jaltelio.QDReader.component.bll.callback.QDBookDownloadCallback;
import com.jaltelio.QDReader.components.book.QDBookDownloadManager;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.components.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.HongBaoItem;
import com.jaltelio.QDReader.components.entity.ReaderNote;
import com.jaltelio.QDReader.components.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.repository.entity.VolumeItem;
import com.jaltelio.QDReader.components.event.ReaderAction;
import com.jaltelio.QDReader.components.event.ReaderEvent;
import com.jaltelio.QDReader.components.readtime.ReadTimeTracker;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.components.sqlite.SettingDb;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.DiscussHandler;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.file.ImageFileUtil;
import com.jaltelio.QDReader.core.file.SdCardUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.component.stat.EventTracker;
import com.jaltelio.QDReader.core.statistics.StatisticsLogger;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.core.util.EventBusHolder;
import com.jaltelio.QDReader.other.BookNavigator;
import com.jaltelio.QDReader.readerengine.view.PageReaderView;
import com.jaltelio.QDReader.readerengine.view.QDHitAreaHelpView;
import com.jaltelio.QDReader.readerengine.view.ReaderViewBase;
import com.jaltelio.QDReader.readerengine.view.dialog.LoadingDialog;
import com.jaltelio.QDReader.service.MsgService;
import com.jaltelio.QDReader.bll.helper.RemoteNotifyHelp;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.util.ActivityUtil;
import com.jaltelio.QDReader.view.HongBaoPopupView;
import com.jaltelio.QDReader.view.QDReaderNewUserLibaoHelpView;
import com.jaltelio.QDReader.view.dialog.BookDialog;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;
import com.jaltelio.QDReader.view.dialog.LibaoFailDialog;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is handed to DiscussHandler as this. handleMessage handles codes 618 to 621 and
 * returns false for any other code.
 */
public class QDReaderActivity extends BaseActivity implements Handler.Callback
{
	/**
	 * Holds the intent that drives loading. onNewIntent replaces it, and checkBookExists and
	 * createReaderView read ids and AlgInfo from it, so they always see the latest intent.
	 */
	private Intent intent;
	/**
	 * onCreate and onNewIntent overwrite the "" default with the "from" extra, which is null when
	 * that extra is absent. openDiscuss forwards it as parentFrom.
	 */
	private String fromSource;
	/**
	 * Stays null until createReaderView runs, and removeReaderView sets it back to null on a book
	 * switch, so every caller checks for null first.
	 */
	ReaderViewBase readerView;
	BookItem bookItem;
	/**
	 * Starts as the intent's "QDBookId" extra (-1 when absent) and is replaced by the stored
	 * book's id once the book is found.
	 */
	int qdBookId;
	boolean chapterListReady;
	private int bookId;
	/**
	 * Set by onResume and onPause. The 619 branch reads it so the lost-book screen is opened only
	 * while the activity is in the foreground.
	 */
	private boolean paused;
	private RelativeLayout rootLayout;
	LoadingDialog loadingDialog;
	/**
	 * Reset by loadBook and set by showReaderView. It lets a 619 message choose between a first
	 * show and a reload of a view that is already on screen.
	 */
	private boolean readerViewShown;

	/**
	 * Passed to the reader view each time showReaderView runs.
	 */
	int batteryPercent;

	/**
	 * The system screen-off timeout captured before onResume can change it. onPause writes it
	 * back, which undoes the values applyKeepScreenOn sets for modes 2, 5, 10 and the default.
	 */
	private int screenOffTimeout;
	/**
	 * Limits reportReaderShow to one statistics record per activity instance, whichever of codes
	 * 619 or 620 arrives first.
	 */
	private boolean readStatsReported;
	/**
	 * Start time in milliseconds used by the elapsed-time log lines in onCreate,
	 * initLoadingBackground, checkBookExists and onResume.
	 */
	private long createTime;
	
	private long resumeTime;

	MsgService msgService;
	ReadTimeTracker readTimeTracker;
	DiscussHandler handler;
	/**
	 * When true at the next onResume, the flag is cleared and any hongBaoPopup is dismissed.
	 */
	boolean popupPending;
	QDPopupWindow hongBaoPopup;
	QDPopupWindow newTaskPopup;
	RemoteNotifyHelp remoteNotifyHelp;
	private BookDialog readerDialog;
	private QDBookDownloadCallback downloadCallback;
	private ServiceConnection serviceConnection;
	private BroadcastReceiver batteryReceiver;
	BroadcastReceiver cloudConfigReceiver;

	/**
	 * The callback and receiver objects are built here with a reference to this activity. They are
	 * registered later: downloadCallback and the service connection in onCreate, the battery
	 * receiver in onResume and the cloud-config receiver in onStart.
	 */
	public QDReaderActivity() {
		// references AntiLazyLoad so the class is not pre-verified
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}

		this.resumeTime = 0L;
		this.createTime = 0L;

		this.fromSource = "";
		this.downloadCallback = new ReaderDownloadCallback(this);
		this.serviceConnection = new MsgServiceConnection(this);
		this.batteryReceiver = new BatteryReceiver(this);
		this.cloudConfigReceiver = new CloudConfigReceiver(this);
	}
	
	@Override
	public boolean handleMessage(Message msg)
	{
		// Codes 618 to 621 come from this class. 618 follows a successful server fetch, 620
		// follows a chapter list already on disk, and 619 carries either completion or a fetch
		// error.
		switch (msg.what) {
		case 618: { // load chapters
			loadChapters();
			break;
		}
		case 619: { // loading finished
			// Failures from handleBookResponse are also posted as 619 with the error text in
			// msg.obj and a negative arg1; they dismiss the dialog and show the text only.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}

			// A server reply with Result 5, for example, arrives here with arg1 -20002 and a text
			// ending "(5)". It only dismisses the dialog and shows the toast, and never creates
			// the reader view.
			if (msg.arg1 < 0 && msg.obj instanceof String) {
				QDToast.Show(this, (String) msg.obj, false, DisplayUtil.getScreenWidth(this));
				break;
			}

			// After the server-fetch path no view exists yet, because checkBookExists returned
			// false before it could create one.
			if (readerView == null) {
				createReaderView();
			}

			// loadBook clears readerViewShown, so the first completion after a new load attaches
			// and loads the view. Later completions only reload it.
			if (!readerViewShown) {
				showReaderView();
			} else {
				readerView.reload();
			}

			if (!paused) {
				// openShowLostBook finishes this activity, so an offline book seen while paused is
				// not redirected until a later completion.
				if (bookItem != null && bookItem.checkOffline()) {
					openShowLostBook();
				}
			}
			// When code 620 already logged with first=true, this call logs nothing because of
			// readStatsReported.
			reportReaderShow(false, "");

			break;
		}
		case 620: { // loading started
			if (readerView == null) {
				createReaderView();
			} 
			// Runs even if the view is already shown. showReaderView clears rootLayout and calls
			// load again.
			showReaderView();

			reportReaderShow(true, "");

			break;
		}
		case 621: { // reader init error
			QDToast.Show(this, getString(R.string.init_textread_error), false, DisplayUtil.getScreenWidth(this));
			break;
		}
		default:
			return false;
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters. Window flags must be set before setContentView. loadingDialog
		// and rootLayout must exist before showLoadingTitle and initLoadingBackground. handler
		// must exist before loadBook, whose loadChapters posts to it.
		QDLog.e("QDReaderActivity onCreate");
		createTime = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		handler = new DiscussHandler(this);

		applyFullScreen();

		applyOrientation();

		setContentView(R.layout.textread_activity_layout);

		intent = getIntent();
		// This may set fromSource to null, replacing the "" set in the constructor.
		fromSource = getIntent().getStringExtra("from");
		rootLayout = (RelativeLayout) findViewById(R.id.layoutRoot);
		loadingDialog = new LoadingDialog(this, R.style.loadingDialog);
		showLoadingTitle();
		// Captured here, before onResume can overwrite the system value through applyKeepScreenOn.
		screenOffTimeout = readScreenTimeout();
		initLoadingBackground();	

		// Both registrations happen before loadBook, because loadChapters may start a chapter
		// download at once.
		downloadCallback.register(this);
		EventBusHolder.getInstance().register(this);

		loadBook();
		// bindService
		Intent intent = new Intent(this, MsgService.class);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		
		// loadBook has already run checkBookExists, so qdBookId is either the stored book's id or
		// the raw intent extra.
		trackEvent("qd_P_BookRead", String.valueOf(qdBookId), false);
		startBackgroundTasks();

	}

	@Override
	public int getQDBookId() {
		return qdBookId;
	}

	@Override
	public int getReadPosition() {
		// Returns -1 until a book has been resolved, either locally or from the server response.
		if (bookItem != null) {
			return bookItem.Position;
		}
		return -1;
	}

	private void applyFullScreen() {
		// Only the value 1 turns full screen on. Every other stored value clears the flag.
		if (QDReaderUserSetting.getInstance().getFullScreen() == 1) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	private void applyOrientation() {
		// The value 2 requests landscape. Any other value, including unset ones, gives portrait.
		if (QDReaderUserSetting.getInstance().getScreenOrientation() == 2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}

	@Override
	protected boolean isNightMaskEnabled() {
		return false;
	}

	private void showLoadingTitle() {
		if (loadingDialog != null) {
			loadingDialog.setMessage(getString(R.string.loading_title));
		}
	}

	private void loadBook() {
		// Cleared before loading so that the next 619 or 620 shows the view fresh instead of
		// reloading the previous one.
		readerViewShown = false;
		// A locally stored book goes straight to chapter loading. Otherwise the server fetch runs,
		// and handleBookResponse later posts 618 to reach loadChapters.
		if (checkBookExists()) {
			loadChapters();
		} else {
			fetchBookFromServer();
		}
	}

	private void initLoadingBackground() {
		QDLog.e("QDReaderActivity initLoadingBackground = " + ( System.currentTimeMillis() - createTime ));
		
		// Night mode 1 uses a black background no matter which theme is stored.
		if (QDReaderUserSetting.getInstance().getNightMode() == 1){
			rootLayout.setBackgroundColor(Color.parseColor("#000000"));
		}else{
			int theme = QDReaderUserSetting.getInstance().getBackgroundType();
			// Types 2 and 5 are rewritten to 1 both in the stored setting and locally before the
			// switch. Any value not listed falls to the default readbg1. -1 gives plain white and
			// -999 uses the user's stored custom color.
			if (theme == 2 || theme == 5) {
				QDReaderUserSetting.getInstance().setBackgroundType(1);
				theme = 1;
			}
			switch (theme) {
			default:
			case 1:
				rootLayout.setBackgroundResource(R.drawable.readbg1);
				break;
			case 2:
				rootLayout.setBackgroundResource(R.drawable.readbg2_repeat);
				break;
			case 3:
				rootLayout.setBackgroundResource(R.drawable.readbg4_repeat);
				break;
			case 4:
				rootLayout.setBackgroundResource(R.drawable.readbg5);
				break;
			case 5:
				rootLayout.setBackgroundResource(R.drawable.readbg6_repeat);
				break;
			case 6:
				rootLayout.setBackgroundResource(R.drawable.readbg7_repeat);
				break;
			case 7:
				rootLayout.setBackgroundResource(R.drawable.readbg8_repeat);
				break;
			case 8:
				rootLayout.setBackgroundResource(R.drawable.readbg9_repeat);
				break;
			case 9:
				rootLayout.setBackgroundResource(R.drawable.readbg10_repeat);
				break;
			case -1:
				rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				break;
			case -999:
				rootLayout.setBackgroundColor(QDReaderUserSetting.getInstance().getBackgroundColor());
				break;
			}
		}

	}

	final void clearLoadingBackground() {
		// With page switch type 6 the theme background stays on rootLayout. Every other type makes
		// it fully transparent so only the reader view's own drawing shows.
		if (QDReaderUserSetting.getInstance().getPageSwitchType() != 6) {
			rootLayout.setBackgroundColor(Color.parseColor("#00000000"));
		}
	}

	private boolean checkBookExists() {
		QDLog.e("QDReaderActivity checkBookExists = " + ( System.currentTimeMillis() - createTime ));
		// A "BookId" extra takes priority. Only when it is missing (-1) is the book looked up by
		// "QDBookId", and bookId is then filled from the found book.
		bookId = intent.getIntExtra("BookId", -1);
		qdBookId = intent.getIntExtra("QDBookId", -1);
		if (bookId == -1) {
			bookItem = BookManager.getInstance().getBookByQDBookId(qdBookId);
			if (bookItem != null){
				bookId = bookItem.BookId;
			}
		} else {
			bookItem = BookManager.getInstance().getBookByBookId(bookId);
		}
		// A missing book leaves qdBookId as the raw intent value, which fetchBookFromServer then
		// uses. With neither extra present that value is -1.
		if (bookItem == null) {
			return false;
		}
		// Both ids are reloaded from the stored book, so a lookup by one id also sets the other
		// correctly.
		qdBookId = bookItem.QDBookId;
		bookId = bookItem.BookId;
		// The view is created here so that the 620 message from loadChapters finds it. An existing
		// view, as after a same-book onNewIntent, only gets the new BookItem.
		if (readerView == null) {
			createReaderView();
		} else {
			readerView.setBookItem(bookItem);
		}

		return true;
	}

	private void loadChapters() {
		if (bookItem != null) {
			// Only "qd" books with a positive QDBookId use the downloaded chapter list. Other
			// books with a positive BookId are shown at once. A null bookItem does nothing.
			if (bookItem.QDBookId > 0 && "qd".equalsIgnoreCase(bookItem.Type)) {
				ArrayList<ChapterItem> chapterList = BookTypeHelper.getInstance(qdBookId).getChapterList();
				// With no chapters on disk nothing is shown yet. A download is started with its
				// flag set to true, and the view is not shown from this method.
				if (chapterList == null || chapterList.size() == 0) {
					chapterListReady = false;

					QDBookDownloadManager.getInstance().startDownload(qdBookId, true);
				} else {
					chapterListReady = true;
					// The chapter list already exists, so the reader is shown before any download
					// finishes.
					handler.sendEmptyMessage(620);
					// The download starts at once only when the book's position matches the last
					// listed chapter. Otherwise ChapterDownloadRunnable runs after 2000 ms.
					if (hasChapterAtPosition()) {
						if (null != readerView) {
							QDBookDownloadManager.getInstance().startDownload(qdBookId, false);
						}
					} else {
						handler.postDelayed(new ChapterDownloadRunnable(this), 2000L);

					}
				}
			} else if (bookItem.BookId > 0) {
				handler.sendEmptyMessage(620);
			}
		}
	}

	private boolean hasChapterAtPosition() {
		ArrayList<ChapterItem> chapterList = BookTypeHelper.getInstance(this.qdBookId).getChapterList();
		if (chapterList != null && chapterList.size() > 0) {
			// Compares against the last chapter only. With chapter ids [101, 102, 103], Position
			// 103 gives true and Position 102 gives false. An empty or null list also gives false.
			if (bookItem != null && bookItem.Position == chapterList.get(chapterList.size() - 1).ChapterId) {
				return true;
			}
		}
		return false;
	}

	private void fetchBookFromServer() {
		// qdBookId here is the intent extra, because checkBookExists found no stored book. The
		// reply is handled by BookInfoCallback.
		String URL = Urls.getBookInfoUrl(qdBookId);

		new QDHttp().get(this, URL, new BookInfoCallback(this));
	}

	private void handleBookResponse(JSONObject json) {
		// Error messages reuse code 619 with negative arg1. A missing Data object gives -20002. A
		// failed addBook or saveChapters gives -20004. A non-zero Result or a null reply shows
		// that Result (or -20002) in the text, while arg1 stays -20002.
		if (json != null && json.optInt("Result") == 0) {
			JSONObject data = json.optJSONObject("Data");
			if (data == null) {
				Message msg = new Message();
				msg.what = 619;
				msg.obj = this.getString(R.string.dakaishujishibai_qingchongshi) + "(-20002)";
				msg.arg1 = -20002;
				handler.sendMessage(msg);
			} else {
				BookItem bookItem = new BookItem(data);
				if (!BookManager.getInstance().addBook(bookItem, true)) {
					Message msg;
					msg = new Message();
					msg.what = 619;
					msg.obj = this.getString(R.string.dakaishujishibai_qingchongshi) + "(-20004)";
					msg.arg1 = -20004;
					handler.sendMessage(msg);
					return;
				} else {
					// The field is set only after addBook succeeds, so a failed add leaves
					// bookItem as it was.
					this.bookItem = bookItem;

					// save chapter list
					ArrayList<ChapterItem> chapterItems = new ArrayList<ChapterItem>();
					ArrayList<VolumeItem> volumeItems = new ArrayList<VolumeItem>();
					JSONArray ChapterArray = data.optJSONArray("Chapters");
					// Volumes are read only when chapters are present. An empty or missing chapter
					// array skips saving and goes straight to 618, where loadChapters finds no
					// chapters and starts a download.
					if (ChapterArray != null && ChapterArray.length() > 0) {
						for (int i = 0; i < ChapterArray.length(); i++) {
							ChapterItem item = new ChapterItem((JSONObject)ChapterArray.opt(i));
							chapterItems.add(item);
						}
						JSONArray VolumeArray = data.optJSONArray("Volumes");
						if (VolumeArray != null) {
							for (int i = 0; i < VolumeArray.length(); i++) {
								VolumeItem volumeItem = new VolumeItem(VolumeArray.optJSONObject(i));
								volumeItems.add(volumeItem);
							}
						}
						if (BookTypeHelper.getInstance(this.qdBookId).saveChapters(chapterItems, volumeItems) != 0) {
							Message msg;
							msg = new Message();
							msg.what = 619;
							msg.obj = this.getString(R.string.dakaishujishibai_qingchongshi) + "(-20004)";
							msg.arg1 = -20004;
							handler.sendMessage(msg);
							return;
						}
					}
					// Code 618 reruns loadChapters on the handler, which creates and shows the
					// reader through 620 or waits for the download.
					handler.sendEmptyMessage(618);
				}
			}
		} else {
			int resultCode = json == null ? -20002 : json.optInt("Result");
			Message msg = new Message();
			msg.what = 619;
			msg.obj = this.getString(R.string.dakaishujishibai_qingchongshi) + "(" + resultCode + ")";
			msg.arg1 = -20002;
			handler.sendMessage(msg);
		}
	}

	private void createReaderView() {
		readerView = new PageReaderView(this, bookItem);
		// -1 is MATCH_PARENT, so the reader fills rootLayout in both directions.
		readerView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		readerView.setOnLoadingFinishListener(new ReaderLoadingFinishListener(this));
		readerView.setRedirectListener(new ReaderRedirectListener(this));
		// Read from the current intent field, so a view rebuilt after onNewIntent gets the new
		// intent's AlgInfo.
		String algInfo = intent.getStringExtra("AlgInfo");
		readerView.setAlgInfo(algInfo);
	}

	private void showReaderView() {
		// Clearing rootLayout first keeps at most one reader view attached when 620 and 619 both
		// call this method.
		rootLayout.removeAllViews();
		if (readerView != null) {
			readerView.setIntent(intent);
			readerView.setBatteryPercent(batteryPercent);
			readerView.load();
			readerViewShown = true;
		}
		rootLayout.addView(readerView);
	}

	private void removeReaderView() {
		if (readerView != null) {
			// Only the reference is dropped here. onNewIntent calls hideOverlays before this
			// method when a book switch removes the view.
			readerView = null;
		}
		rootLayout.removeAllViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		resumeTime = System.currentTimeMillis();
		// When storage is unavailable, checkSdCard finishes the activity and every step below is
		// skipped.
		if (!checkSdCard())
			return;
		// A value of 0 means the read in onCreate failed, so it is tried again before
		// applyKeepScreenOn may change the system value.
		if (screenOffTimeout == 0) {
			screenOffTimeout = readScreenTimeout();
		}
		int screenSetting = QDReaderUserSetting.getInstance().getScreenOnMode();
		applyKeepScreenOn(screenSetting);
		// Registered on every resume and removed in onPause. The wrapper logs the
		// IllegalArgumentException if registration fails.
		registerReceiverSafe(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (null != readerView) {
			readerView.onActivityResume();
		}
		if (readerDialog != null) {
			readerDialog.onActivityResume();
		}
		if (popupPending) {
			popupPending = false;
			if (hongBaoPopup != null) hongBaoPopup.dismiss();
		}
		// Read time is tracked only while a reader view exists. onPause pauses it under the same
		// condition.
		if (readTimeTracker != null && readerView != null) {
			readTimeTracker.resume();
		}
		// Submits a ReadStatsTask to thread pool 0 on every resume.
		uploadReadStats();
		QDLog.e("QDReaderActivity onResume = " + ( System.currentTimeMillis() - createTime ));

	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		// If storage is gone, this also skips restoring the timeout and unregistering the battery
		// receiver.
		if (!checkSdCard())
			return;
		// Writes back the value captured in onCreate or onResume, undoing any timeout that
		// applyKeepScreenOn set.
		setScreenOffTimeout(screenOffTimeout);
		unregisterReceiverSafe(batteryReceiver);
		if (null != readerView) {
			readerView.onActivityPause();
		}
		if (readerDialog != null) {
			readerDialog.onActivityPause();
		}
		if (readTimeTracker != null && readerView != null) {
			readTimeTracker.pause();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (null != readerView) {
			readerView.onActivityStart();
		}
		// This receiver is paired with onStop rather than onResume and onPause, so it keeps
		// listening for the cloud-config action while the activity is visible but paused.
		IntentFilter intentFilter = new IntentFilter();  
        intentFilter.addAction("com.jaltelio.QDReader.ACTION_CLOUD_CONFIG_COMPLETED");  
        registerReceiverSafe(cloudConfigReceiver, intentFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (null != readerView) {
			readerView.onActivityStop();
		}
		// This receiver is registered in onStart and removed here; the safe wrapper absorbs the
		// exception when it is not registered.
		unregisterReceiverSafe(cloudConfigReceiver);
	}

	@Override
	protected void onDestroy() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }

    // The read-award notification is queued on a fresh RemoteNotifyHelp built from the application
    // context, separate from the remoteNotifyHelp field.
    if (CloudConfig.getInstance().isReadAwardNotifyEnabled()) {
      RemoteNotifyHelp remoteNotifyHelp = new RemoteNotifyHelp(getApplicationContext());
      remoteNotifyHelp.addNotify(Integer
              .valueOf(RemoteNotifyHelp.RemoteNotify.TYPE_READAWARD
                      .getType()));
    }

    if (readerView != null) {
      readerView.onActivityDestroy();
    }

    downloadCallback.unregister(this);

    // Removes pending messages and the delayed runnables posted in this class (chapter download,
    // hongbao, hit-area and libao popups), so none run after destruction.
    handler.removeCallbacksAndMessages(null);

    if (readerDialog != null) {
      readerDialog.onActivityDestroy();
    }

    // The last read book is recorded only when both the service and the book are known.
    if (msgService != null && bookItem != null) {
      msgService.setLastReadBook(bookItem.BookId, bookItem.QDBookId);
    }
    unbindService(serviceConnection);

    // initReadNotify reads this key back next, so the timestamp must be stored first.
    QDConfig.getInstance().SetSetting("SettingLastReadTime", String.valueOf(System.currentTimeMillis()));
    initReadNotify();

    EventBusHolder.getInstance().unregister(this);

    super.onDestroy();
    // The tracker is destroyed after super.onDestroy. It was only paused in onPause.
    if (readTimeTracker != null) {
      readTimeTracker.destroy();
    }
  }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The reader view is notified before the framework handles the change. This activity
		// receives such calls only for configuration changes it declares itself.
		if (null != readerView) {
			readerView.onActivityConfigurationChanged();
		}
		super.onConfigurationChanged(newConfig);
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (null != readerView) {
			readerView.onActivityCreateOptionsMenu();
		}
		// Returning false stops Android from showing an options menu. The call only signals the
		// reader view.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The reader view gets the key first. Keys it does not consume fall back to the default
		// handling, such as Back finishing the activity.
		if(null != readerView && readerView.onKeyDown(keyCode, event)){
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (null == readerView) {
			return super.dispatchKeyEvent(event);
		} else {
			if (readerView.dispatchKeyEvent(event)) {
				return true;
			} else {
				return super.dispatchKeyEvent(event);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (readerView != null) {
			// Results for every request code started here (1000, 1001, 1006, 1008, 1009, 1010,
			// 1011, 107, 203, 3) go to the reader view. The activity does not handle any of them
			// itself.
			readerView.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			this.intent = intent;
			this.fromSource = intent.getStringExtra("from");
			// A different book tears down the view and reloads from scratch. An intent without
			// "QDBookId" gives -1, which differs from any loaded id and is treated as a switch.
			if(this.intent.getIntExtra("QDBookId", -1) != this.qdBookId){
				if(null !=  readerView){
					readerView.hideOverlays();
				}
				removeReaderView();
				showLoadingTitle();
				loadBook();
			}else if ( this.intent.getIntExtra("ChapterId", -1) == 0){
				if(null !=  readerView){
					readerView.hideOverlays();
				}
				showLoadingTitle();
				loadBook();
			} else {
				if (readerView != null) {
					// The same book with ReTry set, as sent by restartForChapter, reloads. For
					// example, current id 42 with QDBookId 42, ChapterId 7 and ReTry true reaches
					// this branch. Without ReTry the intent goes to the reader view. Nothing
					// happens when no view exists yet.
					if ( this.intent.getBooleanExtra("ReTry", false) ) {
						showLoadingTitle();
						loadBook();
					} else {
						readerView.onNewIntent(intent);
					}
				}
			}
		}
	}

	private int readScreenTimeout() {
		int timeout;
		try {
			// Returns 0 if the setting cannot be read. onResume treats 0 as "not captured yet" and
			// tries again.
			timeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Exception e) {
			QDLog.exception(e);
			timeout = 0;
		}
		return timeout;
	}

	private void setScreenOffTimeout(int timeout) {
		try {
			// Writing system settings can throw, for example a SecurityException when the app may
			// not write settings. Such failures are only logged and the timeout stays unchanged.
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
		} catch (Exception e) {
			QDLog.exception(e);
		}
	}

	private void applyKeepScreenOn(int screenSetting) {
		// Modes 0 and 1 only change the window's keep-screen-on flag. Modes 2, 5 and 10 set the
		// system timeout in minutes, for example 5 gives 300000 ms. Any other mode uses 2 minutes.
		switch (screenSetting) {
		case 0:
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			break;
		case 1:
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			break;
		case 2:
			setScreenOffTimeout(1000 * 60 * 2); // 2 minutes
			break;
		case 5:
			setScreenOffTimeout(1000 * 60 * 5); // 5 minutes
			break;
		case 10:
			setScreenOffTimeout(1000 * 60 * 10); // 10 minutes
			break;
		default:
			setScreenOffTimeout(1000 * 60 * 2); // 2 minutes
		}
	}

	private boolean checkSdCard() {
		// Shows the error toast and finishes the activity. Callers must return when this yields
		// false.
		if (!SdCardUtil.isAvailable()) {
			QDToast.Show(this, getResources().getString(R.string.sd_error), 0, DisplayUtil.getScreenWidth(this));
			finish();
			return false;
		}
		return true;
	}

	private void openDirectory(boolean gotoBookMark, boolean isLandscape){
		if (null != bookItem) {
			Intent intent = new Intent(this, QDDirectoryActivity.class);
			intent.putExtra("QDBookId", bookItem.QDBookId);
			intent.putExtra("QDUserId", bookItem.QDUserId);
			intent.putExtra("CategoryId", bookItem.CategoryId);
			intent.putExtra("GoToBookmark", gotoBookMark);
			intent.putExtra("IsLandScape", isLandscape);
			// Request code 1000. The result reaches the reader view through onActivityResult.
			startActivityForResult(intent, 1000);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}
	
	private void openLocalDirectory(String[] directoryList, int chapterIndex, boolean goToMark, boolean isLandScape){
        if (null != bookItem) {
            ArrayList<String> list = new ArrayList<String>();
            // The array is copied into an ArrayList because the intent extra needs an
            // ArrayList<String>.
            Collections.addAll(list, directoryList);
            Intent intent = new Intent(this, QDLocalDirectoryActivity.class);
            intent.putExtra("ChapterIndex", chapterIndex);
            intent.putExtra("BookItem", bookItem);
            intent.putStringArrayListExtra("DirectoryList", list);
            intent.putExtra("GoToBookmark", goToMark);
            intent.putExtra("IsLandScape", isLandScape);
            startActivityForResult(intent, 1001);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
	}
	
	private void openNote(ReaderNote readerNote, long serverChapterId){
		if (null != bookItem) {
			Intent intent = new Intent(this,QDReaderNoteActivity.class);
			intent.putExtra("selectStr", readerNote.SelectedText);
			intent.putExtra("noteStr", readerNote.NoteText);
			intent.putExtra("chapterId", serverChapterId);
			intent.putExtra("qdbookId",bookItem.QDBookId);
			startActivityForResult(intent, 1006);
			overridePendingTransition(R.anim.activity_visible, R.anim.activity_gone);
		}
	}
	
	private void openInteraction(String paramString){
		if (null != bookItem) {
			Intent localIntent = new Intent(this, InteractionActivity.class);
			localIntent.putExtra("bookName", bookItem.BookName);
			localIntent.putExtra("qdbookid", bookItem.QDBookId);
			localIntent.putExtra("requestPage", paramString);
			startActivityForResult(localIntent, 1011);
		}
	}
	
	final void backToShelf() {
		// getIntent() returns the intent that created the activity, not one later stored by
		// onNewIntent, so the BackToShelf extra is only taken from the first launch.
		if (getIntent() != null && getIntent().hasExtra("BackToShelf")){
			Intent localIntent = new Intent();
			localIntent.setClass(this, MainGroupActivity.class);
			localIntent.putExtra("MainScreen", 1);
			startActivity(localIntent);
		}
		finish();
		trackEvent("qd_F05", "", false);
	}
	
	private void openFontSettings(){
		startActivityForResult(new Intent(this, FontActivity.class),1009);
	}
	
	private void openBuyChapter(long chapterId, int type, String source){
		if (null != bookItem) {
			// A logged-out user is only sent to login. The buy screen is not opened by this call.
			if(!isLogin()){
				login();
			}else{
				Intent intent = new Intent(this, BuyActivity.class);
				intent.putExtra("QDBookId", bookItem.QDBookId);
				intent.putExtra("ChapterId", chapterId);
				intent.putExtra("isRead", true);
				intent.putExtra("Source", source);
				intent.putExtra("type", type);
				// AlgInfo comes from getIntent(), the creating intent, not the intent field
				// updated by onNewIntent.
				intent.putExtra("AlgInfo", getIntent().getStringExtra("AlgInfo"));
				startActivityForResult(intent, 1008);
			}
		}
	}
	
	private void openBuyBook(){
		if (!isLogin()) {
			login();
		} else if (null != bookItem) {
			BookNavigator.showBuyBook(this, bookItem.QDBookId);
		}
	}
	
	private void openNoteShare(ReaderNote readerNote){
		if(!isLogin()){
			login();
		}else if (null != bookItem) {
			String note = readerNote.SelectedText;
			String comment = readerNote.NoteText;
			BookNavigator.shareNote(this, bookItem.QDBookId, bookItem.BookName, note, comment);
		}
	}
	
	private void openLostBook(){
		if (null != bookItem) {
			Intent localIntent = new Intent();
			localIntent.putExtra("QDBookId", bookItem.QDBookId);
			localIntent.putExtra("BookId", bookItem.BookId);
			localIntent.putExtra("QDBookName", bookItem.BookName);
			localIntent.putExtra("BookType", bookItem.Type);
			// An offline book needs login and then replaces this activity with the lost-book
			// screen. Otherwise the last-page screen opens with request code 203 and this activity
			// stays.
			if (bookItem.checkOffline()) {
				if (!isLogin()) {
					login();
				} else {
					localIntent.setClass(this, ShowLostBookActivity.class);
					startActivity(localIntent);
					finish();
				}
			} else {
				localIntent.setClass(this, BookLastPageActivity.class);
				startActivityForResult(localIntent, 203);
			}
		}
	}
	
	private void restartForChapter(int v){
		if (bookItem != null) {
			// read book
			Intent intent = new Intent(this, QDReaderActivity.class);
			intent.putExtra("ChapterId", v);
			intent.putExtra("QDBookId", bookItem.QDBookId);
			// The intent carries the current QDBookId and ReTry, so if it reaches this instance
			// through onNewIntent it takes the ReTry reload branch, unless the chapter id is 0.
			intent.putExtra("ReTry", true);
			intent.putExtra("AlgInfo", getIntent().getStringExtra("AlgInfo"));
			startActivity(intent);
		}
	}
	
	final  void openShowLostBook(){
		// No extras are passed, and this activity is finished after the launch.
		Intent intent = new Intent();
		intent.setClass(this, ShowLostBookActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void openFeedback(){
		Intent intent = new Intent();
		intent.setClass(this, SubmitFeedBackActivity.class);
		startActivity(intent);
	}

	private void openMore(){
		Intent intent = new Intent(this,MoreActivity.class);			
		startActivityForResult(intent,3);
	}
	
	private void openBookDetail(){
		BookSourceManager.getInstance().setSource("\u9605\u8bfb\u5f15\u64ce");
		showBookDetail(null, null, new ShowBookDetailItem(bookItem));
	}
	
	private void openCharge(String source){
		Intent localIntent = new Intent(this, ChargeActivity.class);
		localIntent.putExtra("Source", source);
		startActivityForResult(localIntent, 107);
	}
	
	private void openDiscuss() {
		// Login takes priority. The discussion screen is not opened after this call.
		if (!isLogin()) {
			login();
			return;
		}
		if (null != bookItem) {
			Intent intent = new Intent(this, DiscussAreaActivity.class);
			intent.putExtra("QDBookId", bookItem.QDBookId);
			intent.putExtra("BookName", bookItem.BookName);
			intent.putExtra("from", "QDReaderActivity");
			intent.putExtra("parentFrom", fromSource);
			startActivityForResult(intent, 1010);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			trackEvent("qd_F21", String.valueOf(bookItem.QDBookId), false);
		}
	}
	
	private void showHongBaoPopup(List<HongBaoItem> hongBaoList, BookItem bookItem, int chapterId, int serialNum){
		// Empty or null lists and a finishing activity do nothing. The popup is stored in
		// hongBaoPopup and shown 100 ms later by ShowHongBaoRunnable.
		if (isFinishing() || hongBaoList == null || hongBaoList.size() == 0) return;
		HongBaoPopupView hongBaoView = new HongBaoPopupView(this, hongBaoList, 0, bookItem);
		hongBaoPopup = new QDPopupWindow(hongBaoView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		hongBaoPopup.setFocusable(true);
		hongBaoPopup.setBackgroundDrawable(new BitmapDrawable());
		hongBaoPopup.setOutsideTouchable(false);
		hongBaoView.setPopupWin(hongBaoPopup);
		hongBaoView.setCallBack(new HongBaoCallback(this, hongBaoView, chapterId, serialNum, bookItem));

		handler.postDelayed(new ShowHongBaoRunnable(this), 100L);
	}
	
	private void openBookDialog(String feature){	
		// Only one BookDialog is shown at a time. A request while one is showing is ignored, and a
		// dismissed dialog is replaced by a new one.
		if (bookItem != null && (readerDialog == null || !readerDialog.isDialogShowing())) {
			readerDialog = new BookDialog(this,
					bookItem.QDBookId,
					bookItem.BookName);
			readerDialog
					.setDialogListener(new ReaderDialogListener(this));
			readerDialog.show(feature);
		}
	}
	
	private void showHitAreaHelp() {
		// The stored flag makes the help popup show once per install. It is set right after
		// posting the delayed show, even though the popup appears 100 ms later.
		if (QDReaderUserSetting.getInstance().getHitAreaHelpShown() == 1 || this.isFinishing()) {
			return;
		}
		final QDHitAreaHelpView view = new QDHitAreaHelpView(this);
		view.setTag("Reader");

		final QDPopupWindow readerSetting = new QDPopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		readerSetting.setFocusable(true);
		readerSetting.setBackgroundDrawable(new BitmapDrawable());
		readerSetting.setOutsideTouchable(false);
		readerSetting.setTouchInterceptor(new HitAreaTouchInterceptor(this, readerSetting, view));

		// readerView is used without a null check, so this path expects the view to exist.
		readerView.prepareHitAreaHelp();
		handler.postDelayed(new ShowHitAreaRunnable(this, readerSetting), 100L);
		QDReaderUserSetting.getInstance().setHitAreaHelpShown(1);
	}

	final boolean showAddShelfDialog() {
		if (bookItem == null) {
			return false;
		}
		// Only "qd" books not yet on the shelf get the dialog. The return value tells the caller
		// whether the dialog was shown.
		if ("qd".equalsIgnoreCase(bookItem.Type) && !BookManager.getInstance().isInShelf(bookItem.QDBookId)) {
			ConfirmDialog.show(this, getString(R.string.shifou_jiaru_shujia), getString(R.string.txt_three), 
					getResources().getString(R.string.jiaru_shujia),
					getResources().getString(R.string.buyongle),
					new AddShelfPositiveListener(this),
					new AddShelfNegativeListener(this));
			trackEvent("qd_F50", "", false);
			return true;
		}
		return false;
	}
	
	private void showNewUserLibao(){
		// AutoPromptLiBao is cleared on every call, even when the checks below decide not to show
		// the popup.
		QDConfig.getInstance().SetSetting("AutoPromptLiBao", "NO");
		boolean giveup = QDConfig.getInstance().GetSetting("GiveUpLibao", "NO").equals("YES");
		boolean gotLibao = QDConfig.getInstance().GetSetting("GetLiBao", "NO").equals("YES");
		// The popup appears only for logged-out users who have neither given up nor received the
		// libao, when the cloud config enables it.
		if (!giveup && !gotLibao && !isLogin()
				&& CloudConfig.getInstance().isLibaoEnabled()
				&& !isFinishing()) {
			readerView.hideOverlays();
			int screenWidth = DisplayUtil
					.getScreenWidth((Context) this);
			final QDReaderNewUserLibaoHelpView view = new QDReaderNewUserLibaoHelpView(
					this, QDReaderUserSetting.getInstance()
							.getFullScreen(), screenWidth,
					getResources().getConfiguration().orientation);
			view.setTag("Reader");
			final QDPopupWindow readerSetting = new QDPopupWindow(
					view, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			readerSetting.setFocusable(true);
			readerSetting
					.setBackgroundDrawable(new BitmapDrawable());
			readerSetting.setOutsideTouchable(false);
			view.button
					.setOnClickListener(new LibaoButtonClickListener(this, readerSetting));
			
			readerSetting.setOnDismissListener(new LibaoDismissListener(this));

			handler.postDelayed(new ShowLibaoRunnable(this, readerSetting), 100L);
			view.setPopupWindow(readerSetting);
		}
	}
	
	private void requestReadAward(){
		// Skipped once SettingGetReadAward is stored as "1". ReadAwardCallback handles the reply.
		if(!"1".equals(QDConfig.getInstance().GetSetting("SettingGetReadAward", "0"))){
			LibaoApi.getReadAward(this, this.qdBookId, new ReadAwardCallback(this));
		}	
	}

	final void updateLibaoIcon() {
		// Without the cloud config file the icon is not changed here. The config is loaded and
		// LibaoCloudConfigCallback handles the result.
		if (ImageFileUtil.exists(PathConfig.getCloudConfigFilePath())) {
			if (readerView.isLibaoIconEnabled()) {
				QDConfig.getInstance();
				final boolean giveup = QDConfig.getInstance().GetSetting("GiveUpLibao", "NO").equals("YES");
				final boolean gotLibao = QDConfig.getInstance().GetSetting("GetLiBao", "NO").equals("YES");
				final ImageView view = readerView.getImgLiBao();
				// The icon is visible only when the libao has not been given up, not yet received,
				// and is enabled in the cloud config. Every other combination hides it.
				if (giveup) {
					view.setVisibility(View.GONE);
				} else if (CloudConfig.getInstance().isLibaoEnabled()) {
					if (!gotLibao) {
						view.setVisibility(View.VISIBLE);
					} else {
						view.setVisibility(View.GONE);
					}
				} else {
					view.setVisibility(View.GONE);
				}
			}
		} else {
			CloudConfig.getInstance().load(this, new LibaoCloudConfigCallback(this));
		}
	}
	
	public void onGetLibao(){
		if (null != bookItem) {
			EventTracker.track("qd_F60", isLogin()+"", false);
			// A logged-out user gets the new-user libao popup instead of a request. A logged-in
			// user's request result is handled by GetLibaoCallback.
			if(!isLogin()){
				showNewUserLibao();
			}else{
				LibaoApi.getLibao(this, bookItem.QDBookId, new GetLibaoCallback(this));
			}
		}
	}

	private void handleLibaoResult(JSONObject data) {
		String msg = data.optString("Message");
		int status = data.optInt("Result");
		// -851 marks the libao as received and shows the failure dialog. -3, -856 and -857 only
		// show a toast and leave GetLiBao unset, so the icon stays. Every other status marks it
		// received and hides the icon.
		if (status == -851){
			QDConfig.getInstance().SetSetting("GetLiBao", "YES");
			new LibaoFailDialog(this, R.drawable.v7_read_libaoresule_fail_icon, getString(R.string.libaolingqushibai), msg, getString(R.string.chakanguizhe), getString(R.string.wozhidaole)).showDialog();
			readerView.getImgLiBao().setVisibility(View.GONE);
		}else {
			if (status != -3 && status != -856 && status != -857){
				QDConfig.getInstance().SetSetting("GetLiBao", "YES");
				readerView.getImgLiBao().setVisibility(View.GONE);
				if (!isFinishing()){
					QDToast.Show(this, msg, true, DisplayUtil.getScreenWidth(this));
					// Only status 0 reloads the chapter and queues a book download, so newly
					// unlocked content is shown.
					if (status == 0) {
						refreshBookAfterLibao();
						EventTracker.track("qd_F61", "", false);
					}
				}
			}else{
				QDToast.Show(this, msg, 1, DisplayUtil.getScreenWidth(this));
			}
		}
	}
	
	private void refreshBookAfterLibao() {
		if (readerView != null) {
			readerView.reloadChapter(0L);
		}
		if (bookItem != null) {
			// Queues a download task for the whole book, with both flags set to true.
			QDBookDownloadManager.getInstance().addTask(bookItem.QDBookId, true, true);
		}
	}
	
	private void startBackgroundTasks(){
		// ReaderStartupTask runs on thread pool 1, off the UI thread, right after onCreate starts
		// the load.
		QDThreadPool.getInstance(1).submit(new ReaderStartupTask(this));
	}

  private void initReadNotify() {
    // onDestroy stores the current time just before this call, so the value is normally non-zero.
    // A non-numeric stored value would make parseLong throw.
    long lastReadTime = Long.parseLong(QDConfig.getInstance().GetSetting("SettingLastReadTime", "0"));
    QDLog.e("initReadNotify lastReadTime:" + lastReadTime);
    if (lastReadTime != 0L && QDConfig.getInstance().GetSetting("SettingNoReadNotify", "0").equals("0")) {
      if (remoteNotifyHelp == null) {
        remoteNotifyHelp = new RemoteNotifyHelp(this);
      }
      // Setting the flag to "2" means the no-read notification is queued at most once, since later
      // calls find a value other than "0".
      QDConfig.getInstance().SetSetting("SettingNoReadNotify", "2");
      notifyRemote(RemoteNotifyHelp.RemoteNotify.TYPE_NO_READ_SEVENTH.getType());
    }
  }

  private void uploadReadStats(){
    QDThreadPool.getInstance(0)
    .submit(new ReadStatsTask(this));
  }
	
	private void checkNewTaskGuide() {
		// Nothing happens without a reader view, when the view blocks the guide, without new-task
		// config, or once the task is marked completed.
		if (readerView == null || readerView.isNewTaskGuideBlocked()) {
			return;
		}
		JSONObject taskData = CloudConfig.getInstance().getNewTaskConfig();
		if (taskData == null || taskData.optInt("IsCompleted") == 1) {
			return;
		}
		if (isLogin()) {
			if (readerView.isReading()) {
				if (readerView.isNewTaskChapter()) {
					if (!readerView.canShowNewTaskTip()) {
						return;
					}
					// For a logged-in user on a new-task chapter, no stored value requests type 0
					// and "0" requests type 1. Any other stored value does nothing.
					String newuserType = SettingDb.getSetting(QDUserManager.getInstance().getUserId(), "SettingUserNewTask");
					if (newuserType == null) {
						requestNewTask(0, true);
					} else if ("0".equals(newuserType)) {
						requestNewTask(1, true);
					}
				} else if (readerView.canShowNewTaskTip()) {
					String newuserType = SettingDb.getSetting(QDUserManager.getInstance().getUserId(), "SettingUserNewTask");
					// On other chapters only a stored "0" requests type 0.
					if ("0".equals(newuserType)) requestNewTask(0, true);
				}
			}
		} else {
			if (readerView.isReading() && readerView.isNewTaskChapter() && readerView.canShowNewTaskTip()) {
				// A logged-out user on a new-task chapter gets "0" stored, so a later logged-in
				// check takes the request path. The popup is skipped once SettingNewTaskPopWindow
				// is "1".
				SettingDb.setSetting(QDUserManager.getInstance().getUserId(), "SettingUserNewTask", "0");
				if (!"1".equals(QDConfig.getInstance().GetSetting("SettingNewTaskPopWindow", "0"))) {
					showNewTaskPopup();
				}
			}
		}
	}
	
	private void requestNewTask(final int type, final boolean reader){
		NewTaskApi.getNewTask(this, new NewTaskCallback(this, reader, type));
	}
	
	final boolean dismissNewTaskPopup(){
		// Returns true only when it closed a popup that was showing. For logged-out users it also
		// stores SettingNewTaskPopWindow so checkNewTaskGuide does not show it again.
		if (newTaskPopup != null && newTaskPopup.isShowing()) {
			if( !isLogin() ) {
				QDConfig.getInstance().SetSetting("SettingNewTaskPopWindow", "1");
			}
			newTaskPopup.dismiss();
			return true;
		}
		return false;
	}
	
	final void showNewTaskPopup(){
		// newTaskPopup is assigned only here and never cleared in this class, so the popup is
		// built and shown at most once per activity instance.
		if (newTaskPopup == null) {
			View parent = getLayoutInflater().inflate(R.layout.newtask_popwindow_layout, null);
			newTaskPopup = new QDPopupWindow(parent, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			TextView button1 = (TextView)parent.findViewById(R.id.button1);
			TextView button2 = (TextView)parent.findViewById(R.id.button2);
			TextView button3 = (TextView)parent.findViewById(R.id.button3);
			// Logged-in users see the first two buttons. Logged-out users see only the third.
			if ( isLogin() ) {
				button1.setVisibility(View.VISIBLE);
				button2.setVisibility(View.VISIBLE);
				button3.setVisibility(View.GONE);
			} else {
				button1.setVisibility(View.GONE);
				button2.setVisibility(View.GONE);
				button3.setVisibility(View.VISIBLE);
			}
			parent.findViewById(R.id.cancel).setOnClickListener(new NewTaskCancelListener(this));
			button1.setOnClickListener(new NewTaskFirstButtonListener(this));
			button2.setOnClickListener(new NewTaskSecondButtonListener(this));
			button3.setOnClickListener(new NewTaskThirdButtonListener(this));
			// The popup is not focusable and is dismissed by outside touches, so key events keep
			// reaching the activity and the reader view.
			newTaskPopup.setFocusable(false);
			newTaskPopup.setBackgroundDrawable(new BitmapDrawable());
			newTaskPopup.setOutsideTouchable(true);
			newTaskPopup.setAnimationStyle(R.style.PopupAnimation);
			
			newTaskPopup.update();
			// Anchored to readerView, which must already be attached.
			newTaskPopup.showAtLocation(readerView, Gravity.CENTER, 0, 0);
			trackEvent("qd_F75", "", false);
		}
	}
	
	private void notifyRemote(Integer... notifyType) {
		// The helper is created lazily and shared with sendRemoteNotify and initReadNotify.
		if (remoteNotifyHelp == null) {
			remoteNotifyHelp = new RemoteNotifyHelp(this);
		}
		remoteNotifyHelp.addNotify(notifyType);
	}
	
	final void sendRemoteNotify(String key) {
		if (remoteNotifyHelp == null) {
			remoteNotifyHelp = new RemoteNotifyHelp(this);
		}
		remoteNotifyHelp.addNotifyByKey(key);
	}
	
	private void reportReaderShow(boolean first, String source) {
		// isFast is true when the first show came from code 620 (chapters on disk) and false when
		// it came from 619. Both timing arguments are passed as -1.
		if (!readStatsReported) {
			boolean isFast = first;
			StatisticsLogger.log(isFast, -1L, -1L, source, "DEV_ReaderShow");
			readStatsReported = true;
		}
	}
	
	private void registerReceiverSafe(BroadcastReceiver receiver, IntentFilter filter) {
		try {
			// A failed registration is logged and does not stop the lifecycle callback that called
			// this.
			registerReceiver(receiver, filter);
		} catch (IllegalArgumentException ex) {
			QDLog.exception(ex);
		}
	}
	
	private void unregisterReceiverSafe(BroadcastReceiver receiver) {
		// Android throws IllegalArgumentException when the receiver is not registered, for example
		// after onResume returned early. Here it is only logged.
		if (receiver != null) {
			try {
				unregisterReceiver(receiver);
			} catch (IllegalArgumentException ex) {
				QDLog.exception(ex);
			}
		}
	}
	
	private void recordEvent(ReaderAction action){
		// Posts the action on the same bus this activity subscribes to.
		EventBusHolder.getInstance().post(action);
	}
	
	
	@Subscribe
	public void handleReaderEvent(ReaderEvent event){
		
		// Each event type expects specific element types in args. A wrong cast or a too-short
		// array throws, is logged below, and the event is dropped. Unknown types are ignored.
		try{
			Object[] args = event.getParams();
			switch (event.getType()) {
			case 12: {
				int type = (Integer)args[0];
				String source = (String)args[1];
				openBuyChapter(event.getChapterId(), type, source);
				break;
			}
			case 101:
				openMore();
				break;
			case 102:
				backToShelf();
				break;
			case 103:
				openBookDetail();
				break;
			case 104:
				openFontSettings();
				break;
			case 105:
				openBuyBook();
				break;
			case 106:
				openNoteShare((ReaderNote)args[0]);
				break;
			case 107:
				openLostBook();
				break;
			case 108:
				// The event's chapter id is narrowed to int for the ChapterId extra.
				restartForChapter((int)event.getChapterId());
				break;
			case 109:
				openFeedback();
				break;
			case 110:
				openCharge((String)args[0]);
				break;
			case 111:
				openDiscuss();
				break;
			case 113:
				String feature = (String)args[0];
				// Only the feature "pj" opens InteractionActivity. Every other value opens the
				// BookDialog for that feature, and a null feature throws and is logged.
				if(feature.equals("pj")){
					openInteraction(feature);						
				}else{
					openBookDialog(feature);
				}
				break;
			case 114:
				openNote((ReaderNote)args[0], event.getChapterId());
				break;
			case 115:
				openDirectory((Boolean)args[0], (Boolean)args[1]);
				break;
			case 116:
				openLocalDirectory((String[])args[0], (Integer)args[1], (Boolean)args[2], (Boolean)args[3]);
				break;
			case 117:
				login();
				break;
			case 118:
				showNewUserLibao();
				break;
			case 119:
				requestReadAward();
				break;
			case 120:
				// This unchecked cast is not verified until list elements are used. A list of
				// another type fails later inside the popup code.
				ArrayList<HongBaoItem> hongBaoList = (ArrayList<HongBaoItem>)args[0];
				int chapterId = (Integer)args[1];
				int serialNum = (Integer)args[2];
				showHongBaoPopup(hongBaoList, bookItem,chapterId, serialNum);
				break;
			case 121:
				showHitAreaHelp();
				break;
			case 122:
				onGetLibao();
				break;
			case 123:
				updateLibaoIcon();
				break;
			case 124:
				checkNewTaskGuide();
				break;
			case 125:
				notifyRemote(RemoteNotifyHelp.RemoteNotify.TYPE_NEWUSER_NO_BALANCE_SEVENTH.getType());
				break;
			case 126:
				sendRemoteNotify(RemoteNotifyHelp.RemoteNotify.TYPE_NEWUSER_NO_BALANCE_SEVENTH.getKey());
				break;
			case 127:
				ActivityUtil.openBrowser(this, (String)args[0], false);
				break;
			case 128:
				// Saves read time only under the same condition that onResume and onPause use for
				// the tracker.
				if (readTimeTracker != null && readerView != null) readTimeTracker.save();
				break;
			case 129:
				this.trackEvent((String)args[0], (String)args[1], (Boolean)args[2]);
				break;
			}
		}catch(Exception e){
			QDLog.exception(e);
		}
		
	}
}
