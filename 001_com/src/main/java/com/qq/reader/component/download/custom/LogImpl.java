package com.qq.reader.component.download.custom;

import com.qq.reader.component.download.sdk.QRDownloadPluginManager;

/**
 * Writes through the download module's logger.
 */
public class LogImpl {

    public static void d(String tag, String msg) {
        QRDownloadPluginManager.getInstance().getLog().d(tag, msg);
    }

    public static void i(String tag, String msg) {
        QRDownloadPluginManager.getInstance().getLog().i(tag, msg);
    }

    public static void e(String tag, String msg) {
        QRDownloadPluginManager.getInstance().getLog().e(tag, msg);
    }
}
