package library.core.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import format.epub.common.image.ZLAbstractImage;
import format.epub.paint.BitmapRectCalculator;
import format.epub.paint.ZLPaintContext;

import java.io.IOException;
import java.io.InputStream;

/**
 * A book image that decodes on demand and keeps its last decoded bitmap.
 */
public final class ImageData {
    private final ZLAbstractImage image;
    private Bitmap bitmap;
    private int width = -1;
    private int height = -1;

    ImageData(ZLAbstractImage image) {
        this.image = image;
    }

    public String getKey() {
        return image.getKey();
    }

    /**
     * The image's own size in pixels, {width, height}, or null when it cannot be read.
     */
    public synchronized int[] getSize() {
        if (width < 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            width = options.outWidth;
            height = options.outHeight;
        }
        return new int[]{width, height};
    }

    /**
     * The decoded bitmap, sampled down so it is not much larger than maxWidth by maxHeight; null
     * when it cannot be decoded.
     */
    public synchronized Bitmap render(int maxWidth, int maxHeight, ZLPaintContext.ScalingType scalingType) {
        int[] size = getSize();
        if (size == null) {
            return null;
        }
        int sample = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            while (size[0] / (sample * 2) >= maxWidth && size[1] / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
        }
        if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() == size[0] / sample) {
            return bitmap;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        bitmap = decode(options);
        return bitmap;
    }

    /**
     * The bitmap for a background filling width by height.
     */
    public Bitmap getBitmap(int width, int height, ZLPaintContext.ScalingType scalingType) {
        return render(width, height, scalingType);
    }

    /**
     * The size, {width, height}, the image takes when drawn into width by height with the given
     * scaling; null when it cannot be decoded.
     */
    public int[] measure(int width, int height, ZLPaintContext.ScalingType scalingType) {
        Bitmap bmp = render(width, height, scalingType);
        if (bmp == null) {
            return null;
        }
        Rect rect = BitmapRectCalculator.computeFitRect(bmp, width, height, 0, height, scalingType);
        if (rect == null) {
            return null;
        }
        return new int[]{rect.width(), rect.height()};
    }

    private Bitmap decode(BitmapFactory.Options options) {
        InputStream stream = image.openStream();
        if (stream == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
