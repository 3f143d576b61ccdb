// Stand-in for an outside sign-in SDK's settings (com.quararex.auth, named by the old ui.BaseActivity):
// keeps the channel tag it is given; the sign-in itself (LoginSdkHelper) signs nobody in.
package com.quararex.auth;

public final class LoginSdkConfig {

    private static String tag;

    private LoginSdkConfig() {
    }

    public static void setTag(String value) {
        tag = value;
    }
}
