package com.tencent.klevin.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The file name an ad's download is saved under, made from its URL, so that the same URL always
 * maps to the same file.
 */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    /**
     * The last segment of the URL's path (query and fragment left out), e.g. "app.apk" for
     * "https://host/dl/app.apk?x=1"; when the path has none, a name made from the URL's hash.
     */
    public static String fromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = Integer.toHexString(url.hashCode());
        }
        return name;
    }
}
