// Stand-in for the Klevin ad SDK's network helper (not served): the device's default web user
// agent, which the ad page's init reply carries.
package com.tencent.klevin.utils;

import android.content.Context;
import android.webkit.WebSettings;

public final class NetworkUtils2 {

    private NetworkUtils2() {
    }

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            return System.getProperty("http.agent", "");
        }
    }
}
