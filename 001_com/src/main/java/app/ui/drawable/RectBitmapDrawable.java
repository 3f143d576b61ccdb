/*
 * Draws a fixed sub-rectangle of a bitmap stretched onto the drawable's bounds, with an adjustable
 * alpha held in its own Paint. getConstantState hands out one lazily created state, whose
 * newDrawable builds a new instance from the same bitmap, source rectangle and flag.
 */
package app.ui.drawable;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class RectBitmapDrawable extends Drawable {

    private Bitmap bitmap;
    private Rect srcRect;
    private boolean filtered;
    /**
     * Carries the alpha used by draw; a new Paint starts fully opaque at 255.
     */
    private Paint paint = new Paint();
    private RectDrawableState cachedState;

    public RectBitmapDrawable(Bitmap bitmap, Rect srcRect, boolean filtered) {
        AppMethodBeat.i(97930);
        this.srcRect = srcRect;
        this.bitmap = bitmap;
        this.filtered = filtered;
        AppMethodBeat.o(97930);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        AppMethodBeat.i(97933);
        // srcRect is used as given, in bitmap pixel coordinates, and scaled to whatever size the
        // bounds have; bitmap must not be null.
        canvas.drawBitmap(bitmap, srcRect, getBounds(), paint);
        AppMethodBeat.o(97933);
    }

    @Override
    public void setAlpha(int alpha) {
        AppMethodBeat.i(97936);
        // Skips invalidation when the alpha is unchanged, which avoids a redundant redraw;
        // otherwise invalidateSelf asks the attached callback to redraw.
        if(alpha != paint.getAlpha()){
            paint.setAlpha(alpha);
            invalidateSelf();
        }
        AppMethodBeat.o(97936);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @SuppressLint("WrongConstant")
    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Nullable
    @Override
    public ConstantState getConstantState() {
        AppMethodBeat.i(97942);
        if(cachedState == null){
            cachedState = new RectDrawableState();
        }
        AppMethodBeat.o(97942);
        return cachedState;
    }

    class RectDrawableState extends ConstantState{
        @Override
        public int getChangingConfigurations() {
            return 0;
        }

        @NonNull
        @Override
        public Drawable newDrawable() {
            AppMethodBeat.i(97921);
            // Copies share the same Bitmap and Rect objects but get a fresh Paint, so an alpha set
            // on this drawable is not carried over to them.
            RectBitmapDrawable rectBitmapDrawable = new RectBitmapDrawable(bitmap,srcRect,filtered);
            AppMethodBeat.o(97921);
            return rectBitmapDrawable;
        }
    }

}
