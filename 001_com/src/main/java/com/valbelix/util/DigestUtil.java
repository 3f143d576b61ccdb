package com.valbelix.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest of a byte array as lowercase hex (SHA-256); CertPinningTrustManager compares the digests
 * of the server's and the pinned certificate.
 */
public final class DigestUtil {

    private DigestUtil() {
    }

    public static String digest(byte[] data) throws NoSuchAlgorithmException {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(data);
        StringBuilder sb = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
