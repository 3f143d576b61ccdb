/*
 * Keeps one shared Context in a static field, which setApplicationContext stores and getInstance
 * returns to any caller.
 */
package com.ixlefen.ywlogin.ui.utils;

import android.content.Context;

public class ApplicationContext {
    private static Context mApplicationContext;

    /**
     * Returns null until setApplicationContext has first been called.
     */
    public static Context getInstance() {
        return mApplicationContext;
    }

    public static void setApplicationContext(Context context) {
        ApplicationContext.mApplicationContext = context;
    }
}
