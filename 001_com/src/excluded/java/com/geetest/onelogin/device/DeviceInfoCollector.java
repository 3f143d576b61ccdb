/*
 * Copies app, OS, screen and carrier details into a DeviceInfo2 through its setters, with one
 * static method per group. Each method catches its own exceptions. Most record them in
 * ExceptionState, but fillSystemInfo drops them silently. The methods share no state and can be
 * called in any order on the same object. A separate check reports whether the manufacturer is
 * OPPO.
 */
package com.geetest.onelogin.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.geetest.onelogin.bean.OperatorInfo;
import com.geetest.onelogin.util.CarrierCache;
import com.geetest.onelogin.util.ExceptionState;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.net.URLEncoder;

/**
 * 设备信息收集器，用于构建设备信息 POJO （DeviceInfo2）
 */
public class DeviceInfoCollector {

    public static void fillAppInfo(Context context, DeviceInfo2 deviceInfo) {
        AppMethodBeat.i(76097);
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            String appName = (String) pm.getApplicationLabel(context.getApplicationInfo());
            // The label is URL-encoded as UTF-8, so "My App" becomes "My+App"; if encoding throws,
            // no version or package fields are set.
            appName = URLEncoder.encode(appName, "utf-8");
            deviceInfo.setAppName(appName);
            if (pi != null) {
                // The int version code is turned into text by concatenation, so 42 becomes "42".
                deviceInfo.setVersionCode(pi.versionCode + "");
                deviceInfo.setVersionName(pi.versionName);
                deviceInfo.setPackageName(pi.packageName);
                deviceInfo.setPackageSign(AppSignature.getPackageSign(context));
            }
        } catch (Exception e) {
            ExceptionState.recordException(e);
        }
        AppMethodBeat.o(76097);
    }

    public static void fillSystemInfo(DeviceInfo2 deviceInfo) {
        AppMethodBeat.i(76101);
        try {
            deviceInfo.setManufacture(Build.MANUFACTURER);
            deviceInfo.setBrand(Build.BRAND);
            deviceInfo.setModel(Build.MODEL);
            deviceInfo.setDeviceSystemVersion(Build.VERSION.RELEASE);
        } catch (Exception e) {
        }
        AppMethodBeat.o(76101);
    }

    public static void fillDisplayInfo(Context context, DeviceInfo2 deviceInfo) {
        AppMethodBeat.i(76110);
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Height and width are stored as decimal strings of the current pixel counts, so 2340
            // becomes "2340".
            deviceInfo.setDeviceHeight(metrics.heightPixels + "");
            deviceInfo.setDeviceWidth(metrics.widthPixels + "");
            deviceInfo.setDeviceSystemName("android");
        } catch (Exception e) {
            ExceptionState.recordException(e);
        }
        AppMethodBeat.o(76110);
    }

    public static void fillNetworkInfo(Context context, DeviceInfo2 deviceInfo) {
        AppMethodBeat.i(76118);
        try {
            // If getOperatorInfo returns null, the first getter call throws; the exception is
            // recorded and all four network fields stay unset.
            OperatorInfo operatorInfo = CarrierCache.getOperatorInfo(context);
            deviceInfo.setNetworkType(operatorInfo.getNetworkType());
            deviceInfo.setOperator(operatorInfo.getOperatorName());
            deviceInfo.setOp(CarrierCache.getOp(context));
            // The network details are stored as the text form of a NetworkStateReader built from
            // the context.
            deviceInfo.setNetInfo(new NetworkStateReader(context).toString());
        } catch (Exception e) {
            ExceptionState.recordException(e);
        }
        AppMethodBeat.o(76118);
    }

    public static boolean isOppoDevice() {
        AppMethodBeat.i(76122);
        // Upper-casing first makes the match ignore case, so "Oppo" and "oppo" both count as OPPO.
        boolean isOppo = "OPPO".equals(Build.MANUFACTURER.toUpperCase());
        AppMethodBeat.o(76122);
        return isOppo;
    }
}
