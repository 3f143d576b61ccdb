/*
 * Static helpers that read connection and carrier details from Android system services for
 * NetworkMonitor's network key. Every method catches failures from the platform calls and returns
 * a fallback instead of throwing. The fallback differs by helper: null, "UNKNOW" or "NULL".
 * getApnType builds on getActiveNetworkInfo, the two code helpers build on getTelephonyManager,
 * and getWifiBssid builds on getWifiManager, which first asks the host's controller whether Wi-Fi
 * state may be read.
 */
package com.tencent.klevin.net.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.klevin.SdkContext;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 网络信息收集
 */
class NetworkUtils2 {


    /**
     * 获取当前活动网络信息
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // A null context, a failing service lookup or a failing query each give null, with the
        // exception swallowed.
        AppMethodBeat.i(80791);
        ConnectivityManager cm = null;
        if (context != null) {
            try {
                cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            } catch (Throwable e) {
            }
        }
        if (cm == null) {
            AppMethodBeat.o(80791);
            return null;
        }
        NetworkInfo info = null;
        try {
            info = cm.getActiveNetworkInfo();
        } catch (Throwable e) {
        }
        AppMethodBeat.o(80791);
        return info;
    }

    /**
     * 获取接入点类型
     */
    public static String getApnType(Context context) {
        AppMethodBeat.i(80801);
        // A null info or empty extra info gives "UNKNOW". Otherwise the first listed substring
        // found wins, and an unmatched value comes back lower-cased, e.g. "MyApn" becomes "myapn".
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            AppMethodBeat.o(80801);
            return "UNKNOW";
        }

        String extra = info.getExtraInfo();
        if (TextUtils.isEmpty(extra)) {
            AppMethodBeat.o(80801);
            return "UNKNOW";
        } else {
            // Lower-casing makes the matching case-insensitive, so "CMNET" matches "cmnet".
            extra = extra.toLowerCase();
            if (extra.contains("cmwap")) {
                AppMethodBeat.o(80801);
                return "cmwap";
            }

            if (extra.contains("uniwap")) {
                AppMethodBeat.o(80801);
                return "uniwap";
            }

            if (extra.contains("3gwap")) {
                AppMethodBeat.o(80801);
                return "3gwap";
            }

            if (extra.contains("ctwap")) {
                AppMethodBeat.o(80801);
                return "ctwap";
            }

            if (extra.contains("cmnet")) {
                AppMethodBeat.o(80801);
                return "cmnet";
            }

            if (extra.contains("uninet")) {
                AppMethodBeat.o(80801);
                return "uninet";
            }

            if (extra.contains("3gnet")) {
                AppMethodBeat.o(80801);
                return "3gnet";
            }

            if (extra.contains("ctnet")) {
                AppMethodBeat.o(80801);
                return "ctnet";
            }

            if (extra.contains("ctlte")) {
                AppMethodBeat.o(80801);
                return "ctlte";
            }

            AppMethodBeat.o(80801);
            return extra;
        }

    }

    /**
     * 获取运营商数字
     */
    public static String getMobileCountryCode(Context context) {
        AppMethodBeat.i(80777);
        TelephonyManager tel = getTelephonyManager(context);
        if (tel == null) {
            AppMethodBeat.o(80777);
            return "NULL";
        }
        // Holds the text "NULL", not a null reference, whenever the operator string is missing or
        // too short.
        String MCC = "NULL";
        try {
            String imsi = tel.getNetworkOperator();
            if (!TextUtils.isEmpty(imsi)) {
                // Takes the first three characters, e.g. "12345" gives "123". A string shorter
                // than three throws, the exception is caught, and "NULL" is returned.
                MCC = imsi.substring(0, 3);
            }
        } catch (Throwable e) {
        }
        AppMethodBeat.o(80777);
        return MCC;
    }

    /**
     * 获取移动网络代码
     */
    public static String getMobileNetworkCode(Context context) {
        AppMethodBeat.i(80773);
        TelephonyManager tel = getTelephonyManager(context);
        if (tel == null) {
            AppMethodBeat.o(80773);
            return "NULL";
        }
        String MNC = "NULL";
        try {
            String imsi = tel.getNetworkOperator();
            if (!TextUtils.isEmpty(imsi)) {
                // Takes everything after the third character, e.g. "12345" gives "45". A
                // three-character string gives "", and a shorter one throws and leaves "NULL".
                MNC = imsi.substring(3);
            }
        } catch (Throwable e) {
        }
        AppMethodBeat.o(80773);
        return MNC;
    }

    /**
     * 取到TelephonyManager
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        AppMethodBeat.i(80793);

        // A null context gives null. A failing lookup is logged and also gives null.
        if (context == null) {
            AppMethodBeat.o(80793);
            return null;
        }

        TelephonyManager tel = null;
        try {
            tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(80793);
        return tel;
    }

    /**
     * 获取bssid
     */
    public static String getWifiBssid(Context context) {
        AppMethodBeat.i(80780);
        WifiManager manager = getWifiManager(context);
        // Three outcomes are possible: null when there is no manager (no context or Wi-Fi state
        // not allowed), "UNKNOW" when connection info is missing, and otherwise the BSSID as the
        // platform returns it.
        if (manager == null) {
            AppMethodBeat.o(80780);
            return null;
        }

        WifiInfo info = null;
        try {
            info = manager.getConnectionInfo();
        } catch (Throwable e) {
        }
        if (info == null) {
            AppMethodBeat.o(80780);
            return "UNKNOW";
        }

        String ssid = info.getBSSID();
        AppMethodBeat.o(80780);
        return ssid;
    }

    /**
     * 获取WifiManager，宿主不允许读取WiFi状态时返回null
     */
    public static WifiManager getWifiManager(Context context) {
        AppMethodBeat.i(80784);
        if (context == null) {
            AppMethodBeat.o(80784);
            return null;
        }
        WifiManager wifiManager = null;
        try {
            // The host's permission check comes before getSystemService. If any step of the
            // SdkContext chain throws, the exception is caught and null is returned.
            if (!SdkContext.getInstance().getConfig().getCustomController().isCanUseWifiState()) {
                AppMethodBeat.o(80784);
                return null;
            }
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(80784);
        return wifiManager;
    }
}
