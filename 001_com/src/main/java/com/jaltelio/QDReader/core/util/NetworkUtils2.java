/*
 * Inspects the active network from ConnectivityManager, reached through the ApplicationContext
 * singleton, to label its type and to answer whether it is usable, usable Wi-Fi or usable
 * non-Wi-Fi. Each method fetches the active NetworkInfo afresh, so results reflect the moment of
 * the call. Types 1 and 0 are ConnectivityManager's TYPE_WIFI and TYPE_MOBILE.
 */
package com.jaltelio.QDReader.core.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class NetworkUtils2 {
    public static String getNetworkType() {
        // Starts as "3G" so mobile subtypes whose case only breaks keep that label.
        String networkType = "3G";
        AppMethodBeat.i(56248);
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) ApplicationContext.getInstance().getSystemService("connectivity")).getActiveNetworkInfo();
        // No active network, or one not connected, gives an empty string, as does any type other
        // than Wi-Fi or mobile.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            networkType = "";
        } else if (activeNetworkInfo.getType() == 1) {
            networkType = "WIFI";
        } else if (activeNetworkInfo.getType() == 0) {
            String subtypeName = activeNetworkInfo.getSubtypeName();
            int subtype = activeNetworkInfo.getSubtype();
            // subtype 20 is NR (5G)
            if (subtype != 20) {
                // Subtypes 1, 2, 4, 7 and 11 report "2G", 13 reports "4G", the listed group from 3
                // to 15 keeps "3G", and anything unlisted goes to the name check below.
                switch (subtype) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        networkType = "2G";
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        break;
                    case 13:
                        networkType = "4G";
                        break;
                    // E.g. an unlisted subtype named "cdma2000" still returns "3G", because the
                    // comparison ignores case.
                    default:
                        // 3G technologies keep "3G", anything else reports its subtype name
                        if (!subtypeName.equalsIgnoreCase("TD-SCDMA") && !subtypeName.equalsIgnoreCase("WCDMA") && !subtypeName.equalsIgnoreCase("CDMA2000")) {
                            networkType = subtypeName;
                        }
                        break;
                }
            } else {
                networkType = "5G";
            }
        } else {
            networkType = "";
        }
        AppMethodBeat.o(56248);
        return networkType;
    }

    public static boolean isNonWifiAvailable() {
        AppMethodBeat.i(56230);
        try {
            // A missing active network, or one that is not available, returns false here before
            // its type is checked.
            if (!isNetworkAvailable().booleanValue()) {
                AppMethodBeat.o(56230);
                return false;
            }
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) ApplicationContext.getInstance().getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                // Any available type other than Wi-Fi counts, so mobile and other non-Wi-Fi types
                // return true.
                if (activeNetworkInfo.getType() == 1) {
                    AppMethodBeat.o(56230);
                    return false;
                }
                AppMethodBeat.o(56230);
                return true;
            }
            AppMethodBeat.o(56230);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(56230);
            return false;
        }
    }

    /**
     * Returns a boxed Boolean, FALSE when no network is active; unlike isNonWifiAvailable and
     * isWifiAvailable, it catches nothing.
     */
    public static Boolean isNetworkAvailable() {
        AppMethodBeat.i(56212);
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) ApplicationContext.getInstance().getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            Boolean bool = Boolean.FALSE;
            AppMethodBeat.o(56212);
            return bool;
        }
        Boolean valueOf = Boolean.valueOf(activeNetworkInfo.isAvailable());
        AppMethodBeat.o(56212);
        return valueOf;
    }

    /** Whether the active network has a live connection (isNetworkAvailable asks only whether it may be used). */
    public static boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) ApplicationContext.getInstance().getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean isWifiAvailable() {
        AppMethodBeat.i(56219);
        try {
            if (!isNetworkAvailable().booleanValue()) {
                AppMethodBeat.o(56219);
                return false;
            }
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) ApplicationContext.getInstance().getSystemService("connectivity")).getActiveNetworkInfo();
            // True only when the network is available and its type is Wi-Fi.
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.getType() == 1) {
                AppMethodBeat.o(56219);
                return true;
            }
            AppMethodBeat.o(56219);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(56219);
            return false;
        }
    }
}
