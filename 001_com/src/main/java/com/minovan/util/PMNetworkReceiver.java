/*
 * Listens for connectivity broadcasts and turns the active network into a small integer code.
 * Registered listeners receive that code, and the statistics code calls getNetworkType directly.
 * Listeners live in a static list shared by every receiver instance, so addListener affects all of
 * them. On each change, every non-null listener is given a freshly computed code.
 */
package com.minovan.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.selnevel.utils.DeviceIdUtil;
import com.selnevel.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PMNetworkReceiver extends BroadcastReceiver {
	/**
	 * Shared across all instances and unsynchronized. Add or remove listeners only while onReceive
	 * is not iterating, because the ArrayList iterator is fail-fast.
	 */
	private static List<NetworkChangeListener> listeners = new ArrayList<NetworkChangeListener>();

	private static NetworkChangeListener defaultListener = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// With no listeners the broadcast is ignored entirely, so the change is not even logged.
		if (listeners.size() < 1 || !intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
			return;

		//手机网络与wifi状态的管理
		ConnectivityManager conn_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network_info = conn_manager.getActiveNetworkInfo();

		for (NetworkChangeListener listener : listeners) {
			// The type is recomputed for each listener rather than once per broadcast.
			if (listener != null)
				listener.onNetworkChanged(getNetworkType(context));
		}

		if (DeviceIdUtil.debugEnabled)
			Logger.info("0", ">>>>>>>>>>>>>The network has changed");
	}

	public int getNetworkType(Context context) {
		// 网络连接类型：0--无网络；1--wifi；2--2G网络；3--3G网络；4--4G网络；5--其他（未知）
		int NT_NONE = 0;
		int NT_WIFI = 1;
		int NT_2G = 2;
		int NT_3G = 3;
		int NT_4G = 4;
		int NT_OTHERS = 5;

		int ret = NT_NONE;

		ConnectivityManager conn_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network_info = conn_manager.getActiveNetworkInfo();

		// No active network, or one reported as unavailable, gives 0 before any type is examined.
		if (null == network_info || !network_info.isAvailable()) {
			return NT_NONE;
		}

		// Example: a cellular connection with LTE subtype yields 4, Wi-Fi yields 1, and any other
		// network type, such as ethernet, yields 5.
		switch (network_info.getType()) {
		case ConnectivityManager.TYPE_MOBILE: {
			switch (network_info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_UMTS: // 3G
			case TelephonyManager.NETWORK_TYPE_HSDPA: // 3G
			case TelephonyManager.NETWORK_TYPE_HSPA: // 3G
			case TelephonyManager.NETWORK_TYPE_HSUPA: // 3G
			case TelephonyManager.NETWORK_TYPE_HSPAP: { // 3G
				ret = NT_3G;
				break;
			}
			case TelephonyManager.NETWORK_TYPE_GPRS: // 2G
			case TelephonyManager.NETWORK_TYPE_CDMA: // 2G
			case TelephonyManager.NETWORK_TYPE_EDGE: // 2G
			case TelephonyManager.NETWORK_TYPE_1xRTT: // 2G
			case TelephonyManager.NETWORK_TYPE_IDEN: { // 2G
				ret = NT_2G;
				break;
			}
			// EVDO and eHRPD subtypes are counted as 3G too.
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_B: {
				ret = NT_3G;
				break;
			}
			case TelephonyManager.NETWORK_TYPE_LTE: { // 4G
				ret = NT_4G;
				break;
			}
			// Any cellular subtype not listed above falls back to 5.
			default:
				ret = NT_OTHERS;
				break;
			}
			break;
		}
		case ConnectivityManager.TYPE_WIFI: {
			ret = NT_WIFI;
			break;
		}
		default:
			ret = NT_OTHERS;
			break;
		}

		return ret;
	}

	public static void addListener(NetworkChangeListener listener) {
		listeners.add(listener);
	}

	public static void removeListener(NetworkChangeListener listener) {
		listeners.remove(listener);
	}

}
