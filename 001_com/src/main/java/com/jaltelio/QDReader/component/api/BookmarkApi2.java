package com.jaltelio.QDReader.component.api;

import android.content.Context;

import shellsuperv.vmppro;

/**
 * One static native taking two ids and a callback.
 */
public class BookmarkApi2 {

    // Registers the protected native method bodies of this class.
    static {
        vmppro.init(197);
    }

    public static native void a(Context context, long id, long bookId, com.jaltelio.QDReader.framework.network.qd.ResultCallback callback);
}
