package com.qd.ui.component.widget.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The bubble behind a popup: a rounded rectangle with an optional arrow on one side and a soft
 * shadow around it.
 * <p>
 * The low four bits of the arrow flags choose the arrow's side: 1 left, 2 top, 3 right, 4 bottom;
 * any other value draws no arrow. With bit 0x20 the arrow offset counts from the centre of that
 * side (0 is centred); without it the offset is the distance of the arrow's start edge from the
 * bounds' left (or top) edge.
 * <p>
 * The padding is the shadow size plus the bubble padding on each side, plus the arrow height on
 * the arrow's side, unless a content padding has been set, which is then used as it is.
 */
public class PopupBackgroundDrawable extends Drawable {
    private final int cornerRadius;
    private final int arrowWidth;
    private final int arrowHeight;
    private final int shadowSize;
    private int arrowFlags;
    private int arrowOffset;
    private float elevation;
    private final Rect bubblePadding = new Rect();
    private Rect contentPadding;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF body = new RectF();
    private final Path arrowPath = new Path();

    public PopupBackgroundDrawable(int cornerRadius, int arrowWidth, int arrowHeight, int arrowCornerRadius,
                                   int arrowFlags, int shadowSize) {
        this.cornerRadius = cornerRadius;
        this.arrowWidth = arrowWidth;
        this.arrowHeight = arrowHeight;
        this.arrowFlags = arrowFlags;
        this.shadowSize = shadowSize;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        arrowPaint.setStyle(Paint.Style.FILL);
        arrowPaint.setColor(Color.WHITE);
        if (arrowCornerRadius > 0) {
            arrowPaint.setPathEffect(new CornerPathEffect(arrowCornerRadius));
        }
    }

    private int arrowSide() {
        int side = arrowFlags & 0xf;
        return side >= 1 && side <= 4 ? side : 0;
    }

    public void setArrowFlags(int arrowFlags) {
        this.arrowFlags = arrowFlags;
        invalidateSelf();
    }

    public void setArrowOffset(int arrowOffset) {
        this.arrowOffset = arrowOffset;
        invalidateSelf();
    }

    public void setBubblePadding(int left, int top, int right, int bottom) {
        bubblePadding.set(left, top, right, bottom);
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        contentPadding = new Rect(left, top, right, bottom);
    }

    public void setBackgroundColor(@ColorInt int color) {
        paint.setColor(color);
        arrowPaint.setColor(color);
        invalidateSelf();
    }

    public void setFillColor(@ColorInt int color) {
        setBackgroundColor(color);
    }

    /**
     * With an elevation above 0 the bubble casts a shadow as wide as the shadow size.
     */
    public void setElevation(float elevation) {
        this.elevation = elevation;
        if (elevation > 0 && shadowSize > 0) {
            paint.setShadowLayer(shadowSize, 0, 0, 0x33000000);
        } else {
            paint.clearShadowLayer();
        }
        invalidateSelf();
    }

    public void refresh() {
        invalidateSelf();
    }

    @Override
    public boolean getPadding(@NonNull Rect padding) {
        if (contentPadding != null) {
            padding.set(contentPadding);
            return true;
        }
        padding.set(shadowSize + bubblePadding.left, shadowSize + bubblePadding.top,
                shadowSize + bubblePadding.right, shadowSize + bubblePadding.bottom);
        switch (arrowSide()) {
            case 1:
                padding.left += arrowHeight;
                break;
            case 2:
                padding.top += arrowHeight;
                break;
            case 3:
                padding.right += arrowHeight;
                break;
            case 4:
                padding.bottom += arrowHeight;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect b = getBounds();
        if (b.isEmpty()) {
            return;
        }
        int side = arrowSide();
        body.set(b.left + shadowSize, b.top + shadowSize, b.right - shadowSize, b.bottom - shadowSize);
        if (side == 1) {
            body.left += arrowHeight;
        } else if (side == 2) {
            body.top += arrowHeight;
        } else if (side == 3) {
            body.right -= arrowHeight;
        } else if (side == 4) {
            body.bottom -= arrowHeight;
        }
        canvas.drawRoundRect(body, cornerRadius, cornerRadius, paint);
        if (side == 0 || arrowWidth <= 0 || arrowHeight <= 0) {
            return;
        }
        boolean centred = (arrowFlags & 0x20) != 0;
        boolean horizontal = side == 2 || side == 4;
        float min = horizontal ? body.left + cornerRadius : body.top + cornerRadius;
        float max = (horizontal ? body.right - cornerRadius : body.bottom - cornerRadius) - arrowWidth;
        float start;
        if (centred) {
            start = (horizontal ? body.centerX() : body.centerY()) - arrowWidth / 2f + arrowOffset;
        } else {
            start = (horizontal ? b.left : b.top) + arrowOffset;
        }
        if (max >= min) {
            start = Math.max(min, Math.min(max, start));
        }
        float mid = start + arrowWidth / 2f;
        float end = start + arrowWidth;
        // The base reaches one pixel into the body so that no seam shows between the two.
        arrowPath.reset();
        switch (side) {
            case 1:
                arrowPath.moveTo(body.left + 1, start);
                arrowPath.lineTo(body.left - arrowHeight, mid);
                arrowPath.lineTo(body.left + 1, end);
                break;
            case 2:
                arrowPath.moveTo(start, body.top + 1);
                arrowPath.lineTo(mid, body.top - arrowHeight);
                arrowPath.lineTo(end, body.top + 1);
                break;
            case 3:
                arrowPath.moveTo(body.right - 1, start);
                arrowPath.lineTo(body.right + arrowHeight, mid);
                arrowPath.lineTo(body.right - 1, end);
                break;
            default:
                arrowPath.moveTo(start, body.bottom - 1);
                arrowPath.lineTo(mid, body.bottom + arrowHeight);
                arrowPath.lineTo(end, body.bottom - 1);
                break;
        }
        arrowPath.close();
        canvas.drawPath(arrowPath, arrowPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        arrowPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        arrowPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
