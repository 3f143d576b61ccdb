/*
 * Adapts QDHttpCallback events to a JsonHttpCallback by calling the base class handler first and
 * then the wrapped listener; BookApi.getBookBrief uses it.
 */
package com.jaltelio.QDReader.components.api;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

final class ForwardingCallback extends QDHttpCallback{
        /**
         * Never null-checked, so it must be non-null when a response arrives.
         */
        final JsonHttpCallback listener;

        ForwardingCallback(JsonHttpCallback listener){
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
            listener.onSuccess(qdHttpResp);
        }

        @Override
        public void onError(QDHttpResp qdHttpResp) {
            super.onError(qdHttpResp);
            // A null response is still forwarded, with "" as its message; otherwise the response's
            // own error message goes along with it.
            listener.onFailure(qdHttpResp,qdHttpResp == null ? "" : qdHttpResp.getErrorMessage());
        }
    }
