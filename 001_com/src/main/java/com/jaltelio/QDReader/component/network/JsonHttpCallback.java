/*
 * Adapts raw HTTP responses to JSON callbacks. Subclasses get onJsonSuccess only when the body
 * parses to a JSONObject. They get onFailed with a mapped error message for a null response, a
 * request error or an unparsable body. A 401 response is dropped without any callback once onLogin
 * has run and isLogoutHandled has returned true.
 */
package com.jaltelio.QDReader.component.network;

import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import org.json.JSONObject;

/**
 * 当需要以JSON的方式处理服务器返回的数据时使用
 * 此类将QDHttpResp和JSON进行解耦
 * 此类为抽象类，需要实现onJsonSuccess和onFailed方法
 * 当QDHttpResp == null或请求失败时，会调用onFailed方法
 * 当响应无法转换为JSONObject时，也会调用onFailed方法
 * 只有当响应能解析出JSONObject时，才会调用onJsonSuccess方法
 */

public abstract class JsonHttpCallback extends ResultCallback{

    /**
     * Set only in onLogin from isLogoutHandled. It stays false until then, so 401 responses reach
     * onFailed by default.
     */
    private boolean loginHandled = false;

    @Override
    public void onError(QDHttpResp resp) {
        // A null response on the error path is reported with the message for code -10006 and a
        // null resp, so onFailed implementations must accept a null resp.
        if (resp == null) {
            Logger.d("QDHttpCallbackForJson", "onError - resp is null");
            onFailed(null, ErrorCode.getResultMessage(-10006));
            return;
        }
        if (resp.getErrorCode() == 401 && loginHandled ) {
            Logger.d("QDHttpCallbackForJson", "onError - not login and already handled");
            return;
        }
        Logger.d("QDHttpCallbackForJson", "onError - call for son's method");
        onFailed(resp, resp.getErrorMessage());
    }

    @Override
    public void onLogin() {
        super.onLogin();
        loginHandled = isLogoutHandled();
    }

    @Override
    public void onSuccess(QDHttpResp resp) {
        if (resp == null) {
            onNullResponse();
            return;
        }
        if (resp.getErrorCode() == 401 && loginHandled ) {
            return;
        }
        JSONObject json = resp.toJsonObject();
        if (json == null) {
            onMissingJson(resp);
        } else {
            onJsonSuccess(json, resp.getErrorMessage(), resp.getHttpCode());
        }
    }

    /**
     * These are overridable hooks. By default a body that is not a JSON object fails with the
     * message for -10021, and a null response fails with the message for -10020.
     */
    protected void onMissingJson(QDHttpResp resp) {
        onFailed(resp, ErrorCode.getResultMessage(-10021));
    }

    protected void onNullResponse() {
        onFailed(null, ErrorCode.getResultMessage(-10020));
    }

    /**
     * 是否处理未登录的情况
     * @return
     */
    protected boolean isLogoutHandled() {
        return false;
    }

    /**
     * 返回JSONObject、消息和http状态码
     * @param json
     * @param message
     * @param httpCode
     */
    public abstract void onJsonSuccess(JSONObject json, String message, int httpCode);

    /**
     * 在QDHttpResp == null、请求失败
     * 或者Json转换失败的时候返回错误信息
     * @param resp
     * @param message
     */
    public abstract void onFailed(QDHttpResp resp, String message);

}
