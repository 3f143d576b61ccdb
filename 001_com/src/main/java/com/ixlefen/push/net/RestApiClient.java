/*
 * Holds one OkHttpClient, built once when the class loads, and builds unexecuted POST calls for
 * the push backend that callers run themselves. Registration calls for tokens, alias and tags put
 * their fields in a JSONObject. convertToYWRequestData compresses, Base64-encodes and signs that
 * object before it becomes a JSON body sent to ServerUrl.getHost(). Log reports go as a form body
 * to the log report host. Every request passes through an IPv6 host interceptor configured with
 * the release API host and its IPv6 host from ServerUrl.
 */
package com.ixlefen.push.net;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.push.test.IPv6InterceptorTest;
import com.ixlefen.push.util.AESUtil;
import com.ixlefen.push.util.Base64Encoder;
import com.ixlefen.push.util.YWUtil;
import com.yunwen.ipv6.IPV6HostInterceptor;
import com.yunwen.ipv6.YWIPv6;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestApiClient {

    /**
     * Assigned once by init from the static initializer and shared by every call built here.
     */
    private static OkHttpClient okHttpClient;

    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");

    public static final MediaType MEDIA_TYPE_FORM = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");

    /**
     * Both timeouts are in milliseconds, as passed with TimeUnit.MILLISECONDS in init.
     */
    private static final int CON_TIME_OUT = 20000;          // 连接超时 20s
    private static final int READ_TIME_OUT = 25000;         // 读超时 25s


    private static void init() {
        AppMethodBeat.i(113955);
        YWIPv6.init("1");
        // The bare host names without a scheme are what get paired; the release API host is the
        // only entry, mapped to its IPv6 host.
        HashMap<String, String> maps = new HashMap<>();
        maps.put(ServerUrl.RELEASE_PURE_HOST, ServerUrl.RELEASE_PURE_IPV6_HOST);
        IPV6HostInterceptor ipv6HostInterceptor = YWIPv6.createInterceptor(maps);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CON_TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(ipv6HostInterceptor);
        // 仅作测试使用 start
        if (IPv6InterceptorTest.testMode){
            // This check runs once while the class loads, so turning test mode on later leaves the
            // client without the test interceptor. The test interceptor receives the same IPv6
            // interceptor instance.
            builder.addInterceptor(new IPv6InterceptorTest(ipv6HostInterceptor));
        }
        // 仅作测试使用 end
        okHttpClient = builder.build();
        AppMethodBeat.o(113955);
    }

    static {
        // Builds the client when the class is first initialized, before any call method here can
        // run.
        AppMethodBeat.i(114070);
        init();
        AppMethodBeat.o(114070);
    }


    /**
     * Returns the Call without executing it; the caller decides whether to execute or enqueue it.
     */
    private static Call getPostCall(String url, RequestBody body) {
        AppMethodBeat.i(113965);
        Request.Builder builder = new Request.Builder().url(url)
                .post(body);
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        AppMethodBeat.o(113965);
        return call;
    }

    private static Call getPostJSONCall(String url, JSONObject jsonObject) {
        AppMethodBeat.i(113959);
        String jsonString = jsonObject.toString();
        // The plain JSON is not sent. The body is the wrapper from convertToYWRequestData, or an
        // empty string if that conversion failed.
        jsonString = convertToYWRequestData(jsonString);
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, jsonString);
        Call call = getPostCall(url, requestBody);
        AppMethodBeat.o(113959);
        return call;
    }

    private static Call getPostFormBodyCall(String url, Map<String, String> formBody) {
        AppMethodBeat.i(113977);
        //参数转换
        Map<String, String> tempFormBody = new HashMap<>();
        tempFormBody.putAll(formBody);

        Set<Map.Entry<String, String>> entries = tempFormBody.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        StringBuilder keyValueBuilder = new StringBuilder();
        int index = 0;
        int formSize = entries.size();
        while (iterator.hasNext()) {
            index++;
            Map.Entry<String, String> next = iterator.next();
            String key = next.getKey();
            // Keys and values are joined as given, without URL encoding, so callers encode values
            // themselves; {a=1, b=2} becomes "a=1&b=2".
            keyValueBuilder.append(key).append("=")
                    .append(next.getValue());
            // index reaches formSize only on the last pair, so no trailing "&" is written; an
            // empty map gives an empty body.
            if (index != formSize) {
                keyValueBuilder.append("&");
            }

        }
        String formBodyStr = keyValueBuilder.toString();

        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_FORM, formBodyStr);
        Call call = getPostCall(url, requestBody);
        AppMethodBeat.o(113977);
        return call;
    }

    public static String convertToYWRequestData(String json) {
        AppMethodBeat.i(113990);

        String result = "";
        try {
            byte[] zipData = YWUtil.compressData(json, "UTF-8");// 压缩
            String base64 = Base64Encoder.encode(zipData);
            int base64Len = base64.length();
            String keySrc = base64;
            // The sign covers only the last 8 Base64 characters: for a 20-character string that is
            // substring(12, 20), and a string shorter than 8 is used whole.
            if (base64Len >= 8) {
                String last8Str = keySrc.substring(base64Len - 8, base64Len);
                keySrc = last8Str;
            }
            // The AES result of that short key source becomes the sign field, placed next to the
            // full Base64 payload and the current time in milliseconds.
            String key = AESUtil.encrypt(keySrc, "AES_KEY_16_BYTES", "AES_IV__16_BYTES");// 秘钥进行AES 加密
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("reports", base64);
            jsonObject.put("sign", key);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            result = jsonObject.toString();
        } catch (Exception ignore) {
            ignore.printStackTrace();
            result = "";
        }

        AppMethodBeat.o(113990);
        return result;
    }


    /**
     * 获取上报注册信息的Call
     *
     * @param params 上报的内容集合
     * @return call
     */
    public static Call getReportDataCall(Map<String, String> params) {
        AppMethodBeat.i(114065);
        // In release mode this is the stats host followed by the register path; a server override
        // in ServerUrl replaces the host part.
        String reportHost = ServerUrl.getLogReportHost() + ServerUrl.LOG_SERVER_REPORT_PATH;

        Call call = getPostFormBodyCall(reportHost, params);
        AppMethodBeat.o(114065);
        return call;
    }



    /**
     * tokens关联s_ID
     */
    public static Call getBindTokenCall(String s_id, String phoneBrand,
                                        String imei, String sdkVersion, int sdkVersionCode, String appVersion, int versionCode, String phoneModel, String osVersion, String deviceManufacture,
                                        boolean supportPush,
                                        JSONArray tokenItems, String extraMap) {
        AppMethodBeat.i(114006);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_id", s_id);
            jsonObject.put("phoneBrand", phoneBrand);
            // The imei argument is sent under the key "qimei"; the other registration calls below
            // do the same.
            jsonObject.put("qimei", imei);
            jsonObject.put("sdkVersion", sdkVersion);
            jsonObject.put("sdkVersionCode", sdkVersionCode);
            jsonObject.put("appVersion", appVersion);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("phoneModel", phoneModel);
            jsonObject.put("osVersion", osVersion);
            jsonObject.put("deviceManufacture", deviceManufacture);
            // supportPush is sent as the string "1" or "0", not as a JSON boolean.
            jsonObject.put("supportPush", supportPush ? "1" : "0");

            jsonObject.put("tokenInfos", tokenItems);

            // extraMap is added only when non-empty, so an empty string omits the key instead of
            // sending it blank.
            if (!TextUtils.isEmpty(extraMap)) {
                jsonObject.put("extraMap", extraMap);
            }
        } catch (JSONException e) {
            // A JSONException is only printed; the call is still built from whatever fields were
            // put before it.
            e.printStackTrace();
        }
        String url = ServerUrl.getHost() + "/submit/deviceTokenV4";
        Call call = getPostJSONCall(url, jsonObject);
        AppMethodBeat.o(114006);
        return call;
    }

    /**
     * 使tokens失效
     */
    public static Call getUnbindTokenCall(String s_id,
                                          String imei,
                                          JSONArray tokenItems, String extraMap) {
        AppMethodBeat.i(114016);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_id", s_id);
            jsonObject.put("qimei", imei);

            jsonObject.put("tokenInfos", tokenItems);

            if (!TextUtils.isEmpty(extraMap)) {
                jsonObject.put("extraMap", extraMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ServerUrl.getHost() + "/submit/invalidToken";
        Call call = getPostJSONCall(url, jsonObject);
        AppMethodBeat.o(114016);
        return call;
    }

    public static Call getBindAliasCall(String s_id, String imei, String alias, String extraMap) {
        AppMethodBeat.i(114029);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_id", s_id);
            jsonObject.put("qimei", imei);
            jsonObject.put("alias", alias);

            if (!TextUtils.isEmpty(extraMap)) {
                jsonObject.put("extraMap", extraMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ServerUrl.getHost() + "/submit/bindingAlias";
        Call call = getPostJSONCall(url, jsonObject);
        AppMethodBeat.o(114029);
        return call;
    }

    public static Call getUnBindAliasCall(String s_id, String imei, String alias, String extraMap) {
        AppMethodBeat.i(114039);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_id", s_id);
            jsonObject.put("qimei", imei);
            jsonObject.put("alias", alias);
            if (!TextUtils.isEmpty(extraMap)) {
                jsonObject.put("extraMap", extraMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ServerUrl.getHost() + "/submit/removeAlias";
        Call call = getPostJSONCall(url, jsonObject);
        AppMethodBeat.o(114039);
        return call;
    }

    public static Call getBindTagsCall(String s_id, String imei, Set<String> tags, String extraMap) {
        AppMethodBeat.i(114047);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_id", s_id);
            jsonObject.put("qimei", imei);
            // The tag set is sent as a JSON array under the singular key "tag".
            jsonObject.put("tag", new JSONArray(tags));

            if (!TextUtils.isEmpty(extraMap)) {
                jsonObject.put("extraMap", extraMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ServerUrl.getHost() + "/submit/setTag";
        Call call = getPostJSONCall(url, jsonObject);
        AppMethodBeat.o(114047);
        return call;
    }

    public static Call getUnBindTagsCall(String s_id, String imei, Set<String> tags, String extraMap) {
        AppMethodBeat.i(114061);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_id", s_id);
            jsonObject.put("qimei", imei);
            jsonObject.put("tag", new JSONArray(tags));

            if (!TextUtils.isEmpty(extraMap)) {
                jsonObject.put("extraMap", extraMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ServerUrl.getHost() + "/submit/removeTag";
        Call call = getPostJSONCall(url, jsonObject);
        AppMethodBeat.o(114061);
        return call;
    }

    /**
     * Writes the body into an okio Buffer and reads it back as UTF-8 text; a null body or an
     * IOException gives an empty string.
     */
    public static String requestBodyToString(RequestBody requestBody) {
        AppMethodBeat.i(113982);
        if (requestBody == null) {
            AppMethodBeat.o(113982);
            return "";
        }

        Buffer buffer = new Buffer();
        try {
            requestBody.writeTo(buffer);
            String result = buffer.readUtf8();
            AppMethodBeat.o(113982);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(113982);
        return "";
    }
}
