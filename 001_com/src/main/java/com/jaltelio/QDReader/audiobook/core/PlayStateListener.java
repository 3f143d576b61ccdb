/*
 * Callback that receives a numeric event code, an integer argument and an optional payload.
 */
package com.jaltelio.QDReader.audiobook.core;

public interface PlayStateListener {
    void onStateChanged(int what, int arg, Object extra);
}
