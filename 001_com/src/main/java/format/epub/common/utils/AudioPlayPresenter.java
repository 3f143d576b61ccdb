package format.epub.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digest for the DRM key: TeaTool turns the 16 bytes it returns into the four ints of a
 * TEA key, so this is MD5.
 */
public final class AudioPlayPresenter {
    private AudioPlayPresenter() {
    }

    public static byte[] digest(byte[] input) {
        try {
            return MessageDigest.getInstance("MD5").digest(input);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
