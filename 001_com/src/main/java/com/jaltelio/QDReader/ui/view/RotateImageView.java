/*
 * Draws a bitmap scaled to the view's size and tilted 30 degrees about the vertical axis by a 3D
 * Camera, pivoting on the view centre. setBitmap stores the bitmap and schedules a redraw, and
 * nothing is drawn until one is set.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.jaltelio.QDReader.core.image.BitmapLoader;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class RotateImageView extends View {
    private Bitmap bitmap;
    private Camera camera;
    private Matrix matrix;
    Paint paint;

    PaintFlagsDrawFilter drawFilter;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(10594);
        init();
        AppMethodBeat.o(10594);
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(10586);
        init();
        AppMethodBeat.o(10586);
    }

    protected void init() {
        AppMethodBeat.i(10611);
        // The draw filter clears no paint flags and adds anti-aliasing and bitmap filtering to
        // every draw made while it is on the canvas.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint = new Paint();
        paint.setAntiAlias(true);
        camera = new Camera();
        matrix = new Matrix();
        AppMethodBeat.o(10611);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(10635);
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.setDrawFilter(drawFilter);
            paint.setAntiAlias(true);

            // tilt the bitmap around the Y axis, pivoting on the view centre
            matrix.reset();
            // Reset, save and restore keep the camera and matrix from building up rotation over
            // repeated draws, so each frame gets exactly -30 degrees.
            camera.save();
            camera.rotateY(-30);
            camera.getMatrix(matrix);
            camera.restore();
            // The pre-translate moves the centre to the origin before the rotation, and the
            // post-translate moves it back. For a 200 by 100 view, the matrix shifts by (-100,
            // -50), rotates, then shifts by (100, 50); odd sizes round down through integer
            // division.
            matrix.preTranslate(-getWidth() / 2, -getHeight() / 2);
            matrix.postTranslate(getWidth() / 2, getHeight() / 2);
            // The bitmap is rescaled to the current view size on each draw, so the same bitmap
            // fits after a resize.
            canvas.drawBitmap(BitmapLoader.scaleBitmap(bitmap, getWidth(), getHeight()), matrix, paint);
        }
        AppMethodBeat.o(10635);
    }

    public void setBitmap(Bitmap bitmap) {
        AppMethodBeat.i(10639);
        this.bitmap = bitmap;
        // postInvalidate lets setBitmap be called from a thread other than the UI thread.
        postInvalidate();
        AppMethodBeat.o(10639);
    }
}
