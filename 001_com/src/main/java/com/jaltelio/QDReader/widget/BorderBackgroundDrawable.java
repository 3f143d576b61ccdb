package com.jaltelio.QDReader.widget;

import com.jaltelio.QDReader.widget.drawable.RoundedBorderDrawable;

/**
 * Rounded border used as a view background (list buttons, labels, avatar rings). With only a
 * colour it is a filled label background in that colour; with a stroke width it is an outline.
 */
public class BorderBackgroundDrawable extends RoundedBorderDrawable {
    /** Corner radius in px when the caller gives none, as RoundedBorderDrawable's default. */
    private static final float DEFAULT_RADIUS = 5.0f;

    public BorderBackgroundDrawable(int color) {
        super(color, 1.0f, color, DEFAULT_RADIUS);
    }

    public BorderBackgroundDrawable(int strokeColor, float strokeWidth) {
        super(strokeColor, strokeWidth, DEFAULT_RADIUS);
    }

    public BorderBackgroundDrawable(int strokeColor, float strokeWidth, float radius) {
        super(strokeColor, strokeWidth, radius);
    }
}
