/*
 * An image view built on a rounded-image base that paints extra layers over the picture: a
 * translucent overlay while pressed, an optional anonymous badge, small tag icons for long, GIF
 * and video images, and a faint cover. Setters flip boolean flags and request a redraw. onDraw
 * reads those flags on every frame in a fixed order, so later layers sit on top of earlier ones.
 * Each tag bitmap is decoded from resources the first time its tag is turned on and is then kept.
 * Press colour and press shape come from XML attributes read once in the constructor.
 */
package com.qd.ui.component.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.widget.QDUIRoundImageView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.DrawableResources;
import app.resources.StyleableRes;

@Deprecated
public class QDFilterImageView extends QDUIRoundImageView {

    /**
     * Translucent black drawn over the image while it is pressed; the pressColor attribute
     * replaces it when set.
     */
    private int pressColor = 0x26000000;
    private int coverColor = 0x05000000;
    /**
     * 0 tints the whole canvas and 1 draws a circle; any other value draws no press overlay.
     */
    private int pressShape = 0;
    /**
     * Shared by the press circle and the anonymous badge; onDraw changes its colour and text size
     * while drawing the badge.
     */
    private Paint paint;
    private boolean showLongTag;
    private boolean showGifTag;
    private boolean showCover;
    private boolean showVideoTag;
    /**
     * Decoded lazily by the setters and kept for the life of the view; onDraw skips any tag whose
     * bitmap is still null.
     */
    private Bitmap longTagBitmap;
    private Bitmap gifTagBitmap;
    private Bitmap videoTagBitmap;

    /**
     * Pixel insets from the view's edges for the long and GIF tags, converted from dp once at
     * construction.
     */
    private int longTagMargin;
    private int gifTagMargin;

    private int anonymousColor;
    private boolean showAnonymousTag;

    public QDFilterImageView(Context context) {
        this(context, null);
    }

    public QDFilterImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDFilterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        AppMethodBeat.i(96832);
        initAttributes(context, attrs);
        AppMethodBeat.o(96832);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        AppMethodBeat.i(96837);
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableRes.QDFilterImageView);
        pressColor = array.getInteger(StyleableRes.QDFilterImageView_pressColor, 0x26000000);
        pressShape = array.getInteger(StyleableRes.QDFilterImageView_pressShape, 0);
        // Recycling hands the array back, so both values must be read before this call.
        array.recycle();

        // A TextPaint, so the same paint can also measure and draw the badge text.
        paint = new TextPaint();
        paint.setColor(pressColor);
        paint.setAntiAlias(true);

        gifTagMargin = CommonUtils.dpToPxIntWithContext(context, 4);
        longTagMargin = CommonUtils.dpToPxIntWithContext(context, 6);

        AppMethodBeat.o(96837);
    }

    /**
     * Forces a redraw on every press change so onDraw adds or removes the press overlay. Without
     * it, the overlay would change only at the next unrelated redraw.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        AppMethodBeat.i(96840);
        super.dispatchSetPressed(pressed);
        invalidate();
        AppMethodBeat.o(96840);
    }

    /**
     * Layers are drawn after the image in this order: press overlay, anonymous badge, long tag at
     * bottom-right, GIF tag at bottom-left, video tag in the centre, and last the cover, which
     * tints everything beneath it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(96839);
        super.onDraw(canvas);
        if (isPressed()) {
            switch (pressShape) {
                case 0: {
                    canvas.drawColor(pressColor);
                    break;
                }
                case 1: {
                    // The circle is centred with a radius of half the width, so it stays inside
                    // the view only when the view is at least as tall as it is wide.
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth()/ 2, paint);
                    break;
                }
            }
        }

        if (showAnonymousTag) {
            paint.setColor(anonymousColor);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
            paint.setTextSize(getWidth() / 2);
            paint.setColor(Color.WHITE);
            String name = "匿";
            // Centres the glyph. x subtracts half the text width. Because ascent is negative,
            // subtracting the mean of descent and ascent moves the baseline down: with ascent -40
            // and descent 10, the baseline sits 15 px below the middle.
            canvas.drawText(name, getWidth() / 2 - paint.measureText(name) / 2, getHeight() / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
        if (showLongTag) {
            if (longTagBitmap != null) {
                // Bottom-right corner: a 300 px wide view with a 60 px bitmap and an 18 px margin
                // gives x = 222.
                canvas.drawBitmap(longTagBitmap, getWidth() - longTagBitmap.getWidth() - longTagMargin, getHeight() - longTagBitmap.getHeight() - longTagMargin, null);
            }
        }
        if (showGifTag) {
            if (gifTagBitmap != null) {
                canvas.drawBitmap(gifTagBitmap, gifTagMargin, getHeight() - gifTagBitmap.getHeight() - gifTagMargin, null);
            }
        }

        if(showVideoTag){
            if(videoTagBitmap !=null){
                canvas.drawBitmap(videoTagBitmap, getWidth() / 2 - videoTagBitmap.getWidth() / 2, getHeight() / 2 - videoTagBitmap.getHeight() / 2, null);
            }
        }

        if(showCover){
           canvas.drawColor(coverColor);
        }

        AppMethodBeat.o(96839);
    }

    /**
     * Decodes the GIF icon the first time it is enabled. A redraw is posted only when the flag
     * actually changes. postInvalidate may be called from any thread, and the redraw runs later,
     * so setting the flag after the call is still seen.
     */
    public void setIshowGifTag(boolean show) {
        AppMethodBeat.i(96842);
        if (show && gifTagBitmap == null) {
            gifTagBitmap = BitmapFactory.decodeResource(getResources(), DrawableResources.img_tag_gif);
        }
        if (showGifTag != show){
            postInvalidate();
            showGifTag = show;
        }
        AppMethodBeat.o(96842);
    }
    /**
     * Takes effect at the next redraw, because no invalidate is requested here.
     */
    public void setShowCover(boolean show){
        this.showCover = show;
    }

    /**
     * Turning the video tag on clears the GIF and long tags, so the centred icon is the only tag
     * shown. Turning it off leaves those flags off. A redraw is posted in both cases.
     */
    public void setVideoTag(boolean show) {
        AppMethodBeat.i(96848);
        this.showVideoTag = show;
        if(show) {
            this.showGifTag = false;
            this.showLongTag = false;
            if(videoTagBitmap == null)
                videoTagBitmap = BitmapFactory.decodeResource(getResources(), DrawableResources.img_tag_video);
        }
        postInvalidate();
        AppMethodBeat.o(96848);
    }




}
