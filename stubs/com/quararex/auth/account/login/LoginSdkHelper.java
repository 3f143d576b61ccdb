// Stand-in for an outside sign-in SDK's entry (com.quararex.auth.account.login, named by the old
// ui.BaseActivity, whose sign-in callback is of this type): a sign-in service that is not rebuilt.
// Its logins sign nobody in and never call back.
package com.quararex.auth.account.login;

import android.content.Context;

public class LoginSdkHelper {

    public static void init(Context context) {
    }

    public static void fastLogin(LoginSdkHelper callback, Context context) {
    }

    public static void passwordLogin(LoginSdkHelper callback, Context context) {
    }

    public static void sdkLogin(LoginSdkHelper callback, Context context) {
    }
}
