/*
 * Provides a pannable image view, zoomable by pinch and by double tap, that keeps a square clip
 * area covered and saves that square as an avatar. The clip is centred in the view and inset by a
 * horizontal padding. On the first global layout with a drawable, the view derives the vertical
 * padding and a fit scale, which sets the min, mid and max zoom limits and seeds imageMatrix.
 * Pinch, drag and each ZoomAnimator step all edit the shared imageMatrix, then call
 * clampMatrixToBounds and setImageMatrix. saveClipToFile renders the view and crops the clip
 * square out of it.
 */
package com.jaltelio.QDReader.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;

import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.image.BitmapLoader;
import com.jaltelio.QDReader.core.image.BitmapUtil;
import com.jaltelio.QDReader.core.cache.ImageCache;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.Logger;

public class QDClipZoomImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * These limits are static, so the limits written by onGlobalLayout in one instance are the
     * limits every instance reads; maxScale is also public.
     */
    public static float maxScale = 4.0f;
    private static float midScale = 2.0f;
    private boolean animating;
    private boolean isDragging;
    private float lastFocusX;
    private float lastFocusY;
    private int lastPointerCount;
    private GestureDetector gestureDetector;
    private float minScale = 1.0f;
    private int horizontalPadding;
    private int verticalPadding;
    private int touchSlop;
    /**
     * Stays true until onGlobalLayout has set up the matrix once; later layouts leave the matrix
     * alone.
     */
    private boolean pendingInit = true;
    /**
     * Scratch buffer that getScale reuses to read the matrix without allocating.
     */
    private final float[] matrixValues = new float[9];
    private ScaleGestureDetector scaleDetector = null;
    private final Matrix imageMatrix = new Matrix();

    public QDClipZoomImageView(Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public QDClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // While a ZoomAnimator is running, further double taps are consumed and ignored,
                // so two animations never post steps onto the same matrix.
                if (animating) {
                    return true;
                }
                final float x = e.getX();
                final float y = e.getY();
                // Toggles the zoom: below midScale it zooms in to midScale at the tap point,
                // otherwise it zooms back out to minScale; the first step is posted about one
                // frame (16 ms) later.
                if (getScale() < midScale) {
                    postDelayed(new ZoomAnimator(midScale, x, y), 16);
                    animating = true;
                } else {
                    postDelayed(new ZoomAnimator(minScale, x, y), 16);
                    animating = true;
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, this);
        setOnTouchListener(this);
    }

    /**
     * Shifts the image so that no gap opens between a clip edge and the image edge, on each axis
     * where the image is at least as large as the clip (0.01 absorbs float error). Example: width
     * 1080, horizontalPadding 40 and image left at 60 give deltaX = -20, which pulls the image
     * flush. Axes where the image is smaller than the clip are not corrected. Only imageMatrix
     * changes; callers must still call setImageMatrix.
     */
    private void clampMatrixToBounds() {
        float deltaX = 0, deltaY = 0;
        RectF rectf = getMatrixRectF();
        int width = getWidth();
        int height = getHeight();
        if (rectf.width() + 0.01 >= (width - horizontalPadding * 2)) {
            if (rectf.left > horizontalPadding) {
                deltaX = -rectf.left + horizontalPadding;
            }
            if (rectf.right < width - horizontalPadding) {
                deltaX = width - horizontalPadding - rectf.right;
            }
        }
        if (rectf.height() + 0.01 >= (height - verticalPadding * 2)) {
            if (rectf.top > verticalPadding) {
                deltaY = -rectf.top + verticalPadding;
            }
            if (rectf.bottom < height - verticalPadding) {
                deltaY = height - verticalPadding - rectf.bottom;
            }
        }
        imageMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Returns the drawable's bounds mapped through imageMatrix, in view coordinates, or an empty
     * rect when there is no drawable.
     */
    private RectF getMatrixRectF() {
        Matrix matrix = imageMatrix;
        RectF rectF = new RectF();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            rectF.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(rectF);
        }
        return rectF;
    }

    private boolean isBeyondTouchSlop(float dx, float dy) {
        return Math.sqrt(dx * dx + dy * dy) >= touchSlop;
    }

    /**
     * Reading MSCALE_X alone is enough because every scale applied here is uniform and no rotation
     * is ever applied.
     */
    public final float getScale() {
        imageMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();
        if (getDrawable() == null) {
            return true;
        }
        // Scaling is applied only when it moves toward a limit not yet reached; the factor is then
        // clamped so the result lands within [minScale, maxScale]. Example with limits 1 and 4:
        // scale 3.5 and factor 1.5 would give 5.25, so the factor becomes 4/3.5 ≈ 1.143.
        if ((scale < maxScale && scaleFactor > 1f) || (scale > minScale && scaleFactor < 1f)) {
            if (scaleFactor * scale < minScale) {
                scaleFactor = minScale / scale;
            }
            if (scaleFactor * scale > maxScale) {
                scaleFactor = maxScale / scale;
            }
            imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            clampMatrixToBounds();
            setImageMatrix(imageMatrix);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added on attach and removed on detach, so the one-time set-up can run
        // once the view is laid out.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Runs once, on the first layout where a drawable is present; earlier calls return and
        // wait for the next layout, and setHorizontalPadding must be called before then.
        // verticalPadding makes the clip square: height 1920, width 1080 and padding 40 give a
        // clip side of 1000 and verticalPadding 460.
        if (pendingInit) {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return;
            }
            // the clip area is a square centered in the view
            verticalPadding = (getHeight() - (getWidth() - horizontalPadding * 2)) / 2;
            int width = getWidth();
            int height = getHeight();
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            float scale = 1.0f;
            // When one side is shorter than the clip and the other is longer, the scale makes the
            // short side exactly fill the clip. If neither side is shorter, the scale stays 1.
            if (drawableWidth < getWidth() - horizontalPadding * 2 && drawableHeight > getHeight() - verticalPadding * 2) {
                scale = (getWidth() * 1.0f - horizontalPadding * 2) / drawableWidth;
            }
            if (drawableHeight < getHeight() - verticalPadding * 2 && drawableWidth > getWidth() - horizontalPadding * 2) {
                scale = (getHeight() * 1.0f - verticalPadding * 2) / drawableHeight;
            }
            // When both sides are shorter, the larger ratio is taken so both sides cover the clip.
            // A 500x800 drawable with clip 1000 gives max(2.0, 1.25) = 2.0, which makes it
            // 1000x1600.
            if (drawableWidth < getWidth() - horizontalPadding * 2 && drawableHeight < getHeight() - verticalPadding * 2) {
                scale = Math.max((getWidth() * 1.0f - horizontalPadding * 2) / drawableWidth, (getHeight() * 1.0f - verticalPadding * 2) / drawableHeight);
            }
            // The fit scale becomes the minimum zoom, so pinching can never shrink the image below
            // covering the clip; mid and max are 2x and 4x of it.
            minScale = scale;
            midScale = 2 * scale;
            maxScale = 4 * scale;
            // Centres the drawable first (integer division), then scales about the view centre so
            // it stays centred.
            imageMatrix.postTranslate((width - drawableWidth) / 2, (height - drawableHeight) / 2);
            imageMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
            setImageMatrix(imageMatrix);
            pendingInit = false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A double tap the detector consumes ends handling here, so that event reaches neither the
        // scale detector nor the drag logic.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        float x = 0, y = 0;
        final int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;
        // The focus is the mean of all pointer positions, so it jumps when a finger is added or
        // lifted. Dragging therefore restarts from the new focus instead of moving the image by
        // that jump.
        if (pointerCount != lastPointerCount) {
            isDragging = false;
            lastFocusX = x;
            lastFocusY = y;
        }
        lastPointerCount = pointerCount;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastFocusX;
                float dy = y - lastFocusY;
                // Dragging starts only once the focus has moved at least touchSlop from the last
                // recorded focus, and it stays on until the pointer count changes.
                if (!isDragging) {
                    isDragging = isBeyondTouchSlop(dx, dy);
                }
                if (isDragging) {
                    if (getDrawable() != null) {
                        RectF rectF = getMatrixRectF();
                        // An axis where the image does not exceed the clip is locked, so such an
                        // image can only move along the other axis.
                        if (rectF.width() <= getWidth() - horizontalPadding * 2) {
                            dx = 0;
                        }
                        if (rectF.height() <= getHeight() - verticalPadding * 2) {
                            dy = 0;
                        }
                        imageMatrix.postTranslate(dx, dy);
                        clampMatrixToBounds();
                        setImageMatrix(imageMatrix);
                    }
                }
                lastFocusX = x;
                lastFocusY = y;
                break;
            // CANCEL falls through to UP; both clear lastPointerCount, so the next gesture resets
            // the drag state and the focus.
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
            case MotionEvent.ACTION_UP:
                lastPointerCount = 0;
                break;
        }
        return true;
    }


    /**
     * Animates a zoom by multiplying the scale by 1.07 or 0.93 about a fixed focus every ~16 ms
     * until it passes the target. It then applies one exact correction and clears animating.
     */
    private class ZoomAnimator implements Runnable {

        private float targetScale;
        private float focusX;
        private float focusY;
        private float scaleStep;

        public ZoomAnimator(final float targetScale, final float focusX, final float focusY) {
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;
            if (getScale() < targetScale) {
                scaleStep = 1.07f;
            } else {
                scaleStep = 0.93f;
            }
        }

        @Override
        public void run() {
            imageMatrix.postScale(scaleStep, scaleStep, focusX, focusY);
            clampMatrixToBounds();
            setImageMatrix(imageMatrix);
            final float currentScale = getScale();
            if ((scaleStep > 1f && currentScale < targetScale) || (scaleStep < 1f && targetScale < currentScale)) {
                postDelayed(this, 16);
            } else {
                // Overshoot correction: going from 1.0 to 2.0, eleven steps reach about 2.105, so
                // deltaScale ≈ 0.950 brings the scale back to 2.0.
                final float deltaScale = targetScale / currentScale;
                imageMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
                clampMatrixToBounds();
                setImageMatrix(imageMatrix);
                animating = false;
            }
        }
    }

    /**
     * Sets the inset of the square clip from the left and right edges; it is read at first layout
     * to derive verticalPadding and the scale limits.
     */
    public void setHorizontalPadding(int hPadding) {
        this.horizontalPadding = hPadding;
    }

    /**
     * Draws the whole view into a view-sized ARGB_8888 bitmap and crops the clip square out of it.
     * The crop replaces the user's head-image cache entry and is written as JPEG to the temp
     * avatar path. Returns true only if the JPEG write succeeds; exceptions are logged and give
     * false.
     */
    public boolean saveClipToFile(String file) {
        boolean isOk = false;
        try {
            // picCounter is pre-incremented, so each call passes a new key; the first key ends in
            // "pic1".
            Bitmap bitmap = BitmapUtil.createBitmap(file + "pic" + ++picCounter, getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            if (bitmap != null && !bitmap.isRecycled()) {
                draw(new Canvas(bitmap));
                //清除图片缓存
                ImageCache.remove(QDUserManager.getInstance().getHeadImageUrl());
                // The crop starts at the padding pair and spans the clip side, which is the same
                // square the matrix was clamped to.
                bitmap = BitmapUtil.cropBitmap(QDUserManager.getInstance().getHeadImageUrl(), bitmap, horizontalPadding, verticalPadding, getWidth() - horizontalPadding * 2, getHeight() - verticalPadding * 2);//裁剪中间部分图片
                if (bitmap != null && !bitmap.isRecycled()) {
                    BitmapLoader.saveBitmapCache(QDUserManager.getInstance().getHeadImageUrl(), bitmap);
                    isOk = FileUtil.saveBitmapJpeg(bitmap, QDUserManager.getInstance().getTempAvatarPath());
                }
            }
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        return isOk;
    }

    /**
     * Counts save attempts per instance, which varies the key passed to createBitmap.
     */
    int picCounter = 0;
}
