/*
 * Queries a gray-release upgrade endpoint and turns the reply into callback events. request picks
 * a URL with getUrl, builds post parameters from the accumulated extraHeaders and hands an
 * anonymous callback to HttpUtil.post. A transport failure goes to onFail, while a successful body
 * is parsed by handleUpdateStrategyResult into an HttpResult<UpgradeStrategy>. Unparseable JSON
 * also goes to onFail, a zero code with a strategy carrying apk basic info goes to
 * onReceiveStrategy, and everything else goes to onReceivedNoStrategy. Headers must be set before
 * request, since they are read only when parameters are built.
 */
package com.tencent.upgrade.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.component.retrofit.host.ApiHosts;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.upgrade.bean.HttpPostParams;
import com.tencent.upgrade.network.HttpResult;
import com.tencent.upgrade.bean.UpgradeStrategy;
import com.tencent.upgrade.callback.UpgradeStrategyRequestCallback;
import com.tencent.upgrade.network.HttpParamUtil;
import com.tencent.upgrade.util.HttpUtil;
import com.tencent.upgrade.util.LogUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class UpgradeRequest {

    private static final String TAG = "UpgradeRequest";
    /**
     * Only grows: putAll merges each call's entries in, a repeated key keeps the latest value, and
     * nothing here ever clears it.
     */
    private Map<String, String> extraHeaders = new HashMap<>();
    private boolean isDebug;

    public UpgradeRequest(boolean isDebug) {
        AppMethodBeat.i(44617);
        this.isDebug = isDebug;
        AppMethodBeat.o(44617);
    }

    public UpgradeRequest() {
        AppMethodBeat.i(44620);
        this.isDebug = false;
        AppMethodBeat.o(44620);
    }

    public void setExtraHeaders(Map<String, String> extraHeaders) {
        AppMethodBeat.i(44623);
        this.extraHeaders.putAll(extraHeaders);
        AppMethodBeat.o(44623);
    }

    private String getUrl() {
        // A server setting (ApiHosts.getServerOverride) replaces the release hosts.
        String serverUrl = ApiHosts.getServerOverride();
        if (serverUrl != null) {
            return serverUrl + "gray/queryTactics";
        }
        if (isDebug) {
            return "https://dev.release.qq.com/gray/queryTactics";
        } else {
            return "https://r.release.qq.com/gray/queryTactics";
        }
    }

    public void request(final UpgradeStrategyRequestCallback callback) {
        AppMethodBeat.i(44626);
        String strategyUrl = getUrl();
        HttpPostParams strategyParam = HttpParamUtil.getUpgradeParam(extraHeaders);
        strategyParam.print();
        HttpUtil.post(strategyUrl, strategyParam, new HttpUtil.Callback() {
            @Override
            public void onFail(int code, String msg) {
                AppMethodBeat.i(44477);
                LogUtil.e(TAG, "errorCode = " + code + "  errorMsg = " + msg);
                // The numeric code and message are only logged; the caller always receives the
                // same fixed text.
                callback.onFail("请求失败");
                AppMethodBeat.o(44477);
            }

            @Override
            public void onSuccess(String result) {
                AppMethodBeat.i(44473);
                handleUpdateStrategyResult(callback, result);
                AppMethodBeat.o(44473);
            }
        });
        AppMethodBeat.o(44626);
    }

    private void handleUpdateStrategyResult(final UpgradeStrategyRequestCallback callback, String result) {
        AppMethodBeat.i(44631);
        LogUtil.e(TAG, "result = " + result);
        // The anonymous TypeToken subclass keeps the generic argument, so Gson fills data as an
        // UpgradeStrategy instead of a generic map.
        Type type = new TypeToken<HttpResult<UpgradeStrategy>>() {}.getType();
        HttpResult<UpgradeStrategy> httpResult;
        try {
            // Gson returns null for an empty body rather than throwing, which is why null is
            // checked below.
            httpResult = new Gson().fromJson(result, type);
        } catch (JsonSyntaxException e) {
            LogUtil.e(TAG, "parse result failed: " + e.getMessage());
            callback.onFail("请求失败");
            AppMethodBeat.o(44631);
            return;
        }
        // A null result or a non-zero code is reported as "no strategy" rather than as a failure,
        // so callers cannot tell a server error from having nothing to upgrade to.
        if (httpResult != null && httpResult.code == 0) {
            UpgradeStrategy strategy = httpResult.getData();
            // A strategy without apk basic info counts as no strategy as well.
            if (strategy != null && strategy.getApkBasicInfo() != null) {
                LogUtil.d(TAG, "get new strategy success, " + strategy.toString());
                callback.onReceiveStrategy(strategy);
            } else {
                callback.onReceivedNoStrategy();
            }
        } else {
            callback.onReceivedNoStrategy();
        }
        AppMethodBeat.o(44631);
    }
}
