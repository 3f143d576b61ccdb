package com.jaltelio.QDReader.readerengine.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.jaltelio.QDReader.component.fonts.FontTypeUtil;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.converter.ChineseConverter;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookCopyrightItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;

import java.util.ArrayList;

/**
 * Each instance keeps one view size and one item. cursorY and the cached textX are not reset
 * between draws, so every layout step sets cursorY before it depends on it.
 */
public class BookCopyrightDrawer {
    /**
     * While this is null, drawCopyright draws nothing at all.
     */
    private QDBookCopyrightItem copyrightItem;
    /**
     * The caller's Paint is drawn with directly. The text size, colour and alpha set by the last
     * step stay on it after drawCopyright returns; only the typeface and fake-bold flag are put
     * back where they are changed.
     */
    private Paint paint;
    /**
     * This colour is used for all text, frames and rules, with a per-element alpha set after it.
     * Until setTextColor is called it is 0.
     */
    private int textColor;
    /**
     * Running vertical position in pixels. Each draw step reads it as its starting point and
     * leaves it at its own lower edge, except where a step jumps to a fixed offset (the compact
     * layout).
     */
    private int cursorY;
    private int viewHeight;
    private int viewWidth;
    /**
     * Left edge of the compact text column. It is computed once, while still 0, as 250dp plus half
     * of any width left over, and then reused. It only takes effect on views wider than 854
     * pixels, because narrower widths substitute fixed offsets.
     */
    private int textX;
    private ReaderLayoutConfig readerManager;
    /**
     * When true, labels pass through the converter before drawing. The value is set only by
     * initSettings.
     */
    private boolean traditionalChinese = false;
    private ChineseConverter converter;

