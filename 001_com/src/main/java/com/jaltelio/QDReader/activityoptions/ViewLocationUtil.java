/*
 * Builds a view's rectangle in screen coordinates from getLocationOnScreen plus its current width
 * and height. Example: location (10, 200) and size 100×50 give (10, 200, 110, 250).
 */
package com.jaltelio.QDReader.activityoptions;

import android.graphics.Rect;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ViewLocationUtil {
    public static Rect getScreenBounds(final View v) {
        AppMethodBeat.i(8474);
        final int[] loc = new int[2];
        Rect mScreenBounds;
        v.getLocationOnScreen(loc);
        mScreenBounds = new Rect();
        mScreenBounds.left = loc[0];
        mScreenBounds.top = loc[1];
        mScreenBounds.right = mScreenBounds.left + v.getWidth();
        mScreenBounds.bottom = mScreenBounds.top + v.getHeight();
        AppMethodBeat.o(8474);
        return mScreenBounds;
    }
}
