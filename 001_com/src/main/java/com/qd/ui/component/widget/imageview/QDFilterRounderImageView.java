/*
 * A ShapeableImageView that paints extra layers over its image: a translucent overlay while
 * pressed, an anonymous badge, tag icons for long, GIF and video images, and a faint cover.
 * Setters flip flags and post a redraw, and onDraw reads the flags on every frame in a fixed
 * order. Each tag bitmap is decoded on first use and then kept. Press colour and shape are read
 * from the QDFilterImageView attribute set, so the same XML attributes work here.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.qd.ui.component.util.CommonUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.DrawableResources;
import app.resources.StyleableRes;

public class QDFilterRounderImageView extends ShapeableImageView {

    /**
     * Translucent black drawn while pressed; the pressColor attribute replaces it when set.
     */
    private int pressColor = 0x26000000;
    private int coverColor = 0x05000000;
    /**
     * 0 tints the whole canvas and 1 draws a centred circle; other values draw no press overlay.
     */
    private int pressShape = 0;
    /**
     * Used for both the press circle and the badge; onDraw rewrites its colour and text size for
     * the badge.
     */
    private Paint paint;
    private boolean showLongTag;
    private boolean showGifTag;
    private boolean showCover;
    private boolean showVideoTag;
    /**
     * Loaded by the setters on first enable; onDraw skips any tag whose bitmap is null.
     */
    private Bitmap longTagBitmap;
    private Bitmap gifTagBitmap;
    private Bitmap videoTagBitmap;

    /**
     * Tag insets in pixels, converted from dp in initAttributes.
     */
    private int longTagMargin;
    private int gifTagMargin;

    private int anonymousColor;
    private boolean showAnonymousTag;

    public QDFilterRounderImageView(Context context) {
        this(context, null);
    }

    public QDFilterRounderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDFilterRounderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        AppMethodBeat.i(100111);
        initAttributes(context, attrs);
        AppMethodBeat.o(100111);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        AppMethodBeat.i(100129);
        // Reads the QDFilterImageView styleable, so the pressColor and pressShape attributes apply
        // to this view as well.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableRes.QDFilterImageView);
        pressColor = array.getInteger(StyleableRes.QDFilterImageView_pressColor, 0x26000000);
        pressShape = array.getInteger(StyleableRes.QDFilterImageView_pressShape, 0);
        array.recycle();

        paint = new TextPaint();
        paint.setColor(pressColor);
        paint.setAntiAlias(true);

        gifTagMargin = CommonUtils.dpToPxIntWithContext(context, 4);
        longTagMargin = CommonUtils.dpToPxIntWithContext(context, 6);

        AppMethodBeat.o(100129);
    }

    /**
     * The flag is stored in every case, but the bitmap is loaded and a redraw posted only when
     * turning the tag on while the GIF tag is off. With the GIF tag on, the long tag appears only
     * if its bitmap was loaded by an earlier call. Turning the tag off waits for the next redraw.
     */
    public void setLongTag(boolean show) {
        AppMethodBeat.i(100178);
        showLongTag = show;
        if(!showGifTag && show) {
            if (longTagBitmap == null) {
                longTagBitmap = BitmapFactory.decodeResource(getResources(), DrawableResources.img_tag_long_bitmap);
            }
            postInvalidate();
        }
        AppMethodBeat.o(100178);
    }

    /**
     * Redraws on every press change so the overlay follows the pressed state straight away.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        AppMethodBeat.i(100168);
        super.dispatchSetPressed(pressed);
        invalidate();
        AppMethodBeat.o(100168);
    }

    /**
     * Draw order after the image: press overlay, badge, long tag at bottom-right, GIF tag at
     * bottom-left, video tag in the centre, then the cover over all of them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(100165);
        super.onDraw(canvas);
        if (isPressed()) {
            switch (pressShape) {
                case 0: {
                    canvas.drawColor(pressColor);
                    break;
                }
                case 1: {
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
            // The baseline is the centre minus the mean of descent and ascent; with ascent -30 and
            // descent 8, the text sits 11 px below the middle, which centres it vertically.
            canvas.drawText(name, getWidth() / 2 - paint.measureText(name) / 2, getHeight() / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
        if (showLongTag) {
            if (longTagBitmap != null) {
                // Bottom-right: in a 200 px tall view with a 40 px bitmap and a 12 px margin, y =
                // 148.
                canvas.drawBitmap(longTagBitmap, getWidth() - longTagBitmap.getWidth() - longTagMargin, getHeight() - longTagBitmap.getHeight() - longTagMargin, null);
            }
        }
        if (showGifTag) {
            if (gifTagBitmap != null) {
                // Bottom-left: x is the margin, and y leaves the same margin below the bitmap.
                canvas.drawBitmap(gifTagBitmap, gifTagMargin, getHeight() - gifTagBitmap.getHeight() - gifTagMargin, null);
            }
        }

        if(showVideoTag){
            if(videoTagBitmap !=null){
                // Centred: in a 300 x 200 view, a 48 px icon lands at (126, 76).
                canvas.drawBitmap(videoTagBitmap, getWidth() / 2 - videoTagBitmap.getWidth() / 2, getHeight() / 2 - videoTagBitmap.getHeight() / 2, null);
            }
        }

        if(showCover){
           canvas.drawColor(coverColor);
        }

        AppMethodBeat.o(100165);
    }

    /**
     * Decodes the GIF icon on first enable and posts a redraw only when the flag changes.
     */
    public void setIshowGifTag(boolean show) {
        AppMethodBeat.i(100177);
        if (show && gifTagBitmap == null) {
            gifTagBitmap = BitmapFactory.decodeResource(getResources(), DrawableResources.img_tag_gif);
        }
        if (showGifTag != show){
            postInvalidate();
            showGifTag = show;
        }
        AppMethodBeat.o(100177);
    }
    /**
     * No redraw is requested, so the cover appears or disappears at the next redraw.
     */
    public void setShowCover(boolean show){

        showCover = show;
    }

    /**
     * Enabling clears the GIF and long tags so only the video icon shows; a redraw is always
     * posted.
     */
    public void setVideoTag(boolean show) {
        AppMethodBeat.i(100191);
        showVideoTag = show;
        if(show) {
            showGifTag = false;
            showLongTag = false;
            if(videoTagBitmap == null)
                videoTagBitmap = BitmapFactory.decodeResource(getResources(), DrawableResources.img_tag_video);
        }
        postInvalidate();
        AppMethodBeat.o(100191);
    }

}
