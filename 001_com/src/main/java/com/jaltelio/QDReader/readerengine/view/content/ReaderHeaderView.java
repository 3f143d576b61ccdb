/*
 * Paints the header of a reading page: a title at the left, an optional hot-comment badge at the
 * right, and optionally the app name. drawHotComment runs first and returns the x where the badge
 * starts, or viewWidth when there is no badge. drawHeader uses that bound to decide whether the
 * title fits or must be cut with "...". Under the read-time plan, the page count and percent
 * follow the title. setPageItem builds the badge count from the paragraph comment cache, and the
 * badge reports its width to an optional listener.
 */
package com.jaltelio.QDReader.readerengine.view.content;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.qd.ui.component.util.ColorHelper;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.ParagraphCommentCacheManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.readerengine.entity.qd.QDHeaderExtraData;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.utils.ReadTimeABTestUtil;
import com.jaltelio.QDReader.readerengine.utils.ReadTimeShowPlan;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.res.StringResources;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.DecimalFormat;

public class ReaderHeaderView extends View {

    private Paint paint;

    private boolean showPageCount;
    private boolean showAppName;
    private boolean showBookName;

    private String pagerCountStr;
    private float percent;
    /**
     * With a value of 0 the title stays the book name; any value above 0 lets a non-empty chapter
     * name replace it.
     */
    private int pagerIndex;
    private float marginTop;
    private float marginLeft;
    private QDRichPageItem pageItem;
    private QDHeaderExtraData extraData;
    private String bookName;
    private String chapterName;
    private int viewWidth;
    /**
     * Width of the last badge drawn, or 0 when it was hidden; it changes only when a page item is
     * present.
     */
    private float hotCommentCountWidth;
    private HotCommentDrawListener drawHotCommentListener;

    public ReaderHeaderView(Context context) {
        super(context);
        AppMethodBeat.i(79601);
        // Defaults to the screen width; setWidth overrides it. The badge and app name are
        // right-aligned against this width.
        viewWidth = ScreenUtil.getScreenWidth();
        showPageCount = false;
        showAppName = false;
        showBookName = true;
        AppMethodBeat.o(79601);
    }

