/*
 * Draws a round avatar bitmap in place of a span of text. draw asks getBitmap for a circle image
 * sized to mDiameter and copies its top-left mDiameter square into the given box, drawing nothing
 * when no bitmap is available. getBitmap first tries a cached circle stored under "Circle_" plus
 * the URL, then builds one from the cached raw image. Failing both, it falls back to the default
 * head drawable and posts a download request on the bus carrying mTag and the URL, so setTag must
 * be called before drawing for the request to carry a tag. Any exception or out-of-memory error
 * makes the span draw nothing.
 */
package com.jaltelio.QDReader.readerengine.entity.span;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.style.ReplacementSpan;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.image.BitmapUtil;
import com.jaltelio.QDReader.core.cache.ImageCache;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.R;

/**
 * Inline span that draws a round avatar. The bitmap comes from ImageCache, with a fallback to the
 * default head while the avatar is not cached yet.
 */
public class QDAuthorHeadSpan extends ReplacementSpan {

    private String mImgUrl;
    /**
     * Side length in pixels of the square source area and of the drawn box's width, and the size
     * asked for when making circle bitmaps.
     */
    private int mDiameter;
    /**
     * Sent with the download request; null until setTag is called.
     */
    private String mTag;
    /**
     * Stays false when the two-argument constructor is used.
     */
    private boolean mIsAuthorHead;

    public QDAuthorHeadSpan(String imgUrl, int diameter, boolean isAuthorHead) {
        this.mImgUrl = imgUrl;
        this.mDiameter = diameter;
        this.mIsAuthorHead = isAuthorHead;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public QDAuthorHeadSpan(String imgUrl, int diameter) {
        this.mImgUrl = imgUrl;
        this.mDiameter = diameter;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public boolean isAuthorHead() {
        return mIsAuthorHead;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public int getDiameter() {
        return mDiameter;
    }

    /**
     * Reports zero width, so the layout advances by no horizontal room for this span.
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        return 0;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {

        Bitmap bitmap = getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        // The box starts at x truncated to an int, spans mDiameter to the right and runs from top
        // to bottom; e.g. x 12.7 and diameter 40 give left 12 and right 52, and the source square
        // is scaled into it.
        int ILeft = (int) x;
        int IRight = ILeft + mDiameter;
        Rect rect = new Rect(ILeft, top, IRight, bottom);

        Rect srcRect = new Rect(0, 0, mDiameter, mDiameter);

        canvas.drawBitmap(bitmap, srcRect, rect, null);

    }

    protected Bitmap getBitmap() {
        Bitmap bitmap = null;
        String key = "";
        try {
            key = "Circle_" + mImgUrl;
            bitmap = ImageCache.get(key);
            // A recycled cached bitmap counts as a miss, the same as a missing one.
            if (bitmap == null || bitmap.isRecycled()) {
                Bitmap bt = ImageCache.get(mImgUrl);
                if (bt != null && !bt.isRecycled()) {
                    // With a diameter of zero or less no circle is made, so bitmap stays null and
                    // draw skips the span.
                    if (mDiameter > 0) {
                        bitmap = BitmapUtil.createCircleBitmap(key, bt, mDiameter, false);
                    }
                } else {
                    // No avatar cached yet: use the default head and ask for the avatar to be downloaded
                    int resId = R.drawable.user_default;
                    String Tkey = "Circle_Res_" + resId;
                    // The default head circle has its own cache key and is decoded from resources
                    // only on a miss.
                    bitmap = ImageCache.get(Tkey);
                    if (bitmap == null || bitmap.isRecycled()) {
                        Bitmap btm = BitmapUtil.decodeResource(ApplicationContext.getInstance().getResources(), "Res_" + resId,
                                resId);
                        if (btm != null && !btm.isRecycled()) {
                            bitmap = BitmapUtil.createCircleBitmap(Tkey, btm, mDiameter, false);
                        }
                    }
                    // This runs on every call that reaches the fallback, so each draw without a
                    // cached avatar posts another request; a failed post is only logged and the
                    // default bitmap is still returned.
                    try {
                        TimedParam authorHeaderDownload = new TimedParam(156);
                        authorHeaderDownload.setTime(0L);
                        authorHeaderDownload.setParams(new String[]{mTag,mImgUrl});
                        BusHolder.getBus().post(authorHeaderDownload);
                    } catch (Exception el) {
                        Logger.exception(el);
                    }
                }
            }
        } catch (Exception | OutOfMemoryError e) {
            Logger.exception(e);
            bitmap = null;
        }
        return bitmap;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }
}
