/*
 * Draws one reader page onto an Android Canvas, along with the page's background, header, footer,
 * loading text and retry screen. Callers first hand the renderer its state through the setters:
 * the page, the spannable, the context, the clip rect and the read-line index. drawPage then walks
 * the page's line items and sends each one, by its numeric line type, to a dedicated painter.
 * While drawing, the painters write touch regions back into the page and line items: praise icons,
 * the more-comments guide, paragraph comment-count tips, red-packet areas and image rects. Tinted
 * icons and circular avatars are cached in ImageCache under keys built from the resource id and
 * colour, or from the avatar URL.
 */
package com.jaltelio.QDReader.readerengine.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.qd.ui.component.util.ColorHelper;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.component.bll.manager.ChapterCommentCache;
import com.jaltelio.QDReader.component.bll.manager.ParagraphCommentCacheManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.image.BitmapUtil;
import com.jaltelio.QDReader.core.cache.ImageCache;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.entity.QDPageCategory;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookAuthorItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookImageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDFLRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDLinePosItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.entity.span.QDMarkLineSpan;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.view.content.ReadFooterView;
import com.jaltelio.QDReader.readerengine.view.content.ReaderHeaderView;
import com.jaltelio.QDReader.repository.entity.ChapterCommentItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentCountItem;
import com.jaltelio.QDReader.res.ColorRes2;
import com.jaltelio.QDReader.res.DrawableIds;
import com.jaltelio.QDReader.res.StringResources;
import com.ixlefen.readercore.PageRenderer;
import com.ixlefen.readercore.ReaderCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

public class RichPageRenderer{

    protected boolean usePosText;
    /**
     * Starts at the screen width. drawPage raises it to any larger scrollY it receives. It limits
     * the comment-count tip's right edge and sets the width of the debug outlines and the header.
     */
    protected int pageWidth = ScreenUtil.getScreenWidth();
    /**
     * Most private painters read the chapter id and page index from this page without a null
     * check, and store touch rects into it. Only the public entry points guard against null.
     */
    protected QDRichPageItem currentPage;
    /**
     * Searched by drawMarkLines for mark-line spans and by the debug overlay for paragraph
     * positions. After releaseSpannable both features draw nothing until a new spannable is set.
     */
    protected QDSpannableStringBuilder spannable;
    protected ReaderLayoutConfig pageManager;
    /**
     * When set, each public draw entry point clips to it between a canvas save and restore.
     */
    protected Rect clipRect;
    /**
     * Needed to build the MessageTextView, ReadFooterView and ReaderHeaderView that are created
     * during drawing, so it must be set before those paths run.
     */
    private Context context;
    /**
     * Compared with each line index through currentPage.isReadLine to decide whether a line gets
     * the read highlight.
     */
    protected int readLineIndex;
    /**
     * Refreshed at the start of every drawPage from the paragraph-tip user setting, where 1 means
     * on. It gates the paragraph comment-count tips and the whole-chapter count on type 8 title
     * lines.
     */
    protected boolean showComments;

    /**
     * Created lazily on the first link line and reused afterwards. Its SRC_IN transfer mode makes
     * link rects recolour only the glyph pixels already drawn in the layer. Its colour is reset
     * from the theme on each use.
     */
    private Paint highlightPaint;

    // 调试用
    private boolean showDebugInfo = false;
    /**
     * Debug overlays draw only when showDebugInfo and the matching specific flag are both true.
     */
    private boolean showLineBounds = false;
    private boolean showDebugPositions = false;

    /**
     * Keeps the layout config that supplies every paint, margin and height, and picks the
     * text-drawing path by API level. All other state arrives later through the setters.
     */
    public RichPageRenderer(ReaderLayoutConfig manager, boolean draw){
        pageManager = manager;
        // Below Lollipop whole lines go through Canvas.drawPosText. From Lollipop on,
        // drawCharsAtPositions draws each character with its own drawText call.
        usePosText = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Mark lines are drawn only if both a page and a spannable are present.
     */
    private void drawMarkLines(Canvas canvas) {
        if (currentPage == null || spannable == null) {
            return;
        }

        int startIndex = currentPage.getStartIndex();
        int endIndex = currentPage.getEndIndex();
        // The query covers the page's character range, but a span can overlap several pages. The
        // loop therefore keeps only spans whose recorded page index matches this page, and each
        // kept span draws itself.
        QDMarkLineSpan[] spans = spannable.getSpans(startIndex, endIndex,
                QDMarkLineSpan.class);
        if (spans != null) {
            for (QDMarkLineSpan span : spans) {
                if (span.getPageIndex() == currentPage.getPageIndex()) {
                    span.draw(canvas, null, 0, 0, 0, 0, 0, 0, null);
                }
            }
        }
    }

    /**
     * Builds one rect around the visible text of a line and fills it with the config's highlight
     * paint. The left edge is the x of the first non-whitespace character. The right edge is the
     * last character's x plus its measured width. The bottom is the baseline plus the descent, and
     * the top is one text height above that.
     */
    private void drawTextHighlight(Canvas canvas, Paint paint, String text, float y,
                                   float[] pos, boolean showSelectText) {
        // With whitespace stripped, the first character that is not whitespace is
        // strTrimAll.charAt(0). For "  ab" the loop matches at i=2, so indexLeft becomes pos[4].
        // Text that is all whitespace leaves indexLeft at 0.
        String strTrimAll = text.replaceAll("\\s*", "");
        int textLength = text.length();
        float[] measure = new float[textLength];

        int countMeasure = paint.getTextWidths(text, measure);
        int indexLeft = 0;
        for (int i = 0; i < countMeasure; i++) {
            if (strTrimAll.length() > 0 && text.length() > 0) {
                if (strTrimAll.charAt(0) == text.charAt(i)) {
                    indexLeft = (int) pos[i * 2 + 0];
                    break;
                }
            }
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        Rect rect = new Rect();
        rect.left = indexLeft;
        // pos holds x,y pairs, one pair per character, so pos[pos.length-2] is the x of the last
        // character.
        rect.right = (int) (pos[pos.length - 2] + measure[textLength - 1]);
        rect.bottom = (int) (y + fm.descent);
        rect.top = rect.bottom - (int) getTextHeight(paint);

        canvas.drawRect(rect, pageManager.getHighlightPaint());
    }

    /**
     * 顶部带箭头的气泡路径，箭头尖端对准 imgCenterPosX
     */
    public static Path createCommentBubblePath(RectF content, int radius, float imgCenterPosX, float bubbleHeight) {
        // The bubble body starts bubbleHeight below content.top. The band above it holds only the
        // arrow, whose tip touches content.top.
        float left = content.left;
        float top = content.top + bubbleHeight;
        float right = content.right;
        float bottom = content.bottom ;

        Path path = new Path();
        float arrowW = dp(14);
        float triangleHead = arrowW/2;

        // Clamps the arrow centre so that its 14dp base never runs into a rounded corner. With
        // left 40, radius 16 and dp(1)=2 px, half the arrow is 14 px and safeLeft is 70, so a
        // requested centre of 50 becomes 70.
        float safeLeft = content.left + radius + triangleHead;
        float safeRight = content.right - radius - triangleHead;
        if (imgCenterPosX < safeLeft) {
            imgCenterPosX = safeLeft;
        } else if (imgCenterPosX > safeRight) {
            imgCenterPosX = safeRight;
        }
        // Turns the centre into the two ends of the arrow's base. The tip is then drawn at the
        // left end plus half the width, which is back at the clamped centre.
        float imgCenterPosXR = imgCenterPosX + triangleHead;
        imgCenterPosX -= triangleHead;

        //  画箭头
        //                  ^
        // __________________
        // |                 |
        // |                 |
        // |                 |
        // |                 |
        // |                 |
        // |  ---------------
        path.moveTo(left + radius, top);
        // The top edge runs left to right and detours up to the tip at content.top and back down
        // between the two base points.
        path.lineTo(imgCenterPosX, top);
        path.lineTo(imgCenterPosX + triangleHead, content.top);
        path.lineTo(imgCenterPosXR, top);
        path.lineTo(right - radius, top);

        // 右上角
        RectF oval3 = new RectF(right - radius * 2, top, right, top + radius * 2);
        // Each arc starts where the straight edge before it ends and sweeps 90 degrees clockwise.
        // With forceMoveTo false each arc joins the path, so the outline is one continuous
        // contour.
        path.arcTo(oval3, 270, 90, false);

        // 右
        path.lineTo(right, bottom - radius);

        // 右下角
        RectF oval4 = new RectF(right - radius * 2, bottom - radius * 2, right, bottom);
        path.arcTo(oval4, 0, 90, false);

        // 底部
        path.lineTo(left + radius, bottom);

        // 左下角
        RectF oval5 = new RectF(left, bottom - radius * 2, left + radius * 2, bottom);
        path.arcTo(oval5, 90, 90, false);

        // 左边
        path.lineTo(left, top+ radius);

        // 左上角
        RectF oval = new RectF(left, top, left + radius * 2, top + radius * 2);
        // The last arc ends at the starting point. The path is not explicitly closed, but filling
        // it treats it as closed.
        path.arcTo(oval, 180, 90, false);
        return path;
    }

    /**
     * The key includes both the resource id and the colour, with "null" when there is no tint.
     * Each tint therefore gets its own cached bitmap, and a recycled cache entry is rebuilt. Any
     * exception or OutOfMemoryError is logged and yields null, which is why callers check for null
     * and isRecycled.
     */
    public static Bitmap loadTintedResBitmap(@DrawableRes int resId, Integer colorInt) {
        try {
            String key = "Res_" + resId + "_" + colorInt;
            Bitmap bitmap = ImageCache.get(key);
            if (bitmap == null || bitmap.isRecycled()) {
                // drawableToBitmap throws for unsupported drawable types; the catch below turns
                // that into a null result.
                Bitmap src = drawableToBitmap(ApplicationContext.getInstance(), resId);
                if (colorInt != null) {
                    bitmap = tintBitmap(src, colorInt);
                } else {
                    bitmap = src;
                }
                ImageCache.put(key, bitmap);
            }
            return bitmap;
        } catch (Exception | OutOfMemoryError e) {
            Logger.exception(e);
        }
        return null;
    }

    /**
     * A BitmapDrawable returns its own bitmap directly. A vector is rasterised at its intrinsic
     * size into a new ARGB_8888 bitmap. Any other type, including a null drawable, throws
     * IllegalArgumentException.
     */
    public static Bitmap drawableToBitmap(Context context, @DrawableRes int resId) {
        Drawable drawable = AppCompatResources.getDrawable(context, resId);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable instanceof VectorDrawable)
                || drawable instanceof VectorDrawableCompat) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }

    private float getTextHeight(Paint paint) {
        return TextMeasureUtil.getTextHeight(paint);
    }

    private float measureTextWidth(Paint paint, String text) {
        return TextMeasureUtil.getTextWidth(paint, text);
    }

    /**
     * 段评数气泡路径，箭头在左侧
     * @param imgCenterPosX   左侧箭头的宽度
     */
    public static Path createArrowBubblePath(RectF rect, int radius, float imgCenterPosX) {
        // Unlike its javadoc, imgCenterPosX is used here as the arrow's width. The rounded body is
        // shifted right by that amount, and the arrow points left back to the original rect.left.
        float left = rect.left;
        float top = rect.top;
        float right = rect.right;
        float bottom = rect.bottom;
        float height = bottom - top;

        //                 _______________
        //             ___|             |
        //            |   |             |
        // ---imgCenterPosX             |
        //            |   |             |
        //            |   |             |
        //            |   ---------------
        //            |
        // |   |-height--|

        Path path = new Path();


        // With rect.left 100 and imgCenterPosX 12, the body starts at 112 and the arrow tip lands
        // at x 100, halfway down.
        left = left + imgCenterPosX;
        path.moveTo(left + radius, top);
        path.lineTo(right - radius, top);

        // 右上角
        //noinspection SuspiciousNameCombination
        RectF oval3 = new RectF(right - radius * 2, top, right, top + radius * 2);
        path.arcTo(oval3, 270, 90, false);

        // 右
        path.lineTo(right, bottom - radius);

        // 右下角
        //noinspection SuspiciousNameCombination
        RectF oval4 = new RectF(right - radius * 2, bottom - radius * 2, right, bottom);
        path.arcTo(oval4, 0, 90, false);

        // 底部
        path.lineTo(left + radius, bottom);

        // 左下角
        RectF oval5 = new RectF(left, bottom - radius * 2, left + radius * 2, bottom);
        path.arcTo(oval5, 90, 90, false);

        // 左边
        path.lineTo(left, bottom - height / 3);
        // Traces the left side upward. It goes from the lower corner to the arrow's lower base at
        // bottom - h/3, out to the tip at top + h/2, then back to the upper base at top + h/3. For
        // a height of 36 the base spans top+12 to top+24 and the tip sits at top+18.
        path.lineTo(left - imgCenterPosX, top + height / 2);
        path.lineTo(left, top + height / 3);
        path.lineTo(left, top + radius);

        // 左上角
        RectF oval = new RectF(left, top, left + radius * 2, top + radius * 2);
        path.arcTo(oval, 180, 90, false);
        return path;
    }


