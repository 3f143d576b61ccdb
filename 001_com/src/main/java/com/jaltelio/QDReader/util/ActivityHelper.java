/*
 * Gathers static helpers for activities and app-wide upkeep, all sharing state set up in the
 * static initializer before any method runs. That initializer fills the table of comment-screen
 * classes used by isInCommentActivity and builds the low-memory runnable, which checks heap use,
 * clears image memory when it is high and reposts itself. Other methods work on a context or
 * activity passed in: they read resources or the task list, classify the activity, stop the
 * finalizer watchdog, or rewrite the night bits of the resources' configuration. Each method
 * brackets its body with AppMethodBeat.i and o calls sharing one id, and every early return calls
 * o first so the pair stays balanced.
 */
package com.jaltelio.QDReader.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.QDResourcesFlusher;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.cache.ImageCache;
import com.jaltelio.QDReader.ui.activity.BookLastPageActivity;
import com.jaltelio.QDReader.ui.activity.ChapterCommentEditActivity;
import com.jaltelio.QDReader.ui.activity.ComicLastPageActivity;
import com.jaltelio.QDReader.ui.activity.NewChapterCommentActivity;
import com.jaltelio.QDReader.ui.activity.QDBookSearchActivity;
import com.jaltelio.QDReader.ui.activity.QDParagraphCommentListActivity;
import com.jaltelio.QDReader.ui.activity.QDParagraphCommentListReplyActivity;
import com.jaltelio.QDReader.ui.activity.chapter.list.NewParagraphCommentListActivity;
import com.jaltelio.QDReader.ui.activity.chapter.publish.PublishCommentActivity;
import com.jaltelio.QDReader.ui.activity.share.ChapterCommentShareActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityHelper {
    /**
     * Runs lowMemoryMonitor and each of its 60-second reposts; it must be assigned before the
     * monitor first runs, because run dereferences it with no null check.
     */
    private static Handler monitorHandler;
    /**
     * Receives the posted YWImageLoader memory clear; like monitorHandler, it must be assigned
     * before the monitor finds memory high.
     */
    private static Handler cleanHandler;
    /**
     * Classes that count as comment screens; they are matched with isInstance, so subclasses count
     * too.
     */
    private static Class[] commentActivityClasses;
    private static Runnable lowMemoryMonitor;

    static {
        AppMethodBeat.i(7776);
        commentActivityClasses = new Class[]{ChapterCommentEditActivity.class,
                QDParagraphCommentListActivity.class, BookLastPageActivity.class, ComicLastPageActivity.class,
                QDBookSearchActivity.class, QDParagraphCommentListReplyActivity.class,
                NewParagraphCommentListActivity.class, NewChapterCommentActivity.class, PublishCommentActivity.class,
                ChapterCommentShareActivity.class};

        // One post of this runnable starts a check that repeats every 60000 ms on monitorHandler,
        // clearing image memory whenever use passes 80% of the heap ceiling.
        lowMemoryMonitor = new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(7661);
                Runtime runtime = Runtime.getRuntime();
                if (runtime == null) {
                    AppMethodBeat.o(7661);
                    return;
                }
                long totalSize = runtime.totalMemory();
                long freeSize = runtime.freeMemory();
                // Used heap is the allocated heap minus its free part, and maxMemory is the
                // ceiling the heap may grow to, so the ratio measures closeness to that ceiling
                // rather than to the current allocation.
                long alreadyUsedSize = totalSize - freeSize;
                long maxSize = runtime.maxMemory();
                Log.e("MonitorLowMemory", "alreadyUsedSize -> " + alreadyUsedSize + " maxSize -> " + maxSize);
                //当已用内存大于maxSize的80%时进行内存清理
                if (Double.compare(alreadyUsedSize, maxSize * 0.80) == 1) {
                    // Reached only when use is strictly above the limit: with maxSize 256 MB the
                    // limit is 204.8 MB, so 210 MB used clears memory while 200 MB or exactly
                    // 204.8 MB does not.
                    Log.e("MonitorLowMemory", "startCleanMemory!!!");
                    // The image loader's clear is posted and runs later on cleanHandler's thread,
                    // while ImageCache.clearMemory below runs at once on the monitor's thread.
                    cleanHandler.post(() -> {
                        AppMethodBeat.i(7663);
                        YWImageLoader.clearMemory(ApplicationContext.getInstance());
                        AppMethodBeat.o(7663);
                    });
                    ImageCache.clearMemory();

                    // The four raw byte counts go out under one event name, so each report carries
                    // the numbers that crossed the limit.
                    Map<String, Object> params = new HashMap<>();
                    params.put("totalMemory", totalSize);
                    params.put("freeMemory", freeSize);
                    params.put("alreadyUsedSize", alreadyUsedSize);
                    params.put("maxSize", maxSize);
                    MonitorUtil.uploadWithParams("LowMemoryWarning", params);
                }

                // The repost runs whether or not memory was cleared, which keeps the one-minute
                // period fixed.
                monitorHandler.postDelayed(lowMemoryMonitor, 60000);
                AppMethodBeat.o(7661);
            }
        };
        AppMethodBeat.o(7776);
    }

    /**
     * Disables the runtime's finalizer watchdog through reflection below Android P; on P and later
     * it only logs and returns.
     */
    public static void stopFinalizerWatchdog() {
        AppMethodBeat.i(7746);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.w("QDReader", "stopWatchDog, do not support after Android P, just return");
            AppMethodBeat.o(7746);
            return;
        }

        try {
            // Reads the static INSTANCE of the watchdog daemon class; the thread field and the
            // stop method are looked up on its superclass, where this code expects them to be
            // declared.
            Class<?> doemons = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field instanceField = doemons.getDeclaredField("INSTANCE");
            instanceField.setAccessible(true);
            Object finalizerWatchdogDaemon = instanceField.get(null);

            try {
                // First attempt: set the daemon's thread reference to null.
                Field threadField = doemons.getSuperclass().getDeclaredField("thread");
                threadField.setAccessible(true);
                threadField.set(finalizerWatchdogDaemon, null);
            } catch (Throwable e) {
                e.printStackTrace();
                try {
                    Method stopMethod = doemons.getSuperclass().getDeclaredMethod("stop");
                    stopMethod.setAccessible(true);
                    stopMethod.invoke(finalizerWatchdogDaemon);
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }

        } catch (Throwable e) {
            // A failure to find the class or INSTANCE is printed and swallowed, so callers never
            // see an exception from this method.
            e.printStackTrace();
        }
        AppMethodBeat.o(7746);
    }

    /**
     * Returns the app_name string resource resolved through the given context.
     */
    public static String getAppName(Context context) {
        AppMethodBeat.i(7634);
        String s = context.getString(R.string.app_name);
        AppMethodBeat.o(7634);
        return s;
    }

    /**
     * Only the top task is requested. Returns null when getRunningTasks returns null or an empty list.
     */
    public static String getTopActivityName(Context context) {
        AppMethodBeat.i(7629);
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager
                .getRunningTasks(1);
        if (runningTaskInfo != null && !runningTaskInfo.isEmpty()) {
            // topActivity is a ComponentName, so the result is its toString form holding both
            // package and class, not a bare class name.
            String tmp = runningTaskInfo.get(0).topActivity.toString();
            AppMethodBeat.o(7629);
            return tmp;
        }
        AppMethodBeat.o(7629);
        return null;
    }

    /**
     * True when the context is one of the comment-screen classes, except that a
     * ChapterCommentEditActivity counts only when its mActivityTag is exactly "PARAGRAPH".
     */
    public static boolean isInCommentActivity(Context context) {
        AppMethodBeat.i(7701);
        boolean result = false;
        for (Class activityClass : commentActivityClasses) {
            // This test does not depend on activityClass, so it decides on the first pass: a
            // ChapterCommentEditActivity gets the tag result and never reaches its own entry in
            // the array. For example, tag "CHAPTER" or null gives false.
            if (context instanceof ChapterCommentEditActivity) {
                final String tag = ((ChapterCommentEditActivity) context).mActivityTag;
                if (tag != null && tag.equals("PARAGRAPH")) {
                    result = true;
                }
                AppMethodBeat.o(7701);
                return result;
            }
            // Any other context is tested against each class in turn, and a context matching none
            // falls through to false.
            if (activityClass.isInstance(context)) {
                AppMethodBeat.o(7701);
                return true;
            }
        }

        AppMethodBeat.o(7701);
        return false;
    }

    /**
     * Matches by simple class name against a list rebuilt on every call, so a same-named class in
     * another package also matches, while a subclass with its own name does not.
     */
    public static boolean isExcludedActivity(Activity activity) {
        AppMethodBeat.i(7677);
        List<String> excludedActivities = new ArrayList<>();
        excludedActivities.add("AudioPlayActivity");
        excludedActivities.add("SplashActivity");
        excludedActivities.add("SplashH5Activity");
        excludedActivities.add("SplashImageActivity");
        excludedActivities.add("SplashVideoActivity");

        excludedActivities.add("MicroBlogTrendCommentDeliverActivity");
        excludedActivities.add("CirclePostEditActivity");
        excludedActivities.add("CirclePostReEditActivity");
        excludedActivities.add("CirclePostCommentDeliverActivity");
        excludedActivities.add("ChapterCommentEditActivity");
        excludedActivities.add("QDRecomBooksCommentsDialogActivity");
        excludedActivities.add("SpecialColumnCommentReplyActivity");
        excludedActivities.add("BuyActivity");
        excludedActivities.add("AudioBuyActivity");

        excludedActivities.add("DalsaTorDownloadActivity");

        excludedActivities.add("BookRoleAddTagActivity");

        excludedActivities.add("QDLoginActivity");
        excludedActivities.add("QDLoginDialogActivity");
        excludedActivities.add("QDLoginNoDisplayActivity");

        String currentActName = activity.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so they return false here.
        if (!TextUtils.isEmpty(currentActName) && excludedActivities.contains(currentActName)) {
            AppMethodBeat.o(7677);
            return true;
        }

        AppMethodBeat.o(7677);
        return false;
    }

    /**
     * @param activity Activity实例
     * @param mode     AppCompatDelegate.MODE_NIGHT_YES/AppCompatDelegate.MODE_NIGHT_NO
     * @apiNote 修改Activity的夜间模式状态
     */
    public static boolean setDarkMode(Activity activity, int mode) {
        AppMethodBeat.i(7726);
        Resources resources = activity.getResources();
        Configuration preConfig = resources.getConfiguration();
        int preUiMode = preConfig.uiMode;
        // Any mode other than MODE_NIGHT_YES, follow-system values included, maps to night-no.
        int currentUiMode = mode == AppCompatDelegate.MODE_NIGHT_YES ?
                Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
        // Only the night bits change and the device-type bits are kept. For example, uiMode 0x21
        // (night yes, normal type) switched to night-no gives (0x21 & ~0x30) | 0x10 = 0x11.
        int targetUiMode = (preUiMode & (~Configuration.UI_MODE_NIGHT_MASK)) | currentUiMode;

        // Edits a copy, so the live configuration changes only through updateConfiguration.
        Configuration targetConfig = new Configuration(preConfig);
        DisplayMetrics dm = resources.getDisplayMetrics();
        targetConfig.uiMode = targetUiMode;

        resources.updateConfiguration(targetConfig, dm);
        // Below Android O the resources are also flushed through QDResourcesFlusher; a failure
        // there is printed and ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                QDResourcesFlusher.flush(resources);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(7726);
        // The result is always true, whatever path was taken.
        return true;
    }

}
