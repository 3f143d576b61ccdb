package com.jaltelio.QDReader.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.jaltelio.QDReader.ChargeActivity;
import com.jaltelio.QDReader.MainGroupActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.CheckInManager;
import com.jaltelio.QDReader.components.book.BookManager2;
import com.jaltelio.QDReader.components.book.BookManager3;
import com.jaltelio.QDReader.components.entity.BookDetailItem;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.components.sqlite.ReadTimeStatistic;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.PackageUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.util.PopupHelper;
import com.jaltelio.QDReader.webview.QDBrowserActivity;
import com.jaltelio.QDReader.widget.QDToast;
import com.jaltelio.layasdk.laya.LayaGameLauncher;

import java.lang.reflect.Method;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class QidianPlugin{
    private static final String TAG = "QidianPlugin";
    private QDBrowserActivity ctx;
    private LayaGameLauncher launcher = null;
    public QidianPlugin(QDBrowserActivity ctx) {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		this.ctx = ctx;
	}
	public void setLauncher(LayaGameLauncher launcher) {
		this.launcher = launcher;
	}
    @JavascriptInterface
    public void startLayaGame(String gameUrl, int isFullScreen, int screenOrientation) {
    	QDLog.e("LayaGame", "laya box game gameUrl" + gameUrl + " isFullScreen" + isFullScreen + " screenOrientation" + screenOrientation);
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
	private String getRuntimeABI1() {
		String cpuAbi64 = getSystemProperty("ro.product.cpu.abilist64", "");
		QDLog.e("getRuntimeABI", ">>>>>>>>>>>>>cpu abi=" + cpuAbi64);
		String layaplugin = "layaPlugin";
		if(cpuAbi64.length() > 0){
			layaplugin += "_64";
		}
		return layaplugin;
	}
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
    	ctx.setNightMaskVisible(show);
    }
    @JavascriptInterface
    public void share(String title, String description, String cover, String targetUrl, int shareResult) {
    	if(!ctx.isLoggedIn()) {
    		ctx.openLogin();
    	} else {
    		BookShareHelper.share(ctx, title, description, cover, targetUrl, shareResult);
    	}
    }
    @JavascriptInterface
    public void share(String title, String description, String cover, String targetUrl, int shareResult, String bid) {
    	if(!ctx.isLoggedIn()) {
    		ctx.openLogin();
    	} else {
    		BookShareHelper.share(ctx, title, description, cover, targetUrl, shareResult, bid, false);
    	}
    }
    @JavascriptInterface
    public void exit() {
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

        BookDetailItem item = new BookDetailItem(QidianId);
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
			QDLog.exception(e);
		}

        ctx.startActivity(intent);
    }

    @JavascriptInterface
    public void OpenUrl(String url) {
        ctx.openUri(url);
    }

    @JavascriptInterface
    public void SelfLogin(String user)
    {
        ctx.selfLogin(user);

    }
    @JavascriptInterface
    public void AutoLogin(String uname, String password, String session) {
        ctx.autoLogin(uname,password,session);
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
    	BookManager3.getInstance().syncBookShelf(null);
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
    	ctx.openLogin();
    	
    }
    @JavascriptInterface
    public int isLogin(){
    	return ctx.isLoggedIn() ? 1 : 0;
    }
    @JavascriptInterface
    public int checkInstalled(String packageName) {
    	return PackageUtil.checkInstalled(ctx, packageName);
    }
    @JavascriptInterface
    public void startPackage(String mainClass, String packageName) {
    	PackageUtil.startPackage(ctx, mainClass, packageName);
    }
    @JavascriptInterface
    public void showMZT(String msg) {
    	PopupHelper.show(ctx, msg, false);
    }
    @JavascriptInterface
    public void reloadCheckInStatus() {
    	CheckInManager.getInstance().reloadStatus(ctx, null);
    }

    @JavascriptInterface
    public int addBookToShelf(long bookId, String bookName, String bookCoverUrl) {
    	if(bookId <= 0) {
    		QDToast.Show(ctx, R.string.params_error, 1);
    		return 3;
    	} else {
			if (BookManager2.getInstance().isBookInShelf(bookId)) {
				QDToast.Show(ctx, R.string.gaizuopinyizaishujiazhong, 1);
				return 1;
			} else {
		    	BookInfo bookInfo = new BookInfo();
		    	bookInfo.bookId = bookId;
				bookInfo.bookName = bookName;
				bookInfo.coverUrl = bookCoverUrl;
				if(BookManager2.getInstance().addBook(bookInfo, false)) {
					QDToast.Show (ctx,R.string.yijiarushujia, 1);
					return 0;
				} else {
					QDToast.Show(ctx, R.string.jiashujiashibai, 1);
					return 2;
				}
			}
    	}
    }
    @JavascriptInterface
    public int getReadingPrefer() {
    	String siteType = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0");
		int sex = Integer.parseInt(siteType);
		sex = sex + 1;
		QDLog.d("QidianPlugin: sex = " + sex);
		return sex;
    }
    @JavascriptInterface
    public long getReadingDuration(String bookId, boolean isAll) {
    	long totalTime = ReadTimeStatistic.getTodayReadTime(!isAll);
		QDLog.d("QidianPlugin: totalTime = " + totalTime);
		// 毫秒转换成秒
		return totalTime / 1000;
    }
    @JavascriptInterface
    public String getLatestBook(String callback) {
    	BookInfo latestBookInfo = BookManager2.getInstance().getLatestBook();
    	String jsonStr = null;
    	if(latestBookInfo != null) {
    		JSONObject obj = null;
        	try {
        		obj = new JSONObject();
        		obj.put("bookId", latestBookInfo.bookId);
        		obj.put("bookName", latestBookInfo.bookName);
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
        	if(obj != null) {
        		QDLog.d("QidianPlugin: qidian object = " + obj.toString());
        		jsonStr = obj.toString();
        	}
    	}
		return jsonStr;
    }
    @JavascriptInterface
    public void showSource(String str) {
    	QDLog.d(str);
		if(!ctx.isDestroyed()) {
			ctx.setSourceText(str);
		}
    }
}
