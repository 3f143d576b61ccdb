/*
 * A FrameLayout that clips its children to a rounded rectangle with per-corner radii and can also
 * cut a concave curve in from the middle of any edge. A Clipper strategy does the work.
 * setHardware picks it, and its init turns the radius and arc fields into a bit flag. Each size
 * change sets the clip rectangle and rebuilds the paths. Each draw lets children paint into an
 * offscreen layer, which is then masked with PorterDuff modes. On API 21+ with hardware clipping,
 * a shape with four equal positive radii and no arcs is clipped by the view outline instead of by
 * layers. Setters change the shared fields and then call update so the flag, paths and outline
 * match them.
 */
package com.qd.ui.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.resources.StyleableRes;

/**
 * Corner and arc values are shared fields of the outer view, which both clipper classes read
 * directly through their inner-class access.
 */
public class QDUIClipContentFrameLayout extends FrameLayout {
    /**
     * Assigned only by setHardware, so it stays null until the constructor reaches its last step.
     */
    private Clipper clipper;

    /**
     * When true on API 21+ outside edit mode, the outline-capable clipper is chosen.
     */
    private boolean hardware = true;

    /**
     * Corner radii in pixels. Four equal values above zero select the single round-rect path; any
     * mismatch selects the per-corner path.
     */
    private int bottomLeftRadius;
    private int bottomRightRadius;
    private int topLeftRadius;
    private int topRightRadius;

    /**
     * How far each edge's curve reaches inward at that edge's midpoint, in pixels; zero disables
     * that edge.
     */
    private int topReverseArcHeight;
    private int leftReverseArcHeight;
    private int rightReverseArcHeight;
    private int bottomReverseArcHeight;

    /**
     * When true, every radius is forced to half the view height on each size change, giving a pill
     * shape.
     */
    private boolean radiusAdjustBounds;

    public QDUIClipContentFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public QDUIClipContentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDUIClipContentFrameLayout(@NonNull Context context,
                                      @Nullable AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                StyleableRes.QDUIClipContentFrameLayout, defStyleAttr, 0);
        // Shared fallback, so a single qd_clip_radius sets all four corners unless a corner
        // attribute overrides it.
        int clipRadius = ta.getDimensionPixelSize(
                StyleableRes.QDUIClipContentFrameLayout_qd_clip_radius, 0);
        topLeftRadius = ta.getDimensionPixelSize(
                StyleableRes.QDUIClipContentFrameLayout_qd_clip_topLeftRadius, clipRadius);
        topRightRadius = ta.getDimensionPixelSize(
                StyleableRes.QDUIClipContentFrameLayout_qd_clip_topRightRadius, clipRadius);
        bottomLeftRadius = ta.getDimensionPixelSize(
                StyleableRes.QDUIClipContentFrameLayout_qd_clip_bottomLeftRadius, clipRadius);
        bottomRightRadius = ta.getDimensionPixelSize(
                StyleableRes.QDUIClipContentFrameLayout_qd_clip_bottomRightRadius, clipRadius);

