// Stand-in for the app-store "super app" SDK's download service (not served; a download service, not
// rebuilt): adding, starting and pausing an app download would go to it. Nothing is downloaded here;
// each request is only logged. The second argument of start/pause (null at every call) is kept as Object.
package com.tencent.assistant.oem.superapp.download;

import com.tencent.assistant.utils.AppLogger;

public final class DownloadTaskManager {

    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    public void addDownloadTask(DownloadInfo info) {
        AppLogger.info("DownloadCenter", "download not started (no download service): " + (info == null ? null : info.downloadTicket));
    }

    public void startDownload(String downloadTicket, Object extra) {
        AppLogger.info("DownloadCenter", "download not started (no download service): " + downloadTicket);
    }

    public void pauseDownload(String downloadTicket, Object extra) {
        AppLogger.info("DownloadCenter", "nothing to pause (no download service): " + downloadTicket);
    }
}
