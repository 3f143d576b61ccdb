/*
 * Draws a bitmap scaled to fill its bounds while keeping its aspect ratio, cropping whatever
 * overflows, and can paint a skin color from SkinManager2 over it. onBoundsChange recomputes the
 * source rectangle in bitmap pixels whenever the bounds change, and draw maps that rectangle onto
 * the bounds. getConstantState lets the framework build copies from the same bitmap and flag.
 */
package app.ui.drawable;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

public class CenterCropDrawable extends Drawable {

    private Bitmap bitmap;
    private int colorIndex = -1; //有色背图的背景色
    private boolean showColor; //是否展示背景色
    /**
     * Source region in bitmap pixels, rewritten by each onBoundsChange; it stays 0,0,0,0 until
     * bounds are first set.
     */
    private Rect srcRect = new Rect();
    /**
     * Created lazily on the first getConstantState call and reused for every later call.
     */
    private CenterCropState cachedState;

    public CenterCropDrawable(Bitmap bitmap, boolean showColor) {
        super();
        AppMethodBeat.i(97997);
        this.showColor = showColor;
        this.bitmap = bitmap;
        AppMethodBeat.o(97997);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @SuppressLint("WrongConstant")
    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        AppMethodBeat.i(98002);
        super.onBoundsChange(srcRect);
        // bitmap must be non-null here and in the intrinsic size getters, because only draw checks
        // it.
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int boundsWidth = getBounds().width();
        int boundsHeight = getBounds().height();
        float dw = 0;
        float dh = 0;
        float newW = 0;
        float yScale = 0;
        // Compares the two aspect ratios by cross-multiplying, which avoids float division. For
        // example, a 200x100 bitmap in 100x100 bounds gives 20000 > 10000, which takes this
        // branch.
        if (bitmapWidth * boundsHeight > boundsWidth * bitmapHeight) {
            //如果图像宽高比大于绘制区域的宽高比
            yScale = ((float)boundsHeight) / ((float)bitmapHeight);
            // Tracing 200x100 into 100x100: yScale is 1.0, newW is 100 - 200 = -100, and dw is
            // -50, so srcRect becomes (50, 0, 150, 100), keeping the centred 100-pixel-wide strip.
            newW = boundsWidth - bitmapWidth * yScale;
            dw = newW * 0.5f;
        } else {
            //如果图像宽高比小于绘制区域的宽高比
            yScale = ((float)boundsWidth) / ((float)bitmapWidth);
            // In this branch dw stays 0, so the source keeps the full bitmap width, and its bottom
            // edge stays at the bitmap height.
            newW = boundsHeight - bitmapHeight * yScale;
            dh = newW * 0.5f;
        }
        srcRect.set((int)(-dw / yScale),(int) (-dh / yScale) * 2, (int)(bitmapWidth + dw/yScale), bitmapHeight);
        AppMethodBeat.o(98002);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        AppMethodBeat.i(98008);
        if(bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, srcRect, getBounds(), null);
        }
        // Runs after the bitmap is drawn, so the color covers the bitmap rather than sitting
        // behind it.
        if(showColor){
            canvas.drawColor(SkinManager2.getInstance().createColorDrawable(colorIndex).getColor());
        }
        AppMethodBeat.o(98008);
    }

    @Override
    public int getIntrinsicHeight() {
        AppMethodBeat.i(98020);
        int intrinsicHeight = bitmap.getHeight();
        AppMethodBeat.o(98020);
        return intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        AppMethodBeat.i(98023);
        int intrinsicWidth = bitmap.getWidth();
        AppMethodBeat.o(98023);
        return intrinsicWidth;
    }

    @Nullable
    @Override
    public ConstantState getConstantState() {
        AppMethodBeat.i(98026);
        if(cachedState == null){
            cachedState = new CenterCropState();
        }
        AppMethodBeat.o(98026);
        return cachedState;
    }

    class CenterCropState extends ConstantState{
        @Override
        public int getChangingConfigurations() {
            return 0;
        }

        @NonNull
        @Override
        public Drawable newDrawable() {
            AppMethodBeat.i(98892);
            // The inner state reads the owning drawable's current fields, so each copy shares the
            // same Bitmap object and computes its own srcRect from its own bounds.
            CenterCropDrawable drawable = new CenterCropDrawable(bitmap, showColor);
            AppMethodBeat.o(98892);
            return drawable;
        }
    }

}
