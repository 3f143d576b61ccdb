package com.qq.reader.wxtts.sdk;

import android.text.TextUtils;

import com.qq.reader.apm.netmonitor.hook.HookOkHttpCall;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checks over HTTP whether a book has any online voice types, without parsing or caching them. It
 * picks a base domain once, from two flags, and builds the voice-type URL from it. It then issues
 * one synchronous OkHttp request through HookOkHttpCall and reports whether the response code is 0
 * with a non-empty voiceTypeList. Any failure along the way, including a thrown exception, yields
 * false.
 */
public class YWVoiceTypeUtils {
    public static String TTS_VOICE_TYPE;
    public static String TTS_DOMAIN = "https://tts-cn.example/";
    public static String TTS_DOMAIN_CN = "https://tts-cn.example/";
    public static String TTS_DOMAIN_EN = "https://tts-en.example/";
    public static String TTS_DOMAIN_EN_DEBUG = "https://devtts-en.example/";

    /**
     * Runs its body only while TTS_VOICE_TYPE is empty, so the first caller's flags fix the domain
     * and later calls with different flags change nothing. debugUrl matters only for the English
     * domain; the Chinese branch has no debug address.
     */
    private static void init(boolean isWebnovel, boolean debugUrl) {
        if (TextUtils.isEmpty(TTS_VOICE_TYPE)) {
            if (isWebnovel) {
                if (debugUrl) {
                    TTS_DOMAIN = TTS_DOMAIN_EN_DEBUG;
                } else {
                    TTS_DOMAIN = TTS_DOMAIN_EN;
                }
            } else {
                TTS_DOMAIN = TTS_DOMAIN_CN;
            }
            TTS_VOICE_TYPE = TTS_DOMAIN + "content/book/";
        }
    }

    /**
     * isOuter is passed as the isWebnovel flag of init. The call blocks on the network, so it must
     * not run on the main thread.
     */
    public static boolean requestVoices(String bid, String appId,
                                        String areaId, boolean debugUrl, boolean isOuter) {
        init(isOuter, debugUrl);
        String url = TTS_VOICE_TYPE + bid + "?appId=" + appId + "&areaId=" + areaId;
        // A new client is built on every call, so no connection pool is shared between calls.
        OkHttpClient mOkhttpClient = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = HookOkHttpCall.execute(mOkhttpClient.newCall(request));
            String result = response.body().string();
            if (TextUtils.isEmpty(result)) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(result);
            int statusCode = jsonObject.optInt("code");
            JSONObject json;
            if (statusCode == 0) {
                json = jsonObject.optJSONObject("data");
                // If data is missing, json is null and the call throws; the catch below turns that
                // into false.
                JSONArray typeList = json.optJSONArray("voiceTypeList");
                if (typeList != null && typeList.length() > 0) {
                    return true;
                }
            } else {
                return false;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return false;
    }
}
