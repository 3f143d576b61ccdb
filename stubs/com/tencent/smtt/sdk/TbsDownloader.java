// Stand-in for the Tencent X5 web view SDK's core downloader. No X5 core is downloaded here: the
// stand-in WebView runs on the platform web view, which needs none.
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsDownloader {

    public static boolean needDownload(Context context, boolean isQuery) {
        return false;
    }
}
