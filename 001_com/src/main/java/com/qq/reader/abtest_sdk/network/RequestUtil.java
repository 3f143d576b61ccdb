package com.qq.reader.abtest_sdk.network;

import android.net.Uri;

import java.util.Map;

/**
 * Builds request urls of the A/B-test SDK.
 */
public final class RequestUtil {

    private RequestUtil() {
    }

    /**
     * The url with each parameter appended as an encoded query pair.
     */
    public static String createUrl(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build().toString();
    }
}
