/*
 * Bridge object whose @JavascriptInterface methods let pages in the in-app browser act on the host
 * app: open books, the charge screen, URLs or an activity by class name, trigger login and
 * sharing, manage the bookshelf, read version and reading data, and hand a game URL to the game
 * launcher. It holds the BaseActivity used for navigation, login state and toasts, and the
 * QDBrowserFragment used for refresh, login and data display. Several methods return ints instead
 * of booleans, with 1 for yes and 0 for no. WebView calls these methods on a background thread,
 * not the UI thread.
 */
package com.jaltelio.QDReader.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.manager.CheckInManager;
import com.jaltelio.QDReader.component.bll.manager.BookShelfSyncManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.components.sqlite.ReadTimeStatistic;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.PackageUtils;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.ChargeActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.fragment.QDBrowserFragment;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.layasdk.laya.LayaGameLauncher;

import java.lang.reflect.Method;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class QidianPlugin{
    private static final String TAG = "QidianPlugin";
    private BaseActivity ctx;
    private QDBrowserFragment browser;
    /**
     * Stays null until setLauncher is called; while it is null, startLayaGame does nothing with a
     * URL that contains relatedid.
     */
    private LayaGameLauncher launcher = null;
    public QidianPlugin(BaseActivity ctx, QDBrowserFragment browser) {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		this.ctx = ctx;
		this.browser = browser;
	}
	public void setLauncher(LayaGameLauncher launcher) {
		this.launcher = launcher;
	}
    @JavascriptInterface
    public void startLayaGame(String gameUrl, int isFullScreen, int screenOrientation) {
    	QDLog.e("LayaGame", "laya box game gameUrl" + gameUrl + " isFullScreen" + isFullScreen + " screenOrientation" + screenOrientation);
    	// Normalizes the URL, then routes it. Example: " Game-URL?RelatedId=7 " becomes
    	// "gameurl?relatedid=7", which contains relatedid and goes to the launcher; a URL without
    	// it shows a toast and is opened in the browser.
    	if(!TextUtils.isEmpty(gameUrl)) {
    		//把多余的空格和“-”去掉
    		gameUrl = gameUrl.replace(" ", "");
    		gameUrl = gameUrl.replace("-", "");
    		gameUrl = gameUrl.trim();
    		gameUrl = gameUrl.toLowerCase();
    		QDLog.e("LayaGame", "gameUrl change to: " + gameUrl);
    		if(gameUrl.contains("relatedid")) {
    			if(launcher != null) {
    				launcher.setOption("gameUrl", gameUrl);
        			// isFullScreen 1 means full screen and screenOrientation 1 means landscape;
        			// every other value gives windowed mode and portrait.
        			Boolean isf = isFullScreen == 1 ? true : false;
        			String screeno;
        			if(screenOrientation == 1) {
        				screeno = "landscape";
        			} else {
        				screeno = "portrait";
        			}
        			QDLog.e("LayaGame: isf = ", "" + isf);
        			QDLog.e("LayaGame: screeno = ", screeno);

        			launcher.setFullScreen(isf);
        			launcher.setScreenOrientation(screeno);
        			launcher.setPluginName(getRuntimeABI());
    			}
    		} else {
    			Toast.makeText(ctx, "好像这不是laya游戏", Toast.LENGTH_SHORT).show();
    			OpenUrl(gameUrl);
    		}
    	}
    }
    /**
     * Reads a system property through reflection on android.os.SystemProperties; when the lookup
     * throws, the error is logged and value keeps defaultValue.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String)(get.invoke(c, key, ""));
        } catch (Exception e) {
			QDLog.e("getSystemProperty", "key = " + key + ", error = " + e.getMessage());
		}
        QDLog.e("getSystemProperty", key + " = " + value);
        return value;
    }
	/**
	 * Adds _64 to the plugin name when the device's 64-bit ABI list is not empty.
	 */
	private String getRuntimeABI1() {
		String cpuAbi64 = getSystemProperty("ro.product.cpu.abilist64", "");
		QDLog.e("getRuntimeABI", ">>>>>>>>>>>>>cpu abi=" + cpuAbi64);
		String layaplugin = "layaPlugin";
		if(cpuAbi64.length() > 0){
			layaplugin += "_64";
		}
		return layaplugin;
	}
	/**
	 * Only arm64-v8a as the primary ABI yields layaPlugin_64; any other value, including other
	 * 64-bit ABIs, yields layaPlugin.
	 */
	private String getRuntimeABI() {
		String cpuAbi = Build.CPU_ABI;
		QDLog.e("getRuntimeABI", ">>>>>>>>>>>>>cpu abi=" + cpuAbi);
		String layaplugin = "layaPlugin";
		if("arm64-v8a".equals(cpuAbi)){
			layaplugin += "_64";
			QDLog.e("选择", layaplugin);
			return layaplugin;
		} else {
			QDLog.e("选择", layaplugin);
			return layaplugin;
		}
	}
    @JavascriptInterface
    public void showRefresh(boolean show) {
    	browser.showRefreshIcon(show);
    }
    @JavascriptInterface
    public void share(String title, String description, String cover, String targetUrl, int shareResult) {
    	// A user who is not logged in is sent to login and the share is dropped; the page has to
    	// call again afterwards.
    	if(!ctx.isLogin()) {
    		ctx.login();
    	} else {
    		ShareHelper.shareWebPage(ctx, title, description, targetUrl, cover, shareResult);
    	}
    }
    @JavascriptInterface
    public void share(String title, String description, String cover, String targetUrl, int shareResult, String bid) {
    	// Same login check, but this overload shares through shareUrl with the book id and a false
    	// final flag, not through shareWebPage.
    	if(!ctx.isLogin()) {
    		ctx.login();
    	} else {
    		ShareHelper.shareUrl(ctx, title, description, targetUrl, cover, shareResult, bid, false);
    	}
    }
    @JavascriptInterface
    public void exit() {
        // Returns RESULT_OK to the activity that started this one, then finishes.
        ctx.setResult(Activity.RESULT_OK);
        ctx.finish();
    }
 
    @JavascriptInterface
    public void OpenBook(long QidianId) {
        Intent i = new Intent(ctx, MainGroupActivity.class);
        i.putExtra("OpenQDBookId", QidianId);
        ctx.startActivity(i);
    }

    @JavascriptInterface
    public void goToCharge() {
    	Intent i = new Intent(ctx, ChargeActivity.class);
    	i.putExtra("Source", "QidianPlugin");
    	ctx.startActivity(i);
    }

    @JavascriptInterface
    public void ShowBook(long QidianId) {

        ShowBookDetailItem item = new ShowBookDetailItem(QidianId);
        ctx.showBookDetail(item);

    }
    
    @JavascriptInterface
    public void GoTo(String className, String data) {

        Intent intent = new Intent();

        intent.setClassName(ctx, className);

		try {
	        JSONObject json = new JSONObject(data);
	        Iterator<String> it = json.keys();
	        
	        while(it.hasNext()) {
				String key = it.next();
				Object value = json.get(key);

				if(value instanceof Integer)
					intent.putExtra(key, (Integer)value);
				else if(value instanceof Long)
					intent.putExtra(key, (Long)value);
				else if(value instanceof Double)
					intent.putExtra(key, (Double)value);
				else
					intent.putExtra(key, value.toString());
			}
		} catch (Exception e) {
			// Bad JSON is only logged; the activity is still started with whatever extras were
			// copied before the failure.
			QDLog.exception(e);
		}

        ctx.startActivity(intent);
    }

    @JavascriptInterface
    public void OpenUrl(String url) {
        ctx.openInternalUrl(url);
    }

    @JavascriptInterface
    public void SelfLogin(String user)
    {
        browser.selfLogin(user);

    }
    @JavascriptInterface
    public void AutoLogin(String uname, String password, String session) {
        browser.autonLogin(uname,password,session);
    }
    
    @JavascriptInterface
    public void Finish()
    {
    	if(ctx != null){
    		ctx.finish();
    	}
    }

    
    @JavascriptInterface
    public void synchroBookShelf(){
    	// Starts an asynchronous shelf sync with no callback, so the page gets no result back.
    	BookShelfSyncManager.getInstance().syncAsync(null);
    }
    
    @JavascriptInterface
    public int GetVersionCode() {

        return AppConfig.getInstance().getVersionCode();

    }
    @JavascriptInterface
    public String GetQDHeader() {
        return AppConfig.getInstance().getQDHeader();
    }
    @JavascriptInterface
    public String GetVersion() {

        return AppConfig.getInstance().getVersion();
    }
    @JavascriptInterface
    public void login(){
    	ctx.login();
    	
    }
    @JavascriptInterface
    public int isLogin(){
    	return ctx.isLogin() ? 1 : 0;
    }
    @JavascriptInterface
    public int checkInstalled(String packageName) {
    	return PackageUtils.isPackageInstalled(ctx, packageName) ? 1 : 0;
    }
    @JavascriptInterface
    public void startPackage(String mainClass, String packageName) {
    	PackageUtils.startPackage(ctx, mainClass, packageName);
    }
    @JavascriptInterface
    public void showMZT(String msg) {
    	QDToast.Show(ctx, msg, false);
    }
    /**
     * The fetched response is discarded here, and errors go to QDLog.exception.
     */
    @JavascriptInterface
    public void reloadCheckInStatus() {
    	// The status is recorded by the manager as the check-in data arrives.
    	CheckInManager.getInstance().fetchCheckInData().subscribe(response -> { }, QDLog::exception);
    }

    @JavascriptInterface
    public int addBookToShelf(long bookId, String bookName, String bookCoverUrl) {
    	if(bookId <= 0) {
    		QDToast.Show(ctx, R.string.params_error, Toast.LENGTH_LONG);
    		return 3;
    	} else {
			if (QDBookManager.getInstance().isBookAvailable(bookId)) {
				QDToast.Show(ctx, R.string.gaizuopinyizaishujiazhong, Toast.LENGTH_LONG);
				return 1;
			} else {
				// The shelf shows covers by book id, so bookCoverUrl is not kept.
				if(QDBookManager.getInstance().addBookByInfo(bookId, bookName, "")) {
					QDToast.Show (ctx,R.string.yijiarushujia, Toast.LENGTH_LONG);
					return 0;
				} else {
					QDToast.Show(ctx, R.string.jiashujiashibai, Toast.LENGTH_LONG);
					return 2;
				}
			}
    	}
    }
    @JavascriptInterface
    public int getReadingPrefer() {
    	// The stored site type is shifted up by one for the page, so a setting of 0 returns 1 and
    	// a setting of 1 returns 2. A non-numeric setting makes parseInt throw.
    	String siteType = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0");
		int sex = Integer.parseInt(siteType);
		sex = sex + 1;
		QDLog.d("QidianPlugin: sex = " + sex);
		return sex;
    }
    @JavascriptInterface
    public long getReadingDuration(String bookId, boolean isAll) {
    	// isAll is inverted before it is passed as the flag to getTodayReadTime, and the result is
    	// truncated to whole seconds: 90,500 ms gives 90.
    	long totalTime = ReadTimeStatistic.getTodayReadTime(!isAll);
		QDLog.d("QidianPlugin: totalTime = " + totalTime);
		// 毫秒转换成秒
		return totalTime / 1000;
    }
    @JavascriptInterface
    public String getLatestBook(String callback) {
    	// The shelf book read last.
    	BookItem latestBookInfo = null;
    	// Linear scan that keeps the first book with the strictly highest LastReadTime, so on a
    	// tie the earlier book stays. The result is JSON with bookId and bookName, or null when
    	// the shelf has no visible books.
    	for (BookItem item : QDBookManager.getInstance().getVisibleBooks()) {
    		if (latestBookInfo == null || item.LastReadTime > latestBookInfo.LastReadTime) {
    			latestBookInfo = item;
    		}
    	}
    	String jsonStr = null;
    	if(latestBookInfo != null) {
    		JSONObject bookJson = null;
        	try {
        		bookJson = new JSONObject();
        		bookJson.put("bookId", latestBookInfo.QDBookId);
        		bookJson.put("bookName", latestBookInfo.BookName);
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
        	if(bookJson != null) {
        		QDLog.d("QidianPlugin: qidian object = " + bookJson.toString());
        		jsonStr = bookJson.toString();
        	}
    	}
		return jsonStr;
    }
    @JavascriptInterface
    public void showSource(String data) {
    	QDLog.d(data);
		// Skips the browser call once the activity is destroyed, because the bridge can outlive
		// it.
		if(!ctx.isDestroyed()) {
			browser.showData(data);
		}
    }
}
