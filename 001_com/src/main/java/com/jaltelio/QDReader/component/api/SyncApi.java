package com.jaltelio.QDReader.component.api;

import shellsuperv.vmppro;

/**
 * Two static natives that take no arguments and return nothing, so any effect they have is a side
 * effect.
 */
public class SyncApi {

    // Registers the protected native method bodies of this class.
    static {
        vmppro.init(681);
        vmppro.init(680);
    }

    public static native void a();

    public static native void b();
}
