// Stand-in for the valbelix statistics SDK's small helpers (not served): empty-text check, and a
// once-per-interval gate kept in the SDK's saved values (PrefsStore) under the given key.
package com.valbelix.download;

import android.content.Context;
import android.text.TextUtils;

import com.valbelix.download.prefs.PrefsStore;

public final class IoUtils {

    private IoUtils() {
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * True when intervalSeconds have passed since the last time this returned true for the key
     * (or it never did); that time is then saved as now.
     */
    public static boolean isIntervalPassed(Context context, String key, long intervalSeconds) {
        long now = System.currentTimeMillis();
        long last = PrefsStore.getLong(context, key);
        if (last != 0 && now - last < intervalSeconds * 1000L) {
            return false;
        }
        PrefsStore.putString(context, key, String.valueOf(now));
        return true;
    }
}
