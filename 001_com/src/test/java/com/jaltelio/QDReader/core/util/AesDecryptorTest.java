package com.jaltelio.QDReader.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** AES/ECB text decryption with a 16-character key: Base64 text in, plain text out, null on a bad key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AesDecryptorTest {
    private static final String KEY = "0123456789abcdef";

    private static String encrypt(String plain, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("ASCII"), "AES"));
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.DEFAULT);
    }

    @Test
    public void decryptsWithTheKeyItWasEncryptedWith() throws Exception {
        String secret = encrypt("{\"bookId\":1021617576}", KEY);
        assertEquals("{\"bookId\":1021617576}", AesDecryptor.getInstance().decrypt(secret, KEY));
    }

    @Test
    public void badKeysGiveNull() throws Exception {
        String secret = encrypt("hello", KEY);
        assertNull(AesDecryptor.getInstance().decrypt(secret, null));
        assertNull(AesDecryptor.getInstance().decrypt(secret, "short"));
        assertNull(AesDecryptor.getInstance().decrypt(secret, "fedcba9876543210"));
    }
}
