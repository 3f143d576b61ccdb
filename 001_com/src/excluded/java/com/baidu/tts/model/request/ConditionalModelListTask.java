/*
 * Builds a getList request from caller-supplied conditions, posts it to the model server and
 * returns the parsed model list. call wraps requestModels so the work can run as a Callable, and
 * the list is read from a ModelListHttpHandler once the request returns.
 */
package com.baidu.tts.model.request;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.model.Conditions;
import com.baidu.tts.client.model.ModelBags;
import com.baidu.tts.constants.JsonKey;
import com.baidu.tts.constants.ServerUrl;
import com.baidu.tts.network.HttpRequester;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务端获取指定条件的模型列表
 */
public class ConditionalModelListTask implements Callable {

    private Conditions conditions;

    public ConditionalModelListTask(Conditions conditions) {
        this.conditions = conditions;
    }

    /**
     * Adds the interface version and function name to the JSON from the conditions. If a put
     * fails, the trace is printed and the object is sent without that key.
     */
    private String buildListParams() {
        JSONObject jsonObject = this.conditions.getJSONConditions();
        try {
            jsonObject.put(JsonKey.IVERSION.getShortKey(), "2");
            jsonObject.put(JsonKey.FUNCTION.getKey(), "getList");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        LoggerProxy.d("GetServerModelsWork", "getlist params=" + params);
        return params;
    }

    public ModelBags requestModels() throws Exception {
        HttpRequester httpClient = new HttpRequester();
        String url = ServerUrl.MODEL_SERVER.getUrl();
        String params = buildListParams();
        ModelListHttpHandler handler = new ModelListHttpHandler();
        httpClient.request(url, params, handler);
        // Null unless the handler's onSuccess accepted the response.
        ModelBags modelBags = handler.getModelBags();
        return modelBags;
    }

    @Override
    public Object call() throws Exception {
        return requestModels();
    }

}
