/*
 * Callback for a request that returns one item: success with the item, a logged-out session, or an
 * error code with a message.
 */
package com.jaltelio.QDReader.component.api.callback;

public interface ICommonItemCallBack<T> {
    void onSuccess(T item);

    void onLogout();

    void onError(int code, String message);
}
