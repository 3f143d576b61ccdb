/*
 * Delivers the outcome of BookApi.getBookRewardList to a JsonResultListener. The JSON is checked
 * in beforeSuccess, which hands the Data array to onArrayData, while onSuccess only calls
 * onObjectData(null) and onError forwards the raw response to onHttpError.
 */
package com.jaltelio.QDReader.components.api;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONArray;
import org.json.JSONObject;

final class JsonResultCallback extends QDHttpCallback{
        final JsonResultListener listener;

        JsonResultCallback(JsonResultListener listener){
            super();
            this.listener = listener;
            // dalvik 类校验 hack
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
                System.out.print(AntiLazyLoad.class);
            }
        }

        @Override
        public void beforeSuccess(QDHttpResp qdHttpResp) {
            super.beforeSuccess(qdHttpResp);
            // No JSON gives onErrorMessage with the response's error text; a Result that is
            // missing (read as -1) or non-zero gives onResultError with Message; otherwise Data,
            // or null if it is not an array, goes to onArrayData.
            JSONObject jsonObject = qdHttpResp.getJson();
            if(jsonObject == null){
                listener.onErrorMessage(qdHttpResp.getErrorMessage());
            }else if(jsonObject.optInt("Result",-1) != 0){
                listener.onResultError(jsonObject.optString("Message"));
            }else {
                JSONArray array = jsonObject.optJSONArray("Data");
                listener.onArrayData(array);
            }
        }

        @Override
        public void onSuccess(QDHttpResp qdHttpResp) {
            super.onSuccess(qdHttpResp);
            listener.onObjectData((JSONObject)null);
        }

        @Override
        public void onError(QDHttpResp qdHttpResp) {
            super.onError(qdHttpResp);
            listener.onHttpError(qdHttpResp);
        }
    }
