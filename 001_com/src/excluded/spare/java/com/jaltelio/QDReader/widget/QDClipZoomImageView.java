/*
 * Lets the user pan and pinch-zoom an image beneath a square crop window, then saves that window
 * as a bitmap. The first global layout with a drawable sets the crop window, the minimum scale and
 * a centred starting matrix. onScale and onTouch then update the shared imageMatrix and call
 * translateWithinBounds so the image keeps covering the window. saveClip renders the view, cuts
 * out the square, caches it and writes its bytes to the image cache and the clip file.
 * setHorizontalPadding must run before that first layout, because verticalPadding is derived from
 * it.
 */
package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.jaltelio.QDReader.components.user.UserManager;
import com.jaltelio.QDReader.core.bitmap.BitmapCache;
import com.jaltelio.QDReader.core.bitmap.BitmapConverter;
import com.jaltelio.QDReader.core.bitmap.BitmapUtil;
import com.jaltelio.QDReader.core.image.ImageLoader;
import com.jaltelio.QDReader.core.io.FileUtil;
import com.jaltelio.QDReader.core.util.StorageUtil;

import java.io.File;

public class QDClipZoomImageView extends QDImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener
{
	private static final String TAG = QDClipZoomImageView.class.getSimpleName();
	
	/**
	 * The smallest allowed scale, set to the fit-to-window scale on first layout.
	 */
	float baseScale = 1.0f;
	boolean scaleEnabled;
	private boolean needsInitialLayout = true;
	private final float[] matrixValues = new float[9];
	private ScaleGestureDetector scaleDetector = null;
	private GestureDetector gestureDetector;

	final Matrix imageMatrix = new Matrix();
    /**
     * Static like midScale, so each instance's first layout overwrites them for all instances.
     */
    public static float maxScale = 4.0f;
    static float midScale = 2.0f;

    /**
     * Incremented on each save so every full-view render gets its own bitmap key.
     */
    int picCounter = 0;

    private int touchSlop;
    private boolean isDragging;
    private float lastFocusX;
    private float lastFocusY;
    /**
     * When the pointer count differs from this, the drag reference is reset so the image does not
     * jump.
     */
    private int lastPointerCount;
    private int horizontalPadding;
    private int verticalPadding;

	public QDClipZoomImageView(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);

		setScaleType(ImageView.ScaleType.MATRIX);

		gestureDetector = new GestureDetector(paramContext, new GestureListener(this));
		this.scaleDetector = new ScaleGestureDetector(paramContext, this);

