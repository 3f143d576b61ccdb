/*
 * Reads network, screen, clipboard and hardware facts through Android system services and the
 * static Build and Runtime values, with each function working on its own. The network functions
 * all start from ConnectivityManager.activeNetworkInfo. getNetworkTypeName turns getNetworkType's
 * 0–4 code into text through networkTypeToName, and getIpAddress relies on formatIpAddress for
 * Wi-Fi. The vendor checks share manufacturerIs, which compares Build.MANUFACTURER and
 * Build.BRAND. No state is kept between calls, and the try-wrapped functions print any exception
 * and return 0, "" or false instead.
 */
@file:JvmName("DeviceUtil2")

package com.yw.baseutil

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.WindowManager
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * 判断网络是否可用
 *
 * 依赖权限 android.Manifest.permission#ACCESS_NETWORK_STATE
 *
 * * @return `true`: 可用<br></br>`false`: 不可用
 */
fun isNetworkAvailable(context: Context): Boolean {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    //noinspection MissingPermission
    val activeNetworkInfo = cm.activeNetworkInfo
    // A null activeNetworkInfo means there is no default network, and the function returns false
    // instead of throwing.
    return activeNetworkInfo != null && activeNetworkInfo.isAvailable
}

/**
 * 判断当前活动网络是否为 WIFI
 *
 * 依赖权限 android.Manifest.permission#ACCESS_NETWORK_STATE
 *
 * * @return `true`: 是<br></br>`false`: 否
 */
fun isWifiConnected(context: Context): Boolean {
    //ConnectivityManager类： 1.网络状态改变的时候，负责发送网络广播 2.查询网络信息
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    //noinspection MissingPermission
    val activeNetworkInfo = cm.activeNetworkInfo
    // Only the type of the active network is compared, so mobile, any other type, or no active
    // network all return false.
    return (activeNetworkInfo != null
        && activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI)
}

/**
 * 获取当前app的宽度
 */
fun getScreenWidth(context: Context): Int {
    // Reads the application context's display metrics, so which context is passed in makes no
    // difference; the value is in pixels.
    return context.applicationContext.resources.displayMetrics.widthPixels
}

/**
 * 获取屏幕高度
 *
 */
fun getScreenHeight(context: Context): Int {
    return context.applicationContext.resources.displayMetrics.heightPixels
}

/**
 * 当前网络类型：0 未知，1 wifi，2 2g，3 3g，4 4g
 */
fun getNetworkType(context: Context): Int {
    // Starts at 0, so a network that is neither Wi-Fi nor mobile, or a mobile subtype missing from
    // the when below, is reported as unknown.
    var netType = 0
    try {
        val mgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        //ConnectivityManager.getActiveNetworkInfo用于返回现在可用网络的网络状态，活动网络的详细信息
        val info = mgr.activeNetworkInfo ?: return 0
        //getType 获取网络连接类型，这里我理解是 wifi 和 mobile 类型
        val nType = info.type

        if (nType == ConnectivityManager.TYPE_WIFI) {
            //WIFI
            netType = 1
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            val network = info.subtype
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Roaming is checked before the subtype, so a roaming LTE connection still returns 2.
            val isNetRoaming = tm.isNetworkRoaming//返回设备是否使用漫游
            if (isNetRoaming) {//漫游时按 2g 处理
                return 2
            }
            // The when has no else branch, so any subtype not listed, such as NETWORK_TYPE_HSPAP,
            // leaves netType at 0.
            when (network) {
                TelephonyManager.NETWORK_TYPE_GPRS//GPRS/2.5G
                    , TelephonyManager.NETWORK_TYPE_EDGE
                    , TelephonyManager.NETWORK_TYPE_CDMA //（电信2G）联通过中国电信开发的2G网络
                    , TelephonyManager.NETWORK_TYPE_1xRTT //（电信2G）联通过中国电信开发的2G网络
                    , TelephonyManager.NETWORK_TYPE_IDEN
                    -> netType = 2
                TelephonyManager.NETWORK_TYPE_UMTS//(电信3G)3G的一种，通用移动电信系统
                    , TelephonyManager.NETWORK_TYPE_EVDO_0//（电信3G）3G的一种，增强型数据优化演进
                    , TelephonyManager.NETWORK_TYPE_EVDO_A//（电信3G）3G的一种，EVDO技术(Evolution—Data Only)
                    , TelephonyManager.NETWORK_TYPE_HSDPA//高速下行分组接入    3.5G WCDMA的升级版本
                    , TelephonyManager.NETWORK_TYPE_HSUPA//高速上行链路分组接入 3.5G WCDMA的升级版本
                    , TelephonyManager.NETWORK_TYPE_HSPA
                -> netType = 3
                TelephonyManager.NETWORK_TYPE_LTE//4G
                -> netType = 4
            }
        }
    } catch (ex: Exception) {
        // An exception from either system service lookup or call resets the result to 0 instead of
        // propagating.
        ex.printStackTrace()
        netType = 0
    }

    return netType
}

/**
 * 获取当前网络类型;
 * unknow（未知），wifi，2g，3g，4g
 */
fun getNetworkTypeName(context: Context): String {
    // For example, code 3 becomes "3g"; getNetworkType only returns 0 to 4, so networkTypeToName's
    // empty-string branch is never reached from here.
    return networkTypeToName(getNetworkType(context))
}

/**
 * 获取IP address
 */
