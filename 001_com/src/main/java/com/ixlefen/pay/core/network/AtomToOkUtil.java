/*
 * Declares three static native converters that turn an OkHttp Response, or an IOException from a
 * failed call, into an HttpResp. OkBitmapRunnable uses the bitmap and exception forms.
 */
package com.ixlefen.pay.core.network;

import java.io.IOException;

import okhttp3.Response;

import shellsuperv.vmppro;

public class AtomToOkUtil {
    // Registers the packed native method bodies
    static {
        vmppro.init(3871);
        vmppro.init(3870);
        vmppro.init(3869);
    }

    public static native HttpResp ResponsTOBitmap(String url, Response response);

    public static native HttpResp ResponsTOQDHttpResp(Response response);

    public static native HttpResp IOExceptionTOQDHttpResp(IOException exception);
}
