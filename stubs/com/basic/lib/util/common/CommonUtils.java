// Stand-in for the app-store download SDK's common util (com.basic.lib.util.common, named by
// com.tencent.assistant.module.InitializeEngine/SettingsEngine): the same request signing as
// com.authsign.core.util.crypto.SignUtils, whose key stands nowhere, so it signs nothing (an empty
// signature); the random number and the empty-list check do their real work.
package com.basic.lib.util.common;

import java.util.Collection;
import java.util.Random;

public final class CommonUtils {

    private static final Random RANDOM = new Random();

    private CommonUtils() {
    }

    public static int getRandom(Integer bound) {
        return RANDOM.nextInt(bound);
    }

    public static String getSignature(Object data) {
        return "";
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
