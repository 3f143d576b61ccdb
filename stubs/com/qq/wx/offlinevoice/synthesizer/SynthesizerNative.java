// Stand-in for the native engine of the WeChat offline voice synthesizer (a native library that is
// not in this build) and its licence server, which cannot be had here: init, prepare and synthesize
// always fail, no sample is produced, an authorization is refused, and the last error says why.
package com.qq.wx.offlinevoice.synthesizer;

import android.content.Context;

final class SynthesizerNative {

    private static final int ERR_NO_ENGINE = -1;

    private static int errCode = 0;
    private static String errMsg = "";

    private SynthesizerNative() {
    }

    private static int fail(String message) {
        errCode = ERR_NO_ENGINE;
        errMsg = message;
        return ERR_NO_ENGINE;
    }

    static int init(byte[] resourcePath) {
        return fail("offline synthesis engine not available");
    }

    static int prepare(byte[] text) {
        return fail("offline synthesis engine not available");
    }

    static int synthesize(short[] buffer, int capacity, int[] length, int flag) {
        length[0] = 0;
        return fail("offline synthesis engine not available");
    }

    static void reset() {
    }

    static void destroy() {
    }

    static void setVoiceName(String voiceName) {
    }

    static void setSpeed(float speed) {
    }

    static void setVolume(float volume) {
    }

    /** The engine gives no device number: it is absent. */
    static String getDeviceNumber(Context context) {
        return "";
    }

    static void doAuthorize(Context context, String svrDomain, String deviceID, String appID, String appKey) {
        fail("licence server not available");
    }

    static int getErrCode() {
        return errCode;
    }

    static String getErrMsg() {
        return errMsg;
    }
}
