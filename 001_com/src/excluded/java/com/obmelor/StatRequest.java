package com.obmelor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

/**
 * 统计请求
 * 
 */
public final class StatRequest {

	/**
	 * One instance per process, which keeps the Context given on the first call.
	 */
	private static StatRequest instance = null;
	private Context context = null;
	private DeviceParams signer = null;

	// 请求参数
	private String deviceId = "";
	private String deviceModel = "";
	private String osType = "";
	private String osVersion = "";
	private String countryCode = "";
	private String language = "";
	private String appVersionName = "";
	private int versionCode = 1;
	private String libraryVersion = "";
	private String screenDensity = "";// 屏幕dpi
	private String screenLayoutSize = "";// 屏幕尺寸
	private String screenWidth = "";
	private String screenHeight = "";
	private String params = "";

	/**
	 * 静态获取
	 */
	public static StatRequest getInstance(Context context) {
		// Later calls ignore their context argument.
		if (instance == null)
			instance = new StatRequest(context);

		return instance;
	}

	/**
	 * Returns the lower-cased telephony id. It returns AppPrefs.defaultValue when the id is empty,
	 * fifteen zeros or "0", or when the lookup throws, which includes a null id.
	 */
	private String getDeviceId() {
		String deviceid = null;
		boolean isExit = false;

		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null)
				deviceid = tm.getDeviceId().toLowerCase();

			if (deviceid == null || deviceid.length() == 0
					|| deviceid.equals("000000000000000") || deviceid.equals("0")) {
				isExit = true;
			} else
				deviceid = deviceid.toLowerCase();

