/*
 * Draws a bitmap either as a plain image or clipped to a rounded rectangle or circle, with an
 * optional border ring, and loads it from a url. loadImage shows a placeholder, records the url
 * and starts an ActivityStack load whose result comes back through loadCallback. onSizeChanged
 * builds clipPath from the view size and border width, and updateShader builds imagePaint, a
 * centre-cropping bitmap shader. onDraw fills clipPath with that shader. A recycled bitmap or a
 * drawing failure clears imageUrl and reloads the same url.
 */
package com.jaltelio.QDReader.walloffer.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jaltelio.QDReader.core.image.ActivityStack;
import com.jaltelio.QDReader.core.image.ImageLoadCallback;
import com.jaltelio.QDReader.walloffer.WallOfferDrawables;

public class QDImageView extends ImageView {

    /**
     * -1 means loadImage falls back to WallOfferDrawables.defaultPlaceholder.
     */
    private int placeholderRes = -1;

    String imageUrl;

    private Paint borderPaint;
    private Paint imagePaint;
    private Path clipPath;

    LoadListener loadListener;
    /**
     * -1 means a null url leaves the current drawable in place.
     */
    int errorRes = -1;

    private int borderColor = -1;
    private int borderWidth = 0;
    /**
     * -1 means a RECT shape gets no clip path, so onDraw draws it the plain way.
     */
    private int cornerRadius = -1;
    private ShapeMode shape = ShapeMode.DEFAULT;

    private boolean shouldRetry = true;

    boolean autoLoad = true;
    private View hostView;
    private StyleConfig styleConfig;

    // Lets the load callback show a resource without clearing the current url
    static void applyResource(QDImageView view, int resId) {
        view.showResource(resId);
    }

    public QDImageView(Context context) {
        super(context);
        init();
    }

