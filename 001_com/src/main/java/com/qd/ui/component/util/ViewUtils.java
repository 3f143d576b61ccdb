/*
 * Static helpers for views: checking that the theme defines colorPrimary, rendering a view into a
 * bitmap, finding the activity's content root, mapping a descendant's bounds into an ancestor's
 * coordinates, setting a background without losing padding, and dimming or disabling a view with
 * its direct children. getDescendantRect hands its work to the nested MatrixHelper, which builds a
 * transform by recursing up the parent chain and reuses one Matrix and one RectF per thread across
 * calls. setBackgroundKeepPadding goes through setBackgroundCompat, and setEnabledWithDefaultAlpha
 * goes through setEnabledWithAlpha with a fixed 0.6 alpha.
 */
package com.qd.ui.component.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.ColorInt;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.atomic.AtomicInteger;

import app.resources.AttrResources;

public class ViewUtils {
    /**
     * A single-attribute array, so index 0 of the styled attributes is colorPrimary.
     */
    private static final int[] THEME_ATTRS;

    static {
        AppMethodBeat.i(102930);
        new AtomicInteger(1);
        THEME_ATTRS = new int[]{AttrResources.colorPrimary};
        AppMethodBeat.o(102930);
    }

    /**
     * Returns normally if the context's theme resolves colorPrimary and throws
     * IllegalArgumentException if it does not.
     */
    public static void ensureAppCompatTheme(Context context) {
        AppMethodBeat.i(102667);
        TypedArray arr = context.obtainStyledAttributes(THEME_ATTRS);
        // The result is read before recycle, because a TypedArray must not be used after it is
        // recycled.
        boolean failed = !arr.hasValue(0);
        arr.recycle();
        if (failed) {
            IllegalArgumentException exception = new IllegalArgumentException("You need to use a Theme.AppCompat theme (or descendant) with the design library.");
            // The trace is closed before the throw, so the i call at the top is matched on the
            // error path too.
            AppMethodBeat.o(102667);

            throw exception;
        }
        AppMethodBeat.o(102667);
    }

