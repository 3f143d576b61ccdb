/*
 * Unwraps a JSON envelope of Result, Message and Data and routes it by Result. Result 0 goes to
 * onSuccess(data, ...), -2 triggers onLogin, and any other value goes to the four-argument
 * onSuccess, which defaults to onError. Data is passed only when it is a JSONObject or JSONArray
 * and is null otherwise. onLogin stores the subclass's onLogout answer, which later decides
 * whether 401 responses are dropped.
 */
package com.jaltelio.QDReader.component.network;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class QDHttpCallbackForData<T> extends ResultCallback
{

    private boolean loginHandled = false;

    /**
     * 当请求失败时调用
     * @param resp
     */
    @Override
    public void onError(QDHttpResp resp)
    {
        // A null response is dropped with no callback, as is a 401 response after onLogin when
        // onLogout has returned true.
        if (resp != null)
        {
            if (resp.getErrorCode() == 401 && loginHandled) {
                return;
            }
            onError(resp.getErrorCode(), resp.getErrorMessage());
        }
    }

    /**
     * 当用户未登录时调用。默认情况下该方法不做处理。子类如果需要处理，可以重写该方法，并返回true
     * @return 是否处理未登录的代码
     */
    public boolean onLogout()
    {
        return false;
    }

    @Override
    public void onLogin() {
        super.onLogin();
        loginHandled = onLogout();
    }

    /**
     * 当请求成功时调用
     * @param resp
     */
    @Override
    public void onSuccess(QDHttpResp resp)
    {
        if (resp != null) {
            if (resp.getErrorCode() == 401 && loginHandled) {
                return;
            }
            // A body that is not a JSON object produces no callback at all.
            JSONObject json = resp.toJsonObject();
            if (json != null) {
                // A missing Result reads as -1 and so takes the non-zero path. Example:
                // {"Result":5,"Data":"x"} passes null data to onSuccess(5, null, ...), which by
                // default calls onError(5, message).
                int result = json.optInt("Result", -1);
                String message = json.optString("Message", "");
                T data = null;
                try {
                    Object rawData = json.opt("Data");
                    //过滤掉，不是JSONObject或者JSONArray对象的类型
                    if (rawData != null) {
                            if ((rawData instanceof  JSONObject) || (rawData instanceof  JSONArray)) {
                                    // The cast is unchecked under erasure. If Data's actual type
                                    // differs from the subclass's T, the ClassCastException is
                                    // raised when the callback is invoked, is caught below, and
                                    // becomes onError(result, message).
                                    data = (T)rawData;
                            }
                    }
                    if (result == 0) {
                        onSuccess(data, message, resp.getHttpCode());
                    } else if (result == -2) {
                        onLogin();
                    } else {
                        onSuccess(result, data, message, resp.getHttpCode());
                    }
                } catch (Exception e) {
                    // Exceptions thrown by the subclass callbacks are also caught here and turned
                    // into onError with the parsed Result and Message.
                    Logger.exception(e);
                    onError(result, message);
                }
            }
        }
    }

    /**
     * 当请求失败、解析出错或Result不为0时调用
     * @param code Result
     * @param message Message
     */
    public abstract void onError(int code, String message);

    /**
     * 当Result=0时调用
     * @param data Data字段，JsonObject or JSONArray
     * @param message Message字段
     * @param httpCode http status code
     */
    public abstract void onSuccess(T data, String message, int httpCode);

    /**
     * 当Result既不为0也不为-2时调用，默认转给onError(code, message)
     * @param result
     * @param data
     * @param message
     * @param httpCode
     */
    public void onSuccess(int result, T data, String message, int httpCode) {
        onError(result, message);
    }
}
