/*
 * Handles replies to BookDetailApi.fetchBookExtras. It delivers the discount JSON as the second
 * argument of onLoaded, with a null detail argument, and sends transport errors to onFailure.
 */
package com.jaltelio.QDReader.components.api;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONObject;

final class BookExtrasCallback extends QDHttpCallback {

    final BookDetailListener callback;

    BookExtrasCallback(BookDetailListener callback) {
        this.callback = callback;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onError(QDHttpResp paramQDHttpResp) {
        super.onError(paramQDHttpResp);
        if (callback != null) {
            callback.onFailure(paramQDHttpResp.getErrorMessage());
        }
    }

    @Override
    public void onSuccess(QDHttpResp paramQDHttpResp) {
        super.onSuccess(paramQDHttpResp);
        // A failed or non-JSON reply still calls onLoaded(null, null) rather than onFailure, so
        // listeners must accept both arguments being null.
        if ((paramQDHttpResp.isSuccess()) && (paramQDHttpResp.hasJson())) {
            JSONObject json = paramQDHttpResp.getJson();
            if (callback != null) {
                callback.onLoaded(null, json);
            }
        } else if (callback != null) {
            callback.onLoaded(null, null);
        }
    }
}