    private void drawHeader(Canvas canvas) {
        AppMethodBeat.i(79632);
        float top = marginTop;
        int etype = QDReaderUserSetting.getInstance().getScreenOrientation();
        // On a notched screen in portrait, a nonzero inset top replaces the top margin. In
        // landscape, a nonzero inset left overwrites the marginLeft field itself, so it stays
        // until setMarginLeft is called again.
        if (getContext() instanceof Activity) {
            if (NotchHelper.hasNotch((Activity) getContext())) {
                if (etype == Configuration.ORIENTATION_PORTRAIT) {
                    Rect rect = NotchHelper.getNotchInsets((Activity) getContext());
                    if (rect != null && rect.top != 0) {
                        top = rect.top;
                    }
                } else {
                    Rect rect = NotchHelper.getNotchInsets((Activity) getContext());
                    if (rect != null && rect.left != 0)
                        marginLeft = rect.left;
                }
            }
        }

        // Adding the text height turns the top margin into the text baseline.
        top += TextMeasureUtil.getTextHeight(paint);

        // The badge is centred a little above the baseline. The returned x is the right limit for
        // the title text.
        float left = drawHotComment(canvas, top - DensityUtil.dpToPx(6));
        // 章节名 或者 书名
        String title = "";
        if (!TextUtils.isEmpty(bookName)) {
            title = bookName;
        }
        // When both names are empty the title is "", and nothing visible is drawn.
        if (!TextUtils.isEmpty(chapterName) && pagerIndex > 0) {
            title = chapterName;
        }
        float textWidth = TextMeasureUtil.measureText(paint, title);

        if (showBookName) {
            if (ReadTimeABTestUtil.getShowPlan() == ReadTimeShowPlan.READ_PAGE && ReadTimeABTestUtil.isUserLoggedIn() && isTextBook()) {
                StringBuffer pages = new StringBuffer();
                if (showPageCount) {
                    if (TextUtils.isEmpty(pagerCountStr)) {
                        pagerCountStr = "0/0";
                    }
                    pages.append(pagerCountStr);
                }

                DecimalFormat df = new DecimalFormat("#0.0");
                String percentStr = df.format(percent * 100) + "%";

                // Six spaces separate count and percent. The percent is added even when
                // showPageCount is false, so the pages text is never empty here.
                pages.append("      ");
                pages.append(percentStr);

                float pageCountTextWidth = TextMeasureUtil.measureText(paint, pages.toString());
                // Room for the title is badge-left - 32dp - pages width - 4dp - marginLeft.
                // Example at density 3 with no badge: 1080 - 96 - 200 - 12 - 48 = 724px. A title
                // narrower than that is drawn whole, with the pages text 4dp after it.
                float count = left - DensityUtil.dpToPx(32) - pageCountTextWidth - DensityUtil.dpToPx(4);
                count = count - this.marginLeft;
                if (count > textWidth) {
                    canvas.drawText(title, this.marginLeft, top, paint);
                    canvas.drawText(pages.toString(), (int) (this.marginLeft + textWidth + DensityUtil.dpToPx(4)), top, paint);
                } else {
                    // When the title does not fit, the pages text is pinned at the end of the
                    // available room and the title is cut to fit before it.
                    canvas.drawText(pages.toString(), (int) (this.marginLeft + count + DensityUtil.dpToPx(4)), top, paint);
                    // breakText counts the characters that fit in count. substring(0, chars - 1)
                    // drops one more character before the "...". When zero characters fit, or all
                    // of them do, the title is drawn uncut.
                    int chars = paint.breakText(title, true, count, null);
                    if (chars < title.length() && chars > 0) {
                        String cutTitle = title.substring(0, chars - 1) + "...";
                        canvas.drawText(cutTitle, this.marginLeft, top, paint);
                    } else {
                        canvas.drawText(title, this.marginLeft, top, paint);
                    }
                }

            } else {
                // Without the pages text, only the 32dp and 4dp gaps are taken from the room left
                // of the badge.
                float count = left - DensityUtil.dpToPx(32) - DensityUtil.dpToPx(4);
                count = count - this.marginLeft;
                if (count > textWidth) {
                    float offsetX = this.marginLeft;
                    canvas.drawText(title, offsetX, top, paint);
                } else {
                    int chars = paint.breakText(title, true, count, null);
                    if (chars < title.length() && chars > 0) {
                        String cutTitle = title.substring(0, chars - 1) + "...";
                        canvas.drawText(cutTitle, this.marginLeft, top, paint);
                    } else {
                        canvas.drawText(title, this.marginLeft, top, paint);
                    }
                }
            }
        }

        if (showAppName) {
            String appName = getContext().getResources().getString(StringResources.qidiandushu);
            float appNameTextWidth = TextMeasureUtil.measureText(paint, appName);
            // The app name is right-aligned to viewWidth minus marginLeft, on the same baseline as
            // the title.
            canvas.drawText(appName, viewWidth - this.marginLeft - appNameTextWidth, top, paint);
        }
        AppMethodBeat.o(79632);
    }

