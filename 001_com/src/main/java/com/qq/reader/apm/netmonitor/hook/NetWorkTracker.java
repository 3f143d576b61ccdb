/*
 * Starts and finishes monitoring of OkHttp calls, with one NetWorkCallIssue per call filled from
 * its request and response. setConfig must run first, because shouldTracking refuses every call
 * while the static config is null. startNetWorkTracking stamps the start time and request data,
 * and registers the record in HookCallPool keyed by the call. finishNetWorkTracking copies the
 * response code and body length, stamps the end time and removes the record from the pool.
 */
package com.qq.reader.apm.netmonitor.hook;

import android.text.TextUtils;

import com.qq.reader.apm.netmonitor.config.NetMonitorConfig;
import com.tencent.matrix.util.MatrixLog;

import java.io.IOException;
import java.util.Set;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetWorkTracker {
    public static final String TAG = "YAPM.NetWorkTracker";
    /**
     * One config shared by all calls; it is null until setConfig is called.
     */
    private static NetMonitorConfig netMonitorConfig;

    /**
     * A null response leaves the code at 0 and the call unsucceeded, but the end time is still
     * stamped and the record is still removed.
     */
    static void finishNetWorkTracking(Call call, Response response, NetWorkCallIssue callIssue) {
        if (response != null) {
            int code = response.code();
            callIssue.setHttpResponseCode(code);
            MatrixLog.d(TAG, "call %1s,callIssue.getResponseBodyLength()：%2s,response.body():%3s,getmRequestBodyLength():%4s",
                    call.hashCode(), callIssue.getResponseBodyLength(), response.body() == null ? Long.MIN_VALUE : response.body().contentLength(), callIssue.getmRequestBodyLength());
            // Fills the response length only when none above zero was recorded, so an earlier
            // positive value is kept.
            if (callIssue.getResponseBodyLength() <= 0 && response.body() != null) {
                callIssue.setResponseBodyLength(response.body().contentLength());
            }
            // Inclusive range: 304 counts as success, 404 does not.
            if (code >= 200 && code <= 399) {
                callIssue.setSucceed(true);
            }
        } else {
            MatrixLog.w(TAG, "call %s response is null", call.hashCode());
        }
        // Uses the same nanoTime clock as the start stamp, so getCallElapseTime can subtract the
        // two.
        callIssue.setCallEndTime(System.nanoTime());
        HookCallPool.removeNetWorkIssue(call);
        MatrixLog.d(TAG, "[finishNetWorkTracking] :" + callIssue.toString());

    }

    public static void setConfig(NetMonitorConfig config) {
        netMonitorConfig = config;
    }

    /**
     * Black list first: when it is non-null, a matching prefix rejects the call and every other
     * URL is accepted, and the white list is never read. Only when the black list is null does a
     * white-list match accept, and no match reject. With neither list, every non-empty URL is
     * tracked. Matching uses the full URL string, scheme included.
     */
    public static boolean shouldTracking(Call call) {
        if (netMonitorConfig == null) {
            MatrixLog.e(TAG, "netMonitorConfig is null,should not tracking !!!");
            return false;
        }
        HttpUrl url = call.request().url();
        if (TextUtils.isEmpty(url.toString())) {
            MatrixLog.e(TAG, "call %s, url is empty!!!", call.hashCode());
            return false;
        }
        Set<String> urlPrefixBlackListSet = netMonitorConfig.getUrlPrefixBlackListSet();
        Set<String> urlPrefixWhiteListSet = netMonitorConfig.getUrlPrefixWhiteListSet();
        if (urlPrefixBlackListSet != null) {
            for (String urlPrefix : urlPrefixBlackListSet) {
                if (url.toString().startsWith(urlPrefix)) {
                    MatrixLog.i(TAG, "call %1s is abandoned,host is %2s", call.hashCode(), url.host());
                    return false;
                }
            }
            return true;
        } else if (urlPrefixWhiteListSet != null) {
            for (String urlPrefix : urlPrefixWhiteListSet) {
                if (url.toString().startsWith(urlPrefix)) {
                    MatrixLog.i(TAG, "call %1s is abandoned,host is %2s", call.hashCode(), url.host());
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Body length comes from contentLength. An absent body, or an IOException, leaves it at 0.
     */
    static NetWorkCallIssue startNetWorkTracking(Call call) {
        Request request = call.request();
        HttpUrl url = request.url();
        String host = url.host();
        String path = url.encodedPath();
        RequestBody body = request.body();
        long bodySize = 0;
        try {
            bodySize = (body == null) ? 0 : body.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        NetWorkCallIssue callIssue = new NetWorkCallIssue();
        callIssue.setCallStartTime(System.nanoTime());
        callIssue.setRequestHost(host);
        // Builds the API key from the host and encoded path, without the query: host "x.com" and
        // path "/a/b" give "x.com/a/b".
        callIssue.setRequestAPI(host + path);
        callIssue.setRequestUrl(request.url().toString());
        callIssue.setMethod(request.method());
        callIssue.setmRequestBodyLength(bodySize);
        // Keyed by the call, so finishNetWorkTracking can remove the record with the same call
        // object.
        HookCallPool.putNetWorkIssue(call, callIssue);
        MatrixLog.d(TAG, "[startNetWorkTracking] :" + callIssue.toString());
        return callIssue;
    }

}
