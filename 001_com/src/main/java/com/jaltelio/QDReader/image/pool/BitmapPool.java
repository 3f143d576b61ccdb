/*
 * Lazily creates one process-wide wrapper around a Glide bitmap pool and exposes static get, put
 * and clear methods. getBitmap and putBitmap create the instance if it is missing. clear empties
 * the pool and drops the instance, so the next get or put builds a new, empty pool.
 */
package com.jaltelio.QDReader.image.pool;

import android.graphics.Bitmap;
import android.os.Build;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.jaltelio.QDReader.comic.util.DebugLog2;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BitmapPool {

    private static BitmapPool instance;

    private com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool;

    /**
     * On API 11 and above the pool is an LruBitmapPool capped at size bytes. Below that, a
     * BitmapPoolAdapter is used instead.
     */
    private BitmapPool(int size) {
        AppMethodBeat.i(105625);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            pool = new LruBitmapPool(size);
        } else {
            pool = new BitmapPoolAdapter();
        }
        AppMethodBeat.o(105625);
    }

    public static Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        AppMethodBeat.i(105673);
        // Bitmaps are looked up by exact width, height and config, as BitmapDecoder passes them.
        Bitmap bitmap = getInstance().pool.get(width, height, config);
        DebugLog2.log("GlideBitmapPool", DebugLog2.DEFAULT_LEVEL, "getBitmap : " + bitmap);
        AppMethodBeat.o(105673);
        return bitmap;
    }

    private static BitmapPool getInstance() {
        AppMethodBeat.i(105638);
        // The instance is created on first use, not when the class loads.
        if (instance == null) {
            // 20 MB pool
            instance = new BitmapPool(10 * 1024 * 1024 * 2);
        }
        BitmapPool pool = instance;
        AppMethodBeat.o(105638);
        return pool;
    }

    public static void putBitmap(Bitmap bitmap) {
        AppMethodBeat.i(105663);
        DebugLog2.log("GlideBitmapPool", DebugLog2.DEFAULT_LEVEL, "putBitmap : " + bitmap);
        // The bitmap is passed to the Glide pool as given, with no null or recycled check made
        // here.
        getInstance().pool.put(bitmap);
        AppMethodBeat.o(105663);
    }

    public static void clear() {
        AppMethodBeat.i(105693);
        BitmapPool current = instance;
        // If no pool has been created yet, this does nothing. Setting instance to null makes the
        // next access build a new pool.
        if (current != null) {
            current.pool.clearMemory();
            instance = null;
        }
        AppMethodBeat.o(105693);
    }
}