fun getIpAddress(context: Context): String {
    try {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        //noinspection MissingPermission
        val networkInfo = cm.activeNetworkInfo
        // Only a connected network is inspected; anything else falls through to the final "".
        if (networkInfo != null && networkInfo.isConnected) {
            if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {//针对移动网络
                // On mobile, every interface is scanned and the first non-loopback IPv4 address
                // found is returned, so enumeration order decides the result when several
                // interfaces have one.
                val en = NetworkInterface
                    .getNetworkInterfaces()
                while (en.hasMoreElements()) {
                    val intf = en.nextElement()
                    val enumIpAddr = intf
                        .inetAddresses
                    while (enumIpAddr.hasMoreElements()) {
                        val inetAddress = enumIpAddr.nextElement()
                        if (!inetAddress.isLoopbackAddress
                            && inetAddress is Inet4Address
                        )
                        //去除回环地址，只取 IPv4 地址
                        {
                            return inetAddress.hostAddress
                        }
                    }
                }
            } else if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {//针对wifi网络
                // On Wi-Fi, the address comes from WifiManager as a packed int rather than from
                // the interface list.
                val wifiManager = context
                    .applicationContext
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.connectionInfo
                return formatIpAddress(wifiInfo.ipAddress)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    // Reached when there is no connected network, the type is neither mobile nor Wi-Fi, no IPv4
    // address is found, or an exception occurred.
    return ""
}

/**
 * Unlike hasNotch, this asks the default display directly on every call and caches nothing.
 */
fun checkCutoutSupport(context: Context): Boolean {
    // Reads the cutout of the default display, which the platform exposes from API 29; earlier
    // versions report no cutout.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return false
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    return wm.defaultDisplay.cutout != null
}

/**
 * 从剪贴板中获取文本
 *
 * @param context [Context]
 * @return 剪贴板中的内容
 */
fun getClipboardText(context: Context): String {
    try {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val cd = cm.primaryClip
        // Only the first item is read, and an item whose text is null or empty (for example a
        // URI-only item) gives "".
        if (cd != null && cd.itemCount > 0) {
            val item = cd.getItemAt(0)
            return if (item != null && !TextUtils.isEmpty(item.text)) {
                item.text.toString()
            } else ""
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return ""
}

/**
 * 删除剪贴板中的内容
 *
 * @param context [Context]
 */
fun clearClipboard(context: Context) {
    try {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Overwrites the primary clip with a plain-text clip whose text is empty, so
        // getClipboardText afterwards returns "" through its isEmpty check.
        val cd = ClipData.newPlainText("", "")
        cm.setPrimaryClip(cd)
    } catch (e: Exception) {
        e.printStackTrace()
    }

}

/**
 * 复制内容到剪贴板；
 */
fun copyToClipboard(context: Context, content: String): Boolean {
    return try {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The label is null, and the function reports true as soon as setPrimaryClip returns
        // without throwing.
        cm.setPrimaryClip(ClipData.newPlainText(null, content))
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

}

/**
 * The int holds the address low byte first, so the low byte is the first octet; for example
 * 0x0100A8C0 gives 192.168.0.1. Masking with 0xFF after shr also removes the sign bits carried in
 * by the arithmetic shift.
 */
private fun formatIpAddress(ipAddress: Int): String {
    return (ipAddress and 0xFF).toString() + "." +
        (ipAddress shr 8 and 0xFF) + "." +
        (ipAddress shr 16 and 0xFF) + "." +
        (ipAddress shr 24 and 0xFF)
}

/**
 * 把网络类型转换为名称
 *
 * @param netType [getNetworkType]
 */
private fun networkTypeToName(netType: Int): String {
    return when (netType) {
        0 -> "unknow"
        1 -> "wifi"
        2 -> "2g"
        3 -> "3g"
        4 -> "4g"
        else -> ""
    }

}

private fun manufacturerIs(vararg names: String): Boolean {
    // The Elvis fallbacks keep the comparison from failing on null fields. A device matches if
    // either field equals any given name, ignoring case, and substrings do not count.
    val manufacturer = Build.MANUFACTURER ?: ""
    val brand = Build.BRAND ?: ""
    return names.any { manufacturer.equals(it, ignoreCase = true) || brand.equals(it, ignoreCase = true) }
}

/** Huawei or Honor hardware. */
fun isHuawei(): Boolean = manufacturerIs("huawei", "honor")

/**
 * Several names are passed, and matching any one of them in either the manufacturer or the brand
 * is enough.
 */
fun isOppo(): Boolean = manufacturerIs("oppo", "realme", "oneplus")

fun isVivo(): Boolean = manufacturerIs("vivo", "iqoo")

fun isSamSung(): Boolean = manufacturerIs("samsung")

fun isMeizu(): Boolean = manufacturerIs("meizu")

/** Meizu's Flyme system, which names itself in the build display id. */
fun isFlyme(): Boolean = (Build.DISPLAY ?: "").contains("Flyme", ignoreCase = true)

/**
 * Fewer than four CPU cores, or a Java heap limit under 256 MB.
 */
fun isLowEndDevice(): Boolean {
    val runtime = Runtime.getRuntime()
    // 256L * 1024 * 1024 = 268,435,456 bytes, compared against this process's heap limit rather
    // than the device's RAM. Either test alone suffices, so for example 8 cores with a 192 MB heap
    // still counts as low end.
    return runtime.availableProcessors() < 4 || runtime.maxMemory() < 256L * 1024 * 1024
}

/** Creating a WebView at start-up pays off only where the device is not low end. */
fun needWebViewWarmup(): Boolean = !isLowEndDevice()
