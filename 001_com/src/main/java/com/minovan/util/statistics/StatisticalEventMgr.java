/*
 * Collects device details once and starts one background task for each reported event. init must
 * run before the first getInstance, because the constructor reads the stored application context;
 * StatisticsCache and StatisticsSender also take their context from getContext. report gathers
 * extra parameters and the current network code, then starts an EventReportTask, which calls back
 * into buildExtParams and reads the cached device fields. reset drops both the singleton and the
 * context, so init is needed again before further use.
 */
package com.minovan.util.statistics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.minovan.util.PMNetworkReceiver;
import com.selnevel.utils.DeviceIdUtil;

import java.util.ArrayList;

public class StatisticalEventMgr {
	public enum ActExtType {
		EXT_OPEN_CENTER,
		EXT_CLOSE_CENTER,
		EXT_OPEN_CHANNEL,
		EXT_CLOSE_CHANNEL,
		EXT_HEART_BEAT,
		EXT_OPEN_GAME,
		EXT_GAME_DETAIL,
		EXT_CLOSE_DETAIL,
		EXT_REFRESH,
		EXT_IN_GAME,
		EXT_GAME_LOGIN,
		EXT_GAME_OUT,
		EXT_CREATE_ORDER,
		EXT_CANCEL_ORDER,
		EXT_PAY_SUCCESS,
		EXT_DOWNLOAD_PAY,
		EXT_CLICK_EVENT
	}

	private static Context appContext;
	String imsiParam;
	String macParam;
	String phoneModelParam;
	String resolutionParam;
	String osVersionParam;
	String imeiParam;
	String uuidParam;
	private static StatisticalEventMgr instance = null;
	//sp的ID
	static String spId;

	PackageInfo packageInfo = null;
	private PMNetworkReceiver networkReceiver;

	/**
	 * Each device field is built once here as a ready "key":"value" fragment, so later changes
	 * such as a screen rotation are not reflected.
	 */
	private StatisticalEventMgr() {
		networkReceiver = new PMNetworkReceiver();
		// IMSI and IMEI values are wrapped in square brackets inside the quotes.
		imsiParam = "\"imsi\":\"[" + DeviceIdUtil.getImsi(appContext) + "]\"";
		macParam = "\"mac\":\"" + DeviceIdUtil.getWifiMac(appContext) + "\"";
		phoneModelParam = "\"phonemodel\":\"" + Build.MODEL + "\"";

		WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels, h = dm.heightPixels;
		resolutionParam = "\"resolution\":\"" + w + "*" + h + "\"";
		osVersionParam = "\"osversion\":\"" + Build.VERSION.RELEASE + "\"";
		imeiParam = "\"imei\":\"[" + DeviceIdUtil.getImei(appContext) + "]\"";
		uuidParam = "\"uuid\":\"" + DeviceIdUtil.getDeviceId2(appContext) + "\"";

		PackageManager pm = appContext.getPackageManager();
		try {
			// packageInfo stays null when the lookup fails.
			packageInfo = pm.getPackageInfo(appContext.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 初始化管理器类，保存应用的上下文
	 * @param context 任意上下文，取其应用上下文
	 */
	static public void init(Context context) {
		appContext = context.getApplicationContext();
	}

	static public void setSpId(String sp) {
		spId = sp;
	}

	static public Context getContext() {
		return appContext;
	}

	static public StatisticalEventMgr getInstance() {
		if (instance == null) {
			instance = new StatisticalEventMgr();
		}
		return instance;
	}

	/**
	 * 清除单例和保存的上下文
	 */
	static public void reset() {
		instance = null;
		appContext = null;
	}

	/***
	 * 进行事件项的统计
	 * @param act	事件名
	 * @param ct	当前时间
	 * @param extParam	事件的参数
	 * @param extType	事件类型
	 * @param param		携带其他的参数
	 */
	public void report(String act, long ct, String extParam, ActExtType extType, String... param) {
		//获取参数项
		ArrayList<String> params = new ArrayList<String>();
		for (String str : param) {
			params.add(str);
		}

		//获取当前的网络情况
		int netType = networkReceiver.getNetworkType(appContext);

		//开启异步线程进行事件的发送统计
		new EventReportTask(this).execute(act, Long.valueOf(ct), extParam, extType, Integer.valueOf(netType), params);
	}

	/***
	 * 构造统计信息中的扩展参数
	 * @param extParam 扩展参数
	 * @param extType 扩展参数类型
	 * @param params 参数项
	 * @return 扩展参数字符串，该类型没有扩展参数时为 null
	 */
	String buildExtParams(String extParam, ActExtType extType, ArrayList<String> params) {
		// Example: EXT_PAY_SUCCESS with extParam o1 and params [g9] gives
		// "orderId":"o1","gameId":"g9". Open and close center, heartbeat and refresh return null,
		// so no event fields are added.
		String param = null;
		switch (extType) {
		case EXT_OPEN_CHANNEL:
		case EXT_CLOSE_CHANNEL:
			param = "\"channelId\":\"" + extParam + "\"";
			break;
		case EXT_OPEN_GAME:
		case EXT_GAME_DETAIL:
		case EXT_CLOSE_DETAIL:
		case EXT_IN_GAME:
		case EXT_GAME_LOGIN:
		case EXT_GAME_OUT:
			param = "\"gameId\":\"" + extParam + "\"";
			break;
		case EXT_REFRESH:
			break;
		// Order creation reads two extra params, amount then gameId. Fewer makes get throw
		// IndexOutOfBoundsException on the background thread.
		case EXT_CREATE_ORDER:
			param = "\"orderId\":\"" + extParam + "\",\"amount\":\"" + params.get(0) + "\",\"gameId\":\"" + params.get(1)
					+ "\"";
			break;
		case EXT_CANCEL_ORDER:
		case EXT_PAY_SUCCESS:
			param = "\"orderId\":\"" + extParam + "\",\"gameId\":\"" + params.get(0) + "\"";
			break;
		case EXT_DOWNLOAD_PAY:
			param = "\"amount\":\"" + extParam + "\",\"gameId\":\"" + params.get(0) + "\"";
			break;
		// Click events likewise need two extra params, zone then item.
		case EXT_CLICK_EVENT:
			param = "\"pageDesc\":\"" + extParam + "\",\"zoneDesc\":\"" + params.get(0) + "\",\"itemDesc\":\"" + params.get(1)
					+ "\"";
			break;
		default:
			break;
		}
		return param;
	}

}
