/*
 * Declares one native request, a, which takes a raw token string and a forceRefresh flag and
 * reports through a ResultCallback; the static block calls vmppro.init once before it can run.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

public class TokenRequestApi {
    static {
        vmppro.init(281);
    }

    public static native void a(Context context, String rawToken, boolean forceRefresh, final ResultCallback callback);
}
