/*
 * Callback for login-state changes, implemented by MainGroupStateForwarder.
 */
package com.jaltelio.QDReader;

public interface OnChangeListener {
    void onLoginStateChanged(boolean isLogin);
}
