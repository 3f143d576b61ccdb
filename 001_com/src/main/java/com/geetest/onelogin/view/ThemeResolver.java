package com.geetest.onelogin.view;

import android.content.Context;

/**
 * Looks up the host app's resources by name (the one-login screen's theme and its animations).
 */
public final class ThemeResolver {

    private ThemeResolver() {
    }

    /** The id of the style of that name in the app, or 0 when there is none. */
    public static int getStyleId(String name, Context context) {
        return getId(name, "style", context);
    }

    /** The id of the animation of that name in the app, or 0 when there is none. */
    public static int getAnimId(String name, Context context) {
        return getId(name, "anim", context);
    }

    private static int getId(String name, String type, Context context) {
        if (name == null || context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
