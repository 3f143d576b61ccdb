package com.jaltelio.QDReader.core.crypto;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a text key of 16 bytes: a shorter key is padded with zero bytes,
 * a longer one cut. An empty key means the app's own local key, used for values it keeps to itself
 * such as reading durations.
 */
public class CipherUtil {

    private static final String LOCAL_KEY = "QDReaderLocalKey";

    private static SecretKeySpec keySpec(String key) {
        String text = key == null || key.length() == 0 ? LOCAL_KEY : key;
        byte[] bytes = Arrays.copyOf(text.getBytes(StandardCharsets.UTF_8), 16);
        return new SecretKeySpec(bytes, "AES");
    }

    /** The UTF-8 bytes of data, encrypted, as ByteEncoder (Base64) text. */
    public static String encrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
        return ByteEncoder.encode(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    /** Decrypts bytes made by encrypt (after ByteEncoder.decode). */
    public static byte[] decrypt(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
        return cipher.doFinal(data);
    }
}