    /**
     * 把控件生成bitmap
     */
    public static Bitmap createViewBitmap(View layout) {
        AppMethodBeat.i(102920);
        // An UNSPECIFIED spec of size 0 lets the view take its natural content size, and laying
        // out at (0,0) makes the drawing fill the bitmap from its top-left corner. If the measured
        // width or height is 0, Bitmap.createBitmap throws.
        int spec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        layout.measure(spec, spec);
        layout.layout(0, 0, layout.getMeasuredWidth(),
                layout.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(layout.getMeasuredWidth(),
                layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Drawable bgd = layout.getBackground();
        if (bgd != null) {
            bgd.draw(c);
        }
        layout.draw(c);
        AppMethodBeat.o(102920);
        return b;
    }

    /**
     * Returns the first child of android.R.id.content, which is the root of the layout given to
     * setContentView, or null if that container has no children.
     */
    public static View getContentView(Activity activity) {
        AppMethodBeat.i(102674);
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
        View contentViewChild = viewGroup.getChildAt(0);
        AppMethodBeat.o(102674);
        return contentViewChild;
    }

    /**
     * 获取descendant相对于ancestor的坐标矩形区域（即相对位置及宽高）
     *
     * @param ancestor   基于哪个父容器
     * @param descendant 目标子view
     * @param out        输出的矩形区域
     */
    public static void getDescendantRect(ViewGroup ancestor, View descendant, Rect out) {
        AppMethodBeat.i(102877);
        // Starts from the descendant's own local bounds (0,0,width,height); MatrixHelper then
        // rewrites out in place into the ancestor's coordinates.
        out.set(0, 0, descendant.getWidth(), descendant.getHeight());
        MatrixHelper.mapRectToGroup(ancestor, descendant, out);
        AppMethodBeat.o(102877);
    }

    private static class MatrixHelper {
        /**
         * Per-thread caches, so repeated mapping on one thread does not allocate and two threads
         * never share the same Matrix or RectF.
         */
        private static final ThreadLocal<Matrix> matrixCache;
        private static final ThreadLocal<RectF> rectCache;

        static {
            AppMethodBeat.i(107879);
            matrixCache = new ThreadLocal<>();
            rectCache = new ThreadLocal<>();
            AppMethodBeat.o(107879);
        }

        /**
         * Recurses to the outermost parent below ancestor first, then pre-multiplies on the way
         * back down, so the final matrix maps descendant-local points into ancestor coordinates.
         * Example: a child at left 10 inside a parent at left 20 that is scrolled 5 gives an x
         * offset of 20 - 5 + 10 = 25. If ancestor is not in the chain, recursion stops at the
         * first parent that is not a View, and the result is relative to that root.
         */
        static void concatAncestorMatrix(ViewParent ancestor, View descandent, Matrix matrix) {
            AppMethodBeat.i(107876);
            ViewParent parent = descandent.getParent();
            if (parent instanceof View && parent != ancestor) {
                View p = (View) parent;
                concatAncestorMatrix(ancestor, p, matrix);
                //考虑到scrollX,scrollY,此坐标系依据的是view的原始坐标
                matrix.preTranslate(-p.getScrollX(), -p.getScrollY());
            }
            matrix.preTranslate(descandent.getLeft(), descandent.getTop());
            // Applies the view's own transform (translation, scale, rotation) after its layout
            // offset; the identity check skips a concat that would change nothing.
            if (!descandent.getMatrix().isIdentity()) {
                matrix.preConcat(descandent.getMatrix());
            }

            AppMethodBeat.o(107876);
        }

        public static void mapRectToGroup(ViewGroup ancestor, View descendant, Rect rect) {
            AppMethodBeat.i(107874);
            Matrix matrix = matrixCache.get();
            if (matrix == null) {
                matrix = new Matrix();
                matrixCache.set(matrix);
            } else {
                // The cached matrix still holds the previous call's transform, so it must be reset
                // before the new chain is built.
                matrix.reset();
            }
            concatAncestorMatrix(ancestor, descendant, matrix);
            RectF rectf = rectCache.get();
            if (rectf == null) {
                rectf = new RectF();
                rectCache.set(rectf);
            }
            rectf.set(rect);
            // mapRect gives the axis-aligned bounds of the transformed rectangle, so a rotated
            // view yields its bounding box.
            matrix.mapRect(rectf);
            // Adding 0.5 and truncating rounds half up for non-negative edges, e.g. 12.5 becomes
            // 13 and 12.4 becomes 12; negative edges truncate toward zero instead.
            rect.set(
                    (int) (rectf.left + 0.5f),
                    (int) (rectf.top + 0.5f),
                    (int) (rectf.right + 0.5f),
                    (int) (rectf.bottom + 0.5f));
            AppMethodBeat.o(107874);
        }
    }

    @TargetApi(16)
    public static void setBackgroundCompat(View v, Drawable drawable) {
        AppMethodBeat.i(102691);
        // setBackground exists from API 16 (JELLY_BEAN); older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(drawable);
        } else {
            v.setBackgroundDrawable(drawable);
        }
        AppMethodBeat.o(102691);
    }

    public static void setBackgroundKeepPadding(View v, Drawable drawable) {
        AppMethodBeat.i(102698);
        // Padding is saved first because setting a background can replace the view's padding with
        // the drawable's own padding; it is restored afterwards.
        int[] padding = {v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom()};
        setBackgroundCompat(v, drawable);
        v.setPadding(padding[0], padding[1], padding[2], padding[3]);
        AppMethodBeat.o(102698);
    }

    public static void setBackgroundColorKeepPadding(View v, @ColorInt int color) {
        AppMethodBeat.i(102711);
        int[] padding = {v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom()};
        v.setBackgroundColor(color);
        v.setPadding(padding[0], padding[1], padding[2], padding[3]);
        AppMethodBeat.o(102711);
    }

    /**
     * Does nothing for a null target. Enabling sets alpha 1 and enabled on the target and on each
     * non-null direct child. Disabling applies alphaWhenDisable only to the target and changes
     * enabled state only when disableClickWhenDisable is true, so otherwise the enabled state
     * stays as it was. Grandchildren are never touched.
     */
    public static void setEnabledWithAlpha(View target, boolean enabled, float alphaWhenDisable, boolean disableClickWhenDisable) {
        AppMethodBeat.i(102903);
        if (target != null) {
            if (enabled) {
                target.setAlpha(1f);
                target.setEnabled(true);
                if (target instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) target;
                    int nChildCount = vg.getChildCount();
                    for (int i = 0; i < nChildCount; ++i) {
                        View child = vg.getChildAt(i);
                        if (child != null) {
                            child.setAlpha(1f);
                            child.setEnabled(true);
                        }
                    }
                }
            } else {
                target.setAlpha(alphaWhenDisable);
                if (disableClickWhenDisable) {
                    target.setEnabled(false);
                }
                if (target instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) target;
                    int nChildCount = vg.getChildCount();
                    for (int i = 0; i < nChildCount; ++i) {
                        View child = vg.getChildAt(i);
                        if (child != null) {
                            // Children stay at alpha 1 because a child's alpha multiplies with its
                            // parent's; dimming both would compound, e.g. 0.6 × 0.6 = 0.36.
                            child.setAlpha(1f);
                            if (disableClickWhenDisable) {
                                child.setEnabled(false);
                            }

                        }
                    }
                }
            }
        }
        AppMethodBeat.o(102903);
    }

    public static void setEnabledWithDefaultAlpha(View target, boolean enabled, boolean disableClickWhenDisable) {
        AppMethodBeat.i(102910);
        setEnabledWithAlpha(target, enabled, 0.6f, disableClickWhenDisable);
        AppMethodBeat.o(102910);
    }
}
