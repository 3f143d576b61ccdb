/*
 * Decrypts Base64 text with AES in ECB mode with PKCS5 padding, using a 16-character key taken as
 * its ASCII bytes, through a lazily created shared instance. Failures from the key checks, Base64
 * decoding or the cipher are printed and give a null result instead of propagating.
 */
package com.jaltelio.QDReader.core.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
    static AesDecryptor instance;

    public static AesDecryptor getInstance() {
        AppMethodBeat.i(54800);
        // Created on the first call; later calls return the same object.
        if (instance == null) {
            instance = new AesDecryptor();
        }
        AesDecryptor aesDecryptor = instance;
        AppMethodBeat.o(54800);
        return aesDecryptor;
    }

    public String decrypt(String str, String str2) throws Exception {
        AppMethodBeat.i(54808);
        try {
            if (str2 == null) {
                System.out.print("Key为空null");
                AppMethodBeat.o(54808);
                return null;
            } else if (str2.length() != 16) {
                System.out.print("Key长度不是16位");
                AppMethodBeat.o(54808);
                return null;
            } else {
                SecretKeySpec secretKeySpec = new SecretKeySpec(str2.getBytes("ASCII"), "AES");
                Cipher instance2 = Cipher.getInstance("AES/ECB/PKCS5Padding");
                // Mode 2 is Cipher.DECRYPT_MODE.
                instance2.init(2, secretKeySpec);
                byte[] encrypted = android.util.Base64.decode(str, android.util.Base64.DEFAULT);
                try {
                    // The decrypted bytes become a String in the platform default charset.
                    String str3 = new String(instance2.doFinal(encrypted));
                    AppMethodBeat.o(54808);
                    return str3;
                } catch (Exception e) {
                    System.out.println(e.toString());
                    AppMethodBeat.o(54808);
                    return null;
                }
            }
        } catch (Exception e2) {
            System.out.println(e2.toString());
            AppMethodBeat.o(54808);
            return null;
        }
    }
}
