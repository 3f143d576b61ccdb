package com.jaltelio.qdgamesdk;

import android.content.Context;

import com.jaltelio.QDLoginSDK.util.DebugLog;

/**
 * Starts the sign-in service for the login screen (LoginActivity.initFlag 0).
 * Stand-in: the sign-in service is not part of this build, so there is nothing to start; the
 * attempt is logged.
 */
public final class SdkInitHelper {

    private SdkInitHelper() {
    }

    public static void init(Context context) {
        DebugLog.debug("SdkInitHelper", "sign-in service not available in this build");
    }
}
