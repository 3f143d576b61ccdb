/*
 * Computes an ImageView matrix that scales an image uniformly to the screen, fitting one side
 * exactly and centring the other. fitDrawable switches the view to MATRIX scaling, asks
 * setFitMatrix for the matrix and applies it; setFitMatrix picks a mode with chooseFitMode and
 * hands off to one of two private builders. getRealScreenSize gives the display size in pixels.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 使全图适应全屏，无拉伸无失真
 */
public class ScreenImageUtil {

    /**
     * Scales so the image height equals the screen height and centres horizontally; a 1000x2000
     * image on a 1080x1920 screen gets scale 0.96 and left offset (1080 - 960) / 2 = 60, while a
     * wider image gets a negative offset and is cropped on both sides.
     */
    private static void fitWidthMatrix(int imageWidth, int imageHeight, int screenWidth, int screenHeight, @NonNull Matrix matrix) {
        AppMethodBeat.i(7637);
        float scale = screenHeight * 1.0f / imageHeight;
        matrix.setScale(scale, scale);
        float left = (screenWidth - imageWidth * scale ) * 0.5f;
        matrix.postTranslate(left, 0);
        AppMethodBeat.o(7637);
    }

    /**
     * Scales so the image width equals the screen width and centres vertically; a 1080x2400 image
     * on a 540x960 screen gets scale 0.5 and top (960 - 1200) / 2 = -120, cropping 120 px above
     * and below.
     */
    private static void fitHeightMatrix(int imageWidth, int imageHeight, int screenWidth, int screenHeight, @NonNull Matrix matrix) {
        AppMethodBeat.i(7626);
        float scale = screenWidth * 1.0f / imageWidth;
        matrix.setScale(scale, scale);
        float top = (screenHeight - imageHeight * scale ) * 0.5f;
        matrix.postTranslate(0, top);
        AppMethodBeat.o(7626);
    }

    /**
     * Matrix将宽或高适应屏幕
     */
    public static void setFitMatrix(int imageWidth, int imageHeight, int screenWidth, int screenHeight, @Nullable Matrix matrix) {
        AppMethodBeat.i(7610);
        if (matrix == null) {
            AppMethodBeat.o(7610);
            return;
        }
        // setScale replaces any earlier transform, so a reused matrix carries nothing over.
        switch (chooseFitMode(imageWidth, imageHeight, screenWidth, screenHeight)) {
            case 0:
                fitHeightMatrix(imageWidth, imageHeight, screenWidth, screenHeight, matrix);
                break;
            case 1:
                fitWidthMatrix(imageWidth, imageHeight, screenWidth, screenHeight, matrix);
                break;
            default:
                break;
        }
        AppMethodBeat.o(7610);
    }

    /**
     * @return 真实分辨率
     */
    @Nullable
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static Point getRealScreenSize(@NonNull Context context) {
        AppMethodBeat.i(7651);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            AppMethodBeat.o(7651);
            return null;
        }
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // getRealSize includes the system bar areas; before API 17 only getSize is available,
        // which may leave them out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }
        AppMethodBeat.o(7651);
        return size;
    }

    public static void fitDrawable(@NonNull ImageView imageVIew, @NonNull Drawable drawable, int screenWidth, int screenHeight) {
        AppMethodBeat.i(7582);
        // MATRIX scale type is set first, since the image matrix is only applied in that mode.
        imageVIew.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix matrix = new Matrix();
        ScreenImageUtil.setFitMatrix(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), screenWidth, screenHeight, matrix);
        imageVIew.setImageMatrix(matrix);
        imageVIew.setImageDrawable(drawable);
        AppMethodBeat.o(7582);
    }

    /**
     * @return 0 - 按高度, 无左右留白
     *         1 - 按宽度, 无上下留白
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static int chooseFitMode(int imageWidth, int imageHeight, int screenWidth, int screenHeight) {
        // Ratios are height over width. Screens with a ratio of 1.5 or less always use mode 1;
        // otherwise mode 1 is used when the screen ratio is at least the image ratio, else 0. A
        // 1080x2340 screen (2.1667) with a 1000x2000 image (2.0) gives 1, and with a 1000x2500
        // image (2.5) gives 0.
        float screenRatio = screenHeight * 1.0f /screenWidth;
        float imageRatio = imageHeight * 1.0f /imageWidth;
        if (screenRatio <= 1.5f) {
            return 1;
        } else if (screenRatio >= imageRatio) {
            return 1;
        }
        return 0;
    }

}
