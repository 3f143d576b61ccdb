/*
 * Relays a list-data request to an ApiResponseHandler and tags every call with request type 2. On
 * success the handler first vets the response through handleResponse. Only when that returns true
 * is the JSON parsed into ListData and delivered. On failure an HTTP 401 maps to code -2, and
 * everything else, including a null response, maps to -1.
 */
package com.jaltelio.QDReader.components.api;

import com.jaltelio.QDReader.components.entity.ListData;
import com.jaltelio.QDReader.components.network.ApiResponseHandler;
import com.jaltelio.QDReader.components.network.JsonEntityParser;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

final class AuthCheckCallback extends QDHttpCallback {

    final ApiResponseHandler listener;
    
    AuthCheckCallback(ApiResponseHandler listener) {
        this.listener = listener;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(QDHttpResp hr) {
        if (listener.handleResponse(2, hr)) {
            ListData obj = JsonEntityParser.parseListEnabled(hr.getJson());
            listener.onListData(2, obj);
        }
    }

    @Override
    public void onError(QDHttpResp errorResp) {
        // 401 表示未登录
        if (errorResp != null && errorResp.Code == 401) {
            listener.onError(-2, 2, errorResp);
        } else {
            listener.onError(-1, 2, errorResp);
        }
    }
}
