package com.jaltelio.QDReader.component.network;

/**
 * The answer of a request that carries a parsed result: onSuccess with the data, the server's
 * message and code; onLogin when the server asks for a login (true when the caller handled it);
 * onError with the code and message otherwise.
 */
public interface NetworkCallback<T> {

    void onSuccess(T data, String message, int code);

    boolean onLogin();

    void onError(int code, String message);
}
