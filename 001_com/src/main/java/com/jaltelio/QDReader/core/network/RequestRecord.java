package com.jaltelio.QDReader.core.network;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * Pairs a submitted request with the toString of the Context it came from, so OkHttpRequester can
 * cancel and drop pending requests by context or by request identity.
 */
class RequestRecord {

    final OkHttpRequester client;
    String contextKey;
    Cancelable cancelable;

    public RequestRecord(OkHttpRequester client, String contextKey, Cancelable cancelable) {
        this.client = client;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.contextKey = contextKey;
        this.cancelable = cancelable;
    }

}
