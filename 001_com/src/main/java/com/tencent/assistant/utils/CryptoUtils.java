package com.tencent.assistant.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Digests of text (UrlSigner signs page URLs with SHA1).
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    /**
     * The digest of the text's UTF-8 bytes with the named algorithm ("SHA1", "MD5", ...) as
     * lowercase hex; null when the algorithm is unknown.
     */
    public static String hash(String algorithm, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
