package com.jaltelio.QDReader.ui.woa;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Holds what a Weibo authorisation gives back to the screen that asked for it: the screen's
 * context (for the toasts of {@link WeiboAuthCallback}), the access token and its token string.
 */
final class WeiboAuthHelper {
    private final Context context;
    private Oauth2AccessToken accessToken;
    private String tokenString;

    WeiboAuthHelper(Context context) {
        this.context = context;
    }

    static Context getContext(WeiboAuthHelper helper) {
        return helper.context;
    }

    static Oauth2AccessToken getAccessToken(WeiboAuthHelper helper) {
        return helper.accessToken;
    }

    static void setAccessToken(WeiboAuthHelper helper, Oauth2AccessToken accessToken) {
        helper.accessToken = accessToken;
    }

    static void setTokenString(WeiboAuthHelper helper, String tokenString) {
        helper.tokenString = tokenString;
    }
}
