/*
 * Computes lowercase hex MD5 digests of files and of UTF-8 strings, and checks a file against an
 * expected digest. checkFileMd5 hashes the file through getFileMd5 and compares the result with
 * StringUtil.equals.
 */
package com.tencent.upgrade.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    private static final String TAG = "Md5Utils";

    private static final int SIZE = 1024;
    /**
     * 16 digest bytes at two hex characters each.
     */
    private static final int MD5_LEN = 32;

    public static boolean checkFileMd5(String filePath, String md5) {
        String fileMd5 = getFileMd5(new File(filePath));
        // The computed digest is logged at error level on every check.
        LogUtil.e(TAG, fileMd5);
        return StringUtil.equals(fileMd5, md5);
    }

    public static String getFileMd5(File file) {
        // A missing path or a directory gives null instead of a digest.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[SIZE];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 1024-byte chunks and updates the digest only with the bytes actually read
            // in each chunk.
            while ((len = in.read(buffer, 0, SIZE)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening or reading gives null; the finally block still closes the
            // stream.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Signum 1 keeps the digest positive, but toString(16) drops leading zeros; a digest whose
        // first byte is 0x0a gives 31 characters, so one "0" is inserted.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        StringBuilder md5 = new StringBuilder(bigInt.toString(16));
        while (md5.length() < MD5_LEN) {
            md5.insert(0, "0");
        }
        return md5.toString();
    }

    public static String getStringMd5(final String input) {
        // Null or empty input is returned unchanged rather than hashed.
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        byte[] md5;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            md5 = messageDigest.digest(input.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
        StringBuilder hexString = new StringBuilder(md5.length * 2);
        for (byte aByte : md5) {
            // Masking maps the signed byte to 0..255; values below 0x10 get a leading zero so
            // every byte is two characters, for example 0x05 becomes "05".
            int dig = aByte & 0xFF;
            if (dig < 0x10) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(dig));
        }
        return hexString.toString();
    }
}
