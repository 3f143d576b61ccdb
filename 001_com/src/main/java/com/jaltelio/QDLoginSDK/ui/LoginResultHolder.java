package com.jaltelio.QDLoginSDK.ui;

/**
 * The result of the sign-in that the login screen has in progress; LoginActivity clears it once a
 * token came back.
 */
final class LoginResultHolder {

    static volatile String result;

    private LoginResultHolder() {
    }
}
