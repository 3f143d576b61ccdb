/*
 * Converts density-independent sizes to pixels and caches the display metrics they depend on.
 * Loading the class runs the static block, which already calls dpToPx and therefore
 * getScreenMetrics. ComicConfigManager must therefore hold a configuration with a context before
 * any member is first touched. Screen width is read lazily through a synchronized getter, and the
 * bitmap helpers fall back to preset sizes when no bitmap is given.
 */
package com.jaltelio.QDReader.doodle.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jaltelio.QDReader.comic.bll.manager.ComicConfigManager;
import com.jaltelio.QDReader.comic.util.DebugLog2;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class DoodleConstant {

    /**
     * The final sizes are fixed once at class load, from the density seen then.
     */
    public static final int lineWidth;

    public static final int handleSize;

    public static final int handleRadius;

    /**
     * Used by getBitmapWidth and getBitmapHeight when the bitmap is null.
     */
    public static int defaultBitmapWidth;

    public static int defaultBitmapHeight;

    public static int textSizeSmall;
    public static int textSizeMedium;
    public static int textSizeLarge;

    private static DisplayMetrics screenMetrics;
    private static int screenWidth;
    private static int screenHeight;
    private static float screenDensity;

    static {
        AppMethodBeat.i(102875);
        screenWidth = 0;
        screenHeight = 0;
        screenDensity = 0.0f;
        lineWidth = dpToPx(3);
        handleSize = dpToPx(30);
        handleRadius = dpToPx(20);
        // result is not kept
        dpToPx(1);
        // At density 2.0, 160dp gives 320px, and 117.8dp gives 235.6 plus 0.5, truncated to 236px.
        defaultBitmapWidth = dpToPx(160);
        defaultBitmapHeight = dpToPx(117.8f);
        textSizeSmall = dpToPx(14);
        textSizeMedium = dpToPx(15);
        textSizeLarge = dpToPx(25.2f);
        AppMethodBeat.o(102875);
    }

    /**
     * Unrounded variant: 1.5dp at density 3.0 returns 4.5.
     */
    public static float dpToPxFloat(final float dp) {
        AppMethodBeat.i(102790);
        float density = getScreenMetrics().density;
        float pxFloat = dp * density;
        AppMethodBeat.o(102790);
        return pxFloat;
    }

    /**
     * Adds 0.5 before the int cast to round to nearest for positive values: 3dp at density 2.75 is
     * 8.25, plus 0.5 is 8.75, which casts to 8.
     */
    public static int dpToPx(final float dp) {
        AppMethodBeat.i(102787);
        int density = (int) (dp * getScreenMetrics().density + 0.5f);
        AppMethodBeat.o(102787);
        return density;
    }

    /**
     * Fetched once from the default display of the configured context and then reused, so later
     * display changes are not reflected.
     */
    public static DisplayMetrics getScreenMetrics() {
        AppMethodBeat.i(102782);
        if (null == screenMetrics) {
            synchronized (DoodleConstant.class) {
                if (null == screenMetrics) {
                    Context context = ComicConfigManager.getInstance().getConfig().getContext();
                    WindowManager windowManager =
                            (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    windowManager.getDefaultDisplay().getMetrics(screenMetrics = new DisplayMetrics());
                }
            }
        }
        DisplayMetrics displayMetrics = screenMetrics;
        AppMethodBeat.o(102782);
        return displayMetrics;
    }

    public static int getBitmapHeight(final Bitmap bitmap) {
        AppMethodBeat.i(102811);
        if (null == bitmap) {
            int i = defaultBitmapHeight;
            AppMethodBeat.o(102811);
            return i;
        }
        int height = bitmap.getHeight();
        AppMethodBeat.o(102811);
        return height;
    }

    public static int getBitmapWidth(final Bitmap bitmap) {
        AppMethodBeat.i(102804);
        if (null == bitmap) {
            int i = defaultBitmapWidth;
            AppMethodBeat.o(102804);
            return i;
        }
        int width = bitmap.getWidth();
        AppMethodBeat.o(102804);
        return width;
    }

    /**
     * Zero means not yet measured, so a zero width from the metrics causes a re-read on every
     * call.
     */
    public static synchronized int getScreenWidth() {
        AppMethodBeat.i(102814);
        if (screenWidth == 0) {
            initScreenSize();
        }
        int i = screenWidth;
        AppMethodBeat.o(102814);
        return i;
    }

    /**
     * Fills width, height and density together from the cached metrics, and logs them when
     * DebugLog2 logging is on.
     */
    private static void initScreenSize() {
        AppMethodBeat.i(102852);
        screenWidth = getScreenMetrics().widthPixels;
        screenHeight = getScreenMetrics().heightPixels;
        screenDensity = getScreenMetrics().density;
        if (DebugLog2.isLogEnabled()) {
            DebugLog2.log(
                    "QDDoodleConstant",
                    DebugLog2.LOG_LEVEL,
                    "width = "
                            + screenWidth
                            + " , height = "
                            + screenHeight
                            + " , mScreenDensity = "
                            + screenDensity);
        }
        AppMethodBeat.o(102852);
    }
}
