/*
 * Classifies the current connection as "WIFI", "2G" to "5G" or "NULL", tests whether any network
 * is connected, reads the airplane-mode setting and, on API 30 and later, keeps the latest
 * cellular display info. getInstance lazily creates one shared instance, which owns a
 * PhoneStateListener. requestRefresh registers that listener on the main thread, either directly
 * or by posting message 100 to a main-looper Handler, which then calls requestRefresh again. The
 * listener callback stores the network and override types in instance fields, and
 * getOverrideNetworkType reads the override type back. The static helpers share no state with the
 * instance.
 */
package com.geetest.onelogin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import com.geetest.common.support.FeatureSupport;
import com.geetest.onelogin.app.AppContext2;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class NetworkTypeMonitor {
    /**
     * Volatile so that the double-checked locking in getInstance cannot hand another thread the
     * reference before the constructor's writes are visible.
     */
    private static volatile NetworkTypeMonitor instance;
    /**
     * Both type fields are set to -1 by the constructor and keep that value until
     * onDisplayInfoChanged first fires. networkType is only written and logged, while
     * overrideNetworkType is what getOverrideNetworkType returns.
     */
    private int networkType;
    private int overrideNetworkType;
    /**
     * Created on the first listenDisplayInfo call that passes its checks, then reused for later
     * registrations.
     */
    private PhoneStateListener displayInfoListener;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        	// AppMethodBeat.i and o calls with a matching number bracket a method for tracing.
        	// Each early return in this class calls o first, so a new return path needs the same
        	// call.
        	AppMethodBeat.i(82355);
		      super.handleMessage(msg);
            if (msg.what == 100) {
                requestRefresh();
            }
            AppMethodBeat.o(82355);
        }
    };

    private NetworkTypeMonitor() {
    	AppMethodBeat.i(82422);
		  networkType = -1;
        overrideNetworkType = -1;
        AppMethodBeat.o(82422);
    }

    /**
     * Uses the application context from AppContext2; if that is null, listenDisplayInfo returns
     * without registering.
     */
    private void refreshNetworkType() {
    	AppMethodBeat.i(82432);
		  listenDisplayInfo(AppContext2.getContext());
        AppMethodBeat.o(82432);
    }

    public void requestRefresh() {
    	AppMethodBeat.i(82431);
		  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            AppMethodBeat.o(82431);
            return;
        }

        // Listener registration has to happen on the main thread
        if (AppContext2.isMainThread()) {
            // Failures during registration are recorded through ExceptionState and are not passed
            // to the caller.
            try {
                refreshNetworkType();
            } catch (Exception e) {
                ExceptionState.recordException(e);
            }
        } else {
            // Off the main thread, message 100 makes the handler call requestRefresh again on the
            // main thread, which then takes the branch above.
            handler.sendEmptyMessage(100);
        }
        AppMethodBeat.o(82431);
    }

    public static NetworkTypeMonitor getInstance() {
    	AppMethodBeat.i(82428);
		  // The first check skips locking once the instance exists. The second check, under the
		  // class lock, keeps two racing threads from each building an instance.
		  if (instance == null) {
            synchronized (NetworkTypeMonitor.class) {
                if (instance == null) {
                    instance = new NetworkTypeMonitor();
                }
            }
        }
        NetworkTypeMonitor result = instance;
        AppMethodBeat.o(82428);
        return result;
    }

    /**
     * On API 29 and later the answer comes from the ConnectivityManager overload. Below that, a
     * connected or connecting WiFi entry gives "WIFI"; otherwise the TelephonyManager network type
     * is mapped. For example, NETWORK_TYPE_HSPA gives "3G", and an unlisted type such as
     * NETWORK_TYPE_UNKNOWN falls through to "NULL".
     */
    public static String getNetworkTypeName(Context context) {
    	AppMethodBeat.i(82453);
		  ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String name = getNetworkTypeName(connectivityManager);
            AppMethodBeat.o(82453);
            return name;
        }

        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null && info.isConnectedOrConnecting()) {
                AppMethodBeat.o(82453);
                return "WIFI";
            }
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_GSM:
                AppMethodBeat.o(82453);
                return "2G";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                AppMethodBeat.o(82453);
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case 19: // LTE_CA
                AppMethodBeat.o(82453);
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                AppMethodBeat.o(82453);
                return "5G";
            default:
                break;
        }
        AppMethodBeat.o(82453);
        return "NULL";
    }

    /**
     * Returns -1 until the display-info callback has run; after that, the override type it last
     * reported.
     */
    public int getOverrideNetworkType() {
        return overrideNetworkType;
    }

    public void listenDisplayInfo(Context context) {
    	AppMethodBeat.i(82435);
		  // Registration needs a context, API 30 or later (TelephonyDisplayInfo and
		  // LISTEN_DISPLAY_INFO_CHANGED exist only from there) and a passing
		  // FeatureSupport.isSupported. If any condition fails, the method returns silently.
		  if (context == null || Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q || !FeatureSupport.isSupported(context)) {
            AppMethodBeat.o(82435);
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // One PhoneStateListener instance is created once and registered again on each call.
            if (displayInfoListener == null) displayInfoListener = new PhoneStateListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onDisplayInfoChanged(TelephonyDisplayInfo displayInfo) {
						      AppMethodBeat.i(82378);
		                   // Each callback overwrites both fields, so readers see only the most
		                   // recent display info.
		                   networkType = displayInfo.getNetworkType();
                    overrideNetworkType = displayInfo.getOverrideNetworkType();
                    Logger2.log("onDisplayInfoChanged networkType=" + networkType + " " + displayInfo.toString());
                    AppMethodBeat.o(82378);
                }
            };
            telephonyManager.listen(displayInfoListener, PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED);
        }
        AppMethodBeat.o(82435);
    }

    /**
     * Returns "NULL" when the manager is missing or there is no available active network. A
     * connected or connecting WiFi entry wins next. Otherwise, and only while the TYPE_MOBILE
     * entry is connected or connecting, the active network's subtype is mapped to a generation.
     */
    private static final String getNetworkTypeName(ConnectivityManager connectivityManager) {
    	AppMethodBeat.i(82459);
		  if (connectivityManager == null) {
            AppMethodBeat.o(82459);
            return "NULL";
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable()) {
            AppMethodBeat.o(82459);
            return "NULL";
        }

        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null) {
            NetworkInfo.State state = wifiInfo.getState();
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                AppMethodBeat.o(82459);
                return "WIFI";
            }
        }
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null) {
            NetworkInfo.State state = info.getState();
            String strSubTypeName = info.getSubtypeName();
            // This local shadows the field. The subtype comes from the active NetworkInfo, while
            // the state checked below comes from the TYPE_MOBILE entry.
            int networkType = networkInfo.getSubtype();
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        AppMethodBeat.o(82459);
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        AppMethodBeat.o(82459);
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                    case 19: // LTE_CA
                        AppMethodBeat.o(82459);
                        return "4G";
                    case TelephonyManager.NETWORK_TYPE_NR:
                        AppMethodBeat.o(82459);
                        return "5G";
                    default:
                        // Unlisted subtypes fall back to the subtype name. For example, subtype 0
                        // named "WCDMA" gives "3G", while a name such as "unknown" gives "NULL".
                        if (strSubTypeName.equalsIgnoreCase("TD-SCDMA") ||
                                strSubTypeName.equalsIgnoreCase("WCDMA") || strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                            AppMethodBeat.o(82459);
                            return "3G";
                        } else {
                            AppMethodBeat.o(82459);
                            return "NULL";
                        }
                }
            }
        }
        AppMethodBeat.o(82459);
        return "NULL";
    }

    /**
     * Returns true as soon as any network reports CONNECTED. Returns false when none does or when
     * there is no ConnectivityManager, and true if any exception is thrown along the way.
     */
    public static boolean isNetworkUnavailable(Context context) {
    	AppMethodBeat.i(82442);
		  try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                AppMethodBeat.o(82442);
                return false;
            } else {
                // From API 21 each Network is looked up on its own. Older releases use the
                // getAllNetworkInfo array, which may be null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Network[] networks = connectivity.getAllNetworks();
                    for (Network network : networks) {
                        NetworkInfo networkInfo = connectivity.getNetworkInfo(network);
                        if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                            AppMethodBeat.o(82442);
                            return true;
                        }
                    }
                } else {
                    NetworkInfo[] allNetworkInfo = connectivity.getAllNetworkInfo();
                    if (allNetworkInfo != null) {
                        for (NetworkInfo networkInfo : allNetworkInfo) {
                            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                                AppMethodBeat.o(82442);
                                return true;
                            }
                        }
                    }
                }
                AppMethodBeat.o(82442);
                return false;
            }
        } catch (Exception e) {
            // Any exception, such as one from a null context, is answered with true, the same as a
            // connected network.
            AppMethodBeat.o(82442);
            return true;
        }
    }


    /**
     * AIRPLANE_MODE_ON holds 1 when the mode is on. getInt without a default throws
     * SettingNotFoundException if the key is missing, and that exception reaches the caller
     * through the throws clause.
     */
    public static boolean isAirplaneModeOn(Context context) throws Exception {
    	AppMethodBeat.i(82446);
		  boolean result = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON) == 1;
        AppMethodBeat.o(82446);
        return result;
    }
}
