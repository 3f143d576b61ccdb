/*
 * Draws a horizontal level-progress track from a PageState2. setData stores the state and sizes
 * the view from the node count and the screen width. It also works out which level range the
 * current value falls in and how far through that range it is. onDraw then paints a base bar, a
 * filled bar up to that point, a dot for each node with reached nodes in the active bitmap, a '+'
 * label with an icon above each node, and each range's start value below it. setData must run
 * before drawing; until then data is null and onDraw paints nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class QDAddPowerProgressView extends View {
    private PageState2 data;
    private Paint paint;
    private int screenWidth;
    private Bitmap dotBitmap;
    private Bitmap activeBitmap;
    private Bitmap labelIcon;
    private int paddingH;
    private int marginStart;
    private int labelOffset;
    private int topY;
    private int barHeight;
    private int iconSize;

    /**
     * Horizontal distance between neighbouring nodes; node i has its left edge at marginStart +
     * stepWidth * i.
     */
    private int stepWidth;
    /**
     * Pixel length of the base bar: the whole usable width for up to three nodes, otherwise
     * stepWidth times nodeCount.
     */
    private int progressWidth;
    /**
     * Index of the level range that holds the current value, as found by findLevelIndex, not the
     * raw current index of the page state.
     */
    private int currentIndex;
    private int segmentPercent; // 当前所在范围的进度 [0,100]
    /**
     * Number of ranges in the page state; onDraw draws nodeCount + 1 dots, with node 0 as the zero
     * mark.
     */
    private int nodeCount;

    @SuppressWarnings("SameParameterValue")
    public QDAddPowerProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("WeakerAccess")
    public QDAddPowerProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(11206);
        // Screen width is read only here, so setData sizes the view against the width seen at
        // construction.
        screenWidth = getScreenWidth(getContext());
        paddingH = dpToPx(16);
        marginStart = dpToPx(30);
        iconSize = dpToPx(15);
        labelOffset = dpToPx(7);
        topY = dpToPx(32);
        barHeight = dpToPx(8);
        paint = new Paint();
        // Dots are scaled to an iconSize square; the bar starts labelOffset (7 dp) after a dot's
        // left edge, which is about the middle of a 15 dp dot.
        dotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aje);
        dotBitmap = scaleBitmap(dotBitmap, iconSize, iconSize);

        activeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ajd);
        activeBitmap = scaleBitmap(activeBitmap, iconSize, iconSize);

        // The label icon is 14 dp wide, 2 dp less than the 16 dp that onDraw reserves before the
        // label text, which leaves a small gap.
        labelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.af3);
        labelIcon = scaleBitmap(labelIcon, dpToPx(14), dpToPx(16));
        AppMethodBeat.o(11206);
    }

    /**
     * Returns the first range whose start is above the current value. With starts 100, 300, 600
     * and a current value of 250 it returns 1. With 700 no start is larger, so it falls back to
     * the last index, 2. A negative current value counts as 0, and an empty list yields -1.
     */
    private int findLevelIndex(PageState2 pageState) {
        AppMethodBeat.i(11309);
        if (pageState == null || pageState.getItems() == null) {
            AppMethodBeat.o(11309);
            return 0;
        }
        int currentIndex = pageState.getCurrentIndex();
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        List<PageState2.IndexRange> items = pageState.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (currentIndex < items.get(i).getStart()) {
                AppMethodBeat.o(11309);
                return i;
            }
        }
        int lastIndex = pageState.getItems().size() - 1;
        AppMethodBeat.o(11309);
        return lastIndex;
    }

    /**
     * Gives the percent covered between the previous range's start (0 for the first range) and
     * this range's start. With starts 100 and 300, level 1 and a current value of 250: left = 150,
     * total = 200, result 75. Integer division floors the value, a span of zero or less gives 0,
     * and anything above 100, as in the last-range fallback, is capped at 100.
     */
    private int getSegmentPercent(PageState2 pageState, int levelIndex) {
        AppMethodBeat.i(11291);
        if (pageState == null || pageState.getItems() == null) {
            AppMethodBeat.o(11291);
            return 0;
        }
        if (levelIndex < 0) {
            AppMethodBeat.o(11291);
            return 0;
        }
        // An index past the last range counts as fully filled.
        if (levelIndex >= data.getItems().size()) {
            AppMethodBeat.o(11291);
            return 100;
        }

        int currentIndex = pageState.getCurrentIndex();
        if (currentIndex < 0) {
            currentIndex = 0;
        }

        int levelInc = 0;
        int levelIndexBefore = levelIndex - 1;
        if (levelIndexBefore >= 0) {
            levelInc = pageState.getItems().get(levelIndexBefore).getStart();
        }

        int left = currentIndex - levelInc;
        int total = data.getItems().get(levelIndex).getStart();
        if (levelIndexBefore >= 0) {
            total -= data.getItems().get(levelIndexBefore).getStart();
        }
        int percent = total > 0 ? (left * 100 / total) : 0;

        int result = percent <= 100 ? percent : 100;
        AppMethodBeat.o(11291);
        return result;
    }

    /**
     * Scaling is done with filtering on, and callers replace the decoded bitmap with the result.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        AppMethodBeat.i(11211);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        AppMethodBeat.o(11211);
        return scaled;
    }

    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context context) {
        AppMethodBeat.i(11445);
        int width = 0;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (display != null) {
            width = display.getWidth();
        }
        AppMethodBeat.o(11445);
        return width;
    }

    private int dpToPx(int dp) {
        AppMethodBeat.i(11437);
        int px = DensityUtil.dpToPx(dp);
        AppMethodBeat.o(11437);
        return px;
    }

    /**
     * pageState must not be null, since getCount is read at once. The view must already have
     * layout params, because they are edited in place. The level index is found before the percent
     * because the percent depends on it.
     */
    public void setData(PageState2 pageState) {
        AppMethodBeat.i(11250);
        this.data = pageState;
        nodeCount = data.getCount();
        int height = dpToPx(65);
        int width = 0;
        progressWidth = 0;
        // With no nodes the view is collapsed to zero width.
        if (nodeCount == 0) {
            stepWidth = 0;
            progressWidth = 0;
            width = 0;
        } else if (nodeCount <= 3) {
            width = screenWidth - paddingH * 2;
            progressWidth = width - marginStart * 2 - iconSize;
            stepWidth = progressWidth / nodeCount;
        } else {
            width = screenWidth - paddingH * 2;
            stepWidth = (width - marginStart * 2 - iconSize) / 3;
            width = labelOffset + marginStart + (marginStart + labelOffset + stepWidth * nodeCount);
            progressWidth = stepWidth * nodeCount;
        }

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        setLayoutParams(layoutParams);

        currentIndex = findLevelIndex(data);
        segmentPercent = getSegmentPercent(data, currentIndex);
        invalidate();
        AppMethodBeat.o(11250);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(11433);
        super.onDraw(canvas);
        if (data == null) {
            AppMethodBeat.o(11433);
            return;
        }
        setBackgroundColor(getResources().getColor(R.color.a27));

        //draw default process bar
        int defaultProcessStartX = marginStart + labelOffset;
        paint.setColor(getResources().getColor(R.color.j4));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // The base bar starts labelOffset past marginStart and runs progressWidth to the right.
        canvas.drawRect(defaultProcessStartX, topY, defaultProcessStartX + progressWidth, dpToPx(40), paint);
        // The paint is reset after each section so the next one starts from default settings;
        // bitmaps are drawn with this plain paint.
        paint.reset();
        //draw default process bar ==end==

        //draw current  process bar
        int currentProcessWidth = (currentIndex * stepWidth) + (stepWidth * segmentPercent / 100);
        // The fill is whole steps for the reached levels plus the partial step. For example, level
        // 1 at 75% with a 253 px step gives 253 + 189 = 442 px.
        paint.setColor(getResources().getColor(R.color.zm));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawRect(defaultProcessStartX, topY, defaultProcessStartX + currentProcessWidth, topY + barHeight, paint);
        paint.reset();
        //draw current  process bar ==end==

        int imageY = dpToPx(29);
        //draw default dot
        for (int i = 0; i < nodeCount + 1; i++) {
            // Node 0 marks zero, and node i marks the start of range i - 1.
            canvas.drawBitmap(dotBitmap, marginStart + (stepWidth * i), imageY, paint);
        }
        //draw default dot ==end==

        //draw active dot
        for (int i = 0; i <= currentIndex; i++) {
            // Every node up to the current level index is redrawn over its default dot in the
            // active bitmap.
            canvas.drawBitmap(activeBitmap, marginStart + (stepWidth * i), imageY, paint);
        }

        // For a partial range an extra active dot sits at the tip of the fill. Subtracting
        // labelOffset puts it on the same marginStart-based grid as the node dots.
        if (segmentPercent > 0 && segmentPercent < 100) {
            canvas.drawBitmap(activeBitmap, defaultProcessStartX + currentProcessWidth - labelOffset, imageY, paint);
        }
        // A full range also lights the next node, currentIndex + 1.
        if (segmentPercent >= 100) {
            canvas.drawBitmap(activeBitmap, marginStart + (stepWidth * (currentIndex + 1)), imageY, paint);
        }
        paint.reset();
        //draw active dot ==end==


        //draw  recharge level
        String level;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0f);
        paint.setColor(getResources().getColor(R.color.zm));
        paint.setTextSize(dpToPx(12));
        paint.setAntiAlias(true);
        // Above each node from 1 goes '+' followed by the end value of range i - 1.
        for (int i = 1; i < nodeCount + 1; i++) {
            level = "+" + data.getItems().get(i - 1).getEnd();
            float textLength = paint.measureText(level);
            // The label block is 16 dp of icon space plus the text, centred on the node and
            // shifted by labelOffset like the bar. For example, 60 px of text at 3 px per dp gives
            // a 108 px block that starts 54 px left of centre.
            float labelWidth = dpToPx(16) + textLength;
            canvas.drawBitmap(labelIcon, marginStart + (stepWidth * i) - labelWidth / 2 + labelOffset, dpToPx(4), paint);
            // The text starts 16 dp after the icon's left edge, and its baseline is 10 dp + 6 dp =
            // 16 dp from the top.
            canvas.drawText(level, marginStart + (stepWidth * i) - labelWidth / 2 + dpToPx(16) + labelOffset, dpToPx(10) +  dpToPx(12) / 2, paint);
        }
        paint.reset();
        //draw recharge level ==end==


        //draw  bottom text
        String amount;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0f);
        paint.setColor(getResources().getColor(R.color.a2a));
        paint.setTextSize(dpToPx(12));
        paint.setAntiAlias(true);
        for (int i = 1; i < nodeCount + 1; i++) {
            // Below node i goes the start of range i - 1, centred by subtracting half its measured
            // width. Its baseline is at 64 dp, inside the 65 dp view height.
            amount = String.valueOf(data.getItems().get(i - 1).getStart());
            float strLen = paint.measureText(amount);
            canvas.drawText(amount, marginStart + (stepWidth * i) - strLen / 2 + labelOffset, dpToPx(64), paint);
        }
        // Node 0 has no range, so a literal 0 is drawn under it with the same centring.
        String zero = "0";
        float zeroWidth = paint.measureText(zero);
        canvas.drawText(zero, marginStart - zeroWidth / 2 + labelOffset, dpToPx(64), paint);
        //draw bottom text ==end==
        AppMethodBeat.o(11433);
    }
}
