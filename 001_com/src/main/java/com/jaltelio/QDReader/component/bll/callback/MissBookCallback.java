package com.jaltelio.QDReader.component.bll.callback;

/**
 * The weekly missing-book notice (component.api.NotifyApi.getMissBookInfo): the first book's name
 * and the number of books, or the error code and message of a failed request.
 */
public interface MissBookCallback {
    void onSuccess(String missBook, String missBookCount);

    void onError(String errorCode, String errorMessage);
}
