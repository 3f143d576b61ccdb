package com.ixlefen.pay.core;

/**
 * Answer of a pay server request whose result is a value of type T.
 */
public interface ResultCallBack<T> {

    void onSuccess(int statusCode, T result);

    void onError(int code, String message);
}
