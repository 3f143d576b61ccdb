package com.ixlefen.component.imageloader.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Rounds each corner of the bitmap with its own radius (top left, top right, bottom left,
 * bottom right); a radius of 0 keeps that corner square.
 */
public class RoundDetailTransformation extends BitmapTransformation {

    private static final String ID = RoundDetailTransformation.class.getName();

    private final float topLeft;
    private final float topRight;
    private final float bottomLeft;
    private final float bottomRight;

    public RoundDetailTransformation(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    /** Radii in whole pixels, as the image loader's request config holds them. */
    public RoundDetailTransformation(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        this((float) topLeft, (float) topRight, (float) bottomLeft, (float) bottomRight);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{
                topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft
        }, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundDetailTransformation)) {
            return false;
        }
        RoundDetailTransformation other = (RoundDetailTransformation) o;
        return other.topLeft == topLeft && other.topRight == topRight
                && other.bottomLeft == bottomLeft && other.bottomRight == bottomRight;
    }

    @Override
    public int hashCode() {
        return (ID + key()).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + key()).getBytes(CHARSET));
    }

    private String key() {
        return topLeft + "," + topRight + "," + bottomLeft + "," + bottomRight;
    }
}
