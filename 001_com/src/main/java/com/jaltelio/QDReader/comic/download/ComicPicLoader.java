package com.jaltelio.QDReader.comic.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDReader.comic.download.netengin.net.PicInfoNetReq;
import com.jaltelio.QDReader.comic.entity.ComicSectionPicInfo;
import com.jaltelio.QDReader.comic.util.ByteSink;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.repository.entity.ServerResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the pictures the comic reader shows: the page's content request (the public or the VIP
 * one) names the image, PicInfoNetReq fetches both, and the bytes are decoded at the reader's
 * width into the picture's bitmap. The callback runs on the main thread.
 */
public class ComicPicLoader {

    /** Hears how the fetch of one picture ended. */
    public interface Callback {
        void onPicLoaded(ComicSectionPicInfo picInfo);

        void onPicFailed(ComicSectionPicInfo picInfo, String message);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The pictures being fetched with the callbacks waiting for them, so a picture shown twice is
     * asked for once and both hear of it.
     */
    private static final Map<ComicSectionPicInfo, List<Callback>> LOADING = new HashMap<>();

    /**
     * Fetches the picture unless it has its bitmap; a picture being fetched already is not asked
     * for again, the callback only waits for it too. vip picks the content request of a paid
     * section.
     */
    public static void load(final ComicSectionPicInfo picInfo, boolean vip, final int width, final Callback callback) {
        if (picInfo == null || picInfo.bitmap != null) {
            return;
        }
        synchronized (LOADING) {
            List<Callback> waiting = LOADING.get(picInfo);
            if (waiting != null) {
                if (callback != null) {
                    waiting.add(callback);
                }
                return;
            }
            waiting = new ArrayList<>();
            if (callback != null) {
                waiting.add(callback);
            }
            LOADING.put(picInfo, waiting);
        }
        final PicInfoNetReq req = new PicInfoNetReq();
        req.picInfo = picInfo;
        req.buffer = new ByteSink();
        req.url = vip ? Urls.getComicVipPageContentUrl(picInfo.comicId, picInfo.sectionId, picInfo.picId, width)
                : Urls.getComicPublicPageContentUrl(picInfo.comicId, picInfo.sectionId, picInfo.picId, width);
        req.listener = result -> {
            Bitmap bitmap = null;
            if (result.resultCode == ServerResponse.RESULT_OK && result.httpCode == 200) {
                byte[] bytes = req.buffer.toByteArray();
                bitmap = decode(bytes, width);
            }
            final Bitmap loaded = bitmap;
            final String message = result.message;
            MAIN.post(() -> finish(picInfo, loaded, message));
        };
        try {
            req.start();
        } catch (IOException e) {
            finish(picInfo, null, e.getMessage());
        }
    }

    /** Ends a fetch: the bitmap goes into the picture and every waiting callback hears of it. */
    private static void finish(ComicSectionPicInfo picInfo, Bitmap loaded, String message) {
        List<Callback> waiting;
        synchronized (LOADING) {
            waiting = LOADING.remove(picInfo);
        }
        if (loaded != null) {
            picInfo.bitmap = loaded;
            picInfo.height = loaded.getHeight();
            picInfo.dstHeight = loaded.getHeight();
        }
        if (waiting == null) {
            return;
        }
        for (Callback callback : waiting) {
            if (loaded != null) {
                callback.onPicLoaded(picInfo);
            } else {
                callback.onPicFailed(picInfo, message);
            }
        }
    }

    /**
     * The image at the given width, its height kept in proportion; null for bytes that are no image
     * or an image too large to hold. An image twice the width or more is decoded at a power-of-two
     * fraction first, so the full size is never held.
     */
    private static Bitmap decode(byte[] bytes, int width) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (width > 0 && options.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
        if (bitmap == null || width <= 0 || bitmap.getWidth() == width) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
        Bitmap scaled;
        try {
            scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (OutOfMemoryError e) {
            return bitmap;
        }
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
