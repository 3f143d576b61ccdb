package com.jaltelio.QDReader.component.stat;

import com.jaltelio.QDReader.components.statistics.UedasNewsManager;
import com.jaltelio.QDReader.components.statistics.UedasUploader;

/**
 * Owns the statistics queues of a session: release() sends what is still queued, so that the
 * events of a closing main screen are not lost.
 */
public class TrackerManager {
    private static volatile TrackerManager instance;

    public static TrackerManager getInstance() {
        if (instance == null) {
            synchronized (TrackerManager.class) {
                if (instance == null) {
                    instance = new TrackerManager();
                }
            }
        }
        return instance;
    }

    public void release() {
        UedasNewsManager.getInstance().flush();
        UedasUploader.getInstance().flush();
    }
}
