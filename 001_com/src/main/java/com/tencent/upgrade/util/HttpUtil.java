/*
 * Sends HTTP POST requests with a JSON body and GET requests on a network thread from
 * ThreadManager, reads the whole response as text and hands the outcome to a Callback. post only
 * unpacks HttpPostParams into postJson. postJson and get each open an HttpURLConnection, apply
 * headers and timeouts, read the body line by line, then pass the status and text to
 * handleHttpCallback. handleHttpCallback treats only status 200 as success and switches to the
 * main thread for MainThreadCallback. For POST, appendParams and parseParam build the query
 * string.
 */
package com.tencent.upgrade.util;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.upgrade.bean.HttpPostParams;
import com.tencent.upgrade.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpUtil {
    public static final String TAG = "HttpUtils";
    /**
     * Timeout in milliseconds, so 15000 is 15 seconds, applied separately to connecting and to
     * reading.
     */
    public static final int DEFAULT_TIMEOUT = 15000;

    /**
     * Reported to onFail when a failure happens before any response status is read, for example an
     * unreachable host.
     */
    public static final int CODE_DEFAULT = -1;
    public static final int CODE_RESULT_OK = 200;
    /**
     * Reported instead of a status when reading the response runs out of memory, so callers can
     * tell it apart from HTTP and network failures.
     */
    public static final int CODE_OUT_OF_MEMORY = -1000;

    private static final String CHARSET = "utf-8";

    public interface Callback {
        void onSuccess(String rspMsg);
        void onFail(int rspCode, String rspMsg);
    }

    /**
     * Marker type with no methods: handleHttpCallback checks for it and delivers the result
     * through runOnMainThread instead of on the network thread.
     */
    public interface MainThreadCallback extends Callback {}

    public static void post(@NotNull String url, @NotNull HttpPostParams params, @Nullable Callback callback) {
        postJson(url,
                params.getContent(),
                params.getTimeout(),
                params.getHeadParams(),
                params.getQueryParams(),
                callback
        );
    }

    public static void postJson(@NotNull final String url, @NotNull final String content,
                                final int timeout, @Nullable final Map<String, String> headParams,
                                @Nullable final Map<String, String> queryParams, @Nullable final Callback callback) {
        // The request runs on the network task, so postJson returns at once and the outcome is
        // only seen through the callback.
        ThreadManager.getInstance().executeNetworkTask(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                DataOutputStream dos = null;
                int rspCode = CODE_DEFAULT;
                String rspMsg = null;
                try {
                    // Query parameters are added to the URL here; the JSON content goes only in
                    // the body.
                    conn = (HttpURLConnection) new URL(appendParams(url, queryParams)).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);

                    // These defaults are set before the caller's headers, and setRequestProperty
                    // replaces an existing value, so a headParams entry for the same key overrides
                    // them.
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setRequestProperty("Accept","application/json");
                    if(headParams!=null){
                        for(Map.Entry<String, String> entry:headParams.entrySet()){
                            conn.setRequestProperty(entry.getKey(),entry.getValue());
                        }
                    }

                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    conn.connect();
                    Log.d(TAG, "doPost, bodyStr: " + content);
                    // The body is sent as UTF-8 bytes, matching the charset used to decode the
                    // response.
                    byte[] bytes = content.getBytes(CHARSET);
                    dos = new DataOutputStream(conn.getOutputStream());
                    dos.write(bytes);
                    dos.flush();
                    dos.close();
                    // The status is read before getInputStream because HttpURLConnection throws
                    // for statuses of 400 and above; rspCode then keeps the real status while
                    // rspMsg becomes the exception message.
                    rspCode = conn.getResponseCode();
                    is = conn.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(is, CHARSET));
                    StringBuilder getContent = new StringBuilder();
                    String inputLine;
                    // readLine strips line endings and each line gets "\r\n" appended, so a body
                    // "a\nb" is returned as "a\r\nb\r\n".
                    while ((inputLine = br.readLine()) != null) {
                        getContent.append(inputLine).append("\r\n");
                    }
                    br.close();
                    rspMsg = getContent.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    rspMsg = e.getMessage();
                } catch (OutOfMemoryError e) {
                    rspCode = CODE_OUT_OF_MEMORY;
                    rspMsg = e.getMessage();
                } finally {
                    FileUtils.closeQuietly(dos);
                    FileUtils.closeQuietly(is);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // The callback fires only after the finally block has closed the streams and
                // disconnected.
                handleHttpCallback(callback, rspCode, rspMsg);
            }
        });
    }

    /**
     * Follows the same flow as postJson but sends no body and sets no default content headers; the
     * URL is used exactly as given, with no query parameters appended.
     */
    public static void get(@NotNull final String url, final int timeout,
                           @Nullable final Map<String, String> headParams, @Nullable final Callback callback) {
        ThreadManager.getInstance().executeNetworkTask(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream is = null;
                int rspCode = CODE_DEFAULT;
                String rspMsg = null;
                try {
                    URL req = new URL(url);
                    connection = (HttpURLConnection) req.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setDoOutput(false);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    if(headParams!=null){
                        for(Map.Entry<String, String> entry:headParams.entrySet()){
                            connection.setRequestProperty(entry.getKey(),entry.getValue());
                        }
                    }
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    connection.connect();
                    rspCode = connection.getResponseCode();
                    is = connection.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(is, CHARSET));
                    StringBuilder getContent = new StringBuilder();
                    String inputLine;
                    while ((inputLine = br.readLine()) != null) {
                        getContent.append(inputLine).append("\r\n");
                    }
                    br.close();
                    rspMsg = getContent.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    rspMsg = e.getMessage();
                } catch (OutOfMemoryError e) {
                    rspCode = CODE_OUT_OF_MEMORY;
                    rspMsg = e.getMessage();
                } finally {
                    FileUtils.closeQuietly(null);
                    FileUtils.closeQuietly(is);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                handleHttpCallback(callback, rspCode, rspMsg);
            }
        });
    }

    /**
     * A null callback drops the result. Any status other than 200 goes to onFail with whatever
     * text was read, so a 201 or 204 response counts as a failure.
     */
    private static void handleHttpCallback(@Nullable final Callback callback, final int rspCode, final String rspMsg) {
        if (callback != null) {
            if (callback instanceof MainThreadCallback) {
                ThreadManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (rspCode == CODE_RESULT_OK) {
                            callback.onSuccess(rspMsg);
                        } else {
                            callback.onFail(rspCode, rspMsg);
                        }
                    }
                });
            } else {
                if (rspCode == CODE_RESULT_OK) {
                    callback.onSuccess(rspMsg);
                } else {
                    callback.onFail(rspCode, rspMsg);
                }
            }
        }
    }

    public static String appendParams(String url, Map<String, String> params) throws UnsupportedEncodingException {
        String paramsStr = parseParam(params);
        if (!url.contains("?")) {
            url += "?";
        } else {
            if (!url.endsWith("&") && !TextUtils.isEmpty(paramsStr)) {
                url += "&";
            }
        }
        return url + paramsStr;
    }

    /**
     * 构造请求参数字符串
     *
     * @param para 请求参数
     */
    private static String parseParam(Map<String, String> para) throws UnsupportedEncodingException {
        // Null parameters give an empty string, which appendParams treats as nothing to join.
        if (para == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();

        // isFirst keeps "&" only between pairs, so there is no leading or trailing separator.
        boolean isFirst = true;
        for (String key : para.keySet()) {

            Object temp = para.get(key);
            // A null value fails both instanceof checks, so that entry is skipped before any
            // separator is written.
            if (!(temp instanceof String) && !(temp instanceof String[])) {
                continue;
            }

            if (isFirst) {
                isFirst = false;
            } else {
                builder.append("&");
            }

            if (temp instanceof String) {
                // Keys and values are URL-encoded as UTF-8, so {q="a b"} becomes "q=a+b"; pairs
                // follow the map's keySet order.
                builder.append(URLEncoder.encode(key, CHARSET)).append("=")
                        .append(URLEncoder.encode(para.get(key), CHARSET));
            }
        }

        return builder.toString();
    }
}
