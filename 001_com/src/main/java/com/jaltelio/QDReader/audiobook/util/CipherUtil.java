/*
 * Provides two byte-level helpers: RC4 over a slice of an array keyed by a string, and an
 * MD5-based hex token built from an item id, a time and a fixed salt. rc4Range copies the slice,
 * builds a fresh key state with initKeyState and runs rc4Xor over the copy. md5Token hashes the
 * joined text and formats the digest with toHex.
 */
package com.jaltelio.QDReader.audiobook.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;

public class CipherUtil {
    private static final String salt = new String("TOKEN_SALT_PLACEHOLDER");

    static byte highMask = Byte.parseByte("-16");
    static byte lowMask = Byte.parseByte("15");

    /**
     * This is the RC4 output stage: it advances i and j, swaps s[i] and s[j], and XORs each input
     * byte with s at (s[i]+s[j]) mod 256. It mutates s, so each call needs a fresh state, and the
     * same call both encrypts and decrypts.
     */
    private static byte[] rc4Xor(short[] s, byte[] data) {
        int i = 0, j = 0, k;
        int len = data.length;
        byte[] codedData = new byte[data.length];
        for (int abyte = 0; abyte < len; abyte++) {
            i = (i + 1) % 256;
            j = (j + s[i]) % 256;
            short temp = s[i];
            s[i] = s[j];
            s[j] = temp;
            k = (s[i] + s[j]) % 256;
            codedData[abyte] = (byte) (data[abyte] ^ s[k]);
        }
        return codedData;
    }

    public static byte [] rc4Range(byte[] data, int start, int length, String key) {
        AppMethodBeat.i(77369);
        // Returns null for a null or empty array, a non-positive length, a slice past the array
        // end, or a null or empty key.
        if (data == null || data.length == 0 || length <= 0 || (start + length) > data.length || key == null || key.isEmpty()) {
            AppMethodBeat.o(77369);
            return null;
        }
        // The method works on a copy, so data is left unchanged. For example, with 10 bytes, start
        // 2 and length 5, bytes 2 to 6 are processed.
        byte [] subData = Arrays.copyOfRange(data, start, start + length);
        short[] s = initKeyState(key);
        byte [] decodedData = rc4Xor(s, subData);
        AppMethodBeat.o(77369);
        return decodedData;
    }

    public static String md5Token(long itemid, long time) {
        AppMethodBeat.i(77380);
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // Both longs are appended in decimal with no separator, so item 12 at time 345 hashes
            // the same text as item 1 at time 2345. Any exception yields null.
            String item = new StringBuilder(50).append(itemid).append(time).append(salt).toString();
            messageDigest.update(item.getBytes(Charset.forName("UTF-8")));
            byte[] resultByteArray = messageDigest.digest();
            String token = toHex(resultByteArray);
            AppMethodBeat.o(77380);
            return token;
        } catch (Exception e) {
            AppMethodBeat.o(77380);
            return null;
        }

    }

    private static String toHex(byte[] resultByteArray) {
        AppMethodBeat.i(77390);
        StringBuilder hexStringBuilder = new StringBuilder(50);
        for (byte abyte : resultByteArray) {
            // highMask is 0xF0, so t1 keeps the high nibble. For byte 0xAB, h is a and l is b,
            // giving ab. Each byte always gives two lowercase digits, so an MD5 digest becomes 32
            // characters.
            int t1 = (highMask & abyte) & 0xFF;
            int t2 = (abyte & lowMask);
            int h = (t1 >>> 4);
            int l = t2;
            hexStringBuilder.append(Integer.toHexString(h));
            hexStringBuilder.append(Integer.toHexString(l));
        }
        String md5Token = hexStringBuilder.toString();
        AppMethodBeat.o(77390);
        return md5Token;

    }

    private static short[] initKeyState(String key) {
        AppMethodBeat.i(77417);

        short i,j=0,temp;
        short[] s = new short[256];
        short[] keyArr = new short[256];
        int keylen = key.length();
        // In key scheduling, s starts as the identity 0..255 and keyArr repeats the key's char
        // values cyclically; a 3-char key fills keyArr with chars 0,1,2,0,1,2 and so on.
        for (i = 0; i < 256; i++) {
            s[i]= i;
            if (keylen > 0) {
                keyArr[i] = (short) key.charAt(i % keylen);
            }
        }
        // Each step swaps s[i] with s[j], where j accumulates s[i] plus the key entry mod 256.
        for (i = 0; i < 256; i++) {
            j = (short) ((j + s[i] + keyArr[i]) % 256);
            temp = s[i];
            s[i] = s[j];
            s[j] = temp;
        }
        AppMethodBeat.o(77417);
        return s;
    }

}
