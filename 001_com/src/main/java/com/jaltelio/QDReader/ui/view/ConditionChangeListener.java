package com.jaltelio.QDReader.ui.view;

/**
 * Told by ComicSearchConditionView when a condition is picked: the text to show, the condition
 * string to search with, whether it differs from the last one sent, and the sort index.
 */
public interface ConditionChangeListener {
    void onConditionChanged(String text, String condition, boolean changed, int sortIndex);
}
