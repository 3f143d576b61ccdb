/*
 * Base callback class for API calls. handleResponse maps the response's Result code to onSuccess
 * or onError, and the other hooks are empty until overridden.
 */
package com.jaltelio.QDReader.components.network;

import com.jaltelio.QDReader.components.entity.BookReviewEntity;
import com.jaltelio.QDReader.components.entity.InteractionBookInfo;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import java.util.ArrayList;

import org.json.JSONObject;

public class ResponseHandler {
    public ResponseHandler() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public void onError(int error, QDHttpResp resp) {
    }

    public void onSuccess(QDHttpResp resp) {
    }

    public void onStart() {
    }

    public void onBookInfo(InteractionBookInfo info) {
    }


    public void onReviewList(JSONObject retObj, ArrayList<BookReviewEntity> reviewlist) {
    };
    /**
     * 處理返回結果
     */
    public void handleResponse(QDHttpResp resp){
        try {
            JSONObject json = resp.getJson();
            // A null JSON object or a missing or non-integer Result throws into the catch, which
            // logs it and reports -6.
            int result = json.getInt("Result");

            // Unlike ApiResponseHandler, success is reported through the onSuccess callback and
            // the method returns nothing. Only -2 is passed through unchanged; any other non-zero
            // code becomes -6.
            switch (result) {

                case -2:
                    onError(-2, resp);
                    break;
                case 0:
                    onSuccess(resp);
                    break;
                default:
                    onError(-6, resp);
                    break;
            }
        } catch (Exception e) {
            QDLog.exception(e);
            onError(-6, resp);
        }
    }

}
