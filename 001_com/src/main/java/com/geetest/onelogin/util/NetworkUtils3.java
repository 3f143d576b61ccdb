/*
 * Maps the active connection to an int code and answers SIM and manufacturer checks.
 * getNetworkState reads the active NetworkInfo and returns 0 whenever a lookup fails or the
 * network is missing or unavailable. A mobile network gives 1 and WiFi gives 2, or 3 when
 * CHANGE_NETWORK_STATE is granted and isMobileDataEnabled reports mobile data on.
 * isMobileDataEnabled first requires a non-empty operator name from OperatorProvider, then calls
 * ConnectivityManager's getMobileDataEnabled by reflection.
 */
package com.geetest.onelogin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Method;

/**
 * 网络工具类
 */
public class NetworkUtils3 {

    /**
     * 获取当前的网络状态 0：没有网络 1：流量 2：WIFI 3:流量数据 + WIFI
     */
    @SuppressLint({"WrongConstant", "MissingPermission"})
    public static int getNetworkState(Context context) {
    	AppMethodBeat.i(82310);
        // 结果返回值
        int netType = 0;
        // 获取手机所有连接管理对象
        ConnectivityManager manager = null;

        // 获取NetworkInfo对象
        NetworkInfo networkInfo;
        // Each lookup sits in its own try block, so any exception, including one from a null
        // ConnectivityManager, leaves the result at 0.
        try {
            manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = manager.getActiveNetworkInfo();
        } catch (Exception e) {
            AppMethodBeat.o(82310);
            return netType;
        }

        if (networkInfo == null) {
            AppMethodBeat.o(82310);
            return netType;

        }
        boolean available;
        try {
            // 判断NetworkInfo对象能否连接网络
            available = networkInfo.isAvailable();
        } catch (Exception e) {
            AppMethodBeat.o(82310);
            return netType;
        }
        if (!available) {
            AppMethodBeat.o(82310);
            return netType;
        }
        int nType;
        try {
            // 判断网络类型
            nType = networkInfo.getType();
        } catch (Exception e) {
            AppMethodBeat.o(82310);
            return netType;
        }

        // Active types other than WiFi and mobile, such as TYPE_ETHERNET, skip both branches and
        // return 0.
        if (nType == ConnectivityManager.TYPE_WIFI) {
            // WiFi网络
            boolean hasPermission = PermissionUtils.hasPermission(context, "android.permission.CHANGE_NETWORK_STATE");
            Logger2.log("当前网络状态：WIFI");
            // Without the permission, WiFi is reported as 2 and mobile data is never checked. With
            // it, an enabled data switch turns the result into 3.
            if (hasPermission) {
                boolean isDataEnabled;
                try {
                    isDataEnabled = isMobileDataEnabled(context, manager);
                } catch (Exception e) {
                    AppMethodBeat.o(82310);
                    return netType;
                }
                if (isDataEnabled) {
                    netType = 3;
                    Logger2.log("当前网络状态：流量数据 + WIFI");
                } else
                    netType = 2;
            } else
                netType = 2;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            // 手机网络
            Logger2.log("当前网络状态：流量数据");
            netType = 1;
        }
        AppMethodBeat.o(82310);
        return netType;
    }

    /**
     * 判断是否有sim卡
     */
    @SuppressLint("WrongConstant")
    public static boolean hasSimCard(Context context) {
    	AppMethodBeat.i(82327);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // Any state other than SIM_STATE_ABSENT, including SIM_STATE_UNKNOWN, counts as a SIM
            // being present.
            boolean result = TelephonyManager.SIM_STATE_ABSENT != telephonyManager.getSimState();
            AppMethodBeat.o(82327);
            return result;
        }
        // With no TelephonyManager, the method assumes a SIM is present.
        AppMethodBeat.o(82327);
        return true;
    }

    // Reads the hidden ConnectivityManager#getMobileDataEnabled via reflection
    private static boolean isMobileDataEnabled(Context context, ConnectivityManager manager) {
    	AppMethodBeat.i(82317);
        try {
            String operatorName = OperatorProvider.getInstance(context).getOperator(false);
            // An empty operator name returns false before any reflection is attempted.
            if (TextUtils.isEmpty(operatorName)) {
                AppMethodBeat.o(82317);
                return false;
            }
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            // Any failure here, such as a missing method, denied access or a null result, is
            // caught below and reported as false.
            method.setAccessible(true);
            boolean result = (Boolean) method.invoke(manager);
            AppMethodBeat.o(82317);
            return result;
        } catch (Exception e) {
            AppMethodBeat.o(82317);
            return false;
        }
    }

    public static boolean isHuaweiDevice() {
    	AppMethodBeat.i(82329);
		  // equalsIgnoreCase makes the match case-insensitive, and it yields false if
		  // Build.MANUFACTURER is null.
		  boolean result = "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
        AppMethodBeat.o(82329);
        return result;
    }


}
