/*
 * Renders a volume title page onto a Canvas. It draws a double-rectangle frame, a volume icon and
 * book name near the top, and the page's text lines character by character at precomputed
 * positions. When the page has volume content it adds the author name with a dash before it.
 * setPageItem must supply the page before draw; draw then picks the end-page layout, which sits
 * the icon and name lower and may add a bottom hint, or the scroll-page layout. Text steps reuse
 * the Paint taken from getContentPaint and change its size, color, alpha and bold flag. The author
 * name is placed using the textHeight field set by the last drawn line.
 */
package com.jaltelio.QDReader.readerengine.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.cache.ImageCache;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.readerengine.entity.qd.QDLinePosItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.res.DrawableIds;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 分卷页绘制：边框、分卷图标、书名、正文行与作者名
 */
public class ReaderPageDrawer {
    /**
     * Paint obtained once from the layout config; each text step sets its size and color again
     * before drawing.
     */
    private Paint paint;
    private QDRichPageItem richPage;
    private ReaderLayoutConfig readerManager;
    /**
     * Height for the text size last set by drawRichLine. It is read after the line loop to place
     * the author name, so it reflects the last line drawn.
     */
    private float textHeight;

    public ReaderPageDrawer(Context context, ReaderLayoutConfig manager) {
        AppMethodBeat.i(82851);
        this.readerManager = manager;
        paint = this.readerManager.getContentPaint();
        AppMethodBeat.o(82851);
    }

