// Stand-in for the entry of the Tencent app-store "super app" download/score-wall SDK (not served).
// Such a download/ad service is not rebuilt: it keeps the context it is handed, and its start
// (initSDK) answers the caller's callback that the SDK could not be started, so no SDK view is shown.
package com.tencent.assistant.supersdk;

import android.content.Context;

import java.util.ArrayList;

public final class TADownloadSdkManager {

    /** The result code initSDK answers: the SDK is not available in this build. */
    private static final int RESULT_NOT_AVAILABLE = -1;

    private static final TADownloadSdkManager INSTANCE = new TADownloadSdkManager();

    private Context context;

    private TADownloadSdkManager() {
    }

    public static TADownloadSdkManager getInstance() {
        return INSTANCE;
    }

    /** The context handed to setContext, or null when none was. */
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void initSDK(Context context, String appKey, String appSecret, String userId, ArrayList<Integer> categories, SDKInitCallback callback) {
        if (callback != null) {
            callback.onInitFinished(new SDKInitResult(RESULT_NOT_AVAILABLE, "app-store SDK not available"));
        }
    }

    /** Only called after a successful start, which never comes: there is no SDK view to show. */
    public void showSDKView(int viewType) {
    }
}
