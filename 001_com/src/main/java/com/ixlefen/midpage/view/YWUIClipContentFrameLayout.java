/*
 * Clips its children to a rounded rectangle and can cut curved notches into any of its four sides.
 * Corner radii and notch depths are read from layout attributes once in the constructor, and
 * updateClipFlags turns them into a bit mask that the other methods test. onSizeChanged sets
 * contentRect from the view size and padding, then updateClipPaths builds the shapes the mask
 * calls for. dispatchDraw draws the children into an offscreen layer, masks that layer with the
 * corner shape and erases the notch shapes from it. The mask is fixed after construction, while
 * the paths are rebuilt on every size change.
 */
package com.ixlefen.midpage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.midpage.BookStorePresenter2;

/**
 * 支持 4 个角圆角、4 个方向上扇形凹陷效果
 */
public class YWUIClipContentFrameLayout extends FrameLayout {
    // 裁剪形状标志位
    private static final int SHAPE_NONE = 0x00;
    /**
     * The low bits hold one of three exclusive corner modes (none, one shared radius, or
     * per-corner path); the four arc bits sit in the high nibble and can be OR-ed onto any of
     * them.
     */
    private static final int SHAPE_ROUND = 0x01;
    private static final int SHAPE_PATH = 0x02;
    private static final int SHAPE_ARC_LEFT = 0x10;
    private static final int SHAPE_ARC_TOP = 0x20;
    private static final int SHAPE_ARC_RIGHT = 0x40;
    private static final int SHAPE_ARC_BOTTOM = 0x80;

    /**
     * Corner radii in pixels; each one falls back to the shared yw_clip_radius when its own
     * attribute is absent.
     */
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;
    /**
     * Notch depths in pixels, measured inward from the matching edge; zero means no notch on that
     * side.
     */
    private int topArcHeight;
    private int leftArcHeight;
    private int rightArcHeight;
    private int bottomArcHeight;
    /**
     * Set only by updateClipFlags, which runs once in the constructor; no method here changes the
     * radii or heights afterwards.
     */
    private int clipFlags;
    /**
     * Area the shapes are fitted to: the padded box when clipToPadding is on, otherwise the whole
     * view; rewritten in onSizeChanged.
     */
    private RectF contentRect = new RectF();
    private RectF tmpRectF = new RectF();
    private Path clipPath = new Path();
    /**
     * Created lazily the first time their arc bit is seen in updateClipPaths, then reset and
     * reused on later size changes.
     */
    private Path topArcPath;
    private Path leftArcPath;
    private Path rightArcPath;
    private Path bottomArcPath;
    private Paint fillPaint;
    /**
     * Eight values in x/y pairs for top-left, top-right, bottom-right and bottom-left, the order
     * Path.addRoundRect expects.
     */
    private float[] cornerRadii;
    /**
     * Both paints are fully opaque, so only their alpha matters under the DST modes: DST_IN keeps
     * the destination where the shape is drawn and DST_OUT clears it there.
     */
    private Paint dstInPaint;
    private Paint dstOutPaint;

