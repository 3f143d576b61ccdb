package com.jaltelio.QDReader.framework.widget.floattextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.framework.widget.floattextview.b.Effect;
import com.jaltelio.QDReader.framework.widget.floattextview.b.PathHolder;
import com.jaltelio.QDReader.framework.widget.floattextview.b.PathProvider;

/**
 * The floating text (and/or background image) that FloatingTextManager puts into its overlay:
 * draws the builder's text in its size and colour over the optional background drawable, starts
 * over the view handed to removeView, plays the builder's effect there, and is detached by the
 * effect when it ends. The route of a PathEffect comes from the builder's PathProvider.
 */
public class FloatingTextView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private FloatingTextManager.Builder builder;
    private Drawable bgDrawable;
    private PathHolder pathHolder;

    public FloatingTextView(Context context) {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setFloatingTextBuilder(FloatingTextManager.Builder builder) {
        this.builder = builder;
        textPaint.setColor(builder.getTextColor());
        if (builder.getTextSize() > 0) {
            textPaint.setTextSize(builder.getTextSize());
        }
        bgDrawable = builder.isBgDrawable() ? ContextCompat.getDrawable(getContext(), builder.getBgDrawableId()) : null;
        PathProvider provider = builder.getPathProvider();
        pathHolder = provider != null ? provider.createPath(this) : null;
        requestLayout();
        invalidate();
    }

    /**
     * The measure of the route the builder's PathProvider gave; null without a provider.
     */
    public PathMeasure getPathMeasure() {
        return pathHolder != null ? pathHolder.getPathMeasure() : null;
    }

    /**
     * Places this view centred over {@code anchor} (moved by the builder's offsets) and plays the
     * builder's effect from there.
     */
    public void removeView(View anchor) {
        if (builder == null || anchor == null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int[] anchorPos = new int[2];
        int[] parentPos = new int[2];
        anchor.getLocationInWindow(anchorPos);
        parent.getLocationInWindow(parentPos);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getMeasuredWidth(), getMeasuredHeight());
        params.leftMargin = anchorPos[0] - parentPos[0] + (anchor.getWidth() - getMeasuredWidth()) / 2 + builder.getOffsetX();
        params.topMargin = anchorPos[1] - parentPos[1] + (anchor.getHeight() - getMeasuredHeight()) / 2 + builder.getOffsetY();
        setLayoutParams(params);

        final Effect effect = builder.getEffect();
        if (effect != null) {
            post(() -> effect.play(FloatingTextView.this));
        }
    }

    /**
     * Takes this view out of the overlay (the effects call it when they end).
     */
    public void detach() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (builder != null) {
            String text = builder.getText();
            if (!text.isEmpty()) {
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                width = (int) Math.ceil(textPaint.measureText(text));
                height = (int) Math.ceil(metrics.descent - metrics.ascent);
            }
            if (bgDrawable != null) {
                width = Math.max(width, bgWidth());
                height = Math.max(height, bgHeight());
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (builder == null) {
            return;
        }
        if (bgDrawable != null) {
            int left = (getWidth() - bgWidth()) / 2;
            int top = (getHeight() - bgHeight()) / 2;
            bgDrawable.setBounds(left, top, left + bgWidth(), top + bgHeight());
            bgDrawable.draw(canvas);
        }
        String text = builder.getText();
        if (!text.isEmpty()) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
        }
    }

    /** The background's width: the builder's, else the drawable's own (-1 = not given). */
    private int bgWidth() {
        return builder.getBgWidth() > 0 ? builder.getBgWidth() : Math.max(bgDrawable.getIntrinsicWidth(), 0);
    }

    private int bgHeight() {
        return builder.getBgHeight() > 0 ? builder.getBgHeight() : Math.max(bgDrawable.getIntrinsicHeight(), 0);
    }
}
