/*
 * Draws its image clipped to a circle or a rounded rectangle with an optional border. On every
 * draw the drawable becomes a bitmap shader scaled to fill the shape; the border is drawn over the
 * full bounds first and the image on top, inset by the border width, so only a ring of border
 * color shows. Round type is forced square in onMeasure, which also sets the radius onDraw uses;
 * rect type builds its rectangles, and per-corner paths when cornerRadius is 0, in onSizeChanged.
 */
package com.qd.ui.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.resources.StyleableRes;

/**
 * 一个实现了圆形和圆角矩形功能的 imageview
 */
public class QDUIRoundImageView extends AppCompatImageView {

    public QDUIRoundImageView(Context context) {
        this(context, null);
    }

    public QDUIRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.QDUIRoundImageView);
        // The uniform radius defaults to 2 dp in pixels, and each corner attribute below falls
        // back to it.
        cornerRadius = typedArray.getDimensionPixelSize(StyleableRes.QDUIRoundImageView_borderRadius,
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        DEFAULT_BORDER_RADIUS, getResources().getDisplayMetrics()));

        bottomLeftRadius = typedArray.getDimensionPixelSize(StyleableRes.QDUIRoundImageView_qd_borderBottomLeftRadius, cornerRadius);
        borderWidth = typedArray.getDimensionPixelSize(StyleableRes.QDUIRoundImageView_qd_iv_borderWidth, DEFAULT_BORDER_WIDTH);
        bottomRightRadius = typedArray.getDimensionPixelSize(StyleableRes.QDUIRoundImageView_qd_borderBottomRightRadius, cornerRadius);
        topLeftRadius = typedArray.getDimensionPixelSize(StyleableRes.QDUIRoundImageView_qd_borderTopLeftRadius, cornerRadius);
        topRightRadius = typedArray.getDimensionPixelSize(StyleableRes.QDUIRoundImageView_qd_borderTopRightRadius, cornerRadius);
        borderColor = typedArray.getColor(StyleableRes.QDUIRoundImageView_borderColor, ContextCompat.getColor(context, ColorResources.transparent));
        // TYPE_ROUND (0) draws a circle, TYPE_RECT (1, the default) a rounded rectangle.
        type = typedArray.getInt(StyleableRes.QDUIRoundImageView_type, TYPE_RECT);
        typedArray.recycle();

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
    }

    /**
     * Bitmap drawables are used directly; others are rendered on each call into a new ARGB_8888
     * bitmap at their intrinsic size.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        // Drawables with no intrinsic size, such as color drawables, use a viewSize square;
        // viewSize is set only by onMeasure for round type, so for rect type it is 0 and the
        // bitmap is 1x1.
        if (w <= 0 || h <= 0) {
            w = Math.max(1, viewSize);
            h = Math.max(1, viewSize);
        }

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * setType changes this without remeasuring or redrawing; the next layout and draw pick it up.
     */
    private int type;
    private static final int TYPE_ROUND = 0;
    private static final int TYPE_RECT = 1;
    private static final int DEFAULT_BORDER_WIDTH = 1;
    private static final float DEFAULT_BORDER_RADIUS = 2;

    private int borderWidth;
    private int borderColor;
    private int cornerRadius;
    private int topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    /**
     * Side of the square round view, set only in onMeasure for TYPE_ROUND; circleRadius is half of
     * it rounded down, e.g. 81 gives 40.
     */
    private int viewSize;
    private int circleRadius;


    private Paint bitmapPaint;
    private Paint borderPaint;

    /**
     * Per-corner shapes for the image and border, used only while cornerRadius is 0.
     */
    private Path contentPath = new Path();
    private RectF contentRect;

    private Path outerPath = new Path();
    private RectF outerRect;

    /**
     * Radii as x,y pairs in Path order: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] radii = new float[8];

    /**
     * When false no border is drawn and outerRect is not rebuilt, but the image stays inset by
     * borderWidth.
     */
    private boolean hasBorder = true;

    private BitmapShader bitmapShader;

    private Matrix shaderMatrix = new Matrix();

    /**
     * Builds a new clamped shader from the current drawable, scaled from the top-left corner with
     * no translation.
     */
    private void updateShader() {
        Drawable drawable = getDrawable();
        if (null == drawable) {
            return;
        }

        Bitmap bitmap = toBitmap(drawable);
        if (null == bitmap) {
            return;
        }

        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;

        // Round: the bitmap's shorter side is mapped onto viewSize, e.g. a 200x100 bitmap in a 50
        // px view scales by 0.5 to 100x50 and the circle shows its top-left 50x50.
        if (type == TYPE_ROUND) {
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            if (size != 0) {
                scale = viewSize * 1.0f / size;
            }
        } else if (type == TYPE_RECT) {
            if (bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                scale = Math.max(getWidth() * 1f / bitmap.getWidth(),
                        getHeight() * 1f / bitmap.getHeight());
            }
        }
        shaderMatrix.setScale(scale, scale);

        bitmapShader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(bitmapShader);
    }

    /**
     * Rebuilds both rectangles from the current size and makes a fresh border paint, e.g. after
     * setBorderHeight; the per-corner paths are not rebuilt here.
     */
    public void refreshBorder() {
        contentRect = new RectF(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth);

        if (hasBorder) {
            outerRect = new RectF(0, 0, getWidth(), getHeight());
        }

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);

        invalidate();
    }

    /**
     * A cornerRadius of 0 switches drawing to the per-corner paths, which are rebuilt from the
     * current size here and again on the next size change.
     */
    public void setCornerRadii(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        this.cornerRadius = 0;
        this.topLeftRadius = topLeft;
        this.topRightRadius = topRight;
        this.bottomLeftRadius = bottomLeft;
        this.bottomRightRadius = bottomRight;
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a drawable nothing is drawn, border included.
        if (getDrawable() == null) {
            return;
        }

        // The shader is rebuilt on every draw, so a new drawable or size shows without extra
        // calls.
        updateShader();

        borderPaint.setColor(borderColor);

        // A cornerRadius of 0 selects the per-corner paths; any other value draws a uniform round
        // rect and ignores the per-corner radii.
        if (type == TYPE_RECT) {
            if (hasBorder && null != outerRect && null != borderPaint) {
                if (cornerRadius == 0) {
                    canvas.drawPath(outerPath, borderPaint);
                } else {
                    canvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, borderPaint);
                }
            }

            if (null != contentRect && null != bitmapPaint) {
                if (cornerRadius == 0) {
                    canvas.drawPath(contentPath, bitmapPaint);
                } else {
                    canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, bitmapPaint);
                }
            }
        } else {
            // Both circles are centered at (circleRadius, circleRadius); the image circle is
            // borderWidth smaller, leaving the border ring.
            if (hasBorder) {
                canvas.drawCircle(circleRadius, circleRadius, circleRadius, borderPaint);
            }

            canvas.drawCircle(circleRadius, circleRadius, circleRadius - borderWidth, bitmapPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Round type becomes a square of the smaller side, e.g. 120x80 becomes 80x80 with radius
        // 40.
        if (type == TYPE_ROUND) {
            viewSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
            circleRadius = viewSize / 2;
            setMeasuredDimension(viewSize, viewSize);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only rect type keeps geometry here; round type uses the values from onMeasure.
        if (type == TYPE_RECT) {
            contentRect = new RectF(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth);

            // The border path reuses these radii, so the border ring follows the image's corners.
            if (cornerRadius == 0) {
                contentPath.rewind();
                radii[0] = radii[1] = topLeftRadius;
                radii[2] = radii[3] = topRightRadius;
                radii[4] = radii[5] = bottomRightRadius;
                radii[6] = radii[7] = bottomLeftRadius;
                contentPath.addRoundRect(contentRect, radii, Path.Direction.CW);
            }

            if (hasBorder) {
                outerRect = new RectF(0, 0, getWidth(), getHeight());

                if (cornerRadius == 0) {
                    outerPath.rewind();
                    outerPath.addRoundRect(outerRect, radii, Path.Direction.CW);
                }
            }
        }
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public int getBorderHeight() {
        return borderWidth;
    }

    /**
     * Rects change only after refreshBorder or a size change; round drawing picks the value up on
     * the next draw.
     */
    public void setBorderHeight(int borderHeight) {
        this.borderWidth = borderHeight;
    }

    /**
     * No redraw is requested; the next draw uses the new value.
     */
    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
    }

    public void setType(int type) {
        this.type = type;
    }
}
