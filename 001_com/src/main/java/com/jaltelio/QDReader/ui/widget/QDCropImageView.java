package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Image cropper: the image can be dragged and pinch-zoomed under a fixed focus frame (a rectangle
 * or a circle) in the middle of the view; outside the frame the image is dimmed. The image always
 * covers the frame. saveBitmapToFile cuts the part under the frame, scales it to the wanted size
 * and writes it to a new file in a folder off the main thread; the listener then gets the file.
 */
public class QDCropImageView extends AppCompatImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    public interface BitmapSaveCompleteListener {
        void onBitmapSaveSuccess(File file);

        void onBitmapSaveError(File file);
    }

    private static final float MAX_SCALE_FACTOR = 4.0f;

    private final Matrix mMatrix = new Matrix();
    private final RectF mFocusRect = new RectF();
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mFocusPath = new Path();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ScaleGestureDetector mScaleDetector;
    private Style mStyle = Style.RECTANGLE;
    private int mFocusWidth;
    private int mFocusHeight;
    private float mMinScale = 1f;
    private float mLastX;
    private float mLastY;
    private int mLastPointerCount;
    private BitmapSaveCompleteListener mListener;
    private boolean mSaving;

    public QDCropImageView(Context context) {
        this(context, null);
    }

    public QDCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        float density = getResources().getDisplayMetrics().density;
        this.mFocusWidth = (int) (250 * density);
        this.mFocusHeight = (int) (250 * density);
        this.mMaskPaint.setColor(0xAF000000);
        this.mBorderPaint.setStyle(Paint.Style.STROKE);
        this.mBorderPaint.setColor(Color.WHITE);
        this.mBorderPaint.setStrokeWidth(density);
        this.mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getCurrentScale();
                float factor = detector.getScaleFactor();
                float target = Math.max(QDCropImageView.this.mMinScale, Math.min(current * factor, QDCropImageView.this.mMinScale * MAX_SCALE_FACTOR));
                QDCropImageView.this.mMatrix.postScale(target / current, target / current, detector.getFocusX(), detector.getFocusY());
                keepFocusCovered();
                return true;
            }
        });
    }

    public void setFocusStyle(Style style) {
        this.mStyle = style;
        invalidate();
    }

    public void setFocusWidth(int width) {
        this.mFocusWidth = width;
        resetMatrix();
    }

    public void setFocusHeight(int height) {
        this.mFocusHeight = height;
        resetMatrix();
    }

    public void setBorderColor(int color) {
        this.mBorderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        this.mBorderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setOnBitmapSaveCompleteListener(BitmapSaveCompleteListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    // The focus frame is centred and at most the view's size.
    private void updateFocusRect() {
        float w = Math.min(this.mFocusWidth, getWidth());
        float h = Math.min(this.mFocusHeight, getHeight());
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        this.mFocusRect.set(left, top, left + w, top + h);
    }

    // Fits the image so that it just covers the focus frame, centred on it.
    private void resetMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        updateFocusRect();
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        this.mMinScale = Math.max(this.mFocusRect.width() / dw, this.mFocusRect.height() / dh);
        this.mMatrix.reset();
        this.mMatrix.postScale(this.mMinScale, this.mMinScale);
        this.mMatrix.postTranslate((getWidth() - dw * this.mMinScale) / 2f, (getHeight() - dh * this.mMinScale) / 2f);
        setImageMatrix(this.mMatrix);
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        this.mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private RectF getImageRect() {
        Drawable drawable = getDrawable();
        RectF rect = new RectF();
        if (drawable != null) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            this.mMatrix.mapRect(rect);
        }
        return rect;
    }

    // Moves the image back so that no edge of the focus frame shows empty space.
    private void keepFocusCovered() {
        RectF image = getImageRect();
        float dx = 0;
        float dy = 0;
        if (image.left > this.mFocusRect.left) {
            dx = this.mFocusRect.left - image.left;
        } else if (image.right < this.mFocusRect.right) {
            dx = this.mFocusRect.right - image.right;
        }
        if (image.top > this.mFocusRect.top) {
            dy = this.mFocusRect.top - image.top;
        } else if (image.bottom < this.mFocusRect.bottom) {
            dy = this.mFocusRect.bottom - image.bottom;
        }
        this.mMatrix.postTranslate(dx, dy);
        setImageMatrix(this.mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null || this.mSaving) {
            return super.onTouchEvent(event);
        }
        this.mScaleDetector.onTouchEvent(event);
        // The drag follows the centre of all pointers; a change of pointer count restarts it.
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        if (count != this.mLastPointerCount) {
            this.mLastX = x;
            this.mLastY = y;
            this.mLastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!this.mScaleDetector.isInProgress()) {
                    this.mMatrix.postTranslate(x - this.mLastX, y - this.mLastY);
                    keepFocusCovered();
                }
                this.mLastX = x;
                this.mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.mLastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mFocusRect.isEmpty()) {
            updateFocusRect();
        }
        this.mFocusPath.reset();
        if (this.mStyle == Style.CIRCLE) {
            float radius = Math.min(this.mFocusRect.width(), this.mFocusRect.height()) / 2f;
            this.mFocusPath.addCircle(this.mFocusRect.centerX(), this.mFocusRect.centerY(), radius, Path.Direction.CCW);
        } else {
            this.mFocusPath.addRect(this.mFocusRect, Path.Direction.CCW);
        }
        // The inverse fill dims everything outside the frame.
        this.mFocusPath.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(this.mFocusPath, this.mMaskPaint);
        this.mFocusPath.setFillType(Path.FillType.WINDING);
        canvas.drawPath(this.mFocusPath, this.mBorderPaint);
    }

    /**
     * Cuts the image under the focus frame, scales it to expectWidth x expectHeight and writes it
     * to a new file in folder (PNG for a circle that is not saved as a rectangle, else JPEG). The
     * result goes to the BitmapSaveCompleteListener on the main thread. Ignored while a save runs.
     */
    public void saveBitmapToFile(File folder, int expectWidth, int expectHeight, boolean isSaveRectangle) {
        if (this.mSaving) {
            return;
        }
        Bitmap source = getSourceBitmap();
        if (source == null) {
            dispatchResult(null, false);
            return;
        }
        this.mSaving = true;
        Bitmap cropped = cropFocus(source, expectWidth, expectHeight, isSaveRectangle);
        boolean png = this.mStyle == Style.CIRCLE && !isSaveRectangle;
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        new Thread(() -> {
            boolean ok = false;
            if (cropped != null) {
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    ok = cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    ok = false;
                }
            }
            boolean success = ok;
            this.mMainHandler.post(() -> {
                this.mSaving = false;
                dispatchResult(file, success);
            });
        }, "QDCropImageView-save").start();
    }

    private void dispatchResult(File file, boolean success) {
        if (this.mListener == null) {
            return;
        }
        if (success) {
            this.mListener.onBitmapSaveSuccess(file);
        } else {
            this.mListener.onBitmapSaveError(file);
        }
    }

    private Bitmap getSourceBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private Bitmap cropFocus(Bitmap source, int expectWidth, int expectHeight, boolean isSaveRectangle) {
        if (expectWidth <= 0 || expectHeight <= 0 || this.mFocusRect.isEmpty()) {
            return null;
        }
        // Maps the focus frame back into the bitmap's own coordinates.
        Matrix inverse = new Matrix();
        if (!this.mMatrix.invert(inverse)) {
            return null;
        }
        RectF region = new RectF(this.mFocusRect);
        inverse.mapRect(region);
        Bitmap out = Bitmap.createBitmap(expectWidth, expectHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        android.graphics.Rect src = new android.graphics.Rect(Math.round(region.left), Math.round(region.top),
                Math.round(region.right), Math.round(region.bottom));
        RectF dst = new RectF(0, 0, expectWidth, expectHeight);
        if (this.mStyle == Style.CIRCLE && !isSaveRectangle) {
            canvas.drawOval(dst, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            canvas.drawColor(Color.WHITE);
        }
        canvas.drawBitmap(source, src, dst, paint);
        return out;
    }
}
