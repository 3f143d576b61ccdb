package com.jaltelio.QDReader.widget;

/**
 * Told by an {@link EllipsizingTextView} when its text goes from shown whole to cut at its line
 * cap, or back.
 */
public interface ExpandListener {

    /**
     * @param isExpanded true when the text is now cut at the line cap (there is more to show),
     *                   false when it is shown whole
     */
    void onExpandChanged(boolean isExpanded);
}
