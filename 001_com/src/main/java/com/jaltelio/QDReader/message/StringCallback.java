package com.jaltelio.QDReader.message;

/**
 * Receives the clicks on the spans of a {@link TextViewForMessage}: a message span hands on its
 * message text, a link span its url.
 */
public interface StringCallback {

    void onMessageClick(String message);

    void onLinkClick(String url);
}
