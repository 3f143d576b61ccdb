/*
 * Single-method callback that hands a String result back to its caller.
 */
package com.jaltelio.QDReader.ui.dialog;

public interface StringResultCallback {
    void onResult(String result);
}
