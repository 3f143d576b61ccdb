// Stand-in for the MSA device-id SDK (com.bun.miitmdid; it asks the phone maker's id service
// through a native library, neither of which can be had here). No maker's id service answers here, so the SDK
// reports the device as not supported (INIT_ERROR_DEVICE_NOSUPPORT) and no ids are ever given.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public final class MdidSdkHelper {

    public static final int SDK_VERSION_CODE = 20211018;

    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private static long sGlobalTimeout;

    private MdidSdkHelper() {
    }

    /** Checks the app's certificate; the stand-in cannot check one, so it is never accepted. */
    public static boolean InitCert(Context context, String cert) {
        return false;
    }

    public static void setGlobalTimeout(long timeoutMillis) {
        sGlobalTimeout = timeoutMillis;
    }

    public static int InitSdk(Context context, boolean isAsync, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
