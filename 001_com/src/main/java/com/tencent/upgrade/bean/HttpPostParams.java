package com.tencent.upgrade.bean;

import com.tencent.upgrade.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One POST of the upgrade SDK: the JSON body, the timeout in milliseconds, the headers and the
 * query parameters.
 */
public class HttpPostParams {

    private static final String TAG = "HttpPostParams";

    private final String content;
    private final int timeout;
    private final Map<String, String> headParams = new HashMap<>();
    private final Map<String, String> queryParams = new HashMap<>();

    public HttpPostParams(String content, int timeout, Map<String, String> headParams, Map<String, String> queryParams) {
        this.content = content;
        this.timeout = timeout;
        if (headParams != null) {
            this.headParams.putAll(headParams);
        }
        if (queryParams != null) {
            this.queryParams.putAll(queryParams);
        }
    }

    public String getContent() {
        return content;
    }

    public int getTimeout() {
        return timeout;
    }

    public Map<String, String> getHeadParams() {
        return headParams;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public void print() {
        LogUtil.d(TAG, "content = " + content + ", timeout = " + timeout + ", head = " + headParams + ", query = " + queryParams);
    }
}
