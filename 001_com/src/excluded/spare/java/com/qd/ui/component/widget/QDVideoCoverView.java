/*
 * Paints extra layers over whatever the parent QDUIRoundImageView draws. The layers are a press
 * highlight (the whole area or a circle, chosen by pressShape), an optional rounded text tag in
 * the bottom-right corner, a centred play icon and a cover tint. The press style comes from XML
 * attributes, while the tag, play icon and cover are switched on by setters. onDraw paints the
 * layers in that order after super.onDraw, so each later layer lies over the earlier ones.
 */
package com.qd.ui.component.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import com.qd.ui.component.R;
import com.qd.ui.component.util.DensityUtil;

public class QDVideoCoverView extends QDUIRoundImageView {

    private int pressColor = 0x26000000;// 按压时的背景色调
    private int coverColor = 0x05000000;// 遮罩颜色
    private int pressShape = 0;// 按下时背景的形状
    /**
     * A shared paint: onDraw uses it for the circular press highlight, then recolours and resizes
     * it for the tag text.
     */
    private Paint textPaint;
    private int tagTextColor;
    private String tagText;
    private int tagMarginBottom = 0;
    private int tagMarginRight = 0;
    private int tagPaddingH = 0;
    private int tagPaddingV = 0;
    private Paint tagBackgroundPaint;
    private int tagBackgroundColor = 0x05000000;
    /**
     * Replaced in initAttributes by the qd_fontsize_12 dimension in pixels.
     */
    private int tagTextSize = 12;
    private boolean tagVisible;
    private int tagRadius;
    private boolean videoTag;
    private boolean showCover;
    private Bitmap playIcon;

    public QDVideoCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDVideoCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // pressColor and pressShape are read from the QDFilterImageView styleable, with the field
        // values as fallbacks.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.QDFilterImageView);
        pressColor = ta.getInteger(R.styleable.QDFilterImageView_pressColor, pressColor);
        pressShape = ta.getInteger(R.styleable.QDFilterImageView_pressShape, 0);

        ta.recycle();

        textPaint = new TextPaint();
        textPaint.setColor(pressColor);
        textPaint.setAntiAlias(true);
        tagBackgroundPaint = new TextPaint();
        tagBackgroundPaint.setAntiAlias(true);

        tagTextSize = getResources().getDimensionPixelSize(R.dimen.qd_fontsize_12);
        tagMarginBottom = DensityUtil.dpToPx(context, 8);
        tagMarginRight = DensityUtil.dpToPx(context, 9);
        tagPaddingH = DensityUtil.dpToPx(context, 4);
        tagPaddingV = DensityUtil.dpToPxRounded(context, 1.5f);
        tagRadius = DensityUtil.dpToPx(context, 4);
    }

    /**
     * Redraws so onDraw adds or removes the press highlight whenever the pressed state changes.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);

        invalidate();
    }

    /**
     * Stores the tag state and schedules a redraw; postInvalidate may be called off the UI thread.
     * text must be non-null while visible, because onDraw measures it.
     */
    public void setTag(boolean visible, @ColorInt int textColor, String text, @ColorInt int backgroundColor) {
        this.tagVisible = visible;
        this.tagTextColor = textColor;
        this.tagBackgroundColor = backgroundColor;
        this.tagText = text;
        postInvalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isPressed()) {
            // A pressShape other than 0 or 1 draws no highlight. The circle's radius is half the
            // width, so on a view that is not square the circle follows the width rather than the
            // height.
            switch (pressShape) {
                case 0:// 矩形背景
                    canvas.drawColor(pressColor);
                    break;
                case 1:// 圆形背景
                    textPaint.setColor(pressColor);
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, textPaint);
                    break;
            }
        }

        if (tagVisible) {// 有标签则显示
            // 绘制背景
            textPaint.setColor(tagTextColor);
            textPaint.setTextSize(tagTextSize);
            tagBackgroundPaint.setColor(tagBackgroundColor);
            int textWidth = (int) textPaint.measureText(tagText);
            // The text height runs from ascent to descent. The baseline is placed one descent
            // above the box's inner bottom so that descenders stay inside the tag.
            int textHeight = (int) (textPaint.descent() - textPaint.ascent());
            // The box's right edge is at width minus tagMarginRight, and its left edge is further
            // in by the text width plus two horizontal paddings. For example, width 300, text 40,
            // margin 9 and padding 4 give left 243 and right 291.
            RectF oval = new RectF(getWidth() - textWidth - tagMarginRight - tagPaddingH * 2
                    , getHeight() - textHeight - tagMarginBottom - tagPaddingV * 2
                    , getWidth() - tagMarginRight
                    , getHeight() - tagMarginBottom);
            canvas.drawRoundRect(oval, tagRadius, tagRadius, tagBackgroundPaint);

            // 绘制文字
            canvas.drawText(tagText, getWidth() - textWidth - tagMarginRight - tagPaddingH
                    , getHeight() - textPaint.descent() - tagMarginBottom - tagPaddingV, textPaint);
        }

        // The icon is centred using integer halves of the view size and the bitmap size.
        if (videoTag && playIcon != null) {
            canvas.drawBitmap(playIcon
                    , getWidth() / 2 - playIcon.getWidth() / 2
                    , getHeight() / 2 - playIcon.getHeight() / 2
                    , null);
        }

        // Drawn last, so the tint covers the image, the tag and the icon.
        if (showCover) {
            canvas.drawColor(coverColor);
        }
    }

    /**
     * Only stores the flag; the change appears on the next draw.
     */
    public void setShowCover(boolean showCover) {
        this.showCover = showCover;
    }

    /**
     * The play bitmap is decoded once, on the first enable, and kept after the flag is turned off.
     */
    public void setVideoTag(boolean videoTag) {
        this.videoTag = videoTag;
        if (videoTag && playIcon == null) {
            playIcon = BitmapFactory.decodeResource(getResources(), R.drawable.video_start);
        }
        postInvalidate();
    }
}
