/*
 * Callback that reports a single boolean state through onStateChanged.
 */
package com.jaltelio.QDReader.view;

public interface OnStateChangeListener {

    public abstract void onStateChanged(boolean flag);
}
