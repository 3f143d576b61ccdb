// Stand-in for the app-store "super app" SDK's manager of the apps it installed (not served; a
// download service, not rebuilt): no app is installed through it here, so none is opened; the request
// is logged.
package com.tencent.assistant.oem.superapp.manager;

import com.tencent.assistant.oem.superapp.download.DownloadInfo;
import com.tencent.assistant.utils.AppLogger;

public final class AppInstallManager {

    private static final AppInstallManager INSTANCE = new AppInstallManager();

    public static AppInstallManager getInstance() {
        return INSTANCE;
    }

    public void openApp(DownloadInfo info) {
        AppLogger.info("DownloadCenter", "no installed app to open: " + (info == null ? null : info.downloadTicket));
    }
}
