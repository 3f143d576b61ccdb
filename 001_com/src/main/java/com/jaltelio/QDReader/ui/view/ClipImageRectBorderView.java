/*
 * A crop-frame overlay: a white stroked square as wide as the view, centred vertically, with
 * translucent black bands filling the space above and below it. The first onDraw builds a mask
 * bitmap and four rectangles from the view's current width and height. Later draws reuse them, so
 * a size change after the first draw is not picked up. The geometry takes height to be at least
 * width.
 */
package com.jaltelio.QDReader.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ClipImageRectBorderView extends View {


    /**
     * This value is in dp, and the constructor converts it to pixels once, truncating to int. For
     * example, 1dp at density 3 becomes 3px.
     */
    private int borderWidth = 1;
    /**
     * 遮罩画笔
     */
    private Paint clearPaint, shadePaint;
    /**
     * 边框画笔
     */
    private Paint borderPaint;
    private Canvas maskCanvas;
    private Bitmap maskBitmap;
    private RectF bitmapRect, squareRect, topRect, bottomRect;

    public ClipImageRectBorderView(Context context) {
        this(context, null);
        AppMethodBeat.i(11231);
        AppMethodBeat.o(11231);
    }

    public ClipImageRectBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageRectBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(11255);
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources().getDisplayMetrics());
        clearPaint = new Paint();
        // The later setARGB(0, ...) and setAlpha(0) override this black, so clearPaint ends fully
        // transparent.
        clearPaint.setColor(Color.parseColor("#000000"));
        clearPaint.setARGB(0, 0, 0, 0);
        clearPaint.setAlpha(0);
        shadePaint = new Paint();
        shadePaint.setColor(Color.parseColor("#000000"));
        // An alpha of 112 out of 255 gives black at roughly 44% opacity for the bands.
        shadePaint.setARGB(112, 0, 0, 0);
        shadePaint.setAlpha(112);
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        // The stroke is opaque white and centred on the square's edge, so half of its width falls
        // outside the square.
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStrokeWidth(borderWidth);
        AppMethodBeat.o(11255);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(11303);
        super.onDraw(canvas);
        // The bitmap and rectangles are built lazily here because width and height are only known
        // after layout.
        if (maskBitmap == null) {
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
            bitmapRect = new RectF(0, 0, getWidth(), getHeight());
            // The offset is (height - width) / 2. For a 1080x1920 view it is 420, so the square
            // spans y 420 to 1500, the top band spans 0 to 420, and the bottom band spans 1500 to
            // 1920.
            squareRect = new RectF(0, (getHeight() - getWidth()) / 2, getWidth(), (getHeight() - getWidth()) / 2 + getWidth());
            topRect = new RectF(0, 0, getWidth(), (getHeight() - getWidth()) / 2);
            bottomRect = new RectF(0, getWidth() + (getHeight() - getWidth()) / 2, getWidth(), getHeight());
        }
        // 画遮罩层
        maskCanvas.drawRect(bitmapRect, clearPaint);
        canvas.drawBitmap(maskBitmap, null, bitmapRect, new Paint());
        // 画遮罩层 end

        // 画中间的正方形
        canvas.drawRect(squareRect, borderPaint);
        // 画中间的正方形 end

        canvas.drawRect(topRect, shadePaint);
        // The bands are drawn after the border, so the shade covers the outer half of the stroke
        // along the square's top and bottom edges.
        canvas.drawRect(bottomRect, shadePaint);

        AppMethodBeat.o(11303);
    }
}
