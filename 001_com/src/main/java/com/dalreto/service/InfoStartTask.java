/*
 * Runnable queued by QS.onCreate: it first hands the service to QS.startInitTask, which queues the
 * init work, then starts StatCollector on the service's application with the flag true.
 */
package com.dalreto.service;

import com.valbelix.stat.StatCollector;
import com.tencent.matrix.trace.core.AppMethodBeat;

final class InfoStartTask implements Runnable {
    private QS service;

    InfoStartTask(QS infoService) {
        this.service = infoService;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AppMethodBeat.i(111465);
        QS.startInitTask(this.service);
        StatCollector.start(this.service.getApplication(), true);
        AppMethodBeat.o(111465);
    }
}
