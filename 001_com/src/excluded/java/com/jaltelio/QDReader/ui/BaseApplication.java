/*
 * Sets up process-wide state when the application starts and exposes it through a static singleton
 * that other code reads via getInstance. onCreate runs once and works in order: it collects device
 * identifiers, derives a persisted fallback id, reads asset files to choose debug mode, channel
 * and ad setting, and restores the signed-in user. It then builds the user agent, picks the site
 * type, deletes a downloaded package matching the installed version, sets the API base URLs and
 * starts two services. Several settings are cached in int fields where -1 means not yet read.
 */
package com.jaltelio.QDReader.ui;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.prilelor.core.task.StatsTracker;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.database.books.BookDatabase;
import com.jaltelio.QDReader.message.MsgService;
import com.jaltelio.QDReader.model.ImageInfo;
import com.jaltelio.QDReader.ui.comicdownload.SessionManager;
import com.jaltelio.QDReader.update.MsgDataSource;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.AppInitializer;
import com.jaltelio.QDReader.util.AppManager;
import com.jaltelio.QDReader.util.ApplicationTracker;
import com.jaltelio.QDReader.core.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

public class BaseApplication extends Application {
	
	public String sdkVersion;
	
	public String model;
	
	public String channel;
	
	public String osVersion;
	
	private static BaseApplication instance;
	
	public int selectedTab = -1;
	
