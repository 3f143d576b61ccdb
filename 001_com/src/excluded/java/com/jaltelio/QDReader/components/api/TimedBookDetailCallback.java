/*
 * Handles the single detail GET sent by BookDetailApi.fetchBookDetail. It measures the time
 * elapsed since startTime and reports the outcome through BookDetailApi.reportBookLoad. It then
 * hands the listener either the Data object, as the first argument with null extras, or a failure
 * message.
 */
package com.jaltelio.QDReader.components.api;

import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONObject;

final class TimedBookDetailCallback extends QDHttpCallback {
    final long startTime;
    final BookDetailListener callback;

    TimedBookDetailCallback(long startTime, BookDetailListener callback) {
        this.startTime = startTime;
        this.callback = callback;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onError(QDHttpResp paramQDHttpResp) {
        // Every error is reported as a failed load, with the elapsed time and the response code.
        BookDetailApi.reportBookLoad(false, System.currentTimeMillis() - startTime, paramQDHttpResp.contentLength, String.valueOf(paramQDHttpResp.getCode()));
        if (paramQDHttpResp != null) {
            if (callback != null) {
                callback.onFailure(paramQDHttpResp.getErrorMessage());
            }
        } else if (callback != null) {
            callback.onFailure(ErrorCode.getResultMessage(-10001));
        }
    }

    @Override
    public void onSuccess(QDHttpResp paramQDHttpResp) {
        if (paramQDHttpResp != null) {
            // A successful response from a data source other than 2 produces no timing report at
            // all. Any unsuccessful response is reported as a failure.
            if ((paramQDHttpResp.isSuccess()) && (paramQDHttpResp.getDataSource() == 2)) {
                BookDetailApi.reportBookLoad(true, System.currentTimeMillis() - startTime, paramQDHttpResp.contentLength, null);
            }
            if (!paramQDHttpResp.isSuccess()) {
                BookDetailApi.reportBookLoad(false, System.currentTimeMillis() - startTime, paramQDHttpResp.contentLength, String.valueOf(paramQDHttpResp.getCode()));
            }
        }
        // A Result of 0 passes Data, or null when it is absent, to onLoaded. Any other Result
        // passes Message to onFailure.
        if ((paramQDHttpResp != null) && (paramQDHttpResp.isSuccess()) && (paramQDHttpResp.hasJson())) {
            JSONObject json1 = paramQDHttpResp.getJson();
            int i = json1.optInt("Result");
            String message = json1.optString("Message");
            if (i == 0) {
                JSONObject json2 = json1.optJSONObject("Data");
                if (callback != null) {
                    callback.onLoaded(json2, null);
                }
            } else if (callback != null) {
                callback.onFailure(message);
            }
            return;
        }
        // Reached when the response failed or carried no JSON.
        if (callback != null) {
            callback.onFailure(paramQDHttpResp.getErrorMessage());
        }
    }
}
