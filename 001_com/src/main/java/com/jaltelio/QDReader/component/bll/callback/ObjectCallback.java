/*
 * Receives an untyped result on success, or an error code and message.
 */
package com.jaltelio.QDReader.component.bll.callback;

public interface ObjectCallback {
    void onSuccess(Object result);
    void onError(int errorCode, String msg);
}
