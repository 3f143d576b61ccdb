/*
 * Static network and device helpers. They format timestamps, test SIM presence, read the
 * mobile-data switch through reflection, pack an IP address into an int, check airplane mode and
 * strip a URL down to its host. Failures are mostly swallowed and turned into a false, -1 or
 * default result; the reflective checks record them in ExceptionState.
 */
package com.geetest.onelogin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 网络相关工具类
 */
public class NetworkUtils2 {

    /**
     * 将时间戳转换成时间格式的字符串
     *
     * @param timeStamp 时间戳
     * @return 返回时间, 格式为yyyyMMddHHmmssSSS
     */
    public static String formatTime(long timeStamp) {
        AppMethodBeat.i(81418);
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; the
        // output is 17 digits in the default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String result = df.format(new Date(timeStamp));
        AppMethodBeat.o(81418);
        return result;
    }

    /**
     * 判断sim卡是否存在
     */
    public static boolean hasSimCard(Context context) {
        AppMethodBeat.i(81422);
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int state = tm.getSimState();
            boolean result;
            // Only ABSENT and UNKNOWN count as no SIM; any other state, such as PIN_REQUIRED or
            // READY, counts as present.
            switch (state) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    result = false;
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    result = false;
                    break;
                default:
                    result = true;
                    break;
            }
            AppMethodBeat.o(81422);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(81422);
            return false;
        }
    }

    /**
     * 判断当前移动网络是否可用
     *
     * @param cm ConnectivityManager实例对象
     */
    public static boolean hasMobileData(ConnectivityManager cm) {
        AppMethodBeat.i(81443);
        try {
            // The hidden getMobileDataEnabled is looked up on the manager's runtime class;
            // getDeclaredMethod searches only that class, not its superclasses.
            Class<?> mClass = Class.forName(cm.getClass().getName());
            Method method = mClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            boolean result = (Boolean) method.invoke(cm);
            AppMethodBeat.o(81443);
            return result;
        } catch (Exception e) {
            ExceptionState.recordException(e);
        }
        AppMethodBeat.o(81443);
        return false;
    }

    /**
     * 将IP地址转换成int类型
     */
    public static int ipToInt(String ipAddress) {
        AppMethodBeat.i(81453);
        InetAddress inetAddress;
        try {
            inetAddress = InetAddress.getByName(ipAddress);
        } catch (UnknownHostException e) {
            AppMethodBeat.o(81453);
            return -1;
        }
        byte[] addrBytes = inetAddress.getAddress();
        int addr = ((addrBytes[3] & 0xFF) << 24)
                | ((addrBytes[2] & 0xFF) << 16)
                | ((addrBytes[1] & 0xFF) << 8)
                | (addrBytes[0] & 0xFF);
        AppMethodBeat.o(81453);
        return addr;
    }

    /**
     * 判断是否为飞行模式
     */
    public static boolean isAirplaneModeOn(Context context) {
        AppMethodBeat.i(81466);
        // The Global key name is read through Settings.System, with a default of 0, so a missing
        // setting counts as off.
        if (Settings.System.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
            Logger2.debug("find air mode on");
            AppMethodBeat.o(81466);
            return true;
        }
        AppMethodBeat.o(81466);
        return false;
    }

    /**
     * 从url中获取host
     */
    public static String extractHost(String url) {
        AppMethodBeat.i(81463);
        String host = url;

        int pos = host.indexOf("://");
        // "pos > 0" means a string that starts with "://" keeps that prefix.
        if (pos > 0) {
            host = host.substring(pos+3);
        }

        pos = host.indexOf(':');
        if (pos >= 0) {
            host = host.substring(0, pos);
        }

        pos = host.indexOf('/');
        if (pos >= 0) {
            host = host.substring(0, pos);
        }

        pos = host.indexOf('?');
        if (pos >= 0) {
            host = host.substring(0, pos);
        }

        AppMethodBeat.o(81463);
        return host;
    }

    /**
     * 判断移动网络开关是否开启
     *
     * @return true 移动网络开关处于开的状态 false 关闭状态
     */
    public static boolean isMobileDataEnabled(Context context) {
        AppMethodBeat.i(81433);
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isMobileDataEnabled = false;
        try {
            // Same reflective read as hasMobileData, but the manager comes from the context; a
            // null manager throws inside the try and yields false.
            Class<?> cmClass = Class.forName(mConnectivityManager.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            isMobileDataEnabled = (Boolean) method.invoke(mConnectivityManager);
        } catch (Exception e) {
            ExceptionState.recordException(e);
        }
        AppMethodBeat.o(81433);
        return isMobileDataEnabled;
    }

}
