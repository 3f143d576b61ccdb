/*
 * Asks the model server which of the given models need an update. The models' JSON array is posted
 * under the function checkUpdate, and an anonymous text handler takes the info field from a
 * successful reply. The result is an empty string when the request fails, the body is empty or
 * cannot be parsed, or err_no is anything other than 0.
 */
package com.baidu.tts.model.request;

import android.text.TextUtils;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.constants.JsonKey;
import com.baidu.tts.constants.ServerUrl;
import com.baidu.tts.network.HttpRequester;
import com.baidu.tts.network.TextResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务上找需要更新的模型信息
 */
public class ServerModelsTask implements Callable {

    private JSONArray modelsInfo;

    public ServerModelsTask(JSONArray modelsInfo) {
        this.modelsInfo = modelsInfo;
    }

    private String buildRequestParams() throws UnsupportedEncodingException {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(JsonKey.FUNCTION.getKey(), "checkUpdate");
            jsonObject.put(JsonKey.MODELSINFO.getKey(), modelsInfo);
            return jsonObject.toString();
        }
        catch (JSONException e) {
            // If the JSON cannot be built, null is sent as the request parameters.
            return null;
        }
    }

    public String requestServerModels() throws Exception {
        HttpRequester httpClient = new HttpRequester();
        String url = ServerUrl.MODEL_SERVER.getUrl();

        String params = buildRequestParams();
        // A one-slot array lets the anonymous handler write a result that the enclosing method
        // still sees, because locals captured by an inner class must be effectively final. It
        // starts as an empty string, which is the value returned on every failure path.
        final String[] response = {""};
        TextResponseHandler handler = new TextResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Map<String, List<String>> headers, String responseString,
                    byte[] responseBody) {

                // Decoded with the platform default charset.
                String responseMessage = new String(responseBody);
                LoggerProxy.d("GetServerModelsWork", "statusCode: " + statusCode + " response: "
                        + new String(responseBody));
                if (!TextUtils.isEmpty(responseMessage)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseMessage);
                        // optString turns a numeric 0 into "0" as well, so both the string and the
                        // number form match.
                        String noError = jsonObject.optString("err_no");
                        if ("0".equals(noError)) {
                            response[0] = jsonObject.optString("info");
                        }
                    }
                    catch (Exception e) {
                        LoggerProxy.d("GetServerModelsWork", "parse:" + e.toString());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Map<String, List<String>> headers, String responseString,
                    byte[] responseBody, Throwable error) {
                // Only logs, so response[0] keeps its empty default.
                LoggerProxy.d("GetServerModelsWork", "onFileure statusCode:" + statusCode);
            }

        };
        httpClient.request(url, params, handler);
        return response[0];
    }

    @Override
    public Object call() throws Exception {
        return requestServerModels();
    }

}
