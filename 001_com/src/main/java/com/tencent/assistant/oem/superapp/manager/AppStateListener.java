package com.tencent.assistant.oem.superapp.manager;

import com.tencent.assistant.oem.superapp.state.DownloadState;

/**
 * Told when the download with the ticket changes state (or its app is installed).
 */
public interface AppStateListener {
    void onAppStateChange(String downloadTicket, DownloadState state);
}