    public YWUIClipContentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YWUIClipContentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(44511);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                BookStorePresenter2.YWUIClipContentFrameLayout, defStyleAttr, 0);
        // Shared default for all four corners; a per-corner attribute overrides it for that corner
        // only.
        int commonRadius = typedArray.getDimensionPixelSize(BookStorePresenter2.YWUIClipContentFrameLayout_yw_clip_radius, 0);
        topLeftRadius = typedArray.getDimensionPixelSize(BookStorePresenter2.YWUIClipContentFrameLayout_yw_clip_topLeftRadius, commonRadius);
        topRightRadius = typedArray.getDimensionPixelSize(BookStorePresenter2.YWUIClipContentFrameLayout_yw_clip_topRightRadius, commonRadius);
        bottomLeftRadius = typedArray.getDimensionPixelSize(BookStorePresenter2.YWUIClipContentFrameLayout_yw_clip_bottomLeftRadius, commonRadius);
        bottomRightRadius = typedArray.getDimensionPixelSize(BookStorePresenter2.YWUIClipContentFrameLayout_yw_clip_bottomRightRadius, commonRadius);
        topArcHeight = typedArray.getDimensionPixelSize(BookStorePresenter2.YWUIClipContentFrameLayout_yw_clip_topReverseArcHeight, 0);
        leftArcHeight = typedArray.getDimensionPixelSize(BookStorePresenter2.YWUIClipContentFrameLayout_yw_clip_leftReverseArcHeight, 0);
        rightArcHeight = typedArray.getDimensionPixelSize(BookStorePresenter2.YWUIClipContentFrameLayout_yw_clip_rightReverseArcHeight, 0);
        bottomArcHeight = typedArray.getDimensionPixelSize(BookStorePresenter2.YWUIClipContentFrameLayout_yw_clip_bottomReverseArcHeight, 0);
        // The TypedArray must be recycled after the last read and must not be used afterwards.
        typedArray.recycle();
        dstInPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dstInPaint.setStyle(Paint.Style.FILL);
        dstInPaint.setColor(Color.WHITE);
        dstInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        dstOutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dstOutPaint.setStyle(Paint.Style.FILL);
        dstOutPaint.setColor(Color.WHITE);
        dstOutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // Plain opaque paint used to draw the corner shape into the DST_IN layer; its colour does
        // not reach the screen.
        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        // Computed here, before the first layout, so onSizeChanged already knows which paths to
        // build.
        updateClipFlags();
        AppMethodBeat.o(44511);
    }

    private boolean shouldClipToPadding() {
        AppMethodBeat.i(44583);
        // getClipToPadding only exists from API 21; on older versions padding is ignored and
        // contentRect covers the full view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean shouldClipToPadding = getClipToPadding();
            AppMethodBeat.o(44583);
            return shouldClipToPadding;
        } else {
            boolean shouldClipToPadding = false;
            AppMethodBeat.o(44583);
            return shouldClipToPadding;
        }
    }

    private void updateClipFlags() {
        // Equal radii take the cheaper drawRoundRect route, or no rounding when they are all zero.
        // Example: 8,8,8,8 gives SHAPE_ROUND; 8,8,0,0 gives SHAPE_PATH; 8,8,0,0 plus a top notch
        // of 10 gives 0x02|0x20 = 0x22.
        if ((topLeftRadius == topRightRadius && topLeftRadius == bottomLeftRadius && topLeftRadius == bottomRightRadius)) {
            clipFlags = topLeftRadius > 0 ? SHAPE_ROUND : SHAPE_NONE;
        } else {
            clipFlags = SHAPE_PATH;
        }
        // Arc bits are added after the corner mode is chosen so they combine with it instead of
        // replacing it.
        if (topArcHeight > 0) {
            clipFlags |= SHAPE_ARC_TOP;
        }
        if (leftArcHeight > 0) {
            clipFlags |= SHAPE_ARC_LEFT;
        }
        if (rightArcHeight > 0) {
            clipFlags |= SHAPE_ARC_RIGHT;
        }
        if (bottomArcHeight > 0) {
            clipFlags |= SHAPE_ARC_BOTTOM;
        }
    }

    private void updateClipPaths() {
        AppMethodBeat.i(44557);
        // Only the per-corner mode needs a path; SHAPE_ROUND draws its rectangle directly from
        // contentRect at draw time.
        if ((clipFlags & SHAPE_PATH) == SHAPE_PATH) {
            clipPath.reset();
            if (cornerRadii == null) {
                cornerRadii = new float[8];
            }
            // Each corner gets equal x and y radii, so the corners are circular rather than
            // elliptical.
            cornerRadii[0] = cornerRadii[1] = topLeftRadius;
            cornerRadii[2] = cornerRadii[3] = topRightRadius;
            cornerRadii[4] = cornerRadii[5] = bottomRightRadius;
            cornerRadii[6] = cornerRadii[7] = bottomLeftRadius;
            clipPath.addRoundRect(contentRect, cornerRadii, Path.Direction.CW);
        }
        // Each notch is a closed lens: it runs along the edge and bulges inward through two cubic
        // curves that meet at the middle of that side, at a depth equal to the arc height.
        if ((clipFlags & SHAPE_ARC_LEFT) == SHAPE_ARC_LEFT) {
            if (leftArcPath == null) {
                leftArcPath = new Path();
            } else {
                leftArcPath.reset();
            }
            leftArcPath.moveTo(contentRect.left, contentRect.top);
            // Example with contentRect 0,0,100,200 and leftArcHeight 12: from (0,0), controls
            // (8,33.3) and (12,66.7), ending at (12,100); the second curve mirrors it through
            // (12,133.3) and (8,166.7) to (0,200).
            leftArcPath.cubicTo(contentRect.left + (2F * leftArcHeight / 3F), contentRect.top + contentRect.height() / 6F,
                    contentRect.left + leftArcHeight, contentRect.top + contentRect.height() / 3F,
                    contentRect.left + leftArcHeight, (contentRect.top + contentRect.bottom) / 2F);
            leftArcPath.cubicTo(contentRect.left + leftArcHeight, contentRect.top + contentRect.height() * 2F / 3F,
                    contentRect.left + (2F * leftArcHeight / 3F), contentRect.top + contentRect.height() * 5F / 6F,
                    contentRect.left, contentRect.bottom);
            leftArcPath.close();
        }
        if ((clipFlags & SHAPE_ARC_TOP) == SHAPE_ARC_TOP) {
            if (topArcPath == null) {
                topArcPath = new Path();
            } else {
                topArcPath.reset();
            }
            // Same shape as the left notch turned on its side: x steps in sixths of the width and
            // y goes down from the top by two thirds of the height and then the full height.
            topArcPath.moveTo(contentRect.left, contentRect.top);
            topArcPath.cubicTo(contentRect.left + contentRect.width() / 6F, contentRect.top + (2F * topArcHeight / 3F),
                    contentRect.left + contentRect.width() / 3F, contentRect.top + topArcHeight,
                    (contentRect.left + contentRect.right) / 2F, contentRect.top + topArcHeight);
            topArcPath.cubicTo(contentRect.left + contentRect.width() * 2F / 3F, contentRect.top + topArcHeight,
                    contentRect.left + contentRect.width() * 5F / 6F, contentRect.top + (2F * topArcHeight / 3F),
                    contentRect.right, contentRect.top);
            topArcPath.close();
        }
        if ((clipFlags & SHAPE_ARC_RIGHT) == SHAPE_ARC_RIGHT) {
            if (rightArcPath == null) {
                rightArcPath = new Path();
            } else {
                rightArcPath.reset();
            }
            // Mirror of the left notch: x is subtracted from the right edge instead of added to
            // the left.
            rightArcPath.moveTo(contentRect.right, contentRect.top);
            rightArcPath.cubicTo(contentRect.right - (2F * rightArcHeight / 3F), contentRect.top + contentRect.height() / 6F,
                    contentRect.right - rightArcHeight, contentRect.top + contentRect.height() / 3F,
                    contentRect.right - rightArcHeight, (contentRect.top + contentRect.bottom) / 2F);
            rightArcPath.cubicTo(contentRect.right - rightArcHeight, contentRect.top + contentRect.height() * 2F / 3F,
                    contentRect.right - (2F * rightArcHeight / 3F), contentRect.top + contentRect.height() * 5F / 6F,
                    contentRect.right, contentRect.bottom);
            rightArcPath.close();
        }
        if ((clipFlags & SHAPE_ARC_BOTTOM) == SHAPE_ARC_BOTTOM) {
            if (bottomArcPath == null) {
                bottomArcPath = new Path();
            } else {
                bottomArcPath.reset();
            }
            // Mirror of the top notch: y is subtracted from the bottom edge so the bulge points up
            // into the content.
            bottomArcPath.moveTo(contentRect.left, contentRect.bottom);
            bottomArcPath.cubicTo(contentRect.left + contentRect.width() / 6F, contentRect.bottom - (2F * bottomArcHeight / 3F),
                    contentRect.left + contentRect.width() / 3F, contentRect.bottom - bottomArcHeight,
                    (contentRect.left + contentRect.right) / 2F, contentRect.bottom - bottomArcHeight);
            bottomArcPath.cubicTo(contentRect.left + contentRect.width() * 2F / 3F, contentRect.bottom - bottomArcHeight,
                    contentRect.left + contentRect.width() * 5F / 6F, contentRect.bottom - (2F * bottomArcHeight / 3F),
                    contentRect.right, contentRect.bottom);
            bottomArcPath.close();
        }
        AppMethodBeat.o(44557);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        AppMethodBeat.i(44579);
        // The outer layer holds only the children, so the DST_IN and DST_OUT steps below cut into
        // their pixels and not into whatever the parent has already drawn underneath.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // 圆角：用 DST_IN 图层保留形状内的内容
        if ((clipFlags & (SHAPE_ROUND | SHAPE_PATH)) != 0) {
            // Shapes drawn into this layer become the mask; when it is restored through the DST_IN
            // paint, the children survive only where the shape is opaque.
            int drawSaveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), dstInPaint, Canvas.ALL_SAVE_FLAG);
            if ((clipFlags & SHAPE_ROUND) == SHAPE_ROUND) {
                // SHAPE_ROUND is only set when all radii are equal, so topLeftRadius stands for
                // every corner.
                canvas.drawRoundRect(contentRect, topLeftRadius, topLeftRadius, fillPaint);
            }
            if ((clipFlags & SHAPE_PATH) == SHAPE_PATH) {
                canvas.drawPath(clipPath, fillPaint);
            }
            // Restoring this layer is what applies the mask; the notches must be erased after it,
            // or the mask step would see them as filled.
            canvas.restoreToCount(drawSaveCount);
        }
        // 凹陷：用 DST_OUT 擦除弧形区域
        if ((clipFlags & SHAPE_ARC_LEFT) == SHAPE_ARC_LEFT) {
            // These paths are built in onSizeChanged, so each arc bit set in clipFlags must have
            // its path ready by the time drawing starts.
            canvas.drawPath(leftArcPath, dstOutPaint);
        }
        if ((clipFlags & SHAPE_ARC_TOP) == SHAPE_ARC_TOP) {
            canvas.drawPath(topArcPath, dstOutPaint);
        }
        if ((clipFlags & SHAPE_ARC_RIGHT) == SHAPE_ARC_RIGHT) {
            canvas.drawPath(rightArcPath, dstOutPaint);
        }
        if ((clipFlags & SHAPE_ARC_BOTTOM) == SHAPE_ARC_BOTTOM) {
            canvas.drawPath(bottomArcPath, dstOutPaint);
        }
        // Composites the masked and notched children back onto the view's canvas in one step.
        canvas.restoreToCount(saveCount);
        AppMethodBeat.o(44579);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        AppMethodBeat.i(44532);
        super.onSizeChanged(w, h, oldw, oldh);
        // contentRect must be set before updateClipPaths, because every path is derived from it.
        if (shouldClipToPadding()) {
            contentRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        } else {
            contentRect.set(0, 0, w, h);
        }
        // Paths depend on the size, so they are rebuilt here instead of on every draw.
        updateClipPaths();
        AppMethodBeat.o(44532);
    }
}
