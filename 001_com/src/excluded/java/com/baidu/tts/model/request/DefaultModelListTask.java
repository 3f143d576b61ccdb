/*
 * Fetches the server's default model list. The embedded engine's parameter JSON is reused as the
 * request body with the function set to getDefaultList, then posted and parsed the same way as the
 * conditional list.
 */
package com.baidu.tts.model.request;

import com.baidu.tts.client.model.ModelBags;
import com.baidu.tts.constants.JsonKey;
import com.baidu.tts.constants.ServerUrl;
import com.baidu.tts.jni.EmbeddedSynthesizerEngine;
import com.baidu.tts.network.HttpRequester;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务端获取默认模型列表
 */
public class DefaultModelListTask implements Callable {

    private String buildDefaultParams() {
        String libParams = EmbeddedSynthesizerEngine.bdTTSGetEngineParam();

        try {
            JSONObject jsonObject = new JSONObject(libParams);
            jsonObject.put(JsonKey.FUNCTION.getKey(), "getDefaultList");
            return jsonObject.toString();
        }
        catch (JSONException e) {
            // When the engine string is not valid JSON, requestDefaultModels sends null params.
            return null;
        }

    }

    public ModelBags requestDefaultModels() throws Exception {
        HttpRequester httpClient = new HttpRequester();
        String url = ServerUrl.MODEL_SERVER.getUrl();
        String params = buildDefaultParams();
        ModelListHttpHandler handler = new ModelListHttpHandler();
        httpClient.request(url, params, handler);
        // Null when the server reported an error or onSuccess did not run.
        ModelBags modelBags = handler.getModelBags();
        return modelBags;
    }

    @Override
    public Object call() throws Exception {
        return requestDefaultModels();
    }

}
