/*
 * Decrypts AES/CBC/PKCS5Padding data with a fixed IV and a 16-character key. decodeKey reads
 * URL-safe Base64 text through ByteHex, decrypts it with the key from Key.tts_key, and returns the
 * plaintext as a String.
 */
package com.qq.reader.wxtts.util.key;

import com.tencent.matrix.trace.core.AppMethodBeat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Decoder_2 {
    /**
     * The key must be exactly 16 chars, which gives a 16-byte AES-128 key once encoded as ASCII. A
     * null key or a wrong length prints a message and returns null. Any cipher or decryption
     * failure also returns null.
     */
    public static byte[] Decrypt(byte[] encrytpByte, String key) {
        Cipher cipher;
        AppMethodBeat.i(95895);
        try {
            if (key == null) {
                System.out.print("Key\u4e3a\u7a7anull");
                AppMethodBeat.o(95895);
                return null;
            } else if (key.length() != 16) {
                System.out.print("Key\u957f\u5ea6\u4e0d\u662f16\ufffd?");
                AppMethodBeat.o(95895);
                return null;
            } else {
                byte[] raw = key.getBytes("ASCII");
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // Mode 2 is Cipher.DECRYPT_MODE, and the IV is the 16 bytes of that literal
                // string.
                cipher.init(2, skeySpec, new IvParameterSpec("0102030405060708".getBytes("utf-8")));
                try {
                    byte[] decryptedByte = cipher.doFinal(encrytpByte);
                    AppMethodBeat.o(95895);
                    return decryptedByte;
                } catch (Exception e) {
                    e.printStackTrace();
                    AppMethodBeat.o(95895);
                    return null;
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            AppMethodBeat.o(95895);
            return null;
        }
    }

    public static String decodeKey(String strValue) {
        AppMethodBeat.i(95898);
        String key = Key.tts_key();
        byte[] stringKey = Decrypt(ByteHex.parseHexStr2Byte(strValue), key);
        // A null result from Decrypt makes this constructor throw NullPointerException. The bytes
        // are read in the default charset.
        String strValue2 = new String(stringKey);
        AppMethodBeat.o(95898);
        return strValue2;
    }
}
