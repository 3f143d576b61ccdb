/*
 * Draws its drawable through a BitmapShader either as a circle or as a rounded rectangle, with an
 * optional border. For the circle type, onMeasure forces a square and records its size and radius,
 * and the shader is scaled so the bitmap's shorter side fits that size. For the rounded type,
 * onSizeChanged builds the inset image rectangle, the full-size border rectangle and, when
 * borderRadius is 0, a per-corner path. onDraw rebuilds the shader from the current drawable every
 * time, draws the border shape in borderColor and then draws the image inset by borderHeight over
 * it, so the border shows as a ring. The setters only store values and are picked up by whichever
 * of these methods runs next.
 */
package com.ixlefen.midpage.view;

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

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.midpage.BookStorePresenter2;
import com.ixlefen.midpage.ColorResources;

public class YWUIRoundImageView extends AppCompatImageView {
    /**
     * Values compared with the yw_type attribute and with setType; anything other than TYPE_ROUND
     * is drawn as a circle in onDraw.
     */
    private static final int TYPE_CIRCLE = 0;
    private static final int TYPE_ROUND = 1;

    private int borderRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;
    private int topLeftRadius;
    private int topRightRadius;
    private Path clipPath;
    /**
     * Per-corner radii for clipPath, in the x/y pair order top-left, top-right, bottom-right,
     * bottom-left.
     */
    private final float[] cornerRadii;
    private int type;
    private Matrix shaderMatrix;
    private Paint bitmapPaint;
    private BitmapShader bitmapShader;
    /**
     * radius and size are only set by onMeasure in circle mode; in rounded mode they keep earlier
     * values, zero at first.
     */
    private int radius;
    private int size;
    private Paint borderPaint;
    private int borderColor;
    /**
     * Border defaults to on with a width of 1 pixel, but its default colour is transparent, so
     * nothing shows until a colour is set.
     */
    private boolean hasBorder;
    private int borderHeight;
    /**
     * Both stay null until onSizeChanged runs in rounded mode; contentRect is also left null when
     * the border is off at that moment, and onDraw skips any shape whose rectangle is null.
     */
    private RectF contentRect;
    private RectF borderRect;

    public YWUIRoundImageView(Context context) {
        this(context, null);
    }

