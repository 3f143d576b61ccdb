package com.jaltelio.QDLoginSDK.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The floating menu's message request: buildMsgRequest makes the request's metadata (the host
 * app, its channel source and the time of the last pop-up message seen), request sends it and
 * returns the server's answer.
 * Stand-in: the SDK's message server is not part of this build (its address stands nowhere), so
 * request answers nothing (null), as on a failed request.
 */
public final class RequestUtil {

    private RequestUtil() {
    }

    public static String buildMsgRequest(Context context) {
        JSONObject metadata = new JSONObject();
        try {
            metadata.put("packageName", context.getPackageName());
            metadata.put("source", PrefsUtil.getString(context, "source", ""));
            metadata.put("lastTime", PrefsUtil.getLong(context, "lastTime", 0L));
        } catch (JSONException e) {
            DebugLog.log(e.toString());
        }
        return metadata.toString();
    }

    public static String request(String metadata) {
        DebugLog.debug("RequestUtil", "message server not available in this build");
        return null;
    }
}
