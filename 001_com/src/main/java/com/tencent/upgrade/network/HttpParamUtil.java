package com.tencent.upgrade.network;

import android.os.Build;

import com.tencent.upgrade.bean.HttpPostParams;
import com.tencent.upgrade.core.GlobalValues;
import com.tencent.upgrade.util.HttpUtil;
import com.tencent.upgrade.util.NetworkTypeUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Builds the body of the strategy query from the SDK's settings: app id, user, installed version
 * and build, package, device and network; the host's extra headers go along as headers.
 */
public class HttpParamUtil {

    public static HttpPostParams getUpgradeParam(Map<String, String> extraHeaders) {
        GlobalValues values = GlobalValues.instance;
        JSONObject body = new JSONObject();
        try {
            body.put("appId", values.appId);
            body.put("userId", values.userId);
            body.put("versionCode", values.currentVersionCode);
            body.put("buildNo", values.currentBuildNo);
            if (values.context != null) {
                body.put("packageName", values.context.getPackageName());
            }
            body.put("platform", "android");
            body.put("osVersion", Build.VERSION.SDK_INT);
            body.put("model", Build.MODEL);
            body.put("brand", Build.BRAND);
            body.put("networkType", NetworkTypeUtil.getNetworkType());
            body.put("checkTime", values.checkTime);
            body.put("isManual", values.isManual);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new HttpPostParams(body.toString(), HttpUtil.DEFAULT_TIMEOUT, extraHeaders, null);
    }
}
