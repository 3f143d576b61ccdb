/*
 * Singleton-style holder for a key string that starts empty. The constructor is private, so
 * instances come only from inside the class, such as through the native getInstance.
 */
package com.ixlefen.pay.core.network;

import shellsuperv.vmppro;

public class HttpCookie {
    private static HttpCookie mInstance;
    private String mYWKey = "";

    // Registers the packed native method bodies
    static {
        vmppro.init(3847);
        vmppro.init(3846);
        vmppro.init(3845);
    }

    private HttpCookie() {
    }

    public static native HttpCookie getInstance();

    public native String getCookies();

    public native void setYWKey(String key);
}
