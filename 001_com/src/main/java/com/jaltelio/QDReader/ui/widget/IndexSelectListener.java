package com.jaltelio.QDReader.ui.widget;

/**
 * Told which entry of an {@link ActionDialog} menu was chosen, by its position (0 = the first entry
 * added).
 */
public interface IndexSelectListener {

    void onMenuItemSelected(int index);
}
