// Stand-in for the request signing of the app-store download SDK's server protocol
// (com.authsign.core.util.crypto, named by com.tencent.assistant.protocol.scu.AuthManager): the key
// it signs with stands nowhere and the app-store service is not rebuilt, so it signs nothing (an
// empty signature, which such a server refuses). The random number is a real one below the bound.
package com.authsign.core.util.crypto;

import java.util.Random;

public final class SignUtils {

    private static final Random RANDOM = new Random();

    private SignUtils() {
    }

    public static int randomNumber(Integer bound) {
        return RANDOM.nextInt(bound);
    }

    public static String sign(Object data) {
        return "";
    }
}
