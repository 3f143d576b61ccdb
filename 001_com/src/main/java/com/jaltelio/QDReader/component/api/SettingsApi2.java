/*
 * Static native calls that each take a Context, a boolean enabled flag and a ResultCallback; b
 * adds two ints and c adds a book id, and every result comes back through the callback.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

public class SettingsApi2 {

    // Registers the protected native method bodies of this class.
    static {
        vmppro.init(669);
        vmppro.init(668);
        vmppro.init(667);
    }

    public static native void a(Context context, boolean enabled, ResultCallback callback);

    public static native void b(Context context, boolean enabled, ResultCallback callback, int flag, int mode);

    public static native void c(Context context, long bookId, boolean enabled, ResultCallback callback);
}
