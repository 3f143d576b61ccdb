/*
 * Computes a SHA1 signature over a url with random, appSecret and timeStamp parameters appended.
 * It logs that input with the secret masked.
 */
package com.tencent.assistant.oem.superapp.js;

import com.tencent.assistant.global.DebugConfig;
import com.tencent.assistant.patch.PatchManager;
import com.tencent.assistant.utils.AppLogger;
import com.tencent.assistant.utils.CryptoUtils;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public class UrlSigner {
    private static final String TAG = UrlSigner.class.getSimpleName();

    public UrlSigner() {
        if (!NotDoVerifyClasses.DO_VERIFY_CLASSES || !PatchManager.separateDexLoaded) {
            return;
        }
        System.out.print(AntiLazyLoad.class);
    }

    public static String sign(String url, long timeStamp, int random) {
        StringBuilder sb = new StringBuilder(url);
        // The pieces are joined exactly as given, each with a leading '&'. For example,
        // sign("u?a=1", 100, 7) hashes "u?a=1&random=7&appSecret=<secret>&timeStamp=100", so
        // changing the order changes the signature.
        sb.append("&random").append("=").append(random);
        sb.append("&appSecret").append("=").append(DebugConfig.getAppSecret());
        sb.append("&timeStamp").append("=").append(timeStamp);
        AppLogger.debug(TAG, ">>sign signature before SHA1: " + url + "&random=" + random
                + "&appSecret=***&timeStamp=" + timeStamp);
        return CryptoUtils.hash("SHA1", sb.toString());
    }
}
