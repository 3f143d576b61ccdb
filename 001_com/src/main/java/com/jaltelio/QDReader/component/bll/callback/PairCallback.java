/*
 * Listener taking a string key and value for added and removed events.
 */
package com.jaltelio.QDReader.component.bll.callback;

public interface PairCallback {
    void onAdded(String key, String value);
    void onRemoved(String key, String value);
}
