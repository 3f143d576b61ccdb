// Stand-in for the QQ connect SDK's entry point (com.tencent.tauth; it talks to the QQ app, which
// is not installed here). Every sign-in and share is answered with error -6, "QQ is not
// installed"; no one is ever signed in, and no intent carries an answer from QQ.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    private static void notInstalled(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
        }
    }

    /** Returns 0 when the sign-in was started; here it never is. */
    public int login(Activity activity, String scope, IUiListener listener) {
        notInstalled(listener);
        return ERROR_QQ_NOT_INSTALLED;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    /** Hands QQ's answer in data to the listener; returns false as no answer from QQ can come. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
