package com.jaltelio.QDReader.adapter;

/**
 * Callback for an int action code; SearchActionHandler acts on codes 4 and 12.
 */
public interface SearchActionListener {
    void onAction(int type);
}
