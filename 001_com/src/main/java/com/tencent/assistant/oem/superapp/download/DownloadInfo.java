package com.tencent.assistant.oem.superapp.download;

import com.tencent.assistant.oem.superapp.state.DownloadState;

/**
 * One app download as the download button knows it: its ticket (the id the download service and
 * its state events use) and where it stands.
 */
public class DownloadInfo {
    public String downloadTicket;
    public DownloadState downloadState = DownloadState.INIT;
}
