/*
 * Receives the outcome of an author-page load: onLoaded gets parseAuthorDetail's rows, and
 * onFailure gets a message.
 */
package com.jaltelio.QDReader.components.api;

import com.jaltelio.QDReader.components.entity.ReadingHistoryItem;

import java.util.List;

public abstract interface AuthorInfoListener {
    public abstract void onLoaded(List<ReadingHistoryItem> items);

    public abstract void onFailure(String message);
}
