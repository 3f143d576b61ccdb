/*
 * Callback for turning an error display on or off, optionally passing a replacement url.
 */
package com.tencent.assistant.oem.superapp.js;

public interface ErrorStateListener {
    void setErrorState(boolean isError, String url);
}
