/*
 * Holds one static native request that takes no Context, only two ints, a boolean and the
 * ResultCallback that receives the outcome.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

public class ShelfApi {

    static {
        vmppro.init(409);
    }

    
    public static native void a(int pageSize, int statusValue, boolean status, ResultCallback callback);

}