    /**
     * SRC_IN keeps the source's alpha and replaces its colour. Opaque pixels become the given
     * colour and transparent pixels stay transparent. The result is a new bitmap with the source's
     * size and config, and a null source returns null.
     */
    public static Bitmap tintBitmap(Bitmap sourceBitmap, int color) {
        if (sourceBitmap == null)
            return null;
        Bitmap tintedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        Canvas canvas = new Canvas(tintedBitmap);
        Paint paint = new Paint();
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        paint.setColorFilter(porterDuffColorFilter);
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        return tintedBitmap;
    }

    /**
     * dp 转 px
     */
    protected static int dp(float dipValue) {
        return DensityUtil.dpToPx(dipValue);
    }

    /**
     * Routes lines by the item's own predicates rather than by type number. A line matching none
     * of the three groups draws nothing.
     */
    private void drawLineByType(Canvas canvas, QDRichLineItem lineItem, float verticalOffset, int lineIndex, boolean isLastLine, boolean allowShowRead, boolean scrollMode) {
        if (lineItem.isAuthorCommentHeadLine() || lineItem.isChapterCommentHeadLine()) {
            drawCommentHeadLine(canvas, lineItem, verticalOffset, lineIndex, allowShowRead, scrollMode);
        } else if (lineItem.isAuthorContentLine() || lineItem.isChapterContentLine()) {
            drawContentLine(canvas, lineItem, verticalOffset, lineIndex, allowShowRead, scrollMode);
        } else if (lineItem.isChapterActivityLine()) {
            drawActivityLine(canvas, lineItem, verticalOffset, lineIndex, allowShowRead, scrollMode);
        }
    }

