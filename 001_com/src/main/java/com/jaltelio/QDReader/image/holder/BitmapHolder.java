/*
 * Wraps one Bitmap and reports its width, height and byte size, giving 0 when no bitmap is held.
 * recycle hands the bitmap to the shared BitmapPool and then empties the holder. After recycle,
 * every getter reports 0 and getBitmap returns null. A Bitmap reference taken before recycle must
 * not be used afterwards, because the pool may hand that Bitmap to a later decode.
 */
package com.jaltelio.QDReader.image.holder;

import android.graphics.Bitmap;

import com.jaltelio.QDReader.image.pool.BitmapPool;
import com.jaltelio.QDReader.component.util.BitmapUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BitmapHolder {

    /**
     * The field is volatile so that a recycle on one thread is seen by getters on other threads.
     */
    private volatile Bitmap bitmap;

    /**
     * This factory is the only place in this class that sets a bitmap. A holder made with null
     * behaves the same as a recycled one.
     */
    public static BitmapHolder fromBitmap(Bitmap bitmap) {
        AppMethodBeat.i(103482);
        BitmapHolder holder = new BitmapHolder();
        holder.bitmap = bitmap;
        AppMethodBeat.o(103482);
        return holder;
    }

    public long getWidth() {
        AppMethodBeat.i(103487);
        // The field is read once into a local, so a concurrent recycle cannot null it between the
        // check and the getWidth call.
        Bitmap current = bitmap;
        long width = current != null ? current.getWidth() : 0;
        AppMethodBeat.o(103487);
        return width;
    }

    public long getHeight() {
        AppMethodBeat.i(103489);
        Bitmap current = bitmap;
        long height = current != null ? current.getHeight() : 0;
        AppMethodBeat.o(103489);
        return height;
    }

    /**
     * Byte size of the held bitmap, 0 if there is none.
     */
    public int getByteCount() {
        AppMethodBeat.i(103493);
        Bitmap current = bitmap;
        int size = current != null ? BitmapUtils.getBitmapSize(current) : 0;
        AppMethodBeat.o(103493);
        return size;
    }

    /**
     * The bitmap goes to the pool before the field is cleared, so the pool receives the current
     * object. Calling recycle a second time passes null to putBitmap.
     */
    public void recycle() {
        AppMethodBeat.i(103497);
        BitmapPool.putBitmap(bitmap);
        bitmap = null;
        AppMethodBeat.o(103497);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

}
