package login.sdk.core;

import android.util.Log;

/**
 * The sign-in flow's trace: each step it passes (the server's answer, the next action it asks
 * for) goes to the debug log under one tag, with the step's name in front of its value.
 */
public final class LoginLog {

    private static final String TAG = "YWLogin";

    private LoginLog() {
    }

    public static void log(String step, String value) {
        Log.d(TAG, step + ": " + value);
    }
}
