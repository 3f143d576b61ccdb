package com.jaltelio.QDReader.component.api.callback;

/**
 * Delivers one item on success, or reports logout or an error code with a message.
 */
public interface ICommonItemCallBack<T> {
    void onSuccess(T t);

    void onLogout();

    void onError(int i, String str);
}
