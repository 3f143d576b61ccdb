/*
 * Runnable run once a runner is done: it drops that runner from the scheduler and then asks the
 * scheduler to start whatever should run next.
 */
package com.tencent.klevin.download.task;

import com.tencent.matrix.trace.core.AppMethodBeat;

class CompleteTask implements Runnable {

    final DownloadScheduler scheduler;
    final DownloadRunner worker;

    CompleteTask(DownloadScheduler scheduler, DownloadRunner worker) {
        this.scheduler = scheduler;
        this.worker = worker;
        AppMethodBeat.i(78788);
        AppMethodBeat.o(78788);
    }


    @Override
    public void run() {
        AppMethodBeat.i(78792);
        // Removal comes first so the finished runner is no longer among the scheduler's runners
        // when scheduleNext looks at them.
        scheduler.removeRunner(worker);
        scheduler.scheduleNext();
        AppMethodBeat.o(78792);
    }
}