    public QDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QDImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaches a fresh ImageLayoutListener for this view, from whichever constructor ran.
        getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(this));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Clearing the url means a later loadImage with the url shown before is treated as new and
        // loads again.
        imageUrl = null;
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        updateShader();
    }

    /**
     * Goes to the base setImageResource so imageUrl is kept. loadImage stores the url before
     * showing the placeholder, and the override would null it again.
     */
    private void showResource(int resId) {
        super.setImageResource(resId);
        updateShader();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Stops any running animation whenever visibility changes.
        clearAnimation();
    }

    public final void loadImage(String url) {
        if (url == null) {
            imageUrl = url;
            if (errorRes != -1) {
                showResource(errorRes);
            }
        } else if (!url.equals(imageUrl)) {
            // The url is recorded before the load starts, so a repeat call with the same url while
            // loading does not start a second load.
            imageUrl = url;
            if (placeholderRes == -1) {
                showResource(WallOfferDrawables.defaultPlaceholder);
            } else {
                showResource(placeholderRes);
            }

            ActivityStack stack = new ActivityStack();
            stack.setShouldRetry(shouldRetry);
            stack.load(getContext(), url, loadCallback);
        } else if (getDrawable() != null && getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) getDrawable()).getBitmap().isRecycled()) {
            // Redraws so onDraw meets the recycled bitmap and reloads through retryLoad.
            invalidate();
        } else if (loadListener != null && getDrawable() != null && getDrawable() instanceof BitmapDrawable) {
            // only reads the bitmap; the listener is not called here
            ((BitmapDrawable) getDrawable()).getBitmap();
        }
    }

    ImageLoadCallback loadCallback = new ImageLoadHandler(this);

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Example for a 100x60 view with borderWidth 4: the rounded rectangle spans 4,4 to 96,56,
        // which leaves a 4 px band for the border drawn in onDraw.
        if (shape == ShapeMode.RECT && cornerRadius != -1) {
            clipPath = new Path();
            if (borderWidth > 0) {
                borderPaint = new Paint();
                borderPaint.setAntiAlias(true);
                borderPaint.setColor(borderColor);
                clipPath.addRoundRect(new RectF(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth), cornerRadius, cornerRadius, Path.Direction.CW);
            } else {
                clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
            }
        } else if (shape == ShapeMode.CIRCLE) {
            if (borderWidth > 0) {
                borderPaint = new Paint();
                borderPaint.setAntiAlias(true);
                borderPaint.setColor(borderColor);
                clipPath = new Path();
                int size = Math.min(getWidth(), getHeight());
                // Example for a 100x60 view with borderWidth 4: the circle is centred at 50,30
                // with radius 30 - 4 = 26.
                clipPath.addCircle(getWidth() / 2, getHeight() / 2, size / 2 - borderWidth, Path.Direction.CW);
            } else {
                clipPath = new Path();
                int size = Math.min(getWidth(), getHeight());
                clipPath.addCircle(getWidth() / 2, getHeight() / 2, size / 2, Path.Direction.CW);
            }
        }
        // Rebuilds the shader because its offsets depend on the new width and height.
        updateShader();
    }

    private void updateShader() {
        // Runs only for RECT or CIRCLE with a bitmap drawable. Otherwise imagePaint keeps its last
        // value or stays null, and onDraw then draws the plain way when it is null.
        if (shape != ShapeMode.DEFAULT && getDrawable() != null && getDrawable() instanceof BitmapDrawable) {
            imagePaint = new Paint();
            imagePaint.setAntiAlias(true);
            BitmapDrawable bitmap = (BitmapDrawable) getDrawable();
            Bitmap bmp = bitmap.getBitmap();
            BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.set(null);

            float scale;
            float dx = 0, dy = 0;
            // Compares aspect ratios without division. Example: a 200x100 bitmap in a 100x100 view
            // gives 20000 > 10000, so it scales to the height with scale 1.0 and dx = -50, which
            // crops the sides equally.
            if (bmp.getWidth() * getHeight() > getWidth() * bmp.getHeight()) {
                scale = (float) getHeight() / (float) bmp.getHeight();
                dx = (getWidth() - bmp.getWidth() * scale) * 0.5f;
            } else {
                scale = (float) getWidth() / (float) bmp.getWidth();
                dy = (getHeight() - bmp.getHeight() * scale) * 0.5f;
            }
            // Offsets are rounded by adding 0.5 and truncating, so -50 becomes -49. borderWidth is
            // added because the clip path is inset by that much.
            matrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

            // The pre-scale is applied before the translation, so the bitmap is scaled first and
            // the offsets stay in view pixels.
            matrix.preScale(scale, scale);
            shader.setLocalMatrix(matrix);
            imagePaint.setShader(shader);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (getDrawable() != null && getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) getDrawable()).getBitmap().isRecycled()) {
                // A recycled bitmap can't be drawn, so the url is loaded again instead.
                retryLoad();
            } else if (shape == ShapeMode.DEFAULT || clipPath == null || imagePaint == null || getDrawable() == null) {
                super.onDraw(canvas);
            } else {
                if (borderPaint != null) {
                    if (shape == ShapeMode.CIRCLE) {
                        int size = Math.min(getWidth(), getHeight());
                        // The border is a full-size shape drawn underneath. Only the part outside
                        // the inset clip path stays visible, which forms the ring.
                        canvas.drawCircle(getWidth() / 2, getHeight() / 2, size / 2, borderPaint);
                    } else {
                        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, borderPaint);
                    }
                }
                canvas.drawPath(clipPath, imagePaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any drawing failure also triggers a reload of the current url.
            retryLoad();
        }
    }

    private void retryLoad() {
        String url = imageUrl;
        // Clearing imageUrl first makes loadImage take its new-url branch, even for the same url.
        imageUrl = null;
        loadImage(url);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // hostView is dropped only when the host activity is finishing, not on every detach.
        if (getContext() != null && getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            hostView = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (styleConfig != null) {
            // only reads the measured size; nothing is passed on
            getMeasuredWidth();
            getMeasuredHeight();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }
}
