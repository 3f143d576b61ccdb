/*
 * Single-method callback whose implementer runs onAction when the caller signals that an action
 * happened.
 */
package com.jaltelio.QDReader.callback;

public interface ActionCallback {
    void onAction();
}
