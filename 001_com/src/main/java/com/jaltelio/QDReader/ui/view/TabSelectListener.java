package com.jaltelio.QDReader.ui.view;

/**
 * Told which page of a DragableSpace the user has moved to (index from 0); DragableSpace calls it
 * only when the page changes.
 */
public interface TabSelectListener {

    void onTabSelected(int index);
}
