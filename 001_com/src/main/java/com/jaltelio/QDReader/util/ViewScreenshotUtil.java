package com.jaltelio.QDReader.util;

import android.graphics.Bitmap;
import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.io.FileOutputStream;
import java.io.IOException;

public class ViewScreenshotUtil {
    public static final String TAG = ViewScreenshotUtil.class.getName();

    public ViewScreenshotUtil() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * 将当前View存储为Png图片
     *
     * @param view     View对象
     * @param fullPath 全路径
     * @return 保存成功返回true, 失败返回false
     */
    public static boolean saveViewAsPng(View view, String fullPath) {
        Bitmap bitmap = getViewBitmap(view);

        boolean result = false;

        // A null drawing cache writes nothing and returns false. Otherwise the bitmap is recycled
        // in the finally block, whether or not the file was written.
        if (bitmap != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(fullPath);
                // PNG is lossless, so the quality value 100 has no effect.
                result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // close the stream
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // recycle the bitmap
                bitmap.recycle();
            }
        }

        return result;
    }

    /**
     * 将View转换为Bitmap
     *
     * @param view View对象
     * @return 返回bitmap
     */
    private static Bitmap getViewBitmap(View view) {
        // Turns on the view's drawing cache and returns a copy of it. The cache stays enabled afterwards.
        view.setDrawingCacheEnabled(true);

        Bitmap cache = view.getDrawingCache();
        Bitmap bitmap = cache != null ? cache.copy(cache.getConfig(), false) : null;

        return bitmap;
    }
}
