package com.jaltelio.QDReader.components.api;

import org.json.JSONObject;

/**
 * The answer to a book detail request: the book's JSON with its extras JSON (either may be
 * null), or the message of why it failed. The names are those its callers call
 * (BookExtrasCallback, TimedBookDetailCallback, DetailErrorNotifier, ExtrasErrorNotifier).
 */
public interface BookDetailListener {
    void onLoaded(JSONObject json, JSONObject extra);

    void onFailure(String message);
}
