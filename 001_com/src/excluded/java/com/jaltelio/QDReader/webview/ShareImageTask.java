/*
 * Background job that checks the cache for the image of an id and downloads it when missing. It
 * then posts message code 1, carrying the id and the share text, to the plugin's handler for the
 * UI step.
 */
package com.jaltelio.QDReader.webview;

import android.os.Message;

import com.jaltelio.QDReader.update.ImageDownloader;

import java.io.File;

final class ShareImageTask implements Runnable {
    final QidianPlugin plugin;

    private final int imageId;

    private final String shareText;

    ShareImageTask(QidianPlugin plugin, int imageId, String shareText) {
        this.plugin = plugin;
        this.imageId = imageId;
        this.shareText = shareText;
    }

    @Override
    public final void run() {
        String fileName = plugin.ctx.app.getManager().getPath() + imageId + ".jpg";
        File file = new File(fileName);
        // The message below is sent whether or not the download produced a file.
        if (!file.exists()) {
            ImageDownloader.downloadImage(Integer.valueOf(imageId));
        }
        Message msg = new Message();
        msg.obj = shareText;
        msg.arg1 = imageId;
        // cover download complete
        msg.what = 1;
        plugin.mHandler.sendMessage(msg);
    }
}
