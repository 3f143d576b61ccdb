/*
 * Carries one failure's error code and expired flag from AuthStateMachine.onFail to setState and
 * notifyListeners. The expired flag decides which of the two failure counters is incremented, and
 * both values are passed on to each listener.
 */
package com.tencent.assistant.protocol.scu;

import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

final class FailInfo {
    int errorCode;
    boolean expired;

    public FailInfo(AuthStateMachine owner, int errorCode, int detailCode, boolean expired) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
        this.errorCode = errorCode;
        this.expired = expired;
    }
}
