/*
 * Declares native entry points plus one Java helper that encrypts a byte array with AES in GCM
 * mode. The key comes from the native m_c, looked up by the alias string. The helper returns the
 * Base64 cipher text and the IV that the cipher generated, as a pair. It relies only on m_c
 * returning a key or null. Every exit path closes the AppMethodBeat trace that was opened on
 * entry.
 */
package com.heytap.openid.sdk;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.Keep;

import com.tencent.matrix.trace.core.AppMethodBeat;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

@Keep
public class m_a {
    @Keep
    public static native String m_a(Context ctx, String packageName);

    @Keep
    public static native String m_a(Context ctx, String packageName, String key);

    @Keep
    public static native String m_a(String packageName);

    @Keep
    public static native void m_a(Context ctx, m_e idEntry, String packageName);

    @Keep
    public static native byte[] m_a(String encryptedId, String iv, String key);

    @Keep
    public static native SecretKey m_b(String keyAlias);

    @Keep
    public static native long m_d(String keyAlias);

    @Keep
    public static native SecretKey m_c(String keyAlias);

    /**
     * Encrypts the data with AES/GCM using the key from m_c; returns the Base64 cipher text and IV,
     * or null when no key is available or encryption fails.
     */
    public static Pair<String, String> m_a(String key, byte[] src) {
        AppMethodBeat.i(63388);
        Pair<String, String> result = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            SecretKey secretKey = m_c(key);
            // A null key ends the call before any encryption, and the trace is still closed before
            // the early return.
            if (secretKey == null) {
                AppMethodBeat.o(63388);
                return null;
            }

            // No IV is supplied here, so the provider generates one. That is why the IV must be
            // read back from the cipher after encryption.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] encrypted = cipher.doFinal(src);
            // The first element is the cipher text (in GCM it includes the appended authentication
            // tag) and the second is the IV. NO_WRAP keeps each string on one line.
            result = new Pair<>(Base64.encodeToString(encrypted, Base64.NO_WRAP),
                    Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP));
        } catch (Exception e) {
            // Any failure is logged and result stays null, so callers see null for both a missing
            // key and an exception.
            Log.e("IDHelper", "1018" + (e.getMessage() != null ? e.getMessage() : e.getLocalizedMessage()));
        }
        AppMethodBeat.o(63388);
        return result;
    }
}
