/*
 * Holds the tag "android-crop" and declares two native error-logging methods, one also taking a
 * Throwable.
 */
package com.ixlefen.ywlogin.ui.takephoto.crop;

import shellsuperv.vmppro;

class Log {
    private static final String TAG = "android-crop";

    static {
        vmppro.init(3238);
        vmppro.init(3237);
    }

    public static native void e(String msg);

    public static native void e(String msg, Throwable t);
}
