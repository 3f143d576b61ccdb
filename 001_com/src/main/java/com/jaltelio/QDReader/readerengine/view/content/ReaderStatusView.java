/*
 * Paints a status bar on the reader theme's background color: the book or chapter title at the
 * left, and the clock with a battery glyph at the right. All text shares one baseline at
 * marginTop, so callers set the paint, margins and names before a redraw. setScrollOverChapterName
 * changes the title and triggers the redraw itself. sideMargin, timeRight and lastTimeWidth are
 * static, so all instances share them, holding the values from the latest constructor or drawTime
 * call.
 */
package com.jaltelio.QDReader.readerengine.view.content;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.utils.RichPageRenderer;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReaderStatusView extends View {

    /**
     * Set to 18dp by each constructor; used as the battery width and as the gap the clock leaves
     * for it.
     */
    private static int sideMargin;
    private Paint paint;

    /**
     * Set to true in the constructor and never changed, so a non-empty chapter name always
     * replaces the book name.
     */
    private boolean showChapterName;

    private float batteryPercent;
    private static float timeRight;
    private float marginTop;
    private float marginLeft;

    private String bookName;
    private String chapterName;
    private int viewWidth;
    private static float lastTimeWidth;

    private int hongBaoCenterX;
    private int hongBaoCenterY;

    public ReaderStatusView(Context context, int viewWidth, int viewHeight, int width, ReaderLayoutConfig layoutConfig) {
        super(context);
        AppMethodBeat.i(97121);
        showChapterName = true;
        new RichPageRenderer(layoutConfig, false);
        QDReaderUserSetting.getInstance();
        sideMargin = dp2px(18);
        this.viewWidth = viewWidth;
        // The background color is read from the theme once, at construction.
        setBackgroundColor(QDReaderThemeManager.getInstance().getBackgroundColor());
        AppMethodBeat.o(97121);
    }

    private int dp2px(float dp) {
        AppMethodBeat.i(97171);
        int px = DensityUtil.dpToPx(dp);
        AppMethodBeat.o(97171);
        return px;
    }

    /**
     * Here marginTop is the baseline. The outline spans from baseline + ascent + 2dp down to the
     * baseline, and is sideMargin wide, ending at viewWidth - marginLeft.
     */
    private void drawBattery(Canvas canvas) {
        AppMethodBeat.i(97129);
        int margin = dp2px(2);
        int batteryHeight = dp2px(5);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float marginTop = this.marginTop;
        //文字基线
        marginTop += fontMetrics.ascent;
        marginTop += margin;
        float marginLeft = viewWidth - this.marginLeft;
        // 外围框
        float batteryLeft = marginLeft - sideMargin;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(this.paint.getColor());
        canvas.drawRect(batteryLeft, marginTop,
                marginLeft, this.marginTop, paint);
        // 电池头
        canvas.drawRect(marginLeft, marginTop + margin,
                marginLeft + margin, this.marginTop - margin, paint);
        // 电池电量
        Paint quantityPaint = new Paint();
        quantityPaint.setColor(this.paint.getColor());
        quantityPaint.setStyle(Paint.Style.FILL);
        // Example: at 80% with a 54px outline, the fill ends at batteryLeft + 2 + (43.2 - 4) =
        // batteryLeft + 41.2.
        canvas.drawRect(batteryLeft + 3, marginTop + 2,
                batteryLeft + 2 + ((1.0f * batteryPercent / 100) * (marginLeft - batteryLeft) - 4),
                this.marginTop - 2, quantityPaint);

        AppMethodBeat.o(97129);
    }

    private void drawTime(Canvas canvas) {
        AppMethodBeat.i(97125);
        DateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String timeStr = df.format(new Date());
        float timeWidth = TextMeasureUtil.measureText(paint, timeStr) + 1;
        lastTimeWidth = timeWidth;
        // The clock is drawn left of the battery: x = viewWidth - marginLeft - sideMargin - (text
        // width + 1) - 5dp.
        float right = viewWidth - marginLeft - sideMargin - timeWidth;
        right -= dp2px(5);
        // timeRight is measured from the left edge instead (marginLeft + sideMargin + time width +
        // 16dp) and is returned by getDrawTimeRight.
        timeRight = marginLeft + sideMargin + timeWidth + dp2px(16);
        canvas.drawText(timeStr, right, marginTop, paint);
        AppMethodBeat.o(97125);
    }

    private void drawChapterName(Canvas canvas) {
        AppMethodBeat.i(97132);
        String title = "";
        if (!TextUtils.isEmpty(bookName)) {
            title = bookName;
        }
        if (!TextUtils.isEmpty(chapterName)) {
            if (showChapterName) {
                title = chapterName;
            }
        }
        float top = marginTop;
        // Titles longer than 20 characters are cut by character count, not by measured width, to
        // the first 20 characters plus "...".
        if (title.length() > 20)
            title = title.substring(0, 20) + "...";
        float textWidth = TextMeasureUtil.measureText(paint, title);
        canvas.drawText(title, marginLeft, top, paint);
        AppMethodBeat.o(97132);
    }

    public float getDrawTimeRight() {
        return timeRight;
    }

    public int getHongBaoCenterX() {
        return hongBaoCenterX;
    }

    public int getHongBaoCenterY() {
        return hongBaoCenterY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(97123);
        // The super call comes first, then the title, battery and clock, all drawn over the theme
        // background.
        super.onDraw(canvas);
        drawChapterName(canvas);
        drawBattery(canvas);
        drawTime(canvas);
        AppMethodBeat.o(97123);
    }

    public void setBatteryPercent(float batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginRight(float marginRight) {
    }

    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setIsCanDrawHongBao(boolean isCanDraw) {
    }

    public void setHongBaoMarginTop(float v) {
    }

    /**
     * 改变页面中显示的章节名并重绘
     */
    public void setScrollOverChapterName(String chapterName) {
        AppMethodBeat.i(97134);
        this.chapterName = chapterName;
        invalidate();
        AppMethodBeat.o(97134);
    }

    public void setScrollOverChapterName(boolean isNextChapterName) {
    }
}
