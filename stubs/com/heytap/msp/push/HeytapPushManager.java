// Stand-in for the OPPO (heytap) push SDK's entry point (com.heytap.msp.push; its push server
// cannot be had here). Nothing registers, so there is never a registration id.
package com.heytap.msp.push;

public final class HeytapPushManager {

    private HeytapPushManager() {
    }

    public static String getRegisterID() {
        return null;
    }
}
