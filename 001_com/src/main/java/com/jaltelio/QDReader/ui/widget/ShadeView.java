/*
 * Draws a single-colour silhouette of another view. setOriginalView captures that view's drawing
 * cache as an ARGB_8888 copy and builds a bitmap of the same size filled with the primary colour.
 * onDraw draws the colour bitmap into an offscreen layer, then draws the snapshot over it with
 * DST_IN, so the colour stays only where the snapshot is opaque.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.ResourceHub;

/**
 * 阴影背景的View
 */
public class ShadeView extends View {

    private Bitmap shadeBitmap;
    private Bitmap viewBitmap;
    private Paint paint;
    /**
     * DST_IN keeps the pixels already in the layer only where the source drawn over them has
     * alpha.
     */
    private PorterDuff.Mode blendMode = PorterDuff.Mode.DST_IN;
    private Xfermode xfermode;

    public ShadeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(12477);
        initPaint();
        AppMethodBeat.o(12477);
    }

    public ShadeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(12482);
        initPaint();
        AppMethodBeat.o(12482);
    }

    private void createShadeBitmap(Bitmap bitmap) {
        AppMethodBeat.i(12495);
        // The same size as the snapshot, in ARGB_4444.
        shadeBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        shadeBitmap.eraseColor(ResourceHub.getPrimaryColor());
        AppMethodBeat.o(12495);
    }

    private void initPaint() {
        AppMethodBeat.i(12490);
        paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        xfermode = new PorterDuffXfermode(blendMode);
        AppMethodBeat.o(12490);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(12522);
        super.onDraw(canvas);
        // The offscreen layer keeps DST_IN from cutting into anything already drawn beneath this
        // view.
        int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        if (null != shadeBitmap && !shadeBitmap.isRecycled()) {
            canvas.drawBitmap(shadeBitmap, 0, 0, paint);
        }
        paint.setXfermode(xfermode);
        if (null != viewBitmap && !viewBitmap.isRecycled()) {
            canvas.drawBitmap(viewBitmap, 0, 0, paint);
        }
        // Reset so that the next draw of the shade bitmap uses normal blending.
        paint.setXfermode(null);
        canvas.restoreToCount(layerId);
        AppMethodBeat.o(12522);
    }

    /**
     * 阴影底图生成
     */
    public void setOriginalView(View view) {
        AppMethodBeat.i(12506);
        try {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            // Copied so the bitmap does not depend on the source view's drawing cache; a null
            // cache throws inside the try, and running out of memory is caught separately.
            viewBitmap = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
            createShadeBitmap(viewBitmap);
        } catch (Exception e) {
            Logger.exception(e);
        } catch (OutOfMemoryError e1) {
            Logger.exception(e1);
        }
        // Invalidates even after a failure, redrawing with whichever bitmaps are held at that
        // point.
        invalidate();
        AppMethodBeat.o(12506);
    }
}
