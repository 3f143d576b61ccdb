package com.qd.ui.component.widget.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qd.ui.component.widget.roundwidget.RoundDrawable;

/**
 * Draws a soft shadow of the given color around a {@link RoundDrawable} and lays the drawable out
 * inside it. The shadow is shadowSize deep and falls half its depth downwards; its alpha fades from
 * startAlpha next to the shape to endAlpha at its outer edge. The padding reserves room for the
 * deepest shadow (maxShadowSize), with a little more below, and, when padding for corners is on,
 * for the part of the rounded corners that the shape does not fill.
 */
public class ShadowDrawable extends Drawable {
    private static final double COS_45 = Math.cos(Math.toRadians(45));
    private static final float SHADOW_MULTIPLIER = 1.5f;
    private static final float DEFAULT_START_ALPHA = 0.25f;
    private static final float DEFAULT_END_ALPHA = 0f;

    private final RoundDrawable roundDrawable;
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF contentBounds = new RectF();
    private final RectF shadowRect = new RectF();
    private final int shadowColor;
    private final float startAlpha;
    private final float endAlpha;
    private float cornerRadius;
    private float shadowSize;
    private float maxShadowSize;
    private boolean addPaddingForCorners = true;
    private boolean shadowVisible = true;
    private int alpha = 255;

    public ShadowDrawable(Context context, RoundDrawable roundDrawable, float cornerRadius,
                          float shadowSize, float maxShadowSize, int shadowColor) {
        this(context, roundDrawable, cornerRadius, shadowSize, maxShadowSize, shadowColor,
                DEFAULT_START_ALPHA, DEFAULT_END_ALPHA);
    }

    public ShadowDrawable(Context context, RoundDrawable roundDrawable, float cornerRadius,
                          float shadowSize, float maxShadowSize, int shadowColor,
                          float startAlpha, float endAlpha) {
        this.roundDrawable = roundDrawable;
        this.cornerRadius = Math.max(0f, cornerRadius);
        this.shadowColor = shadowColor;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.shadowPaint.setStyle(Paint.Style.FILL);
        setShadowSize(shadowSize, maxShadowSize);
        if (roundDrawable != null) {
            roundDrawable.setCornerRadius(this.cornerRadius);
        }
    }

    @Nullable
    public RoundDrawable getRoundDrawable() {
        return roundDrawable;
    }

    public void setAddPaddingForCorners(boolean addPaddingForCorners) {
        this.addPaddingForCorners = addPaddingForCorners;
        invalidateSelf();
    }

    public void setShadowVisible(boolean shadowVisible) {
        this.shadowVisible = shadowVisible;
        invalidateSelf();
    }

    public void setCornerRadius(float radius) {
        radius = Math.max(0f, radius);
        if (cornerRadius == radius) {
            return;
        }
        cornerRadius = radius;
        if (roundDrawable != null) {
            roundDrawable.setCornerRadius(radius);
        }
        onBoundsChange(getBounds());
        invalidateSelf();
    }

    /** The shadow depth now, and the largest depth it may take (for example when pressed). */
    public void setShadowSize(float shadowSize, float maxShadowSize) {
        shadowSize = Math.max(0f, shadowSize);
        maxShadowSize = Math.max(shadowSize, maxShadowSize);
        this.shadowSize = Math.round(shadowSize);
        this.maxShadowSize = Math.round(maxShadowSize);
        onBoundsChange(getBounds());
        invalidateSelf();
    }

    public int getVerticalPadding() {
        return (int) Math.ceil(maxShadowSize * SHADOW_MULTIPLIER + cornerPadding());
    }

    public int getHorizontalPadding() {
        return (int) Math.ceil(maxShadowSize + cornerPadding());
    }

    private float cornerPadding() {
        return addPaddingForCorners ? (float) ((1 - COS_45) * cornerRadius) : 0f;
    }

    @Override
    public boolean getPadding(@NonNull Rect padding) {
        int vertical = getVerticalPadding();
        int horizontal = getHorizontalPadding();
        padding.set(horizontal, vertical, horizontal, vertical);
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        float vertical = maxShadowSize * SHADOW_MULTIPLIER;
        contentBounds.set(bounds.left + maxShadowSize, bounds.top + vertical,
                bounds.right - maxShadowSize, bounds.bottom - vertical);
        if (roundDrawable != null) {
            roundDrawable.setBounds((int) contentBounds.left, (int) contentBounds.top,
                    (int) contentBounds.right, (int) contentBounds.bottom);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (shadowVisible && shadowSize > 0) {
            drawShadow(canvas);
        }
        if (roundDrawable != null) {
            roundDrawable.draw(canvas);
        }
    }

    /** Rings from the outer edge inwards, each one a pixel smaller and a little darker. */
    private void drawShadow(Canvas canvas) {
        int steps = (int) shadowSize;
        float offsetY = shadowSize / 2f;
        for (int i = 0; i < steps; i++) {
            float inset = steps - i;
            float fraction = (i + 1) / (float) steps;
            float stepAlpha = endAlpha + (startAlpha - endAlpha) * fraction;
            // Each ring only adds the difference to the rings drawn under it.
            float previous = endAlpha + (startAlpha - endAlpha) * (i / (float) steps);
            float layerAlpha = i == 0 ? stepAlpha : Math.max(0f, stepAlpha - previous);
            int a = Math.round(Color.alpha(shadowColor) * layerAlpha * alpha / 255f);
            if (a <= 0) {
                continue;
            }
            shadowPaint.setColor(Color.argb(a, Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor)));
            shadowRect.set(contentBounds.left - inset, contentBounds.top - inset + offsetY,
                    contentBounds.right + inset, contentBounds.bottom + inset + offsetY);
            float radius = cornerRadius + inset;
            canvas.drawRoundRect(shadowRect, radius, radius, shadowPaint);
        }
    }

    @Override
    public boolean isStateful() {
        return roundDrawable != null && roundDrawable.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean changed = roundDrawable != null && roundDrawable.setState(state);
        if (changed) {
            invalidateSelf();
        }
        return changed;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (roundDrawable != null) {
            roundDrawable.setAlpha(alpha);
        }
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
        if (roundDrawable != null) {
            roundDrawable.setColorFilter(colorFilter);
        }
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
