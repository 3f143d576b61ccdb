/*
 * Holds the app's A/B test state. requestABData2 builds signed request parameters and asks the
 * ABTest SDK for experiment data. On success it stores a compressed, encoded copy of the JSON in
 * the static abTestResult and pushes experiment ids to AutoTracker. startPeriodicRequest repeats
 * that request every 15 minutes on a Handler bound to the caller's looper, until
 * stopPeriodicRequest clears the Handler. getMatchedAbTestResult hands out abTestResult only for
 * URLs that the app config allows, and the MD5 and hex helpers build the request's appToken.
 */
package com.jaltelio.QDReader.abtest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.qq.reader.abtest_sdk.ABTest;
import com.qq.reader.abtest_sdk.network.BaseRequestListener;
import com.qq.reader.abtest_sdk.network.IRequest;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.yw.baseutil.qdutils.CompressUtils;

import java.security.MessageDigest;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * ABTest工具
 */

public class AbTestHelper {
    /**
     * Uppercase digits, so buildRequestParams lowercases the token after building it.
     */
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };
    /**
     * Shared by the start and stop methods and read by the repeating runnable; null means no
     * periodic loop is active.
     */
    private static Handler handler;
    /**
     * Empty until the first successful response; after that it holds the CompressUtils output for
     * the latest result JSON.
     */
    public static String abTestResult = "";

    /**
     * Returns null for null or empty input; otherwise it returns two uppercase hex characters per
     * byte.
     */
    public static String toHexString(byte[] b) {
        AppMethodBeat.i(132096);
        if (b == null || b.length == 0) {
            AppMethodBeat.o(132096);
            return null;
        }

        char[] buf = new char[b.length * 2];
        for (int i = 0; i < b.length; i++) {
            // Each byte fills two slots, high nibble first and low nibble second. For 0xAB (-85),
            // the sign-extended int shifts to 0x0FFFFFFA, the byte cast gives 0xFA and the mask
            // leaves 0xA, so the pair is "AB".
            buf[2 * i + 1] = HEX_DIGITS[b[i] & 0x0f];
            buf[2 * i + 0] = HEX_DIGITS[(byte)(b[i] >>> 4) & 0x0f];
        }
        String hex = new String(buf);
        AppMethodBeat.o(132096);
        return hex;
    }

    /**
     * Any exception from the digest is swallowed and yields null instead of being thrown.
     */
    public static byte[] md5(byte[] bt) {
        byte[] hash;
        AppMethodBeat.i(132097);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bt);
            hash = digest.digest();
        } catch (Exception e) {
            AppMethodBeat.o(132097);
            return null;
        }
        AppMethodBeat.o(132097);
        return hash;
    }

    /**
     * Uppercase hex of the MD5, or null when md5 returns null.
     */
    public static String md5Hex(byte[] bt) {
        AppMethodBeat.i(132098);
        String hex = toHexString(md5(bt));
        AppMethodBeat.o(132098);
        return hex;
    }
    /**
     * 当url匹配配置中的地址时返回ABTest结果，否则返回空串；未配置时直接返回ABTest结果
     *
     * @param url url
     * @return ABTest结果
     */
    public static String getMatchedAbTestResult(String url) {
        AppMethodBeat.i(132099);
        String urls = QDAppConfigHelper.getABTestUrls();
        if (urls == null) {
            AppMethodBeat.o(132099);
            return abTestResult;
        }
        // A config that is present but empty withholds the result from every URL.
        if (TextUtils.isEmpty(urls)) {
            AppMethodBeat.o(132099);
            return "";
        }
        String[] arr = urls.split(",");
        boolean isMatched = false;
        for (String u : arr) {
            if (url.contains(u)) {
                isMatched = true;
            }
        }
        String result = "";
        if (isMatched) {
            result = abTestResult;
        }
        AppMethodBeat.o(132099);
        return result;
    }


    //创建一份请求需要的参数
    private static HashMap<String, String> buildRequestParams() {
        AppMethodBeat.i(132084);
        String version = "qdreader_" + DeviceProfile.getInstance().getVersionName() + "_" + DeviceProfile.getInstance().getVersionCode() + "_android";
        HashMap<String, String> params = new HashMap<>(8);
        String ywGuid = QDUserManager.getInstance().getYWGuid();
        params.put("guid", ywGuid);
        params.put("property", "0");
        params.put("qimei", DeviceProfile.getQimei());
        params.put("appId", "YOUR_AB_APP_ID");
        // Unix time in seconds. The same string goes into both the token and the timestamp field,
        // so the two describe one moment.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The token is the lowercase MD5 hex of guid + qimei + app secret + timestamp, joined
        // without separators.
        params.put("appToken", md5Hex((ywGuid + DeviceProfile.getQimei() + "YOUR_AB_APP_SECRET" + timestamp).getBytes()).toLowerCase());
        params.put("timestamp", timestamp);
        params.put("version", version);
        params.put("channel", DeviceProfile.getInstance().getApkSource());
        params.put("platform", "327937");
        params.put("versionCode", DeviceProfile.getInstance().getVersionCode() + "");
        AppMethodBeat.o(132084);
        return params;
    }

    /**
     * Forwards to the SDK singleton, which requestABData2 later uses for its requests.
     */
    public static void initABTest(Context context, boolean enableServer, IRequest proxy) {
        AppMethodBeat.i(132085);
        ABTest.getInstance().init(context, enableServer, proxy);
        AppMethodBeat.o(132085);
    }

    public static void startPeriodicRequest(BaseRequestListener listener) {
        AppMethodBeat.i(132095);
        // Created on the calling thread's looper, so every periodic request runs on that thread.
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
        // Clears any runnable left from an earlier call, so repeated starts keep a single loop
        // instead of stacking several.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(109481);
                requestABData2(listener);
                // stopPeriodicRequest sets handler to null, which ends the loop here instead of
                // rescheduling it.
                if (null == handler) {
                    AppMethodBeat.o(109481);
                    return;
                }
                // Reposts itself after 15 * 60 * 1000 = 900000 ms, that is every 15 minutes.
                handler.postDelayed(this, 15 * 60 * 1000);
                AppMethodBeat.o(109481);
            }
        });
        AppMethodBeat.o(132095);
    }


    public static void stopPeriodicRequest() {
        AppMethodBeat.i(132094);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        AppMethodBeat.o(132094);
    }

    /**
     * Sends one request with fresh parameters. The listener may be null; when it is not, each
     * callback is forwarded to it.
     */
    public static void requestABData2(final BaseRequestListener requestListener) {
        AppMethodBeat.i(132086);
        HashMap<String, String> params = buildRequestParams();
        ABTest.getInstance().requestABData(params, new BaseRequestListener() {
            @Override
            public void onRequestCompleted(JSONObject resultJson) {
                AppMethodBeat.i(134874);
                String encryptStr = CompressUtils.compressAndEncode(resultJson.toString());
                if (requestListener != null) {
                    // Called before abTestResult is assigned, so the listener still sees the
                    // previous value there.
                    requestListener.onRequestCompleted(resultJson);
                }
                abTestResult = encryptStr;
                // Experiment ids are read from the SDK singleton, not parsed from resultJson here.
                AutoTracker.updateExpIds(ABTest.getInstance().getAllExpIdStr());
                AppMethodBeat.o(134874);
            }

            @Override
            public void onRequestFailed(Exception e) {
                // On failure abTestResult keeps its previous value.
                if (requestListener != null) {
                    requestListener.onRequestFailed(e);
                }
            }
        });

        AppMethodBeat.o(132086);
    }

}
