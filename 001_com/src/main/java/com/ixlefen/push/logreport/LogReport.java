/*
 * Builds event logs as string maps and hands them to YWNetHelper.reportData. reportSuccess and
 * reportError add a status plus a message or error fields, then pass through report. report adds
 * the event id and the device, app and network fields from wrapCommonData. Exceptions from
 * building or sending are caught in this class and do not reach the caller.
 */
package com.ixlefen.push.logreport;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.push.YWPushSDK;
import com.ixlefen.push.event.report.YWPushParam;
import com.ixlefen.push.message.YWPushMessage;
import com.ixlefen.push.net.YWNetHelper;
import com.ixlefen.push.util.YWPushLog;
import com.ixlefen.push.util.YWUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 日志上报
 */
public final class LogReport {

    /**
     * Process-wide flag set through setTestMode and read through isTestMode; the reporting methods
     * in this class do not consult it.
     */
    private static boolean sIsTestMode = false;

    public static boolean isTestMode() {
        return sIsTestMode;
    }

    /**
     * 公共日志上报方法
     *
     * @param eventId 事件ID
     * @param params  参数集合
     */
    public static void report(String eventId, Map<String, String> params) {
        AppMethodBeat.i(113675);
        try {
            // wrapCommonData writes into the caller's map and returns that same map, so the caller
            // sees the added fields. eventId is put last and so overwrites any eventId the caller
            // supplied.
            Map<String, String> comParamWrapper = wrapCommonData(params);
            comParamWrapper.put("eventId", eventId);

            // Any failure here, including inside YWNetHelper.reportData, is dropped without being
            // logged.
            YWNetHelper.reportData(comParamWrapper);
        } catch (Exception e) {
            /* nothing */
        }
        AppMethodBeat.o(113675);
    }

    /**
     * 统一上报数据结构中追加相关公共数据
     *
     * @param params 需追加数据的集合
     */
    private static Map<String, String> wrapCommonData(Map<String, String> params) {
        AppMethodBeat.i(113687);
        try {
            // Values go into a form body that RestApiClient joins without encoding, so they are
            // URL-encoded here. A "|" is replaced first, e.g. brand "A|B" becomes "A_B" before
            // encoding.
            params.put("brand", URLEncoder.encode(Build.BRAND.replaceAll("\\|", "_"), "utf-8"));
            params.put("model", URLEncoder.encode(Build.MODEL.replaceAll("\\|", "_"), "utf-8"));
            params.put("os_ver", URLEncoder.encode(Build.VERSION.RELEASE, "utf-8"));
            params.put("platform", "Android");

            // qimei, imei and ver are added only when non-empty, so absent values are left out
            // rather than sent blank.
            String qimei = YWPushSDK.getQimei();
            if (!TextUtils.isEmpty(qimei)) {
                params.put("qimei", qimei);
            }

            String imei = YWPushSDK.getImei();
            if (!TextUtils.isEmpty(imei)) {
                params.put("imei", imei);
            }

            if (!TextUtils.isEmpty(YWPushParam.APP_VERSION_NAME)) {
                params.put("ver", YWPushParam.APP_VERSION_NAME);
            }

            // Without a context, net, appid and sdk_version are all skipped.
            Context context = YWPushSDK.getContext();
            if (context != null) {
                String netType = YWUtil.networkType(context);
                params.put("net", netType);
            }

            if (context != null && !TextUtils.isEmpty(YWPushSDK.getYWPushKey(context))) {
                params.put("appid", YWPushSDK.getYWPushKey(context));
            }

            if (context != null && !TextUtils.isEmpty(YWPushSDK.getVersion(context))) {
                params.put("sdk_version", URLEncoder.encode(YWPushSDK.getVersion(context), UTF_8));
            }


        } catch (Exception e) {
            // One catch covers every field, so an exception partway through keeps the fields
            // already put and omits the rest.
            YWPushLog.printStackTrace(e);
        }

        AppMethodBeat.o(113687);
        return params;
    }

    /**
     * 上报错误日志
     *
     * @param eventId      事件ID
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     * @param params       参数集合
     */
    public static void reportError(String eventId, long errorCode,
                                   String errorMessage,
                                   Map<String, String> params) {
        AppMethodBeat.i(113690);
        try {
            // errorMsg is URL-encoded before it goes into the form body.
            params.put("errorCode", String.valueOf(errorCode));
            // A null message is stored as a null map value instead of being encoded.
            params.put("errorMsg", errorMessage == null ? null : URLEncoder.encode(errorMessage, "utf-8"));
            params.put("status", "failed");
            report(eventId, params);
        } catch (Exception e) {
            YWPushLog.printStackTrace(e);
        }
        AppMethodBeat.o(113690);
    }

    /**
     * 上报成功日志
     *
     * @param eventId ：事件ID
     * @param object  ：成功信息
     * @param params  ：集合
     */
    public static void reportSuccess(String eventId, Object object,
                                     HashMap<String, String> params) {
        AppMethodBeat.i(113693);
        try {
            if (object != null) {
                if (object instanceof YWPushMessage) {
                    // A YWPushMessage is turned into its JSON text first. Strings are used as they
                    // are, and any other object is serialized with Gson before URL encoding.
                    object = YWPushMessage.convert2JSONObject((YWPushMessage) object).toString();
                }
                String s = object instanceof String ? (String) object : sGson.toJson(object);
                params.put("msg", URLEncoder.encode(s, "utf-8"));
            }

            params.put("status", "success");
            report(eventId, params);
        } catch (Exception e) {
            YWPushLog.printStackTrace(e);
        }
        AppMethodBeat.o(113693);
    }

    private static final String UTF_8 = "utf-8";
    /**
     * Shared Gson instance, used only by reportSuccess.
     */
    private static Gson sGson = new Gson();

    public static void setTestMode(boolean isTest) {
        sIsTestMode = isTest;
    }
}