			if (isExit)
				deviceid = AppPrefs.defaultValue;
		} catch (Exception e) {
			deviceid = AppPrefs.defaultValue;
		}

		return deviceid;
	}

	/**
	 * True only when the text between the first '{' and the last '}' parses with "status" equal to
	 * 1. For example x{"status":"1"}y gives true. Null, empty, no braces, no status or bad JSON
	 * give false.
	 */
	private static boolean isSuccess(String json) {
		JSONObject jobj = null;
		String status = "1";
		boolean result = true;

		try {
			if (json == null || json == "" || json.trim() == "")
				result = false;
			else if (json.indexOf("{") != -1 && json.indexOf("}") != -1) {
				json = json.substring(json.indexOf("{"), json
						.lastIndexOf("}") + 1);
				jobj = new JSONObject(json);
				status = jobj.getString("status");

				if (Integer.parseInt(status) != 1)
					result = false;
			} else
				result = false;
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	/**
	 * 静态获取器私有构造函数
	 */
	private StatRequest(Context context) {
		signer = new DeviceParams();
		this.context = context;

		// If package lookup fails, the remaining fields keep their defaults ("" and versionCode
		// 1), and params is still built.
		try {
			// 应用版本
			PackageManager mm = context.getPackageManager();
			PackageInfo pp = mm.getPackageInfo(context.getPackageName(), 0);
			appVersionName = URLEncoder.encode(pp.versionName);
			versionCode = pp.versionCode;

			// 操作系统类型
			osType = "android";

			// 手机机型
			deviceModel = URLEncoder.encode(android.os.Build.MODEL);
			deviceModel = URLEncoder.encode(deviceModel);

			// 操作系统版本
			osVersion = URLEncoder.encode(android.os.Build.VERSION.RELEASE);

			// 用户的国家、地区
			countryCode = URLEncoder.encode(Locale.getDefault().getCountry());

			// 用户的语言
			language = URLEncoder.encode(Locale.getDefault().getLanguage());

			// 本地库版本号
			libraryVersion = "3.4.5.c";

			// 获取设备deviceid
			deviceId = getDeviceId();

			// 分辨率
			try {
				DisplayMetrics dm = new DisplayMetrics();
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				wm.getDefaultDisplay().getMetrics(dm);
				Configuration config = context.getResources()
						.getConfiguration();

				screenDensity = dm.densityDpi + "";
				// Keeps only the size class bits, for example 3 for a large screen.
				screenLayoutSize = (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
						+ "";
				screenWidth = dm.widthPixels + "";
				screenHeight = dm.heightPixels + "";
			} catch (Exception e) {
			}

		} catch (PackageManager.NameNotFoundException e) {
		}

		// Built once and reused as the prefix of every report. Pairs are joined by "&" with no
		// leading one, so callers append "&name=value".
		params += AppPrefs.deviceIdKey + "=" + deviceId + "&";
		params += AppPrefs.imsiKey + "=" + AdTaskManager.getImsi(context) + "&";
		params += "device_name=" + deviceModel + "&";
		params += "os_type=" + osType + "&";
		params += "os_version=" + osVersion + "&";
		params += "country_code=" + countryCode + "&";
		params += "language=" + language + "&";
		params += AppPrefs.deviceHashKey + "="
				+ AppPrefs.getDeviceHash(context) + "&";
		params += AppPrefs.carrierKey + "=" + AppPrefs.getCarrierName(context)
				+ "&";
		params += "app_package_name=" + context.getPackageName() + "&";
		params += AppPrefs.versionCodeKey + "=" + versionCode + "&";
		params += AppPrefs.versionNameKey + "=" + appVersionName + "&";
		params += "library_version=" + libraryVersion;

		// Density and layout size are added only when both are known. Width and height are always
		// added, even when empty.
		if (screenDensity.length() > 0 && screenLayoutSize.length() > 0) {
			params += "&";
			params += "screen_density=" + screenDensity + "&";
			params += "screen_layout_size=" + screenLayoutSize;
		}

		params += "&";
		params += "screen_width=" + screenWidth;
		params += "&";
		params += "screen_height=" + screenHeight;
	}

	/**
	 * 报告设备信息
	 */
	final boolean report(AdRequest adRequest) {
		boolean result = false;
		String response = null;
		String param = params + "&net=" + NetworkUtil.getNetworkType(context);
		param = param + "&package_name=" + adRequest.getPackageName();
		param = param + "&" + AppPrefs.appTypeKey + "=1";
		param = param + "&snuid=" + StorageUtils.getPreference(context, "snuid");
		param = param + "&location=";
		param = param + "&" + AppPrefs.requestKey + "=" + adRequest.getAdLocation();
		// The signed string is the endpoint value followed by the query built so far. Fields
		// appended after this line are not covered by auth.
		String key = ConfigStrings.encodedValue16 + param;
		// The clock is multiplied by a random 0 to 9999, so t is not a time and can be 0.
		long ts = System.currentTimeMillis() * new Random().nextInt(10000);
		key = key + "&t=" + ts;
		param = param + "&t=" + ts + "&auth="
				+ StorageUtils.md5(key
						+ StorageUtils
								.toHex(Base64Encoder
										.encode((AppPrefs.secretPrefix + 
												ConfigStrings.encodedValue06 +
												AppPrefs.secretSuffix)
												.getBytes())));
		
		try {
			response = signer.post(ConfigStrings.encodedValue16, param);// 上报数据

			if (response == null)
				return result;
			result = isSuccess(response);
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * The token is the md5 of the device id, a constant and the task id. No t or auth is sent.
	 * Returns true only on status 1.
	 */
	public final boolean reportAd(String taskId, String adId) {
		boolean result = false;
		String response = null;
		String param = params;
		param = param + "&token=" + StorageUtils.md5(getDeviceId() + ConfigStrings.encodedValue05
				+ taskId);
		param = param + "&ad_id=" + adId;
		param = param + "&task_id=" + taskId;
		param = param + "&snuid=" + StorageUtils.getPreference(context, "snuid");
		
		try {
			response = signer.post(ConfigStrings.encodedValue17, param);// 上报数据
			if (response == null)
				return result;
			result = isSuccess(response);
		} catch (Exception e) {
		}
		return result;
	}
}
