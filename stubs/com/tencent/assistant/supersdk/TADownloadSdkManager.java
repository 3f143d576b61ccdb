// Stand-in for the entry of the Tencent app-store "super app" download/score-wall SDK (not served).
// Such a download/ad service is not rebuilt: nothing starts the SDK here, so it holds no context.
package com.tencent.assistant.supersdk;

import android.content.Context;

public final class TADownloadSdkManager {

    private static final TADownloadSdkManager INSTANCE = new TADownloadSdkManager();

    private TADownloadSdkManager() {
    }

    public static TADownloadSdkManager getInstance() {
        return INSTANCE;
    }

    /** The context the SDK was started with: none, as it is never started here. */
    public Context getContext() {
        return null;
    }
}
