/*
 * Base activity group that the app's screens extend. It applies the saved theme when created, and
 * restarts itself on resume if the saved theme has changed. It also provides shared actions: SDK
 * login, adding and opening shelf books, event tracking, browser launching, notifications, a
 * background task pool and drawing page-indicator dots. Some state is shared between methods:
 * login() stores a callback that getLoginCallback reads, submitTask creates a pool that onDestroy
 * shuts down, and startSdkLogin launches request 100, whose OK result reloads progressDialog in
 * onActivityResult.
 */
package com.jaltelio.QDReader.ui;

import android.app.ActivityGroup;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.BookQuery;
import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.database.net.HttpHelper;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.GroupActivity.FindActivity;
import com.jaltelio.QDReader.ui.comicdownload.BookDataWriter;
import com.jaltelio.QDReader.ui.comicdownload.OrderState;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.DialogHelper;
import com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity;
import com.jaltelio.QDReader.update.UedasLogger;
import com.jaltelio.QDReader.util.AppConfig;
import com.jaltelio.QDReader.util.AppSession;
import com.jaltelio.QDReader.util.BitmapUtil;
import com.jaltelio.QDReader.util.CookieHelper;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.quararex.auth.LoginSdkConfig;
import com.quararex.auth.account.login.LoginSdkHelper;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class BaseActivity extends ActivityGroup {
	/**
	 * Applied in onCreate and compared against the saved theme on every resume.
	 */
	public int themeId = R.style.AppTheme_day;
	public BaseApplication app;
	public LoadingDialog cmfuHelper;
	Handler handler = new StatusHandler(this);
	public NotificationManager notificationManager;
	/**
	 * Passed to every LoginSdkHelper login call made by login().
	 */
	LoginSdkHelper sdkLoginCallback = new BaseActivityCallback(this);
	public OrderState toaster;
	/**
	 * Set to the current time just before an SDK login is started.
	 */
	long loginStartTime = 0;
	private LoadingListener loginCallback;
	/**
	 * Null means the setting has not been read yet; trackCmfu reads it once from AppConfig and
	 * keeps it for the activity's lifetime.
	 */
	private String uedasGZipFlag = null;

	public DownloadConfirmCallback bookshelfHelper;
	/**
	 * Reloaded and then cleared after request 100 returns RESULT_OK, so it reloads at most once
	 * per assignment.
	 */
	public Reloadable progressDialog;
	private ExecutorService threadPool;
	/**
	 * Lines of the quote asset, loaded the first time getDailyQuote runs and then cached.
	 */
	private String[] mingjuLines;
	
	/**
	 * Both dot bitmaps are reassigned on each createDotsBitmap call.
	 */
	public Bitmap dotHighlight;
	public Bitmap dotNormal;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme and the no-title feature must be set before super.onCreate and before any
		// content view; requestFeature fails once content has been set.
		themeId = SkinManagerActivity.getSavedTheme(this);
		setTheme(themeId);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
        super.onCreate(savedInstanceState);
		app = (BaseApplication) getApplication();
		toaster = new OrderState();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (themeId != SkinManagerActivity.getSavedTheme(this)) restart();
	}
	
	/**
	 * Finishes the activity and relaunches it with its own launching intent and no animation, so
	 * onCreate runs again with the new theme.
	 */
	protected final void restart() {
	    Intent intent = getIntent();
	    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    finish();
	    startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		// shutdown lets queued tasks finish but rejects new ones; a later submitTask builds a
		// fresh pool.
		try {
			if (threadPool != null) {
				threadPool.shutdown();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
	}

    public static Bitmap getBitmap2(String filename) {
    	return BitmapUtil.getBitmap(filename);
    }
    
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	static LoadingListener getLoginCallback( BaseActivity activity ){
		return activity.loginCallback;
	}
	
	
	/**
	 * When HttpHelper.isLogin is false the AppSession login starts; otherwise the login popup
	 * opens with request code 100, which onActivityResult handles.
	 */
	public final void startSdkLogin() {
		boolean isLogin = HttpHelper.isLogin(this);
		if (!isLogin) {
			AppSession.startLogin(this);
		}
		else
		{
			Intent intent = new Intent();
			intent.setClass( this, LoginPopupwindowActivity.class );
			startActivityForResult(intent, 100);
		}
	}
	
	/**
	 * True only for a non-null cookie that contains the token name as a substring.
	 */
	public static boolean isLoggedIn() {
		String cookie = CookieHelper.getCookie();
		return cookie != null && cookie.indexOf("cmfuToken") >= 0;
	}

	public final void login(LoadingListener callback) {
		loginCallback = callback;
		// One channel name gives the bare tag "am_"; any other channel c gives "am_c".
		LoginSdkConfig.setTag(app.channel.equalsIgnoreCase("qidian") ? "am_" : "am_" + app.channel );
		LoginSdkHelper.init(this);
		// The stored login type selects fast, password or generic SDK login; the default "-1" or
		// any unknown value falls through to sdkLogin.
		String type = SettingsStore.getString( "SettingLoginType", "-1");
		if (HttpHelper.isLogin(this)) {
			loginStartTime = System.currentTimeMillis();
			if ("fastlogin".equals(type)) {
				LoginSdkHelper.fastLogin(sdkLoginCallback, this);
			}else if ("pwdlogin".equals(type)) {
				LoginSdkHelper.passwordLogin(sdkLoginCallback, this);
			}else {
				LoginSdkHelper.sdkLogin(sdkLoginCallback, this);
			}
		}else {
			// No login is started here, so the caller's loading state is switched off.
			if (BaseActivity.getLoginCallback(BaseActivity.this) != null) {
				BaseActivity.getLoginCallback(BaseActivity.this).setLoading(false);
			}
		}
	}
	
	public final void addBookToShelf(int bookid, String bookname, String author, boolean download, String source, String fromSource, int openType) {
		// Same as the full overload, with the book type set to "qd".
		addBookToShelf(bookid, bookname, author, download, source, fromSource, openType, "qd" );
	}
	
	public final void addBookToShelf(int bookid, String bookname, String author, boolean download, String source, String fromSource, int openType, String weixinClient) {
		if (isFinishing()) return;

		if (getParent() != null) {
			getParent();
		}
		
		String cands = SettingsStore.getString( "SettingRecommend", "" );
		String removeCands = SettingsStore.getString( "SettingRecommendRemoved", "" );
		// A recommended book added by hand is no longer offered as a recommendation
		if (("," + cands + ",").contains("," + bookid + ",") && !("," + removeCands + ",").contains("," + bookid + ",")) {
			// The book id is put in front of the existing removed list. For example, removed "5,9"
			// and id 7 give "7,5,9"; an empty list gives "7,". The comma-wrapped contains check
			// above ignores that trailing empty entry.
			String[] splits = removeCands.split(",");
			String newRemoves = bookid + "";
			if (splits != null && splits.length > 0) {
				for (String item : splits) {
					newRemoves += "," + item;
				}
			}
			SettingsStore.setString("SettingRecommendRemoved", newRemoves);
		}
		
		// A new record starts with status -1 and read time now. openBook treats a negative status
		// as not yet readable and fetches the intro instead.
		Book book = BookQuery.getBook(bookid, app.getUserId());
		boolean retry = false;
		if (book == null) {
			book = new Book();
			book.categoryId = bookid;
			book.bookName = bookname;
			book.lastReadTime = System.currentTimeMillis();
			book.type = weixinClient;
			book.updateNotify = 1;
			book.status = -1;
			book.position3 = 1;
			book.filePath = app.getManager().getBookDir() + bookid + ".qd";
			book.qdUserId = app.getUserId();

			if (author == null) {
				book.author = "";
			}else {
				book.author = author;
			}
			
			if (fromSource == null) {
				book.fromSource = "";
			}else {
				book.fromSource = fromSource;
			}
			
			book.lastChapterId = 0;
			book.lastReadChapter = "";
			
			// A signed copy of the same book, looked up without a user id, donates its cmBookId.
			Book localBook = BookQuery.getBook( bookid );
			if( localBook!=null && localBook.isSigned() ){
				book.cmBookId = localBook.cmBookId;
			}
			BookQuery.saveBook(book);
		} else {
			// An existing record whose updateNotify is -100 is flagged for a full update. The flag
			// goes to the download service and bookshelfHelper.
			if (book.updateNotify == -100)
				retry = true;
			
			BookDataWriter.writeBook(book, this);
		}

		BookQuery.resetBook(bookid);
		try {
			BookQuery.deleteBooks(new int[]{bookid}, app.getUserId());
		} catch (Exception e) {
			e.printStackTrace();
			toaster.show(this, R.string.caozuoshibai_qingjianchasdkahouchongshi, 0);
		}

		String info = getString2(R.string.chenggong_jiaru_shujia);
		toaster.show(this, info, 0);
		if (download) {
			// Download type 0 and an empty name are sent. fullUpdate is true only for the -100
			// case above.
			Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK");
			intent.setClass(this, DownloadService.class);
			intent.putExtra("QDBookId", bookid);
			intent.putExtra("BookName", "");
			intent.putExtra("DownloadType", 0);
			intent.putExtra("fullUpdate", retry);
			startService(intent);
		}
		
		if (bookshelfHelper != null)
			bookshelfHelper.setFullUpdate(retry);

		HttpRequest2.request( null, new ShareCallback(this, bookid, bookname, openType), false, true);
		
		// Logs the add with the currently selected tab and the caller's source.
		trackCmfu( "AddBookFromList", bookid + "", app.selectedTab + "", source, "", app.imei);
	}
	
	public final void openBook(int bookid, String source) {
		Book book = BookQuery.getBook(bookid, app.getUserId());
		// A missing book, or one with a negative status, fetches the book intro instead of opening
		// the reader.
		if (book == null || book.status < 0) {
			HttpRequest2.request( null, new BookIntroTask(this, bookid), false, true);
			trackCmfu("OpenBookFromList", bookid + "", "", source, "", app.imei);
		} else {
			Intent intent = new Intent();
			intent.putExtra("QDBookId", bookid);
			intent.setClass(this, TextReadActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug( "Go into the method of onActivityResult of BaseActivity");
		Log.e("requestCode", requestCode+".5555555");
		Log.e("resultCode", resultCode+".5666655");
		// Request 100 comes from startSdkLogin. Only RESULT_OK shows the success toast; other
		// non-cancel codes do nothing.
		if( requestCode == 100 && resultCode != RESULT_CANCELED ){
			if( resultCode == RESULT_OK ){
				toaster.show(this, getResources().getString(R.string.dengluchenggong), 1);
				if (progressDialog != null) {
					progressDialog.reload();
					progressDialog = null;
				}
			}
		}
		if (requestCode == 124 || requestCode == 128) {
			// Codes 124 and 128 go to the embedded activity currently shown, which must be a
			// FindActivity for this cast to succeed.
			FindActivity findActivity = (FindActivity)getLocalActivityManager().getCurrentActivity();
			if (findActivity != null) {
				findActivity.handleResult(resultCode);
			}
		}
	}
	
	public final void trackCmfu(String tagName, String details, String eventId,
            String url, String extra,String imei) {
		
        Log.w("CmfuTracker,", tagName+","+details+","+eventId+","+url+","+extra+","+imei);
        if(uedasGZipFlag == null){
        	AppConfig settings = new AppConfig(this);
        	uedasGZipFlag = settings.getString("UedasGZip");
        }
        // Only the value "1" routes to UedasLogger; anything else, including a missing setting,
        // goes to app.dataHelper.
        if("1".equalsIgnoreCase(uedasGZipFlag)){
        	UedasLogger.track(tagName, details, eventId, url, extra, imei);
        }else{
        		app.dataHelper.track(tagName, details, eventId, url, extra, imei);
        }
    }
	
	public int dpToPx(float dp) {
	  // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
	  // 0.5 = 5.
	  int px = (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	  return px;
	}
	
	public final int pxToDp(float px) {
	  // Rounds the same way: 5 px at density 1.5 gives 3.33 + 0.5 = 3.83, which truncates to 3.
	  int dp = (int) (px / getResources().getDisplayMetrics().density + 0.5f);
	  return dp;
	}
	
	public final void openUrlInBrowser(String url) {
		// Only the case where no installed app can handle the URL is caught; a null URL is
		// skipped.
		try {
			if (url != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}			
		} catch (ActivityNotFoundException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Opens the URL in the in-app BrowserActivity; a null URL does nothing.
	 */
	public final void openBrowser(String url) {
		if (url != null) {
			Intent intent = new Intent();
			intent.setClass(this, BrowserActivity.class);
			intent.putExtra("Url", url);
			startActivity(intent);
		}
	}
	
	public final void openBrowser(String url,boolean isShowBottomButton) {
		if (url != null) {
			Intent intent = new Intent();
			intent.setClass(this, BrowserActivity.class);
			intent.putExtra("Url", url);
			intent.putExtra("isShowBottom", isShowBottomButton);
			startActivity(intent);
		}
	}
	
	public final String getDailyQuote() {
		if (mingjuLines == null) {
			// The asset is split on '|' characters, and the split is done only once per activity.
			mingjuLines = new String(FileUtil.readAssetBytes(this, "mingju.txt")).split("\\|");
		}
		Random r = new Random();
		// nextInt(length - 1) picks an index from 0 to length - 2.
		int quo = r.nextInt(mingjuLines.length - 1);
		return getString2(R.string.meiri_yiju_maohao) + mingjuLines[quo]; 
	}
	
	/**
	 * Each activity has its own pool of four threads, created on first use and again after
	 * onDestroy has shut it down.
	 */
	public final void submitTask(Runnable r) {
		if (threadPool == null || threadPool.isShutdown()) {
			threadPool = Executors.newFixedThreadPool(4);
		}
		threadPool.submit(r);
	}
	public final void showNotification(String title, String info) {
		showNotification(title, info, new Intent());
	}

	public final void showNotification(String title, String info, Intent intent) {
		if (notificationManager == null)
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
	    Notification notification = new Notification(android.R.drawable.stat_sys_warning, title, System.currentTimeMillis());
	    notification.icon = R.drawable.icon;
	    // The notification is removed when tapped, and the one-shot PendingIntent below can fire
	    // only once.
	    notification.flags = Notification.FLAG_AUTO_CANCEL;
	
	    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
	
	    notification.setLatestEventInfo(this, title, info, contentIntent);
	
	    // Notification id taken from the last three digits of the current time
	    String id = String.valueOf(System.currentTimeMillis());
	    // A time ending in ...12345 gives id 345. Ids range from 0 to 999, and a notification
	    // posted with an id already showing replaces it.
	    int nid = Integer.valueOf(id.substring(id.length() - 3));
		notificationManager.notify(nid, notification);
	}
	public void startAnimation(View v) {
		Animation animation = AnimationUtils.loadAnimation(this,R.anim.shake);
		v.startAnimation(animation);
	}

	public final void startActivityWithSource(Context ctx, Class cls, String source) {
		Intent intent = new Intent(ctx, cls);
		intent.putExtra("Source", source);
		startActivity(intent);
	}

	/**
	 * width is the number of dots, each in a 25-pixel slot; 4 dots make a 100-pixel-wide bitmap.
	 * Only the dot at index highlight is drawn highlighted, so an out-of-range index highlights
	 * none. Returns null if the bitmap cannot be created.
	 */
	public final Bitmap createDotsBitmap(int height, int width, int highlight) {
		dotHighlight = ((BitmapDrawable) getResources().getDrawable(R.drawable.dot_highlight) ).getBitmap();
		dotNormal = ((BitmapDrawable) getResources().getDrawable(R.drawable.dot_normal) ).getBitmap();
		
		// A count of zero or less still draws one dot.
		if (width <= 0) width = 1;
		Bitmap bitmap = BitmapUtil.createBitmap(width * 25, height, Bitmap.Config.ARGB_4444);
		if (bitmap == null) return null;
		
		int offset = 0;
		Canvas canvas = new Canvas(bitmap);

		for (int i = 0; i < width; i++) {
			if (i == highlight)
				canvas.drawBitmap(dotHighlight, offset, 0, null);
			else
				canvas.drawBitmap(dotNormal, offset, 0, null);
			offset += 25;
		}
		return bitmap;
	}
	final public Book getLastReadBook() {
		// Selects "qd" books of the current user plus books of any other type. It excludes
		// category -100, never-read books and status -1, sorts newest read first and keeps one
		// row.
		String seltxt = "((Type = 'qd' and QDUserId="+ app.getUserId() +") or Type != 'qd') and CategoryId <> -100 and LastReadTime > 0 and Status <> -1 order by LastReadTime desc limit 0,1";
		ArrayList<Book> books = BookQuery.queryBooks(seltxt, -1L);
		if (books != null && books.size() > 0) {
			return books.get(0);
		}
		return null;
	}
	
	public final void showToast(String info) {
		toaster.show(this, info, 0);
	}
	
	public final void showMztNotices(JSONObject obj,Context context) {
		DialogHelper helper = new DialogHelper();
		try {
			if (obj.has("MZTNotice")) {
				// Each entry of the MZTNotice array gets its own dialog. Exceptions are swallowed,
				// and the tracking call below runs either way, with the context's string form as
				// the URL.
				for (int i=0; i<obj.optJSONArray("MZTNotice").length(); i++) {
					helper.showNotifyDialog(context, obj.optJSONArray("MZTNotice").optJSONObject(i));
				}
			}
		} catch (Exception e) {
		}
		trackCmfu( "mztDialog", "", "", context+"", "", app.imei);
	}
	
	private String getString2( int id ){
		return getResources().getString( id );
	}
}
