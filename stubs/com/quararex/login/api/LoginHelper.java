// Stand-in for an outside sign-in SDK's entry (com.quararex.login.api, named by the old
// ui.MyTabActivity): a sign-in service that is not rebuilt. Its logins sign nobody in and never call
// back.
package com.quararex.login.api;

import android.content.Context;

import com.quararex.login.api.callback.LoginCallback;

public final class LoginHelper {

    private LoginHelper() {
    }

    public static void init(Context context) {
    }

    public static void fastLogin(LoginCallback callback, Context context) {
    }

    public static void pwdLogin(LoginCallback callback, Context context) {
    }

    public static void login(LoginCallback callback, Context context) {
    }
}
