package com.jaltelio.QDLoginSDK.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDLoginSDK.sdk.api.callback.VerifyResultListener;

/**
 * Entry of the game sign-in SDK's account check.
 * Stand-in: the sign-in service is not part of this build, so no account is verified: verify
 * answers on the main thread with the service's "not connected" state (-20004), no qd id, not
 * verified, no ucid.
 */
public final class LoginSdk {

    /** The sign-in service's "network not connected" code (as LoginBridge answers). */
    public static final int STATE_NOT_CONNECTED = -20004;

    private LoginSdk() {
    }

    /** Checks the account signed in on activity's app; answers listener once. */
    public static void verify(Activity activity, final VerifyResultListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onVerifyResult(STATE_NOT_CONNECTED, null, false, null));
    }
}
