/*
 * Sets a view's alpha or scale either directly or through a per-view Animation that holds the
 * values and applies them as a transformation. The route depends on animationDepth: at 0 both
 * checks are false and the setters call the View methods. When it is positive, values go into a
 * ViewTransformAnimation from a weak per-view cache, are marked with dirty bits and queued in
 * pendingViews. applyTransformation then writes the stored alpha and a matrix built from pivot,
 * rotation, scale and translation.
 */
package com.jaltelio.QDReader.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.WeakHashMap;

public class ViewAnimationHelper {
    /**
     * isHardwareAccelerated and isAnimationEnabled both test this for being greater than 0; the
     * static initializer starts it at 0.
     */
    private static int animationDepth;
    /**
     * The identity curve: each input is returned unchanged, so 0.3 maps to 0.3.
     */
    static final Interpolator linearInterpolator;

    static {
        AppMethodBeat.i(8241);
        animationDepth = 0;
        linearInterpolator = new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        };
        AppMethodBeat.o(8241);
    }

    public ViewAnimationHelper() {
    }

    public static Interpolator getLinearInterpolator() {
        return linearInterpolator;
    }

    public static boolean isHardwareAccelerated() {
        return animationDepth > 0;
    }

    public static boolean isAnimationEnabled() {
        return animationDepth > 0;
    }

    /**
     * setViewScaleX and setViewScaleY below follow the same two-way choice.
     */
    public static void setViewAlpha(View view, float alpha) {
        AppMethodBeat.i(7475);
        if (isAnimationEnabled()) {
            ViewAnimationHelper.ViewTransformAnimation.obtain(view).setAlpha(alpha);
        } else {
            view.setAlpha(alpha);
        }

        AppMethodBeat.o(7475);
    }

    public static void setViewScaleX(View view, float scaleX) {
        AppMethodBeat.i(7566);
        if (isAnimationEnabled()) {
            ViewAnimationHelper.ViewTransformAnimation.obtain(view).setScaleX(scaleX);
        } else {
            view.setScaleX(scaleX);
        }

        AppMethodBeat.o(7566);
    }

    public static void setViewScaleY(View view, float scaleY) {
        AppMethodBeat.i(7586);
        if (isAnimationEnabled()) {
            ViewAnimationHelper.ViewTransformAnimation.obtain(view).setScaleY(scaleY);
        } else {
            view.setScaleY(scaleY);
        }

        AppMethodBeat.o(7586);
    }

    /**
     * One instance per view. A zero duration with fill-after keeps the final transformation in
     * place once the animation ends.
     */
    public static final class ViewTransformAnimation extends Animation {
        /**
         * The values hold only a WeakReference to the view, so they do not pin their key, and an
         * entry can go once its view is unreachable.
         */
        private static final WeakHashMap<View, ViewTransformAnimation> instances;
        /**
         * A strong map, so a queued view stays referenced until its entry is removed.
         */
        private static final HashMap<View, ViewTransformAnimation> pendingViews;
        private final Camera camera;
        /**
         * Dirty bits set by the setters: 512 for alpha, 4 for scaleX, 8 for scaleY.
         */
        private int dirtyFlags;
        private boolean hasPivot;
        private float pivotX;
        private float pivotY;
        private float rotationX;
        private float rotationY;
        private float rotationZ;
        private float translationX;
        private float translationY;
        private final WeakReference<View> viewRef;
        private float alpha;
        private float scaleX;
        private float scaleY;

        static {
            AppMethodBeat.i(8353);
            int sdk = Build.VERSION.SDK_INT;
            instances = new WeakHashMap();
            pendingViews = new HashMap();
            AppMethodBeat.o(8353);
        }

        private ViewTransformAnimation(View view) {
            AppMethodBeat.i(7970);
            this.camera = new Camera();
            this.dirtyFlags = 0;
            this.alpha = 1.0F;
            this.scaleX = 1.0F;
            this.scaleY = 1.0F;
            new RectF();
            new RectF();
            new Matrix();
            this.setDuration(0L);
            this.setFillAfter(true);
            this.viewRef = new WeakReference<>(view);
            AppMethodBeat.o(7970);
        }

        /**
         * Without an explicit pivot, the pivot is the view's centre. Rotation, then scale, then
         * translation are post-concatenated in that order onto m.
         */
        private void applyMatrix(Matrix m, View view) {
            AppMethodBeat.i(8286);
            float w = (float) view.getWidth();
            float h = (float) view.getHeight();
            float px;
            if (this.hasPivot) {
                px = this.pivotX;
            } else {
                px = w / 2.0F;
            }

            float py;
            if (this.hasPivot) {
                py = this.pivotY;
            } else {
                py = h / 2.0F;
            }

            float tx = this.rotationX;
            float ty = this.rotationY;
            float rz = this.rotationZ;
            if (tx != 0.0F || ty != 0.0F || rz != 0.0F) {
                Camera c = this.camera;
                c.save();
                c.rotateX(tx);
                c.rotateY(ty);
                c.rotateZ(-rz);
                c.getMatrix(m);
                c.restore();
                // Moving the pivot to the origin before the camera matrix and back afterwards
                // makes the rotation turn about the pivot rather than the top-left corner. The Z
                // angle is passed negated.
                m.preTranslate(-px, -py);
                m.postTranslate(px, py);
            }

            float sx = this.scaleX;
            float sy = this.scaleY;
            if (sx != 1.0F || sy != 1.0F) {
                m.postScale(sx, sy);
                // keep the pivot fixed while scaling
                m.postTranslate(-(px / w) * (sx * w - w), -(py / h) * (sy * h - h));
            }

            // Translation comes last, so it is not affected by the scale factor.
            m.postTranslate(this.translationX, this.translationY);
            AppMethodBeat.o(8286);
        }

        /**
         * Creates and caches an instance on first use; later calls for the same view return that
         * same object, so its stored values persist between calls.
         */
        public static ViewAnimationHelper.ViewTransformAnimation obtain(View view) {
            AppMethodBeat.i(7934);
            WeakHashMap<View, ViewTransformAnimation> cache = instances;
            ViewTransformAnimation r = cache.get(view);
            if (r == null) {
                r = new ViewTransformAnimation(view);
                cache.put(view, r);
            }

            AppMethodBeat.o(7934);
            return r;
        }

        /**
         * Unchanged values return early. Otherwise, when isHardwareAccelerated is false the view
         * is updated at once; when it is true the value is only recorded, flagged and queued, and
         * the view changes when the transformation is applied. A view already in pendingViews
         * keeps its first entry.
         */
        public void setAlpha(float alpha) {
            AppMethodBeat.i(7997);
            if (this.alpha != alpha) {
                this.alpha = alpha;
                View view = viewRef.get();
                if (!isHardwareAccelerated()) {
                    if (view != null) {
                        view.setAlpha(this.alpha);
                    }
                } else {
                    dirtyFlags |= 512;
                    if (view != null) {
                        HashMap<View, ViewTransformAnimation> pending = pendingViews;
                        if (!pending.containsKey(view)) {
                            pending.put(view, this);
                        }
                    }
                }
            }

            AppMethodBeat.o(7997);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            AppMethodBeat.i(8342);
            View view = viewRef.get();
            if (view != null) {
                t.setAlpha(alpha);
                this.applyMatrix(t.getMatrix(), view);
            }

            AppMethodBeat.o(8342);
        }

        public void setScaleX(float scaleX) {
            AppMethodBeat.i(8115);
            if (this.scaleX != scaleX) {
                this.scaleX = scaleX;
                View view = viewRef.get();
                if (!isHardwareAccelerated()) {
                    if (view != null) {
                        view.setScaleX(this.scaleX);
                    }
                } else {
                    dirtyFlags |= 4;
                    if (view != null) {
                        HashMap<View, ViewTransformAnimation> pending = pendingViews;
                        if (!pending.containsKey(view)) {
                            pending.put(view, this);
                        }
                    }
                }
            }

            AppMethodBeat.o(8115);
        }

        public void setScaleY(float scaleY) {
            AppMethodBeat.i(8129);
            if (this.scaleY != scaleY) {
                this.scaleY = scaleY;
                View view = viewRef.get();
                if (!isHardwareAccelerated()) {
                    if (view != null) {
                        view.setScaleY(this.scaleY);
                    }
                } else {
                    dirtyFlags |= 8;
                    if (view != null) {
                        HashMap<View, ViewTransformAnimation> pending = pendingViews;
                        if (!pending.containsKey(view)) {
                            pending.put(view, this);
                        }
                    }
                }
            }

            AppMethodBeat.o(8129);
        }
    }
}
