/*
 * Callback for tips: a bare signal, a text message, and a notice that loading has finished.
 */
package com.jaltelio.QDReader.callback;

public interface TipCallback {
    void onTip();

    void onMessage(String message);

    void onLoadingFinished();
}
