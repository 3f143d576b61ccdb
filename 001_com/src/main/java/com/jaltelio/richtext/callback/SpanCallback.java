package com.jaltelio.richtext.callback;

/**
 * Told by a span adapter when it has turned its style on or off for the selection.
 */
public interface SpanCallback {

    void onStatusChanged(int styleType, boolean active);
}
