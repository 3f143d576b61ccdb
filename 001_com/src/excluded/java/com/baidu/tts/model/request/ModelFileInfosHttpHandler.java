/*
 * Turns the model server's file-info response into ModelFileBags, or records it as a TtsError. The
 * HTTP layer calls onSuccess or onFailure, and a caller then reads getModelFileBags, which stays
 * null on every failure path.
 */
package com.baidu.tts.model.request;

import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.model.ModelFileBags;
import com.baidu.tts.constants.ErrorType;
import com.baidu.tts.constants.JsonKey;
import com.baidu.tts.error.factory.ErrorFactory;
import com.baidu.tts.network.JsonResponseHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取模型文件在线信息的结果处理
 */
public class ModelFileInfosHttpHandler extends JsonResponseHandler {

    /**
     * Set on a server or transport failure; modelFileBags is not assigned on those paths.
     */
    private TtsError error;
    private ModelFileBags modelFileBags;

    public ModelFileBags getModelFileBags() {
        return modelFileBags;
    }

    @Override
    public void onSuccess(int statusCode, Map<String, List<String>> headers, JSONObject response) {
        LoggerProxy.d("GetModelFileInfosHttpHandler", "onSuccess response=" + response);
        // optInt yields 0 when the key is missing, so a response without an error number counts as
        // success.
        int errorNumber = response.optInt(JsonKey.ERROR_NUMBER.getKey());
        String errorMsg = response.optString(JsonKey.ERROR_MESSAGE.getKey());
        // -4005 is accepted the same as 0, so the data array is parsed. If the key is absent,
        // optJSONArray gives null and that null is passed to parseJson.
        if (errorNumber == 0 || errorNumber == -4005) {
            JSONArray jsonArray = response.optJSONArray(JsonKey.DATA.getShortKey());
            modelFileBags = new ModelFileBags();
            modelFileBags.parseJson(jsonArray);
        }
        else {
            error = ErrorFactory.getInstance().createError(ErrorType.MODEL_SERVER_ERROR, errorNumber, errorMsg);
        }
    }

    @Override
    public void onFailure(int statusCode, Map<String, List<String>> headers, Throwable throwable, JSONObject errorResponse) {
        LoggerProxy.d("GetModelFileInfosHttpHandler", "onFailure2");
        String errorResponseStr = null;
        // errorResponse may be null, so the string stays null instead of toString being called on
        // it.
        if (null != errorResponse) {
            errorResponseStr = errorResponse.toString();
        }
        error = ErrorFactory.getInstance().createError(ErrorType.MODEL_REQUEST_ERROR, statusCode, errorResponseStr, throwable);
    }
}
