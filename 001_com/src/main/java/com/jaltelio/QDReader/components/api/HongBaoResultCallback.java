/*
 * Delivers the outcome of BookApi.getHongBaoDetail to a JsonResultListener. On success it first
 * calls onArrayData(null), then either onObjectData with the whole JSON body or onResultError; on
 * failure it calls onHttpError.
 */
package com.jaltelio.QDReader.components.api;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONArray;
import org.json.JSONObject;

final class HongBaoResultCallback extends QDHttpCallback{
        final JsonResultListener listener;

        HongBaoResultCallback(JsonResultListener listener){
            super();
            this.listener = listener;
            // dalvik 类校验 hack
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
                System.out.print(AntiLazyLoad.class);
            }
        }

        @Override
        public void onSuccess(QDHttpResp qdHttpResp) {
            super.onSuccess(qdHttpResp);
            listener.onArrayData((JSONArray) null);
            if(qdHttpResp.isSuccess()){
                JSONObject jsonObject = qdHttpResp.getJson();
                if(jsonObject != null){
                    // Result defaults to -1 here, so a body without Result is an error; for
                    // example {"Result":0} goes to onObjectData, and {"Message":"x"} goes to
                    // onResultError with "x". A failed isSuccess or null JSON ends after the
                    // onArrayData(null) call.
                    if(jsonObject.optInt("Result",-1) != 0){
                        listener.onResultError(jsonObject.optString("Message",""));
                    }else {
                        listener.onObjectData(jsonObject);
                    }
                }
            }
        }

        @Override
        public void onError(QDHttpResp qdHttpResp) {
            super.onError(qdHttpResp);

            listener.onHttpError(qdHttpResp);
        }
    }
