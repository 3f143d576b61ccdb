/*
 * Exposes one static native request that takes a Context, an int type and the ResultCallback that
 * receives its outcome.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

public class ConfigApi {

    static {
        vmppro.init(796);
    }

    
    public static native void a(Context context, int type, ResultCallback callback);

}
