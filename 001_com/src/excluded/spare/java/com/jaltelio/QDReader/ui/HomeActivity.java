/*
 * Builds the home screen with five tabs, each hosting a child activity, and routes every tab
 * change through selectTab. When the platform ActionBar has a setTabsShowAtBottom method, it hides
 * the TabHost's own strip and shows the same five tab views as ActionBar tabs, mapping each tab
 * position back to a selectTab index. onCreate also counts launches, may post a signed device
 * activation request for one channel, and queues a storage check on the activity's handler.
 * applyServerConfig reads the stored server configuration and acts on it key by key: message
 * service mode, feedback flag, balance, promotional dialogs, activation-code dialog, channel
 * switch and the game tab badge. Incoming intents can open a book, start a full download or switch
 * tabs, and the package-level static methods take a HomeActivity and forward to its private fields
 * and methods.
 */
package com.jaltelio.QDReader.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.QDGameActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.BookQuery;
import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.database.local.BookDatabase;
import com.jaltelio.QDReader.message.MessageManager;
import com.jaltelio.QDReader.message.MsgService;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.model.ReadPosition;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.GroupActivity.FindActivity;
import com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity;
import com.jaltelio.QDReader.ui.comicdownload.BookDataWriter;
import com.jaltelio.QDReader.ui.dialog.Leidian360Dialog;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.DialogHelper;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;
import com.jaltelio.QDReader.ui.widget.CustomActiveCodeMgrDialog;
import com.jaltelio.QDReader.update.DownloadUi;
import com.jaltelio.QDReader.update.ImageLoader;
import com.jaltelio.QDReader.util.ActionBarHelper;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.AppConfig;
import com.jaltelio.QDReader.util.AppInfo;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.util.Signer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 首页界面
 */
public class HomeActivity extends MyTabActivity implements ActionBar.TabListener {
	/**
	 * Edit-bar buttons; onCreate wires all of them to clickListener, and the bar that holds them
	 * starts hidden.
	 */
	Button selectAllButton;
	Button downloadButton;
	Button updateNotifyButton;
	Button moveButton;
	Button deleteButton;
	
	TabHost tabHost;
	TextView firstTab;
	TextView firstTabText;
	TextView secondTab;
	TextView secondTabText;
	TextView thirdTab;
	TextView thirdTabText;
	TextView fourthTab;
	TextView fourthTabText;
	TextView fifthTab;
	TextView fifthTabText;
	
	ImageView fourthTabNotice; // 男生女生切换的提示
	ImageView fourthTabNoticeMsg; // 信息增多的提示
	ImageView fifthTabNotice;

	/**
	 * Assigned only in initLoader, so it stays null until that method has run.
	 */
	DownloadUi loader;
	LinearLayout bottomEditBar;
	/**
	 * This one listener instance is shared by all five edit-bar buttons.
	 */
	View.OnClickListener clickListener = new EditModeClickListener(this);
	/**
	 * Created at field initialisation, so it is bound to the looper of the thread that constructs
	 * the activity. onCreate posts StorageCheckTask to it, and getHandler exposes it.
	 */
	private Handler handler14 = new HomeMessageHandler(this);

	/**
	 * Registered for NEW_MESSAGE_ACTION in onResume and unregistered in onPause, so it only
	 * receives broadcasts while the activity is in the foreground.
	 */
	private BroadcastReceiver messageReceiver = new SyncCompleteReceiver(this);

	/**
	 * True when the ActionBar class declares setTabsShowAtBottom; it decides whether ActionBar
	 * tabs replace the TabHost tab strip.
	 */
	boolean tabsShowAtBottom;

	private LoadingDialog loadingDialog;

	private Context appContext;
	/**
	 * Set from NoticeSiteType.ChangeSiteType in applyServerConfig; only the value 1 triggers the
	 * switch there.
	 */
	int changeSiteType; // 强制切换的站点id

	/**
	 * Package-level accessor that hands out the private loading dialog.
	 */
	static LoadingDialog getLoadingDialog(HomeActivity activity) {
		return activity.loadingDialog;
	}

