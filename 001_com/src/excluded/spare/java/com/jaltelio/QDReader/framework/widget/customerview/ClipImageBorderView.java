/*
 * Draws a translucent dark shade over the whole view with a transparent circular hole and a white
 * ring around it, as an overlay that frames a round region of what lies beneath. The shade and
 * hole are drawn into an offscreen bitmap that is composited onto the view, and then the ring is
 * stroked on top.
 */
package com.jaltelio.QDReader.framework.widget.customerview;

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

public class ClipImageBorderView extends View
{
    /**
     * 水平方向与View的边距
     */
    private int horizontalPadding = 0;
    /**
     * 边框宽度
     */
    private int borderWidth = 1;

    private Paint shadePaint;
    private Paint clearPaint;
    private Paint borderPaint;

    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private Rect maskRect;

    public ClipImageBorderView(Context context)
    {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // Both defaults are given in dp and converted to pixels here, so the border becomes 1dp
        // wide and the padding stays 0.
        horizontalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources()
                        .getDisplayMetrics());
        borderWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources()
                        .getDisplayMetrics());

        shadePaint = new Paint();
        shadePaint.setColor(Color.parseColor("#000000"));
        // Alpha 112 of 255 gives a shade of about 44% black.
        shadePaint.setARGB(112, 0, 0, 0);
        shadePaint.setAlpha(112);

        clearPaint = new Paint();
        clearPaint.setStrokeWidth((getWidth() - 2 * horizontalPadding) / 2);
        clearPaint.setARGB(0xFF, 0, 0, 0);
        // CLEAR erases whatever it covers, so a circle drawn with it punches a transparent hole in
        // the mask bitmap.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        borderPaint = new Paint();

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The mask bitmap, its canvas and its rect are reallocated only when the view size
        // changes.
        if (maskBitmap == null || maskBitmap.getWidth() != getWidth()
                || maskBitmap.getHeight() != getHeight()) {
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
            maskRect = new Rect(0, 0, getWidth(), getHeight());
        }

        maskCanvas.drawRect(maskRect, shadePaint);
        // The hole is centred with radius width/2 - horizontalPadding, e.g. 540px centred at (540,
        // height/2) for a 1080px-wide view with padding 0; drawing it on the offscreen mask keeps
        // CLEAR from erasing anything but the shade.
        maskCanvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - horizontalPadding, clearPaint);

        canvas.drawBitmap(maskBitmap, null, maskRect, new Paint());

        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - horizontalPadding, borderPaint);
    }

    /**
     * Takes pixels, not dp, and does not invalidate, so the new radius appears on the next redraw.
     */
    public void setHorizontalPadding(int horizontalPadding)
    {
        this.horizontalPadding = horizontalPadding;
    }
}
