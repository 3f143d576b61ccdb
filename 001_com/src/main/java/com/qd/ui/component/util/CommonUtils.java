/*
 * Collects stateless static helpers for the UI components: string emptiness defaults, dp and px
 * conversion from display density, screen and status bar sizes, drawable-to-bitmap rendering,
 * recursive file copying and GIF detection. Each method works only from its arguments and the
 * platform. The exceptions are the dp helpers that take no Context, which read density through
 * ResourceHub's application context. No method keeps state between calls.
 */
package com.qd.ui.component.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import app.resources.ResourceHub;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

// 自用的工具方法整合

public class CommonUtils {

    /**
     * 判断字符串是否 null 或者 “”空字符串
     */
    public static boolean isEmptyOrNullText(String text) {
        // Null and whitespace-only input count as empty, and so does the word "null" in any letter
        // case. The trim is not applied to that word check, so " null" is not empty.
        if (text == null || text.trim().length() == 0 || text.equalsIgnoreCase("null")) {
            return true;
        }
        return false;
    }

    /**
     * 如果给定的 text 为 null 或者空字符串，则使用指定的 defaultStr 来返回，如果 defaultStr 也为 null，则使用空字符串 “” 来返回。
     */
    public static String emptyToDefault(String text, String defaultStr) {
        // Example: ("  ", null) gives "", ("  ", "-") gives "-" and ("x", "-") gives "x".
        return isEmptyOrNullText(text) ? null == defaultStr ? "" : defaultStr : text;
    }

    /**
     * 如果给定的 text 为 null 或者 “”空字符串，则返回 “”空字符串。
     */
    public static String emptyToBlank(String text) {
        return emptyToDefault(text, "");
    }

    public static int pxToDp(Context ctx, float pxValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest whole number: at
        // density 2.0, 45 px gives 22.5 + 0.5 = 23 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(@NonNull Context ctx) {
        try {
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            return dm.widthPixels;
        } catch (Exception e) {

        }
        // Reached only when reading the display metrics throws, so callers get 0 instead of an
        // exception.
        return 0;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(@NonNull Context context) {
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return dm.heightPixels;
        } catch (Exception e) {

        }
        return 0;
    }


    /**
     * * 对dpi(包括屏幕和指定dpi)进行缩放
     */
    public static int dpToPxInt(int dpValue) {
        // Takes the density from ResourceHub's application context, so no Context argument is
        // needed; at density 3.0, 10 dp gives 30.5, which the cast turns into 30 px.
        final float scale = ResourceHub.getAppContext().getResources().getDisplayMetrics().density;
        return (int) ((dpValue * scale) + 0.5f);
    }

    public static int dpToPxIntWithContext(Context ctx, int dpValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) ((dpValue * scale) + 0.5f);
    }

    public static int dpToPxRounded(Context ctx, float dpValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) ((dpValue * scale) + 0.5f);
    }

    public static int dpToPx(Context ctx, float dpValue) {
        return dpToPxRounded(ctx, dpValue);
    }

    public static float dpToPxFloat(float dpValue) {
        final float scale = ResourceHub.getAppContext().getResources().getDisplayMetrics().density;
        return (dpValue * scale) + 0.5f;
    }

    public static float dpToPxFloatWithContext(Context ctx, int dp) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (dp * scale) + 0.5f;
    }

    public static float clamp(float value, float minValue, float maxValue) {
        if (value < minValue) {
            return minValue;
        } else if (value > maxValue) {
            return maxValue;
        } else {
            return value;
        }
    }

    public static float minNonNegative(float a, float b) {
        float min = Math.min(a, b);
        final float max = Math.max(a, b);
        // A negative minimum is raised to zero: a = -4, b = 7 gives 0, while a = 2, b = 7 gives 2.
        if (0 > min) {
            min = 0;
        }
        return min < max ? min : max;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // A drawable that reports no positive intrinsic size cannot size a bitmap, so null is
        // returned and nothing is drawn.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap;
        try {
            // Only fully opaque drawables get the RGB_565 format, which has no alpha channel; all
            // others keep alpha with ARGB_8888.
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            bitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(bitmap);
            // This sets the bounds of the passed drawable itself, so a drawable shared with a view
            // keeps these bounds after the call.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    public static boolean isLongScreen(Context context, float height) {
        // Example: on a 2000 px tall screen the threshold is 3200, so a height of 3300 counts as
        // long. If reading the screen height fails it returns 0, and then any positive height
        // counts as long.
        return height > getScreenHeight(context) * 1.6f;
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 38;// 反射获取失败时的默认值
        try {
            // Reads the internal status_bar_height resource id by reflection and resolves it to
            // pixels with getDimensionPixelSize. Any failure leaves the fallback of 38, which is
            // raw pixels and is not scaled by density.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object instance = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(instance).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static boolean copyFileOrDirectory(File src, File dst) {
        // For a file, only an IOException returns false. On success, control falls through the
        // directory check and returns true.
        if (src.isFile()) {
            FileOutputStream out = null;
            FileInputStream in = null;
            try {
                // An existing destination is removed first. Copy errors are logged and make the
                // method return false.
                if (dst.exists())
                    dst.delete();
                out = new FileOutputStream(dst);
                in = new FileInputStream(src);
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                try {
                    if (null != out) {
                        out.close();
                    }
                } catch (IOException e) {
                }
                try {
                    if (null != in) {
                        in.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        if (src.isDirectory()) {
            // The result of mkdir is not checked. If the destination directory is missing, each
            // child file copy fails to open its output and reports false.
            dst.mkdir();
            File[] files = src.listFiles();
            boolean copied = true;
            if (files != null) {
                // A failing child sets the result to false, but the loop goes on, so the rest of
                // the tree is still copied.
                for (int i = 0; i < files.length; i++) {
                    if (!copyFileOrDirectory(files[i].getAbsoluteFile(), new File(dst.getAbsoluteFile() + File.separator + files[i].getName()))) {
                        copied = false;
                    }
                }
            }
            return copied;
        }
        // Reached when src is neither a file nor a directory, for example when it does not exist,
        // and the method reports true.
        return true;
    }


    public static boolean isGifFile(File file) {
        if (file != null && file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the image header is decoded, so no pixel memory is allocated. outMimeType stays
            // null for files that cannot be decoded, and the comparison then gives false.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            return TextUtils.equals(options.outMimeType, "image/gif");
        }
        return false;
    }

}