    public YWUIRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(44606);
        clipPath = new Path();
        cornerRadii = new float[8];
        hasBorder = true;
        borderHeight = 1;
        shaderMatrix = new Matrix();
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, BookStorePresenter2.YWUIRoundImageView);

        // Default shared radius is 2dp converted to pixels; the four corner attributes fall back
        // to it.
        borderRadius = typedArray.getDimensionPixelSize(BookStorePresenter2.YWUIRoundImageView_borderRadius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics()));
        bottomLeftRadius = typedArray.getDimensionPixelSize(BookStorePresenter2.YWUIRoundImageView_yw_borderBottomLeftRadius, borderRadius);
        bottomRightRadius = typedArray.getDimensionPixelSize(BookStorePresenter2.YWUIRoundImageView_yw_borderBottomRightRadius, borderRadius);
        topLeftRadius = typedArray.getDimensionPixelSize(BookStorePresenter2.YWUIRoundImageView_yw_borderTopLeftRadius, borderRadius);
        topRightRadius = typedArray.getDimensionPixelSize(BookStorePresenter2.YWUIRoundImageView_yw_borderTopRightRadius, borderRadius);
        borderColor = typedArray.getColor(BookStorePresenter2.YWUIRoundImageView_borderColor, ContextCompat.getColor(context, ColorResources.transparent));
        // Circle is the default when the attribute is absent.
        type = typedArray.getInt(BookStorePresenter2.YWUIRoundImageView_yw_type, TYPE_CIRCLE);
        typedArray.recycle();
        AppMethodBeat.o(44606);
    }

    /**
     * Returns a BitmapDrawable's own bitmap without drawing; any other drawable is drawn into a
     * new ARGB_8888 bitmap.
     */
    private Bitmap toBitmap(Drawable drawable) {
        AppMethodBeat.i(44629);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            AppMethodBeat.o(44629);
            return bitmap;
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // Drawables without a positive intrinsic size fall back to a square of the measured circle
        // size, at least 1 pixel so createBitmap gets valid dimensions.
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            intrinsicWidth = Math.max(1, size);
            intrinsicHeight = intrinsicWidth;
        }
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        AppMethodBeat.o(44629);
        return bitmap;
    }

    /**
     * Leaves the previous shader on bitmapPaint when there is no drawable or no bitmap.
     */
    private void updateShader() {
        AppMethodBeat.i(44624);
        Drawable drawable = getDrawable();
        if (drawable == null) {
            AppMethodBeat.o(44624);
            return;
        }
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null) {
            AppMethodBeat.o(44624);
            return;
        }
        // CLAMP repeats the edge pixels, so any area outside the scaled bitmap takes the colour of
        // its nearest edge.
        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1F;
        if (type == TYPE_CIRCLE) {
            // Scales by the shorter side so the circle is covered. Example: size 80 and a 200x300
            // bitmap give scale 80/200 = 0.4, making it 80x120.
            int tempSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            if (tempSize != 0) {
                scale = (size * 1f) / tempSize;
            }
        } else if (type == TYPE_ROUND) {
            if (bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                // The larger of the two ratios fills both dimensions, like a crop anchored at the
                // top-left since no offset is applied. Example: a 300x200 view and a 150x150
                // bitmap give max(2, 1.33) = 2, so 300x300.
                scale = Math.max((getWidth() * 1f) / bitmap.getWidth(), (getHeight() * 1f) / bitmap.getHeight());
            }
        }
        shaderMatrix.setScale(scale, scale);
        bitmapShader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(bitmapShader);
        AppMethodBeat.o(44624);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(44637);
        Drawable drawable = getDrawable();
        if (drawable == null) {
            AppMethodBeat.o(44637);
            return;
        }
        // Rebuilt on every draw so the shader follows the current drawable and view size.
        updateShader();
        borderPaint.setColor(borderColor);
        if (type == TYPE_ROUND) {
            if (hasBorder && contentRect != null && bitmapPaint != null) {
                // The border shape fills the whole view; the image drawn next is inset by
                // borderHeight, which leaves the visible ring.
                canvas.drawRoundRect(contentRect, borderRadius, borderRadius, borderPaint);
            }
            if (borderRect != null && bitmapPaint != null) {
                // A zero shared radius selects the per-corner path built in onSizeChanged;
                // otherwise every corner uses borderRadius.
                if (borderRadius == 0) {
                    canvas.drawPath(clipPath, bitmapPaint);
                } else {
                    canvas.drawRoundRect(borderRect, borderRadius, borderRadius, bitmapPaint);
                }
            }
        } else {
            if (hasBorder) {
                canvas.drawCircle(radius, radius, radius, borderPaint);
            }
            // With the border on, the image circle shrinks by borderHeight so the border circle
            // underneath shows around it.
            canvas.drawCircle(radius, radius, hasBorder ? radius - borderHeight : radius, bitmapPaint);
        }
        AppMethodBeat.o(44637);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(44613);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Circle mode keeps the smaller measured side, e.g. 120x80 becomes 80x80 with radius 40,
        // so the circle is centred at (radius, radius).
        if (type == TYPE_CIRCLE) {
            size = Math.min(getMeasuredWidth(), getMeasuredHeight());
            radius = size / 2;
            setMeasuredDimension(size, size);
        }
        AppMethodBeat.o(44613);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        AppMethodBeat.i(44663);
        super.onSizeChanged(w, h, oldw, oldh);
        if (type == TYPE_ROUND) {
            // Inset on every side by borderHeight, leaving the border band between this rectangle
            // and the view edge.
            borderRect = new RectF(borderHeight, borderHeight, getWidth() - borderHeight, getHeight() - borderHeight);

            // The per-corner path is only used when borderRadius is 0, so it is only built in that
            // case.
            if (borderRadius == 0) {
            clipPath.rewind();
            cornerRadii[0] = cornerRadii[1] = topLeftRadius;
            cornerRadii[2] = cornerRadii[3] = topRightRadius;
            cornerRadii[4] = cornerRadii[5] = bottomRightRadius;
            cornerRadii[6] = cornerRadii[7] = bottomLeftRadius;
            clipPath.addRoundRect(borderRect, cornerRadii, Path.Direction.CW);
            }
            // Created only while the border is on; turning the border on later takes effect at the
            // next size change.
            if (hasBorder) {
            contentRect = new RectF(0, 0, getWidth(), getHeight());
            }
        }
        AppMethodBeat.o(44663);
    }

    /**
     * None of the setters invalidates or re-lays out the view; the values are read the next time
     * onDraw, onMeasure or onSizeChanged runs.
     */
    public void setBorderColor(int value) {
        borderColor = value;
    }

    public void setBorderHeight(int borderHeight) {
        this.borderHeight = borderHeight;
    }

    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
    }

    /**
     * Rounded-mode rectangles and the circle size are only computed in onSizeChanged and
     * onMeasure, so a new type relies on those running again.
     */
    public void setType(int type) {
        this.type = type;
    }
}
