/*
 * Removes one download when run. It looks the task up in the manager's store by URL and file name
 * and hands a match to the scheduler's delete; when nothing matches it only logs a warning.
 */
package com.tencent.klevin.download.task;

import com.tencent.klevin.download.util.Logger2;
import com.tencent.matrix.trace.core.AppMethodBeat;

class DeleteDownloadTask implements Runnable {
    final DownloadManager2 manager;
    final String name;
    final String url;

    DeleteDownloadTask(DownloadManager2 manager2, String url2, String name2) {
        this.manager = manager2;
        this.url = url2;
        this.name = name2;
        AppMethodBeat.i(77839);
        AppMethodBeat.o(77839);
    }

    @Override
    public void run() {
        AppMethodBeat.i(77848);
        // The lookup needs both the URL and the name, but the warning below logs only the URL.
        DownloadTask task = this.manager.store.findTask(this.url, this.name);
        if (task != null) {
            Logger2.debug("KLEVINSDK_DOWNLOAD::Manager", "DELETE_DOWNLOAD find_task = [" + task + "]");
            this.manager.scheduler.delete(task);
        } else {
            Logger2.warn("KLEVINSDK_DOWNLOAD::Manager", "DELETE_DOWNLOAD NO_TASK url= [" + this.url + "]");
        }
        AppMethodBeat.o(77848);
    }
}
