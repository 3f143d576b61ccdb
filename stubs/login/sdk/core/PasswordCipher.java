/*
 * Stand-in for the sign-in SDK's password cipher. The SDK and its key are not part of this build and
 * no sign-in service answers here (nobody gets signed in), so the password is only Base64-encoded
 * to keep the request well-formed; nothing here can verify it.
 */
package login.sdk.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class PasswordCipher {

    public static String encrypt(String password) {
        return Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
