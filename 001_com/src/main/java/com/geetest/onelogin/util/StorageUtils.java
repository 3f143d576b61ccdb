/*
 * Resolves a storage directory path once and caches it in a static field.
 */
package com.geetest.onelogin.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.geetest.onelogin.app.AppContext2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;

public class StorageUtils {
    private static String storagePath = "";

    public static String getStoragePath() {
        AppMethodBeat.i(83115);
        // Only an empty cache triggers resolution, so an attempt that failed and left it empty is
        // retried next call.
        if (TextUtils.isEmpty(storagePath)) {
            // On Android 10 and above without legacy storage, the app-specific external directory
            // is used, or internal files when it is null; otherwise the shared external root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
                Context context = AppContext2.getContext();
                try {
                    File dir = context.getExternalFilesDir(null);
                    if (dir == null)
                        dir = context.getFilesDir();
                    storagePath = dir.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }
        String path = storagePath;
        AppMethodBeat.o(83115);
        return path;
    }

}
