package com.jaltelio.QDReader.components.api;

import org.json.JSONObject;

/**
 * The answer to a book list's collect or uncollect request (BookListApi.changeCollectState): the
 * server's reply on success, its message on failure, or that the user must sign in first.
 */
public interface BookListCollectCallback {
    void onFailure(String errMessage);

    void onSuccess(String methodName, JSONObject result);

    void onNotLoggedIn();
}
