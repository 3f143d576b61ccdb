package com.jaltelio.QDReader.widget.toggbutton;

/**
 * Told by a ToggleButton when a tap flips it; checked is the state it has just switched to.
 */
public interface OnToggleChangeListener {
    void onCheckedChanged(boolean checked);
}
