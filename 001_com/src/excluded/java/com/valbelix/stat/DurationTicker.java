/*
 * Runs as a long-lived background loop that counts foreground seconds into the durCache field of
 * the shared qtpagecount record and hands each new total to StatTracker.flushDuration.
 */
package com.valbelix.stat;

import android.app.Application;

import com.valbelix.download.prefs.PrefsStore;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

final class DurationTicker implements Runnable {
    private Application app;

    DurationTicker(Application application) {
        this.app = application;
    }

    // Adds one second to durCache every second while morstat is "1"
    public final void run() {
        AppMethodBeat.i(109636);
        while (true) {
            try {
                // The loop ends only when morstat stops being "1", which StatTracker.clearMorStat
                // sets when PauseTimeoutTask closes a session.
                if (!"1".equals(PrefsStore.getString(this.app, "morstat"))) {
                    AppMethodBeat.o(109636);
                    return;
                }
                JSONObject uu = PrefsStore.getJson(this.app, "qtpagecount");
                // Seconds are counted only while the record holds a cnt value, whether 0 or 1; a
                // record without one is left as it is.
                if (!uu.isNull("cnt")) {
                    long durCache = uu.optLong("durCache", 0) + 1;
                    uu.put("durCache", durCache);
                    PrefsStore.putString(this.app, "qtpagecount", uu.toString());
                    StatTracker.flushDuration(uu, durCache, this.app);
                }
                Thread.sleep(1000);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
