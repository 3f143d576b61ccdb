/*
 * Receives the SDK's init result. Code 0 shows the SDK view with type 1, and any other code is
 * passed to the listener with its message. A null result or a null listener is ignored, and
 * task-completion prizes are not handled.
 */
package com.jaltelio.QDReader.supersdk;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.supersdk.PrizeInfo;
import com.tencent.assistant.supersdk.SDKInitCallback;
import com.tencent.assistant.supersdk.SDKInitResult;
import com.tencent.assistant.supersdk.TADownloadSdkManager;

final class SuperSdkInitCallback implements SDKInitCallback {
    SuperSdkInitCallback(SuperSdkInitListener listener) {
        this.listener = listener;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onUserTaskCompleted(PrizeInfo prizeinfo) { }
    @Override
    public void onInitFinished(SDKInitResult sdkresult) {
        // With a null result, neither success nor failure is reported, so the listener is never
        // called.
        if(sdkresult != null) {
            int resultCode = sdkresult.resultCode;
            String resultMsg = sdkresult.resultMsg;
            if(resultCode == 0) {
        	TADownloadSdkManager.getInstance().showSDKView(1);
            } else {
        	if(listener != null) {
        	    listener.onInitFailed(resultCode, resultMsg);
        	}
            }
        }
    }
    final SuperSdkInitListener listener;   
}