    /**
     * The setting is read here only, so a later change to the Big5 or font setting needs a new
     * drawer.
     */
    public BookCopyrightDrawer(Context context, int viewWidth, int viewHeight, Paint paint, ReaderLayoutConfig readerManager) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.paint = paint;
        this.readerManager = readerManager;
        initSettings();
    }

    public float dpToPx(float dp) {
        return DensityUtil.dpToPx(dp);
    }

    /**
     * The frame is drawn first so that the cover box and text lie on top of it. isFullScreen alone
     * chooses between the stacked and the two-column layout.
     */
    public void drawCopyright(Canvas canvas, Bitmap cover, boolean isFullScreen) {
        if (copyrightItem != null) {
            drawFrame(canvas);
            if (isFullScreen) {
                drawFullLayout(canvas, cover);
            } else {
                drawCompactLayout(canvas, cover);
            }
        }
    }

    /**
     * Only the first argument is stored; every colour on the page derives from it.
     */
    public void setTextColor(int textColor, int textBgColor) {
        this.textColor = textColor;
    }

    public void setCopyrightItem(QDBookCopyrightItem copyrightItem) {
        this.copyrightItem = copyrightItem;
    }

    /**
     * Draws two rounded rectangles with swapped margins: 10dp sideways and 14dp vertically, then
     * 14dp sideways and 10dp vertically. The crossed outlines give a double border with open
     * corners. The right and bottom edges sit a further 2 pixels in.
     */
    private void drawFrame(Canvas canvas) {
        Paint framePaint = new Paint();
        framePaint.setColor(textColor);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.2f);
        // Alpha 38 of 255 is about 15% opacity. It must follow setColor, which replaces the alpha
        // with that of textColor.
        framePaint.setAlpha(38);
        framePaint.setAntiAlias(true);

        int frameX1 = (int) dpToPx(10);
        int frameY1 = (int) dpToPx(14);
        int frameX2 = viewWidth - frameX1 - 2;
        int frameY2 = viewHeight - frameY1 - 2;
        // A rectangle is skipped when the view is too small for its far corner to be positive, for
        // example a view narrower than about 20dp plus 2 pixels.
        if (frameX2 > 0 && frameY2 > 0) {
            RectF frameRect1 = new RectF(frameX1, frameY1, frameX2, frameY2);
            int radius1 = 2;
            canvas.drawRoundRect(frameRect1, radius1, radius1, framePaint);
        }

        // Margins are swapped relative to the first rectangle, which gives the second outline of
        // the double border.
        int frameX3 = frameY1;
        int frameY3 = frameX1;
        int frameX4 = viewWidth - frameX3 - 2;
        int frameY4 = viewHeight - frameY3 - 2;
        if (frameX4 > 0 && frameY4 > 0) {
            RectF frameRect2 = new RectF(frameX3, frameY3, frameX4, frameY4);
            int radius2 = 2;
            canvas.drawRoundRect(frameRect2, radius2, radius2, framePaint);
        }
    }

    /**
     * Outlines a fixed 130 by 170dp box with its top-left corner at (startX, startY). The whole
     * bitmap is scaled into the box inset by 5dp on every side, without keeping its aspect ratio.
     * A null or recycled bitmap leaves an empty box. cursorY ends at the box bottom, where the
     * title step starts.
     */
    private void drawCover(Canvas canvas, Bitmap coverBitmap, int startY, int startX) {
        Paint boxPaint = new Paint();
        boxPaint.setColor(textColor);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(1.0f);
        boxPaint.setAlpha(38);
        boxPaint.setAntiAlias(true);

        Paint coverPaint = new Paint();
        coverPaint.setStyle(Paint.Style.STROKE);

        int coverWidth = (int) dpToPx(130);
        int coverHeight = (int) dpToPx(170);
        int padding = (int) dpToPx(5);

        int left = startX;
        int top = startY;
        int right = left + coverWidth;
        int bottom = top + coverHeight;

        RectF boxRect = new RectF(left, top, right, bottom);
        int radius = 2;
        canvas.drawRoundRect(boxRect, radius, radius, boxPaint);

        // Drawing a recycled Bitmap throws, so the check keeps the page drawable without a cover.
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            Rect srcRect = new Rect(0, 0, coverBitmap.getWidth(), coverBitmap.getHeight());
            Rect dstRect = new Rect(left + padding, top + padding, right - padding, bottom - padding);
            canvas.drawBitmap(coverBitmap, srcRect, dstRect, coverPaint);
        }

        // The title steps place their baselines relative to this value.
        cursorY = bottom;
    }

    /**
     * Chooses the top gap from the view height: 15dp up to 800 pixels, 30dp up to 854, otherwise
     * 9.5% of the height. For example, a 1920-pixel view gives 182. Each later step starts from
     * the cursorY left by the one before.
     */
    private void drawFullLayout(Canvas canvas, Bitmap cover) {
        if (viewHeight <= 800) {
            cursorY = (int) dpToPx(15);
        } else if (viewHeight <= 854) {
            cursorY = (int) dpToPx(30);
        } else {
            cursorY = (int) (viewHeight * 0.095f);
        }

        int coverStartY = cursorY;
        // Centres the 130dp cover. If 130dp were 390 pixels on a 1080-pixel view, the box would
        // start at x 345.
        int coverStartX = (viewWidth - (int) dpToPx(130)) / 2;

        drawCover(canvas, cover, coverStartY, coverStartX);
        drawBookName(canvas);
        drawStatsRow(canvas);
        // On views 480 pixels tall or less, the author's words, welcome speech and fan names are
        // left out entirely.
        if (viewHeight > 480) {
            // The number of author lines drawn (0 to 2) sets the gap above the welcome speech.
            int lines = drawSendWordsBottom(canvas);
            drawWelcomeAndFans(canvas, lines);
        }

        // This block is anchored to the view bottom rather than to cursorY, so it can overlap
        // earlier content on short views.
        drawPunishAndCopyright(canvas);
    }

    /**
     * Vertically centres a 210dp band for the cover. The left offset is 27dp up to 480 pixels of
     * width, 54dp up to 854, and 74dp beyond.
     */
    private void drawCompactLayout(Canvas canvas, Bitmap cover) {
        int coverHeight = (int) dpToPx(210);
        int coverStartX = (int) dpToPx(74);

        // These thresholds must match drawShortBookName, or the title would not centre under the
        // cover.
        if (viewWidth <= 480) {
            coverStartX = (int) dpToPx(27);
        } else if (viewWidth <= 854) {
            coverStartX = (int) dpToPx(54);
        }

        // drawCover receives this as its top. The title then hangs below the cover bottom.
        cursorY = (viewHeight - coverHeight) / 2;

        drawCover(canvas, cover, cursorY, coverStartX);
        drawShortBookName(canvas);
        // The author's words are laid out before the stats row even though the row appears above
        // them. The number of lines they take decides where the stats row sits.
        int lines = drawSendWordsCompact(canvas);
        drawStatsRowCompact(canvas, lines);
        drawWelcomeAndFansCompact(canvas, lines);
        drawPunishAndCopyrightCompact(canvas, lines);
    }

    /**
     * Draws the category, upload and word-count values in three 108dp cells of the right-hand
     * column, with small labels beneath. The row top is 45dp when the author's words took two
     * lines, 58dp for one, and 95dp for none. The category is drawn at 17dp and the other two
     * values at 18dp.
     */
    private void drawStatsRowCompact(Canvas canvas, int lines) {
        paint.setTextSize(dpToPx(17));
        paint.setColor(textColor);

        // Saved because the row is placed at a fixed offset above the author block. The welcome
        // step must continue below that block, not below the row.
        int lCursorY = cursorY;

        if (lines == 2) {
            cursorY = (int) dpToPx(45);
        } else if (lines == 1) {
            cursorY = (int) dpToPx(58);
        } else {
            cursorY = (int) dpToPx(95);
        }

        // Despite its name, this is the 324dp column width. A third of it is the cell width.
        float startX = dpToPx(324);
        // The same lazy computation appears in drawSendWordsCompact. As a pixel example, if 250dp,
        // 324dp and 28dp were 250, 324 and 28 on a 1000-pixel view, the gap would be 398 and textX
        // would be 250 + 199 = 449.
        if (textX <= 0) {
            int halfText = (int) dpToPx(250);
            int gap = viewWidth - halfText - (int) startX - (int) dpToPx(28);
            textX = halfText;
            if (gap > 0) {
                textX += gap / 2;
            }
        }

        // Views up to 480 pixels wide use 167dp and those up to 854 use 224dp. Only wider views
        // use textX.
        float startX2 = textX;
        if (viewWidth <= 480) {
            startX2 = dpToPx(167);
        } else if (viewWidth <= 854) {
            startX2 = (int) dpToPx(224);
        }

        int itemWidth = (int) (startX / 3.0f);
        float charHeight = TextMeasureUtil.getTextHeight(paint);

        String category = copyrightItem.getCategory();
        float textWidth = TextMeasureUtil.getTextWidth(paint, category);
        // Centres the category in the first cell. Later cells start itemWidth further right each.
        float itemX = (itemWidth - textWidth) / 2 + startX2;
        float rowY = cursorY + charHeight;
        canvas.drawText(category, itemX, rowY, paint);

        paint.setTextSize(dpToPx(18));
        // From here itemX holds the cell width, and cell n starts at startX2 + n × itemX.
        itemX = itemWidth;
        float itemX2 = startX2;

        String updateTime = copyrightItem.getUpload();
        float updateTimeWidth = TextMeasureUtil.getTextWidth(paint, updateTime);
        canvas.drawText(updateTime, (itemX - updateTimeWidth) / 2 + itemX2 + itemX, rowY, paint);

        String wordCount = copyrightItem.getWords();
        // The label printed under the word count. For counts above 10000, the unit suffix from
        // NumberFormatter is put before it and the number is shortened by formatUnits.
        String wordLabel = "字/";
        // An empty count shows "0". Any other value must parse as a decimal int.
        if (copyrightItem.getWords().length() == 0) {
            wordCount = "0";
        } else {
            int wordCountInt = Integer.valueOf(copyrightItem.getWords());
            if (wordCountInt > 10000) {
                wordCount = NumberFormatter.formatUnits(wordCountInt, false);
                wordLabel = String.format("%1$s%2$s", NumberFormatter.getUnitSuffix(wordCountInt), wordLabel);
            }
        }

        textWidth = TextMeasureUtil.getTextWidth(paint, wordCount);

        canvas.drawText(wordCount, (itemX - textWidth) / 2 + itemX2 + itemX + itemX, rowY, paint);

        paint.setTextSize(dpToPx(11));
        paint.setColor(textColor);
        paint.setAlpha(140);
        // The width of this two-character label also centres the second two-character label, so
        // both line up. It is measured before conversion.
        float labelWidth = TextMeasureUtil.getTextWidth(paint, "类型");
        float labelHeight = TextMeasureUtil.getTextHeight(paint);
        float labelX = (itemX - labelWidth) / 2 + itemX2;
        // Labels sit 10dp plus one 11dp text height below the value baseline.
        float labelY = rowY + dpToPx(10) + labelHeight;
        canvas.drawText(convertText("类型"), labelX, labelY, paint);
        float listingTimeX = (itemX - labelWidth) / 2 + itemX + itemX2;
        canvas.drawText(convertText("上架"), listingTimeX, labelY, paint);
        String status = copyrightItem.getBookStatus();
        String finishLabel = convertText(wordLabel);
        // The word label and the book status form one string, centred in the third cell and
        // shifted 2dp right.
        float statusWidth = TextMeasureUtil.getTextWidth(paint, finishLabel + status);
        float statusX = (itemX - statusWidth) / 2 + itemX + itemX + itemX2 + dpToPx(2);
        canvas.drawText(finishLabel + status, statusX, labelY, paint);

        // With author lines, cursorY goes back to the lower tilde rule of that block. Without
        // them, it moves to the label baseline, because the row then occupies the 95dp slot
        // itself.
        if (lines > 0) {
            cursorY = lCursorY;
        } else {
            cursorY = (int) labelY;
        }
    }

    /**
     * Splits the width inside 10dp margins into three equal cells for the full layout. Values are
     * 18dp, with 11dp labels at alpha 140 below. cursorY is left at the label baseline.
     */
    private void drawStatsRow(Canvas canvas) {
        paint.setTextSize(dpToPx(18));
        paint.setColor(textColor);

        float padding = dpToPx(10);
        float itemWidth = (viewWidth - padding * 2) / 3.0f;
        float charHeight = TextMeasureUtil.getTextHeight(paint);

        float itemX = padding;
        float itemY = cursorY;
        // The full-screen user setting is read at draw time. Only short views with that setting at
        // 0 get the tighter 15dp gap instead of 27dp.
        if (viewHeight <= 800 && QDReaderUserSetting.getInstance().getFullScreen() == 0) {
            itemY += dpToPx(15);
        } else {
            itemY += dpToPx(27);
        }
        String category = copyrightItem.getCategory();
        float textWidth = TextMeasureUtil.getTextWidth(paint, category);
        // The baseline is the row top plus one text height, so the glyphs sit below itemY.
        canvas.drawText(category, (itemWidth - textWidth) / 2 + itemX, itemY + charHeight, paint);

        itemX = itemWidth + padding;
        String updateTime = copyrightItem.getUpload();
        textWidth = TextMeasureUtil.getTextWidth(paint, updateTime);
        canvas.drawText(updateTime, (itemWidth - textWidth) / 2 + itemX, itemY + charHeight, paint);

        itemX = itemWidth * 2 + padding;
        String wordCount = copyrightItem.getWords();
        String wordLabel = "字/";
        if (copyrightItem.getWords().length() == 0) {
            wordCount = "0";
        } else {
            int wordCountInt = Integer.valueOf(copyrightItem.getWords());
            if (wordCountInt > 10000) {
                wordCount = NumberFormatter.formatUnits(wordCountInt, false);
                wordLabel = String.format("%1$s%2$s", NumberFormatter.getUnitSuffix(wordCountInt), wordLabel);
            }
        }

        textWidth = TextMeasureUtil.getTextWidth(paint, wordCount);
        paint.setTextSize(dpToPx(18));

        canvas.drawText(wordCount, (itemWidth - textWidth) / 2 + itemX, itemY + charHeight, paint);

        int titleTextSize = 11;
        paint.setTextSize(dpToPx(titleTextSize));
        paint.setColor(textColor);
        paint.setAlpha(140);
        float labelWidth = TextMeasureUtil.getTextWidth(paint, "类型");
        float labelHeight = TextMeasureUtil.getTextHeight(paint);

        itemX = padding;
        float labelX = (itemWidth - labelWidth) / 2 + itemX;
        // Labels start 12dp below the value baseline, plus their own height.
        float labelY = itemY + charHeight + dpToPx(12) + labelHeight;
        canvas.drawText(convertText("类型"), labelX, labelY, paint);

        itemX += itemWidth;
        labelX = (itemWidth - labelWidth) / 2 + itemX;
        canvas.drawText(convertText("上架"), labelX, labelY, paint);

        String status = copyrightItem.getBookStatus();
        // Re-measured because the third label is longer than the two-character ones.
        labelWidth = TextMeasureUtil.getTextWidth(paint, convertText(wordLabel) + status);
        itemX += itemWidth;
        labelX = (itemWidth - labelWidth) / 2 + itemX;
        canvas.drawText(convertText(wordLabel) + status, labelX, labelY, paint);
        cursorY = (int) labelY;
    }

    /**
     * Draws the title at 20dp in fake bold, centred between 18dp margins. cursorY advances by 14dp
     * plus the text height and becomes the baseline.
     */
    private void drawBookName(Canvas canvas) {
        paint.setTextSize(dpToPx(20));
        paint.setColor(textColor);
        paint.setFakeBoldText(true);

        String bookName = copyrightItem.getBookName();
        float bookNameWidth = TextMeasureUtil.getTextWidth(paint, bookName);
        float bookNameHeight = TextMeasureUtil.getTextHeight(paint);

        float padding = dpToPx(18);
        float maxWidth = viewWidth - padding * 2;

        // A title that is too wide is cut to one character fewer than breakText says fits, and
        // "..." is added. For example, if 12 characters fit, 11 are kept plus the dots.
        if (bookNameWidth > maxWidth) {
            int length = paint.breakText(bookName, true, maxWidth, null);
            // The length > 0 test keeps substring(0, length - 1) from receiving -1 when not even
            // one character fits.
            if (length > 0 && length < bookName.length()) {
                bookName = bookName.substring(0, length - 1) + "...";
                bookNameWidth = TextMeasureUtil.getTextWidth(paint, bookName);
            }
        }

        int margin = (int) dpToPx(14);
        cursorY += margin + bookNameHeight;

        canvas.drawText(bookName, (maxWidth - bookNameWidth) / 2 + padding, cursorY, paint);
        // Fake bold is cleared so that later steps on the shared Paint draw normal weight.
        paint.setFakeBoldText(false);
    }

    /**
     * The compact title is cut by character count: more than 8 characters become the first 8 plus
     * "...". It is centred across the 130dp cover width, from the same left offset as the cover.
     * Its baseline is 10dp plus one text height below the cover bottom.
     */
    private void drawShortBookName(Canvas canvas) {
        paint.setTextSize(dpToPx(21));
        paint.setColor(textColor);
        paint.setFakeBoldText(true);
        float startX = dpToPx(74);
        if (viewWidth <= 480) {
            startX = dpToPx(27);
        } else if (viewWidth <= 854) {
            startX = dpToPx(54);
        }
        float charHeight = TextMeasureUtil.getTextHeight(paint);
        String bookName = copyrightItem.getBookName();
        if (bookName.length() > 8) {
            bookName = bookName.substring(0, 8) + "...";
        }
        float bookNameWidth = TextMeasureUtil.getTextWidth(paint, bookName);

        int padding = (int) dpToPx(10);
        canvas.drawText(bookName, startX + (dpToPx(130) - bookNameWidth) / 2, cursorY + padding + charHeight, paint);

        paint.setFakeBoldText(false);
        // Resetting to 0 lets the right-column steps place themselves at absolute offsets from the
        // top of the view.
        cursorY = 0;
    }

    /**
     * Returns how many author lines were drawn, 0 to 2, and returns 0 without drawing when the
     * text is blank or pagination yields no lines. Text is wrapped with ChapterPaginator, and only
     * the first two lines are drawn. A tilde rule goes above them, a right-aligned "— author" line
     * follows, then a second rule. cursorY ends on the lower rule's baseline.
     */
    private int drawSendWordsBottom(Canvas canvas) {
        String sendWords = copyrightItem == null ? "" : copyrightItem.getAuthorSendWords();
        if (StringUtils2.isBlank(sendWords)) {
            return 0;
        }
        float textPadding = dpToPx(16);
        paint.setTextSize(textPadding);

        ChapterPaginator qdChapterPagination = new ChapterPaginator(readerManager);
        ArrayList<QDRichLineItem> lines = null;

        // Any exception from pagination is logged and treated the same as having no lines.
        try {
            int padding = (int) dpToPx(48);
            QDRichPageItem richPageItem = qdChapterPagination.paginate(sendWords, "", viewWidth, padding, 0, 0, paint);
            if (richPageItem != null) {
                lines = richPageItem.getRichLineItems();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }

        if (lines == null || lines.size() == 0) {
            return 0;
        }

        int maxLines = 2;
        int lineCount = Math.min(maxLines, lines.size());

        float tildeSize = dpToPx(10);
        paint.setTextSize(tildeSize);
        paint.setColor(textColor);
        paint.setAlpha(38);
        float padding = dpToPx(48);
        // One line gets a 40dp gap above the top rule and two lines get 32dp, partly balancing the
        // shorter block.
        float extraHeight = lineCount == 1 ? dpToPx(40) : dpToPx(32);
        float tildeY = cursorY + extraHeight;
        float tildeWidth = TextMeasureUtil.getTextWidth(paint, "~");
        float tildeStartX = padding;
        float tildeEndX = viewWidth - padding;
        float tildeX;
        tildeX = tildeStartX;

        // Repeats "~" side by side from 48dp to 48dp short of the right edge. Drawing continues
        // while the next start is before the end, so the last glyph can extend past it.
        while (tildeX < tildeEndX) {
            canvas.drawText("~", tildeX, tildeY, paint);
            tildeX += tildeWidth;
        }

        paint.setTextSize(textPadding);
        paint.setAlpha(255);

        // The caller's typeface is saved here and restored after the author line. The rules and
        // later steps keep it, while the author's words use FontTypeUtil typeface 1.
        Typeface typeface = paint.getTypeface();
        paint.setTypeface(FontTypeUtil.getInstance().getTypeface(1));

        float sendWordsY = tildeY + dpToPx(4);
        for (int i = 0; i < lineCount; ++i) {
            String lineText = lines.get(i) == null ? "" : lines.get(i).getContent();
            // Blank wrapped lines are skipped without advancing y, so they leave no gap.
            if (!StringUtils2.isBlank(lineText)) {
                sendWordsY += TextMeasureUtil.getTextHeight(paint) + dpToPx(4);
                canvas.drawText(lineText, padding, sendWordsY, paint);
            }
        }

        String author = String.format("— %1$s", copyrightItem.getAuthor());
        float authorWidth = paint.measureText(author);
        float authorX = viewWidth - padding - authorWidth;
        // The author line sits 8dp plus one text height below the last text line, right-aligned to
        // the same 48dp margin.
        float authorY = sendWordsY + TextMeasureUtil.getTextHeight(paint) + dpToPx(8);
        canvas.drawText(author, authorX, authorY, paint);

        paint.setTypeface(typeface);
        paint.setTextSize(tildeSize);
        paint.setAlpha(38);

        tildeY = authorY + dpToPx(18);

        tildeX = tildeStartX;
        while (tildeX < tildeEndX) {
            canvas.drawText("~", tildeX, tildeY, paint);
            tildeX += tildeWidth;
        }

        cursorY = (int) tildeY;

        return lineCount;
    }

    /**
     * Compact counterpart of drawSendWordsBottom inside the 324dp right column. It returns 0 and
     * sets cursorY to 95dp when there is nothing to draw; the stats row reuses that offset.
     * Otherwise the top rule sits at 125dp for one line or 112dp for two, and cursorY ends on the
     * lower rule.
     */
    private int drawSendWordsCompact(Canvas canvas) {
        cursorY = 0;
        String sendWords = copyrightItem == null ? "" : copyrightItem.getAuthorSendWords();
        if (StringUtils2.isBlank(sendWords)) {
            cursorY = (int) dpToPx(95);
            return 0;
        }

        // If textX is still 0, it is computed here, because this step runs before
        // drawStatsRowCompact in the compact layout.
        int maxWidth = (int) dpToPx(324);
        if (textX <= 0) {
            int halfText = (int) dpToPx(250);
            int gap = viewWidth - halfText - maxWidth - (int) dpToPx(28);
            textX = halfText;
            if (gap > 0) {
                textX += gap / 2;
            }
        }

        float startX = textX;
        if (viewWidth <= 480) {
            startX = dpToPx(167);
        } else if (viewWidth <= 854) {
            startX = (int) dpToPx(224);
        }

        // the result is not used
        dpToPx(120);
        float textPadding = (int) dpToPx(16);
        paint.setTextSize(textPadding);

        ChapterPaginator qdChapterPagination = new ChapterPaginator(readerManager);
        ArrayList<QDRichLineItem> lines = null;
        int lineCount = 0;
        try {
            QDRichPageItem richPageItem = qdChapterPagination.paginate(sendWords, "", maxWidth, 0.0f, 0.0f, 0.0f, paint);
            if (richPageItem != null) {
                lines = richPageItem.getRichLineItems();
            }
            if (lines != null) {
                // At most two wrapped lines are drawn, matching the full layout.
                lineCount = Math.min(2, lines.size());
            }
        } catch (Exception e) {
            Logger.exception(e);
        }

        if (lines == null || lines.size() < 1) {
            cursorY = (int) dpToPx(95);
            return 0;
        }

        if (lineCount == 1) {
            cursorY = (int) dpToPx(125);
        } else {
            cursorY = (int) dpToPx(112);
        }

        float tildeSize = dpToPx(10);
        paint.setTextSize(tildeSize);
        paint.setColor(textColor);
        paint.setAlpha(38);
        float tildeWidth = TextMeasureUtil.getTextWidth(paint, "~");
        // Keeps the column's left edge, because the first tilde loop moves startX forward. The
        // text lines and the lower rule both start from this value.
        float endPadding = startX;
        float endX = endPadding + maxWidth;

        while (startX < endX) {
            canvas.drawText("~", startX, cursorY, paint);
            startX += tildeWidth;
        }

        paint.setTextSize(textPadding);
        paint.setAlpha(255);

        Typeface typeface = paint.getTypeface();
        paint.setTypeface(FontTypeUtil.getInstance().getTypeface(1));

        cursorY += dpToPx(6);
        for (int i = 0; i < lineCount; ++i) {
            String lineContent = lines.get(i) != null ? lines.get(i).getContent() : "";
            if (!StringUtils2.isBlank(lineContent)) {
                cursorY += TextMeasureUtil.getTextHeight(paint) + dpToPx(4);
                canvas.drawText(lines.get(i).getContent(), endPadding, cursorY, paint);
            }
        }

        String author = String.format("— %1$s", copyrightItem.getAuthor());
        // The author line ends at the column's right edge, endX.
        float authorX = endX - paint.measureText(author);
        cursorY += TextMeasureUtil.getTextHeight(paint) + dpToPx(8);
        canvas.drawText(author, authorX, cursorY, paint);

        cursorY += dpToPx(18);
        paint.setTextSize(tildeSize);
        paint.setAlpha(38);
        paint.setTypeface(typeface);

        while (endPadding < endX) {
            canvas.drawText("~", endPadding, cursorY, paint);
            endPadding += tildeWidth;
        }

        return lineCount;
    }

    /**
     * Centres text between startX and startX + maxWidth at baseline y. It returns y advanced by
     * the text height plus 4dp, or y unchanged when the text is blank, so blank lines take no
     * space. With drawUnderline, 13dp strokes are drawn 5dp above the baseline, 5dp to each side
     * of the text.
     */
    private float drawCenteredTextLine(Canvas canvas, String text, float maxWidth, float startX, float y, boolean drawUnderline, Paint paint) {
        float textHeight = TextMeasureUtil.getTextHeight(paint);
        if (!StringUtils2.isBlank(text)) {
            float textWidth = TextMeasureUtil.getTextWidth(paint, text);
            float drawX = startX + (maxWidth - textWidth) / 2.0f;
            canvas.drawText(text, drawX, y, paint);
            if (drawUnderline) {
                // The stroke paint is separate, so the 2.5-pixel stroke width does not change the
                // shared text Paint.
                Paint decorPaint = new Paint();
                decorPaint.setColor(textColor);
                decorPaint.setAlpha(140);
                decorPaint.setStrokeWidth(2.5f);

                float lineWidth = dpToPx(13);
                float lineY = y - dpToPx(5);
                float minSpace = dpToPx(14);

                float leftLineEnd = drawX - dpToPx(5);
                float leftLineStart = leftLineEnd - lineWidth;
                // The clamps use the view edges, not startX. A left stroke that would start within
                // 14dp of the edge starts at 15dp instead. It is dropped when that leaves it no
                // length, for example when the text starts within about 20dp of the edge.
                if (leftLineStart < minSpace) {
                    leftLineStart = dpToPx(15);
                }
                if (leftLineEnd > leftLineStart) {
                    canvas.drawLine(leftLineStart, lineY, leftLineEnd, lineY, decorPaint);
                }

                float rightLineStart = drawX + textWidth + dpToPx(5);
                float rightLineEnd = rightLineStart + lineWidth;
                // The right edge is mirrored: the stroke end is pulled back to 15dp from the right
                // edge, and the stroke is dropped if nothing is left.
                if (rightLineEnd > viewWidth - minSpace) {
                    rightLineEnd = viewWidth - dpToPx(15);
                }
                if (rightLineStart < rightLineEnd) {
                    canvas.drawLine(rightLineStart, lineY, rightLineEnd, lineY, decorPaint);
                }
            }

            int lineSpacing = 4;
            y += textHeight + dpToPx(lineSpacing);
        }

        return y;
    }


    private void drawPunishAndCopyright(Canvas canvas) {
        paint.setTextSize(dpToPx(12));
        paint.setColor(textColor);
        paint.setAlpha(140);
        float maxWidth = viewWidth - dpToPx(36) * 2.0f;
        float y = viewHeight - dpToPx(85);
        float startX = dpToPx(36);

        String punishInfo = copyrightItem.getPunishInfo();
        ChapterPaginator qdChapterPagination = new ChapterPaginator(readerManager);
        ArrayList<QDRichLineItem> punishTextLines = null;
        try {
            if (!StringUtils2.isBlank(copyrightItem.getPunishInfo())) {
                QDRichPageItem richPageItem = qdChapterPagination.paginate(punishInfo, "", (int) maxWidth, 0.0f, 0.0f, 0.0f, paint);
                if (richPageItem != null) {
                    punishTextLines = richPageItem.getRichLineItems();
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }

        // When pagination fails or gives no lines, the raw text becomes a single line. This also
        // happens when the text is blank, so each section always counts at least one line below.
        if (punishTextLines == null || punishTextLines.size() == 0) {
            punishTextLines = new ArrayList<>();
            QDRichLineItem lineItem = new QDRichLineItem();
            lineItem.setContent(punishInfo);
            punishTextLines.add(lineItem);
        }

        String copyright = copyrightItem.getCopyright();
        ArrayList<QDRichLineItem> copyrightTextLines = null;
        try {
            if (!StringUtils2.isBlank(copyright)) {
                QDRichPageItem richPageItem = qdChapterPagination.paginate(copyright, "", (int) maxWidth, 0.0f, 0.0f, 0.0f, paint);
                if (richPageItem != null) {
                    copyrightTextLines = richPageItem.getRichLineItems();
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }

        if (copyrightTextLines == null || copyrightTextLines.size() == 0) {
            copyrightTextLines = new ArrayList<>();
            QDRichLineItem lineItem = new QDRichLineItem();
            lineItem.setContent(copyright);
            copyrightTextLines.add(lineItem);
        }

        int i;
        int totalLines = punishTextLines.size() + copyrightTextLines.size() + 1;
        if (totalLines > 4) {
            // The step equals drawCenteredTextLine's advance of text height plus 4dp, so the last
            // line keeps its place.
            y -= (totalLines - 4) * (TextMeasureUtil.getTextHeight(paint) + dpToPx(4));
        }

        // Blank sections are skipped here even though they were counted above.
        if (!StringUtils2.isBlank(copyrightItem.getPunishInfo())) {
            for (i = 0; i < punishTextLines.size(); i++) {
                QDRichLineItem line = punishTextLines.get(i);
                String lineContent = line == null ? "" : line.getContent();
                y = drawCenteredTextLine(canvas, lineContent, maxWidth, startX, y, i == 0, paint);
            }
        }

        if (!StringUtils2.isBlank(copyrightItem.getCopyright())) {
            for (i = 0; i < copyrightTextLines.size(); i++) {
                QDRichLineItem line = copyrightTextLines.get(i);
                String lineContent = line == null ? "" : line.getContent();
                y = drawCenteredTextLine(canvas, lineContent, maxWidth, startX, y, false, paint);
            }
        }

        if (!StringUtils2.isBlank(copyrightItem.getISBN())) {
            // The returned y is not needed, because the ISBN is the last line.
            drawCenteredTextLine(canvas, copyrightItem.getISBN(), maxWidth, startX, y, false, paint);
        }
    }

    /**
     * Compact bottom block in the right column. It starts one text height below cursorY, plus 4dp
     * when there were no author lines, and flows downward instead of being anchored to the bottom.
     * There is no blank check before pagination or drawing; blank lines cost no space because
     * drawCenteredTextLine skips them.
     */
    private void drawPunishAndCopyrightCompact(Canvas canvas, int lines) {
        paint.setTextSize(dpToPx(12));
        paint.setColor(textColor);
        paint.setAlpha(140);

        float startX = textX;
        if (viewWidth <= 480) {
            startX = dpToPx(167);
        } else if (viewWidth <= 854) {
            startX = (int) dpToPx(224);
        }

        int maxWidth = (int) dpToPx(324);
        float charHeight = TextMeasureUtil.getTextHeight(paint);
        // cursorY here comes from drawWelcomeAndFansCompact, below the fan row.
        float y = cursorY + charHeight + (lines != 0 ? 0 : dpToPx(4));

        String punishInfo = copyrightItem.getPunishInfo();
        ChapterPaginator qdChapterPagination = new ChapterPaginator(readerManager);
        ArrayList<QDRichLineItem> punishTextLines = null;

        try {
            QDRichPageItem richPageItem = qdChapterPagination.paginate(punishInfo, "", maxWidth, 0.0f, 0.0f, 0.0f, paint);
            if (richPageItem != null) {
                punishTextLines = richPageItem.getRichLineItems();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }

        if (punishTextLines == null || punishTextLines.size() == 0) {
            punishTextLines = new ArrayList<>();
            QDRichLineItem item = new QDRichLineItem();
            item.setContent(punishInfo);
            punishTextLines.add(item);
        }

        int i;
        for (i = 0; i < punishTextLines.size(); i++) {
            QDRichLineItem line = punishTextLines.get(i);
            String lineContent = line == null ? null : line.getContent();
            y = drawCenteredTextLine(canvas, lineContent, maxWidth, startX, y, i == 0, paint);
        }

        String copyright = copyrightItem.getCopyright();
        ArrayList<QDRichLineItem> copyrightTextLines = null;

        try {
            QDRichPageItem richPageItem = qdChapterPagination.paginate(copyright, "", maxWidth, 0.0f, 0.0f, 0.0f, paint);
            if (richPageItem != null) {
                copyrightTextLines = richPageItem.getRichLineItems();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }

        if (copyrightTextLines == null || copyrightTextLines.size() == 0) {
            copyrightTextLines = new ArrayList<>();
            QDRichLineItem item = new QDRichLineItem();
            item.setContent(copyright);
            copyrightTextLines.add(item);
        }

        for (i = 0; i < copyrightTextLines.size(); i++) {
            QDRichLineItem line = copyrightTextLines.get(i);
            String lineContent = line == null ? null : line.getContent();
            y = drawCenteredTextLine(canvas, lineContent, maxWidth, startX, y, false, paint);
        }

        drawCenteredTextLine(canvas, copyrightItem.getISBN(), maxWidth, startX, y, false, paint);
    }

    /**
     * Centres the welcome speech between 28dp margins, then one row of fan names below it. It
     * returns without drawing anything when the speech is empty, or when its baseline would fall
     * within 100dp plus two text heights of the bottom. The gap after the author block is 78dp
     * with no lines, 28dp with one, and 20dp with two.
     */
    private void drawWelcomeAndFans(Canvas canvas, int lines) {
        paint.setTextSize(dpToPx(12));
        paint.setColor(textColor);
        paint.setAlpha(140);

        int padding = (int) dpToPx(28);
        int welcomeTextWidth = viewWidth - padding * 2;
        String welcomeSpeech = copyrightItem.getWelcomeSpeech();
        if (TextUtils.isEmpty(welcomeSpeech)) {
            return;
        }

        float textWidth = TextMeasureUtil.getTextWidth(paint, welcomeSpeech);
        float charHeight = TextMeasureUtil.getTextHeight(paint);
        float baseOffset = dpToPx(78);
        if (lines == 1) {
            baseOffset = dpToPx(28);
        } else if (lines == 2) {
            baseOffset = dpToPx(20);
        }
        float welcomeY = cursorY + baseOffset + charHeight;
        if (welcomeY > viewHeight - dpToPx(100) - charHeight * 2) {
            return;
        }

        boolean needSecondLine = false;
        // A speech that is too wide is split once. The first part is what breakText fits, and the
        // whole remainder goes on a second line without further wrapping. The first line is raised
        // by one text height so the pair is not pushed lower.
        if (textWidth > welcomeTextWidth) {
            int breakIndex = paint.breakText(welcomeSpeech, true, welcomeTextWidth, null);
            String firstLine = welcomeSpeech.substring(0, breakIndex);
            float firstLineWidth = TextMeasureUtil.getTextWidth(paint, firstLine);
            float firstLineX = padding + (welcomeTextWidth - firstLineWidth) / 2;
            welcomeY -= charHeight;
            canvas.drawText(firstLine, firstLineX, welcomeY, paint);

            int remainingLength = welcomeSpeech.length() - firstLine.length();
            if (remainingLength > 0) {
                String secondLine = welcomeSpeech.substring(welcomeSpeech.length() - remainingLength);
                float secondLineWidth = TextMeasureUtil.getTextWidth(paint, secondLine);
                float secondLineX = padding + (welcomeTextWidth - secondLineWidth) / 2;
                int lineSpacing = 8;
                welcomeY += dpToPx(lineSpacing) + charHeight;
                canvas.drawText(secondLine, secondLineX, welcomeY, paint);
                needSecondLine = true;
            }
        } else {
            float welcomeX = padding + (welcomeTextWidth - textWidth) / 2;
            canvas.drawText(welcomeSpeech, welcomeX, welcomeY, paint);
        }

        // The fan row starts 7dp plus one text height below the last speech baseline.
        cursorY = (int) (welcomeY + charHeight + dpToPx(7));

        paint.setTextSize(dpToPx(12));
        paint.setColor(textColor);
        paint.setAlpha(140);

        int fansSpacing = (int) dpToPx(10);
        int rows = 1;
        int maxWidth = welcomeTextWidth;

        int totalWidth = 0;
        ArrayList<String> fansList = copyrightItem.getFansList();
        ArrayList<ArrayList<String>> rowList = new ArrayList<>();

        // rows is fixed at 1, so only a single row of fans is built.
        for (int row = 0; row < rows; row++) {
            ArrayList<String> rowItems = new ArrayList<>();
            for (int fansIndex = 0; fansIndex < fansList.size(); fansIndex++) {
                String fansName = fansList.get(fansIndex);
                totalWidth += (int) TextMeasureUtil.getTextWidth(paint, fansName) + fansSpacing;
                // Names are taken in order until the running width, each name plus 10dp, reaches
                // the limit. Then the loop stops, so later names are dropped even if they would
                // fit. For example, with a 300-pixel limit and names of 120 including spacing, the
                // totals 120 and 240 fit and 360 stops the loop at two names.
                if (totalWidth >= maxWidth) {
                    totalWidth = 0;
                    break;
                } else {
                    rowItems.add(fansName);
                }
            }
            rowList.add(rowItems);
        }

        int fansStartY = cursorY;
        int extraFansHeight = (int) dpToPx(7);
        int charHeight2 = (int) TextMeasureUtil.getTextHeight(paint);
        for (int row = 0; row < rowList.size(); row++) {
            ArrayList<String> rowItems = rowList.get(row);
            totalWidth = 0;
            for (int i = 0; i < rowItems.size(); i++) {
                String fansName = rowItems.get(i);
                int width = (int) TextMeasureUtil.getTextWidth(paint, fansName);
                if (i != rowItems.size() - 1) {
                    totalWidth += width + fansSpacing;
                } else {
                    totalWidth += width;
                }
            }

            // Centres using the row width without trailing spacing after the last name.
            int startFansX = (viewWidth - totalWidth) / 2;
            for (int i = 0; i < rowItems.size(); i++) {
                String fansName = rowItems.get(i);
                int width = (int) TextMeasureUtil.getTextWidth(paint, fansName);
                canvas.drawText(fansName, startFansX, fansStartY, paint);
                if (i != rowItems.size() - 1) {
                    startFansX += width + fansSpacing;
                } else {
                    startFansX += width;
                }
            }
            fansStartY += extraFansHeight + charHeight2;
        }

        // After a two-line speech, cursorY is pulled up by one text height to offset the earlier
        // raise.
        if (needSecondLine) {
            cursorY = (int) (fansStartY - charHeight);
        } else {
            cursorY = fansStartY;
        }
    }

    /**
     * Compact counterpart in the right column, with no early returns. The gap is 30dp after author
     * lines or 40dp without. Fan positions are computed even when the speech is empty, but names
     * are drawn only when the speech is non-empty. cursorY ends below the fan row for the bottom
     * block.
     */
    private void drawWelcomeAndFansCompact(Canvas canvas, int lines) {
        paint.setTextSize(dpToPx(12));
        paint.setColor(textColor);
        paint.setAlpha(140);

        float startX = textX;
        if (viewWidth <= 480) {
            startX = dpToPx(167);
        } else if (viewWidth <= 854) {
            startX = (int) dpToPx(224);
        }

        int maxWidth = (int) dpToPx(324);
        String welcomeSpeech = copyrightItem.getWelcomeSpeech();

        float textWidth = TextMeasureUtil.getTextWidth(paint, welcomeSpeech);
        float charHeight = TextMeasureUtil.getTextHeight(paint);
        // The gap is measured from the cursorY left by drawStatsRowCompact: the lower author rule
        // when there are lines, otherwise the stats label baseline.
        float y = cursorY + dpToPx(lines > 0 ? 30 : 40);

        if (textWidth > maxWidth) {
            int breakIndex = paint.breakText(welcomeSpeech, true, maxWidth, null);
            String firstLine = welcomeSpeech.substring(0, breakIndex);
            float firstLineWidth = TextMeasureUtil.getTextWidth(paint, firstLine);
            float firstLineX = startX + (maxWidth - firstLineWidth) / 2;
            canvas.drawText(firstLine, firstLineX, y, paint);

            int remainingLength = welcomeSpeech.length() - firstLine.length();
            if (remainingLength > 0) {
                String secondLine = welcomeSpeech.substring(welcomeSpeech.length() - remainingLength);
                float secondLineWidth = TextMeasureUtil.getTextWidth(paint, secondLine);
                float secondLineX = startX + (maxWidth - secondLineWidth) / 2;
                y += dpToPx(8) + charHeight;
                canvas.drawText(secondLine, secondLineX, y, paint);
            }
        } else {
            float welcomeX = startX + (maxWidth - textWidth) / 2;
            canvas.drawText(welcomeSpeech, welcomeX, y, paint);
        }

        cursorY = (int) (y + charHeight + dpToPx(6));

        int fansSpacing = (int) dpToPx(10);
        int rows = 1;

        int totalWidth = 0;
        ArrayList<String> fansList = copyrightItem.getFansList();
        ArrayList<ArrayList<String>> rowList = new ArrayList<>();

        for (int row = 0; row < rows; row++) {
            ArrayList<String> rowItems = new ArrayList<>();
            for (int fansIndex = 0; fansIndex < fansList.size(); fansIndex++) {
                String fansName = fansList.get(fansIndex);
                totalWidth += (int) TextMeasureUtil.getTextWidth(paint, fansName) + fansSpacing;
                if (totalWidth >= maxWidth) {
                    totalWidth = 0;
                    break;
                } else {
                    rowItems.add(fansName);
                }
            }
            rowList.add(rowItems);
        }

        int fansStartY = cursorY;
        int extraFansHeight = (int) dpToPx(7);
        int charHeight2 = (int) TextMeasureUtil.getTextHeight(paint);
        for (int row = 0; row < rowList.size(); row++) {
            ArrayList<String> rowItems = rowList.get(row);
            totalWidth = 0;
            for (int i = 0; i < rowItems.size(); i++) {
                String fansName = rowItems.get(i);
                int width = (int) TextMeasureUtil.getTextWidth(paint, fansName);
                if (i != rowItems.size() - 1) {
                    totalWidth += width + fansSpacing;
                } else {
                    totalWidth += width;
                }
            }

            float startFansX = startX + (maxWidth - totalWidth) / 2;
            for (int i = 0; i < rowItems.size(); i++) {
                String fansName = rowItems.get(i);
                int width = (int) TextMeasureUtil.getTextWidth(paint, fansName);
                // The positions keep advancing while the drawing is skipped, so the cursor ends at
                // the same place either way.
                if (!TextUtils.isEmpty(welcomeSpeech)) {
                    canvas.drawText(fansName, startFansX, fansStartY, paint);
                }

                if (i != rowItems.size() - 1) {
                    startFansX += width + fansSpacing;
                } else {
                    startFansX += width;
                }
            }
            fansStartY += extraFansHeight + charHeight2;
        }
        cursorY = fansStartY;
    }

    /**
     * Returns text unchanged unless the traditional-Chinese setting was active at construction.
     */
    private String convertText(String text) {
        if (traditionalChinese) {
            return converter.convert(text);
        }
        return text;
    }

    /**
     * Traditional conversion is turned on only when the Big5 setting equals "1", ignoring case,
     * and the default font is in use; any other font turns it off. The converter is created only
     * in that case and is built once.
     */
    private void initSettings() {
        String big5Value = QDReaderUserSetting.getInstance().getBig5Value();
        traditionalChinese = "1".equalsIgnoreCase(big5Value);
        if (traditionalChinese && !QDReaderUserSetting.getInstance().isDefaultFont()) {
            traditionalChinese = false;
        }
        if (traditionalChinese && converter == null) {
            converter = new ChineseConverter(ApplicationContext.getInstance());
        }
    }
}