	static Handler getHandler(HomeActivity activity) {
		return activity.handler14;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // app must be set before trackCmfu and the channel check below, since both read it.
	    this.app = (BaseApplication)getApplication();
	    // Computed before the layout is inflated; the result is used later in onCreate to choose
	    // between TabHost and ActionBar tabs.
	    tabsShowAtBottom = checkTabsShowAtBottom();
	    
		setContentView(R.layout.v5_main_group_activity);
		
		appContext=this;
		loadingDialog = new LoadingDialog(this, (byte) 0);
		
		trackCmfu("OpenApp", "", "", "OpenApp", "", app.imei);

		// The stored status defaults to "-1" when it was never saved, and activation is attempted
		// only while it is "-1" or "0".
		String statusStr = SettingsStore.getString(ApiUrls.ACTIVE_STATUS_KEY, "-1");

		if (app.channel.equalsIgnoreCase("wangpai2345")
				&& (statusStr.equals("-1") || statusStr.equals("0"))) {
			// Converts milliseconds to whole seconds; for example, 5,432 ms becomes 5.
			int now = (int) (System.currentTimeMillis() / 1000L);
			Logger.debug("time=" + now);

			// result[0] is used as appid and result[1] as cid; a null result skips the whole
			// request.
			String result[] = AppInfo.getAppInfo(this);
			if (result != null) {
				String cid = result[1];
				Logger.debug("cid=" + cid);
				String appid = result[0];
				Logger.debug("appid=" + appid);

				// Nulls become empty strings so that the signed string and the posted pairs carry
				// the same values.
				if (null == app.simSerialNumber) {
					app.simSerialNumber = "";
				}
				if (null == app.imsi) {
					app.imsi = "";
				}

				// The string to sign lists the same eight fields as the post pairs below, in the
				// same order and with the same values, so the two must be changed together.
				String mixdata = "appid=" + appid + "&cid=" + cid
						+ "&iccid=" + app.simSerialNumber + "&imei=" + app.imei + "&imsi="
						+ app.imsi + "&mac=" + app.macAddress + "&model=" + app.model + "&time=" + now;

				Logger.debug("data=" + mixdata);
				String sign = null;
				// If signing throws a checked exception, sign stays null and the request below is
				// still posted.
				try {
					sign = Signer.sign(mixdata, ApiUrls.SIGN_KEY).trim();
				} catch (InvalidKeyException e) {
					e.printStackTrace();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
				Logger.debug("sign=" + sign);

				List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
				postData.add(new BasicNameValuePair("appid", appid));
				postData.add(new BasicNameValuePair("cid", cid));
				postData.add(new BasicNameValuePair("iccid", app.simSerialNumber));
				postData.add(new BasicNameValuePair("imei", app.imei));
				postData.add(new BasicNameValuePair("imsi", app.imsi));
				postData.add(new BasicNameValuePair("mac", app.macAddress));
				postData.add(new BasicNameValuePair("model", app.model));
				postData.add(new BasicNameValuePair("time", String.valueOf(now)));
				postData.add(new BasicNameValuePair("sign", sign));
				// The activation response is handled by HomeBookSyncCallback.
				HttpRequest2.post(ApiUrls.ACTIVATION_URL, new HomeBookSyncCallback(this), postData);
			}
		}

		Display screen = getWindowManager().getDefaultDisplay();
		// Screen height is stored in app.buildFlag and width in app.state.
		app.buildFlag = screen.getHeight();
		app.state = screen.getWidth();

		AppConfig _appConfig = new AppConfig(this);
		String showGameString = _appConfig.getValue("ShowGame");

		boolean show_game_tab = false;
		if (showGameString != null)
			show_game_tab = showGameString.equalsIgnoreCase("1");

		bottomEditBar = (LinearLayout) findViewById(R.id.main_bottom_edit);
		selectAllButton = (Button) findViewById(R.id.main_edit_selectall);
		downloadButton = (Button) findViewById(R.id.main_edit_download);
		updateNotifyButton = (Button) findViewById(R.id.main_edit_updatenotify);
		moveButton = (Button) findViewById(R.id.main_edit_move);
		deleteButton = (Button) findViewById(R.id.main_edit_delete);

		// setup() must be called before addTab when the TabHost is obtained through findViewById.
		tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
		tabHost.setup();
		// The five inflated views act as custom ActionBar tab views and also supply the tab text
		// and badge views used by selectTab and onTabSelected.
		View tabTmp1 = LayoutInflater.from(this).inflate(R.layout.v5_main_bottom_tab_01, null);
		View tabTmp2 = LayoutInflater.from(this).inflate(R.layout.v5_main_bottom_tab_02, null);
		View tabTmp3 = LayoutInflater.from(this).inflate(R.layout.v5_main_bottom_tab_03, null);
		View tabTmp4 = LayoutInflater.from(this).inflate(R.layout.v5_main_bottom_tab_04, null);
		View tabTmp5 = LayoutInflater.from(this).inflate(R.layout.v5_main_bottom_tab_05, null);
		
		firstTab = (TextView) tabTmp1.findViewById(R.id.main_btn1);
		firstTabText = (TextView) tabTmp1.findViewById(R.id.main_btn1_txt);
		
		secondTab = (TextView) tabTmp2.findViewById(R.id.main_btn2);
		secondTabText = (TextView) tabTmp2.findViewById(R.id.main_btn2_txt);

		thirdTab = (TextView) tabTmp3.findViewById(R.id.main_btn3);
		thirdTabText = (TextView) tabTmp3.findViewById(R.id.main_btn3_txt);
		
		fourthTab = (TextView) tabTmp4.findViewById(R.id.main_btn4);
		fourthTabText = (TextView) tabTmp4.findViewById(R.id.main_btn4_txt);
		
		fifthTab = (TextView) tabTmp5.findViewById(R.id.main_btn5);
		fifthTabText = (TextView) tabTmp5.findViewById(R.id.main_btn5_txt);
		
		fourthTabNotice = (ImageView) tabTmp4.findViewById(R.id.main_btn4_notice);
		fourthTabNoticeMsg = (ImageView) tabTmp4.findViewById(R.id.main_btn4_notice_msg);
		
		fifthTabNotice = (ImageView) tabTmp5.findViewById(R.id.main_btn5_notice);

		// The tab order sets the indices used by selectTab: 0 booksview, 1 bookstore, 2 find, 3
		// usercenter, 4 game. getCurrentBooksView compares against the "booksview" tag.
		tabHost.addTab(tabHost
				.newTabSpec("booksview")
				.setIndicator(null,getResources().getDrawable(R.drawable.v5_bookcase_selector))
				.setContent(new Intent(this, BooksViewActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("bookstore")
				.setIndicator(null,getResources().getDrawable(R.drawable.v5_bookstore_selector))
				.setContent(new Intent(this, BookStoreActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("find")
				.setIndicator(null,getResources().getDrawable(R.drawable.v5_find_selector))
				.setContent(new Intent(this, FindActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("usercenter")
				.setIndicator(null,getResources().getDrawable(R.drawable.v5_usercenter_selector))
				.setContent(new Intent(this, UserCenterActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("game")
				.setIndicator(null,getResources().getDrawable(R.drawable.v5_game_selector))
				.setContent(new Intent(this, QDGameActivity.class)));

		if (tabsShowAtBottom) {
			ActionBar actionBar = getActionBar();
			if (actionBar != null) {
				try {
					// setActionModeHeaderHidden is looked up by reflection. Any lookup or invoke
					// failure is only printed, and the ActionBar setup still continues.
					Class<?> cls = Class.forName("android.app.ActionBar");
					Method method = cls.getMethod("setActionModeHeaderHidden",
							new Class[] { boolean.class });
					try {
						method.invoke(actionBar, new Object[] { true });
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				
				// The TabHost strip is hidden because the ActionBar tabs take its place. Display
				// options 0 clear the ActionBar's title and home flags.
				tabHost.getTabWidget().setVisibility(View.GONE);
				actionBar.setDisplayOptions(0);
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
				// Positions 0 to 4 must follow the TabHost order, because onTabSelected passes the
				// position straight to selectTab.
				actionBar.addTab(actionBar.newTab().setTabListener(this).setTag("booksview").setCustomView(tabTmp1).setTabListener(this));
				actionBar.addTab(actionBar.newTab().setTabListener(this).setTag("bookstore").setCustomView(tabTmp2).setTabListener(this));
				actionBar.addTab(actionBar.newTab().setTabListener(this).setTag("find").setCustomView(tabTmp3).setTabListener(this));
				actionBar.addTab(actionBar.newTab().setTabListener(this).setTag("usercenter").setCustomView(tabTmp4).setTabListener(this));
				actionBar.addTab(actionBar.newTab().setTabListener(this).setTag("game").setCustomView(tabTmp5).setTabListener(this));

				ActionBarHelper.setupActionBar(actionBar);
			}
		}
		
		selectAllButton.setOnClickListener(clickListener);
		downloadButton.setOnClickListener(clickListener);
		updateNotifyButton.setOnClickListener(clickListener);
		moveButton.setOnClickListener(clickListener);
		deleteButton.setOnClickListener(clickListener);
		bottomEditBar.setVisibility(View.GONE);
		// Runs StorageCheckTask on the handler's looper after the current message (this onCreate)
		// has finished.
		handler14.post(new StorageCheckTask(this));

		// Increments the launch counter, for example from "4" to "5". A non-numeric stored value
		// makes parseInt throw, and the counter is then left unchanged.
		try {
			int times = Integer.parseInt(SettingsStore.getString(
					"SettingOpenAppTimes", "0"));
			SettingsStore
					.putString("SettingOpenAppTimes", String.valueOf(++times));
		} catch (Exception e) {
		}

		// Appends "open" only once: "new" becomes "newopen", and later launches see "open" and
		// skip the append.
		String SettingOperationCheck = SettingsStore.getString(
				"SettingOperationCheck", "");
		if (SettingOperationCheck.contains("new")
				&& !SettingOperationCheck.contains("open")) {
			SettingsStore.putString("SettingOperationCheck",
					SettingOperationCheck + "open");

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MessageManager.NEW_MESSAGE_ACTION);
		registerReceiver(messageReceiver, filter);

		// Refreshes the unread count on every resume, with 0 as the task argument.
		new UnreadCountTask(this).execute(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Balances the registration made in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(messageReceiver);
	}

	static void startSettingsUpload(HomeActivity activity) {
		// Runs PackageInfoTask on a new background thread.
		new Thread(new PackageInfoTask(activity)).start();
	}

    /**
     * 检查是否需要上传个人设置信息
     */
	static void checkSettingsUpload(HomeActivity activity) {
	        // The first call only records the install time and never uploads. Later calls upload
	        // when no last-upload time is stored or when at least 2,592,000,000 ms (30 × 24 × 60 ×
	        // 60 × 1000, i.e. 30 days) have passed since it.
	        String lastTimeStamp = SettingsStore.getString("SettingInstallTime", null);
	        if (lastTimeStamp == null) {
			SettingsStore.putString("SettingInstallTime", String.valueOf(System.currentTimeMillis()));
		} else {
			lastTimeStamp = SettingsStore.getString("SettingLastUploadUserSettingTimeNew", null);
			if (lastTimeStamp == null) {
				activity.uploadUserSettings();
			} else {
				// A non-numeric stored timestamp makes Long.valueOf throw NumberFormatException to
				// the caller.
				long lastTime = Long.valueOf(lastTimeStamp);
				long currentTime = System.currentTimeMillis();
				if (currentTime - lastTime >= 2592000000L) {
					activity.uploadUserSettings();
				}
			}
		}
	}

	private void uploadUserSettings() {
		// Posts with no form data; SettingsUploadRequest handles the response.
		HttpRequest2.post(ApiUrls.SETTINGS_UPLOAD_URL, new SettingsUploadRequest(this), null);
	}

	public final void initLoader() {
		// Creates the download UI with needsRefresh set and a result callback, then submits
		// HomeRefreshTask through the inherited submitTask.
		loader = DownloadUi.create(this, true);
		loader.needsRefresh = true;
		loader.setCallback(new DownloadResultListener(this));

		submitTask(new HomeRefreshTask(this));
	}

	static void handleDownloadAll(HomeActivity activity, Intent intent) {
	    activity.handleDownloadAll(intent);
	}
	private void handleDownloadAll(Intent intent) {
		// The extension check ignores case, so "Book.TXT" and "book.txt" both match. Only a book
		// already recorded for that path is opened.
		if (intent.getData() != null) {
			String path = intent.getData().getPath();
			if (path.toLowerCase().endsWith(".umd") || path.toLowerCase().endsWith(".txt") || path.toLowerCase().endsWith(".epub") || path.toLowerCase().endsWith(".chm")) {
				Book book = BookDataWriter.findBookByPath(path, 0);
				if (book != null) {
					openBook(book.bookId, 0);
				}
			}
		}
		
		// A shortcut book id is used only when it is positive; -1 is the missing default.
		if (intent.hasExtra("ShortCutBookId")) {
			int qdbookId=intent.getIntExtra("ShortCutBookId", -1);
			if (qdbookId > 0) {
				openBook(qdbookId, 0);
			}
		}
		
		// 打开QD手机阅读方案
		if (intent.hasExtra("OpenQDBookId")) {
			int qdbookId = intent.getIntExtra("OpenQDBookId", -1);
			if (qdbookId > 0) {
				// The book is opened only if it is found for the current user id. A chapter id of
				// 0 leads openBook to leave out ChapterIndex.
				Book book = BookQuery.findBookForUser(qdbookId, app.getUserId());
				if (book != null) {
					int chapterId = 0;
					if (intent.hasExtra("OpenQDBookChapterId")) {
						chapterId = intent.getIntExtra("OpenQDBookChapterId", 0);
					}
					openBook(book.bookId, chapterId);
				}
			}
		}
		
	}

	static void handleIntentData(HomeActivity activity, Intent intent) {
		activity.handleIntentData(intent);
	}

	private void handleIntentData(Intent intent) {
		if (intent == null) {
			return;
		}

		// IsDownloadAll is a presence flag; the download starts only for a positive QDBookId, uses
		// DownloadType 1, and then switches to the bookshelf tab.
		if (intent.hasExtra("IsDownloadAll")) {
			int qdbookId = intent.getIntExtra("QDBookId", -1);
			if (qdbookId > 0) {
				Intent downloadIntent = new Intent(
						"com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK");
				downloadIntent.setClass(this, DownloadService.class);
				downloadIntent.putExtra("QDBookId", qdbookId);
				downloadIntent.putExtra("BookName", "");
				downloadIntent.putExtra("DownloadType", 1);
				this.startService(downloadIntent);
				selectTab(0);
			}
		}

	}
	
	/**
	 * A missing book does nothing. Status -1 opens the detail page with categoryId as the
	 * QDBookId; any other status opens a reader for the local bookId.
	 */
	private void openBook(int bookId, int chapterId) {
		Book book = BookQuery.findBook(bookId);
		if (book != null) {
			
			// -1：书尚未在本地，打开书籍详情
			if (book.status == -1) {
				int qdBookId = book.categoryId;
				
				// Dismisses any visible loading dialog before leaving for the detail page.
				if(loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				
				Intent intent = new Intent();
				intent.putExtra("QDBookId", qdBookId);
		        intent.setClass(this, ShowBookActivity.class);
		        trackCmfu("OpenBook", "", "", "GetBook", String.valueOf(qdBookId), app.imei);
		        
		        this.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.putExtra("BookId", bookId);
				// ChapterIndex is added only for positive chapter ids, so a value of 0 leaves the
				// reader to choose its own position.
				if (chapterId > 0) {
					intent.putExtra("ChapterIndex", chapterId);
				}
				
				// The "chm" type, in any case, opens HtmlReadActivity; every other type opens
				// TextReadActivity.
				if (book.type.equalsIgnoreCase("chm")) {
					intent.setClass(this, HtmlReadActivity.class);
				} else {
					intent.setClass(this, TextReadActivity.class);
				}
				this.startActivity(intent);
			}
		}
	}

	static void loadMainConfig(HomeActivity activity) {
	    AppConfig _appConfig = new AppConfig(activity);
            // Posts to UNINSTALL_URL with the flags false and true, and the response goes to
            // UninstallUrlRequest together with this AppConfig.
            HttpRequest2.post(ApiUrls.UNINSTALL_URL, new UninstallUrlRequest(activity, _appConfig), false, true);
	}

    /**
     * 应用服务器传回的设置
     */
	public final void applyServerConfig() {
		// All config handling shares one try block, so an exception such as a JSONException for a
		// missing FeedBackLastPostId skips the remaining keys. The bookshelf refresh and game
		// badge steps below run in separate try blocks and still execute.
		AppConfig _appConfig = new AppConfig(this);
		JSONObject config = _appConfig.getConfig();

		// 应用返回的配置
		try {
			if (config != null) {
				// 是否还要启动长连接
				String enableSocket = _appConfig.getValue("EnableSocket");
				// A missing EnableSocket keeps socket mode; any value other than "1" switches
				// MsgService to loop mode.
				if (enableSocket != null && !"1".equals(enableSocket)) {
					// 改用轮询模式
					Intent loopIntent = new Intent(this, MsgService.class);
					loopIntent
							.setAction("com.jaltelio.QDReader.message.ACTION_CHANGE_MODE_LOOP");
					this.startService(loopIntent);
				} else {
					// 停止使用短连接
					Intent loopIntent = new Intent(this, MsgService.class);
					loopIntent
							.setAction("com.jaltelio.QDReader.message.ACTION_CHANGE_MODE_SOCKET");
					this.startService(loopIntent);
				}

				// The ids are compared as integers, so "12" beats "9". Only a larger id sets the
				// new-feedback flag and stores the id.
				String feedBackLastPostId = config
						.getString("FeedBackLastPostId");
				String oldPostId = SettingsStore.getString("FeedBackLastPostId", "0");
				int lastPostId = Integer.parseInt(feedBackLastPostId);
				int oldPostId_ = Integer.parseInt(oldPostId);
				if (lastPostId > oldPostId_) {
					SettingsStore.putString("SettingFeedBackNew", "1");
					SettingsStore.putString("FeedBackLastPostId", feedBackLastPostId);
				}

				if (config.has("Balance")) {
					app.pendingState = config.getInt("Balance");
				}

				// 显示小米的提示信息
				if (config.has("CooperateMi_Position")) {
					// A non-object value leaves bookId 0, chapterId 0 and msg null, which are
					// still passed on below.
					JSONObject mi=config.optJSONObject("CooperateMi_Position");
					Logger.debug("小米合作的信息:"+mi);
					int bookId=0;
					int chapterId=0;
					String msg=null;
					if(mi!=null){
						bookId=mi.optInt("BookId");
						chapterId=mi.optInt("ChapterId");
						msg=mi.optString("Msg");
					}
					boolean needToShow=false;
					// The dialog is shown when no read position exists for bookId or when its
					// chapterIndex is 0. A position with paragraphIndex set to bookId and
					// chapterIndex set to 1 is then saved.
					ReadPosition pos=BookQuery.findReadPosition(bookId);
					if(pos==null){
						needToShow=true;
					}else if(pos!=null){
						if(pos.chapterIndex==0){
							needToShow=true;
						}
					}
					if(needToShow){
						DialogHelper.showMiDialog(this, bookId, chapterId, msg);
						ReadPosition readPosition = new ReadPosition();
						readPosition.paragraphIndex=bookId;
						readPosition.chapterIndex=1;
						BookQuery.saveReadPosition(readPosition);
					}
				}
				
				// 显示360雷电的提示信息
				if (config.has("X360Leidian")) {
					JSONObject leidian = config.optJSONObject("X360Leidian");
					if(leidian!=null){
						// Shown only while SettingShow360LeidianDialog is "0", which is its
						// default; this method never writes that key.
						String show=SettingsStore.getString("SettingShow360LeidianDialog", "0");
						if("0".equals(show)){
							Leidian360Dialog dialog=new Leidian360Dialog(this, leidian);
							dialog.show();
						}
					}
				}
				
				// 会员卡激活码功能开启
				if(SettingsStore.getString("SettingHasActiveCode", "-1").equals("-1")){
					// Types 1 and 2 set SettingHasActiveCode to "0" before launching the dialog
					// with status 0 or 1, so it opens at most once. Any other type leaves "-1",
					// and the check repeats on the next call.
					if(config.has("MActiveCode20131223")){
						JSONObject json = config.optJSONObject("MActiveCode20131223");
						if (json != null) {
							
							int type = json.optInt("Type");
							Logger.debug("type-->>" + type);
							if (type == 1) {
								SettingsStore.putString("SettingHasActiveCode", "0");
								Intent intent = new Intent(this, CustomActiveCodeMgrDialog.class);
								intent.putExtra("DIALOG_STATUS", 0);
								this.startActivity(intent);
							} else if (type == 2) {
								SettingsStore.putString("SettingHasActiveCode", "0");
								Intent intent = new Intent(this, CustomActiveCodeMgrDialog.class);
								intent.putExtra("DIALOG_STATUS", 1);
								this.startActivity(intent);
							}
						}
					}
				}
				
				// 自动切换男女生频道
				String notice_site_type_status = SettingsStore.getString("SettingAutoSwitchToMyIsGirl", "-1");
				// Runs only while the auto-switch status is "0" or "-1"; once ChangeSiteType has
				// written "1", this block no longer runs.
				if ((notice_site_type_status.equals("0") || notice_site_type_status.equals("-1")) && config.has("NoticeSiteType")) {
					JSONObject noticeSiteType = config.optJSONObject("NoticeSiteType");
					//弹出提示框，判断是否切换
					int changeType = noticeSiteType.optInt("ChangeSiteTypePopWindowInBookShelf");
					//受控制站点，1强制切换到女生
					changeSiteType = noticeSiteType.optInt("ChangeSiteType");
					//以下配置必须为1才能启动切换
					if (changeSiteType == 1) {
						app.siteTypeId = 1;
						SettingsStore.putString("SettingSiteTypeId", "1");
						SettingsStore.putString("SettingAutoSwitchToMyIsGirl", "1");
					}
					// The confirm dialog's buttons are handled by the two listeners, while
					// SettingSiteTypeId and SettingShowMyIsGirlDialog are written as soon as the
					// dialog is shown, whichever button is chosen later.
					if (changeType == 1) {
						String title = noticeSiteType.optString("Title", "-----");
						String msg = noticeSiteType.optString("Msg", "");
						new ConfirmDialog(this).setTitle(title).setMessage(msg)
						.setPositiveButton(R.string.like_shezhi, new SwitchToGirlModeListener(this))
						.setNegativeButton(R.string.wozhidaole, new SetAutoSwitchListener(this)).show();
						SettingsStore.putString("SettingSiteTypeId", "1");
						SettingsStore.putString("SettingShowMyIsGirlDialog", "1");
					}
				}
				
				// Pending settings are marked handled only if every step above finished without
				// throwing.
				String pendingConfig = _appConfig.getPendingSettings();
				if (pendingConfig != null) {
					_appConfig.markHandled(pendingConfig);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
		    // 刷新书架界面
			BooksViewActivity currBooksViewActivity = getCurrentBooksView();
			if (currBooksViewActivity != null) {
				currBooksViewActivity.refreshBookList();
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}

		try {
			String showGameString = _appConfig.getValue("ShowGame");
			boolean show_game_tab = false;
			if (showGameString != null)
				show_game_tab = showGameString.equalsIgnoreCase("1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// Shows the game badge when ShowGameNew differs from the last acknowledged value,
			// which defaults to "0". onTabSelected clears the badge at position 4 and stores the
			// value.
			String showGameString = _appConfig.getValue("ShowGameNew");
			if (showGameString != null && !showGameString.equalsIgnoreCase(SettingsStore.getString("SettingShowGameNew", "0"))) {
				fifthTabNotice.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public final void selectTab(int tabIndex) {
		System.out.println("tabhost==="+tabHost);
		TabWidget tabWidget = tabHost.getTabWidget();
		View view = tabWidget.getChildTabViewAt(tabIndex);
		// Indices 0 to 4 disable the selected tab's icon and text and enable the rest. Any other
		// index is passed to setCurrentTab but leaves those enabled states unchanged.
		tabHost.setCurrentTab(tabIndex);

		if (tabIndex == 0) {
			firstTab.setEnabled(false);
			firstTabText.setEnabled(false);
			
			secondTab.setEnabled(true);
			secondTabText.setEnabled(true);
			
			thirdTab.setEnabled(true);
			thirdTabText.setEnabled(true);
			
			fourthTab.setEnabled(true);
			fourthTabText.setEnabled(true);
			
			fifthTab.setEnabled(true);
			fifthTabText.setEnabled(true);
		} else if (tabIndex == 1) {
			
			firstTab.setEnabled(true);
			firstTabText.setEnabled(true);
			
			secondTab.setEnabled(false);
			secondTabText.setEnabled(false);
			
			thirdTab.setEnabled(true);
			thirdTabText.setEnabled(true);
			
			fourthTab.setEnabled(true);
			fourthTabText.setEnabled(true);
			
			fifthTab.setEnabled(true);
			fifthTabText.setEnabled(true);
		} else if (tabIndex == 2) {
			firstTab.setEnabled(true);
			firstTabText.setEnabled(true);
			
			secondTab.setEnabled(true);
			secondTabText.setEnabled(true);
			
			thirdTab.setEnabled(false);
			thirdTabText.setEnabled(false);
			
			fourthTab.setEnabled(true);
			fourthTabText.setEnabled(true);
			
			fifthTab.setEnabled(true);
			fifthTabText.setEnabled(true);
		} else if (tabIndex == 3) {
			firstTab.setEnabled(true);
			firstTabText.setEnabled(true);
			
			secondTab.setEnabled(true);
			secondTabText.setEnabled(true);
			
			thirdTab.setEnabled(true);
			thirdTabText.setEnabled(true);
			
			fourthTab.setEnabled(false);
			fourthTabText.setEnabled(false);
			
			fifthTab.setEnabled(true);
			fifthTabText.setEnabled(true);
		} else if (tabIndex == 4) {
			firstTab.setEnabled(true);
			firstTabText.setEnabled(true);
			
			secondTab.setEnabled(true);
			secondTabText.setEnabled(true);
			
			thirdTab.setEnabled(true);
			thirdTabText.setEnabled(true);
			
			fourthTab.setEnabled(true);
			fourthTabText.setEnabled(true);
			
			fifthTab.setEnabled(false);
			fifthTabText.setEnabled(false);
		}

		// Each selection of the bookshelf tab increments app.timestamp.
		if (tabIndex == 0) {
			app.timestamp++;
		}

		// Saves the chosen index under SettingMainScreen.
		SettingsStore.putString("SettingMainScreen", String.valueOf(tabIndex));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// File, shortcut and book-id extras are handled first, then the download request, and only
		// after that the tab switching below.
		handleDownloadAll(intent);
		
		handleIntentData(intent);
		
		Logger.debug("onNewIntent:IsDownloadAll:"+ intent.hasExtra("IsDownloadAll"));

		System.out.println("----onNewIntent----");
		// When both MainScreen and screen are present, selectTab runs twice and screen wins; for
		// example, MainScreen 1 with screen 3 ends on tab 3.
		if (intent != null && intent.hasExtra("MainScreen")) {
			int tabIndex = intent.getIntExtra("MainScreen", 0);
			selectTab(tabIndex);
		}
		int screen=intent.getIntExtra("screen", -1);
		if(screen!=-1){
			selectTab(screen);
		}
	}

	@Override
	protected void onDestroy() {
		// Each cleanup step has its own try block, so a failure in one does not skip the next. The
		// image cache and database are closed after super.onDestroy.
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		try {
			FileUtil.deleteTempFiles(app);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			app.clearEntries();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
		
		try {
			ImageLoader.clearCache(this.app);
			BookDatabase.getInstance().close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// Forwards the key to the current tab's child activity and returns its result. With no
			// child or after an exception it returns false, and super.onKeyDown is never called.
			String currentId = this.getLocalActivityManager().getCurrentId();
			Activity activity = this.getLocalActivityManager().getActivity(currentId);
			if (activity != null) {
				return activity.onKeyDown(keyCode, event);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	static BooksViewActivity getBooksViewActivity(HomeActivity activity) {
	    return activity.getCurrentBooksView();
	}

	private BooksViewActivity getCurrentBooksView() {
		// Returns the child activity only when the current tab id is "booksview" (ignoring case);
		// otherwise it returns null.
		String currentId = this.getLocalActivityManager().getCurrentId();
		if (currentId.equalsIgnoreCase("booksview")) {
			BooksViewActivity activity = (BooksViewActivity) this.getLocalActivityManager().getActivity(currentId);
			return activity;
		}
		return null;
	}

	static String getStringById(HomeActivity activity, int resourceId) {
	    return activity.getResources().getString(resourceId);
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		System.out.println("-----onTabSelected-----");
		
		if (tab == null) {
			return;
		}
		
		tab.getTag();
		// The position is passed straight to selectTab and also selects the tracking event.
		// Position 3 always hides the user-center badge, while position 4 stores ShowGameNew as
		// acknowledged only if the game badge was visible.
		if (tab.getPosition() == 0) {
			selectTab(0);
			trackCmfu("", "", "", "GetBooksView", "", app.imei);
		}
		else if (tab.getPosition() == 1) {
			selectTab(1);
			trackCmfu("", "", "", "GetRecommendList", "", app.imei);
		}
		else if (tab.getPosition() == 2) {
			selectTab(2);
			trackCmfu("", "", "", "FindView", "", app.imei);
		}
		else if (tab.getPosition() == 3) {
				fourthTabNotice.setVisibility(View.GONE);
				selectTab(3);
				trackCmfu("", "", "", "GetUserCenter", "", app.imei);
			}
		else if (tab.getPosition() == 4) {
			trackCmfu("", "", "", "GameCenter", "", app.imei);
			if(fifthTabNotice.getVisibility() == View.VISIBLE) {
				fifthTabNotice.setVisibility(View.GONE);
				SettingsStore.putString("SettingShowGameNew", new AppConfig(this).getValue("ShowGameNew"));
			}
			selectTab(4);
		}

	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		System.out.println("-----onTabUnselected-----");
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		System.out.println("-----onTabReselected-----");
	}

	@SuppressWarnings("deprecation")
	private static boolean checkTabsShowAtBottom() {

		// Any exception from the reflective lookup, including a missing class or method, yields
		// false.
		try {
			Class.forName("android.app.ActionBar").getMethod("setTabsShowAtBottom", new Class[] { boolean.class });
			return true;
		} catch (Exception e) {
		}
		return false;
	}

}
