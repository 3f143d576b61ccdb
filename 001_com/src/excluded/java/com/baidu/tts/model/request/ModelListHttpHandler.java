/*
 * Turns the model server's list response into ModelBags or a TtsError. ConditionalModelListTask
 * and DefaultModelListTask both post through this handler and read getModelBags afterwards, which
 * stays null on every failure path.
 */
package com.baidu.tts.model.request;

import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.model.ModelBags;
import com.baidu.tts.constants.ErrorType;
import com.baidu.tts.constants.JsonKey;
import com.baidu.tts.error.factory.ErrorFactory;
import com.baidu.tts.network.JsonResponseHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * http请求返回模型列表的结果处理
 */
public class ModelListHttpHandler extends JsonResponseHandler {

    /**
     * Holds the failure built by either callback.
     */
    private TtsError error;
    private ModelBags modelBags;

    public ModelBags getModelBags() {
        return modelBags;
    }

    @Override
    public void onFailure(int statusCode, Map<String, List<String>> headers, Throwable throwable, JSONObject errorResponse) {
        // On an HTTP-level failure, the status code, the optional error body and the cause go into
        // a MODEL_REQUEST_ERROR. errorResponse is checked for null before toString is called.
        LoggerProxy.d("GetListHttpHandler", "onFailure2");
        String errorResponseStr = null;
        if (null != errorResponse) {
            errorResponseStr = errorResponse.toString();
        }
        error = ErrorFactory.getInstance().createError(ErrorType.MODEL_REQUEST_ERROR, statusCode, errorResponseStr, throwable);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, List<String>> headers, JSONObject response) {
        LoggerProxy.d("GetListHttpHandler", "onSuccess response=" + response);
        // A missing error number reads as 0 through optInt, and a missing message reads as an
        // empty string through optString.
        int errorNumber = response.optInt(JsonKey.ERROR_NUMBER.getKey());
        String errorMsg = response.optString(JsonKey.ERROR_MESSAGE.getKey());
        // -1004 is handled the same as 0, so its list is still parsed. Any other number becomes a
        // MODEL_SERVER_ERROR, and modelBags stays null.
        if (errorNumber == 0 || errorNumber == -1004) {
            JSONArray jsonArray = response.optJSONArray(JsonKey.DATA_LIST.getShortKey());
            modelBags = new ModelBags();
            modelBags.parseJson(jsonArray);
        }
        else {
            error = ErrorFactory.getInstance().createError(ErrorType.MODEL_SERVER_ERROR, errorNumber, errorMsg);
        }
    }

}
