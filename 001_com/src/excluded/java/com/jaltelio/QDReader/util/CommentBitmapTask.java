/*
 * Runs on the UI thread once CommentAvatarLoader has encoded the QR bitmap, and reads the holder,
 * dialog and ids from that loader.
 */
package com.jaltelio.QDReader.util;

import android.graphics.Bitmap;

import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class CommentBitmapTask
        implements Runnable {

    @Override
    public void run() {
        // The bitmap is set before show(), so the dialog opens with the code already in place.
        loader.holder.barcodeView.setImageBitmap(bitmap);
        loader.shareDialog.show();

        // Records the share, with the loader's book id, chapter id and a fixed 0 as event
        // parameters.
        StatTracker.trackEvent("qd_P_ShuoShare",false, new EventParam(20161017, String.valueOf(loader.bookId)),
                new EventParam(20161018, String.valueOf(loader.chapterId))
                ,new EventParam(20162012,String.valueOf(0)));
    }

    final CommentAvatarLoader loader;
    final Bitmap bitmap;

    CommentBitmapTask(CommentAvatarLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }
}
