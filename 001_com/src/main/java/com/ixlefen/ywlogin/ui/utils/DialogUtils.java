package com.ixlefen.ywlogin.ui.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Dialogs of the teenager-mode screens: the loading dialog shown while a picked photo is being
 * prepared for the web page, and the listener of the bottom sheet that offers album or camera.
 */
public final class DialogUtils {

    /** The choice made in the bottom sheet that asks where a photo comes from. */
    public interface TeenagerBottomDialogListener {
        void onOpenAlbum();

        void onOpenCamera();

        void onOpenCancel();
    }

    private static ProgressDialog loading;

    private DialogUtils() {
    }

    /** Shows a loading dialog that neither back nor an outside touch closes; hideLoading does. */
    public static void showLoading(Context context) {
        hideLoading();
        loading = new ProgressDialog(context);
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
    }

    public static void hideLoading() {
        if (loading != null) {
            try {
                loading.dismiss();
            } catch (Exception e) {
                // the window may already be gone with its activity
                e.printStackTrace();
            }
            loading = null;
        }
    }
}