        topReverseArcHeight = ta.getDimensionPixelSize(
                StyleableRes.QDUIClipContentFrameLayout_qd_clip_topReverseArcHeight, 0);
        leftReverseArcHeight = ta.getDimensionPixelSize(
                StyleableRes.QDUIClipContentFrameLayout_qd_clip_leftReverseArcHeight, 0);
        rightReverseArcHeight = ta.getDimensionPixelSize(
                StyleableRes.QDUIClipContentFrameLayout_qd_clip_rightReverseArcHeight, 0);
        bottomReverseArcHeight = ta.getDimensionPixelSize(
                StyleableRes.QDUIClipContentFrameLayout_qd_clip_bottomReverseArcHeight, 0);
        radiusAdjustBounds = ta.getBoolean(
                StyleableRes.QDUIClipContentFrameLayout_qd_clip_radiusAdjustBounds, false);
        hardware = ta.getBoolean(
                StyleableRes.QDUIClipContentFrameLayout_qd_clip_hardware, true);
        ta.recycle();
        // Must run after every attribute is read, because creating the clipper calls init, which
        // derives the draw flag from these fields.
        setHardware(hardware);
    }

    /**
     * getClipToPadding exists only from API 21, so older devices always clip to the full view
     * bounds.
     */
    private boolean isClipToPaddingEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getClipToPadding() : false;
    }

    /**
     * Every child draw goes through the clipper, which decides whether to use layers or plain
     * drawing.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        clipper.dispatchDraw(canvas);
    }

    /**
     * Callers need init before the first draw, onSizeChanged to set the rectangle, and update
     * after any field change.
     */
    interface Clipper {
        void init();

        void dispatchDraw(Canvas canvas);

        void onSizeChanged(int w, int h, int oldw, int oldh);

        void update();
    }

    /**
     * Clips by compositing offscreen layers, which works on any API level and also serves as the
     * fallback for the subclass.
     */
    class BeforeLollipopClipper implements Clipper {
        /**
         * Bit 1 marks equal positive radii and bit 2 unequal radii. Bits 16, 32, 64 and 128 mark
         * the left, top, right and bottom arcs. All-zero radii with no arcs give 0, so no clipping
         * is done.
         */
        int mFlag;
        /**
         * Allocated once and reused; holds x and y radius pairs in the clockwise corner order that
         * addRoundRect expects.
         */
        float radii[];
        Path mComplexRoundPath;
        Path mTopArcPath;
        Path mLeftArcPath;
        Path mRightArcPath;
        Path mBottomArcPath;
        /**
         * Clip bounds, empty until the first onSizeChanged, so paths built before layout have zero
         * size.
         */
        RectF mRectF;
        /**
         * The three paints are created in init, which must run before dispatchDraw uses them.
         */
        private Paint mRadiusPaint;
        private Paint mArcPaint;
        private Paint mNormalPaint;

        BeforeLollipopClipper() {
            mRectF = new RectF();
            mComplexRoundPath = new Path();
        }

        /**
         * Example: radii 8,8,8,8 with a top arc of 10 gives 1 | 32 = 33.
         */
        private void resolveDrawFlag() {
            int flag = 0;
            if (bottomLeftRadius == topRightRadius
                    && bottomLeftRadius == topLeftRadius
                    && bottomLeftRadius == bottomRightRadius) {
                if (bottomLeftRadius > 0) {
                    flag |= 1;
                }
            } else {
                flag |= 2;
            }

            if (topReverseArcHeight > 0) {
                flag |= 32;
            }
            if (leftReverseArcHeight > 0) {
                flag |= 16;
            }
            if (rightReverseArcHeight > 0) {
                flag |= 64;
            }
            if (bottomReverseArcHeight > 0) {
                flag |= 128;
            }

            mFlag = flag;
        }

        /**
         * Rebuilds only the paths whose flag bits are set; paths for cleared bits stay allocated
         * but are never drawn.
         */
        private void updatePath() {
            if ((mFlag & 2) == 2) {
                mComplexRoundPath.reset();
                if (radii == null) {
                    radii = new float[8];
                }
                radii[0] = radii[1] = topLeftRadius;
                radii[2] = radii[3] = topRightRadius;
                radii[4] = radii[5] = bottomRightRadius;
                radii[6] = radii[7] = bottomLeftRadius;
                mComplexRoundPath.addRoundRect(mRectF, radii, Path.Direction.CW);
            }

            if ((mFlag & 16) == 16) {
                if (mLeftArcPath == null) {
                    mLeftArcPath = new Path();
                } else {
                    mLeftArcPath.reset();
                }
                // Two cubic segments run from the top-left corner to the point one arc-height
                // inside the midpoint, then on to the bottom-left corner. Closing along the edge
                // makes a lens that is filled and erased. Example: height 12 on a rect 100 tall
                // reaches x = 12 at y = 50.
                mLeftArcPath.moveTo(mRectF.left, mRectF.top);
                mLeftArcPath.cubicTo(mRectF.left + leftReverseArcHeight * 2.0F / 3.0F,
                        mRectF.top + mRectF.height() / 6,
                        mRectF.left + leftReverseArcHeight,
                        mRectF.top + mRectF.height() / 3,
                        mRectF.left + leftReverseArcHeight,
                        (mRectF.top + mRectF.bottom) / 2);
                mLeftArcPath.cubicTo(mRectF.left + leftReverseArcHeight,
                        mRectF.top + mRectF.height() * 2 / 3,
                        mRectF.left + leftReverseArcHeight * 2.0F / 3.0F,
                        mRectF.top + mRectF.height() * 5 / 6,
                        mRectF.left, mRectF.bottom);
                mLeftArcPath.close();
            }

            if ((mFlag & 32) == 32) {
                if (mTopArcPath == null) {
                    mTopArcPath = new Path();
                }else {
                    mTopArcPath.reset();
                }
                // Same lens as the left arc, turned to run along the top edge from the left corner
                // to the right one.
                mTopArcPath.moveTo(mRectF.left, mRectF.top);
                mTopArcPath.cubicTo(mRectF.left + mRectF.width() / 6,
                        mRectF.top + topReverseArcHeight * 2.0F / 3.0F,
                        mRectF.left + mRectF.width() / 3, mRectF.top + topReverseArcHeight,
                        (mRectF.left + mRectF.right) / 2, mRectF.top + topReverseArcHeight);
                mTopArcPath.cubicTo(mRectF.left + mRectF.width() * 2 / 3,
                        mRectF.top + topReverseArcHeight,
                        mRectF.left + mRectF.width() * 5 / 6,
                        mRectF.top + topReverseArcHeight * 2.0F / 3.0F,
                        mRectF.right, mRectF.top);
                mTopArcPath.close();
            }

            if ((mFlag & 64) == 64) {
                if (mRightArcPath == null) {
                    mRightArcPath = new Path();
                }else {
                    mRightArcPath.reset();
                }
                // Mirror of the left arc, measured inward from the right edge.
                mRightArcPath.moveTo(mRectF.right, mRectF.top);
                mRightArcPath.cubicTo(mRectF.right - rightReverseArcHeight * 2.0F / 3.0F,
                        mRectF.top + mRectF.height() / 6,
                        mRectF.right - rightReverseArcHeight,
                        mRectF.top + mRectF.height() / 3,
                        mRectF.right - rightReverseArcHeight,
                        (mRectF.top + mRectF.bottom) / 2);
                mRightArcPath.cubicTo(mRectF.right - rightReverseArcHeight,
                        mRectF.top + mRectF.height() * 2 / 3,
                        mRectF.right - rightReverseArcHeight * 2.0F / 3.0F,
                        mRectF.top + mRectF.height() * 5 / 6,
                        mRectF.right, mRectF.bottom);
                mRightArcPath.close();
            }

            if ((mFlag & 128) == 128) {
                if (mBottomArcPath == null) {
                    mBottomArcPath = new Path();
                } else {
                    mBottomArcPath.reset();
                }
                // Mirror of the top arc, measured upward from the bottom edge.
                mBottomArcPath.moveTo(mRectF.left, mRectF.bottom);
                mBottomArcPath.cubicTo(mRectF.left + mRectF.width() / 6,
                        mRectF.bottom - bottomReverseArcHeight * 2.0F / 3.0F,
                        mRectF.left + mRectF.width() / 3,
                        mRectF.bottom - bottomReverseArcHeight,
                        (mRectF.left + mRectF.right) / 2,
                        mRectF.bottom - bottomReverseArcHeight);
                mBottomArcPath.cubicTo(mRectF.left + mRectF.width() * 2 / 3,
                        mRectF.bottom - bottomReverseArcHeight,
                        mRectF.left + mRectF.width() * 5 / 6,
                        mRectF.bottom - bottomReverseArcHeight * 2.0F / 3.0F,
                        mRectF.right, mRectF.bottom);
                mBottomArcPath.close();
            }
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            // Children are drawn into this layer so the masks below change only their pixels and
            // not what lies behind the view.
            int sc = canvas.saveLayer(0, 0,
                    QDUIClipContentFrameLayout.this.getWidth(),
                    QDUIClipContentFrameLayout.this.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            QDUIClipContentFrameLayout.super.dispatchDraw(canvas);
//      通过PorterDuffXfermode将不需要显示的Layer裁剪掉，以达到高效的实现
            if ((mFlag & 3) != 0) {
                // The round shape is drawn opaque into a second layer. On restore, mRadiusPaint's
                // DST_IN keeps the children's pixels only where that shape covers them.
                int sRadius = canvas.saveLayer(0, 0, getWidth(), getHeight(),
                        mRadiusPaint, Canvas.ALL_SAVE_FLAG);
                if ((mFlag & 1) == 1) {
                    // All four radii are equal under bit 1, so topLeftRadius stands for every
                    // corner.
                    canvas.drawRoundRect(mRectF, topLeftRadius, topLeftRadius, mNormalPaint);
                }
                if ((mFlag & 2) == 2) {
                    canvas.drawPath(mComplexRoundPath, mNormalPaint);
                }
                canvas.restoreToCount(sRadius);
            }
            // DST_OUT erases the children's pixels wherever a lens is filled, which makes the
            // concave cuts.
            if ((mFlag & 16) == 16) {
                canvas.drawPath(mLeftArcPath, mArcPaint);
            }

            if ((mFlag & 32) == 32) {
                canvas.drawPath(mTopArcPath, mArcPaint);
            }
            if ((mFlag & 64) == 64) {
                canvas.drawPath(mRightArcPath, mArcPaint);
            }

            if ((mFlag & 128) == 128) {
                canvas.drawPath(mBottomArcPath, mArcPaint);
            }
            // Composites the masked result onto the real canvas.
            canvas.restoreToCount(sc);
        }

        @Override
        public void init() {
            // Both mask paints use white only for full alpha; the PorterDuff modes use the source
            // alpha and ignore the colour.
            mRadiusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mRadiusPaint.setStyle(Paint.Style.FILL);
            mRadiusPaint.setColor(Color.WHITE);
            mRadiusPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mArcPaint.setStyle(Paint.Style.FILL);
            mArcPaint.setColor(Color.WHITE);
            mArcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

            mNormalPaint = new Paint();
            mNormalPaint.setColor(Color.WHITE);

            // The flag is computed last, after the paints exist, so draw can rely on both.
            resolveDrawFlag();
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            // With clip-to-padding on, the shape is inset by the padding so children drawn in the
            // padding area are cut away.
            if (isClipToPaddingEnabled()) {
                mRectF.set(
                        getPaddingLeft(),
                        getPaddingTop(),
                        w - getPaddingRight(),
                        h - getPaddingBottom());
            } else {
                mRectF.set(0, 0, w, h);
            }
            updatePath();
        }

        @Override
        public void update() {
            resolveDrawFlag();
            updatePath();
            QDUIClipContentFrameLayout.this.invalidate();
        }
    }

    /**
     * Hands the simple case to the render node's outline clipping, which avoids offscreen layers,
     * and uses the parent's layer path for every other shape.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    class AfterLollipopClipper extends BeforeLollipopClipper {
        private ViewOutlineProvider mOutlineProvider;

        AfterLollipopClipper() {
            super();
        }

        private void updateOutlineProvider() {
            // Exactly 1 means equal positive radii and no arc bits; any arc forces the layer path,
            // because an outline cannot express concave cuts.
            if (mFlag == 1) {
                QDUIClipContentFrameLayout.this.setClipToOutline(true);
                if (QDUIClipContentFrameLayout.this.getOutlineProvider() == null
                        || QDUIClipContentFrameLayout.this.getOutlineProvider() != mOutlineProvider) {
                    // The outline reads mRectF and topLeftRadius when getOutline is called, so a
                    // later change needs only invalidateOutline and no new provider.
                    mOutlineProvider = new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            outline.setRoundRect((int) mRectF.left,
                                    (int) mRectF.top, (int) mRectF.right,
                                    (int) mRectF.bottom, getOuter().topLeftRadius);
                            outline.setAlpha(1f);
                        }
                    };
                    QDUIClipContentFrameLayout.this.setOutlineProvider(mOutlineProvider);
                }
                QDUIClipContentFrameLayout.this.invalidateOutline();
            } else {
                // Outline clipping is turned off so it does not clip on top of the layer masks;
                // the provider stays set but has no effect.
                QDUIClipContentFrameLayout.this.setClipToOutline(false);
            }
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            if (mFlag == 1) {
                // Calls the view's own draw directly and skips layers, because the outline already
                // clips the children.
                QDUIClipContentFrameLayout.super.dispatchDraw(canvas);
            } else {
                super.dispatchDraw(canvas);
            }
        }

        /**
         * Gives the anonymous outline provider a way to name the outer view.
         */
        final QDUIClipContentFrameLayout getOuter() {
            return QDUIClipContentFrameLayout.this;
        }

        @Override
        public void init() {
            // The parent's init sets mFlag first, and updateOutlineProvider depends on it.
            super.init();
            updateOutlineProvider();
        }

        @Override
        public void update() {
            super.update();
            updateOutlineProvider();
        }
    }


    /**
     * Arc heights are left unchanged. update recomputes the flag, so equal radii may switch this
     * view to outline clipping.
     */
    public void setRadii(int tLRadius, int tRRadius, int bLRadius, int bRRadius) {
        topLeftRadius = tLRadius;
        topRightRadius = tRRadius;
        bottomLeftRadius = bLRadius;
        bottomRightRadius = bRRadius;
        clipper.update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipper.onSizeChanged(w, h, oldw, oldh);

        // This makes a pill shape, where every radius becomes half the height, so h = 48 gives 24.
        // It runs after the clipper has taken the new size. The update is skipped when no radius
        // changes, which avoids a second path rebuild and invalidate.
        if (radiusAdjustBounds) {
            // The old radius and whether the corners matched are captured before they are
            // overwritten. Example: radii 24,24,24,0 with h = 48 still update, because sameRadii
            // is false.
            int tempRadii = topLeftRadius;
            boolean sameRadii = tempRadii == topRightRadius && tempRadii == bottomLeftRadius
                    && tempRadii == bottomRightRadius;
            topLeftRadius = h / 2;
            bottomLeftRadius = bottomRightRadius = topRightRadius = topLeftRadius;

            if (tempRadii != topLeftRadius || !sameRadii) {
                clipper.update();
            }
        }
    }

//    Android5.0及以上且开启硬件裁剪时，四角圆角一致的情况使用Outline裁剪
//    其余情况使用 PorterDuffXfermode(DST_OUT/IN) 将结果进行裁剪，以达到镂空效果
    public void setHardware(boolean clipHardware) {
        hardware = clipHardware;
        // Edit mode, as in a layout preview, always uses the layer clipper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && !isInEditMode() && hardware) {
            clipper = new AfterLollipopClipper();
        } else {
            clipper = new BeforeLollipopClipper();
        }

        // A new clipper is created with an empty rectangle and holds no paths until the next size
        // change.
        clipper.init();
    }

    public void setIsRadiusAdjustBounds(boolean radiusAdjustBounds) {
        this.radiusAdjustBounds = radiusAdjustBounds;

        // Radii become half the current height whatever flag is passed; before layout the height
        // is 0, so they become 0 until onSizeChanged runs with the flag set.
        topLeftRadius = getHeight() / 2;
        bottomLeftRadius = bottomRightRadius = topRightRadius = topLeftRadius;

        clipper.update();
    }
}
