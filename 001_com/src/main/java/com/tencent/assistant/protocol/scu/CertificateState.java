/*
 * Certificate states set by CertificateMonitor from server result codes. NONE is the initial value
 * and is never chosen by onResultCode. cloneValues copies values() into a new array whose length,
 * 5, must match the number of constants.
 */
package com.tencent.assistant.protocol.scu;

import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

enum CertificateState {
    STATE_NONE,
    STATE_SUCCESS,
    STATE_NEARTIMEOUT,
    STATE_EXPIRED,
    STATE_INVALID;

    CertificateState() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public static CertificateState[] cloneValues() {
        CertificateState[] certificateStateArr = new CertificateState[5];
        System.arraycopy(values(), 0, certificateStateArr, 0, 5);
        return certificateStateArr;
    }
}
