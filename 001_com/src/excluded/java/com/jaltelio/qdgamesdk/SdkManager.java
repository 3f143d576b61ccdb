/*
 * Holds app-wide SDK state in static fields: the application context and three dialog references.
 * onStart, onStop and release forward to the SdkCore singleton unless sdkDisabled is set; release
 * also clears CacheCleaner and then drops every stored reference.
 */
package com.jaltelio.qdgamesdk;

import android.content.Context;

import com.jaltelio.qdgamesdk.ui.view.dialog.LoadingDialog;
import com.jaltelio.qdgamesdk.ui.view.dialog.NoticeDialog;
import com.jaltelio.qdgamesdk.ui.view.dialog.SdkDialog;

import unnamed.CacheCleaner;
import unnamed.SdkCore;

public class SdkManager {
    public static Context appContext;
    public static SdkDialog sdkDialog;
    public static LoadingDialog loadingDialog;
    public static NoticeDialog noticeDialog;
    private static final String TAG = SdkManager.class.getSimpleName();
    public static int refCount = 0;

    /**
     * When true, no SdkCore or CacheCleaner call is made, but release still sets the static
     * references to null.
     */
    public static boolean sdkDisabled = false;

    public static void onStart() {
        if (!sdkDisabled) {
            SdkCore.getInstance().start();
        }
    }

    public static void release(Context activity) {

        if (!sdkDisabled) {
            SdkCore.getInstance().release(activity);
            CacheCleaner.clear();
        }

        // Static fields keep their objects reachable for the life of the process, so clearing them
        // lets the dialogs and the context be collected after release.
        sdkDialog = null;
        loadingDialog = null;
        noticeDialog = null;
        appContext = null;
    }

    public static void onStop() {
        if (!sdkDisabled) {
            SdkCore.getInstance().stop();
        }
    }

}
