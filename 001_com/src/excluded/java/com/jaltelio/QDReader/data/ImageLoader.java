/*
 * Shows an image in a View by filling in a disk-cache location on the callback and then looking
 * for the bitmap in BitmapCache. On a miss it queues an ImageDownloadTask on TaskExecutor's
 * level-2 pool, which has three threads. While the given scroll listener reports scrolling, the
 * task waits in pendingViews, keyed by its target, until loadPending submits every waiting task.
 * Callers should therefore call loadPending once scrolling stops. clearCache deletes files in the
 * image cache directory that ExpiredFileFilter accepts, which are those last modified more than
 * two days ago.
 */
package com.jaltelio.QDReader.data;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.jaltelio.QDReader.data.image.BitmapCallback;
import com.jaltelio.QDReader.data.image.ImageDownloadTask;
import com.jaltelio.QDReader.emoji.ApiUrls;
import com.jaltelio.QDReader.emoji.Base64Encoder;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.widget.ListviewWithScrollListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class ImageLoader {
    /**
     * One pending task per view: a second load for the same view during a scroll replaces the
     * first task, so only the latest image is fetched.
     */
    private static HashMap<View, ImageDownloadTask> pendingViews = new HashMap<>();

    public static void loadImage(int bookId, View target, BitmapCallback listener, ListviewWithScrollListener scrollListener) {
        String str;
        if (bookId >= 50000000) {
            str = String.format(ApiUrls.BOOK_COVER_URL, Integer.valueOf(bookId));
        } else {
            str = "http://images.example/books/" + bookId + "/" + bookId + ".jpg";
        }
        Logger.log(str);
        load(str, target, listener, scrollListener);
    }

    public static void load(String imagePath, View target) {
        load(imagePath, target, null, null);
    }

    public static void load(String imagePath, View target, BitmapCallback listener, ListviewWithScrollListener scrollListener) {
        // Only missing values are filled in; a cacheDir or cacheKey already set on the listener is
        // kept.
        if (listener == null || listener.cacheDir == null || listener.cacheKey == null) {
            if (listener == null) {
                listener = new BitmapCallback();
            }
            listener.cacheDir = listener.cacheDir == null ? BaseApplication.getInstance().getConfig().getImageCacheDir() : listener.cacheDir;
            // The key is the Base64 encoding of the path bytes, with '/' replaced by '_' so the
            // key contains no path separator.
            listener.cacheKey = listener.cacheKey == null ? Base64Encoder.encode(imagePath.getBytes()).toString().replaceAll("/", "_") : listener.cacheKey;
        }
        Bitmap bitmap;
        // Rounded bitmaps are cached under the path plus "round" plus the radius, so radius 8
        // looks up "…round8" and never returns the square version.
        if (listener.roundRadius > 0) {
            bitmap = BitmapCache.getBitmap(imagePath + "round" + listener.roundRadius);
        } else {
            bitmap = BitmapCache.getBitmap(imagePath);
        }
        // The task is built on every call but is only used on a cache miss.
        ImageDownloadTask imageDownloadTask = new ImageDownloadTask(imagePath, target, listener);
        // A recycled bitmap counts as a miss and is fetched again.
        if (bitmap == null || bitmap.isRecycled()) {
            // While the list is scrolling, loading is deferred until loadPending() is called
            if (scrollListener == null || !scrollListener.isScrolling()) {
                TaskExecutor.execute(imageDownloadTask, 2);
            } else {
                pendingViews.put(target, imageDownloadTask);
            }
        } else {
            if (target instanceof ImageView) {
                ((ImageView) target).setImageBitmap(bitmap);
            } else if (target != null) {
                target.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
            // The callback is notified on every cache hit; with no target it gets the one-argument
            // form.
            if (target != null) {
                listener.onBitmapLoaded(target, bitmap);
            } else {
                listener.onBitmapLoaded(bitmap);
            }
        }
    }

    public static void clearCache(BaseApplication app) {
        File[] files = new File(app.getConfig().getImageCacheDir()).listFiles(new ExpiredFileFilter());
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    public static void loadPending() {
        for (Map.Entry<View, ImageDownloadTask> entry : pendingViews.entrySet()) {
            TaskExecutor.execute(entry.getValue(), 2);
        }
        // Cleared after submission so the same tasks are not queued twice by a later call.
        pendingViews.clear();
    }
}
