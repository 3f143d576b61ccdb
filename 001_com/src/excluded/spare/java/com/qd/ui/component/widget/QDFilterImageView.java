/*
 * Draws extra layers on top of the rounded image from its superclass: a press overlay while
 * pressed, an anonymous-user disc with a centered character, a bottom-right bitmap and a GIF tag
 * at the bottom-left. One shared paint serves the press circle and the anonymous disc, so its
 * color changes between those draws. dispatchSetPressed invalidates, so the overlay follows the
 * touch state.
 */
package com.qd.ui.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.qd.ui.component.R;
import com.jaltelio.QDReader.core.util.DensityUtil;

public class QDFilterImageView extends QDUIRoundImageView {


    private Paint paint;


    private boolean showBottomRightBitmap;
    private Bitmap bottomRightBitmap;

    private boolean showAnonymousTag;
    private int anonymousTagColor;

    private boolean showGifTag;
    private Bitmap gifTagBitmap;
    private int gifTagMargin;

    /**
     * 点击遮罩的颜色
     */
    private int pressColor = 0x26000000;

    /**
     * 点击遮罩的形状
     */
    private int pressShape = 0;


    public QDFilterImageView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public QDFilterImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDFilterImageView(Context context) {
        this(context, (AttributeSet)null);
    }


    private void initAttributes(Context context, AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.QDFilterImageView);
        pressColor = a.getInteger(R.styleable.QDFilterImageView_pressColor,0x26000000);
        pressShape = a.getInteger(R.styleable.QDFilterImageView_pressShape,0);
        a.recycle();
        paint = new TextPaint();
        paint.setColor(pressColor);
        paint.setAntiAlias(true);


        // The GIF tag is inset by 4dp from the left and bottom edges.
        gifTagMargin = DensityUtil.dp2px(4.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layers are drawn after super so that they sit above the image, in order: press
        // overlay, anonymous disc, bottom-right bitmap, GIF tag.
        super.onDraw(canvas);

        //当Pressed时，绘制遮罩
        if (isPressed()) {
            // Shape 0 fills the whole view, shape 1 draws a circle of radius half the width at the
            // center, and any other value draws no overlay.
            switch (pressShape)
            {
                case 0:
                    canvas.drawColor(pressColor);
                    break;
                case 1:
                    canvas.drawCircle(getWidth() / 2,  getHeight() / 2,  getWidth() / 2, paint);
                    break;
            }
        }
        // 绘制匿名用户的遮罩
        if (showAnonymousTag){
            paint.setColor(anonymousTagColor);
            canvas.drawCircle(getWidth() / 2,  getHeight() / 2,  getWidth() / 2, paint);
            // The text size is half the width; for a 100px-wide view the disc has radius 50
            // centered at (50,50) and the text is 50px.
            paint.setTextSize(getWidth() / 2);
            paint.setColor(0xffffffff);
            // x subtracts half the measured glyph width. y subtracts the mean of descent and the
            // negative ascent, which puts the glyph's vertical middle at the view center.
            canvas.drawText("匿", getWidth() / 2 - paint.measureText("匿") / 2 , getHeight() / 2 - (paint.descent() + paint.ascent()) / 2 , paint);
        }

        if (showBottomRightBitmap && bottomRightBitmap != null) {
            // The bitmap's bottom-right corner is aligned with the view's bottom-right corner.
            canvas.drawBitmap(bottomRightBitmap, getWidth() - bottomRightBitmap.getWidth(), getHeight() - bottomRightBitmap.getHeight(), null);
        }

        if (showGifTag && gifTagBitmap != null) {
            canvas.drawBitmap(gifTagBitmap, gifTagMargin, getHeight() - gifTagBitmap.getHeight() - gifTagMargin, null);
        }


    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        invalidate();
    }

    /**
     * 设置是否显示GIF图片的标签
     * @param ishowGifTag
     */
    public void setIshowGifTag(boolean ishowGifTag) {

        if (ishowGifTag) {
            if (gifTagBitmap == null) {
                // The bitmap is decoded once on first use and kept even if the tag is later
                // hidden.
                gifTagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_tag_gif);
            }
        }
        // A redraw happens only when the flag changes. postInvalidate only schedules the draw, so
        // assigning the flag afterward still takes effect in that draw.
        if (this.showGifTag != ishowGifTag) {
            postInvalidate();
            this.showGifTag = ishowGifTag;
        }
    }
}
