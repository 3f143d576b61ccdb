/*
 * Requests a browser view makes of its host: status bar colour or transparency, charging, login,
 * and closing with an optional result.
 */
package com.jaltelio.QDReader.ui.view.browser;

import android.content.Intent;

public interface BrowserHostCallback {
    void setStatusBarColor(int color, boolean isAnimation);

    void requestCharge(String source, int offerType);

    void requestLogin();

    void requestClose();

    void requestClose(int resultCode, Intent intent);

    void requestStatusBarTransparent(boolean isTransparent);
}
