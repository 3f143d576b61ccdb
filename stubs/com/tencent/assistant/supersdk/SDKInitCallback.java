// Stand-in for the start callback of the Tencent app-store "super app" SDK (not served): the app's
// supersdk.SuperSdkInitCallback implements it, TADownloadSdkManager.initSDK answers through it.
package com.tencent.assistant.supersdk;

public interface SDKInitCallback {
    void onUserTaskCompleted(PrizeInfo prizeInfo);

    void onInitFinished(SDKInitResult result);
}
