package com.jaltelio.QDReader.util;

import android.app.Activity;

/**
 * The account sign-in helper of the older root login screens, bound to the screen that made it. It
 * holds the LoginListener the screen sets; its one caller (QDLoginByQQActivity) starts no sign-in
 * through it, so the listener is never called.
 */
public class AccountHelper {
    private final Activity activity;
    private LoginListener loginListener;

    public AccountHelper(Activity activity) {
        this.activity = activity;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }
}
