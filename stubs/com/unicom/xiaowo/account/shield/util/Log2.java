// Stand-in for the China Unicom one-tap sign-in SDK's log helper (not served): writes to the
// Android log under the SDK's tag.
package com.unicom.xiaowo.account.shield.util;

import android.util.Log;

public final class Log2 {

    private static final String TAG = "UniAccount";

    private Log2() {
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
