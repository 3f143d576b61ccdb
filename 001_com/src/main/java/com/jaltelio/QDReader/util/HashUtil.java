package com.jaltelio.QDReader.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests as text, for ui.MainActivity.m.
 */
public final class HashUtil {

    private HashUtil() {
    }

    /**
     * The digest of the message's UTF-8 bytes with the named algorithm ("MD5", "SHA-1", ...) as
     * lowercase hex.
     *
     * @throws NoSuchAlgorithmException when the platform has no such algorithm
     */
    public static String hash(String message, String algorithm) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance(algorithm).digest(message.getBytes(Charset.forName("UTF-8")));
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
