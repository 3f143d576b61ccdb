/*
 * Encrypts strings to Base64 text and decrypts byte arrays with Triple DES in CBC mode with PKCS5
 * padding and a fixed eight-byte IV. The key comes from the UTF-8 bytes of a key string. Both
 * methods build the key and cipher the same way, so output from encrypt decrypts with the same key
 * once its Base64 form is decoded. Each exit path closes the Matrix trace marker opened on entry
 * with the same id.
 */
package app.security.util;

import app.log.DebugLog2;

import com.tencent.matrix.trace.core.AppMethodBeat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    /**
     * Returns null for a null argument, an empty key, a null cipher or a failed doFinal;
     * exceptions from getInstance or init are outside the try and reach the caller.
     */
    public static byte[] decrypt(byte[] cipherText, String key) throws Exception {
        AppMethodBeat.i(84173);
        if (cipherText == null || key == null) {
            AppMethodBeat.o(84173);
            return null;
        }
        // The IV must be 8 bytes, the DES block size, for CBC mode.
        IvParameterSpec iv = new IvParameterSpec(new byte[8]);
        byte[] keyBytes = key.getBytes("UTF-8");
        if (keyBytes == null || keyBytes.length < 1) {
            DebugLog2.debug("DES", "keyBytes is illegal");
            AppMethodBeat.o(84173);
            return null;
        }
        // A 16-byte key is widened to 24 bytes (K1|K2|K1) for DESede
        if (keyBytes.length == 16) {
            // For a 16-character ASCII key the result holds bytes 0-15 followed by bytes 0-7
            // again; keys of any other length reach the key spec unchanged.
            byte[] newkey = new byte[24];
            System.arraycopy(keyBytes, 0, newkey, 0, 16);
            System.arraycopy(keyBytes, 0, newkey, 16, 8);
            keyBytes = newkey;
        }
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DESede");
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        if (cipher == null) {
            DebugLog2.debug("DES", "cipher is null");
            AppMethodBeat.o(84173);
            return null;
        }
        cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
        try {
            // doFinal removes the PKCS5 padding, so a wrong key or altered ciphertext typically
            // fails here and is turned into null.
            byte[] decryptedBytes = cipher.doFinal(cipherText);
            AppMethodBeat.o(84173);
            return decryptedBytes;
        } catch (Exception e) {
            e.printStackTrace();
            // Only the ciphertext length is logged.
            DebugLog2.debug("DES", "decryptDES\u5931\u8d25\uff1a" + (cipherText != null ? cipherText.length : 0));
            AppMethodBeat.o(84173);
            return null;
        }
    }

    /**
     * The plaintext is turned into bytes with the platform default charset while the key uses
     * UTF-8, so callers of decrypt must decode its bytes the same way.
     */
    public static String encrypt(String text, String key) throws Exception {
        AppMethodBeat.i(84148);
        IvParameterSpec iv = new IvParameterSpec(new byte[8]);
        byte[] keyBytes = key.getBytes("UTF-8");
        // A 16-byte key is widened to 24 bytes (K1|K2|K1) for DESede
        if (keyBytes.length == 16) {
            byte[] newkey = new byte[24];
            System.arraycopy(keyBytes, 0, newkey, 0, 16);
            System.arraycopy(keyBytes, 0, newkey, 16, 8);
            keyBytes = newkey;
        }
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DESede");
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        if (cipher == null) {
            AppMethodBeat.o(84148);
            // This path signals the null-cipher case with an empty string, where decrypt uses
            // null.
            return "";
        }
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
        String encoded = Base64Util.encode(cipher.doFinal(text.getBytes()));
        AppMethodBeat.o(84148);
        return encoded;
    }
}
