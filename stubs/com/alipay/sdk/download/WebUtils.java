// Stand-in for the web helpers of the Alipay payment SDK (com.alipay.sdk, not served), which its H5
// pay screen uses: a pay page must be an http(s) address; the SDK's own user-agent mark is not
// known here, so the platform's agent is left as it is.
package com.alipay.sdk.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public final class WebUtils {

    private WebUtils() {
    }

    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
                && !TextUtils.isEmpty(uri.getHost());
    }

    public static String getUserAgentSuffix(Context context) {
        return "";
    }
}
