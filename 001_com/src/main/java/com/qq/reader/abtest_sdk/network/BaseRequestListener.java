package com.qq.reader.abtest_sdk.network;

import org.json.JSONObject;

/**
 * Result of one request sent through IRequest.
 */
public interface BaseRequestListener {

    void onRequestCompleted(JSONObject json);

    void onRequestFailed(Exception e);
}
