/*
 * Callback contract with two no-argument hooks. One fires on bind and the other when an unread
 * count changes.
 */
package com.jaltelio.QDReader.filter.callback;

public interface UnreadCountListener {

    void onBind();

    void onUnReadCountChanged();
}
