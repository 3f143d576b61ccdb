package com.jaltelio.QDReader;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * Cancel button of the clear-other-cache dialog: closes the dialog and keeps the caches.
 */
class OtherCacheClearCancelListener implements DialogInterface.OnClickListener {
    final ClearCacheActivity activity;

    OtherCacheClearCancelListener(ClearCacheActivity activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
