/*
 * Callback for a reader hint being shown and hidden; onHintHide also passes the hint type that
 * closed.
 */
package com.jaltelio.QDReader.callback;

public interface ReaderHintCallback {
    void onHintShow();

    void onHintHide(int hintType);

}
