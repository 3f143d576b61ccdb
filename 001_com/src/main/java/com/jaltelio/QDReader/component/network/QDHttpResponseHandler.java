package com.jaltelio.QDReader.component.network;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import org.json.JSONObject;

/**
 * {@link JsonHttpCallback} under the names the new-user API (component.api.NewUserTrainingApi)
 * implements: onSuccess gets the parsed JSON, the message and the HTTP status; onFailure gets the
 * response (null when there was none) and the error text; onRelogin is asked when the server wants
 * the user to log in again, and answers whether the caller has dealt with it (by default it has
 * not).
 */
public abstract class QDHttpResponseHandler extends JsonHttpCallback {

    public abstract void onSuccess(JSONObject json, String message, int httpCode);

    public abstract void onFailure(QDHttpResp resp, String message);

    protected boolean onRelogin() {
        return false;
    }

    @Override
    public void onJsonSuccess(JSONObject json, String message, int httpCode) {
        onSuccess(json, message, httpCode);
    }

    @Override
    public void onFailed(QDHttpResp resp, String message) {
        onFailure(resp, message);
    }

    @Override
    protected boolean isLogoutHandled() {
        return onRelogin();
    }
}
