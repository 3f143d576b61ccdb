/*
 * Paints the footer strip of a reading page. On the left it shows either today's reading time with
 * an arrow icon, or the page count followed by the read percentage. On the right it shows the
 * clock and a battery glyph. The owner pushes the paint, margins, page data and flags in through
 * setters before a redraw; the paint must be set before onDraw, because every draw step reads its
 * color or metrics. All text shares the baseline viewHeight minus marginBottom. In landscape on a
 * notched screen, the left-side text moves to the notch inset.
 */
package com.jaltelio.QDReader.readerengine.view.content;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.utils.ReadTimeABTestUtil;
import com.jaltelio.QDReader.readerengine.utils.ReadTimeShowPlan;
import com.jaltelio.QDReader.readerengine.utils.RichPageRenderer;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.res.DrawableIds;
import com.jaltelio.QDReader.res.StringResources;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReadFooterView extends View {

    /**
     * Distance from the view's bottom edge to the shared text baseline; the battery box also ends
     * on that baseline.
     */
    private float marginBottom;
    /**
     * Horizontal inset used on both sides: the left-side text starts at it, and the battery ends
     * at viewWidth minus it.
     */
    private float marginLeft;
    private Paint paint;
    /**
     * Battery level on a 0 to 100 scale; drawBattery divides it by 100 to get the filled fraction.
     */
    private float batteryPercent;
    /**
     * Read progress as a fraction; drawPercent multiplies it by 100, so 0.125 shows as "12.5%".
     */
    private float percent;
    private String pagerCountStr;
    /**
     * Used only for the reading-time tap rectangle stored on the page item; it is separate from
     * viewHeight, which places the drawn text.
     */
    private int pageHeight;
    private QDRichPageItem pageItem;
    private int viewWidth;
    private int viewHeight;

    private boolean showPageCount = true;
    private boolean showLeftInfo = true;

    public ReadFooterView(Context context, int width, int height) {
        super(context);
        viewWidth = width;
        viewHeight = height;
    }

    private int dp2px(float dp) {
        AppMethodBeat.i(81611);
        int pxValue = DensityUtil.dpToPx(dp);
        AppMethodBeat.o(81611);
        return pxValue;
    }

    /**
     * The outline is 15dp wide and ends at viewWidth minus marginLeft. Its top is the baseline
     * plus the font ascent (a negative value) plus 2dp, and its bottom is the baseline. A 2dp cap
     * to its right is inset 2dp at top and bottom.
     */
    private void drawBattery(Canvas canvas) {
        AppMethodBeat.i(81584);
        int margin = dp2px(2);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float marginTop = viewHeight - marginBottom;
        marginTop += fontMetrics.ascent;
        marginTop += margin;
        float marginLeft = viewWidth - this.marginLeft;
        // 外围框
        float batteryLeft = marginLeft - dp2px(15);
        // A separate stroke paint copies only the shared paint's color, so the text paint keeps
        // its own style.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(this.paint.getColor());
        canvas.drawRect(batteryLeft, marginTop,
                marginLeft, viewHeight - this.marginBottom, paint);
        // 电池头
        canvas.drawRect(marginLeft, marginTop + margin,
                marginLeft + margin, viewHeight - this.marginBottom - margin, paint);
        // 电池电量
        Paint quantityPaint = new Paint();
        quantityPaint.setColor(this.paint.getColor());
        quantityPaint.setStyle(Paint.Style.FILL);
        // Fill width is batteryPercent/100 of the outline width, less 4px, plus 2. Example: a 45px
        // outline at 50% gives a right edge of batteryLeft + 2 + (22.5 - 4) = batteryLeft + 20.5,
        // so the fill runs from batteryLeft + 3 to that point.
        canvas.drawRect(batteryLeft + 3, marginTop + 2,
                batteryLeft + 2 + ((1.0f * batteryPercent / 100) * (marginLeft - batteryLeft) - 4),
                viewHeight - this.marginBottom - 2, quantityPaint);

        AppMethodBeat.o(81584);
    }

    private void drawPagerCount(Canvas canvas) {
        AppMethodBeat.i(81570);
        if (!showPageCount) {
            AppMethodBeat.o(81570);
            return;
        }
        // A null or empty count is replaced with "0/0" and written back to the field, so it stays
        // "0/0" until setPagerCountStr is called again.
        if (TextUtils.isEmpty(pagerCountStr)) {
            pagerCountStr = "0/0";
        }

        float countLeft = marginLeft;
        float bottom = viewHeight - marginBottom;
        // The notch lookup needs an Activity, so with any other context the text stays at
        // marginLeft.
        if (getContext() instanceof Activity) {
            int etype = QDReaderUserSetting.getInstance().getScreenOrientation();
            if (NotchHelper.hasNotch((Activity) getContext()) && etype == Configuration.ORIENTATION_LANDSCAPE) {
                Rect rect = NotchHelper.getNotchInsets((Activity) getContext());
                // An inset whose left and top are both 0 keeps marginLeft. Otherwise a nonzero
                // left is used as the x position; with left 0, the top value is used instead.
                // Example: left 0, top 80 puts the text at x 80.
                if (rect != null && (!(rect.left == 0 && rect.top == 0))) {
                    //判断左右边
                    if (rect.left == 0)
                        countLeft = rect.top;
                    else
                        countLeft = rect.left;
                }
            }
        }
        canvas.drawText(pagerCountStr, countLeft, bottom, paint);
        AppMethodBeat.o(81570);
    }

    private void drawPercent(Canvas canvas) {
        AppMethodBeat.i(81563);

        if (TextUtils.isEmpty(pagerCountStr)) {
            pagerCountStr = "0/0";
        }
        // The percent is placed after the measured width of the count string plus a 5dp gap, so it
        // follows the count text.
        int countLength = (int) TextMeasureUtil.measureText(paint, pagerCountStr);
        // "#0.0" keeps one decimal and at least one integer digit: 0.004 becomes "0.4%", and 0.5
        // becomes "50.0%".
        DecimalFormat dcmFmt = new DecimalFormat("#0.0");
        String percentStr = dcmFmt.format(percent * 100) + "%";

        float percentLeft = marginLeft + countLength + DensityUtil.dpToPx(5);
        if (getContext() instanceof Activity) {
            int etype = QDReaderUserSetting.getInstance().getScreenOrientation();
            if (NotchHelper.hasNotch((Activity) getContext()) && etype == Configuration.ORIENTATION_LANDSCAPE) {
                Rect rect = NotchHelper.getNotchInsets((Activity) getContext());
                // Here only a nonzero inset left replaces marginLeft; an inset with left 0 keeps
                // the default position.
                if (rect != null && (!(rect.left == 0 && rect.top == 0))) {
                    //判断左右边
                    if (rect.left != 0)
                        percentLeft = rect.left + countLength + DensityUtil.dpToPx(5);
                }
            }
        }
        canvas.drawText(percentStr, percentLeft, viewHeight - marginBottom, paint);
        AppMethodBeat.o(81563);
    }

    private void drawReadTime(Canvas canvas) {
        AppMethodBeat.i(81599);
        StringBuffer readTime = new StringBuffer();
        // Integer division by 60 drops the remainder, so any total below 60 gives 0 and the
        // zero-minute text is shown instead of a count.
        long minute = ReadTimeABTestUtil.getTodayTotal() / 60;
        if (minute > 0) {
            readTime.append(getResources().getString(StringResources.jinri_yidu));
            readTime.append(minute);
            readTime.append(getResources().getString(StringResources.fenzhong));
        } else {
            readTime.append(getResources().getString(StringResources.yuedu_ling_jiangli));
        }

        float countLeft = marginLeft;
        float bottom = viewHeight - marginBottom;
        if (getContext() instanceof Activity) {
            int etype = QDReaderUserSetting.getInstance().getScreenOrientation();
            if (NotchHelper.hasNotch((Activity) getContext()) && etype == Configuration.ORIENTATION_LANDSCAPE) {
                Rect rect = NotchHelper.getNotchInsets((Activity) getContext());
                if (rect != null && (!(rect.left == 0 && rect.top == 0))) {
                    //判断左右边
                    if (rect.left == 0)
                        countLeft = rect.top;
                    else
                        countLeft = rect.left;
                }
            }
        }

        float consumeWidth = TextMeasureUtil.measureText(paint, readTime.toString());
        canvas.drawText(readTime.toString(), countLeft, bottom, paint);
        // The arrow is tinted to the text color and drawn as a 10dp square right after the text,
        // with its bottom 1.5dp below the baseline (top = baseline + 1.5dp - 10dp).
        Bitmap bitmap1 = RichPageRenderer.loadTintedResBitmap(DrawableIds.vector_youjiantou, paint.getColor());
        if (bitmap1 != null && !bitmap1.isRecycled()) {
            Rect startRect = new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
            float startL = countLeft + consumeWidth;
            float startT = bottom + DensityUtil.dpToPx(1.5f) - DensityUtil.dpToPx(10);
            RectF startRecF = new RectF(startL, startT, startL + DensityUtil.dpToPx(10), startT + DensityUtil.dpToPx(10));
            canvas.drawBitmap(bitmap1, startRect, startRecF, null);
        }
        // The tap area starts at marginLeft and is as wide as the text plus 10dp for the arrow. It
        // reaches from 20dp above to 10dp below pageHeight minus marginBottom.
        RectF readRecF = new RectF(marginLeft, pageHeight - marginBottom - DensityUtil.dpToPx(20), marginLeft + consumeWidth + DensityUtil.dpToPx(10), pageHeight - marginBottom + DensityUtil.dpToPx(10));

        if (pageItem != null) {
            pageItem.setReadTimeRect(readRecF);
        }
        AppMethodBeat.o(81599);
    }

    /**
     * The clock's right edge leaves 15dp for the battery plus a 2dp gap: x = viewWidth -
     * marginLeft - 15dp - 2dp - (text width + 1). A new "HH:mm" 24-hour formatter in the default
     * locale is built on each draw.
     */
    private void drawTime(Canvas canvas) {
        AppMethodBeat.i(81576);
        DateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String timeStr = df.format(new Date());

        float timeWidth = TextMeasureUtil.measureText(paint, timeStr) + 1;
        float right = viewWidth - marginLeft - dp2px(15);
        float timeRight = right - timeWidth - dp2px(2);
        canvas.drawText(timeStr, timeRight, viewHeight - marginBottom, paint);
        AppMethodBeat.o(81576);
    }

    /**
     * Returns true only when there is a page item, the book manager finds its book, the read type
     * is 1 and the book is not an EPUB. A null page item or an unknown book gives false.
     */
    public boolean isTextBook() {
        AppMethodBeat.i(81620);
        if (pageItem != null) {
            BookItem bookItem = QDBookManager.getInstance().getBookByQdId(pageItem.getQdBookId());
            if (bookItem != null && bookItem.getReadBookType() == 1 && !bookItem.isEpubBook()) {
                AppMethodBeat.o(81620);
                return true;
            }
        }
        AppMethodBeat.o(81620);
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(81545);
        if (showLeftInfo) {
            // The reading-time text replaces the count and percent only when all three checks
            // pass: the show plan is READ_PAGE, the user is logged in, and the book is a text
            // book.
            if (ReadTimeABTestUtil.getShowPlan() == ReadTimeShowPlan.READ_PAGE && ReadTimeABTestUtil.isUserLoggedIn() && isTextBook()) {
                drawReadTime(canvas);
            } else {
                drawPagerCount(canvas);
                drawPercent(canvas);
            }
        }
        // The clock and battery are drawn whatever showLeftInfo is set to.
        drawTime(canvas);
        drawBattery(canvas);
        AppMethodBeat.o(81545);
    }

    public void setBatteryPercent(float batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    /**
     * Hides only the count text; drawPercent still places the percent after the measured width of
     * the count string.
     */
    public void setIsShowPageCount(boolean show) {
        showPageCount = show;
    }

    public void setMarginBottom(float marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
    }

    public void setPageItem(QDRichPageItem pageItem) {
        this.pageItem = pageItem;
    }

    public void setPagerCountStr(String pagerCountStr) {
        this.pagerCountStr = pagerCountStr;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setShowLeftInfo(boolean showLeftInfo) {
        this.showLeftInfo = showLeftInfo;
    }
}
