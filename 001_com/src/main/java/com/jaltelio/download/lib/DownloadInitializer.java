package com.jaltelio.download.lib;

import android.content.Context;

import com.jaltelio.download.lib.util.AppContextHolder;

/**
 * Called once from the Application: keeps the application context for the download database
 * and prepares the shared {@link QDDownloadManager}.
 */
public final class DownloadInitializer {

    private DownloadInitializer() {
    }

    public static void init(Context context) {
        AppContextHolder.getInstance().setContext(context.getApplicationContext());
        QDDownloadManager.getInstance().init();
    }
}
