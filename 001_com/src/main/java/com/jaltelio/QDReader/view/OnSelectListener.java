/*
 * Callback receiving two long indices and an int index when a selection is made.
 */
package com.jaltelio.QDReader.view;

public interface OnSelectListener {
    public void onSelected(long chapterIndex, long itemIndex, int index);
}
