package com.qq.reader.component.download.netstatus;

import android.content.Context;
import android.content.SharedPreferences;

import com.qq.reader.component.download.task.NetCommonTask;
import com.qq.reader.component.download.task.Task;

/**
 * Remembers, per task, on which network its download may go on, across restarts. Tasks are keyed
 * by their URL (by their name when they have none). A task with no entry may use any network.
 */
public class NetWorkContinueKeeper {
    private static final String PREFS_NAME = "qr_download_continue_type";
    private final SharedPreferences prefs;

    public NetWorkContinueKeeper(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String key(Task task) {
        if (task instanceof NetCommonTask && ((NetCommonTask) task).getObjectURI() != null) {
            return ((NetCommonTask) task).getObjectURI();
        }
        return task.getName();
    }

    public void saveContinueType(Task task, ContinueType type) {
        if (task == null || type == null) {
            return;
        }
        prefs.edit().putString(key(task), type.name()).apply();
    }

    public ContinueType getContinueType(Task task) {
        if (task == null) {
            return ContinueType.ON_4G;
        }
        String value = prefs.getString(key(task), null);
        if (value == null) {
            return ContinueType.ON_4G;
        }
        try {
            return ContinueType.valueOf(value);
        } catch (IllegalArgumentException e) {
            return ContinueType.ON_4G;
        }
    }

    public void removeContinueType(Task task) {
        if (task != null) {
            prefs.edit().remove(key(task)).apply();
        }
    }
}
