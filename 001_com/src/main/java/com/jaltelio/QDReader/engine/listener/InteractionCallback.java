package com.jaltelio.QDReader.engine.listener;

/**
 * Told when an interaction entry on a reader page is clicked; url is the entry's action url.
 */
public interface InteractionCallback {
    void onInteraction(String url);
}