    /**
     * 画作者评论/章评的标题行
     */
    private void drawCommentHeadLine(Canvas canvas, QDRichLineItem lineItem, float verticalOffset, int lineIndex, boolean allowShowRead, boolean scrollMode) {
        // Type 3 head lines also get a circular avatar, drawn left of the title text.
        if (lineItem.getLineType() == 3) {
            QDBookAuthorItem authorItem = lineItem.getAuthorItem();
            if (authorItem != null){
                String imgUrl = authorItem.getImgUrl();
                int size = authorItem.getDiameter();

                // The from key identifies the chapter and page being drawn. loadCircleAvatar sends
                // it in the event it posts when the avatar image is not cached yet.
                Bitmap bitmap = loadCircleAvatar(imgUrl, size, "key_" + currentPage.getChapterId() + "_" + currentPage.getPageIndex());
                if (bitmap != null && !bitmap.isRecycled()) {
                    int left = (int) pageManager.getAvatarLeft();
                    int right = left + size;
                    // Centres the avatar on the line's baseline, raised by 1dp. With y=500, a
                    // diameter of 40 and dp(1)=2 px, bottom = 500+20-2 = 518 and top = 478.
                    int bottom = (int) (scrollMode ? lineItem.getScrollY() : lineItem.getY()) + lineItem.getAuthorItem().getDiameter() / 2 - dp(1);
                    int top = bottom - lineItem.getAuthorItem().getDiameter();
                    Rect dstRect = new Rect(left, top, right, bottom);
                    // The source rect assumes the circular bitmap is exactly size by size pixels,
                    // as requested from loadCircleAvatar.
                    canvas.drawBitmap(bitmap, new Rect(0, 0, size, size), dstRect, null);
                }
            }
        }

        String text = lineItem.getContent();
        if (pageManager.isTtsEnabled()) {
            text = pageManager.getSpeechEngine().convert(text);
        }
        TextPaint paint = pageManager.getCommentPaint();
        // Works on a copy so that the bold typeface and the 60% colour do not leak into the shared
        // comment paint used by other lines.
        Paint headPaint = new Paint(paint);
        headPaint.setTypeface(Typeface.DEFAULT_BOLD);
        headPaint.setColor(ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getFontColor(), 0.6f));
        // drawPage passes allowShowRead as false for these line types, so lines drawn through
        // drawPage never get the read highlight here.
        boolean isRead = allowShowRead && currentPage.isReadLine(lineIndex, readLineIndex);
        QDLinePosItem posItem = lineItem.getLinePosItem();
        if (posItem != null) {
            float[] pos = posItem.getPos();
            // Stored positions belong to the paged layout. In scroll mode they are copied before
            // their y values are replaced, so the cached positions stay intact for paged drawing.
            if (scrollMode) {
                pos = Arrays.copyOf(pos, pos.length);
                for (int i = 0; i < pos.length / 2; i++) {
                    pos[i * 2 + 1] = verticalOffset - dp(5);
                }
                drawTextWithPositions(canvas, headPaint, text, verticalOffset - dp(11), pos, false, isRead, true);
            } else {
                drawTextWithPositions(canvas, headPaint, text, verticalOffset - dp(11), posItem.getPos(), false, isRead, true);
            }


        }
    }

    /**
     * 作者评论/章评的内容行
     */
    private void drawContentLine(Canvas canvas, QDRichLineItem lineItem, float verticalOffset, int lineIndex, boolean allowShowRead, boolean scrollMode) {
        String text = lineItem.getContent();
        if (pageManager.isTtsEnabled()) {
            text = pageManager.getSpeechEngine().convert(text);
        }
        Paint paint = pageManager.getCommentPaint();
        // Sets the colour on the shared comment paint itself rather than on a copy. The head-line,
        // title, activity and red-packet painters copy this paint before changing it.
        paint.setColor(ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getFontColor(), 1.0f));
        boolean isRead = allowShowRead && currentPage.isReadLine(lineIndex, readLineIndex);
        QDLinePosItem posItem = lineItem.getLinePosItem();
        if (posItem != null) {
            float[] pos = posItem.getPos();
            if (scrollMode) {
                pos = Arrays.copyOf(pos, pos.length);
                for (int i = 0; i < pos.length / 2; i++) {
                    pos[i * 2 + 1] = verticalOffset;
                }
                drawTextWithPositions(canvas, paint, text, verticalOffset - dp(11), pos, false, isRead, true);
            } else {
                drawTextWithPositions(canvas, paint, text, verticalOffset - dp(11), posItem.getPos(), false, isRead, true);
            }
        }
        //画段评赞图标
        if (!scrollMode) {
            // The praise icon and the touch rects that go with it are produced only in paged mode.
            drawPraiseIcon(canvas, lineItem, verticalOffset);
        }
    }

    /**
     * 画指向上一段段评数的作者气泡（头像 + 单行内容）
     */
    private void drawAuthorBubble(Canvas canvas, QDRichLineItem lineItem, float verticalOffset, int lineIndex, boolean allowShowRead, boolean scrollMode) {
        QDBookAuthorItem authorItem = lineItem.getAuthorItem();
        if (authorItem != null) {
            // Also passed to loadCircleAvatar, where it tags the event posted when the avatar
            // image is missing.
            String from = "key_" + currentPage.getChapterId() + "_" + currentPage.getPageIndex();
            int size = authorItem.getDiameter();
            int radius = dp(8);
            // By default the arrow points at the horizontal centre of the content area.
            float arrowX = pageManager.getLeftMargin() + pageManager.getContentWidth() / 2;
            // The arrow should point at the comment-count tip of the line just above. On the same
            // page that is the previous line. When the bubble is the first line of a scroll-mode
            // page, it is the last line of the previous page, looked up in QDRichPageCache.
            if (scrollMode || lineIndex > 0) {
                // 找到气泡前一行，箭头对准它的段评数提示
                QDRichPageItem page;
                if (lineIndex > 0) {
                    page = currentPage;
                } else if (currentPage.getPageIndex() > 0) {
                    QDRichPageCacheItem cacheItem = QDRichPageCache.getInstance().getCacheItem(currentPage.getChapterId(), currentPage.getQdBookId());
                    // Because the page index is above zero here, size > pageIndex guarantees that
                    // pageIndex-1 is a valid index.
                    if (cacheItem != null && cacheItem.getPageItems() != null
                            && cacheItem.getPageItems().size() > currentPage.getPageIndex()) {
                        page = cacheItem.getPageItems().get(currentPage.getPageIndex() - 1);
                    } else {
                        page = null;
                    }
                } else {
                    page = null;
                }
                if (page != null && page.getRichLineItems() != null) {
                    QDRichLineItem prevLine;
                    if (lineIndex > 0) {
                        if (page.getRichLineItems().size() > lineIndex) {
                            prevLine = page.getRichLineItems().get(lineIndex - 1);
                        } else {
                            prevLine = null;
                        }
                    } else {
                        prevLine = page.getLastRichLineItem();
                    }
                    if (prevLine != null) {
                        RectF tipRect = prevLine.getChapterCommentCountTipRectF();
                        if (tipRect != null) {
                            // getChapterCommentCountTipRectF is filled by drawTextLine when it
                            // draws the tip. The arrow only follows the tip if the previous line
                            // was already drawn, earlier in this pass or on the cached page, and
                            // the tip was shown.
                            arrowX = tipRect.left + tipRect.width() / 2.0f + dp(3);
                        }
                        // A previous chapter-name line pulls the bubble up by the configured
                        // chapter-name offset.
                        if (prevLine.isChapterName()) {
                            verticalOffset -= pageManager.getChapterNameOffset();
                        }
                    }
                }
            }
            // The bubble's bottom sits 9dp below the line. Its total height comes from the config,
            // and the top 6dp of that height is the arrow band.
            float bubbleBottom = verticalOffset + dp(9);
            Path path = createCommentBubblePath(new RectF(pageManager.getLeftMargin(), bubbleBottom - pageManager.getAuthorBubbleHeight(),
                    pageManager.getContentWidth() + pageManager.getLeftMargin(), bubbleBottom), radius, arrowX, dp(6));
            // The bubble is filled and stroked in the page background colour. The stroke is at
            // least 1 px wide, and the CornerPathEffect softens the sharp joins at the arrow.
            Paint paint = new Paint(pageManager.getContentPaint());
            paint.setAntiAlias(true);
            int bgColor = QDReaderThemeManager.getInstance().getBackgroundColor();
            int textColor = QDReaderThemeManager.getInstance().getFontColor();
            paint.setColor(bgColor);
            paint.setStrokeWidth(Math.max(dp(1) / 2, 1));
            paint.setPathEffect(new CornerPathEffect(dp(2)));
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawPath(path, paint);
            // The avatar is inset 6dp from the bubble's left edge and 6dp up from its bottom.
            Bitmap bitmap = loadCircleAvatar(authorItem.getImgUrl(), size, from);
            if (bitmap != null && !bitmap.isRecycled()) {
                int left = (int) pageManager.getLeftMargin() + dp(6);
                int bottom = (int) bubbleBottom - dp(6);
                Rect dstRect = new Rect(left, bottom - size, left + size, bottom);
                canvas.drawBitmap(bitmap, new Rect(0, 0, size, size), dstRect, null);
            }
            // The text comes from the author's params map under "content". A non-string value is
            // converted with String.valueOf, and an absent value skips the text entirely.
            Object rawContent = authorItem.getParams().get("content");
            String content = rawContent == null ? null : String.valueOf(rawContent);
            if (content != null) {
                String text = pageManager.isTtsEnabled() ? pageManager.getSpeechEngine().convert(content) : content;
                // Width left for the text is the content width minus a 6dp inset, the avatar, a
                // 6dp gap and 14dp on the right. With a width of 1000, size 60 and dp(1)=2 px that
                // is 1000-12-60-12-28 = 888.
                int maxWidth = pageManager.getContentWidth() - dp(6) - size - dp(6) - dp(14);
                float textLeft = pageManager.getLeftMargin() + dp(6) + size + dp(6);
                // A fresh MessageTextView is configured, laid out and measured on every draw, then
                // drawn directly onto the page canvas. It gives one-line, end-ellipsised text, and
                // it requires the context from setContext.
                MessageTextView textView = new MessageTextView(context);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setText(text);
                textView.setTextColor(textColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(12));
                textView.setTypeface(pageManager.getContentPaint().getTypeface());
                textView.setMaxWidth(maxWidth);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.layout(0, 0, maxWidth, ScreenUtil.getScreenHeight());
                // Both measure specs are 0, which means UNSPECIFIED. The measured height is
                // therefore the natural one-line height used for centring below.
                textView.measure(0, 0);
                canvas.save();
                // Centres the text vertically in the bubble body, at half the bubble height above
                // its bottom minus half the measured text height.
                canvas.translate(textLeft, bubbleBottom - pageManager.getAuthorBubbleHeight() / 2.0f - (textView.getMeasuredHeight() >> 1));
                textView.draw(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * 按当前页记录的区域绘制评论与口令红包背景
     */
    private void drawCommentBackgrounds(Canvas canvas) {
        // Draws backgrounds from rects already stored on the current page. It computes none
        // itself, unlike drawPageBackgrounds.
        if (currentPage.getRichLineItems() == null) {
            return;
        }
        Paint bullBorderPaint = new Paint();
        bullBorderPaint.setColor(ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getFontColor(), 0.15f));
        bullBorderPaint.setAntiAlias(true);
        bullBorderPaint.setStyle(Paint.Style.STROKE);
        bullBorderPaint.setStrokeWidth(1);

        Paint bullPaint = new Paint();
        // With back image -999, the fill is the text colour at 15% alpha. Otherwise the fill
        // matches the theme background.
        if (QDReaderUserSetting.getInstance().getBackImage() == -999) {
            bullPaint.setColor(ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getFontColor(), 0.15f));
        } else {
            bullPaint.setColor(QDReaderThemeManager.getInstance().getBackgroundColor());
        }
        bullPaint.setStyle(Paint.Style.FILL);

        List<RectF> authorAndChapterCommentBgRectFList = currentPage.getAuthorAndChapterCommentBgRectFList();
        List<RectF> authorAndChapterCommentBgBorderLineRectFList = currentPage.getAuthorAndChapterCommentBgBorderLineRectFList();
        RectF passwordRedPacketBgRectF = currentPage.getPasswordRedPacketBgRectF();
        List<RectF> passwordRedPacketBgBorderLineRectFList = currentPage.getPasswordRedPacketBgBorderLineRectFList();

        if (authorAndChapterCommentBgRectFList != null) {
            for (RectF rectF : authorAndChapterCommentBgRectFList) {
                // -1 marks an edge that was never set, so that rect is skipped.
                if (rectF.top == -1 || rectF.bottom == -1) {
                    continue;
                }
                Path fillPath = new Path();
                Path bullBorderPath = new Path();
                int radius = dp(12);
                float[] radii;
                // When the page has an ask ticket, the bottom corners are square and only the top
                // two are rounded.
                if (currentPage.getHasAskTicket() == 1) {
                    radii = new float[] { radius, radius, radius, radius,//左上，右上
                            0, 0, 0, 0 };//右下，左下
                } else {
                    radii = new float[] { radius, radius, radius, radius,
                            radius, radius, radius, radius };
                }
                fillPath.addRoundRect(rectF, radii, Path.Direction.CW);
                bullBorderPath.addRoundRect(rectF, radii, Path.Direction.CW);
                canvas.drawPath(fillPath, bullPaint);
            }
        }

        if (authorAndChapterCommentBgBorderLineRectFList != null) {
            for (RectF rectF : authorAndChapterCommentBgBorderLineRectFList) {
                canvas.drawLine(rectF.left, rectF.top, rectF.right, rectF.bottom, bullBorderPaint);
            }
        }

        // The red-packet block is filled at alpha 51 of 255, about 20%, and outlined at alpha 76,
        // about 30%, in one fixed colour. bullPaint is changed only after every comment fill has
        // been drawn, so this order matters.
        if (passwordRedPacketBgRectF != null && passwordRedPacketBgRectF.top != -1
                && passwordRedPacketBgRectF.bottom != -1) {
            Path fillPath = new Path();
            Path borderPath = new Path();
            int radius = dp(2);
            float[] radii = new float[] { radius, radius, radius, radius,
                    radius, radius, radius, radius };
            fillPath.addRoundRect(passwordRedPacketBgRectF, radii, Path.Direction.CW);
            borderPath.addRoundRect(passwordRedPacketBgRectF, radii, Path.Direction.CW);

            bullPaint.setColor(Color.parseColor("#d0ba86"));
            bullPaint.setAlpha(51);
            canvas.drawPath(fillPath, bullPaint);
            bullBorderPaint.setColor(Color.parseColor("#d0ba86"));
            bullBorderPaint.setAlpha(76);
            canvas.drawPath(borderPath, bullBorderPaint);

            //画口令红包下划线
            if (passwordRedPacketBgBorderLineRectFList != null) {
                for (RectF rectF : passwordRedPacketBgBorderLineRectFList) {
                    canvas.drawLine(rectF.left, rectF.top, rectF.right, rectF.bottom, bullBorderPaint);
                }
            }
            // Stores the red-packet rect on the page as its content rect.
            currentPage.setPasswordRedPacketContentRect(passwordRedPacketBgRectF);
        }
    }


    /**
     * 段评赞图标
     */
    private void drawPraiseIcon(Canvas canvas, QDRichLineItem lineItem, float y) {
        // A comment spanning several lines gets a single praise icon, on the line where that
        // comment starts.
        if (lineItem.getLineType() == 4 && lineItem.isCurrentCommentStart()) {
            // The comment-count number on the line is one-based, so the cache lookup uses number -
            // 1.
            ChapterCommentItem comment = ChapterCommentCache.getInstance().getChapterCommentItem(currentPage.getChapterId(), lineItem.getChapterCommentCountNum() - 1);
            if (comment != null) {
                // x is the right anchor, 16dp inside the right margin. Both the count text and the
                // icon are laid out leftward from it.
                int x = (int) (pageManager.getPageWidth() - pageManager.getLeftMargin() - dp(16));
                Paint zanTextPaint = pageManager.getPraisePaint();
                String zan = com.jaltelio.QDReader.core.util.CountFormatter.formatCount(comment.getAgreeAmount());
                int isAgree = comment.getInteractionStatus();
                // An interaction status of 1 uses the primary red and the filled icon. Any other
                // value uses the font colour at 60% and the outline icon.
                int colorInt = isAgree == 1 ? ApplicationContext.getInstance().getResources().getColor(ColorRes2.primary_red_500) : ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getFontColor(), 0.6f);
                zanTextPaint.setColor(colorInt);
                float gap;
                float textWidth = measureTextWidth(zanTextPaint, zan);
                // The count text appears only when there is at least one agree. The icon is drawn
                // even at zero.
                if (comment.getAgreeAmount() > 0) {
                    gap = dp(2);
                    canvas.drawText(zan, x - textWidth, y - dp(8) + gap, zanTextPaint);
                }
                float iconGap = dp(20);
                // The icon is a 20dp square whose right edge meets the count text, running from
                // 16dp above the line to 4dp below it. With no count, textWidth is still measured
                // from the formatted zero, so the gap stays the same.
                RectF iconRect = new RectF((x - textWidth) - iconGap, y - dp(20) + dp(4), x - textWidth, y + dp(4));
                Bitmap iconBitmap = loadTintedResBitmap(isAgree == 1 ? DrawableIds.vector_zanhou : DrawableIds.vector_zan, colorInt);
                if (iconBitmap != null && !iconBitmap.isRecycled()) {
                    canvas.drawBitmap(iconBitmap, new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight()), iconRect, null);
                }
                // Each comment stores two entries. Key number+100 holds the exact icon rect. Key
                // number holds a larger tap area, 8dp bigger on every side and reaching up a full
                // comment line. drawPage clears the map first, so it only ever holds this frame's
                // rects.
                RectF iconRectFCopy = new RectF(iconRect.left - dp(8), y - pageManager.getCommentLineHeight(false) - dp(8), x + dp(8), y + dp(8));
                //增加点赞区域
                currentPage.getPraiseRectList().put(lineItem.getChapterCommentCountNum() + 100, iconRect);
                currentPage.getPraiseRectList().put(lineItem.getChapterCommentCountNum(), iconRectFCopy);
            }
        }
    }

    /**
     * 画章评标题
     */
    private void drawChapterTitleLine(Canvas canvas, QDRichLineItem lineItem, float verticalOffset, int lineIndex, boolean isLastLine, boolean scrollMode) {
        String text = lineItem.getContent();
        if (pageManager.isTtsEnabled()) {
            text = pageManager.getSpeechEngine().convert(text);
        }
        // A bold copy in the full font colour, so the shared comment paint is left unchanged.
        Paint paint = new Paint(pageManager.getCommentPaint());
        paint.setFakeBoldText(true);
        paint.setColor(QDReaderThemeManager.getInstance().getFontColor());
        canvas.drawText(text, (int) (pageManager.getLeftMargin() + dp(16)), verticalOffset, paint);
        int commentCount = 0;
        if (currentPage.isChapterCommentEnable()){
            // Type 8 titles show the whole-chapter paragraph count only when paragraph tips are
            // on. Type 9 titles show the chapter comment total. Any other type leaves the count at
            // 0, and nothing is drawn on the right.
            if (lineItem.getLineType() == 8 && showComments) {
                // 段索引 -10：整章的评论计数
                ParagraphCommentCountItem countItem = ParagraphCommentCacheManager.getInstance().getCommentCountItem(currentPage.getChapterId(), -10);
                if (countItem != null){
                    commentCount = countItem.getCommentCount();
                }
            }else if (lineItem.getLineType() == 9){
                commentCount = ChapterCommentCache.getInstance().getTotalCount(currentPage.getChapterId());
            }

            // 更多章评
            if (commentCount > 0){
                // The icon's right edge is 16dp inside the right margin, moved back out by 5dp.
                // The icon is a 16dp square that ends 4dp below the baseline.
                int x = (int) (pageManager.getPageWidth() - pageManager.getLeftMargin() - dp(16)  + dp(5));
                int y = (int) verticalOffset;
                Rect bitmapRect2 = new Rect(x - dp(16), y - dp(12), x, y + dp(4));
                Bitmap resBitmap = loadTintedResBitmap(DrawableIds.v790_more_comment_icon, QDReaderThemeManager.getInstance().getFontColor());
                if (resBitmap != null && !resBitmap.isRecycled())
                    canvas.drawBitmap(resBitmap, new Rect(0, 0, resBitmap.getWidth(), resBitmap.getHeight()), bitmapRect2, null);
                String commentCountStr = com.jaltelio.QDReader.core.util.CountFormatter.formatCount(commentCount);
                String push = ApplicationContext.getInstance().getResources().getString(StringResources.xx_tiao_pinglun,commentCountStr);
                TextPaint textPaint2 = pageManager.getCommentCountPaint();
                float widthPush = measureTextWidth(textPaint2, push);
                // The count text is right-aligned against the icon's left edge.
                float pushX = bitmapRect2.left - widthPush;
                float pushY = verticalOffset;
                canvas.drawText(push, pushX, pushY, textPaint2);

                //更多章评坐标
                RectF rect = new RectF(bitmapRect2.left - widthPush, bitmapRect2.top, bitmapRect2.right, bitmapRect2.bottom);
                // The guide rect covers the text and the icon so that taps on either open more
                // comments. It is only written when the count is positive, so a previous value is
                // not cleared here.
                currentPage.setGuideRect(rect);
            }
        }
    }

    /**
     * 画普通文本
     */
    private void drawTextLine(QDRichLineItem richLineItem, Canvas canvas, float currentY, int lineIndex, boolean allowShowRead, boolean isScrollMode) {
        String text = richLineItem.getContent();
        if (pageManager.isTtsEnabled()) {
            text = pageManager.getSpeechEngine().convert(text);
        }
        // Chapter-name lines use the chapter-name paint; every other text line uses the content
        // paint.
        boolean isChapterName = richLineItem.isChapterName();
        TextPaint textPaint = isChapterName ? pageManager.getChapterNamePaint() : pageManager.getContentPaint();
        QDLinePosItem posItem = richLineItem.getLinePosItem();
        if (posItem != null) {
            float[] posData = posItem.getPos();
            // The read highlight is never shown in scroll mode.
            boolean isReadLine = !isScrollMode && allowShowRead && currentPage.isReadLine(lineIndex, readLineIndex);
            // The cached positions are copied before their y values are set to the scroll offset,
            // so the paged layout's positions stay intact.
            if (isScrollMode) {
                posData = Arrays.copyOf(posData, posData.length);
                for (int i = 0; i < posData.length / 2; i++) {
                    posData[i * 2 + 1] = currentY;
                }
            }
            // The line item is passed so that lines containing links get their link text
            // recoloured.
            drawTextWithLinks(canvas, textPaint, text, currentY, posData, isChapterName, isReadLine, false, richLineItem);
            boolean hasDrawnCommentCount = false;

            // 需要画段评数
            if ((currentPage.getPageType() != QDRichPageType.PAGE_TYPE_BUY || (QDAppConfigHelper.isReadBuyPagePlanB() && QDAppConfigHelper.isBuyPageShowParaTip()))
                    && currentPage.isChapterCommentEnable() && showComments && richLineItem.isParaEnd() && richLineItem.getParaItem() != null){
                // The tip is drawn on non-buy pages, or on buy pages when both config switches are
                // on. In every case chapter comments must be enabled, the setting must be on, and
                // the line must end a paragraph that has a paragraph item.
                RectF commentCountRectF = drawCommentCountTip(richLineItem, canvas, textPaint, posData);
                if (commentCountRectF != null) {
                    // Stores a copy so that drawAuthorBubble and tap handling can find where the
                    // tip was drawn.
                    richLineItem.setChapterCommentCountTipRectF(new RectF(commentCountRectF.left, commentCountRectF.top, commentCountRectF.right, commentCountRectF.bottom));
                    hasDrawnCommentCount = true;
                }
            }
            // Clears any rect left from an earlier draw, so a stale tip is never aimed at or
            // tapped.
            if (!hasDrawnCommentCount) {
                //记录之前创建的段评数Rect，如果需要画一个新的，把这里的字段初始化一下
                richLineItem.setChapterCommentCountTipRectF(null);
            }
            // Debug overlay. Under each glyph it prints the character's absolute index, and below
            // that its paragraph location from ParagraphSpanHelper.
            if (showDebugInfo && showDebugPositions) {
                Paint paint = new Paint(textPaint);
                paint.setTextSize(dp(5));
                for (int i = 0; i < text.length(); i++) {
                    int index = richLineItem.getStartIndex() + i;
                    paint.setColor(0xFF000000);
                    canvas.drawText(String.valueOf(index), posData[i * 2], posData[i * 2 + 1] + dp(6), paint);
                    paint.setColor(0xFFFF0000);
                    int[] indexInfo =
                            ParagraphSpanHelper.locateParagraph(spannable, richLineItem.getStartIndex() + i);
                    String label = String.valueOf(indexInfo[0] + "_" + indexInfo[1]);
                    canvas.drawText(label, posData[i * 2], posData[i * 2 + 1] + dp(12), paint);
                }
            }
        }
    }

    /**
     * 按逐字坐标绘制文本，不处理链接
     */
    private void drawTextWithPositions(Canvas canvas, Paint paint, String text, float verticalOffset, float[] allPosImage, boolean useBold, boolean enableHighlight, boolean checkReadStatus) {
        // Passes a null line item, so the link branch in drawTextWithLinks never runs for these
        // lines.
        drawTextWithLinks(canvas, paint, text, verticalOffset, allPosImage, useBold, enableHighlight, checkReadStatus, null);
    }

    /**
     * Draws the highlight first, then the glyphs at their stored positions. For lines with links
     * it draws into an offscreen layer so that the link rects can recolour just the link glyphs.
     * Empty text draws nothing, and any exception is logged and ends the line.
     */
    private void drawTextWithLinks(Canvas canvas, Paint paint, String text, float y, float[] pos, boolean assumeBold, boolean showHighlight, boolean starWithHighLight, @Nullable QDRichLineItem item) {
        try {
            if (TextUtils.isEmpty(text)) return;
            // Drawn before the glyphs so the text sits on top of the highlight.
            if (showHighlight) {
                drawTextHighlight(canvas, paint, text, y, pos, starWithHighLight);
            }

            if (item != null && item.isHasLink()) {
                int layerId = -1;
                Rect[] linkRect = null;
                try {
                    // The layer bounds span from the first rect's top-left to the last rect's
                    // bottom-right, covering the whole line.
                    Rect[] lineRects = item.getLinePosItem().getRects();
                    int left = lineRects[0].left;
                    int top = lineRects[0].top;
                    int right = lineRects[lineRects.length -1].right;
                    int bottom = lineRects[lineRects.length -1].bottom;
                    // The stored rects belong to the laid-out position, and this offset moves them
                    // to the current baseline. With y=800, a descent of 8 and a rect bottom of 300
                    // the offset is 508, which moves a rect at 260-300 to 768-808.
                    int textOffset = (int)(y + paint.getFontMetrics().descent - bottom);
                    // The saveLayer overload without save flags was added in API 21; older levels
                    // pass ALL_SAVE_FLAG.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        layerId = canvas.saveLayer(left, top + textOffset, right, bottom + textOffset, null);
                    }else{
                        layerId = canvas.saveLayer(left, top + textOffset, right, bottom + textOffset, null, Canvas.ALL_SAVE_FLAG);
                    }
                    linkRect = item.getLinkRects();
                } catch (Exception e) {
                    // If the rect lookup fails, the text is still drawn. In that case there is no
                    // recolouring, and no layer to restore when saveLayer never ran.
                    Logger.exception(e);
                }

                if (usePosText) {
                    canvas.drawPosText(text, pos, paint);
                } else {
                    drawCharsAtPositions(canvas, paint, text.toCharArray(), text.length(), 0, pos);
                }
                // Filling each link rect with SRC_IN keeps only the glyph pixels already in the
                // layer, turning the link text itself into the highlight colour.
                if (linkRect != null) {
                    if (highlightPaint == null) {
                        highlightPaint = new Paint();
                        highlightPaint.setStyle(Paint.Style.FILL);
                        highlightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    }
                    highlightPaint.setColor(QDReaderThemeManager.getInstance().getHighLightColor());
                    for (Rect bound : linkRect) {
                        int textOffset = (int)(y + paint.getFontMetrics().descent - bound.bottom);
                        canvas.drawRect(bound.left, bound.top + textOffset, bound.right, bound.bottom + textOffset, highlightPaint);
                    }
                }
                // Merges the layer back onto the canvas and undoes the save done by saveLayer.
                if (layerId >= 0) {
                    canvas.restoreToCount(layerId);
                }
            } else {
                if (usePosText) {
                    canvas.drawPosText(text, pos, paint);
                } else {
                    drawCharsAtPositions(canvas, paint, text.toCharArray(),
                            text.length(), 0, pos);
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
            return;
        }
    }

    /**
     * Debug outlines. The page box colour cycles by page index mod 3 and each line's colour by
     * line index mod 3. In scroll mode each line rect shifts by the difference between its scroll
     * y and its paged y.
     */
    private void drawLineBounds(Canvas canvas, boolean scroll) {
        int[] colors = new int[]{0x30FF0000, 0x3000FF00, 0x300000FF};
        Paint pagePaint = new Paint();
        pagePaint.setAlpha(100);
        pagePaint.setStyle(Paint.Style.STROKE);
        pagePaint.setColor(colors[currentPage.getPageIndex() % 3]);
        if (scroll) {
            canvas.drawRect(new Rect(0, (int) currentPage.getPageStartScrollY(), pageWidth,
                    (int) currentPage.getPageEndScrollY()), pagePaint);
        } else if (currentPage.getFirstRichLineItem() != null) {
            canvas.drawRect(new Rect(0, currentPage.getFirstRichLineItem().getLinePosItem().getLineTop(), pageWidth,
                    currentPage.getLastRichLineItem().getLinePosItem().getLineBottom()), pagePaint);
        }
        pagePaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < currentPage.getRichLineItems().size(); i++) {
            QDRichLineItem line = currentPage.getRichLineItems().get(i);
            QDLinePosItem posItem = line.getLinePosItem();
            pagePaint.setColor(colors[i % 3]);
            if (scroll) {
                canvas.drawRect(new Rect(posItem.getLineLeft(), posItem.getLineTop() + (int)(line.getScrollY() - line.getY()), posItem.getLineRight(),
                        posItem.getLineBottom() + (int)(line.getScrollY() - line.getY())), pagePaint);
            } else {
                canvas.drawRect(new Rect(posItem.getLineLeft(), posItem.getLineTop(), posItem.getLineRight(),
                        posItem.getLineBottom()), pagePaint);
            }
        }
    }

    /**
     * 画口令红包行
     */
    private void drawPasswordRedPacketLine(Canvas canvas, QDRichLineItem lineItem,
                                           float verticalOffset, int lineIndex,
                                           boolean allowShowRead, boolean scrollMode) {
        // An opaque copy of the comment paint, so the colour changes below stay local to this
        // line.
        Paint paint = new Paint(pageManager.getCommentPaint());
        paint.setAlpha(255);

        String text = lineItem.getContent();
        if (pageManager.isTtsEnabled()) {
            text = pageManager.getSpeechEngine().convert(text);
        }
        String[] splitText;
        // contentY is the vertical centre of the red-packet line, half its height above the
        // offset.
        int contentY = (int) (verticalOffset - pageManager.getRedPacketLineHeight() / 2);
        if (lineItem.getLinePosItem() != null) {
            // The first line of a red packet gets the 28dp icon on the left and a 7 by 14dp arrow
            // near the right. Its text is split on '|' into a title and a right-side label.
            if (lineItem.isPasswordRedPacketStart()) {
                Bitmap resBitmap = loadTintedResBitmap(DrawableIds.v660_red_packet2, null);
                if (resBitmap != null && !resBitmap.isRecycled()) {
                    int width = dp(28);
                    int height = dp(28);
                    // Centres the icon within the line height plus padding, then nudges it 2dp
                    // lower. With a line height of 100, padding 20, icon height 56, dp(2)=4 px and
                    // an offset of 1000, y = 1004 - 32 = 972, and the icon spans 916 to 972.
                    int y = (int) (verticalOffset + dp(2) - (pageManager.getRedPacketLineHeight() + pageManager.getRedPacketPadding() - height) / 2f);
                    int left = (int) pageManager.getRedPacketLeft();
                    Rect dstRect = new Rect(left, y - height, left + width, y);
                    canvas.drawBitmap(resBitmap, new Rect(0, 0, resBitmap.getWidth(), resBitmap.getHeight()), dstRect, null);
                }
                Bitmap resBitmap2 = loadTintedResBitmap(DrawableIds.v660_arrow_icon, null);
                if (resBitmap2 != null && !resBitmap2.isRecycled()) {
                    int width = dp(7);
                    int height = dp(14);
                    int x = (int) (pageManager.getPageWidth() - pageManager.getLeftMargin() - dp(15) / 2 - dp(10) - width);
                    int y = (int) (verticalOffset + dp(2) - (pageManager.getRedPacketLineHeight() + pageManager.getRedPacketPadding() - height) / 2f);
                    Rect dstRect = new Rect(x, y - height, x + width, y);
                    canvas.drawBitmap(resBitmap2, new Rect(0, 0, resBitmap2.getWidth(), resBitmap2.getHeight()), dstRect, null);
                }
                paint.setColor(Color.parseColor("#f76063"));
                // The regex escapes '|' so that it splits on a literal pipe. String.split drops
                // trailing empty parts, which is why each part is length-checked.
                splitText = text.split("\\|");
                if (splitText.length > 0)
                    canvas.drawText(splitText[0], lineItem.getX() + dp(36), contentY, paint);
                if (splitText.length > 1) {
                    int textTagX = (int) (pageManager.getPageWidth() - pageManager.getLeftMargin() - dp(15) / 2 - dp(7) - dp(10));
                    canvas.drawText(splitText[1], textTagX - dp(20), contentY, paint);
                }
            } else {
                // Other lines use part 0 as content and part 2 as a right-side tag. Part 1 only
                // selects the tag's colour.
                splitText = text.split("\\|");
                if (splitText.length > 0){
                    String content = splitText[0];
                    if (content != null) {
                        // breakText returns how many leading characters fit within the red-packet
                        // text width minus 55dp. Content longer than that is drawn as two lines,
                        // centred half a text height above and below contentY.
                        int pos = pageManager.getCommentPaint().breakText(content, true, (pageManager.getRedPacketTextWidth() - dp(10)) - dp(45), null);
                        if (pos < content.length()) {
                            String firstLine = content.substring(0, pos);
                            String secondLine = content.substring(pos);
                            canvas.drawText(firstLine, lineItem.getX(), contentY - getTextHeight(paint) / 2, paint);
                            canvas.drawText(secondLine, lineItem.getX(), contentY + getTextHeight(paint) / 2, paint);
                        } else {
                            canvas.drawText(content, lineItem.getX(), contentY, paint);
                        }
                    }
                }
                if (splitText.length > 2) {
                    int textTagX = (int) (pageManager.getPageWidth() - pageManager.getLeftMargin() - dp(15) / 2 - dp(10) - dp(45));
                    // Any value other than "2" in part 1 switches the paint to a fixed colour.
                    // With "2" the tag keeps the comment paint's colour.
                    if (!"2".equals(splitText[1]))
                        paint.setColor(Color.parseColor("#9b9b9b"));
                    canvas.drawText(splitText[2], textTagX, contentY, paint);
                }
            }
        }
    }

    private void drawCharsAtPositions(Canvas canvas, Paint textPaint, char[] texts, int charCount, int charOffset, float[] pos) {
        for (int i = 0; i < charCount; i++) {
            // Expects pos to hold an x,y pair per character from charOffset onward, and draws one
            // char per call at its pair.
            canvas.drawText(texts, charOffset + i, 1, pos[i * 2], pos[i * 2 + 1], textPaint);
        }
    }

    /**
     * 画活动相关的line
     */
    private void drawActivityLine(Canvas canvas, QDRichLineItem lineItem,
                                  float verticalOffset, int lineIndex, boolean allowShowRead, boolean scrollMode) {
        // Both paints are copies of the comment paint at alpha 204, about 80%. paint uses the
        // activity colour and paint2 the activity text colour.
        Paint paint = new Paint(pageManager.getCommentPaint());
        paint.setColor(pageManager.getActivityColor());
        paint.setAlpha((int)(255 * 0.8f));

        Paint paint2 = new Paint(pageManager.getCommentPaint());
        paint2.setColor(pageManager.getActivityTextColor());
        paint2.setAlpha((int)(255 * 0.8f));

        String text = lineItem.getContent();
        if (pageManager.isTtsEnabled()) {
            text = pageManager.getSpeechEngine().convert(text);
        }
        QDLinePosItem linePosItem = lineItem.getLinePosItem();
        if (linePosItem != null) {
            float[] allPosImage = linePosItem.getPos();
            if (scrollMode) {
                allPosImage = Arrays.copyOf(allPosImage, allPosImage.length);
                for (int i = 0; i < allPosImage.length / 2; i++) {
                    allPosImage[i * 2 + 1] = verticalOffset;
                }
            }

            // Activity types 90000 and 90001 go through drawTextWithAppeal to pick out the apply
            // phrase. Every other type draws the whole text at the line's x in the activity
            // colour.
            if (lineItem.getChapterActivityType() == 90001 ||
                    lineItem.getChapterActivityType() == 90000) {
                drawTextWithAppeal(canvas, lineItem, verticalOffset, paint, paint2, text);
            } else {
                canvas.drawText(text, lineItem.getX(), verticalOffset, paint);
            }
        }
    }

    /**
     * 画同人行，右侧附加章节配置的同人文案
     */
    private void drawTongRenLine(Canvas canvas, QDRichLineItem lineItem, float verticalOffset, int lineIndex,
                                 boolean allowShowRead, boolean scrollMode, QDRichPageItem page) {
        // A copy in the activity colour at alpha 204, about 80%, is used for both the line text
        // and the extra text on the right.
        Paint paint = new Paint(pageManager.getCommentPaint());
        paint.setColor(pageManager.getActivityColor());
        paint.setAlpha(204);
        String text = lineItem.getContent();
        if (pageManager.isTtsEnabled()) {
            text = pageManager.getSpeechEngine().convert(text);
        }
        QDLinePosItem linePosItem = lineItem.getLinePosItem();
        if (linePosItem != null) {
            canvas.drawText(text, lineItem.getX(), verticalOffset, paint);
        }
        // The base text is already drawn. The right-side text needs a page to look up the
        // chapter's data.
        if (page == null) {
            return;
        }
        ChapterItem chapterItem = QDChapterManager.getInstance(page.getQdBookId(), true).getChapterById(page.getChapterId());
        // Chapters whose volume code is "100" get no extra text.
        if (chapterItem != null && "100".equals(chapterItem.VolumeCode)) {
            return;
        }
        JSONObject extraInfo = QDChapterManager.getInstance(page.getQdBookId(), true).getChapterJson(page.getChapterId());
        if (extraInfo == null) {
            return;
        }
        // The chapter JSON must have TongRenSwitch equal to 1 and a non-empty TongRenTextV2, or
        // nothing more is drawn.
        if (extraInfo.optInt("TongRenSwitch") != 1) {
            return;
        }
        String tongRenText = extraInfo.optString("TongRenTextV2");
        if (TextUtils.isEmpty(tongRenText)) {
            return;
        }
        if (pageManager.isTtsEnabled()) {
            tongRenText = pageManager.getSpeechEngine().convert(tongRenText);
        }
        if (linePosItem != null) {
            float textWidth = measureTextWidth(paint, tongRenText);
            // Right-aligned so that the text ends exactly at the right margin.
            canvas.drawText(tongRenText, pageManager.getPageWidth() - pageManager.getLeftMargin() - textWidth, verticalOffset, paint);
        }
    }

    /**
     * 画“点击申请”这几个字段
     */
    private void drawTextWithAppeal(Canvas canvas, QDRichLineItem lineItem, float verticalOffset, Paint paint, Paint paint2, String text) {
        if (lineItem == null){
            return;
        }
        // The phrase goes through the same speech conversion as the line, so the contains check
        // compares text converted the same way.
        String appealText = "点击申请";
        if (pageManager.isTtsEnabled()) {
            appealText = pageManager.getSpeechEngine().convert("点击申请");
        }
        if (!text.contains(appealText)) {
            canvas.drawText(text, lineItem.getX(), verticalOffset, paint2);
        } else {
            // Text before the phrase uses paint2. The phrase itself uses paint, placed right after
            // the measured width of the preceding text. The width is measured with paint, a copy
            // of the same comment paint as paint2, so the two segments line up.
            int appealIndex = text.indexOf(appealText);
            String leftText = text.substring(0, appealIndex);
            float leftTextWidth = paint.measureText(leftText);
            canvas.drawText(leftText, lineItem.getX(), verticalOffset, paint2);
            canvas.drawText(appealText, lineItem.getX() + leftTextWidth, verticalOffset, paint);
        }
    }

    /**
     * 绘制高亮区域
     * @param rects                                 高亮的rect列表
     * @param mIsHorizontal    为 true 时按章节名画笔计算高度，否则按正文画笔
     */
    public static void drawHighlightRects(Canvas canvas, ArrayList<Rect> rects, boolean mIsHorizontal) {
        // The flag chooses whose font metrics set the highlight height: chapter-name paint when
        // true, content paint otherwise.
        Paint textPaint;
        if (mIsHorizontal) {
            textPaint = ReaderLayoutConfig.getInstance().getChapterNamePaint();
        } else {
            textPaint = ReaderLayoutConfig.getInstance().getContentPaint();
        }

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int TextH = (int) TextMeasureUtil.getTextHeight(textPaint);
        Paint alphaColorPaint = ReaderLayoutConfig.getInstance().getHighlightPaint();
        if (rects != null){
            for (Rect bounds : rects) {
                if (bounds != null && !bounds.isEmpty()){
                    int left = bounds.left;
                    int right = bounds.right;
                    // Each rect keeps its left and right edges and is resized to one text height.
                    // For example, with a bounds bottom of 600, dp(2)=4 px, a descent of 9 and a
                    // text height of 40, the result spans 565 to 605.
                    int bottom = bounds.bottom - dp(2) + (int) fm.descent;
                    Rect textRect = new Rect(left, bottom - TextH, right, bottom);
                    // Null or empty rects are skipped, and a null canvas draws nothing.
                    if (canvas != null)
                        canvas.drawRect(textRect, alphaColorPaint);
                }
            }
        }
    }

    /**
     * 画书签，画在右边
     *
     * @return 书签的触摸区域
     */
    public Rect drawBookmarkRight(Canvas canvas, Rect bound) {
        // Draws a 2dp-wide bar just right of bound, one text height tall, with a 5dp-radius dot
        // 5dp below its bottom. Returns a touch rect padded by 10dp on every side, or null when
        // either argument is null.
        if (bound == null || canvas == null) {
            return null;
        }
        TextPaint textPaint = pageManager.getContentPaint();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int textHeight = (int) TextMeasureUtil.getTextHeight(textPaint);
        int touchPadding = dp(10);
        int bookmarkRight = dp(2) + bound.right;
        // Uses the same baseline adjustment as drawHighlightRects, so the bar lines up with the
        // highlighted text.
        int bookmarkBottom = bound.bottom - dp(2) + (int) fm.descent;
        int bookmarkTop = bookmarkBottom - textHeight;
        Rect rect = new Rect(bound.right, bookmarkTop, bookmarkRight, bookmarkBottom);
        Paint markPaint = pageManager.getBookmarkPaint();
        canvas.drawRect(rect, markPaint);
        // Centres the dot on the bar. The width is halved with integer division, so a 2dp bar of 4
        // px puts the dot 2 px left of bookmarkRight.
        canvas.drawCircle(bookmarkRight - rect.width() / 2, bookmarkBottom + dp(5), dp(5), markPaint);
        Rect touchRect = new Rect(bound.right - touchPadding, bookmarkTop - touchPadding, bookmarkRight + touchPadding, bookmarkBottom + touchPadding);
        return touchRect;
    }

    /**
     * 画书签，画在左边
     *
     * @return 书签的触摸区域
     */
    public Rect drawBookmarkLeft(Canvas canvas, Rect bound) {
        // Mirrors drawBookmarkRight. The 2dp bar ends at bound.left and the 5dp dot sits 5dp above
        // the bar's top. Returns the touch rect padded by 10dp, or null when either argument is
        // null.
        if (bound == null || canvas == null) {
            return null;
        }
        TextPaint textPaint = pageManager.getContentPaint();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int textHeight = (int) TextMeasureUtil.getTextHeight(textPaint);
        int touchPadding = dp(10);
        int bookmarkRight = bound.left;
        int bookmarkBottom = bound.bottom - dp(2) + (int) fm.descent;
        int bookmarkTop = bookmarkBottom - textHeight;
        int bookmarkLeft = bookmarkRight - dp(2);
        Rect rect = new Rect(bookmarkLeft, bookmarkTop, bookmarkRight, bookmarkBottom);
        Paint markPaint = pageManager.getBookmarkPaint();
        canvas.drawRect(rect, markPaint);
        canvas.drawCircle(bookmarkRight - rect.width() / 2, bookmarkTop - dp(5), dp(5), markPaint);
        Rect touchRect = new Rect(bookmarkLeft - touchPadding, bookmarkTop - touchPadding, bound.left + touchPadding, bookmarkBottom + touchPadding);
        return touchRect;
    }

    /**
     * Lookup order: first the circular bitmap cached under "Circle_" plus the URL. Next the plain
     * image cached under the URL, which is cut into a circle only when size is positive. Failing
     * both, the default avatar as a circle, cached under its resource key. Exceptions and
     * OutOfMemoryError return null.
     */
    protected Bitmap loadCircleAvatar(String imgUrl, int size, String from) {
        Bitmap bitmap = null;
        try {
            String key = "Circle_" + imgUrl;
            bitmap = ImageCache.get(key);
            if (bitmap == null || bitmap.isRecycled()) {
                Bitmap tmp = ImageCache.get(imgUrl);
                if (tmp != null && !tmp.isRecycled()) {
                    // With a size of zero or less, no circle is made and the method returns the
                    // null bitmap.
                    if (size > 0) {
                        bitmap = BitmapUtil.createCircleBitmap(key, tmp, size, false);
                    }
                } else {
                    // The plain image is not cached yet, so the default avatar is used. Its circle
                    // is cached once under this resource key and reused on later draws.
                    key="Circle_Res_" + DrawableIds.user_default;
                    bitmap = ImageCache.get(key);
                    if (bitmap == null || bitmap.isRecycled()) {
                        tmp = BitmapUtil.decodeResource(ApplicationContext.getInstance().getResources(), "Res_" + DrawableIds.user_default, DrawableIds.user_default);
                        if (tmp != null && !tmp.isRecycled()) {
                            bitmap = BitmapUtil.createCircleBitmap(key, tmp, size, false);
                        }
                    }
                    try {
                        // 发送事件，携带来源 key 和头像地址
                        TimedParam param = new TimedParam(156);
                        // Event code 156 carries the caller's from key and the image URL. It is
                        // posted on every draw that misses the URL image, even when the default
                        // circle came from the cache.
                        param.setTime( 0L);
                        param.setParams( new String[]{from,imgUrl});
                        BusHolder.getBus().post(param);
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
            }
        } catch (Exception | OutOfMemoryError e) {
            Logger.exception(e);
            return null;
        }
        return bitmap;
    }

    /**
     * Takes the rect used by every public draw method to clip the canvas; null turns clipping off.
     */
    public void setClipRect(Rect clipRect) {
        this.clipRect = clipRect;
    }

    public void setSpannable(QDSpannableStringBuilder spannable) {
        this.spannable = spannable;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Index compared against line indices through currentPage.isReadLine.
     */
    public void setReadLineIndex(int readLineIndex) {
        this.readLineIndex = readLineIndex;
    }

    /**
     * Must be set before drawPage, the painters and the comment-count tip run; drawPage returns
     * early on null.
     */
    public void setCurrentPage(QDRichPageItem currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * After this drawMarkLines draws nothing until setSpannable supplies a new spannable.
     */
    public void releaseSpannable() {
        this.spannable = null;
    }

    /**
     * 跨多页计算并绘制评论与口令红包背景
     */
    public void drawPageBackgrounds(Canvas canvas, Vector<QDRichPageItem> qdRichPageItemList) {
        // Works out comment and red-packet backgrounds across a run of pages in scroll
        // coordinates, from each line's scroll y, and draws them in one pass. An empty or null
        // list draws nothing.
        if (qdRichPageItemList == null || qdRichPageItemList.size() == 0) {
            return;
        }
        //draw background of author's and chapter's comments
        Paint bullBorderPaint = new Paint();
        // Same paints as drawCommentBackgrounds: a stroke at 15% of the font colour, and a fill
        // chosen by the back-image setting.
        bullBorderPaint.setColor(ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getFontColor(), 0.15f));
        bullBorderPaint.setAntiAlias(true);
        bullBorderPaint.setStyle(Paint.Style.STROKE);
        bullBorderPaint.setStrokeWidth(1);

        Paint bullPaint = new Paint();
        if (QDReaderUserSetting.getInstance().getBackImage() == -999) {
            bullPaint.setColor(ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getFontColor(), 0.15f));
        } else {
            bullPaint.setColor(QDReaderThemeManager.getInstance().getBackgroundColor());
        }
        bullPaint.setStyle(Paint.Style.FILL);

        // 作者评论和章评背景的bounds
        List<RectF> authorAndChapterCommentBgRectFList = new ArrayList<>();
        // -1 marks an unset edge. Index 0 holds the author-comment rect and index 1 the
        // chapter-comment rect; the drawing loop relies on this order.
        RectF authorCommentBgRectF = new RectF(-1, -1, -1, -1);
        RectF chapterCommentBgRectF = new RectF(-1, -1, -1, -1);
        authorAndChapterCommentBgRectFList.add(authorCommentBgRectF);
        authorAndChapterCommentBgRectFList.add(chapterCommentBgRectF);
        //作者评论和章评的边界线
        List<RectF> authorAndChapterCommentBgBorderLineRectFList = new ArrayList<>();
        // Both comment rects span the full text width between the left and right margins.
        float left = pageManager.getLeftMargin();
        float right = pageManager.getPageWidth() - pageManager.getLeftMargin();
        authorCommentBgRectF.left = left;
        authorCommentBgRectF.right = right;
        chapterCommentBgRectF.left = left;
        chapterCommentBgRectF.right = right;

        pageManager.getBackgroundLeft();
        pageManager.getPageWidth();
        pageManager.getLeftMargin();
        DensityUtil.dpToPx(16);


        // 口令红包的bounds
        RectF passwordRedPacketRectF = new RectF(-1, -1, -1, -1);
        //口令红包的边界线
        List<RectF> passwordRedPacketBorderLineRectFList = new ArrayList<>();
        float passwordRedPacketLeft = pageManager.getBackgroundLeft();
        // The red-packet rect runs from the background's left edge to the right margin minus
        // 7.5dp.
        float passwordRedPacketRight = pageManager.getPageWidth() - pageManager.getLeftMargin() - dp(15) /2;
        passwordRedPacketRectF.left = passwordRedPacketLeft;
        passwordRedPacketRectF.right = passwordRedPacketRight;

        float tempTop = -1; // 最后一个口令红包行的位置，用作口令红包背景的底边
        // Overwritten for each page, so the drawing below uses the value from the last page in the
        // list.
        int hasAskTicket = 0;
        for (int i = 0; i < qdRichPageItemList.size(); i++) { //先循环整页记录好所有的rect
            QDRichPageItem page = qdRichPageItemList.get(i);
            if (page != null) {
                hasAskTicket = page.getHasAskTicket();
            } else {
                hasAskTicket = 0;
            }
            ArrayList<QDRichLineItem> lines = qdRichPageItemList.get(i).getRichLineItems();
            if (lines == null || lines.size() == 0) {
                continue;
            }
            for (int j = 0; j < lines.size(); j++) {
                QDRichLineItem line = lines.get(j);
                if (line == null) {
                    continue;
                }

                // Types 3 to 9 form the comment and red-packet area. For each such line, top is
                // its scroll y plus 2dp, bound is the upper edge it contributes, and bottom is
                // scroll y plus 16dp. With scroll y 1000, dp(2)=4 px and a line height of 60, top
                // is 1004, bound 944 and bottom 1032.
                if (line.getLineType() == 8 || line.getLineType() == 9
                        || line.getLineType() == 3 || line.getLineType() == 7
                        || line.getLineType() == 6 || line.getLineType() == 4
                        || line.getLineType() == 5) {
                    float bound;
                    float top = line.getScrollY() + dp(2);
                    bound = top - pageManager.getCommentLineHeight((line.isAuthorCommentHeadLine() || line.isChapterCommentHeadLine()));

                    if (line.getLineType() == 6) {
                        bound = top - pageManager.getRedPacketLineHeight();
                        // The first line of a page pushes the red packet's edge up by another 1.5
                        // paddings.
                        if (j == 0) {
                            bound = bound - (pageManager.getRedPacketPadding() + pageManager.getRedPacketPadding() / 2.0f);
                        }
                        tempTop = top;
                    } else if(line.getLineType() == 8 || line.getLineType() == 9){
                        // Type 8 and 9 title lines always measure their edge with the head-line
                        // height.
                        bound= top - (pageManager).getCommentLineHeight(true);
                    }

                    float bottom = line.getScrollY() + dp(16);

                    // Only the first type 8 line sets the author rect's top, and only the first
                    // type 9 line sets the chapter rect's top. Later lines can only move the
                    // bottoms down.
                    if (line.getLineType() == 8 && authorCommentBgRectF.top == -1) { // 作者评论开始边界
                        authorCommentBgRectF.top = bound;
                        authorCommentBgRectF.bottom = bottom;
                    }

                    if (line.getLineType() == 9 && chapterCommentBgRectF.top == -1) {// 章评开始边界
                        chapterCommentBgRectF.top = bound;
                        chapterCommentBgRectF.bottom = bottom;
                    }

                    // Types 3, 7 and 6 extend the author rect down to each new line. A type 4 line
                    // that ends a comment extends the chapter rect.
                    if (line.getLineType() == 3 || line.getLineType() == 7 || line.getLineType() == 6) {
                        authorCommentBgRectF.bottom = bottom;
                    }
                    if (line.isCurrentCommentEnd() && line.getLineType() == 4) { // 章评结束边界
                        chapterCommentBgRectF.bottom = bottom;
                    }

                }
                // 这部分是口令红包的判断块
                if (line.getLineType() == 6) {
                    float top = line.getScrollY() + dp(2);
                    float bound = top - pageManager.getRedPacketLineHeight();

                    // Only the first red-packet start sets the top, one padding above the line's
                    // upper edge.
                    if (line.isPasswordRedPacketStart() && passwordRedPacketRectF.top == -1) {
                        passwordRedPacketRectF.top = bound - pageManager.getRedPacketPadding();//往上
                    }

                    if (line.isPasswordRedPacketEnd()) {
                        passwordRedPacketRectF.bottom = top;
                    }
                    // Each red-packet line except the ending one adds a divider at its top y
                    // across the red-packet width.
                    if (!line.isPasswordRedPacketEnd()) { //不添加最后一个的下划线
                        passwordRedPacketBorderLineRectFList.add(new RectF(passwordRedPacketLeft, top, passwordRedPacketRight, top));
                    }

                }
            }
        }

        // The bottom is set to the top of the last type 6 line seen. This closes the rect even
        // when no ending line appeared in the list.
        if (tempTop != -1) {
            passwordRedPacketRectF.bottom = tempTop;
        }

        //开始画
        for (int m = 0; m < authorAndChapterCommentBgRectFList.size(); m++) {
            // A rect with either edge unset is skipped, for example the chapter rect when no type
            // 9 line was found.
            RectF rectF = authorAndChapterCommentBgRectFList.get(m);
            if (rectF.top == -1 || rectF.bottom == -1) {
                continue;
            }
            Path fillPath = new Path();
            Path bullBorderPath = new Path();
            int radius = dp(12);
            float[] radii;

            // The square bottom corners apply only to the author rect, and only when the last
            // page's ask-ticket value is 1.
            if (hasAskTicket == 1 && m == 0) {
                 radii = new float[] { radius, radius, radius, radius,//左上，右上
                        0, 0, 0, 0 };//右下，左下
            }else{
         radii = new float[] { radius, radius, radius, radius,
                        radius, radius, radius, radius };
            }

            fillPath.addRoundRect(rectF, radii,
                    Path.Direction.CW);
            canvas.drawPath(fillPath, bullPaint);
            canvas.drawPath(bullBorderPath, bullBorderPaint);

            //画章评下划线
            for (RectF rectF2 : authorAndChapterCommentBgBorderLineRectFList) {
                canvas.drawLine(rectF2.left, rectF2.top, rectF2.right, rectF2.bottom, bullBorderPaint);
            }

        }

        // Uses the same fixed colour and alphas as drawCommentBackgrounds: 51 for the fill and 76
        // for the border.
        if (passwordRedPacketRectF.top != -1 && passwordRedPacketRectF.bottom != -1) {
            Path fillPath = new Path();
            Path borderPath = new Path();
            int radius = dp(2);
            float[] radii = new float[] { radius, radius, radius, radius,
                    radius, radius, radius, radius };

            fillPath.addRoundRect(passwordRedPacketRectF, radii,
                    Path.Direction.CW);
            borderPath.addRoundRect(passwordRedPacketRectF, radii,
                    Path.Direction.CW);

            bullPaint.setColor(Color.parseColor("#d0ba86"));
            bullPaint.setAlpha(51);
            canvas.drawPath(fillPath, bullPaint);
            bullBorderPaint.setColor(Color.parseColor("#d0ba86"));
            bullBorderPaint.setAlpha(76);
            canvas.drawPath(borderPath, bullBorderPaint);

            //画口令红包下划线
            for (RectF rectF2 : passwordRedPacketBorderLineRectFList) {
                canvas.drawLine(rectF2.left, rectF2.top, rectF2.right, rectF2.bottom, bullBorderPaint);
            }

            //把区域给每一个page保存下来
            for (int i = 0; i < qdRichPageItemList.size(); i++) {
                qdRichPageItemList.get(i).setPasswordRedPacketContentRect(passwordRedPacketRectF);
            }
        }
    }

    /**
     * Draws the current page's lines. Epub pages are drawn first by the reader core's renderer. In
     * paged mode the stored comment backgrounds go next, then each line by type, and finally the
     * mark lines. A null canvas, a null page or a page without a line list draws nothing.
     */
    public void drawPage(Canvas canvas, int scrollY, boolean allowShowRead,
                         boolean isScrollMode) {
        if (canvas == null || currentPage == null) {
            return;
        }

        // scrollY also serves as a width here: pageWidth grows to it when it is larger.
        if (this.pageWidth < scrollY) {
            this.pageWidth = scrollY;
        }

        ArrayList<QDRichLineItem> mRichLineItems = currentPage.getRichLineItems();
        if (mRichLineItems == null) {
            return;
        }

        QDReaderUserSetting.getInstance().getNightMode();
        // Read once per frame, so the painters below all see the same setting.
        showComments = QDReaderUserSetting.getInstance().getShowParaTip() == 1;

        // Paired with the restore at the end, so clipping from this draw does not leak to the
        // caller.
        canvas.save();

        if (clipRect != null) {
            canvas.clipRect(clipRect);
        }

        // An epub page's lines are laid out by the reader core, whose renderer draws them.
        if (currentPage instanceof QDFLRichPageItem && ReaderCore.getInstance() != null) {
            // For epub pages the reader core draws the content. The loop below still runs over
            // whatever rich line items the page has.
            PageRenderer epubRenderer = ReaderCore.getInstance().getPageRenderer();
            epubRenderer.setPageData(((QDFLRichPageItem) currentPage).getEpubPage());
            epubRenderer.draw(canvas, System.currentTimeMillis(), 0, isScrollMode, true, -1, false);
        }

        // In scroll mode no comment backgrounds are drawn here; drawPageBackgrounds computes them
        // from scroll positions instead.
        if (!isScrollMode) {
            drawCommentBackgrounds(canvas);
        }

        if (showDebugInfo && showLineBounds) {
            drawLineBounds(canvas, isScrollMode); //行调试打开
        }

        // Cleared before the lines are drawn, so the praise rects reflect only this frame.
        currentPage.getPraiseRectList().clear();
        for (int i = 0; i < mRichLineItems.size(); i++) {
            QDRichLineItem lineItem = mRichLineItems.get(i);
            if (lineItem == null) {
                continue;
            }
            float startX = lineItem.getX();
            // Paged mode uses each line's y; scroll mode uses its position in the continuous
            // scroll.
            float verticalOffset = isScrollMode ? lineItem.getScrollY() : lineItem.getY();
            int startIndex = lineItem.getStartIndex();
            int endIndex = lineItem.getEndIndex();
            // A failure in one line is logged and the loop moves on, so the rest of the page still
            // draws.
            try {
                switch (lineItem.getLineType()) {
                    case 1: {
                        drawTextLine(lineItem, canvas, verticalOffset, i, allowShowRead, isScrollMode);
                        break;
                    }
                    case 2: {
                        // scrollY is passed as the width that drawImageLine centres the image in.
                        drawImageLine(canvas, lineItem, verticalOffset, scrollY);
                        break;
                    }
                    case 3: {
                        // Types 3, 7 and 4 go through drawLineByType, which chooses the painter
                        // from the line's predicates. The read-highlight flag is forced false for
                        // them.
                        drawLineByType(canvas, lineItem, verticalOffset, i, i == mRichLineItems.size() - 1, false, isScrollMode);
                        break;
                    }
                    case 7: {
                        drawLineByType(canvas, lineItem, verticalOffset, i, i == mRichLineItems.size() - 1, false, isScrollMode);
                        break;
                    }
                    case 4: {
                        drawLineByType(canvas, lineItem, verticalOffset, i, i == mRichLineItems.size() - 1, false, isScrollMode);
                        break;
                    }
                    case 8:
                    case 9: {
                        drawChapterTitleLine(canvas, lineItem, verticalOffset, i, i == mRichLineItems.size() - 1, isScrollMode);
                        break;
                    }
                    case 5: {
                        drawTongRenLine(canvas, lineItem, verticalOffset, i, false, isScrollMode, currentPage);
                        break;
                    }
                    case 6: {
                        drawPasswordRedPacketLine(canvas, lineItem, verticalOffset, i, false, isScrollMode);
                        break;
                    }
                    case 10:{
                        // Type 10 lines are author bubbles that point at the previous line's
                        // comment-count tip.
                        drawAuthorBubble(canvas, lineItem, verticalOffset, i, false, isScrollMode);
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        // 画划线标记
        if (currentPage.isChapterCommentEnable() && QDReaderUserSetting.getInstance().getShowParaTip() == 1 && !isScrollMode)
            drawMarkLines(canvas);
        // The mark lines were drawn just before this, after all text, so they sit on top of it.
        // They appear only in paged mode with chapter comments enabled and paragraph tips on.
        canvas.restore();
    }

    /**
     * 加载失败画重试
     *
     * @return 请重试那块的Rect大小
     */
    public Rect drawRetryView(Canvas canvas, int errorCode, String msg, String bookName, int pageWidth, int pageHeight, Paint titlePaint, Paint buttonPaint, Paint btnTextPaint) {
        // Lays out an optional book name, the message and a 90 by 40dp button around the vertical
        // centre. Returns the button rect so that taps can be matched to it.
        canvas.save();
        if (clipRect != null) {
            canvas.clipRect(clipRect);
        }
        float textHeight = getTextHeight(titlePaint);
        float diff = dp(5);
        // With a page height of 2000, a text height of 40 and dp(15)=30 px, the first baseline is
        // at 950.
        float top = (pageHeight - textHeight) / 2.0f - dp(15);

        if (!TextUtils.isEmpty(bookName)) {
            // Names longer than 20 characters are cut to 20, followed by "...".
            if (bookName.length() > 20) {
                bookName = bookName.substring(0, 20) + "...";
            }
            // The name goes 5dp above the centre line and pushes the message one text height plus
            // 5dp further down. In the example the name sits at 940 and the message at 990.
            float bookNameY = top - diff;
            canvas.drawText(bookName, (pageWidth - measureTextWidth(titlePaint, bookName)) / 2, bookNameY, titlePaint);
            top = bookNameY + textHeight + diff;
        }
        canvas.drawText(msg, (pageWidth - measureTextWidth(titlePaint, msg)) / 2, top, titlePaint);


        top += diff;
        int bW = dp(90);
        int bH = dp(40);
        int bX = (int) ((pageWidth - bW) / 2.0f);
        // The button's top is 15dp below the message baseline: the 5dp added above plus 10dp here.
        float buttonTop = top + dp(10);
        int bY = (int) buttonTop;
        int bX2 = bX + bW;
        int bY2 = bY + bH;
        Rect bK = new Rect(bX, bY, bX2, bY2);

        canvas.drawRect(bK, buttonPaint);
        // The label is centred horizontally. Vertically it sits a third of the spare button height
        // below one text height, raised by 2dp.
        canvas.drawText("重试", (pageWidth - measureTextWidth(btnTextPaint, "重试")) / 2, buttonTop + textHeight + (bH - getTextHeight(btnTextPaint)) / 3.0f - dp(2), btnTextPaint);

        canvas.restore();
        return bK;
    }

    /**
     * 画页脚
     */
    public void drawPageNumber(Canvas canvas, int totalPageCount, float allProgress, float chapterProgress) {
        // Builds a new ReadFooterView on each call and draws it directly onto the clipped canvas,
        // so setContext must have been called first.
        canvas.save();
        if (clipRect != null) {
            canvas.clipRect(clipRect);
        }
        int width = pageManager.getPageWidth();
        int height = (int) pageManager.getFooterHeight();
        float marginLeft = (pageManager.getLeftMargin());
        float marginBottom = (pageManager.getBottomSpacing());
        pageManager.getFooterPaint();

        Paint paint = this.pageManager.getFooterPaint();
        // A page set with a volume page does not count that page. Its index is used as is and the
        // total drops by one, so index 3 of 10 shows "3/9". Otherwise the display is one-based,
        // showing "4/10". With no page it shows "1/" plus the total.
        int curPageNumber = 0;
        if (currentPage == null)
            curPageNumber = 1;
        else {
            if (currentPage.isHasVolumePage()) {
                curPageNumber = currentPage.getPageIndex();
            } else {
                curPageNumber = currentPage.getPageIndex() + 1;
            }
        }
        if (currentPage != null && currentPage.isHasVolumePage())
            totalPageCount--;
        String pageNumber = curPageNumber + "/" + totalPageCount;

        dp(30);
        ReadFooterView readFooterView = new ReadFooterView(context, width, height);

        readFooterView.setPaint(paint);
        readFooterView.setMarginLeft(marginLeft);
        readFooterView.setMarginBottom(marginBottom);
        readFooterView.setPagerCountStr(pageNumber);
        boolean isShowPage = false;
        if (currentPage != null) {
            // The page count is shown only for the two page categories checked here.
            isShowPage = currentPage.getPageCategory() == QDPageCategory.PAGE_CATEGORY_QD || currentPage.getPageCategory() == QDPageCategory.PAGE_CATEGORY_QD_EPUB;
        }
        readFooterView.setIsShowPageCount(isShowPage);
        readFooterView.setPercent(allProgress);
        readFooterView.setBatteryPercent(chapterProgress);
        readFooterView.setPageItem(currentPage);
        readFooterView.setPageHeight(height);
        readFooterView.draw(canvas);
        canvas.restore();
    }

    /**
     * 画页头部
     */
    public void drawPageHeader(Canvas canvas, String bookName, String chapterName, int totalPageCount, float chapterProgress) {
        // Builds a ReaderHeaderView on each call with the book and chapter names, margins, width
        // and page counter, and draws it onto the clipped canvas.
        canvas.save();
        if (clipRect != null) {
            canvas.clipRect(clipRect);
        }
        Paint paint = this.pageManager.getHeaderPaint();
        float top = this.pageManager.getTopMargin();
        float marginLeft = this.pageManager.getLeftMargin();

        int index = 0;
        if (currentPage != null) {
            index = currentPage.getPageIndex();
        }
        ReaderHeaderView headerView = new ReaderHeaderView(context);
        headerView.setBookName(bookName);
        headerView.setChapterName(chapterName);
        headerView.setMarginLeft(marginLeft);
        headerView.setMarginTop(top);
        headerView.setPageItem(currentPage);
        headerView.setWidth(pageWidth);
        headerView.setPagerIndex(index);
        headerView.setPaint(paint);
        headerView.setIsShowPageCount(currentPage != null
                && (currentPage.getPageCategory() == QDPageCategory.PAGE_CATEGORY_QD
                || currentPage.getPageCategory() == QDPageCategory.PAGE_CATEGORY_QD_EPUB));
        // Numbering follows drawPageNumber, except that a missing page shows 0 instead of 1.
        int curPageNumber = 0;
        if (currentPage == null)
            curPageNumber = 0;
        else {
            if (currentPage.isHasVolumePage()) {
                curPageNumber = currentPage.getPageIndex();
            } else {
                curPageNumber = currentPage.getPageIndex() + 1;
            }
        }
        if (currentPage != null && currentPage.isHasVolumePage())
            totalPageCount--;
        String pageNumber = curPageNumber + "/" + totalPageCount;
        headerView.setPagerCountStr(pageNumber);
        headerView.setPercent(chapterProgress);
        headerView.draw(canvas);

        canvas.restore();
    }

    /**
     * 画图片
     *
     * @param scrollY 用于水平居中图片的宽度
     */
    public void drawImageLine(Canvas canvas, QDRichLineItem lineItem, float verticalOffset, int scrollY) {
        // Draws a framed image centred horizontally within scrollY. The cached bitmap is scaled
        // when its aspect ratio matches the box and centre-cropped when it does not. A default
        // cover is drawn while the image is not cached.
        QDBookImageItem mImageItem = lineItem.getBookImage();
        if (mImageItem == null) {
            return;
        }
        String imgUrl = mImageItem.getImgUrl();
        Paint defautPaint = new Paint();
        defautPaint.setColor(Color.parseColor("#ff888888"));
        defautPaint.setStyle(Paint.Style.STROKE);
        Paint avatarBorderPaint = new Paint();
        avatarBorderPaint.setColor(0xFFFFFFFF);
        avatarBorderPaint.setStyle(Paint.Style.FILL);

        int imgTop = (int) verticalOffset;
        int imgBottom = imgTop + mImageItem.getImgHeight();
        // Centred horizontally: the left edge is half the leftover width.
        int imgLeft = (scrollY - mImageItem.getImgWidth()) / 2;
        int imgRight = imgLeft + mImageItem.getImgWidth();

        int strokeWidth = dp(2);
        // Stores the image box on the item so that taps can find it.
        mImageItem.setImgRect(imgLeft, imgTop, imgRight, imgBottom);
        // A frame sits 2dp outside the image, stroked in a fixed colour. An opaque fill is drawn 1
        // px inside the frame, behind the image.
        Rect border = new Rect(imgLeft - strokeWidth, imgTop - strokeWidth, imgRight + strokeWidth, imgBottom + strokeWidth);
        canvas.drawRect(border, defautPaint);

        Rect border2 = new Rect(border.left + 1, border.top + 1, border.right - 1, border.bottom - 1);
        canvas.drawRect(border2, avatarBorderPaint);

        Rect dstRec = new Rect(imgLeft, imgTop, imgRight, imgBottom);

        Bitmap bitmap = ImageCache.get(imgUrl);
        if (bitmap != null && !bitmap.isRecycled()) {
            // The aspect ratios are compared by cross multiplication in long arithmetic, avoiding
            // division and int overflow. Equal ratios, or a zero height, mean the whole bitmap is
            // scaled into the box.
            if (bitmap.getHeight() <= 0 || mImageItem.getImgHeight() <= 0) {
                mImageItem.setClip(false);
            } else if ((long) bitmap.getWidth() * mImageItem.getImgHeight() == (long) mImageItem.getImgWidth() * bitmap.getHeight()) {
                mImageItem.setClip(false);
            } else {
                mImageItem.setClip(true);
            }

            if (!mImageItem.isClip()) {
                canvas.drawBitmap(bitmap, new Rect(0, 0,
                        bitmap.getWidth(), bitmap.getHeight()), dstRec, null);
            } else {
                // Centre crop. It first tries the full bitmap width with the box's aspect ratio.
                // If that is too tall, it uses the full height and trims the width instead. For an
                // 800 by 600 bitmap in a 400 by 400 box the source becomes 100,0 to 700,600.
                int newWidth, newHeight;
                newWidth = (bitmap.getWidth());
                newHeight = newWidth * mImageItem.getImgHeight() / mImageItem.getImgWidth();
                int x = 0;
                int y = 0;
                if (newHeight > bitmap.getHeight()) {
                    newHeight = bitmap.getHeight();
                    newWidth = newHeight * mImageItem.getImgWidth() / mImageItem.getImgHeight();
                    x = (bitmap.getWidth() - newWidth) / 2;

                } else {
                    y = (bitmap.getHeight() - newHeight) / 2;
                }

                canvas.drawBitmap(bitmap, new Rect(x, y,
                        x + newWidth, y + newHeight), dstRec, null);
            }
        } else {
            // 画默认图片
            Drawable drawable = ApplicationContext.getInstance().getResources().getDrawable(DrawableIds.defaultcover);
            // The default cover is stretched to the same box the image would fill.
            drawable.setBounds(dstRec);
            drawable.draw(canvas);
        }
    }

    /**
     * 加载中
     */
    public void drawLoadingText(Canvas canvas, String bookName, int height, int width, Paint paint) {
        // Centres "正在加载..." on the page. A non-empty book name is placed above it, truncated to 20
        // characters followed by "...".
        canvas.save();
        if (clipRect != null) {
            canvas.clipRect(clipRect);
        }
        int margin = dp(5);
        float mWirtePointY = 0;
        float textHeight = TextMeasureUtil.getTextHeight(paint);
        // Baseline of the first line at the vertical centre less half a text height. With a book
        // name, the name rises 5dp and the loading text drops one text height plus 5dp below it.
        mWirtePointY = ((height) - textHeight) / 2.0f;
        if (!TextUtils.isEmpty(bookName)) {
            mWirtePointY -= margin;

            if (bookName.length() > 20) {
                bookName = bookName.substring(0, 20) + "...";
            }

            canvas.drawText(bookName, (width - TextMeasureUtil.getTextWidth(paint, bookName)) / 2.0f, mWirtePointY, paint);
            mWirtePointY += textHeight + margin;
        }
        String text = "正在加载...";

        canvas.drawText(text, (width - TextMeasureUtil.getTextWidth(paint, text)) / 2.0f, mWirtePointY, paint);

        canvas.restore();
    }

    /**
     * 画段评数
     * @return 段评数气泡的区域，没有评论时为 null
     */
    public RectF drawCommentCountTip(QDRichLineItem richLineItem, Canvas canvas, Paint textPaint, float[] pos) {
        // Needs at least one x,y pair for the last character. A missing or too-short array returns
        // null, and drawTextLine then clears the line's tip rect.
        if (pos == null || pos.length < 2)
            return null;
        Paint paint2 = this.pageManager.getParagraphCommentCountPaint();
        // The tip is 25 by 18dp. It grows to 24dp tall when it must show both a count and the
        // audio icon.
        float width = dp(25);
        float height = dp(18);
        int mHasHotComment = 0;
        int mAudioCount = 0;
        int commentCount = 0;
        if (richLineItem.getParaItem() != null){
            // Counts come from the paragraph comment cache, keyed by chapter id and paragraph
            // number.
            ParagraphCommentCountItem paraItem = ParagraphCommentCacheManager.getInstance().getCommentCountItem(currentPage.getChapterId(), richLineItem.getParaItem().getParaNo());
            if (paraItem != null){
                mHasHotComment = paraItem.getHasHotComment();
                mAudioCount = paraItem.getAudioCount();
                commentCount = paraItem.getCommentCount();
            }
        }
        // A paragraph with neither audio nor text comments gets no tip and returns null.
        if (mAudioCount == 0 && commentCount == 0){
            return null;
        }
        // Clamped to 0 through 999 so the number fits the 25dp tip.
        if (commentCount > 999){
            commentCount = 999;
        }else if (commentCount < 0) {
            commentCount = 0;
        }

        if (mAudioCount > 0 && commentCount > 0) {
            height = dp(24);
        }

        int length = pos.length;
        // The tip starts right after the last character: its x plus the width of the line
        // content's last character.
        float rectLeft = pos[length - 2] + measureTextWidth(textPaint, richLineItem.getContent().substring(richLineItem.getContent().length() - 1));
        // Centres the tip on the text's visual middle. With a baseline of 500, a descent of 8, a
        // text height of 40 and a tip height of 36 the top is 470 and the bottom 506.
        float rectTop = pos[length - 1] + textPaint.descent() - getTextHeight(textPaint) / 2.0f - height / 2.0f;
        float rectRight = rectLeft + width;
        float rectBottom = rectTop + height;

        // lineY marks the end of the count row, 18dp below the top. The count is centred above it,
        // and any audio icon goes under it.
        float lineY = rectTop + dp(18);
        // A tip that would pass pageWidth is moved left to end 1dp inside it, keeping its width.
        if (rectRight > pageWidth) {
            rectRight = pageWidth - dp(1);
            rectLeft = rectRight - width;
        }
        RectF rectF = new RectF(rectLeft, rectTop, rectRight, rectBottom);

        int radius = dp(2);
        Paint bullBorderPaint = new Paint(pageManager.getContentPaint());
        bullBorderPaint.setAntiAlias(true);
        bullBorderPaint.setStrokeWidth(Math.max(dp(1) / 2, 1));
        bullBorderPaint.setPathEffect(new CornerPathEffect(dp(2)));
        bullBorderPaint.setStyle(Paint.Style.STROKE);
        // Hot comments use the highlight colour at 60%, or 100% in theme mode 1, and everything
        // else uses the font colour at 60%. The border, the count text and the audio icon tint all
        // share this colour.
        int colorInt = 0x00000000;
        if (mHasHotComment > 0) {
            colorInt = ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getHighLightColor(), 0.6f);
            // Hot comments use the highlight colour at 60%, or at 100% in theme mode 1.
            if (QDReaderUserSetting.getInstance().getThemeMode() == 1) {
                colorInt = ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getHighLightColor(), 1f);
            }
        } else {
            colorInt = ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getFontColor(), 0.6f);
        }
        bullBorderPaint.setColor(colorInt);

        paint2.setColor(colorInt);
        // A 6dp arrow on the left points back at the text; the count is centred in the remaining
        // 19dp.
        float imgCenterPosX = dp(6);
        Path bullBorderPath = createArrowBubblePath(rectF, radius, imgCenterPosX);
        canvas.drawPath(bullBorderPath, bullBorderPaint);

        Rect bounds = new Rect();
        paint2.getTextBounds(String.valueOf(commentCount), 0, String.valueOf(commentCount).length(), bounds);
        // commentX centres the text bounds in the part of the tip right of the arrow. commentY
        // puts it midway between the top and lineY, offset by half the text height.
        float commentWidth = (width - imgCenterPosX);
        float commentX = rectLeft + imgCenterPosX + commentWidth / 2 - bounds.width() / 2;
        float commentY = lineY - (lineY - rectF.top) / 2 + bounds.height() / 2;
        if (commentCount > 0) {
            canvas.drawText(String.valueOf(commentCount), commentX, commentY, paint2);
        }

        if (mAudioCount > 0) {
            Bitmap bitmap = loadTintedResBitmap(DrawableIds.v790_yinpingboxing, colorInt);
            if (bitmap != null && !bitmap.isRecycled()) {
                // Without a count, the audio icon moves up 3dp. It is a 9 by 6dp image placed 11dp
                // from the tip's left.
                if (commentCount == 0) {
                    rectBottom -= dp(3);
                }
                RectF audioRF = new RectF(rectLeft + dp(11), rectBottom - dp(9), rectLeft + dp(20), rectBottom - dp(3));
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), audioRF, null);
            }
        }
        // The returned rect is the one built before any audio adjustment. drawTextLine copies it
        // onto the line for drawAuthorBubble and for tap handling.
        return rectF;
    }

    /**
     * Clears the canvas to transparent, then draws the configured background bitmap. A null canvas
     * draws nothing, and no bitmap leaves the page transparent.
     */
    public void drawBackground(Canvas canvas, int scrollY) {
        if (canvas == null) {
            return;
        }
        canvas.save();
        if (clipRect != null) {
            canvas.clipRect(clipRect);
        }

        // CLEAR mode wipes every pixel inside the clip, including alpha, so nothing from the
        // previous frame shows through.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Bitmap bitmap = ReaderLayoutConfig.getInstance().getBackground();
        if (bitmap != null) {
            // The user setting supplies the target size. A value of zero or less falls back to the
            // bitmap's own dimension.
            int w = QDReaderUserSetting.getInstance().getScreenWidth();
            int h = QDReaderUserSetting.getInstance().getScreenHeight();
            if (w <= 0) {
                w = bitmap.getWidth();
            }
            if (h <= 0) {
                h = bitmap.getHeight();
            }
            // The whole bitmap is scaled into a rect from scrollY down to h.
            canvas.drawBitmap(bitmap, null, new Rect(0, scrollY, w, h), null);
        }
        canvas.restore();
    }
}
