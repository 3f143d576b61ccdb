/*
 * Lists the four states tracked by AuthStateMachine: not started, authenticating, succeeded and
 * failed. cloneValues returns a fresh copy of values(), so callers can change the array freely.
 */
package com.tencent.assistant.protocol.scu;

import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

enum AuthState {
    STATE_NONE,
    STATE_AUTHING,
    STATE_SUCCESS,
    STATE_FAIL;

    AuthState() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * The literal 4 must equal the number of constants: with more, only the first four are copied;
     * with fewer, arraycopy throws.
     */
    public static AuthState[] cloneValues() {
        AuthState[] authStateArr = new AuthState[4];
        System.arraycopy(values(), 0, authStateArr, 0, 4);
        return authStateArr;
    }
}
