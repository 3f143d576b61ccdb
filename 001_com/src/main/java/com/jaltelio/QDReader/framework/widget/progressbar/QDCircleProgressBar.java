/*
 * Draws a circular progress ring: a background circle, then a centred percentage or a text, then
 * an arc or pie slice for the progress. Colours, sizes, max, style and start angle are read from
 * RoundProgressBar attributes in the constructor. setProgress switches to percentage mode and
 * setProgressText to text mode; both are synchronized and call postInvalidate, so they can be
 * called from a worker thread. The plain colour and size setters only store values, which appear
 * on the next draw.
 */
package com.jaltelio.QDReader.framework.widget.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.StringIds;
import app.resources.StyleableRes;

public class QDCircleProgressBar extends View {

    private final Paint paint;
    private int cricleColor;
    private int cricleProgressColor;
    private int textColor;
    private float textSize;
    private float roundWidth;
    private int max;//最大进度
    private int progress;
    private boolean textMode = false;//是否显示文本
    /**
     * Only setProgressText turns textMode on, and it overwrites this value in the same call.
     */
    private String progressText = getContext().getString(StringIds.zanting);
    private int startAngle;
    /**
     * 是否显示中间的进度
     */
    private boolean textDisplayable;

    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    public QDCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDCircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(119298);
        paint = new Paint();
        // Attributes missing from the XML fall back to a red ring, green progress and text, 15 px
        // text, 5 px ring width, max 100, style 0 and start angle -90, which is the top of the
        // circle because canvas angles start at 3 o'clock and run clockwise.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, StyleableRes.RoundProgressBar);
        if (mTypedArray != null) {
            try {
                //获取自定义属性和默认值
                cricleColor = mTypedArray.getColor(StyleableRes.RoundProgressBar_roundColor, Color.RED);
                cricleProgressColor = mTypedArray.getColor(StyleableRes.RoundProgressBar_roundProgressColor, Color.GREEN);
                textColor = mTypedArray.getColor(StyleableRes.RoundProgressBar_textColor, Color.GREEN);
                textSize = mTypedArray.getDimension(StyleableRes.RoundProgressBar_textSize, 15);
                roundWidth = mTypedArray.getDimension(StyleableRes.RoundProgressBar_roundWidth, 5);
                max = mTypedArray.getInteger(StyleableRes.RoundProgressBar_max, 100);
                textDisplayable = mTypedArray.getBoolean(StyleableRes.RoundProgressBar_textIsDisplayable, true);
                style = mTypedArray.getInt(StyleableRes.RoundProgressBar_style, 0);
                startAngle = mTypedArray.getInt(StyleableRes.RoundProgressBar_startAngle, -90);
            } finally {
                // Recycled in finally so the TypedArray is released even if reading an attribute
                // throws.
                mTypedArray.recycle();
            }
        }
        AppMethodBeat.o(119298);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(119331);
        super.onDraw(canvas);
        /**
         * 画最外层的大圆环
         */
        int centre = getWidth() / 2; //获取圆心的x坐标
        // Both centre coordinates use half the width, so the ring sits vertically centred only in
        // a square view. The radius subtracts half the stroke and half the combined horizontal
        // padding: width 100, roundWidth 5 and padding 10 per side give 50 - 2.5 - 10 = 37.5,
        // truncated to 37.
        int radius = (int) (centre - roundWidth / 2 - (getPaddingLeft() + getPaddingRight()) / 2f); //圆环的半径
        paint.setColor(cricleColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); //画出圆环


        /**
         * 画进度百分比
         */
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体

        if (textMode) {//显示文本
            float textWidth1 = paint.measureText(progressText);   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            // The baseline sits textSize/2 below the centre, which roughly centres the glyphs
            // vertically; text appears only with style 0 and textDisplayable set.
            if (textDisplayable && style == 0) {
                canvas.drawText(progressText, centre - textWidth1 / 2, centre + textSize / 2, paint); //画出进度百分比, /居中显示
            }

        } else {//显示进度结果
            // Float division keeps the fraction: progress 30 of max 120 gives 25, drawn as 25%. If
            // max and progress are both 0, 0f/0f is NaN and the int cast gives 0.
            int percent = (int) (((float) progress / (float) max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0
            float textWidth = paint.measureText(percent + "%");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            // A zero percentage draws no text, so an empty ring stays blank instead of showing 0%.
            if (textDisplayable && percent != 0 && style == 0) {
                canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint); //画出进度百分比, /居中显示
            }
        }

        /**
         * 画圆弧 ，画圆环的进度
         */

        //设置进度是实心还是空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(cricleProgressColor);  //设置进度的颜色
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius);  //用于定义的圆弧的形状和大小的界限

        // The sweep uses integer arithmetic, 360 * progress / max, so 30 of 120 sweeps 90 degrees
        // from startAngle, and the max == 0 guard avoids dividing by zero. Style 0 draws an open
        // stroked arc, style 1 a filled pie slice that is skipped at progress 0, and other values
        // draw no progress.
        switch (style) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(oval, startAngle, max == 0 ? 0 : 360 * progress / max, false, paint);  //根据进度画圆弧
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0)
                    canvas.drawArc(oval, startAngle, max == 0 ? 0 : 360 * progress / max, true, paint);  //根据进度画圆弧
                break;
        }
        AppMethodBeat.o(119331);
    }

    public int getCricleColor() {
        return cricleColor;
    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {
        AppMethodBeat.i(119336);
        // Zero is accepted because the arc guards against it; the stored progress is not
        // re-clamped to the new max.
        if (max < 0) {
            AppMethodBeat.o(119336);
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
        AppMethodBeat.o(119336);
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(int progress) {
        AppMethodBeat.i(119343);
        // Text mode is cleared before validation, so even a call that throws for a negative value
        // leaves the bar in percentage mode.
        textMode = false;

        if (progress < 0) {
            AppMethodBeat.o(119343);
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, so with max 100 a call with 150 stores and draws 100.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
        AppMethodBeat.o(119343);
    }

    public synchronized void setProgressText(String text) {
        AppMethodBeat.i(119346);
        this.progressText = text;
        textMode = true;
        postInvalidate();
        AppMethodBeat.o(119346);
    }
}
