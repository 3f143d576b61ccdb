/*
 * Turns an HTTP response into a single InteractionBookInfo for a ResponseHandler. A parsed object
 * goes to onBookInfo, a null parse result is reported as code -6 with the response, and a
 * transport failure is reported as code -1.
 */
package com.jaltelio.QDReader.components.api;

import com.jaltelio.QDReader.components.entity.InteractionBookInfo;
import com.jaltelio.QDReader.components.network.BookInfoParser;
import com.jaltelio.QDReader.components.network.ResponseHandler;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

final class EntityResponseCallback extends QDHttpCallback {

    final ResponseHandler listener;
    
    EntityResponseCallback(ResponseHandler listener) {
        this.listener = listener;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(QDHttpResp hr) {
        InteractionBookInfo obj = BookInfoParser.parseBookInfo(hr.getJson());
        if (obj != null) {
            listener.onBookInfo(obj);
        } else {
            // -6 separates a reply that arrived but could not be parsed from a failed request,
            // which uses -1.
            listener.onError(-6, hr);
        }
    }

    @Override
    public void onError(QDHttpResp errorResp) {
        listener.onError(-1, errorResp);
    }

}