    /**
     * Draws two overlapping stroked rectangles. The outer one is inset 10dp at the sides and 14dp
     * at top and bottom, the inner one the reverse, so their edges cross near each corner.
     */
    private void drawBorder(Canvas canvas) {
        AppMethodBeat.i(82925);
        Paint bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.STROKE);
        bitmapPaint.setAntiAlias(true);
        // Stroke width is 1.2 raw pixels, not converted from dp.
        bitmapPaint.setStrokeWidth(1.2f);
        bitmapPaint.setColor(readerManager.getTextColor());
        // Alpha is set after setColor because setColor replaces alpha with the color's own.
        bitmapPaint.setAlpha(100);
        Rect outRect = new Rect(((int) toPx(10.0f)), (int) toPx(14.0f), readerManager.getPageWidth() - ((int) toPx(10.0f)), readerManager.getPageHeight() - ((int) toPx(14.0f)));
        Rect innerRect = new Rect(((int) toPx(14.0f)), (int) toPx(10.0f), readerManager.getPageWidth() - ((int) toPx(14.0f)), readerManager.getPageHeight() - ((int) toPx(10.0f)));
        canvas.drawRect(outRect, bitmapPaint);
        canvas.drawRect(innerRect, bitmapPaint);
        AppMethodBeat.o(82925);
    }

    /**
     * Centers the hint string 50dp above the page bottom, with a 20dp dash and a small diamond on
     * each side; every ornament is placed from the measured text width.
     */
    private void drawStartReadHint(Canvas canvas) {
        AppMethodBeat.i(82921);
        paint.setTextSize(toPx(12.0f));
        paint.setColor(readerManager.getTextColor());
        paint.setAlpha(102);
        String hintText = "\u6668\u5149\u5c0f\u7ad9";
        if (readerManager.isTtsEnabled()) {
            hintText = readerManager.getSpeechEngine().convert(hintText);
        }
        // 宽度按未转换的文字计算
        float textWidth = TextMeasureUtil.measureWidth(paint, "\u6668\u5149\u5c0f\u7ad9");
        // Example: a page width of 1080px and a text width of 200px give x = 440.
        float x = (readerManager.getPageWidth() - textWidth) / 2.0f;
        float y = readerManager.getPageHeight() - toPx(50.0f);
        canvas.drawText(hintText, x, y, paint);
        Paint linePaint = new Paint();
        linePaint.setColor(readerManager.getTextColor());
        linePaint.setAlpha(102);
        linePaint.setStrokeWidth(toPx(1.0f));
        // Dashes run from 40dp to 20dp left of the text start and from 20dp to 40dp right of the
        // text end, 5dp above the baseline.
        float leftLineStartX = x - toPx(40.0f);
        float leftLineEndX = x - toPx(20.0f);
        float lineY = y - toPx(5.0f);
        canvas.drawLine(leftLineStartX, lineY, leftLineEndX, lineY, linePaint);
        float rightLineStartX = (x + textWidth) + toPx(20.0f);
        float rightLineEndX = (x + textWidth) + toPx(40.0f);
        canvas.drawLine(rightLineStartX, lineY, rightLineEndX, lineY, linePaint);
        linePaint.setColor(readerManager.getTextColor());
        linePaint.setAlpha(102);
        linePaint.setStyle(Paint.Style.FILL);
        // Left diamond is 5dp wide and 5dp tall, centered 13.5dp left of the text start.
        Path leftArrowPath = new Path();
        leftArrowPath.moveTo(x - toPx(16.0f), y - toPx(5.0f));
        leftArrowPath.lineTo(x - toPx(13.5f), (y - toPx(5.0f)) + toPx(2.5f));
        leftArrowPath.lineTo(x - toPx(11.0f), y - toPx(5.0f));
        leftArrowPath.lineTo(x - toPx(13.5f), (y - toPx(5.0f)) - toPx(2.5f));
        leftArrowPath.lineTo(x - toPx(16.0f), y - toPx(5.0f));
        canvas.drawPath(leftArrowPath, linePaint);
        Path rightArrowPath = new Path();
        // Right diamond spans 10dp to 15dp right of the text end, centered at 12.5dp.
        rightArrowPath.moveTo(((toPx(20.0f) + (x + textWidth)) - toPx(10.0f)), y - toPx(5.0f));
        rightArrowPath.lineTo(((toPx(20.0f) + (x + textWidth)) - toPx(7.5f)), (y - toPx(5.0f)) + toPx(2.5f));
        rightArrowPath.lineTo(((toPx(20.0f) + (x + textWidth)) - toPx(5.0f)), y - toPx(5.0f));
        rightArrowPath.lineTo(((toPx(20.0f) + (x + textWidth)) - toPx(7.5f)), (y - toPx(5.0f)) - toPx(2.5f));
        rightArrowPath.lineTo((((x + textWidth) + toPx(20.0f)) - toPx(10.0f)), y - toPx(5.0f));
        canvas.drawPath(rightArrowPath, linePaint);
        AppMethodBeat.o(82921);
    }

    /**
     * Scales the icon into a 12dp square centered horizontally, 50dp to 62dp from the top. Nothing
     * is drawn if loading failed or the bitmap was recycled.
     */
    private void drawVolumeIcon(Canvas canvas) {
        AppMethodBeat.i(82931);
        Bitmap volumeBitmap = loadBitmap(DrawableIds.v688_ic_volume);
        if (volumeBitmap != null && !volumeBitmap.isRecycled()) {
            Rect volumeRect = new Rect((readerManager.getPageWidth() / 2) - ((int) toPx(6.0f)), (int) toPx(50.0f), (readerManager.getPageWidth() / 2) + ((int) toPx(6.0f)), (int) toPx(62.0f));
            canvas.drawBitmap(volumeBitmap, new Rect(0, 0, volumeBitmap.getWidth(), volumeBitmap.getHeight()), volumeRect, null);
        }
        AppMethodBeat.o(82931);
    }

    private void drawBookName(Canvas canvas) {
        AppMethodBeat.i(82937);
        paint.setTextSize(toPx(16.0f));
        paint.setColor(readerManager.getTextColor());
        // A null or empty name becomes "", which draws nothing visible.
        String bookName = TextUtils.isEmpty(richPage.getBookName()) ? "" : richPage.getBookName();
        float textWidth = TextMeasureUtil.measureWidth(paint, bookName);
        // This local textHeight shadows the field, so it does not affect where the author name
        // goes.
        float textHeight = TextMeasureUtil.measureHeight(paint);
        // Baseline is 20dp below the icon's 62dp bottom, plus one text height.
        canvas.drawText(bookName, (readerManager.getPageWidth() - textWidth) / 2.0f, (toPx(62.0f) + toPx(20.0f)) + textHeight, paint);
        AppMethodBeat.o(82937);
    }

    /**
     * drawY selects each line's scroll Y instead of its layout Y. With no page set, the method
     * returns having drawn nothing; an empty or null line list still draws the frame, icon and
     * book name.
     */
    private void drawScrollPage(Canvas canvas, boolean drawY) {
        AppMethodBeat.i(82928);
        if (richPage == null) {
            AppMethodBeat.o(82928);
            return;
        }
        float y;
        drawBorder(canvas);
        drawVolumeIcon(canvas);
        drawBookName(canvas);
        ArrayList<QDRichLineItem> richLineItems = richPage.getRichLineItems();
        if (richLineItems != null && richLineItems.size() > 0) {
            QDRichLineItem richLineItem;
            for (int i = 0; i < richLineItems.size(); i++) {
                richLineItem = richLineItems.get(i);
                if (richLineItem != null) {
                    QDLinePosItem linePosItem = richLineItem.getLinePosItem();
                    if (linePosItem != null) {
                        linePosItem.setPos(linePosItem.getPos());
                    }
                    y = drawY ? richLineItem.getScrollY() : richLineItem.getY();
                    // Exceptions are caught per line, so one failing line does not stop the others
                    // from drawing.
                    try {
                        drawRichLine(richLineItem, canvas, y, i, drawY);
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
            }
            // The author name is drawn only for pages with volume content and a non-empty author.
            if (richPage.isHasVolumeContent()) {
                if (richPage != null) {
                    if (!TextUtils.isEmpty(richPage.getAuthorName())) {
                        paint.setTextSize(toPx(17.0f));
                        paint.setColor(readerManager.getTextColor());
                        float authorNameTextWidth = TextMeasureUtil.measureWidth(paint, richPage.getAuthorName());
                        // Placement uses the last line's layout Y even when drawY is true.
                        y = richLineItems.get(richLineItems.size() - 1).getY();
                        // Right-aligned 50dp from the right edge, with the baseline 10dp below the
                        // last line's Y plus textHeight.
                        canvas.drawText(richPage.getAuthorName(), (readerManager.getPageWidth() - toPx(50.0f)) - authorNameTextWidth, (textHeight + y) + toPx(10.0f), paint);
                        // Leaves the paint's stroke width set to 1dp for later users of this
                        // paint.
                        paint.setStrokeWidth(toPx(1.0f));
                        Paint linePaint = new Paint();
                        linePaint.setColor(readerManager.getTextColor());
                        linePaint.setStrokeWidth(toPx(1.0f));
                        // A 30dp dash that ends 5dp left of the name, raised 5dp above its
                        // baseline.
                        canvas.drawLine(((readerManager.getPageWidth() - toPx(50.0f)) - authorNameTextWidth) - toPx(35.0f), ((textHeight + y) + toPx(10.0f)) - toPx(5.0f), ((readerManager.getPageWidth() - toPx(50.0f)) - authorNameTextWidth) - toPx(5.0f), ((y + textHeight) + toPx(10.0f)) - toPx(5.0f), linePaint);
                    }
                }
            }
            AppMethodBeat.o(82928);
            return;
        }
        AppMethodBeat.o(82928);
    }

    private void drawRichLine(QDRichLineItem item, Canvas canvas, float y, int charIndex, boolean scrollEnabled) {
        AppMethodBeat.i(82945);
        String content = item.getContent();
        if (readerManager.isTtsEnabled()) {
            content = readerManager.getSpeechEngine().convert(content);
        }
        if (item.isChapterName()) {
            paint.setTextSize(DensityUtil.dpToPx(27.0f));
            paint.setColor(readerManager.getTextColor());
            paint.setFakeBoldText(true);
            this.textHeight = TextMeasureUtil.measureHeight(paint);
        } else {
            paint.setTextSize(DensityUtil.dpToPx(18.0f));
            paint.setColor(readerManager.getTextColor());
            paint.setFakeBoldText(false);
            this.textHeight = TextMeasureUtil.measureHeight(paint);
        }
        QDLinePosItem linePosItem = item.getLinePosItem();
        if (linePosItem != null) {
            float[] positions = linePosItem.getPos();
            if (scrollEnabled) {
                // Copies the array so the stored positions stay unchanged, then replaces every odd
                // slot (a y value) with the passed y. Example: {10,300,30,300} with y 120 becomes
                // {10,120,30,120}.
                float[] offsetPos = Arrays.copyOf(positions, positions.length);
                for (int i = 0; i < offsetPos.length / 2; i++) {
                    offsetPos[(i * 2) + 1] = y;
                }
                drawTextPositions(canvas, paint, content, y, offsetPos);
            } else {
                drawTextPositions(canvas, paint, content, y, positions);
            }
        }
        AppMethodBeat.o(82945);
    }

    /**
     * pos must hold an x,y pair for each character. A shorter array or any other drawing error is
     * logged, and the characters already drawn stay on the canvas.
     */
    private void drawTextPositions(Canvas canvas, Paint paint, String line, float y, float[] pos) {
        AppMethodBeat.i(82948);
        if (TextUtils.isEmpty(line)) {
            AppMethodBeat.o(82948);
            return;
        }
        try {
            drawCharArray(canvas, paint, line.toCharArray(), line.length(), 0, pos);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(82948);
    }

    /**
     * Runs the same line loop as drawScrollPage, but the icon and book name sit 30dp lower, and
     * the bottom hint may follow the author name.
     */
    private void drawEndPage(Canvas canvas, boolean drawY) {
        AppMethodBeat.i(82904);
        if (richPage == null) {
            AppMethodBeat.o(82904);
            return;
        }
        float y;
        drawBorder(canvas);
        drawBottomVolumeIcon(canvas);
        drawBottomBookName(canvas);
        ArrayList<QDRichLineItem> richLineItems = richPage.getRichLineItems();
        if (richLineItems != null && richLineItems.size() > 0) {
            QDRichLineItem richLineItem;
            for (int i = 0; i < richLineItems.size(); i++) {
                richLineItem = richLineItems.get(i);
                if (richLineItem != null) {
                    QDLinePosItem linePosItem = richLineItem.getLinePosItem();
                    if (linePosItem != null) {
                        linePosItem.setPos(linePosItem.getPos());
                    }
                    y = drawY ? richLineItem.getScrollY() : richLineItem.getY();
                    try {
                        drawRichLine(richLineItem, canvas, y, i, drawY);
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
            }
            // Pages without volume content stop here, with no author name and no hint.
            if (!richPage.isHasVolumeContent()) {
                AppMethodBeat.o(82904);
                return;
            }
            if (richPage != null) {
                if (!TextUtils.isEmpty(richPage.getAuthorName())) {
                    paint.setTextSize(toPx(17.0f));
                    paint.setColor(readerManager.getTextColor());
                    float authorNameTextWidth = TextMeasureUtil.measureWidth(paint, richPage.getAuthorName());
                    y = richLineItems.get(richLineItems.size() - 1).getY();
                    canvas.drawText(richPage.getAuthorName(), (readerManager.getPageWidth() - toPx(50.0f)) - authorNameTextWidth, (textHeight + y) + toPx(10.0f), paint);
                    paint.setStrokeWidth(toPx(1.0f));
                    Paint linePaint = new Paint();
                    linePaint.setColor(readerManager.getTextColor());
                    linePaint.setStrokeWidth(toPx(1.0f));
                    canvas.drawLine(((readerManager.getPageWidth() - toPx(50.0f)) - authorNameTextWidth) - toPx(35.0f), ((textHeight + y) + toPx(10.0f)) - toPx(5.0f), ((readerManager.getPageWidth() - toPx(50.0f)) - authorNameTextWidth) - toPx(5.0f), ((y + textHeight) + toPx(10.0f)) - toPx(5.0f), linePaint);
                }
            }
            // 底部剩余空间足够时绘制底部标识
            float endY = ((richLineItems.get(richLineItems.size() - 1).getY() + textHeight) + toPx(10.0f)) - toPx(5.0f);
            // Example at 3px per dp: a last line Y of 1500 and a textHeight of 60 give endY 1575.
            // On a 2000px page the remaining 425px exceeds 195px, so the hint is drawn.
            if (readerManager.getPageHeight() - endY > toPx(65.0f)) {
                drawStartReadHint(canvas);
            }
            AppMethodBeat.o(82904);
            return;
        }
        AppMethodBeat.o(82904);
    }

    private void drawBottomVolumeIcon(Canvas canvas) {
        AppMethodBeat.i(82912);
        Bitmap volumeBitmap = loadBitmap(DrawableIds.v688_ic_volume);
        if (volumeBitmap != null && !volumeBitmap.isRecycled()) {
            // Icon spans 80dp to 92dp from the top, 30dp lower than on the scroll page.
            Rect volumeRect = new Rect((readerManager.getPageWidth() / 2) - ((int) toPx(6.0f)), (int) toPx(80.0f), (readerManager.getPageWidth() / 2) + ((int) toPx(6.0f)), (int) toPx(92.0f));
            canvas.drawBitmap(volumeBitmap, new Rect(0, 0, volumeBitmap.getWidth(), volumeBitmap.getHeight()), volumeRect, null);
        }
        AppMethodBeat.o(82912);
    }

    private void drawBottomBookName(Canvas canvas) {
        AppMethodBeat.i(82908);
        paint.setTextSize(toPx(16.0f));
        paint.setColor(readerManager.getTextColor());
        String bookName = TextUtils.isEmpty(richPage.getBookName()) ? "" : richPage.getBookName();
        float textWidth = TextMeasureUtil.measureWidth(paint, bookName);
        float textHeight = TextMeasureUtil.measureHeight(paint);
        // Baseline is 20dp below the icon's 92dp bottom, plus one text height.
        canvas.drawText(bookName, (readerManager.getPageWidth() - textWidth) / 2.0f, (toPx(92.0f) + toPx(20.0f)) + textHeight, paint);
        AppMethodBeat.o(82908);
    }

    /**
     * Draws charIndex characters one at a time. Character i+y comes from the array, and its
     * position from pos[2i] and pos[2i+1].
     */
    private void drawCharArray(Canvas canvas, Paint paint, char[] charArray, int charIndex, int y, float[] pos) {
        AppMethodBeat.i(82952);
        for (int i = 0; i < charIndex; i++) {
            canvas.drawText(charArray, i + y, 1, pos[i * 2], pos[(i * 2) + 1], paint);
        }
        AppMethodBeat.o(82952);
    }

    public float toPx(float dp) {
        AppMethodBeat.i(82939);
        float dpToPx = DensityUtil.dpToPx(dp);
        AppMethodBeat.o(82939);
        return dpToPx;
    }

    /**
     * bottomPage selects the end-page layout; drawLeft is passed on as the choice between scroll Y
     * and layout Y.
     */
    public void draw(Canvas canvas, boolean bottomPage, boolean drawLeft) {
        AppMethodBeat.i(82859);
        if (bottomPage) {
            drawEndPage(canvas, drawLeft);
        } else {
            drawScrollPage(canvas, drawLeft);
        }
        AppMethodBeat.o(82859);
    }

    /**
     * The cache key is "Res_" plus the resource id. A missing or recycled entry is decoded again
     * and stored. Running out of memory returns null, which the icon methods skip.
     */
    protected Bitmap loadBitmap(int resourceId) {
        AppMethodBeat.i(82958);
        try {
            String cacheKey = "Res_" + resourceId;
            Bitmap bitmap = ImageCache.get(cacheKey);
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = BitmapFactory.decodeResource(ApplicationContext.getInstance().getResources(), resourceId);
                ImageCache.put(cacheKey, bitmap);
            }
            AppMethodBeat.o(82958);
            return bitmap;
        } catch (OutOfMemoryError e) {
            Logger.exception(e);
            AppMethodBeat.o(82958);
            return null;
        }
    }

    /**
     * Must be called before draw; until then draw returns without drawing anything.
     */
    public void setPageItem(QDRichPageItem richPage) {
        this.richPage = richPage;
    }
}
