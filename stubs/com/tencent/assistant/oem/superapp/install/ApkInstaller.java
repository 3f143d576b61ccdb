// Stand-in for the app-store "super app" SDK's installer of downloaded apps (not served; a download
// service, not rebuilt): no app is downloaded here, so there is nothing to install; the request is logged.
package com.tencent.assistant.oem.superapp.install;

import com.tencent.assistant.oem.superapp.download.DownloadInfo;
import com.tencent.assistant.utils.AppLogger;

public final class ApkInstaller {

    private static final ApkInstaller INSTANCE = new ApkInstaller();

    public static ApkInstaller getInstance() {
        return INSTANCE;
    }

    public void install(DownloadInfo info) {
        AppLogger.info("DownloadCenter", "nothing to install (no download service): " + (info == null ? null : info.downloadTicket));
    }
}
