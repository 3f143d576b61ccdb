package common;

import android.util.Log;

/**
 * The Alipay SDK's error log: the pay task and the mini cashier's elements hand it the exceptions
 * they catch and carry on.
 */
public final class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
