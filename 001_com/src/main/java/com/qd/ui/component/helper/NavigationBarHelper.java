package com.qd.ui.component.helper;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

/**
 * Where the system navigation bar stands. A phone in landscape puts it at the side, which takes
 * the width of the area the app can draw in; otherwise it stands at the bottom.
 */
public final class NavigationBarHelper {

    private NavigationBarHelper() {
    }

    /**
     * True when the navigation bar is at the bottom of the screen (or there is none): the app's
     * usable width is the whole display width.
     */
    public static boolean isNavBarAtBottom(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point usable = new Point();
        Point real = new Point();
        display.getSize(usable);
        display.getRealSize(real);
        return usable.x >= real.x;
    }
}
