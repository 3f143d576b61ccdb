package com.valbelix.download.prefs;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * The statistics SDK's saved values (one SharedPreferences file), all kept as strings: the
 * "morstat" switch, the "qtpagecount" JSON record of the page session, the "registTime" stamp.
 */
public final class PrefsStore {
    private static final String PREFS_NAME = "valbelix_stat_prefs";

    private PrefsStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The saved string, or "" when none. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** The saved string read as a JSON object; an empty object when none or not JSON. */
    public static JSONObject getJson(Context context, String key) {
        String value = getString(context, key);
        if (!TextUtils.isEmpty(value)) {
            try {
                return new JSONObject(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    /** The saved string read as a number; 0 when none or not a number. */
    public static long getLong(Context context, String key) {
        try {
            return Long.parseLong(getString(context, key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The name of the process this runs in, or null when the system does not list it. */
    public static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
