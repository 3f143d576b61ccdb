/*
 * Builds report events and passes them to MtaNetUtil for upload. init must run first. It fills the
 * shared mMap with device, OS, screen and app-version fields, records the network type and client
 * IP, and registers a listener that keeps those two values current. Each onMta call merges mMap
 * into the caller's map, adds per-event fields and flattens the map with mapToMtaString. It then
 * sends a JSON object holding sBid, that string as sCon, and client_ip.
 */
package com.ixlefen.pay.core.mta;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.ixlefen.pay.core.utils.AppContext;
import com.ixlefen.pay.core.utils.ExecutorUtils;
import com.ixlefen.pay.core.utils.LogUtil;
import com.ixlefen.pay.core.utils.NetworkUtils;
import com.ixlefen.pay.core.utils.StringUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MtaUtil {
    /**
     * 开始
     */
    public static final String STATUS_START = "1";
    /**
     * 成功
     */
    public static final String STATUS_SUCCESS = "2";
    /**
     * 失败
     */
    public static final String STATUS_ERROR = "3";
    /**
     * 取消
     */
    public static final String STATUS_CANCEL = "4";
    private static String clientIP;
    private static final Map<String, String> mMap = new HashMap<>();
    /**
     * Last known network type. The listener compares against it to skip repeated connect events.
     */
    private static NetworkUtils.NetworkType networkType = NetworkUtils.NetworkType.NETWORK_NO;

    /**
     * 网络变化通知
     */
    private static final NetworkUtils.OnNetworkStatusChangedListener networkStatusChangedListener = new NetworkUtils.OnNetworkStatusChangedListener() {
        @Override
        public void onConnected(NetworkUtils.NetworkType networkType1) {
            if (networkType1.equals(networkType)) {
                return;
            }
            networkType = networkType1;
            ExecutorUtils.execute(new Runnable() {
                @Override
                public void run() {
                    clientIP = NetworkUtils.getIPAddress(true);
                }
            });
        }

        @Override
        public void onDisconnected() {
            networkType = NetworkUtils.NetworkType.NETWORK_NO;
            clientIP = "203.0.113.1";
        }
    };


    /**
     * MTA数据初始化
     */
    public static void init(Context context) {
        // The screen-size helpers called below read the window service from AppContext, not from
        // context, so AppContext must already hold an instance.
        networkType = NetworkUtils.getNetworkType(context);
        clientIP = NetworkUtils.getIPAddress(true);
        final String serviceName = "pay_android";//默认
        final String serviceVersion = getAppVersionName(context);
        mMap.put("regist_source", "ppc_sdk");
        mMap.put("device_model", android.os.Build.MODEL);
        mMap.put("os_version", android.os.Build.VERSION.RELEASE);
        mMap.put("kernel_version", android.os.Build.VERSION.INCREMENTAL);
        mMap.put("app_symbol", "YWPay");
        mMap.put("app_version", serviceVersion);
        mMap.put("service_symbol", serviceName);
        mMap.put("license", "http://vendor.example");
        mMap.put("service_version", serviceVersion);
        mMap.put("platform_type", "android");
        mMap.put("location", "0 0");
        mMap.put("parent_bid", "-1");
        mMap.put("channel", "0");
        mMap.put("keyword", "");
        mMap.put("uin", "0");
        mMap.put("cookie", "");
        mMap.put("device_brand", android.os.Build.BRAND);
        // Screen size is captured once here, so the reported width and height stay as they were at
        // init.
        mMap.put("screen_width", String.valueOf(getScreenWidth()));
        mMap.put("screen_height", String.valueOf(getScreenHeight()));
        mMap.put("cuid", "");
        NetworkUtils.registerNetworkStatusChangedListener(networkStatusChangedListener);
    }

    public static void onMta(String sBid, String sEid, int sType, String msg, Map<String, String> map, String service) {
        // Writes the shared fields into the caller's own map and overwrites any caller entry with
        // the same key. map must be non-null, because this line runs outside the try.
        map.putAll(mMap);
        JSONObject obj = new JSONObject();
        try {
            // map must be a HashMap. Any other Map makes this cast throw ClassCastException, and
            // the empty catch swallows it, so no event is sent. sEid appears only in this log
            // line.
            LogUtil.v(sBid + "   " + sEid + "   " + mapToMtaString((HashMap<String, String>) map));
            obj.put("sBid", sBid);
            // The refresh runs asynchronously, so client_ip below normally still holds the earlier
            // value. The new address serves later events.
            ExecutorUtils.execute(new Runnable() {
                @Override
                public void run() {
                    clientIP = NetworkUtils.getIPAddress(true);
                }
            });
            // Per-event fields are set after the shared ones, so they override same-named entries.
            // result_type is sType as text, for example 0 becomes "0".
            map.put("trans_id", StringUtils.getDeviceId());
            map.put("service", service);
            map.put("result_type", sType + "");
            map.put("bugno", msg);
            obj.put("sCon", mapToMtaString((HashMap<String, String>) map));
            obj.put("client_ip", clientIP);
            MtaNetUtil.request(obj.toString());
        } catch (Exception e) {
        }
    }

    public static void onMta(String sBid, String sEid, Map<String, String> map, final String payType) {
        onMta(sBid, sEid, 0, "", map, payType);
    }


    /**
     * @return 把Map拼成 {key:value,...} 形式的字符串
     */
    private static String mapToMtaString(HashMap<String, String> sCon) {
        // Produces unquoted text in HashMap iteration order. For a="1" and b=" " it gives
        // {a:1,b:null}, though the order may differ.
        StringBuffer sb = new StringBuffer(sCon.size());
        sb.append("{");
        Iterator iter = sCon.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            sb.append(entry.getKey());
            sb.append(":");
            final Object v = entry.getValue();
            // Null values and values made only of whitespace are both written as null.
            String s = "null";
            if (v == null) {
                s = "null";
            } else if (!isSpace(v.toString())) {
                s = v.toString();
            }
            sb.append(s);
            sb.append(",");
        }
        // Removes the trailing comma. With an empty map only "{" is present, so the result is {}.
        if (sb.length() > 1)
            sb.deleteCharAt(sb.length() - 1);
        sb.append("}");
        return sb.toString();
    }


    private static boolean isSpace(String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            char c = s.charAt(i);
            if (!Character.isWhitespace(c)) {
                return false;
            }
        }
        return true;
    }


    /**
     * @return Application's version name.
     */
    @NonNull
    private static String getAppVersionName(final Context context) {
        // Any lookup failure yields an empty version string instead of throwing.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Return the width of screen, in pixel.
     */
    private static int getScreenWidth() {
        WindowManager wm = (WindowManager) AppContext.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Return the height of screen, in pixel.
     */
    private static int getScreenHeight() {
        WindowManager wm = (WindowManager) AppContext.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

}
