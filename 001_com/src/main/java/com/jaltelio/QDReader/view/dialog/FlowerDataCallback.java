/*
 * Receives the outcome of a flower request: onSuccess gets the response JSON, and onError gets the
 * failed response and its message.
 */
package com.jaltelio.QDReader.view.dialog;

import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONObject;

public interface FlowerDataCallback {
    void onSuccess(JSONObject resp);
    void onError(QDHttpResp httpResp, String message);
}
