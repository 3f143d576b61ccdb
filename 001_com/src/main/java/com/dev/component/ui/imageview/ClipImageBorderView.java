/*
 * Draws a crop frame: a translucent black mask over the whole view with a circular hole in it, and
 * a white ring around the hole. The circle is centred in the view with radius width / 2 minus
 * horizontalPadding. The mask and hole are painted into an offscreen bitmap so that the CLEAR mode
 * only removes mask pixels. The finished bitmap is then drawn onto the view's canvas.
 */
package com.dev.component.ui.imageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ClipImageBorderView extends View {
    private Paint maskPaint, clearPaint, borderPaint;

    //水平方向与View的边距
    private int horizontalPadding = 0;
    /**
     * The default padding and stroke width are in dp and are converted to pixels once in the
     * constructor. Example: a 1 dp stroke at density 3 becomes 3 px, while at density 1.5 the int
     * cast truncates it to 1.
     */
    private int strokeWidth = 1;
    private Bitmap bufferBitmap;
    private Canvas bufferCanvas;
    private Rect bufferRect;

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(127176);

        horizontalPadding = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding,
                        getResources().getDisplayMetrics());
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                strokeWidth, getResources().getDisplayMetrics());

        maskPaint = new Paint();
        // After these calls the paint is black at alpha 112 of 255, about 44 percent opacity.
        maskPaint.setColor(Color.parseColor("#000000"));
        maskPaint.setARGB(112, 0, 0, 0);
        maskPaint.setAlpha(112);
        clearPaint = new Paint();
        clearPaint.setStrokeWidth((getWidth() - horizontalPadding * 2) / 2);
        clearPaint.setARGB(255, 0, 0, 0);
        // CLEAR makes the covered pixels fully transparent whatever the paint colour is, which is
        // how the hole is cut.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(strokeWidth);

        AppMethodBeat.o(127176);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(127188);
        super.onDraw(canvas);
        // The buffer is reallocated only when it is missing or the view's size has changed, for
        // example when the view grows from 300x300 to 400x300.
        if (bufferBitmap == null || bufferBitmap.getWidth() != getWidth()
                || bufferBitmap.getHeight() != getHeight()) {
            bufferBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                    Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(bufferBitmap);
            bufferRect = new Rect(0, 0, getWidth(), getHeight());
        }
        //利用bitmap生成画布和图层
        bufferCanvas.drawRect(bufferRect, maskPaint);
        // The hole is cleared after the mask rect is painted, so the mask cannot cover it.
        // Example: width 600 and padding 50 give a centre at x 300 and a radius of 250.
        bufferCanvas.drawCircle(getWidth() / 2,
                getHeight() / 2,
                getWidth() / 2 - horizontalPadding, clearPaint);
        //刷新图层到主画布
        canvas.drawBitmap(bufferBitmap, null, bufferRect, new Paint());
        // The ring uses the same centre and radius as the hole, so it traces the hole's edge on
        // the main canvas.
        canvas.drawCircle(getWidth() / 2,
                getHeight() / 2,
                getWidth() / 2 - horizontalPadding, borderPaint);
        AppMethodBeat.o(127188);
    }

    public void setHorizontalPadding(int mHorizontalPadding) {
        // The value is stored as pixels with no dp conversion, unlike the constructor default. It
        // has no effect until the next draw.
        this.horizontalPadding = mHorizontalPadding;
    }
}
