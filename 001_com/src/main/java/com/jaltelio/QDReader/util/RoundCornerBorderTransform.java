/*
 * A Glide transformation that centre-crops an image to the target size and then redraws it inside
 * a rounded rectangle with separate corner radii, optionally stroking a border. transform runs
 * CenterCrop first and passes the result to applyRoundedBorder. That method paints it through a
 * BitmapShader onto a pooled or new bitmap. drawRoundRect builds one path used for both the fill
 * and the border stroke. updateDiskCacheKey feeds every radius, the stroke width and the border
 * colour into Glide's cache key, so different settings do not share cached output.
 */
package com.jaltelio.QDReader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class RoundCornerBorderTransform extends CenterCrop {
    /**
     * Created once in the constructor and reused for every stroke; its colour also goes into the
     * cache key.
     */
    private Paint borderPaint;
    private float radiusTopLeft;
    private float radiusTopRight;
    private float radiusBottomRight;
    private float radiusBottomLeft;
    private float strokeWidth;

    /**
     * Radii and border width arrive as integer pixels and are stored as floats; a border width of
     * 0 means no stroke is drawn.
     */
    public RoundCornerBorderTransform(int radiusTopLeft, int radiusTopRight, int radiusBottomRight, int radiusBottomLeft, int borderWidth, int borderColor) {
        super();
        AppMethodBeat.i(7693);
        this.radiusTopLeft = 0.0F;
        this.radiusTopRight = 0.0F;
        this.radiusBottomRight = 0.0F;
        this.radiusBottomLeft = 0.0F;
        this.radiusTopLeft = (float) radiusTopLeft;
        this.radiusTopRight = (float) radiusTopRight;
        this.radiusBottomRight = (float) radiusBottomRight;
        this.radiusBottomLeft = (float) radiusBottomLeft;
        this.strokeWidth = (float) borderWidth;
        this.borderPaint = new Paint();
        this.borderPaint.setDither(true);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setColor(borderColor);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(this.strokeWidth);
        AppMethodBeat.o(7693);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The class name is hashed first, so this transformation's keys differ from those of other
        // transformations with the same numbers.
        messageDigest.update(getClass().getName().getBytes(Charset.forName("UTF-8")));
        // 24 bytes hold five floats and one int at 4 bytes each; any new field needs a larger
        // buffer and a place in this key.
        messageDigest.update(ByteBuffer.allocate(24).putFloat(this.radiusTopLeft).putFloat(this.radiusTopRight).putFloat(this.radiusBottomRight).putFloat(this.radiusBottomLeft).putFloat(this.strokeWidth).putInt(this.borderPaint.getColor()).array());
    }

    private void drawRoundRect(Canvas canvas, Paint paint, float width, float height, Paint borderPaint) {
        AppMethodBeat.i(7753);
        // inset by half the stroke so the border stays inside the bitmap
        float rectOffset = this.strokeWidth / 2.0F;
        Path path = new Path();
        // Each corner gets two equal values, an x and a y radius, in the clockwise order
        // addRoundRect expects: top-left, top-right, bottom-right, bottom-left.
        float[] rids = new float[]{this.radiusTopLeft, this.radiusTopLeft, this.radiusTopRight, this.radiusTopRight, this.radiusBottomRight, this.radiusBottomRight, this.radiusBottomLeft, this.radiusBottomLeft};
        // For a 100x80 bitmap with a 4 px stroke, the rect is (2,2,98,78), so the outer edge of
        // the stroke lands exactly on the bitmap edge.
        RectF r = new RectF(rectOffset, rectOffset, width - rectOffset, height - rectOffset);
        path.addRoundRect(r, rids, Path.Direction.CW);
        // The shader paint fills only the inside of the path, which is how the source picks up the
        // rounded corners.
        canvas.drawPath(path, paint);
        // A zero or negative width skips the border, leaving only the clipped image.
        if (this.strokeWidth > 0.0F) {
            canvas.drawPath(path, borderPaint);
        }

        AppMethodBeat.o(7753);
    }

    private Bitmap applyRoundedBorder(BitmapPool bitmapPool, Bitmap bitmap) {
        AppMethodBeat.i(7724);
        if (bitmap == null) {
            AppMethodBeat.o(7724);
            return null;
        } else {
            // The output matches the input size, which is already the target size after
            // CenterCrop. If the pool returns nothing, a new bitmap is created.
            Bitmap result = bitmapPool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            if (this.borderPaint != null) {
                this.drawRoundRect(canvas, paint, (float) bitmap.getWidth(), (float) bitmap.getHeight(), this.borderPaint);
            }

            AppMethodBeat.o(7724);
            return result;
        }
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        AppMethodBeat.i(7699);
        Bitmap inner = super.transform(pool, toTransform, outWidth, outHeight);
        Bitmap bitmap = this.applyRoundedBorder(pool, inner);
        AppMethodBeat.o(7699);
        return bitmap;
    }
}
