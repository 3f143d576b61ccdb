/*
 * Renders a View into a Bitmap, either scaled to a requested size or at its own size on a
 * transparent background, and writes bitmaps to files. saveViewAsPng and saveViewAsImage compute
 * the output size, capture through captureViewScaled, compress to the path, and then ask the media
 * scanner to index the file through scanMediaFile. saveBitmapAsPng does the last two steps for a
 * bitmap the caller supplies. decorateBitmap separately frames a bitmap with padding, background,
 * shadow and rounded corners.
 */
package com.jaltelio.QDReader.core.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ViewCaptureUtil {

    static {
        // The static block does nothing but bracket class initialization with trace markers.
        AppMethodBeat.i(53428);
        AppMethodBeat.o(53428);
    }

    // 保存为png格式
    public static boolean saveViewAsPng(View view, String filePath, int expWidthPx, int expHeightPx) {
        AppMethodBeat.i(53214);
        // Passing PNG makes the capture use ARGB_8888, so it keeps an alpha channel.
        boolean isSaved = saveViewAsImage(view, filePath, expWidthPx, expHeightPx, Bitmap.CompressFormat.PNG);
        AppMethodBeat.o(53214);
        return isSaved;
    }

    /**
     * 将 view保存为文件到本地，支持png、jpg。
     *
     * @param view 待保存的view
     * @param filePath 本地文件路径
     * @param compressFormat png、jpg
     * @param expWidthPx 期望图片宽度，如 >0 则 expHeightPx 无效
     * @param expHeightPx 期望图片高度，当 expWidthPx = 0 时可以指定该值
     * @return 是否保存成功
     */
    public static boolean saveViewAsImage(View view, String filePath, int expWidthPx, int expHeightPx, Bitmap.CompressFormat compressFormat) {
        AppMethodBeat.i(53252);
        // A zero width or height would divide by zero in the scaling below.
        if (view == null || view.getHeight() == 0 || view.getWidth() == 0) {
            AppMethodBeat.o(53252);
            return false;
        }

        if (compressFormat == null) {
            compressFormat = Bitmap.CompressFormat.PNG;
        }

        boolean isSaved = false;

        int width = view.getWidth();
        int height = view.getHeight();
        // Width wins when both sizes are given, and the other side keeps the view's aspect ratio
        // using integer division. A 200x100 view with expWidthPx 400 gives 400x200, and with only
        // expHeightPx 50 gives 100x50. A 300x100 view at width 100 gives 100x33. When neither size
        // is positive, the view's own size is used.
        if (expWidthPx > 0) {
            width = expWidthPx;
            height = width * view.getHeight() / view.getWidth();
        } else if (expHeightPx > 0) {
            height = expHeightPx;
            width = height * view.getWidth() / view.getHeight();
        }

        Bitmap b = captureViewScaled(view, width, height, compressFormat);
        if (b != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(filePath);
                // Quality 100 matters only for lossy formats such as JPEG; PNG ignores it. The
                // scan request is sent even when compress returns false.
                isSaved = b.compress(compressFormat, 100, fos);
                ViewCaptureUtil.scanMediaFile(filePath);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The capture never leaves this method, so it is recycled here and only the
                // success flag is returned.
                b.recycle();
            }
        }
        AppMethodBeat.o(53252);
        return isSaved;
    }


    /**
     * 为一个bitmap增加背景色、圆角及阴影，通过控制阴影色值来控制阴影的深浅
     *
     * @param shadowRadiusPx 阴影的模糊范围
     */
    public static Bitmap decorateBitmap(Bitmap origin, int paddingX, int paddingY, int bgColor, float cornerRadiusPx, float shadowRadiusPx, int shadowColor) {
        AppMethodBeat.i(53425);
        // The output is the origin's size plus the padding on both sides, so a 100x50 origin with
        // paddingX 10 and paddingY 5 gives 120x60. The caller keeps ownership of origin, which is
        // not recycled.
        Bitmap output = Bitmap.createBitmap(origin.getWidth() + paddingX * 2, origin.getHeight() + paddingY * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        canvas.drawColor(bgColor);
        // After this translation, drawing at (0,0) places the origin at (paddingX, paddingY). Any
        // shadow blur that spreads past the padding falls outside the output.
        canvas.translate(paddingX, paddingY);

        // 需要画阴影
        RectF rectF = new RectF(0, 0, origin.getWidth(), origin.getHeight());
        if (shadowRadiusPx > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The transparent fill leaves only the shadow layer visible around the rect.
            // shadowRadiusPx also serves as the rect's corner radius, and the bitmap drawn later
            // covers the inside.
            paint.setColor(Color.TRANSPARENT);
            paint.setShadowLayer(shadowRadiusPx, 0, 0, shadowColor);
            canvas.drawRoundRect(rectF, shadowRadiusPx, shadowRadiusPx, paint);
        }

        // save and restore limit the clip to the single drawBitmap call.
        canvas.save();

        // 需要切图
        if (cornerRadiusPx > 0) {
            Path path = new Path();
            // The eight values are x and y radii for the four corners, so every corner is rounded
            // by the same amount.
            float[] radii = new float[]{cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx};
            path.addRoundRect(rectF, radii, Path.Direction.CW);
            canvas.clipPath(path);
        }

        canvas.drawBitmap(origin, 0, 0, null);

        canvas.restore();
        AppMethodBeat.o(53425);
        return output;
    }

    /**
     * 对view内容截图，输出图像宽高可以是一个指定值（需要与原view等比），不支持高宽都设置为一个任意非负值。
     */
    public static Bitmap captureViewScaled(View view, int expWidthPx, int expHeightPx, Bitmap.CompressFormat compressFormat) {
        AppMethodBeat.i(53327);
        if (view == null) {
            AppMethodBeat.o(53327);
            return null;
        }

        Bitmap b = null;
        try {
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            // JPEG has no alpha channel, so RGB_565 is used, at 2 bytes per pixel instead of 4.
            if (compressFormat == Bitmap.CompressFormat.JPEG) {
                config = Bitmap.Config.RGB_565;
            }
            // Both sizes must be positive; otherwise createBitmap throws, the catch logs the error
            // and null is returned. An OutOfMemoryError is caught and handled the same way.
            b = Bitmap.createBitmap(expWidthPx,
                    expHeightPx, config);
            Canvas c = new Canvas(b);
            // 缩放画布
            if (view.getWidth() != 0 && view.getHeight() != 0) {
                float scale = expWidthPx * 1.0f / view.getWidth();
                // X and Y are scaled separately, so a target whose ratio differs from the view's
                // stretches the content rather than cropping it.
                c.scale(scale, expHeightPx * 1.0f / view.getHeight());
            }

            // The scale is already applied, so this shift is in view units; it brings the
            // scrolled-to content to the bitmap's origin.
            c.translate(-view.getScrollX(), -view.getScrollY());

            view.draw(c);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(53327);
        return b;
    }

    /**
     * 在透明背景上截取view内容。
     */
    public static Bitmap captureViewTransparent(View view) {
        AppMethodBeat.i(53306);
        if (view == null) {
            AppMethodBeat.o(53306);
            return null;
        }
        Bitmap b = null;
        try {
            // The bitmap is created at the view's own size. A view that has not been laid out has
            // zero width or height, which makes createBitmap throw and the method return null.
            b = Bitmap.createBitmap(view.getWidth(),
                    view.getHeight(), Bitmap.Config.ARGB_8888);
            if (b == null || b.isRecycled()) {
            } else {
                b.setHasAlpha(true);
                Canvas c = new Canvas(b);

                // CLEAR sets every pixel to fully transparent, so only what the view paints ends
                // up visible.
                c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                c.translate(-view.getScrollX(), -view.getScrollY());
                view.draw(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(53306);
        return b;
    }

    public static boolean saveBitmapAsPng(Bitmap bitmap, String filePath) {
        AppMethodBeat.i(53373);
        boolean isSaved = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            // Unlike saveViewAsImage, this does not recycle the bitmap; it stays with the caller.
            isSaved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            ViewCaptureUtil.scanMediaFile(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        AppMethodBeat.o(53373);
        return isSaved;
    }

    public static void scanMediaFile(String path) {
        AppMethodBeat.i(53339);
        try {
            // The broadcast carries a file Uri for the path and is sent through the application
            // context, so no Activity is needed. Any failure is logged and ignored.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(path);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            ApplicationContext.getInstance().sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(53339);
    }
}
