package com.qd.ui.component.widget.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The full-screen image of the gallery. Two fingers zoom it (1x to 3x) and a double tap toggles
 * 1x and 2x; at 1x a one-finger drag is handed to the drag listener (which moves the image and
 * fades the root view) and, when let go after more than a sixth of the height downwards, closes
 * the image with the exit animation; a shorter drag springs back. The enter and exit animations
 * grow the image from, and shrink it back to, the thumbnail (exit location = the thumbnail's
 * centre on screen, image size = its width and height); without them the image fades.
 */
public class PhotoView extends AppCompatImageView {

    public interface ExitListener {
        void onBeforeExit();

        void exit();
    }

    /**
     * ExitListener under the names the gallery fragments use.
     */
    public interface OnExitListener {
        void onExitBefore();

        void onExit();
    }

    public interface OnViewFingerUpListener {
        void onViewFingerUp();
    }

    private static final long ANIMATION_MS = 300L;
    private static final float MAX_SCALE = 3f;

    private View rootView;
    private int animationType;
    private int[] exitLocation;
    private int[] imgSize;
    private int[] drawableSize;
    private ExitListener exitListener;
    private OnExitListener onExitListener;
    private ViewDragListener viewDragListener;
    private OnViewDragListener onViewDragListener;
    private OnViewFingerUpListener fingerUpListener;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX;
    private float lastY;
    private boolean dragging;
    private boolean exiting;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setScale(scale > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())));
                return true;
            }
        });
    }

    public void setRootView(View view) {
        rootView = view;
    }

    /**
     * The view set with setRootView (the gallery page, faded while dragging and on exit); the
     * window's root view until one is set.
     */
    @Override
    public View getRootView() {
        return rootView != null ? rootView : super.getRootView();
    }

    public void setAnimationType(int type) {
        animationType = type;
    }

    public void setExitLocation(int[] location) {
        exitLocation = location;
    }

    public void setImgSize(int[] size) {
        imgSize = size;
    }

    /**
     * The size the image is to be decoded at (width, height), read back by getDrawableWidth and
     * getDrawableHeight.
     */
    public void setDrawableSize(int[] size) {
        drawableSize = size;
    }

    public int getDrawableWidth() {
        return drawableSize != null && drawableSize.length > 1 ? drawableSize[0] : 0;
    }

    public int getDrawableHeight() {
        return drawableSize != null && drawableSize.length > 1 ? drawableSize[1] : 0;
    }

    public void setExitListener(ExitListener listener) {
        exitListener = listener;
    }

    public void setExitListener(OnExitListener listener) {
        onExitListener = listener;
    }

    public void setOnViewDragListener(ViewDragListener listener) {
        viewDragListener = listener;
    }

    public void setOnViewDragListener(OnViewDragListener listener) {
        onViewDragListener = listener;
    }

    public void setOnViewFingerUpListener(OnViewFingerUpListener listener) {
        fingerUpListener = listener;
    }

    /**
     * Zooms the image about its centre; also the "scale" property the enter animations use.
     */
    public void setScale(float value) {
        scale = value;
        setScaleX(value);
        setScaleY(value);
    }

    public float getScale() {
        return scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (exiting) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && scale <= 1f && !scaleDetector.isInProgress()) {
                    float dx = event.getRawX() - lastX;
                    float dy = event.getRawY() - lastY;
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    if (dragging || Math.abs(dy) > Math.abs(dx)) {
                        dragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        notifyDrag(dx, dy);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (fingerUpListener != null) {
                    fingerUpListener.onViewFingerUp();
                }
                if (dragging) {
                    dragging = false;
                    // The drag listener moves the image with scrollBy, so a downward drag shows as
                    // a negative scroll.
                    if (-getScrollY() > getHeight() / 6) {
                        playExitAnimation();
                    } else {
                        rebound();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void notifyDrag(float dx, float dy) {
        if (viewDragListener != null) {
            viewDragListener.onDrag(dx, dy);
        }
        if (onViewDragListener != null) {
            onViewDragListener.onDrag(dx, dy);
        }
    }

    private void rebound() {
        scrollTo(0, 0);
        setScale(1f);
        if (rootView != null) {
            rootView.setAlpha(1f);
        }
        if (viewDragListener != null) {
            viewDragListener.onDraggingRebound();
        }
        if (onViewDragListener != null) {
            onViewDragListener.onDragRebound();
        }
    }

    private boolean hasThumbnail() {
        return animationType != 0 && exitLocation != null && exitLocation.length > 1 && imgSize != null
                && imgSize.length > 1 && imgSize[0] > 0 && getWidth() > 0;
    }

    public void playEnterAnimation() {
        if (!hasThumbnail()) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(ANIMATION_MS).start();
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.setDuration(ANIMATION_MS);
        set.playTogether(
                ObjectAnimator.ofFloat(this, "scale", (float) imgSize[0] / getWidth(), 1f),
                ObjectAnimator.ofFloat(this, "translationX", exitLocation[0] - getWidth() / 2f, 0f),
                ObjectAnimator.ofFloat(this, "translationY", exitLocation[1] - getHeight() / 2f, 0f));
        set.start();
    }

    /**
     * Tells the exit listeners first, shrinks the image back to the thumbnail (or fades it) while
     * the root view fades out, then tells them the exit is done.
     */
    public void playExitAnimation() {
        if (exiting) {
            return;
        }
        exiting = true;
        if (exitListener != null) {
            exitListener.onBeforeExit();
        }
        if (onExitListener != null) {
            onExitListener.onExitBefore();
        }
        AnimatorSet set = new AnimatorSet();
        set.setDuration(ANIMATION_MS);
        AnimatorSet.Builder builder;
        if (hasThumbnail()) {
            // The drag offset is folded into the translation so the image leaves from where it is.
            float fromX = -getScrollX();
            float fromY = -getScrollY();
            scrollTo(0, 0);
            setTranslationX(fromX);
            setTranslationY(fromY);
            builder = set.play(ObjectAnimator.ofFloat(this, "scale", scale, (float) imgSize[0] / getWidth()));
            builder.with(ObjectAnimator.ofFloat(this, "translationX", fromX, exitLocation[0] - getWidth() / 2f));
            builder.with(ObjectAnimator.ofFloat(this, "translationY", fromY, exitLocation[1] - getHeight() / 2f));
        } else {
            builder = set.play(ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0f));
        }
        if (rootView != null) {
            builder.with(ObjectAnimator.ofFloat(rootView, "alpha", rootView.getAlpha(), 0f));
        }
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                exiting = false;
                if (exitListener != null) {
                    exitListener.exit();
                }
                if (onExitListener != null) {
                    onExitListener.onExit();
                }
            }
        });
        set.start();
    }

    public void animateExit() {
        playExitAnimation();
    }

    public void exitWithAnimation() {
        playExitAnimation();
    }
}
