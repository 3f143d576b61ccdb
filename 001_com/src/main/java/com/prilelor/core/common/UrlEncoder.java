/*
 * Encrypts text with AES in CBC mode with PKCS5 padding, using the key and IV strings below. The
 * ciphertext is Base64-encoded with Base64Encoder and each '=' becomes '`'. Empty or null input
 * gives "".
 */
package com.prilelor.core.common;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class UrlEncoder {

    public static String encrypt(String plainText) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        if (TextUtils.isEmpty(plainText)) {
            return "";
        }

        String pk = "KEY_PLACEHOLDER_";

        // AES needs a 16-byte key here; any other length prints a message and returns null.
        if (pk.length() != 16) {

            System.out.print("Key长度不是16位");
            return null;

        }
        byte[] raw = pk.getBytes("UTF-8");
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec("0304050607080910".getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        // Plain text is turned into bytes with the default charset; PKCS5 always pads, so the
        // ciphertext is a whole number of 16-byte blocks.
        byte[] encrypted = cipher.doFinal(plainText.getBytes());
        // E.g. a 5-byte input pads to one 16-byte block, which encodes to 22 characters plus '==',
        // emitted as '``'.
        return Base64Encoder.encode(encrypted).replace("=", "`");

    }
}
