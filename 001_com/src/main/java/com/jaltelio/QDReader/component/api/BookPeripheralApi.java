package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

/**
 * The book's award and peripheral requests, in the form of the protected component.api classes
 * (not in the first commit).
 */
public class BookPeripheralApi {

    /** The answer of a request: the whole response, its JSON holding Result and Data. */
    public interface OnResponseListener {
        void onSuccess(QDHttpResp response);

        void onError(QDHttpResp errorResponse);
    }

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native void getBookAwardInfo(long bookId, String param, boolean useCache, OnResponseListener listener);
}
