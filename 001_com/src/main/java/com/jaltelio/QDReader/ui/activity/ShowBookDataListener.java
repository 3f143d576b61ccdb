package com.jaltelio.QDReader.ui.activity;

import org.json.JSONObject;

/**
 * Told by the book page's view when the book's data has loaded: result is the book json just
 * fetched, oldResult the detail json that came with it (null when it must be fetched apart).
 */
public interface ShowBookDataListener {
    void onDataLoaded(JSONObject result, JSONObject oldResult);
}
