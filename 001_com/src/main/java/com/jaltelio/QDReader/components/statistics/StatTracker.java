package com.jaltelio.QDReader.components.statistics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.jaltelio.QDReader.component.retrofit.host.ApiHosts;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.QDConfig;

/**
 * Records statistics events ("qd_..." keys with their parameters) for upload: each event goes to
 * the news and the uedas uploaders, which keep them in daily files and send them to the
 * statistics address. The address is a setting, so a debug build or a test can point it elsewhere.
 */
public class StatTracker {

    private static final String DEFAULT_STAT_URL = "http://stats.reader.example/statgzip.aspx";
    private static final String SETTING_STAT_URL = "SettingStatUrl";

    private static volatile String currentPage = "";

    /** Whether events are recorded at all; the debug screen switches it. */
    public static volatile boolean trackEvent = true;
    private static boolean lifecycleRegistered;

    /** The saved address; else, with a server setting (ApiHosts), that server; else the default. */
    public static String getStatUrl() {
        String server = ApiHosts.getServerOverride();
        String fallback = server != null ? server + "statgzip.aspx" : DEFAULT_STAT_URL;
        return QDConfig.getInstance().GetSetting(SETTING_STAT_URL, fallback);
    }

    public static void setStatUrl(String url) {
        QDConfig.getInstance().SetSetting(SETTING_STAT_URL, url);
    }

    public static String getNewsUploadUrl() {
        return getStatUrl();
    }

    public static String getUedasUploadUrl() {
        return getStatUrl();
    }

    /**
     * Records the event; with isTrackCurActivity the screen in front (its class name) goes with it.
     */
    public static void trackEvent(String eventId, boolean isTrackCurActivity, EventParam... params) {
        if (!trackEvent || TextUtils.isEmpty(eventId)) {
            return;
        }
        watchActivities();
        StatEvent event = new StatEvent(eventId, isTrackCurActivity ? currentPage : "", params);
        UedasNewsManager.getInstance().add(event);
        UedasUploader.getInstance().add(event);
    }

    /**
     * trackEvent under the name the charge result handlers use.
     */
    public static void trackEventWithParam(String eventId, boolean isTrackCurActivity, EventParam... params) {
        trackEvent(eventId, isTrackCurActivity, params);
    }

    private static synchronized void watchActivities() {
        Application application = ApplicationContext.getInstance();
        if (lifecycleRegistered || application == null) {
            return;
        }
        lifecycleRegistered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                currentPage = activity.getClass().getSimpleName();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
