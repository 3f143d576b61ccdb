// Stand-in for the Weibo SDK (com.sina.weibo.sdk; it talks to the Weibo app and server, which
// cannot be had here). The handle it makes finds no Weibo app: a share is
// not posted, and the result it hands back reports an error.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public final class WBAPIFactory {

    private WBAPIFactory() {
    }

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            private boolean mShareTried;

            @Override
            public void registerApp(Context context, AuthInfo authInfo) {
            }

            @Override
            public boolean isWBAppInstalled() {
                return false;
            }

            @Override
            public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
                mShareTried = true;
            }

            @Override
            public void doResultIntent(Intent data, WbShareCallback callback) {
                if (mShareTried && callback != null) {
                    mShareTried = false;
                    callback.onError(new UiError(-1, "Weibo is not installed", null));
                }
            }
        };
    }
}
