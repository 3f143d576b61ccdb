/*
 * Text appearance value object holding content, font family and style, colors and a bold flag. The
 * defaults are empty strings, opaque black text and an opaque white background, and equals
 * compares all six fields.
 */
package com.jaltelio.QDReader.doodle.style;

import android.graphics.Color;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class DoodleStyle {
    public String text = "";
    public String fontFamily = "";
    public String fontStyle = "";
    public int textColor = Color.parseColor("#ff000000");
    public boolean bold = false;
    public int backgroundColor = Color.parseColor("#ffffffff");

    static {
        AppMethodBeat.i(119311);
        new HashMap<>();
        AppMethodBeat.o(119311);
    }

    public DoodleStyle() {
        AppMethodBeat.i(119268);
        AppMethodBeat.o(119268);
    }

    /**
     * Returns false on the first differing field; an AppMethodBeat.o call precedes every return so
     * entry and exit stay paired.
     */
    @Override
    public boolean equals(Object obj) {
        AppMethodBeat.i(119299);
        if (this == obj) {
            AppMethodBeat.o(119299);
            return true;
        }
        if (obj == null) {
            AppMethodBeat.o(119299);
            return false;
        }
        if (!(obj instanceof DoodleStyle)) {
            AppMethodBeat.o(119299);
            return false;
        }

        DoodleStyle style = (DoodleStyle) obj;
        // Font fields match when both are null or when they are equal; text is compared with
        // text.equals directly, and colors and bold compare by value.
        if (!text.equals(style.text)
                || ((fontFamily != null || style.fontFamily != null)
                && (fontFamily == null || !fontFamily.equals(style.fontFamily)))
                || ((fontStyle != null || style.fontStyle != null)
                && (fontStyle == null || !fontStyle.equals(style.fontStyle)))
                || textColor != style.textColor
                || bold != style.bold
                || backgroundColor != style.backgroundColor) {
            AppMethodBeat.o(119299);
            return false;
        }
        AppMethodBeat.o(119299);
        return true;
    }
}
