/*
 * Turns a push message and an event type into a flat JSON record and hands it to the shared
 * YWReportAPI singleton. The two-argument report passes a zero code to the three-argument form.
 * That form drops null inputs and messages without an id, stamps the current time, builds the
 * payload with buildData, and forwards it with the caller's code.
 */
package com.ixlefen.push.event;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.push.YWPushSDK;
import com.ixlefen.push.event.report.YWPushParam;
import com.ixlefen.push.event.report.YWReportAPI;
import com.ixlefen.push.message.YWPushMessage;
import com.ixlefen.push.util.YWPushLog;

import org.json.JSONException;
import org.json.JSONObject;

public class YWPushReportAPI {

    /**
     * Sent as the "os" field to mark the record as coming from Android.
     */
    private static final int ANDROID_OS_TYPE_VALUE = 2;

    private static JSONObject buildData(YWPushMessage pushMessage, YWPushEventType eventType,
            long timestamp) throws JSONException {
        AppMethodBeat.i(112450);
        JSONObject json = new JSONObject();
        Context context = YWReportAPI.getInstance().getContext();
        final String extra = pushMessage.getExtra();
        // specMap is copied out of the extra JSON when present; a malformed extra is only printed,
        // so the rest of the record is still built.
        if (!TextUtils.isEmpty(extra)) {
            try {
                final JSONObject jsonObject = new JSONObject(extra);
                final String specMap = jsonObject.optString("specMap");
                json.put("specMap", specMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        json.put("eventType", eventType.value());
        // A missing extra, server type or push type becomes an empty string rather than an omitted
        // key.
        json.put("extra", pushMessage.getExtra() != null ? pushMessage.getExtra() : "");
        json.put("mcChannel", pushMessage.getServerType() == null ? "" : pushMessage.getServerType().code());
        json.put("messageId", pushMessage.getId());
        json.put("os", ANDROID_OS_TYPE_VALUE);
        json.put("pushType", pushMessage.getType() != null ? pushMessage.getType().value() : "");
        json.put("s_id", YWPushSDK.getYWPushKey(context));
        json.put("version", YWPushParam.APP_VERSION_CODE);
        // The millisecond timestamp is sent as a decimal string rather than a number.
        json.put("t_id", String.valueOf(timestamp));
        json.put("phoneBrand", Build.BRAND);
        // Device identifiers and the account id are added only when non-empty, so absent values
        // leave their keys out entirely.
        if (!TextUtils.isEmpty(YWPushParam.IMEI)) {
            json.put("imei", YWPushParam.IMEI);
        }
        if (!TextUtils.isEmpty(YWPushParam.Q_IMEI)) {
            json.put("qimei", YWPushParam.Q_IMEI);
        }

        if (!TextUtils.isEmpty(YWPushParam.ACCOUNT_ID)) {
            json.put("accountId", YWPushParam.ACCOUNT_ID);
        }
        AppMethodBeat.o(112450);
        return json;
    }

    public static void report(YWPushMessage pushMessage, YWPushEventType eventType) {
        AppMethodBeat.i(112415);
        // Zero is the default third-party code.
        report(pushMessage, eventType, 0);
        AppMethodBeat.o(112415);
    }

    public static void report(YWPushMessage pushMessage, YWPushEventType eventType, int thirdInternalCode) {
        AppMethodBeat.i(112426);
        if (pushMessage == null || eventType == null) {
            // Every exit path closes AppMethodBeat with the same id used on entry.
            AppMethodBeat.o(112426);
            return;
        }
        if (TextUtils.isEmpty(pushMessage.getId())) {
            YWPushLog.e("push report exception: message id is null");
            AppMethodBeat.o(112426);
            return;
        }
        final long timestamp = System.currentTimeMillis();
        JSONObject json = null;
        try {
            // A JSONException from buildData aborts the report instead of sending a partial
            // record.
            json = buildData(pushMessage, eventType, timestamp);
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(112426);
            return;
        }
        if (json == null) {
            AppMethodBeat.o(112426);
            return;
        }
        YWReportAPI.getInstance().report(json, thirdInternalCode);
        AppMethodBeat.o(112426);
    }
}
