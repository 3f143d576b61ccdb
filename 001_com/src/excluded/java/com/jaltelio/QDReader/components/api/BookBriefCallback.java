/*
 * Turns one QDHttp response into at most one BookDataListener call carrying a list of BookBrief,
 * and is the callback that BookDataApi.fetchBookDetail attaches. A failed request or a response
 * without usable JSON goes to onErrorMessage, a JSON body whose Result is not 0 goes to
 * onResultError with its Message, and Result 0 has the Data array parsed by the owner's
 * parseBookBriefs. Each listener call is guarded, so a null listener makes the callback do
 * nothing.
 */
package com.jaltelio.QDReader.components.api;

import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONArray;
import org.json.JSONObject;

class BookBriefCallback extends QDHttpCallback {

        final BookDataApi owner;
        final BookDataListener listener;

        BookBriefCallback(BookDataApi owner,BookDataListener listener) {
            super();
            this.owner = owner;
            this.listener = listener;
            // dalvik 类校验 hack
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
                System.out.print(AntiLazyLoad.class);
            }
        }

        @Override
        public void onError(QDHttpResp qdHttpResp) {
            // A null response has no message of its own, so the text ErrorCode gives for -10001 is
            // used instead.
            if(qdHttpResp != null){
                if(listener != null){
                    listener.onErrorMessage(qdHttpResp.getErrorMessage());
                }
            }else{
                if(listener != null){
                    listener.onErrorMessage(ErrorCode.getResultMessage(-10001));
                }
            }
        }

        @Override
        public void onSuccess(QDHttpResp qdHttpResp) {
            if(qdHttpResp != null && qdHttpResp.isSuccess() && qdHttpResp.hasJson()){
                JSONObject dataJson = qdHttpResp.getJson();
                // optInt yields 0 when Result is missing, so a JSON body without that field counts
                // as success.
                int result = dataJson.optInt("Result");
                String message = dataJson.optString("Message");
                if(result == 0){
                    JSONArray jsonArray = dataJson.optJSONArray("Data");
                    if(listener != null){
                        listener.onBriefList(owner.parseBookBriefs(jsonArray));
                    }
                }else {
                    if(listener != null){
                        listener.onResultError(message);
                    }
                }
            }else{
                if(listener != null){
                    listener.onErrorMessage(ErrorCode.getResultMessage(-10001));
                }
            }
        }
    }