    private float drawHotComment(Canvas canvas, float top) {
        AppMethodBeat.i(79669);
        if (pageItem != null) {
            // The stored tap rectangle is cleared first, so a page whose badge is hidden does not
            // keep an old rectangle.
            pageItem.setHotCommentRect(null);
        }
        boolean flipMode = QDReaderUserSetting.getInstance().getPageSwitch() == 6;
        // The badge is hidden in any of these cases: the page-switch setting is 6; the page is a
        // buy page, unless both buy-page config flags are on; there is no extra data; chapter
        // comments are disabled; the hot-comment setting is not 1; or the count is not positive.
        if (flipMode || (pageItem != null &&
                pageItem.getPageType() == QDRichPageType.PAGE_TYPE_BUY
                && !(QDAppConfigHelper.isReadBuyPagePlanB() && QDAppConfigHelper.isBuyPageShowParaTip()))
                || extraData == null || !pageItem.isChapterCommentEnable()
                || (QDReaderUserSetting.getInstance().getShowHotComment() != 1) || extraData.HotCommentCount <= 0) {
            // 走到这里说明是不显示评论数据的
            hotCommentCountWidth = 0;
            if (drawHotCommentListener != null) {
                drawHotCommentListener.onHotCommentDrawn((int) marginLeft);
            }
            AppMethodBeat.o(79669);
            // Returning viewWidth lets the title use the full width, and the listener receives
            // marginLeft alone.
            return viewWidth;
        }

        // The badge text copies the header paint, so it keeps the same typeface and flags, but
        // uses a fixed 10dp size.
        Paint hotPaint = new Paint(paint);
        hotPaint.setTextSize(DensityUtil.dpToPx(10));
        String countStr = ApplicationContext.getInstance().getResources().getString(StringResources.xx_tiao_reping, NumberFormatter.formatChinese(extraData.HotCommentCount));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // The background uses the highlight color at 15% alpha and the text at 60%. Theme mode 1
        // uses the highlight color at full alpha for the text.
        int startColor = ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getHighLightColor(), 0.15f);
        int endColor = ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getHighLightColor(), 0.6f);
        int textColor = endColor;
        if (QDReaderUserSetting.getInstance().getThemeMode() == 1) {
            textColor = ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getHighLightColor(), 1f);
        }
        paint.setColor(startColor);
        hotPaint.setColor(textColor);

        float textWidth = TextMeasureUtil.measureText(hotPaint, countStr);
        // The badge is the text width plus 6dp padding on each side, with its right edge at
        // viewWidth - marginLeft. Example: text 90px, padding 18px, viewWidth 1080, marginLeft 48
        // gives a badge from 906 to 1032.
        float left = viewWidth - marginLeft - textWidth - DensityUtil.dpToPx(6) * 2;
        float right = viewWidth - marginLeft;
        // The box starts 8dp above the given y and is 20dp tall. The text baseline sits 6dp below
        // that y.
        float hotCommentTop = top - DensityUtil.dpToPx(10) + DensityUtil.dpToPx(2);
        float bottom = hotCommentTop + DensityUtil.dpToPx(20);
        RectF recF = new RectF(left, hotCommentTop, right, bottom);
        canvas.drawRoundRect(recF, DensityUtil.dpToPx(4), DensityUtil.dpToPx(4), paint);
        canvas.drawText(countStr, left + DensityUtil.dpToPx(6), top + DensityUtil.dpToPx(6), hotPaint);
        if (pageItem != null) {
            pageItem.setHotCommentRect(recF);
            hotCommentCountWidth = recF.width();
        }
        if (drawHotCommentListener != null) {
            // The listener receives marginLeft plus the badge width, as an int.
            drawHotCommentListener.onHotCommentDrawn((int) (marginLeft + recF.width()));
        }
        AppMethodBeat.o(79669);
        return recF.left;
    }

    public boolean isTextBook() {
        AppMethodBeat.i(79701);
        if (pageItem != null) {
            BookItem bookItem = QDBookManager.getInstance().getBookByQdId(pageItem.getQdBookId());
            if (bookItem != null && bookItem.getReadBookType() == 1 && !bookItem.isEpubBook()) {
                AppMethodBeat.o(79701);
                return true;
            }
        }
        AppMethodBeat.o(79701);
        return false;
    }

    public QDHeaderExtraData getExtraData() {
        return extraData;
    }

    public float getHotCommentCountWidth() {
        return hotCommentCountWidth;
    }

    public Paint getPaint() {
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(79603);
        drawHeader(canvas);
        AppMethodBeat.o(79603);
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setDrawHotCommentListener(HotCommentDrawListener listener) {
        this.drawHotCommentListener = listener;
    }

    public void setIsShowPageCount(boolean show) {
        showPageCount = show;
    }

    public void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    public void setPageItem(QDRichPageItem pageItem) {
        AppMethodBeat.i(79689);
        this.pageItem = pageItem;
        // Sums the cached comment counts for this chapter's paragraph numbers on the page. The
        // item is dereferenced at once, so it must not be null.
        int hotCommentCount = ParagraphCommentCacheManager.getInstance().getCommentCountSum(this.pageItem.getChapterId(), this.pageItem.getParaNoList());
        extraData = new QDHeaderExtraData(hotCommentCount);
        AppMethodBeat.o(79689);
    }

    public void setPagerCountStr(String pagerCountStr) {
        this.pagerCountStr = pagerCountStr;
    }

    public void setPagerIndex(int pagerIndex) {
        this.pagerIndex = pagerIndex;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setShowAppName(boolean show) {
        showAppName = show;
    }

    public void setShowBookName(boolean show) {
        showBookName = show;
    }

    public void setWidth(int width) {
        this.viewWidth = width;
    }

    /**
     * Callback fired on every header draw with marginLeft, plus the badge width when a badge is
     * shown.
     */
    public interface HotCommentDrawListener {
        void onHotCommentDrawn(int width);
    }
}
