package com.ixlefen.pay.core.utils;

import android.content.Context;

/**
 * The application context of the pay module, kept by YWPayCore.init; null before that.
 */
public final class AppContext {

    private static volatile Context instance;

    private AppContext() {
    }

    public static Context getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = context == null ? null : context.getApplicationContext();
    }
}
