// Stand-in for the GDT (Tencent) ad SDK (com.qq.e; its ad server cannot be had here): why an ad failed.
package com.qq.e.comm.util;

public class AdError {

    /** No ad was served for the request. */
    public static final int NO_AD = 5004;

    private final int mErrorCode;
    private final String mErrorMsg;

    public AdError(int errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
