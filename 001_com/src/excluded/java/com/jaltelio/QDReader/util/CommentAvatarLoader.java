/*
 * Runs on a pool thread, started by ChapterCommentShareHelper. It carries everything
 * CommentBitmapTask needs on the UI thread: the holder and dialog to update, and the book and
 * chapter ids for the tracking event.
 */
package com.jaltelio.QDReader.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.view.dialog.ShareDialog;

/**
 * Background task that encodes the share URL as a 50dp-square QR code bitmap and passes it to the
 * UI thread.
 */
final class CommentAvatarLoader
        implements Runnable {

    @Override
    public void run() {
        // Width and height are the same 50dp converted to pixels for this activity's density; the
        // remaining encoder arguments are null and false.
        Bitmap bitmap = new QrCodeEncoder().encodeBitmap(url, DensityUtil.dip2px(activity, 50F), DensityUtil.dip2px(activity, 50F), null, null, null, false);
        // A null bitmap posts nothing, so the share dialog built earlier is never shown.
        if (bitmap != null) {
            activity.runOnUiThread(new CommentBitmapTask(this, bitmap));
        }
    }

    CommentAvatarLoader(String url,
                        Activity activity,
                        ShareCommentViewHolder holder,
                        ShareDialog shareDialog,
                        long bookId,
                        long chapterId) {
        this.url = url;
        this.activity = activity;
        this.holder = holder;
        this.shareDialog = shareDialog;
        this.bookId = bookId;
        this.chapterId = chapterId;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    final String url;
    final Activity activity;
    final ShareCommentViewHolder holder;
    final ShareDialog shareDialog;
    final long bookId;
    final long chapterId;
}
