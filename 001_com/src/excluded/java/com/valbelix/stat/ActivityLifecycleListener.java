/*
 * Keeps a shared "qtpagecount" JSON record in PrefsStore current as activities resume and pause,
 * so the stat classes can measure foreground time. A resume sets cnt to 1, stamps qtbtime once per
 * session and starts a DurationTicker guarded by the "morstat" flag. A pause sets cnt to 0, stamps
 * qtetime and schedules a PauseTimeoutTask one second later, which ends the session only if no
 * resume has set cnt back to 1 in between.
 */
package com.valbelix.stat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.valbelix.download.prefs.PrefsStore;
import com.valbelix.executor.TaskExecutor;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    /**
     * Package-private so PauseTimeoutTask can read preferences through the same Application.
     */
    final Application app;
    /**
     * These four settings are passed unchanged to BookShelfPresenter2.start on every resume.
     */
    private String appId;
    private String appVersion;
    private boolean reportEnabled;
    private boolean debugEnabled;

    ActivityLifecycleListener(Application application, String appId, String appVersion, boolean reportEnabled, boolean debugEnabled) {
        this.app = application;
        this.appId = appId;
        this.appVersion = appVersion;
        this.reportEnabled = reportEnabled;
        this.debugEnabled = debugEnabled;
    }

    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public final void onActivityDestroyed(Activity activity) {
    }

    public final void onActivityPaused(Activity activity) {
        AppMethodBeat.i(109090);
        try {
            JSONObject uu = PrefsStore.getJson(this.app, "qtpagecount");
            // cnt goes to 0 before the delayed check is scheduled, so a switch between two
            // activities (a pause followed within a second by a resume) leaves cnt at 1 when
            // PauseTimeoutTask reads it.
            uu.put("cnt", 0);
            uu.put("qtetime", System.currentTimeMillis());
            PrefsStore.putString(this.app, "qtpagecount", uu.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        TaskExecutor.executeDelayed(new PauseTimeoutTask(this), 1000);
        AppMethodBeat.o(109090);
    }

    public final void onActivityResumed(Activity activity) {
        AppMethodBeat.i(109078);
        try {
            BookShelfPresenter2.state = 1;
            JSONObject uu = PrefsStore.getJson(this.app, "qtpagecount");
            JSONObject sp = uu;
            // A qtbtime of 0 or absent marks a new session; later resumes in the same session keep
            // the first start time.
            if (uu.optLong("qtbtime", 0) == 0) {
                sp.put("qtbtime", System.currentTimeMillis());
                BookShelfPresenter2.resetDuration(this.app);
                // Start the per-second duration ticker unless it is already running
                AppMethodBeat.i(108782);
                try {
                    // morstat is written as "1" before the ticker is submitted, so a resume that
                    // arrives meanwhile sees the flag and does not start a second loop.
                    if (!"1".equals(PrefsStore.getString(this.app, "morstat"))) {
                        PrefsStore.putString(this.app, "morstat", "1");
                        TaskExecutor.execute(new DurationTicker(this.app));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                AppMethodBeat.o(108782);
            }
            sp.put("cnt", 1);
            PrefsStore.putString(this.app, "qtpagecount", sp.toString());
            BookShelfPresenter2.start(this.app, appId, appVersion, reportEnabled, debugEnabled);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        AppMethodBeat.o(109078);
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public final void onActivityStarted(Activity activity) {
    }

    public final void onActivityStopped(Activity activity) {
    }
}
