// Stand-in for the Weibo SDK (com.sina.weibo.sdk; it talks to the Weibo app and server, which
// cannot be had here): the token a Weibo sign-in hands back, read from its
// answer ("access_token", "uid", and "expires_in" seconds from now).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private final String mToken;
    private final String mUid;
    private final long mExpiresTime;

    private Oauth2AccessToken(String token, String uid, long expiresTime) {
        mToken = token;
        mUid = uid;
        mExpiresTime = expiresTime;
    }

    /** Returns null when there is no bundle; a token without "access_token" is not session-valid. */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        long expiresIn = 0;
        String expires = bundle.getString("expires_in");
        if (!TextUtils.isEmpty(expires)) {
            try {
                expiresIn = Long.parseLong(expires);
            } catch (NumberFormatException e) {
                expiresIn = 0;
            }
        }
        return new Oauth2AccessToken(bundle.getString("access_token"), bundle.getString("uid"),
                expiresIn == 0 ? 0 : System.currentTimeMillis() + expiresIn * 1000);
    }

    public String getToken() {
        return mToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mToken) && mExpiresTime > System.currentTimeMillis();
    }
}
