package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

/**
 * A single static native; the class has no state of its own.
 */
public class NoticeApi {

    // Registers the protected native method bodies of this class.
    static {
        vmppro.init(61);
    }

    public static native void a(Context context, int hasCount, ResultCallback callback);
}
