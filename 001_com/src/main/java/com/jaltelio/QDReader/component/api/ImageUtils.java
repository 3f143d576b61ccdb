/*
 * Static image helpers, all native: a returns an int computed from BitmapFactory.Options and a
 * width and height, b returns a Bitmap for a path at a given size, c reports folders through
 * ImageFolderCallback, and d returns a Bitmap and also takes a BitmapCallback. The two nested
 * interfaces are the callback shapes that c and d take.
 */
package com.jaltelio.QDReader.component.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.util.HashMap;
import java.util.List;

import shellsuperv.vmppro;

public class ImageUtils {
    static {
        vmppro.init(790);
        vmppro.init(789);
        vmppro.init(788);
        vmppro.init(787);
    }

    public static native int a(BitmapFactory.Options options, int reqWidth, int reqHeight);

    public static native Bitmap b(Resources resources, String path, int width, int height);

    public static native void c(Context context, ImageFolderCallback callback);

    @SuppressLint("HandlerLeak")
    public static native Bitmap d(Context context, String path, Point size, BitmapCallback callback);

    public interface ImageFolderCallback {
        void onFoldersLoaded(HashMap<String, List<String>> folders);

        void onError(String error);
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap, String text);
    }
}
