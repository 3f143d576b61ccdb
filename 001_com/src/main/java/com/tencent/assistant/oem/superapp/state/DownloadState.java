package com.tencent.assistant.oem.superapp.state;

/**
 * Where an app's download stands, as the download button shows it: not started, waiting, running,
 * paused, failed, downloaded, installed, or an update is there.
 */
public enum DownloadState {
    INIT,
    QUEUING,
    DOWNLOADING,
    PAUSED,
    FAIL,
    COMPLETE,
    INSTALLED,
    UPDATE
}
