/*
 * Computes MD5 digests as 32-character lowercase hex strings, either of a file's contents or of a
 * string's UTF-8 bytes. The file methods read in 1024-byte chunks, return null for a path that is
 * not a regular file, and let IO errors propagate. The string method turns its checked exceptions
 * into an AssertionError.
 */
package com.jaltelio.QDReader.core.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okio.ByteString;

public class Md5Util {
    public static String computeFileMd5(File f) throws NoSuchAlgorithmException, IOException {
        AppMethodBeat.i(51233);
        // isFile is false both for a missing path and for a directory, so either case yields null
        // rather than an exception.
        if (!f.isFile()) {
            AppMethodBeat.o(51233);
            return null;
        }
        // try-with-resources closes the stream on the return inside the loop and also when a read
        // throws.
        try (InputStream in = new FileInputStream(f)) {
        StringBuffer sb = new StringBuffer();
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] data = new byte[1024];
        while (true) {
            int len = in.read(data);
            if (len != -1) {
                // Only len bytes are fed to the digest, because a read may fill the buffer only
                // partly.
                digest.update(data, 0, len);
            } else {
                byte[] b = digest.digest();
                for (byte element : b) {
                    // Adding 256 to the unsigned byte forces a three-digit hex string that starts
                    // with "1", and substring drops that digit to leave a zero-padded pair. For
                    // example, 0x0A gives "10a" and then "0a", and the byte -1 gives "1ff" and
                    // then "ff".
                    sb.append(Integer.toString((element & 255) + 256, 16).substring(1));
                }
                String result = sb.toString();
                AppMethodBeat.o(51233);
                return result.toLowerCase();
            }
        }
        }
    }

    /**
     * Hashes the file with the same steps as computeFileMd5 and returns the same lowercase hex
     * string.
     */
    public static String computeFileMd5Hex(File f) throws NoSuchAlgorithmException, IOException {
        AppMethodBeat.i(51245);
        if (!f.isFile()) {
            AppMethodBeat.o(51245);
            return null;
        }
        try (InputStream in = new FileInputStream(f)) {
        StringBuffer sb = new StringBuffer();
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] data = new byte[1024];
        while (true) {
            int len = in.read(data);
            if (len != -1) {
                digest.update(data, 0, len);
            } else {
                byte[] b = digest.digest();
                for (byte element : b) {
                    sb.append(Integer.toString((element & 255) + 256, 16).substring(1));
                }
                String result = sb.toString();
                AppMethodBeat.o(51245);
                return result.toLowerCase();
            }
        }
        }
    }

    public static String md5Hex(String content) {
        AppMethodBeat.i(51216);
        try {
            // The Java platform must support both MD5 and UTF-8, so the catch is not expected to
            // run. okio's hex() already yields lowercase two-digit pairs. A null content throws
            // NullPointerException.
            String hex = ByteString.of(MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"))).hex();
            AppMethodBeat.o(51216);
            return hex;
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            AssertionError assertionError = new AssertionError(e);
            AppMethodBeat.o(51216);
            throw assertionError;
        }
    }
}
