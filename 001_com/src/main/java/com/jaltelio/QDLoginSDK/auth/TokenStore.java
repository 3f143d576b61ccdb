package com.jaltelio.QDLoginSDK.auth;

/**
 * Holds the sign-in token (cmfuToken) that the login screen received last.
 */
public final class TokenStore {

    private static volatile String token;

    private TokenStore() {
    }

    /** Keeps token as the current sign-in token; null clears it. */
    public static void saveToken(String token) {
        TokenStore.token = token;
    }
}
