/*
 * A rounded cover image that paints overlays in onDraw in a fixed order. The order is a press
 * highlight, a text tag at the bottom right on a rounded background, the video_start bitmap
 * centred, and last a faint tint. Press colour and shape come from the QDFilterImageView
 * attributes. The tag, icon and tint are set by setters that store state. dispatchSetPressed
 * invalidates the view so the highlight appears and disappears as the pressed state changes.
 */
package com.dev.component.ui.imageview;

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

import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.widget.QDUIRoundImageView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.DimenRes2;
import app.resources.DrawableResources;
import app.resources.StyleableRes;

/**
 * 以圆角实现的 ，可以加角标的，视频的封面
 */
public class QDVideoCoverView extends QDUIRoundImageView {


    private Paint tagPaint;
    private Paint bgPaint;
    /**
     * 0x26 is an alpha of 38 of 255, about 15 percent black. 0x05 is about 2 percent.
     */
    private int pressColor = 0x26000000;
    /**
     * This tint has no setter and is drawn only when showCover is true.
     */
    private int coverColor = 0x05000000;
    private int tagBgColor = 0x05000000;
    /**
     * A value of 0 fills the whole view with pressColor, and 1 draws a circle with a diameter
     * equal to the width. Any other value draws no highlight.
     */
    private int pressShape = 0;

    private String tagText;
    private int tagTextColor;
    private boolean showTag;
    private int tagTextSize = 12;
    private int tagMarginBottom = 0;
    private int tagMarginRight = 0;
    private int tagPaddingH = 0;
    private int tagPaddingV = 0;
    private int radius;

    private boolean showVideoIcon;
    private Bitmap videoIcon;

    private boolean showCover;

    public QDVideoCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDVideoCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        AppMethodBeat.i(131139);
        initAttributes(context, attrs);
        AppMethodBeat.o(131139);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        AppMethodBeat.i(131141);
        // The array is recycled right after the two values are read.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.QDFilterImageView);
        pressColor = ta.getInteger(StyleableRes.QDFilterImageView_pressColor, pressColor);
        pressShape = ta.getInteger(StyleableRes.QDFilterImageView_pressShape, pressShape);
        ta.recycle();
        // The press circle and the tag text share this paint, so onDraw sets its colour before
        // each use.
        tagPaint = new TextPaint();
        tagPaint.setColor(pressColor);
        tagPaint.setAntiAlias(true);
        bgPaint = new TextPaint();
        bgPaint.setAntiAlias(true);
        tagTextSize = getResources().getDimensionPixelSize(DimenRes2.qd_fontsize_12);

        // Example at density 3: the margins become 24 and 27 px and the horizontal padding 12 px.
        // The 1.5 dp vertical padding rounds to 5 px.
        tagMarginBottom = CommonUtils.dpToPxIntWithContext(context, 8);
        tagMarginRight = CommonUtils.dpToPxIntWithContext(context, 9);

        tagPaddingH = CommonUtils.dpToPxIntWithContext(context, 4);
        tagPaddingV = CommonUtils.dpToPxRounded(context, 1.5f);
        radius = CommonUtils.dpToPxIntWithContext(context, 4);
        AppMethodBeat.o(131141);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        AppMethodBeat.i(131147);
        super.dispatchSetPressed(pressed);
        invalidate();
        AppMethodBeat.o(131147);
    }

    /**
     * onDraw measures and draws tagText whenever showTag is true, so tagText should be non-null in
     * that case. postInvalidate allows calling this from a thread other than the UI thread.
     */
    public void setTagInfo(boolean showTag, @ColorInt int tagTextColor, String tagText, @ColorInt int tagBgColor) {
        AppMethodBeat.i(131151);
        this.showTag = showTag;
        this.tagTextColor = tagTextColor;
        this.tagBgColor = tagBgColor;
        this.tagText = tagText;
        postInvalidate();
        AppMethodBeat.o(131151);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(131144);
        super.onDraw(canvas);
        if (isPressed()) {
            switch (pressShape) {
                case 0:
                    canvas.drawColor(pressColor);
                    break;
                case 1:
                    tagPaint.setColor(pressColor);
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, tagPaint);
                    break;
            }

        }
        if (showTag) {

            tagPaint.setColor(tagTextColor);
            tagPaint.setTextSize(tagTextSize);
            bgPaint.setColor(tagBgColor);

            // Example at density 3 with width 300 and a 40 px label: the background spans x 209 to
            // 273, and the text starts at 221, 12 px inside its left edge.
            int tagWidth = (int) tagPaint.measureText(tagText);
            int stextSize = (int) (tagPaint.descent() - tagPaint.ascent());

            RectF rectF = new RectF(getWidth() - tagWidth - tagMarginRight - tagPaddingH * 2, getHeight() - stextSize - tagMarginBottom - tagPaddingV * 2,
                    getWidth() - tagMarginRight, getHeight() - tagMarginBottom);
            canvas.drawRoundRect(rectF, radius, radius, bgPaint);
            // The baseline is lifted by descent so descenders stay inside the vertical padding.
            canvas.drawText(tagText, getWidth() - tagWidth - tagMarginRight - tagPaddingH, getHeight() - tagPaint.descent() - tagMarginBottom - tagPaddingV, tagPaint);

        }
        if (showVideoIcon) {
            if (videoIcon != null) {
                // Integer division centres the icon, rounding down when a dimension is odd.
                canvas.drawBitmap(videoIcon, getWidth() / 2 - videoIcon.getWidth() / 2, getHeight() / 2 - videoIcon.getHeight() / 2, null);
            }

        }
        if (showCover) {
            // The tint is drawn last, so it also covers the tag and the icon.
            canvas.drawColor(coverColor);
        }
        AppMethodBeat.o(131144);
    }

    public void setShowCover(boolean showCover) {
        // This does not invalidate the view; the change shows on the next draw.
        this.showCover = showCover;
    }

    public void setVideoTag(boolean showVideoIcon) {
        AppMethodBeat.i(131155);
        this.showVideoIcon = showVideoIcon;
        // The bitmap is decoded once, on first use, and kept even after the icon is turned off.
        if (showVideoIcon && videoIcon == null) {
            videoIcon = BitmapFactory.decodeResource(getResources(), DrawableResources.video_start);
        }
        postInvalidate();
        AppMethodBeat.o(131155);
    }

}
