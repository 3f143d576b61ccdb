/*
 * Runs one runnable on a thread that names itself from the counter shared in DownloadThreadPool,
 * giving down-pool-1, down-pool-2 and so on.
 */
package com.tencent.klevin.download.task;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Thread used by downloader component.
 */
final class DownloadThread extends Thread {

    final Runnable task;

    DownloadThread(Runnable task) {
        this.task = task;
        AppMethodBeat.i(76433);
        AppMethodBeat.o(76433);
    }

    @Override
    public void run() {
        AppMethodBeat.i(76438);
        try {
            // Numbered when run starts, not at creation; a failed rename is printed and the task
            // still runs.
            setName("down-pool-" + DownloadThreadPool.threadIndex.incrementAndGet());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (task != null) {
            task.run();
        }
        AppMethodBeat.o(76438);
    }

}
