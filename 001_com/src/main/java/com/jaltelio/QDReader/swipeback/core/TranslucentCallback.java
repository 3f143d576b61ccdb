/*
 * Receives the result of converting the window to translucent.
 */
package com.jaltelio.QDReader.swipeback.core;

public interface TranslucentCallback {
    void onTranslucentComplete(boolean translucent);
}
