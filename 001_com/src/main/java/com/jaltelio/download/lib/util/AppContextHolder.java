/*
 * Keeps one Android Context in a lazily created shared holder, so code without its own Context can
 * read the one set earlier.
 */
package com.jaltelio.download.lib.util;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class AppContextHolder {

    private static AppContextHolder instance;
    private Context context;

    public static AppContextHolder getInstance() {
        AppMethodBeat.i(63466);
        if (instance == null) {
            instance = new AppContextHolder();
        }
        AppContextHolder appContextHolder = instance;
        AppMethodBeat.o(63466);
        return appContextHolder;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Replaces any earlier value; getContext returns null until this has run.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
