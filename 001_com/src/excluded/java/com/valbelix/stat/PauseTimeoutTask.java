/*
 * Runs one second after a pause and, if no activity has resumed since, closes the foreground
 * session: it reports the elapsed seconds, stops the ticker through morstat, and empties the
 * stored record and registTime so the next resume does not reuse this session's start time or
 * count.
 */
package com.valbelix.stat;

import com.valbelix.download.prefs.PrefsStore;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

final class PauseTimeoutTask implements Runnable {
    private ActivityLifecycleListener owner;

    PauseTimeoutTask(ActivityLifecycleListener activityLifecycleListener) {
        this.owner = activityLifecycleListener;
    }

    public final void run() {
        AppMethodBeat.i(109011);
        try {
            JSONObject sp = PrefsStore.getJson(this.owner.app, "qtpagecount");
            // No activity resumed since the pause: the session has ended
            if (sp.optInt("cnt", 0) == 0) {
                BookShelfPresenter2.state = 0;
                long durCache = sp.optLong("durCache", 0);
                // StatTracker.start sets registTime before it registers the listener that
                // schedules this task, so the fallback is the process's registration time.
                long qtbtime = sp.optLong("qtbtime", StatTracker.registTime.longValue());
                long timeSpent = (System.currentTimeMillis() - qtbtime) / 1000;
                // The ticker's count wins when present; e.g. with durCache 0 and qtbtime 90 000 ms
                // ago, 90 seconds are reported from wall time.
                long timeSpent2 = durCache == 0 ? timeSpent : durCache;
                BookShelfPresenter2.reportDuration(this.owner.app, timeSpent2);
                AppMethodBeat.i(108786);
                StatTracker.clearMorStat(this.owner.app);
                AppMethodBeat.o(108786);
                PrefsStore.putString(this.owner.app, "qtpagecount", "");
                PrefsStore.putString(this.owner.app, "registTime", "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(109011);
    }
}
