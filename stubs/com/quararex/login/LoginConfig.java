// Stand-in for an outside sign-in SDK's settings (com.quararex.login, named by the old
// ui.MyTabActivity): takes the channel tag; LoginHelper signs nobody in.
package com.quararex.login;

public final class LoginConfig {

    private static String appTag;

    private LoginConfig() {
    }

    public static void setAppTag(String tag) {
        appTag = tag;
    }
}
