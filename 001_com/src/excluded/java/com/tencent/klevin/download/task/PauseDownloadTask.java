/*
 * Pauses one download when run: the task is found in the manager's store by URL and file name and
 * passed to the scheduler with the MANUAL pause reason, while an unknown pair is only logged as a
 * warning.
 */
package com.tencent.klevin.download.task;

import com.tencent.klevin.download.PauseReason;
import com.tencent.klevin.download.util.Logger2;
import com.tencent.matrix.trace.core.AppMethodBeat;

class PauseDownloadTask implements Runnable {
    final DownloadManager2 manager;
    final String name;
    final String url;

    PauseDownloadTask(DownloadManager2 manager2, String url2, String name2) {
        this.manager = manager2;
        this.url = url2;
        this.name = name2;
        AppMethodBeat.i(77769);
        AppMethodBeat.o(77769);
    }

    @Override
    public void run() {
        AppMethodBeat.i(77774);
        DownloadTask task = this.manager.store.findTask(this.url, this.name);
        // A missing task is not an error; nothing is created or thrown, so pausing a task that was
        // already deleted just logs and returns.
        if (task != null) {
            Logger2.debug("KLEVINSDK_DOWNLOAD::Manager", "PAUSE_DOWNLOAD find_task = [" + task + "]");
            this.manager.scheduler.pause(task, PauseReason.MANUAL);
        } else {
            Logger2.warn("KLEVINSDK_DOWNLOAD::Manager", "PAUSE_DOWNLOAD NO_TASK url= [" + this.url + "]");
        }
        AppMethodBeat.o(77774);
    }
}
