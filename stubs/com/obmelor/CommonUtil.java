// Stand-in for the Dianle offer-wall SDK's internals (com.obmelor; an ad service, not rebuilt: its
// offer and score servers cannot be had here): the service's saved lists. Strings are kept in
// the SDK's preferences; as no task or download is ever served, the saved lists read back empty.
package com.obmelor;

import android.content.Context;

import java.io.File;
import java.util.LinkedList;

final class CommonUtil {

    private static final String PREFS = "obmelor_sdk";

    private CommonUtil() {
    }

    static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    static LinkedList loadTaskList(Context context, String key) {
        return new LinkedList();
    }

    static LinkedList loadDownloadRecords(Context context, String key) {
        return new LinkedList();
    }

    static String serializeList(LinkedList list) {
        return "";
    }

    /** Whether the file is an apk the package manager can read. */
    static boolean isApkValid(Context context, String path) {
        return new File(path).isFile()
                && context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }
}
