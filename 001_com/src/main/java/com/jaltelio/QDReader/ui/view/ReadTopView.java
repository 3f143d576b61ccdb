/*
 * Draws a reader header straight onto the canvas: the chapter name at the left, and at the right a
 * small outlined battery filled by percentage with the current time beside it. setChapterName and
 * setBatteryPercent store their value and invalidate, and onDraw then paints all three items with
 * one shared text paint. The chapter name is drawn first because on notched screens it moves
 * baselineY below the notch inset, and the battery and time then use that baseline. The time is
 * read from the clock on each draw, so it only changes when something triggers a redraw.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReadTopView extends View {
    private float textOffset;

    /**
     * Used as the inset on both sides: the chapter name starts here and the battery body ends this
     * far from the right of the screen.
     */
    private float leftPadding = DensityUtil.dpToPx(30);

    private Paint textPaint;
    private int screenWidth;
    private String chapterName;
    /**
     * Baseline shared by battery and time; starts at 30dp and becomes notch top plus textOffset
     * once a notch inset is found.
     */
    private float baselineY = DensityUtil.dpToPx(30);
    private float batteryPercent;

    public ReadTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(9428);
        Activity mContext = (Activity) context;
        initPaint();
        AppMethodBeat.o(9428);
    }

    public ReadTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(9436);
        Activity mContext = (Activity) context;
        initPaint();
        AppMethodBeat.o(9436);
    }

    /**
     * The screen width is captured once here, so the right-hand items are placed for the width at
     * construction, not for the view's measured width.
     */
    private void initPaint() {
        AppMethodBeat.i(9448);
        screenWidth = ScreenUtil.getScreenWidth();
        int statusBarHeight = DensityUtil.dpToPx(44);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#664a351a"));
        textPaint.setTextSize(DensityUtil.dpToPx(12));
        textOffset = ReaderLayoutConfig.getInstance().getFooterTextSizeAlt();
        AppMethodBeat.o(9448);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(9453);
        drawChapterName(canvas);
        drawBattery(canvas);
        drawTime(canvas);
        AppMethodBeat.o(9453);
    }

    private void drawChapterName(Canvas canvas) {
        AppMethodBeat.i(9482);
        String showName = "";
        if (!TextUtils.isEmpty(chapterName)) {
            showName = chapterName;
        }

        // Without a notch the name sits one text height below textOffset, while battery and time
        // keep baselineY, so the two sides need not share a baseline.
        float y = textOffset + TextMeasureUtil.getTextHeight(textPaint);

        if (getContext() instanceof Activity) {
            if (NotchHelper.hasNotch((Activity) getContext())) {
                Rect notchHeight = NotchHelper.getNotchInsets((Activity) getContext());
                if (notchHeight != null) {
                    y = notchHeight.top + textOffset;
                    baselineY = notchHeight.top + textOffset;
                }
            }
        }
        // Names longer than 20 characters are cut; a 25-character name draws its first 20
        // characters followed by "...".
        if (showName.length() > 20) {
            canvas.drawText(showName.substring(0, 20) + "...", leftPadding, y, textPaint);
        } else {
            canvas.drawText(showName, leftPadding, y, textPaint);
        }
        AppMethodBeat.o(9482);
    }

    private void drawTime(Canvas canvas) {
        AppMethodBeat.i(9502);
        // A new formatter is built on every draw. The 24-hour text ends 1px plus 2dp left of the
        // battery body, whose left edge is screenWidth minus leftPadding minus 15dp.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String time = formatter.format(new Date());
        float timeWidth = TextMeasureUtil.getTextWidth(textPaint, time) + 1;
        canvas.drawText(time, screenWidth -leftPadding- DensityUtil.dpToPx(15)  - timeWidth - DensityUtil.dpToPx(2), baselineY,
                textPaint);
        AppMethodBeat.o(9502);
    }

    /**
     * The body is 15dp wide and runs from 2dp below the text ascent down to the baseline; a 2dp
     * nub sticks out on its right, inset 2dp at top and bottom.
     */
    private void drawBattery(Canvas canvas) {
        AppMethodBeat.i(9532);
        int paddingWidth = DensityUtil.dpToPx(2);

        Paint.FontMetrics textFontMetrics = textPaint.getFontMetrics();
        float top = baselineY + textFontMetrics.ascent;
        top += paddingWidth;

        float right = screenWidth - leftPadding;
        float left = screenWidth - leftPadding - DensityUtil.dpToPx(15);
        Paint imgPaint = new Paint();
        imgPaint.setStyle(Paint.Style.STROKE);
        imgPaint.setColor(textPaint.getColor());
        //电池边框
        canvas.drawRect(left, top, right, baselineY, imgPaint);

        //电池右侧凸起
        canvas.drawRect(right, top + paddingWidth, right + paddingWidth, baselineY - paddingWidth, imgPaint);

        //电池颜色框
        Paint fillPaint = new Paint();
        fillPaint.setColor(textPaint.getColor());
        fillPaint.setStyle(Paint.Style.FILL);
        // The fill starts 3px inside the body and scales with batteryPercent out of 100: with a
        // body 45px wide at 50%, the right edge is left + 2 + 22.5 − 4 = left + 20.5px. The
        // percent is used as given, without clamping.
        canvas.drawRect(left + 3, top + 2, left + 2 + ((batteryPercent * 1.0f / 100) * (right - left) - 4), baselineY - 2, fillPaint);
        AppMethodBeat.o(9532);
    }

    /**
     * drawBattery reads this value on a 0–100 scale.
     */
    public void setBatteryPercent(float percent) {
        AppMethodBeat.i(9536);
        batteryPercent = percent;
        invalidate();
        AppMethodBeat.o(9536);
    }

    public void setChapterName(String name) {
        AppMethodBeat.i(9541);
        chapterName = name;
        invalidate();
        AppMethodBeat.o(9541);
    }
}
