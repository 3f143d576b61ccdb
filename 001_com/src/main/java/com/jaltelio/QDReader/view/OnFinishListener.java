/*
 * Callback with one no-argument method, onFinish.
 */
package com.jaltelio.QDReader.view;

public interface OnFinishListener {
    void onFinish();
}
