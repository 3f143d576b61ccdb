package com.jaltelio.QDReader.ui.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Gives a view a rounded background drawn in code: a fill, an optional stroke and an optional
 * shadow around it. The shadow's insets are the room left between the view's edges and the shape.
 */
public class ShapeBackgroundHelper {

    public static class ShapeBackgroundBuilder {
        private final View view;
        private int fillColor;
        private int strokeColor;
        private int strokeWidth;
        private final float[] radii = new float[4];
        private int shadowColor;
        private int shadowRadius;
        private int shadowLeft;
        private int shadowTop;
        private int shadowRight;
        private int shadowBottom;
        private int offsetY;

        private ShapeBackgroundBuilder(View view) {
            this.view = view;
        }

        public static ShapeBackgroundBuilder with(View view) {
            return new ShapeBackgroundBuilder(view);
        }

        public static ShapeBackgroundBuilder from(View view) {
            return new ShapeBackgroundBuilder(view);
        }

        public ShapeBackgroundBuilder setShapeRadius(int radius) {
            for (int i = 0; i < radii.length; i++) {
                radii[i] = radius;
            }
            return this;
        }

        public ShapeBackgroundBuilder setTopLeftRadius(int radius) {
            radii[0] = radius;
            return this;
        }

        public ShapeBackgroundBuilder setTopRightRadius(int radius) {
            radii[1] = radius;
            return this;
        }

        public ShapeBackgroundBuilder setBottomRightRadius(int radius) {
            radii[2] = radius;
            return this;
        }

        public ShapeBackgroundBuilder setBottomLeftRadius(int radius) {
            radii[3] = radius;
            return this;
        }

        public ShapeBackgroundBuilder setBgColor(int color) {
            this.fillColor = color;
            return this;
        }

        public ShapeBackgroundBuilder setFillColor(int color) {
            this.fillColor = color;
            return this;
        }

        public ShapeBackgroundBuilder setStrokeColor(int color) {
            this.strokeColor = color;
            return this;
        }

        public ShapeBackgroundBuilder setStrokeWidth(int width) {
            this.strokeWidth = width;
            return this;
        }

        public ShapeBackgroundBuilder setShadowColor(int color) {
            this.shadowColor = color;
            return this;
        }

        public ShapeBackgroundBuilder setShadowRadius(int radius) {
            this.shadowRadius = radius;
            return this;
        }

        public ShapeBackgroundBuilder setShadowLeft(int inset) {
            this.shadowLeft = inset;
            return this;
        }

        public ShapeBackgroundBuilder setShadowTop(int inset) {
            this.shadowTop = inset;
            return this;
        }

        public ShapeBackgroundBuilder setShadowRight(int inset) {
            this.shadowRight = inset;
            return this;
        }

        public ShapeBackgroundBuilder setShadowBottom(int inset) {
            this.shadowBottom = inset;
            return this;
        }

        public ShapeBackgroundBuilder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        /** Sets the drawable as the view's background; a shadow needs software drawing. */
        public void build() {
            if (shadowRadius > 0 && shadowColor != 0) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            view.setBackground(new ShapeDrawable(this));
        }
    }

    private static class ShapeDrawable extends Drawable {
        private final ShapeBackgroundBuilder spec;
        private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF shape = new RectF();

        ShapeDrawable(ShapeBackgroundBuilder spec) {
            this.spec = spec;
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(spec.fillColor);
            if (spec.shadowRadius > 0 && spec.shadowColor != 0) {
                fillPaint.setShadowLayer(spec.shadowRadius, 0, spec.offsetY, spec.shadowColor);
            }
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(spec.strokeWidth);
            strokePaint.setColor(spec.strokeColor);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            shape.set(b.left + spec.shadowLeft, b.top + spec.shadowTop, b.right - spec.shadowRight, b.bottom - spec.shadowBottom);
            float[] r = spec.radii;
            path.reset();
            path.addRoundRect(shape, new float[]{r[0], r[0], r[1], r[1], r[2], r[2], r[3], r[3]}, Path.Direction.CW);
            canvas.drawPath(path, fillPaint);
            if (spec.strokeWidth > 0) {
                canvas.drawPath(path, strokePaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            fillPaint.setAlpha(alpha);
            strokePaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            fillPaint.setColorFilter(colorFilter);
            strokePaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
