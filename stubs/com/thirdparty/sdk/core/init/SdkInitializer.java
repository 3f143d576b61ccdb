// Stand-in for the start-up of the core that the Tencent app-store "super app" SDK's GlobalManager
// initialises (not served). A download/ad service is not rebuilt: nothing is started (so there is
// no debug output to switch), and the callback is never called.
package com.thirdparty.sdk.core.init;

import android.content.Context;

import com.tencent.assistant.global.SdkInitCallback;

public final class SdkInitializer {

    private SdkInitializer() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, SdkInitCallback callback) {
    }
}