	AppInitializer appInitializer;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that later code in this method sees this object through the static
		// field, such as loadUser and the WebView constructor.
		instance = this;
		// 运行环境之间变量的初始化
		appInitializer = new AppInitializer();
		dataHelper = new MsgDataSource(this);
		appInitializer.init(this);
		// 首次初始化cookie值
		CookieSyncManager.createInstance(this);
		
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// 获取设备编号，GSM手机的 IMEI 和 CDMA手机的 MEID
		try {
			imei = telephonyManager.getDeviceId();
			imsi = telephonyManager.getSubscriberId();
			simSerialNumber = telephonyManager.getSimSerialNumber();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			macAddress = info.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			simSerial = tm.getSimSerialNumber();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Both helpers are static and only read system files and Build fields, so they do not
		// depend on the state set above.
		cpuSerial = readCpuSerial();
		systemInfo = buildSystemInfo();
		
		// With no device id, the id comes from the stored "UUID" value. On first run it is the MAC
		// address, unless that is empty or the fixed placeholder the platform reports when the
		// address is hidden; otherwise it is a random id. The choice is stored so later launches
		// reuse it.
		if (imei == null || imei.length() == 0) {
			String uuid = SettingsStore.getString("UUID", "");
			if (uuid.equals("")) {
				if (macAddress != null && macAddress.length() > 0 && !"02:00:00:00:00:00".equals(macAddress)) {
					SettingsStore.putString("UUID", macAddress);
					imei = macAddress;
				} else {
					// A UUID string has 32 hex digits once its four dashes are removed, so
					// substring(0, 15) always succeeds and yields a 15-character id.
					String imeiUUID = UUID.randomUUID().toString().replaceAll("-", "")
							.substring(0, 15);
					SettingsStore.putString("UUID", imeiUUID);
					imei = imeiUUID;
				}
			} else {
				imei = uuid;
			}
		}
		// Runs on every launch, inserting the current id into "ImeiTable" again.
		ContentValues values = new ContentValues();
		values.put("Imei", imei);
		BookDatabase.getInstance().insert("ImeiTable", values);

		// A missing Debug key gives false; unparseable JSON leaves ApiUrls.debug unchanged.
		final String debugString = new String(FileUtil.readAssetFile(this, "BuildConfig.txt"));
		try {
			JSONObject json = new JSONObject(debugString);
			ApiUrls.debug = json.optBoolean("Debug", false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String fileData = new String(FileUtil.readAssetFile(this, "config.txt"));
		// config.txt is split on "|" and only the first field is used, so "abc|x|y" gives
		// marketName "abc"; an empty file gives one empty field.
		String[] tempSettings = fileData.split("\\|");
		if (tempSettings.length > 0) {
			marketName = tempSettings[0];
		}
		// The channel is stored on first launch, so later launches keep that first value even if
		// config.txt changes.
		String name = SettingsStore.getString("Source", "");
		if (name.equals("")) {
			channel = marketName;
			SettingsStore.putString("Source", channel);
		} else {
			channel = name;
		}
		osVersion = Build.VERSION.RELEASE;
		model = Build.MODEL;
		sdkVersion = Build.VERSION.SDK;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
			versionName = info.versionName;
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// An empty ad.txt or any content other than "0" leaves ads enabled; only "0" turns them
		// off.
		String adSetting = new String(FileUtil.readAssetFile(getApplicationContext(), "ad.txt"));
		if (adSetting.length() == 0) {
			adEnabled = true;
		} else if (adSetting.equalsIgnoreCase("0")) {
			adEnabled = false;
		}
		
		loadUser();
		try {
			WebView webView = new WebView(instance);
			// Needs versionName, versionCode and channel, which is why it follows those steps;
			// e.g. version "2.0", code 35, channel "abc" appends " QDReaderAndroid/2.0/35/abc". If
			// the WebView cannot be created, userAgent stays null.
			userAgent = webView.getSettings().getUserAgentString() + " QDReaderAndroid/" + BaseApplication.instance.versionName + "/" + BaseApplication.instance.versionCode + "/" + channel;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		final String newShelfEnabled = SettingsStore.getString("SettingNewShelf", "-1");
		if (newShelfEnabled == "-1") {
			SettingsStore.putString("SettingNewShelf", "1");
		}
		
		try {
			// -1 means no site type stored yet. A channel starting with "qdmm." yields 1 and also
			// stores the auto-switch setting; any other channel yields 0. A non-numeric stored
			// value throws before assignment, leaving the field at 0.
			siteTypeId = Integer.valueOf(SettingsStore.getString("SettingSiteTypeId", "-1"));
			if (siteTypeId == -1)
			{
				if (channel != null && channel.startsWith("qdmm."))
				{
					siteTypeId = 1;
					SettingsStore.putString("SettingSiteTypeId", "1");
					SettingsStore.putString("SettingAutoSwitchToMyIsGirl", "1");
				}
				else
				{
					siteTypeId = 0;
					SettingsStore.putString("SettingSiteTypeId", "0");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ApplicationTracker.getInstance().register(instance);
		
		// A leftover package is deleted only when both its package name and versionCode equal the
		// installed app's, i.e. it is already installed.
		String apkToInstall = getManager().getApkDir() + "QDReader.apk";
		File f = new File(apkToInstall);
		if (f.exists()) {
			try {
				PackageManager pm = BaseApplication.instance.getPackageManager();
				PackageInfo info = pm.getPackageArchiveInfo(apkToInstall, PackageManager.GET_ACTIVITIES);
				if (info != null) {
					String apkPackagename = info.applicationInfo.packageName;
					int searchVersionCode = info.versionCode;
					if (BaseApplication.instance.getPackageName().equals(apkPackagename)) {
						if (searchVersionCode == BaseApplication.instance.versionCode) {
							f.delete();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Bundled books take precedence over debug mode for the base URL, while the secondary URL
		// depends only on debug mode; both are set before ApiUrls.init runs.
		if (hasBundledBooks()) {
			ApiUrls.baseUrl = "http://4.api.example/";
		} 
		else {
			if (ApiUrls.debug) {
				ApiUrls.baseUrl = "http://test.api.example:8000/";
			} else {
				ApiUrls.baseUrl = "http://3g.api.example/";
			}
		}
		if (ApiUrls.debug) {
			ApiUrls.secondaryUrl = "http://test.api.example:8099/";
		} else {
			ApiUrls.secondaryUrl = "http://1.api.example/";
		}
		
		ApiUrls.init();
		
		Intent dailyWorksService = new Intent();
		dailyWorksService.setClass(this, DailyWorksService.class);
		startService(dailyWorksService);
		
		Intent msgService = new Intent(this, MsgService.class);
		startService(msgService);

	}
	
	private static long lastClickTime;   
	/**
	 * Returns true for a call less than 1000 ms after the last call that returned false, without
	 * moving that reference time. E.g. calls at 0, 500 and 1200 ms return false, true, false,
	 * since 1200 is measured from 0. A zero or negative gap counts as a new click.
	 */
	public static boolean isFastClick() {   
	    long time = System.currentTimeMillis();    
	    long timeD = time - lastClickTime;   
	    if ( 0 < timeD && timeD < 1000 ) {     
	        return true;   
	    }   
	    lastClickTime = time;   
	    return false;   
	}
	
	public String marketName;
	
	public int versionCode = 0;
	public String versionName = "";
	public boolean adEnabled = true;
	public boolean debugEnabled = false;
	
	public int pendingState = -1;
	
	public boolean offlineMode = false;
	
	public static Object lock = new Object();
	
	public String userAgent;
	
	/**
	 * -1 means not yet computed, 0 means no, 1 means yes; computed once per process.
	 */
	private int bundledState = -1;
	
	// assets/books 非空且包名不是官方包名时为 true
	public final boolean hasBundledBooks() {
		if (bundledState == -1) {
			try {
				String[] files = BaseApplication.instance.getResources().getAssets().list("books");
				if (files != null && files.length > 0) {
					if ("com.jaltelio.QDReader".equalsIgnoreCase(getPackageName())) {
						bundledState = 0;
					} else {
						bundledState = 1;
					}
				} else {
					bundledState = 0;
				}
			} catch (IOException e) {
				e.printStackTrace();
				bundledState = 0;
			}
		}
		return bundledState == 1;
	}
	
	private AppManager manager;
	
	/**
	 * Created on first call and reused afterwards.
	 */
	public final AppManager getManager() {
		if (manager == null) {
			manager = new AppManager(this);
		}
		return manager;
	}
	
	public boolean betaMode = false;
	
	// 渠道以 qdmm. 开头时为 1，否则为 0
	public int siteTypeId = 0;
	
	public boolean wifiOnly = false;
	
	public boolean nightMode = false;
	
	public int screenWidth;
	
	public int screenHeight;
	
	public ImageInfo user;
	public String macAddress;
	public String imei;
	public String imsi;
	public String simSerialNumber;
	public String androidId;
	public String simSerial;
	public String cpuSerial;
	public String systemInfo;
	public boolean sandboxMode = false;
	public int launchCount = 0;

	public MsgDataSource dataHelper;

	private ArrayList entries;

	public long timestamp = 0;

	/**
	 * Duplicates are detected case-insensitively with a linear scan, so "A.html" is not added when
	 * "a.html" is present.
	 */
	public final void addEntry(String url) {
		if (entries == null) {
			entries = new ArrayList();
		}
		
		for (int i = 0; i < entries.size(); i++) {
			if (((String)entries.get(i)).equalsIgnoreCase(url)) {
				return;
			}
		}
		entries.add(url);
	}
	
	/**
	 * Setting the list to null is enough, because addEntry and isEntryAbsent recreate it; the
	 * session manager is cleared with it.
	 */
	public final void clearEntries() {
		entries = null;
		SessionManager.getInstance().clear();
	}
	
	public final boolean isEntryAbsent(String url) {
		if (entries == null) {
			entries = new ArrayList();
		}
		for (int i = 0; i < entries.size(); i++) {
			if (((String)entries.get(i)).equalsIgnoreCase(url)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Re-reads config.txt on each call instead of using marketName; returns false only for the two
	 * listed market names, compared case-insensitively.
	 */
	public final boolean isNotSamsungBuild() {
		String fileData = new String(FileUtil.readAssetFile(this, "config.txt"));
		String[] tempSettings = fileData.split("\\|");
		if (tempSettings.length > 0) {
			String marketName = tempSettings[0];
			if (marketName.equalsIgnoreCase("samsungnote2preview") == true || marketName.equalsIgnoreCase("samsungnote2release") == true)
				return false;
		}
		return true;
	}
	
	public final boolean isMmMarket() {
		// Exact, case-sensitive comparison, unlike the checks in isNotSamsungBuild.
		return marketName.equals("mmmarket");
	}
	
	public final String getChannel() {
		return channel;
	}
	
	public final String getCarrierName() {
		// Ids shorter than five characters give an empty name; otherwise the first five characters
		// are matched against fixed prefixes, three of which map to the same string, and any
		// unmatched prefix also gives "".
		if (imsi == null || imsi.equals("") || imsi.length() < 5) {
			return "";
		}
		String key = imsi.substring(0, 5);
		if (key.equals("46001")) {
			return getString(R.string.china_liantong);
		} else if (key.equals("46000")) {
			return getString(R.string.china_yidong);
		} else if (key.equals("46002")) {
			return getString(R.string.china_yidong);
		} else if (key.equals("46003")) {
			return getString(R.string.china_dianxin);
		} else if (key.equals("46007")) {
			return getString(R.string.china_yidong);
		}
		return "";
	}

	/**
	 * Scans at most 99 lines of the cpuinfo output and returns the trimmed text after the first
	 * colon of the first line containing "Serial", e.g. "Serial : abc123" gives "abc123". If no
	 * such line is found or the command fails, the default string is returned. The process streams
	 * are closed and the process destroyed in every case.
	 */
	private static String readCpuSerial() {
		String s = "0000000000000000";
		Process p = null;
		try {
			p = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader ir = new InputStreamReader(p.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			for (int i = 1; i < 100; i++) {
				String str = input.readLine();
				if (str != null) {
					if (str.indexOf("Serial") >= 0) {
						s = str.substring(str.indexOf(":") + 1, str.length())
								.trim();
						break;
					}
				} else {
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (p != null) {
				try {
					p.getInputStream().close();
					p.getOutputStream().close();
					p.getErrorStream().close();
				} catch (IOException e) {
				}
				p.destroy();
			}
		}
		return s;
	}

	private static String buildSystemInfo() {
		// Each item starts as the text "null", so a failed read still leaves four parts to join.
		String[] sysItem = new String[] { "null", "null", "null", "null" };
		try {
			FileReader fr = new FileReader("/proc/version");
			BufferedReader br = new BufferedReader(fr, 8192);
			// Takes the third whitespace-separated token of the first line, e.g. "Linux version
			// 4.4.0 ..." gives "4.4.0".
			sysItem[0] = br.readLine().split("\\s+")[2];
			br.close();
		} catch (IOException e) {
		}
		sysItem[1] = Build.VERSION.RELEASE;
		sysItem[2] = Build.MODEL;
		sysItem[3] = Build.DISPLAY;
		String fullSystemInfo = "";
		// Items are joined with no separator.
		for (String item : sysItem) {
			fullSystemInfo += item;
		}
		return fullSystemInfo;
	}

	/**
	 * Tries loadUser once more when no user is loaded and returns 0 if there is still none.
	 */
	public final long getUserId() {
		if (BaseApplication.instance.user == null) {
			loadUser();
			if (BaseApplication.instance.user == null) {
				return 0;
			}
		}
		return BaseApplication.instance.user.bookId;
	}

	/**
	 * An empty stored token leaves any current user in place rather than clearing it; an exception
	 * while restoring is printed and swallowed.
	 */
	public final void loadUser() {
		try {
			String userToken = SettingsStore.getString("SettingUserToken", "");
			if (userToken != null && userToken.length() > 0) {
				BaseApplication.instance.user = ImageInfo.saveUserToken(userToken);
				StatsTracker.trackUser(BaseApplication.instance, "" + BaseApplication.instance.user.bookId, "" + BaseApplication.instance.user.fileName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		// Required because the activity is started from the application context rather than from
		// an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	public int gzipSetting = -1;
	
	/**
	 * On the first call, a missing setting is stored as "1" and an unparseable one is treated as
	 * 1; the result is then cached, so a stored "0" makes this return false until the process
	 * restarts.
	 */
	public final boolean isGzipEnabled() {
		if (gzipSetting == -1) {
			String setting = SettingsStore.getString("SettingGZip", "");
			if (setting.equals("")) {
				SettingsStore.putString("SettingGZip", "1");
				setting = "1";
			}
			try {
				gzipSetting = Integer.valueOf(setting);
			} catch (Exception e) {
				e.printStackTrace();
				gzipSetting = 1;
			}
		}
		
		return gzipSetting == 1;
	}
	
	private int newShelfSetting = -1;
	
	/**
	 * Makes the next isNewShelfEnabled call read the stored setting again instead of using the
	 * cached value.
	 */
	public final void resetNewShelfSetting() {
		newShelfSetting = -1;
	}
	
	public final boolean isNewShelfEnabled() {
		if (newShelfSetting == -1) {
			newShelfSetting = Integer.valueOf(SettingsStore.getString("SettingNewShelf", "1"));
		}
		
		return newShelfSetting == 1;
	}
	
	public static BaseApplication getInstance()
	{
		return instance;
	}
	
	public final void setSelectedTab(int tabSpecTag)
	{
		selectedTab = tabSpecTag;
	}
	
}
