/*
 * Pairs a view with the way a theme color is applied to it. applyColor walks a list of these pairs
 * and applies one color to every entry, according to its type.
 */
package com.jaltelio.QDReader.readerengine.utils;

import android.view.View;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class ThemeViewHelper {
    public int type;
    public View view;

    public ThemeViewHelper(int type, View view) {
        this.type = type;
        this.view = view;
    }

    // Type 0 sets the text color of a TextView, type 1 sets the background color.
    public static void applyColor(List<ThemeViewHelper> items, int color) {
        AppMethodBeat.i(76555);
        for (ThemeViewHelper view : items) {
            switch (view.type) {
                case 0:
                    // A type-0 entry whose view is not a TextView is left unchanged.
                    if (view.view instanceof TextView) {
                        ((TextView) view.view).setTextColor(color);
                        break;
                    }
                    break;
                case 1:
                    // Any View accepts a background color, so type 1 needs no type check.
                    view.view.setBackgroundColor(color);
                    break;
                // Other type values are ignored.
                default:
                    break;
            }
        }
        AppMethodBeat.o(76555);
    }
}