        setOnTouchListener(this);
	}

    /**
     * Index 0 is the x scale. It stands for the whole zoom because the matrix only ever gets
     * uniform scales and translations.
     */
    public final float getCurrentScale()
	{
		imageMatrix.getValues(matrixValues);
		return this.matrixValues[0];
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		float scale = getCurrentScale();
        float factor = detector.getScaleFactor();
        // Ignores gestures that would zoom in past maxScale or out below baseScale, but still
        // returns true to keep receiving scale events.
        if (getDrawable() == null || 
                !((scale < maxScale && factor > 1.0f) || 
                (scale > baseScale && factor < 1.0f)))
            return true;

        // keep the resulting scale within baseScale..maxScale
        if (scale * factor < baseScale) {
            // For example, with scale 1.5, baseScale 1 and factor 0.5, the product 0.75 is too
            // small, so factor becomes 1/1.5 ≈ 0.667 and the result is exactly 1.0.
            factor = baseScale / scale;
        }

        if (scale * factor > maxScale) {
            factor = maxScale / scale;
        }

        // Scales around the pinch focus, then shifts the image back over the crop window before
        // applying.
        imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        this.translateWithinBounds();
        setImageMatrix(imageMatrix);
		return true;
	}
    /**
     * Maps the drawable's intrinsic bounds through the current matrix. With no drawable it returns
     * an empty rect at the origin.
     */
    private RectF getDisplayRect() {
        Matrix m = imageMatrix;
        RectF r = new RectF();
        Drawable d = this.getDrawable();
        if (null != d) {

            r.set(0, 0, d.getIntrinsicWidth(),
                    d.getIntrinsicHeight());
            m.mapRect(r);
        }

        return r;
    }
	
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent event)
	{
        // When the gesture detector consumes an event, pinch and drag handling are skipped for it.
        if (gestureDetector.onTouchEvent(event))
            return true;

        this.scaleDetector.onTouchEvent(event);

        int pointerCount = event.getPointerCount();
        float x = 0, y = 0;
        // The focus is the average of all pointers. For example, fingers at (100,200) and
        // (300,400) give (200,300).
        for (int i = 0; i < pointerCount; ++i) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;

        if (pointerCount != lastPointerCount) {
            isDragging = false;
            lastFocusX = x;
            lastFocusY = y;
        }
        lastPointerCount = pointerCount;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = x - lastFocusX;
                float dy = y - lastFocusY;
                if (!isDragging) {
                    // A drag starts only once the focus has moved at least touchSlop pixels from
                    // where the current pointer set began.
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }
                if (isDragging) {
                    if (getDrawable() != null) {
                        RectF rect = getDisplayRect();
                        // An axis is locked when the image is no larger than the crop window along
                        // it, so a fitted image cannot slide sideways.
                        if (rect.width() <= getWidth() - 2*horizontalPadding) {
                            dx = 0;
                        }

                        if (rect.height() <= getHeight() - 2*verticalPadding) {
                            dy = 0;
                        }
                        imageMatrix.postTranslate(dx, dy);
                        translateWithinBounds();
                        setImageMatrix(imageMatrix);
                    }
                }

                lastFocusX = x;
                lastFocusY = y;
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the count makes the next gesture reseed the focus point.
                lastPointerCount = 0;
                break;
        }

		return true;
	}

    public QDClipZoomImageView(Context paramContext) {
        this(paramContext, null);
    }

    @Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// The layout listener is registered only while attached and removed on detach.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

    @Override
    public void onGlobalLayout()
    {
        // With no drawable it returns without clearing the flag, so a later layout retries the
        // initial fit.
        if (this.needsInitialLayout)
        {
            Drawable drawable = getDrawable();
            if (drawable == null)
                return;
            // Makes the crop window square. For example, a 720x1280 view with 40 px padding gets a
            // 640-wide window, so verticalPadding is (1280-640)/2 = 320.
            verticalPadding = (getHeight() - (getWidth() - 2 * horizontalPadding)) / 2;
            int i = getWidth();
            int j = getHeight();
            int k = drawable.getIntrinsicWidth();
            int m = drawable.getIntrinsicHeight();
            // Stays 1 when the image is at least as large as the window on both axes. A narrow,
            // tall image fits the width, a short, wide one fits the height, and one smaller on
            // both axes takes the larger ratio. For example, 320x480 in a 640 window gives max(2,
            // 1.33) = 2.
            float scale = 1;

            //缩放宽度
            if(k < (getWidth() - 2*horizontalPadding) && m > (getHeight() - 2 * verticalPadding))
            {
                scale = (getWidth() * 1.0f - horizontalPadding*2) / k;
            }

            //缩放高度
            if(m < (getHeight() - 2*verticalPadding) && k > (getWidth() - 2*horizontalPadding))
            {
                scale = (getHeight()*1.0f - verticalPadding * 2) / m;
            }

            if(k < (getWidth() - 2*horizontalPadding) && m < (getHeight() - 2*verticalPadding))
            {
                scale = Math.max((getWidth() * 1.0f - horizontalPadding * 2) / k,
                        (getHeight() * 1.0f - verticalPadding * 2) / m);
            }

            baseScale = scale;
            // midScale and maxScale are set to 2 and 4 times the fitted scale.
            midScale = baseScale * 2;
            maxScale = baseScale * 4;

            // 缩放以填充view
            imageMatrix.postTranslate((i-k)/2, (j-m)/2);
            imageMatrix.postScale(scale, scale, getWidth()/2, getHeight()/2);
            setImageMatrix(imageMatrix);
            this.needsInitialLayout = false;
        }
    }

	public final boolean saveClip(String uid) {
        // Renders the whole view, crop frame area included, into a fresh bitmap under a key unique
        // to this save.
        Bitmap clipBitmap = BitmapUtil.createBitmap(uid+"pic"+(++picCounter), this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(clipBitmap));

        // The crop key depends only on uid, so each save replaces the previous crop for that user.
        String key = uid+"pic";
        int left = horizontalPadding;
        int top = verticalPadding;
        int clipWidth = this.getWidth() - 2 * horizontalPadding;
        // Also derived from the width, so the crop is the same square that onGlobalLayout set up.
        int clipHeight = this.getWidth() - 2 * horizontalPadding;
        // crop the square clip area, replacing any crop cached by an earlier save
        Bitmap newPic;
        if (clipWidth > 0 && clipHeight > 0) {
            if (clipBitmap != null && !clipBitmap.isRecycled()) {
                BitmapCache.remove(key);
                newPic = BitmapCache.get(key);
                if (newPic == null || newPic.isRecycled()) {
                    BitmapCache.remove(key);
                    newPic = Bitmap.createBitmap(clipBitmap, left, top, clipWidth, clipHeight);
                    if (newPic != null) {
                        BitmapCache.put(key, newPic);
                    }
                }
            } else {
                newPic = null;
            }
        } else {
            newPic = null;
        }

        // The same cropped bytes go to the image cache under the current user id and to the clip
        // file. Only the file write decides the return value.
        ImageLoader.getInstance(StorageUtil.getCacheDir()).saveImage(UserManager.getInstance().getUserId(), BitmapConverter.toByteArray(newPic));
        return FileUtil.writeFile(new File(StorageUtil.getClipImagePath()), BitmapConverter.toByteArray(newPic));
     }

    /**
     * 平移图片，使其覆盖裁剪区域
     */
    final void translateWithinBounds()
    {
        // Acts only on an axis where the image covers the window, with 0.01 of slack for float
        // error. It shifts the nearer edge onto the window border: a left edge at 60 with a 40 px
        // padding gives f1 = -20. Callers must call setImageMatrix afterwards.
        float f1 = 0F;
        float f2 = 0F;

        RectF rectf = getDisplayRect();
        int i = getWidth();
        int j = getHeight();
        Log.e(TAG, "rect.width() =  " + rectf.width() + " , width - 2 * mHorizontalPadding =" + (i - 2 * horizontalPadding));
        if (rectf.width() + 0.01D >= (float)(i - 2 * horizontalPadding))
        {
            if (rectf.left > (float)horizontalPadding)
                f1 = -rectf.left + (float)horizontalPadding;
            if (rectf.right < (float)(i - horizontalPadding))
                f1 = (float)(i - horizontalPadding) - rectf.right;
        }
        if (rectf.height() + 0.01D >= (float)(j - 2 * verticalPadding))
        {
            if (rectf.top > (float)verticalPadding)
                f2 = -rectf.top + (float)verticalPadding;
            if (rectf.bottom < (float)(j - verticalPadding))
                f2 = (float)(j - verticalPadding) - rectf.bottom;
        }
        this.imageMatrix.postTranslate(f1, f2);
    }

    /**
     * Must be called before the first global layout, which derives verticalPadding and the initial
     * scale from it.
     */
    public final void setHorizontalPadding(int p)
    {
        horizontalPadding = p;
    }
}
