package com.ixlefen.ywlogin;

import android.annotation.SuppressLint;
import android.content.Context;

import shellsuperv.vmppro;

/**
 * Holds a {@link Context} for SDK code; accessors are implemented natively.
 */
public class AppContextHolder {

    /**
     * A static Context stays reachable while this class is loaded, so storing an Activity here
     * keeps it from being collected.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    static {
        // Registers the native implementations of this class.
        vmppro.init(1349);
        vmppro.init(1348);
    }

    public static native void setAppContext(Context ctx);

    public static native Context getAppContext();
}
