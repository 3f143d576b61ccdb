/*
 * Single no-argument callback used to report that some action took place.
 */
package com.jaltelio.QDReader.filter.callback;

public interface SimpleActionListener {
    /**
     * 简单的回调
     */
    void onAction();
}
