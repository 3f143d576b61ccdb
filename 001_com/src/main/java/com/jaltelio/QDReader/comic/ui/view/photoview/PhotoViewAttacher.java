package com.jaltelio.QDReader.comic.ui.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.lang.ref.WeakReference;

/**
 * Makes an ImageView's picture zoomable for PhotoView. The picture is placed by the scale type
 * (FIT_CENTER unless set), pinched between 1x and 3x, dragged while zoomed (PrimaryPointerDetector
 * follows the finger) and double tapped through 1x, 1.75x and 3x. A single tap on the picture goes
 * to the OnPhotoTapListener with the tap's place as fractions of the picture; a tap beside it is
 * the view's own click. A long press goes to the long-click listener. update() places the picture
 * again, e.g. after a new drawable; cleanup() lets go of the view.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * Told of a single tap on the picture; x and y are the tap's place in the shown picture as
     * fractions of its width and height (0..1).
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;

    private WeakReference<ImageView> imageViewRef;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final PrimaryPointerDetector dragDetector;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private OnPhotoTapListener photoTapListener;
    private View.OnLongClickListener longClickListener;

    public PhotoViewAttacher(ImageView imageView) {
        imageViewRef = new WeakReference<>(imageView);
        // PhotoView has put itself in MATRIX mode before it builds the attacher; any other view is
        // put there here, so that the attacher's matrix is what is drawn.
        if (!(imageView instanceof PhotoView)) {
            imageView.setScaleType(ScaleType.MATRIX);
        }
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                ImageView view = getImageView();
                if (view == null) {
                    return false;
                }
                // The picture's rect is in the view's content area, inside its padding.
                RectF shown = getDisplayRect();
                float x = e.getX() - view.getPaddingLeft();
                float y = e.getY() - view.getPaddingTop();
                if (shown != null && shown.contains(x, y)) {
                    if (photoTapListener != null) {
                        photoTapListener.onPhotoTap(view, (x - shown.left) / shown.width(),
                                (y - shown.top) / shown.height());
                    }
                } else {
                    view.performClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target;
                if (scale < MID_SCALE) {
                    target = MID_SCALE;
                } else if (scale < MAX_SCALE) {
                    target = MAX_SCALE;
                } else {
                    target = MIN_SCALE;
                }
                zoomTo(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                ImageView view = getImageView();
                if (longClickListener != null && view != null) {
                    longClickListener.onLongClick(view);
                }
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                zoomTo(target, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        dragDetector = new PrimaryPointerDetector(imageView.getContext());
        dragDetector.setOnDragListener(new TouchDetectorBase.OnDragListener() {
            @Override
            public void onDrag(float dx, float dy) {
                ImageView view = getImageView();
                if (view == null || scaleDetector.isInProgress() || getScale() <= MIN_SCALE) {
                    return;
                }
                suppMatrix.postTranslate(dx, dy);
                keepInBounds();
                apply();
                // While the zoomed picture is moved, a pager around it must not take the drag.
                if (view.getParent() != null) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        });
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        update();
    }

    private ImageView getImageView() {
        return imageViewRef == null ? null : imageViewRef.get();
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * MATRIX is the attacher's own way of drawing and is not taken as a placement.
     */
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != null && scaleType != ScaleType.MATRIX && scaleType != this.scaleType) {
            this.scaleType = scaleType;
            update();
        }
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * Stops listening to the view and lets go of it (the view is being detached).
     */
    public void cleanup() {
        ImageView view = getImageView();
        if (view != null) {
            view.setOnTouchListener(null);
            view.removeOnLayoutChangeListener(this);
        }
        imageViewRef = null;
        photoTapListener = null;
        longClickListener = null;
    }

    /**
     * Places the drawable by the scale type again and drops any zoom.
     */
    public void update() {
        ImageView view = getImageView();
        if (view == null) {
            return;
        }
        updateBaseMatrix(view);
        suppMatrix.reset();
        apply();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getImageView() == null || getImageView().getDrawable() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        scaleDetector.onTouchEvent(event);
        dragDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    private float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        float factor = scale / getScale();
        ImageView view = getImageView();
        if (view != null) {
            // The focus comes in view coordinates; the matrix works in the content area.
            focusX -= view.getPaddingLeft();
            focusY -= view.getPaddingTop();
        }
        suppMatrix.postScale(factor, factor, focusX, focusY);
        keepInBounds();
        apply();
    }

    private void updateBaseMatrix(ImageView view) {
        baseMatrix.reset();
        Drawable drawable = view.getDrawable();
        float viewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        float viewHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        float widthScale = viewWidth / drawableWidth;
        float heightScale = viewHeight / drawableHeight;
        switch (scaleType) {
            case CENTER:
                baseMatrix.postTranslate((viewWidth - drawableWidth) / 2f, (viewHeight - drawableHeight) / 2f);
                break;
            case CENTER_CROP: {
                float scale = Math.max(widthScale, heightScale);
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
                break;
            }
            case CENTER_INSIDE: {
                float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
                break;
            }
            default: {
                RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
                RectF dst = new RectF(0, 0, viewWidth, viewHeight);
                Matrix.ScaleToFit fit;
                if (scaleType == ScaleType.FIT_START) {
                    fit = Matrix.ScaleToFit.START;
                } else if (scaleType == ScaleType.FIT_END) {
                    fit = Matrix.ScaleToFit.END;
                } else if (scaleType == ScaleType.FIT_XY) {
                    fit = Matrix.ScaleToFit.FILL;
                } else {
                    fit = Matrix.ScaleToFit.CENTER;
                }
                baseMatrix.setRectToRect(src, dst, fit);
                break;
            }
        }
    }

    /**
     * Moves the zoomed picture back so that it covers the view's content area where it can, and
     * centres it on an axis where it is smaller than that area.
     */
    private void keepInBounds() {
        ImageView view = getImageView();
        RectF shown = getDisplayRect();
        if (view == null || shown == null) {
            return;
        }
        int viewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int viewHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        float dx = 0;
        float dy = 0;
        if (shown.width() <= viewWidth) {
            dx = (viewWidth - shown.width()) / 2 - shown.left;
        } else if (shown.left > 0) {
            dx = -shown.left;
        } else if (shown.right < viewWidth) {
            dx = viewWidth - shown.right;
        }
        if (shown.height() <= viewHeight) {
            dy = (viewHeight - shown.height()) / 2 - shown.top;
        } else if (shown.top > 0) {
            dy = -shown.top;
        } else if (shown.bottom < viewHeight) {
            dy = viewHeight - shown.bottom;
        }
        suppMatrix.postTranslate(dx, dy);
    }

    private RectF getDisplayRect() {
        ImageView view = getImageView();
        Drawable drawable = view == null ? null : view.getDrawable();
        if (drawable == null) {
            return null;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    private void apply() {
        ImageView view = getImageView();
        if (view == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        view.setImageMatrix(drawMatrix);
    }
}
