// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk; it talks to the WeChat app, which is
// not installed here). The handle it makes finds no WeChat app: nothing
// is sent, no one is signed in or paid, and no intent carries an answer from WeChat.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String mRegisteredAppId = appId;

            @Override
            public boolean registerApp(String id) {
                mRegisteredAppId = id;
                return id != null;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public int getWXAppSupportAPI() {
                return 0;
            }

            @Override
            public boolean openWXApp() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }
}
