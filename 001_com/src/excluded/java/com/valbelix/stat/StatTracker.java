/*
 * Starts the foreground-duration tracking at most once per process. start stores or renews
 * registTime, flushes a durCache left from earlier today, resets the morstat ticker flag in the
 * main process and registers ActivityLifecycleListener. DurationTicker calls flushDuration each
 * second with its running total, which is passed on to BookShelfPresenter2 only when
 * FileUtils2.isToday() holds. clearMorStat is the stop signal the ticker loop polls.
 */
package com.valbelix.stat;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.valbelix.util.FileUtils2;
import com.valbelix.download.prefs.PrefsStore;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatTracker {
    private static boolean started = false;
    /**
     * Boxed so null means not yet read; PauseTimeoutTask uses it as the fallback session start.
     */
    static Long registTime;

    /**
     * After an accepted flush durCache returns to 0, so the next tick counts from 1; with isToday
     * true on every tick, each call flushes 1 second.
     */
    public static void flushDuration(JSONObject uu, long timeSpent2, Application context) {
        AppMethodBeat.i(108773);
        if (FileUtils2.isToday()) {
            try {
                BookShelfPresenter2.flushDuration(context, timeSpent2, false);
                BookShelfPresenter2.setActive(context, false);
                uu.put("durCache", 0);
                uu.put("qtbtime", System.currentTimeMillis());
                uu.put("qtetime", System.currentTimeMillis());
                PrefsStore.putString(context, "qtpagecount", uu.toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(108773);
    }

    static void clearMorStat(Context context) {
        AppMethodBeat.i(108764);
        PrefsStore.putString(context, "morstat", "0");
        AppMethodBeat.o(108764);
    }

    public static void start(Application context, String appId, String appVersion, boolean reportEnabled, boolean debug) {
        JSONObject qtpagecount;
        AppMethodBeat.i(108761);

        // started is set before any work, so a start that throws part way is not retried in this
        // process either.
        if (started) {
            AppMethodBeat.o(108761);
            return;
        }
        // registerActivityLifecycleCallbacks exists from API 14; on older versions nothing starts
        // and started stays false.
        if (Build.VERSION.SDK_INT >= 14) {
            try {
                started = true;
                BookShelfPresenter2.setActive(context, true);
                registTime = PrefsStore.getLong(context, "registTime");
                // A missing or zero registTime counts as a first start and is stored as the
                // current time in milliseconds.
                if (registTime == null || 0 == registTime.longValue()) {
                    registTime = System.currentTimeMillis();
                    PrefsStore.putString(context, "registTime", registTime + "");
                    // Only the main process flushes a duration left over from today
                    if (context.getPackageName().equals(PrefsStore.getCurrentProcessName(context))) {
                        qtpagecount = PrefsStore.getJson(context, "qtpagecount");
                        long durCache = qtpagecount.optLong("durCache", 0);
                        qtpagecount.optLong("qtbtime", 0);
                        long timeread_e = qtpagecount.optLong("qtetime", 0);
                        // Only a positive durCache whose last stamp qtetime falls on today's date
                        // is flushed; e.g. a durCache of 42 stamped yesterday is neither flushed
                        // nor cleared here.
                        if (durCache > 0 && FileUtils2.formatDate(timeread_e).equals(FileUtils2.today())) {
                            BookShelfPresenter2.flushDuration(context, durCache, false);
                            try {
                                qtpagecount.put("durCache", 0);
                                qtpagecount.put("qtbtime", 0);
                                qtpagecount.put("qtetime", 0);
                                PrefsStore.putString(context, "qtpagecount", qtpagecount.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        clearMorStat(context);
                    }
                } else if (Math.abs(System.currentTimeMillis() - registTime.longValue()) >= 86400000) {
                    registTime = System.currentTimeMillis();
                    PrefsStore.putString(context, "registTime", registTime + "");
                }
                // A morstat left by an earlier process has no live ticker behind it; clear it so
                // the next resume starts one.
                if (context.getPackageName().equals(PrefsStore.getCurrentProcessName(context))) {
                    clearMorStat(context);
                }
                // Registered last, so morstat is already reset when the first resume reads it.
                context.registerActivityLifecycleCallbacks(new ActivityLifecycleListener(context, appId, appVersion, reportEnabled, debug));
            } catch (Throwable e3) {
                e3.printStackTrace();
                AppMethodBeat.o(108761);
                return;
            }
        }
        AppMethodBeat.o(108761);
    }
}
