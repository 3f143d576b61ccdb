/*
 * Callback for a request that returns a list: success with the items, a logged-out session, or an
 * error code with a message.
 */
package com.jaltelio.QDReader.component.api.callback;

import java.util.ArrayList;

public interface ICommonListCallBack<T> {
    void onSuccess(ArrayList<T> items);

    void onLogout();

    void onError(int code, String message);
}
