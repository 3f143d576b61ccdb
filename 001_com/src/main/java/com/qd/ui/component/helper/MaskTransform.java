package com.qd.ui.component.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that lays a colour mask over the image: either one colour at one alpha, or
 * a linear gradient from startColor at startAlpha to endColor at endAlpha along angle degrees (0:
 * left to right, 90: bottom to top, 180: right to left, 270: top to bottom). A
 * CoverPaletteColorListener, when set, gets the image's average colour before the mask.
 */
public class MaskTransform extends BitmapTransformation {

    public interface CoverPaletteColorListener {
        void onCoverPaletteColor(int color);
    }

    private static final String ID = "com.qd.ui.component.helper.MaskTransform";

    private final int startAlpha;
    private final int endAlpha;
    private final int angle;
    private final int startColor;
    private final int endColor;
    private CoverPaletteColorListener coverPaletteColorListener;

    public MaskTransform(int alpha, int color) {
        this(alpha, alpha, 0, color, color);
    }

    public MaskTransform(int startAlpha, int endAlpha, int angle, int startColor, int endColor) {
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.angle = angle;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public void setCoverPaletteColorListener(CoverPaletteColorListener listener) {
        coverPaletteColorListener = listener;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        if (coverPaletteColorListener != null) {
            coverPaletteColorListener.onCoverPaletteColor(averageColor(toTransform));
        }
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int from = withAlpha(startColor, startAlpha);
        int to = withAlpha(endColor, endAlpha);
        if (from == to) {
            paint.setColor(from);
        } else {
            double radians = Math.toRadians(angle);
            float dx = (float) Math.cos(radians);
            float dy = (float) -Math.sin(radians);
            float cx = width / 2f;
            float cy = height / 2f;
            float halfX = Math.abs(dx) * width / 2f;
            float halfY = Math.abs(dy) * height / 2f;
            float x0 = cx - Math.signum(dx) * halfX;
            float y0 = cy - Math.signum(dy) * halfY;
            float x1 = cx + Math.signum(dx) * halfX;
            float y1 = cy + Math.signum(dy) * halfY;
            paint.setShader(new LinearGradient(x0, y0, x1, y1, from, to, Shader.TileMode.CLAMP));
        }
        canvas.drawRect(0, 0, width, height, paint);
        return result;
    }

    private static int withAlpha(int color, int alpha) {
        return Color.argb(Math.max(0, Math.min(255, alpha)), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * The mean of the colours of a grid of at most 32 x 32 sample points.
     */
    private static int averageColor(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int stepX = Math.max(1, width / 32);
        int stepY = Math.max(1, height / 32);
        long red = 0;
        long green = 0;
        long blue = 0;
        long count = 0;
        for (int y = 0; y < height; y += stepY) {
            for (int x = 0; x < width; x += stepX) {
                int pixel = bitmap.getPixel(x, y);
                red += Color.red(pixel);
                green += Color.green(pixel);
                blue += Color.blue(pixel);
                count++;
            }
        }
        if (count == 0) {
            return Color.BLACK;
        }
        return Color.rgb((int) (red / count), (int) (green / count), (int) (blue / count));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        messageDigest.update(ByteBuffer.allocate(20).putInt(startAlpha).putInt(endAlpha).putInt(angle)
                .putInt(startColor).putInt(endColor).array());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MaskTransform)) {
            return false;
        }
        MaskTransform other = (MaskTransform) o;
        return startAlpha == other.startAlpha && endAlpha == other.endAlpha && angle == other.angle
                && startColor == other.startColor && endColor == other.endColor;
    }

    @Override
    public int hashCode() {
        int result = ID.hashCode();
        result = 31 * result + startAlpha;
        result = 31 * result + endAlpha;
        result = 31 * result + angle;
        result = 31 * result + startColor;
        result = 31 * result + endColor;
        return result;
    }
}
