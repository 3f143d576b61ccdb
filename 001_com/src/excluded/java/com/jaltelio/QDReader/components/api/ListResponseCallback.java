/*
 * Passes review-list responses to a ResponseHandler. The JSON is parsed into BookReviewEntity
 * items, and onReviewList receives both the raw JSON object and the parsed list. A null list is
 * reported as -6 and a failed request as -1.
 */
package com.jaltelio.QDReader.components.api;

import com.jaltelio.QDReader.components.entity.BookReviewEntity;
import com.jaltelio.QDReader.components.network.BookInfoParser;
import com.jaltelio.QDReader.components.network.ResponseHandler;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import java.util.ArrayList;

final class ListResponseCallback extends QDHttpCallback {

    final ResponseHandler listener;
    
    ListResponseCallback(ResponseHandler listener) {
        this.listener = listener;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(QDHttpResp hr) {
        // An empty list still counts as success; only null from the parser becomes -6.
        ArrayList<BookReviewEntity> list = BookInfoParser.parseReviewList(hr.getJson());
        if (list != null) {
            listener.onReviewList(hr.getJson(), list);
        } else {
            listener.onError(-6, hr);
        }
    }

    @Override
    public void onError(QDHttpResp errorResp) {
        listener.onError(-1, errorResp);
    }

}
